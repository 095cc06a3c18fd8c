package legallogin;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.ui.login.legal.LegalAccountLoginActivity;
import com.talvaria.jingtong.utils.CaptchaDialogUtil;
import com.talvaria.jingtong.utils.CaptchaDialogUtil$CaptchaCallback;

import toast.ToastUtils;

/**
 * The account login's button: an empty account or password is refused with its message; else the
 * captcha dialog opens with a new captcha image, and the code typed there logs in (its result goes
 * to the screen's confirm observer). Tapping the image gets a new one.
 */
public final class SubmitClickListener implements View.OnClickListener {
    private final LegalAccountLoginActivity activity;

    public SubmitClickListener(LegalAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String account = activity.binding.accountInput.getText().toString().trim();
        String password = activity.binding.passwordInput.getText().toString();
        if (account.isEmpty()) {
            ToastUtils.show("请输入账号");
            return;
        }
        if (password.isEmpty()) {
            ToastUtils.show("请输入密码");
            return;
        }
        loadCaptcha(null, account, password);
    }

    /** Fetches a captcha and shows it (in dialog when one is open, else in a new dialog). */
    void loadCaptcha(Dialog dialog, String account, String password) {
        LegalLoginViewModel viewModel = activity.viewModel;
        viewModel.loadCaptcha(new BaseRepository$DataCallback<JsonObject>() {
            @Override
            public void onSuccess(Object result) {
                if (activity.isFinishing() || activity.isDestroyed()) return;
                JsonObject captcha = (JsonObject) result;
                String key = captcha.get("captchaKey").getAsString();
                String image = captcha.get("captchaImage").getAsString();
                if (dialog != null) {
                    CaptchaDialogUtil.update(dialog, image, key);
                    return;
                }
                CaptchaDialogUtil.show(activity, image, key, new CaptchaDialogUtil$CaptchaCallback() {
                    @Override
                    public void onConfirm(String code, String captchaKey) {
                        if (code.isEmpty()) {
                            ToastUtils.show("请输入验证码");
                            return;
                        }
                        viewModel.loginByPassword(account, password, code, captchaKey);
                    }

                    @Override
                    public void onRefresh(Dialog shown) {
                        loadCaptcha(shown, account, password);
                    }
                });
            }

            @Override
            public void onError(int code, String message, Object data) {
                ToastUtils.show(message);
            }
        });
    }
}
