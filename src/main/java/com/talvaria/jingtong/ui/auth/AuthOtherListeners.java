package com.talvaria.jingtong.ui.auth;

import android.content.Intent;
import android.view.View;

import com.talvaria.jingtong.web.WebActivity;

import bindings.ActivityAuthOtherBinding;
import toast.ToastUtils;

/** "Other method": the identity form instead; its result goes straight to this screen's caller. */
class OtherButtonClickListener implements View.OnClickListener {
    private final AuthOtherActivity activity;

    OtherButtonClickListener(AuthOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AuthActivity.class);
        if (activity.getIntent().getExtras() != null) intent.putExtras(activity.getIntent().getExtras());
        intent.putExtra("type", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
        activity.finish();
    }
}

/**
 * "Please confirm you are ..." clicks: 3 the confirm button — with the agreement accepted and the
 * camera allowed, the face verification runs and its face is compared on the server.
 */
class AuthClickListener implements View.OnClickListener {
    private final AuthOtherActivity activity;
    private final int which;

    AuthClickListener(AuthOtherActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        if (which != 3) return;
        if (!((ActivityAuthOtherBinding) activity.binding).cbAgreement.isChecked()) {
            ToastUtils.show("请阅读并同意《用户服务协议》及《隐私政策》");
            return;
        }
        activity.permissionHelper.runWithCamera(() -> FaceVerify.start(activity, false, new FaceVerify.Callback() {
            @Override
            public void onFace(byte[] faceData) {
                activity.rawData = faceData;
                ((AuthOtherViewModel) activity.viewModel).verify(faceData, activity.authMode, activity.queryParams,
                        activity.securitySettingId, activity.serviceCode);
            }

            @Override
            public void onFail(int code, String message) {
                if (code != 1001) ToastUtils.show("人脸识别失败，请重试");
            }
        }));
    }
}

/** The agreement links of "please confirm you are ...": opens the agreement's page. */
class BindPhoneViewModel implements View.OnClickListener {
    private final AuthOtherActivity activity;
    private final String url;

    BindPhoneViewModel(AuthOtherActivity activity, String url, int which) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (url != null && !url.isEmpty()) WebActivity.open(activity, url);
    }
}
