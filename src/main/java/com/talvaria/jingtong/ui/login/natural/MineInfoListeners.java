package com.talvaria.jingtong.ui.login.natural;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.auth.CertType;
import com.talvaria.jingtong.ui.auth.IdCardType;
import com.talvaria.jingtong.ui.login.bean.UserInfo;

/** The personal info screen's and the switch-card screen's smaller clicks. */
final class MineInfoLinks {
    static final String AUTH = "com.talvaria.jingtong.ui.auth.AuthActivity";

    private MineInfoLinks() {
    }

    static Activity activityOf(View v) {
        Context c = v.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    /**
     * Opens identity verification (type 2: upgrade the level; idType: the form of the certificate to
     * add, else the form follows the user's certificate) for result 1000.
     */
    static void openAuth(Activity activity, int type, IdCardType idType) {
        Intent intent = new Intent().setClassName(activity, AUTH);
        intent.putExtra("type", type);
        if (idType != null) intent.putExtra("idType", idType.getId());
        activity.startActivityForResult(intent, 1000);
    }
}

/**
 * 0: the current certificate's "change mobile" (the bind-phone screen, type 3: the new number and
 * its code, for result 633);
 * 1: the switch-card screen's "log in again with the unified mobile" (this login is dropped and the
 * login screen opened).
 */
class IndexedClickListener implements View.OnClickListener {
    private final int which;

    IndexedClickListener(int which) {
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        Activity activity = MineInfoLinks.activityOf(v);
        if (which == 0) {
            Intent intent = new Intent(activity, BindPhoneActivity.class);
            intent.putExtra("type", 3);
            activity.startActivityForResult(intent, 633);
        } else if (which == 1) {
            AppLaunchHelper.saveLoginBean(null);
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }
}

/** The candidate certificate's "switch": logging in with it (the switch-card screen). */
class CandidateSwitchClickListener implements View.OnClickListener {
    private final MineInfoActivity activity;

    CandidateSwitchClickListener(MineInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserInfo info = AppLaunchHelper.getCurrentUserInfo();
        if (info == null || info.getCandidateUserInfo() == null) return;
        Intent intent = new Intent().setClassName(activity, "com.talvaria.jingtong.ui.login.natural.SwitchCardLoginActivity");
        intent.putExtra("currentUserMobile", info.getMobile());
        intent.putExtra("certUserMobile", info.getCandidateUserInfo().getMobile());
        activity.startActivityForResult(intent, 610);
    }
}

/** "Upgrade": identity verification to raise the level. */
class UpgradeAuthClickListener implements View.OnClickListener {
    private final MineInfoActivity activity;

    UpgradeAuthClickListener(MineInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MineInfoLinks.openAuth(activity, 2, null);
    }
}

/** The current certificate's "upgrade": identity verification with that certificate. */
class UpgradeCertClickListener implements View.OnClickListener {
    private final MineInfoActivity activity;

    UpgradeCertClickListener(MineInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MineInfoLinks.openAuth(activity, 2, null);
    }
}

/** "Add a certificate": the paired Hong Kong / Macau / Taiwan document of the other kind. */
class AddCertClickListener implements View.OnClickListener {
    private final MineInfoActivity activity;

    AddCertClickListener(MineInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserInfo info = AppLaunchHelper.getCurrentUserInfo();
        CertType current = info == null || info.getUserCertInfo() == null ? null : CertType.fromCode(info.getUserCertInfo().getCtype());
        IdCardType add;
        if (current == CertType.HK_MACAU_RESIDENCE_PERMIT) add = IdCardType.HK_MACAU_PASS_CARD;
        else if (current == CertType.TAIWAN_RESIDENCE_PERMIT) add = IdCardType.TAIWAN_PASS_CARD;
        else if (current == CertType.TAIWAN_PASS_CARD) add = IdCardType.TAIWAN_RESIDENCE_PERMIT;
        else add = IdCardType.HK_MACAU_RESIDENCE_PERMIT;
        MineInfoLinks.openAuth(activity, 3, add);
    }
}
