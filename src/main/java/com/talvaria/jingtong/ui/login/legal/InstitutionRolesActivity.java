/*
 * Shows the roles of an institution passed in the launching Intent, one checkable row per role
 * with the first row preselected, and limits how long the user has to confirm with a countdown.
 * initData reads the bean and service code, then showInstitutionRoles fills the rows and starts
 * the timer. onPause cancels the timer, and onResume either restarts it with the time left since
 * the last start or shows a timeout dialog. If the screen is destroyed while loginSuccess is still
 * false, a login click event is reported.
 */
package com.talvaria.jingtong.ui.login.legal;

import analytics.Analytics;
import analytics.LoginStatus;

import legallogin.CancelClickListener;
import legallogin.ConfirmClickListener;
import legallogin.LegalLoginViewModel;
import legallogin.LoginTimeoutDialogListener;
import legallogin.RoleActionListener;
import legallogin.RoleCheckListener;
import legallogin.SkipCountdownTimer;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvaria.jingtong.utils.HashMaps;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity;
import com.talvaria.jingtong.business.LoginNavigator;
import com.talvaria.jingtong.ui.login.bean.InstitutionBean;
import com.talvaria.jingtong.utils.DialogHelper;

import databinding.InstitutionRolesBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.text.StringsKt;

public class InstitutionRolesActivity extends BaseMvvmActivity<InstitutionRolesBinding, LegalLoginViewModel> {
    /**
     * Only one timer runs at a time: startCountdown cancels the old one before replacing it, and
     * onPause and onDestroy cancel it.
     */
    public CountDownTimer countDownTimer;

    /**
     * Reset by every startCountdown, so onResume measures elapsed time from the latest restart;
     * time spent paused counts as elapsed.
     */
    public long startTimeMillis; // 记录开始时间
    /**
     * Length of the current run; after a resume this becomes the remaining time, so later checks
     * compare against the shorter span.
     */
    public long countdownMillis;
    public boolean paused = false;
    public InstitutionBean.InstitutionRole selectedRole;
    public InstitutionBean institutionBean;
    public boolean loginSuccess = false;
    /**
     * Taken from the launch extras; reportLogin sends it as invoke_location, and onActivityResult
     * passes it on to LoginNavigator.
     */
    public String serviceCode;

    @Override
    public final InstitutionRolesBinding createBinding() {
        return InstitutionRolesBinding.inflate(getLayoutInflater());
    }

    @Override
    public final Class<LegalLoginViewModel> getViewModelClass() {
        return LegalLoginViewModel.class;
    }

    public static final int DEFAULT_INDEX = 0; // 默认选择第一个角色

    public final void showInstitutionRoles(InstitutionBean bean) {

        List<InstitutionBean.InstitutionRole> roles = bean.getInstitutionRoleList();

        // Existing rows are removed first, so calling this again replaces the list instead of
        // appending to it.
        binding.roleContainer.removeAllViews();

        // With no roles no rows are added and selectedRole is left as it was, but the countdown
        // and tip below still run.
        if (roles != null && !roles.isEmpty()) {

            // Every row's listener holds this same list, so once the loop ends each listener sees
            // the check boxes of all rows, not only the earlier ones.
            ArrayList<CheckBox> checkBoxes = new ArrayList<>();

            for (int i = 0; i < roles.size(); i++) {

                InstitutionBean.InstitutionRole item = roles.get(i);

                View view = getLayoutInflater().inflate(R.layout.item_role_layout, null);

                TextView tvOrgName = view.findViewById(R.id.tvOrgName);
                TextView tvRegId   = view.findViewById(R.id.tvRegId);
                TextView tvOpType  = view.findViewById(R.id.tvOpType);
                CheckBox cbSelect  = view.findViewById(R.id.cbSelect);

                checkBoxes.add(cbSelect);

                tvOrgName.setText(item.getEntName());
                tvRegId.setText(item.getUniscid());

                // ===== 默认第一个被选中 =====
                if (i == DEFAULT_INDEX) {
                    cbSelect.setChecked(true);
                    selectedRole = item;
                }

                cbSelect.setOnClickListener(new RoleCheckListener(this, cbSelect, checkBoxes, i, item));

                // Labels: "1" shows acct_config_1, "2" shows acct_config_3 and "0" shows
                // acct_config_2; any other value keeps the layout's text, and a null value throws
                // NullPointerException in the String switch.
                switch (item.getOperType()) {
                    case "1":
                        tvOpType.setText(getString(R.string.acct_config_1));
                        break;
                    case "2":
                        tvOpType.setText(getString(R.string.acct_config_3));
                        break;
                    case "0":
                        tvOpType.setText(getString(R.string.acct_config_2));
                        break;
                }

                binding.roleContainer.addView(view);

            }
        }


        // The countdown is in seconds; the tip shows whole minutes by integer division, so 300
        // gives 5, 90 gives 1 and 59 gives 0.
        int countdown = bean.getCountdown();
        startCountdown(countdown);

        binding.tipText.setText(String.format(
                "温馨提示：\n请在%d分钟内确认，如果超时需要重新进行刷脸！",
                countdown / 60
        ));

    }


