/*
 * Each instance watches one LiveData of the shared LegalLoginViewModel, chosen by kind, and turns
 * its values into reports, toasts or the next screen. For kind 1 only a finished ResultState acts:
 * the type of its data picks the roles screen or the licence launcher, and the value is cleared
 * first so it is acted on once.
 */
package legallogin;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.talvaria.jingtong.base.mvvm.ResultState;
import com.talvaria.jingtong.ui.login.bean.EblQrInfo;
import com.talvaria.jingtong.ui.login.bean.InstitutionBean;
import com.talvaria.jingtong.ui.login.legal.InstitutionRolesActivity;
import com.talvaria.jingtong.ui.login.legal.LegalLoginActivity;

import analytics.LoginStatus;

/**
 * The choice screen's observers. 0: an outcome to report (loginStatusEvent). 1: the way chosen
 * goes on (loginResult): the institution roles open the roles screen (request 1002), the
 * e-licence QR info opens the licence page through the result launcher; a failed request is
 * reported as that way's failure and its message shown.
 */
public final class LegalLoginObserver implements Observer<Object> {
    private final LegalLoginActivity activity;
    private final int kind;

    public LegalLoginObserver(LegalLoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        LegalLoginViewModel viewModel = (LegalLoginViewModel) activity.viewModel;
        switch (kind) {
            case 0:
                if (value instanceof LoginStatus) activity.reportLoginStatus((LoginStatus) value);
                break;
            case 1: {
                // Anything that isn't a ResultState, including the null set below, is ignored.
                if (!(value instanceof ResultState)) return;
                ResultState<?> state = (ResultState<?>) value;
                // Loading steps carry no data; the finished state arrives as a later value.
                if (state.isLoading()) return;
                // A failed request only hands its message on for display; loginResult keeps the
                // error state.
                if (state.isError()) {
                    viewModel.message.setValue(state.message);
                    return;
                }
                Object data = state.data;
                // Cleared before acting, because LiveData replays its latest value to an observer
                // attached later, which would otherwise open the roles screen or the licence page
                // a second time.
                viewModel.loginResult.setValue(null);
                if (data instanceof InstitutionBean) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", (InstitutionBean) data);
                    bundle.putString("serviceCode", activity.serviceCode);
                    Intent intent = new Intent(activity, InstitutionRolesActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, activity.institutionRequestCode);
                } else if (data instanceof EblQrInfo) {
                    EblQrInfo qr = (EblQrInfo) data;
                    EblQrInfo.MessageHeader header = qr.getMessage_header();
                    EblQrInfo.MessageContent content = qr.getMessage_content();
                    // Read as (header present and error code not "0") or no content: a missing
                    // header alone passes when content exists, while missing content fails even
                    // with code "0".
                    if (header != null && !"0".equals(header.getErrorCode()) || content == null) {
                        viewModel.loginStatusEvent.setValue(LoginStatus.LegalLicenseFailure);
                        viewModel.message.setValue(header == null ? "获取电子营业执照二维码失败" : header.getErrorInfo());
                        return;
                    }
                    activity.resultLauncher.launch(content.getQrid());
                }
                break;
            }
            default:
                break;
        }
    }
}
