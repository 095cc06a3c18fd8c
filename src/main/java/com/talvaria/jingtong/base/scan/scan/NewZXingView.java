/*
 * Scanner view whose onDestroy stops spotting and shuts down the camera. If a camera is open, it
 * detaches the preview callback, stops the preview and releases it, and it calls deatoryCamera in
 * both cases. Any exception is logged and not rethrown.
 */
package com.talvaria.jingtong.base.scan.scan;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.jd.jrlib.scan.bgaqrcode.ZXingView;

import logging.AppLog;

public class NewZXingView  extends ZXingView {

    public NewZXingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onDestroy() {
        try {
            stopSpot();
            if (this.mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
                deatoryCamera();
            } else {
                deatoryCamera();
            }
        } catch (Exception e) {
            AppLog.logError("NewZXingView",e);
        }

    }
}