    /**
     * 开始倒计时
     *
     * @param second 倒计时秒数
     */
    public final void startCountdown(int second) {
        // Multiplying by a long keeps large second counts from overflowing int, e.g. 300 becomes
        // 300000.
        countdownMillis = second * 1000L;
        startTimeMillis = System.currentTimeMillis();
        paused = false;

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        paused = false;

        countDownTimer = new SkipCountdownTimer(InstitutionRolesActivity.this, countdownMillis, 0).start();

    }


    @Override
    public final void initData() {

        // Without extras the bean stays null, so no rows are shown and no countdown starts.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            institutionBean = bundle.getParcelable("data");
            serviceCode = bundle.getString("serviceCode");
        }


        if (institutionBean != null) {
            showInstitutionRoles(institutionBean);
        }


        observe(viewModel.confirmButton, new RoleActionListener(InstitutionRolesActivity.this, 0));

        observe(viewModel.cancelButton, new RoleActionListener(InstitutionRolesActivity.this, 1));

    }


    // 上报法人登录事件
    public static void reportLogin(InstitutionRolesActivity activity, LoginStatus status) {
        // login_status is always sent; the certificate and the service code are added only when
        // non-null and not blank.
        String loginStatus = status.getLoginStatus();
        String loginCertificate = status.getLoginCertificate();
        String invokeLocation = activity.serviceCode;

        HashMap props = HashMaps.of("login_status", loginStatus);
        if (loginCertificate != null && !StringsKt.isBlank(loginCertificate)) {
            props.put("login_certificate", loginCertificate);
        }
        if (invokeLocation != null && !StringsKt.isBlank(invokeLocation)) {
            props.put("invoke_location", invokeLocation);
        }

        Analytics analytics = Analytics.getInstance();
        analytics.track("legal_person_login", props);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (!loginSuccess) {
            String itemCode = "110000000000511211993400600000";
            HashMap props = HashMaps.of("item_code", itemCode);
            Analytics analytics = Analytics.getInstance();
            analytics.track("login_btn_click", props);
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            // The flag stops repeated pauses from cancelling twice and tells onResume to restart;
            // startTimeMillis is left as is, so background time is counted.
            if (!paused) {
                countDownTimer.cancel();
                paused = true;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Example: a 300 s countdown paused at 100 s and resumed at 120 s gives remain 180000,
        // below 300000, so startCountdown(180) runs; fractions of a second are dropped by the
        // division.
        long elapsed = System.currentTimeMillis() - startTimeMillis;
        long remain = Math.max(0, countdownMillis - elapsed);
        if (paused && remain < countdownMillis) {
            startCountdown((int) (remain / 1000));
        } else if (remain == 0 && !paused) {
            DialogHelper.showConfirmDialog(this,
                    "",
                    "超出登录时间，请重新认证",
                    "取消", "去认证",
                    new LoginTimeoutDialogListener(this, 0),
                    new LoginTimeoutDialogListener(this, 1));
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Request 613 navigates onward with request code 611, so a later successful result
            // comes back through the 611 branch and reloads the view model; other codes and non-OK
            // results are ignored.
            if (611 == requestCode) {
                viewModel.reload();
            } else if (613 == requestCode) {
                LoginNavigator.navigate(this, 611, serviceCode);
            }
        }

    }


    @Override
    public final void initView(Bundle savedInstanceState) {
        initToolbar();

        setFullScreen(false);

        binding.cancelButton.setOnClickListener(new CancelClickListener(InstitutionRolesActivity.this));


        binding.confirmButton.setOnClickListener(new ConfirmClickListener(InstitutionRolesActivity.this));

    }


}
