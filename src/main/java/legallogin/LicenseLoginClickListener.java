package legallogin;

import android.view.View;

import com.talvaria.jingtong.ui.login.legal.LegalLoginActivity;

/** The e-business-licence login: a QR code is fetched, then the licence page opens with it. */
public final class LicenseLoginClickListener implements View.OnClickListener {
    private final LegalLoginActivity activity;

    public LicenseLoginClickListener(LegalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((LegalLoginViewModel) activity.viewModel).loadQrInfo();
    }
}
