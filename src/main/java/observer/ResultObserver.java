package observer;

import com.talvaria.jingtong.base.mvvm.BaseMVVMActivity$ResourceObserver;
import com.talvaria.jingtong.ui.auth.AuthActivity;

import toast.ToastUtils;

/** Results of the identity screen: 1 the bank card's SMS code was sent (the countdown starts). */
public final class ResultObserver implements BaseMVVMActivity$ResourceObserver {
    private final AuthActivity activity;
    private final int which;

    public ResultObserver(AuthActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onSuccess(Object result) {
        if (which == 1 && Boolean.TRUE.equals(result)) {
            ToastUtils.show(activity.isBankCard ? "Code sent" : "验证码已发送");
            if (activity.linkStyle != null) activity.linkStyle.start();
        }
    }
}
