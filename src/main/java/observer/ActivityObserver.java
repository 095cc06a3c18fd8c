package observer;

import android.app.Activity;

import com.talvaria.jingtong.base.mvvm.BaseMVVMActivity$ResourceObserver;

import toast.ToastUtils;

/** 3: the login screen's error messages (those that arise before a call) are shown as toasts. */
public final class ActivityObserver implements BaseMVVMActivity$ResourceObserver<Object> {
    private final Activity activity;
    private final int which;

    public ActivityObserver(Activity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onSuccess(Object result) {
        if (which == 3 && result != null && !activity.isFinishing()) {
            ToastUtils.show(String.valueOf(result));
        }
    }
}
