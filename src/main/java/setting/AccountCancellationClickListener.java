/*
 * One listener per button kind drives account cancellation, which takes two rounds on the same
 * screen. Kind 1 just closes the screen. Kind 0 first checks the typed confirmation and sends the
 * user to log in again with request 610. Once the completed group is visible, kind 0 posts the
 * unregister call with the user id and access token. On a success code, it clears the stored login
 * and user info, marks the session logged out and finishes with RESULT_OK.
 */
package setting;

import android.app.Activity;
import android.view.View;

import com.talvaria.jingtong.base.bean.BaseBean;
import com.talvaria.jingtong.base.mvvm.BaseRepository;
import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.base.network.DynamicApiService;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.business.AppSessionManager;
import com.talvaria.jingtong.business.LoginNavigator;
import com.talvaria.jingtong.ui.setting.AccountCancellationActivity;

import java.util.HashMap;
import java.util.Map;

import databinding.AccountCancellationBinding;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import toast.ToastUtils;

/**
 * The account cancellation buttons: 0 confirm, 1 cancel. Before verification confirm needs the
 * typed confirmation and then verifies the user by logging in again (request 610); once verified
 * (the completed group shows) confirm unregisters the account and logs the user out.
 */
public class AccountCancellationClickListener implements View.OnClickListener {
    /** What the user must type to go on. */
    public static final String CONFIRMATION = "确认注销";
    static final String UNREGISTER = "api/lms/external/user/unregister";

    private final AccountCancellationActivity activity;
    private final int kind;

    public AccountCancellationClickListener(AccountCancellationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            activity.finish();
            return;
        }
        AccountCancellationBinding binding = activity.binding;
        // This listener tells the two rounds apart only by the completed group's visibility.
        if (binding.completedGroup.getVisibility() != View.VISIBLE) {
            // The match is exact, so surrounding spaces or any other text show the prompt toast
            // instead.
            if (!CONFIRMATION.equals(binding.confirmInput.getText().toString())) {
                ToastUtils.show("请输入“" + CONFIRMATION + "”");
                return;
            }
            LoginNavigator.navigate(activity, 610, "accountCancellation");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // With no current user the body is an empty JSON object, and with no token no token header
        // is added; the request is sent either way.
        if (AppLaunchHelper.getCurrentUserInfo() != null) params.put("userId", AppLaunchHelper.getCurrentUserInfo().getUserId());
        RequestBody body = RequestBody.create(new org.json.JSONObject(params).toString(),
                MediaType.parse("application/json; charset=utf-8"));
        Map<String, String> headers = new HashMap<>();
        if (AppLaunchHelper.getLoginBean() != null && AppLaunchHelper.getLoginBean().getAccessToken() != null) {
            headers.put("token", AppLaunchHelper.getLoginBean().getAccessToken());
        }
        new BaseRepository<>(DynamicApiService.class).request(
                BaseRepository.createService(DynamicApiService.class).postRequest(UNREGISTER, body, headers),
                BaseBean.class, new BaseRepository$DataCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseBean bean = (BaseBean) result;
                        // A reply with a non-success code shows the server's message and leaves
                        // the user logged in.
                        if (bean.getResultCode() != BaseRepository.CODE_SUCCESS) {
                            ToastUtils.show(bean.getResultMsg());
                            return;
                        }
                        // The stored login and user info are cleared before loginState turns
                        // false, so observers of that state find no saved session.
                        AppLaunchHelper.saveLoginBean(null);
                        AppLaunchHelper.saveUserInfo(null);
                        AppSessionManager.getInstance().loginState.setValue(false);
                        ToastUtils.show("账号已注销");
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                    @Override
                    public void onError(int code, String message, Object data) {
                        ToastUtils.show(message);
                    }
                }, null);
    }
}
