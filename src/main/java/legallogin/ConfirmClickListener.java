package legallogin;

import android.view.View;

import com.talvaria.jingtong.ui.login.legal.InstitutionRolesActivity;

import toast.ToastUtils;

/** Logs in as the chosen role; with none chosen the user is asked to choose. */
public final class ConfirmClickListener implements View.OnClickListener {
    private final InstitutionRolesActivity activity;

    public ConfirmClickListener(InstitutionRolesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedRole == null) {
            ToastUtils.show("请选择登录身份");
            return;
        }
        activity.viewModel.getInstitutionToken(activity.selectedRole);
    }
}
