package com.talvaria.jingtong.ui.auth;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import toast.ToastUtils;

/**
 * The face verification screen the identity screens open for result 1000: runs the liveness check
 * and gives back RESULT_OK with the extra "faceData", or RESULT_CANCELED with the SDK's code
 * ("errorCode") when it did not pass.
 */
public class FaceVerifyActivity extends AppCompatActivity {
    public static final String EXTRA_ENGLISH = "english";
    public static final String EXTRA_FACE_DATA = "faceData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        final boolean english = getIntent().getBooleanExtra(EXTRA_ENGLISH, false);
        FaceVerify.start(this, english, new FaceVerify.Callback() {
            @Override
            public void onFace(byte[] faceData) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_FACE_DATA, faceData));
                finish();
            }

            @Override
            public void onFail(int code, String message) {
                if (code != 1001) ToastUtils.show(english ? "Face verification failed" : "人脸识别失败，请重试");
                setResult(RESULT_CANCELED, new Intent().putExtra("errorCode", code));
                finish();
            }
        });
    }
}
