/*
 * Full-screen camera scanning screen that keeps the display on and returns decoded text to its
 * caller. onCreate wires the buttons, reads the launch extras, and starts the camera and spotting
 * with this activity as the delegate. The screen ends with setResult and finish in three cases: a
 * camera decode, an album picture decoded by DecodeImageTask behind a progress dialog, or an OK
 * result from the preview screen. onScanQRCodeSuccess and onStop share the beep player in
 * soundHelper and both lock on the helper. onResume calls prepare on the helper each time the
 * screen returns to the foreground.
 */
package com.talvaria.jingtong.base.scan.scan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.talvaria.jingtong.R;
import com.jd.jrlib.scan.qrcode.core.BGAQRCodeUtil;
import com.jd.jrlib.scan.qrcode.core.QRCodeView;

import cleanup.ExitTask;
import decode.DecodeImageTask;
import appcore.ActivityGuard;
import logging.AppLog;
import permission.PermissionDispatcher;
import scanhelper.AlbumClickListener;
import scanhelper.BackClickListener;
import scanhelper.CodeClickListener;
import scanhelper.FlashClickListener;
import scanhelper.ScanSoundHelper;
import scanhelper.TipClickListener;
import toast.ToastUtils;

@Deprecated
public class ScanActivity extends AppCompatActivity implements QRCodeView.Delegate  {

    public NewZXingView zxingView;

    public View tipView;
    public View codeButton;

    public TextView albumButton;

    public FlashlightTipHandler flashHandler;
    public ScanSoundHelper soundHelper;

    public boolean recognized = false;

    @Override
    public final void initaiFail() {
        AppLog.log("ScanActivity","扫描 -----initaiFail");
    }

    /**
     * Sets the on or off flash drawable as the top compound drawable of albumButton and clears the
     * other three sides to null.
     */
    public final void setFlashIcon(boolean isOn) {
        int iconRes = isOn ? R.drawable.capture_ic_flash_on : R.drawable.capture_ic_flash_off;
        Drawable icon = ContextCompat.getDrawable(this, iconRes);
        albumButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    public interface Code {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Spotting restarts before the result is examined, so scanning resumes after every return
        // from another screen, whatever the codes.
        zxingView.startSpotAndShowRect();
        switch (resultCode) {
            case RESULT_OK: {
                // 100：从相册选图后解码；101：预览页返回结果
                if (requestCode == 100) {
                    // The dialog cannot be cancelled by the user and is handed to DecodeImageTask
                    // together with the returned data.
                    ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.scan_decoding));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    ActivityGuard.execute(new DecodeImageTask(22, this, data, progressDialog));
                } else if (requestCode == 101) {
                    // Copies the preview screen's returned extras into a new Intent and passes
                    // them on as this activity's own OK result.
                    Intent intent = new Intent(data);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
            case RESULT_CANCELED: {
                // A cancel from the preview screen also closes the scanner, while a cancelled
                // album pick leaves it open and scanning.
                if (requestCode == 101) {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BGAQRCodeUtil.setDebug(true);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.module_scan_activity_capture_layout);

        // The layout supplies its own title bar and bottom toolbar, so any action bar from the
        // theme is hidden.
        if (getSupportActionBar()!=null) {
            androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.hide();
        }
        flashHandler = new FlashlightTipHandler(this);
        zxingView = findViewById(R.id.zxView);

        albumButton = findViewById(R.id.titlebar_right_btn);
        albumButton.setOnClickListener(new AlbumClickListener(this));

        codeButton = findViewById(R.id.inputCode);
        codeButton.setOnClickListener(new CodeClickListener(this));

        tipView=findViewById(R.id.big_tip_view);
        tipView.setVisibility(View.GONE);
        tipView.setOnClickListener(new TipClickListener());

        View flashButton = findViewById(R.id.flashLayout);
        flashButton.setVisibility(View.GONE);
        flashButton.setOnClickListener(new FlashClickListener());

        Toolbar toolbar = findViewById(R.id.page_bottom_bar);
        toolbar.setNavigationIcon(R.drawable.capture_ic_arrow);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        String onlyShowCamera = getIntent().getStringExtra("onlyShowCamera");
        // The capabilities extra is a bit set, and only the bit with value 2 is read, which shows
        // the flash button. With the default 1, 1 & 2 is 0 and the button stays hidden. With 3, 3
        // & 2 is 2 and it appears.
        int mCapabilities = getIntent().getIntExtra("arg.capability", 1);
        if ((mCapabilities & 2) != 0) {
            flashButton.setVisibility(View.VISIBLE);
        } else {
            flashButton.setVisibility(View.GONE);
        }
        // Only the exact string "1" hides manual code entry. A missing extra is null, which fails
        // the equals test, so the button is shown.
        if ("1".equals(onlyShowCamera)){
            codeButton.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
        }else {
            codeButton.setVisibility(View.VISIBLE);
        }

        soundHelper = new ScanSoundHelper(this);
        zxingView.setDelegate(this);
        zxingView.setSwitchQR(true);
        zxingView.startCamera();
        zxingView.startSpotAndShowRect();
        tipView.setVisibility(View.GONE);
    }

    @Override
    public final void onScanQRCodeOpenCameraError() {
        // The OK button and a cancel of the dialog both use a ScanErrorDialogListener built with
        // this activity and 1, so the two are handled alike.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(getString(R.string.scan_camera_error));
        builder.setPositiveButton(R.string.module_scan_lego_ok, new com.talvaria.jingtong.base.scan.scan.ScanErrorDialogListener(this, 1));
        builder.setOnCancelListener(new com.talvaria.jingtong.base.scan.scan.ScanErrorDialogListener(this, 1));
        builder.show();
    }

    @Override
    public final void onScanQRCodeOpenCameraSuccess() {

    }

    @Override
    public final void onScanQRCodeSuccess(final String result) {
        // A null or empty result only shows an error toast. The activity stays open and nothing is
        // returned to the caller.
        if (!TextUtils.isEmpty(result)) {
            AppLog.info("ScanActivity", "扫描成功 " + result);
            ScanSoundHelper helper = soundHelper;
            // 提示音与振动
            synchronized (helper) {
                if (helper.playBeep) {
                    MediaPlayer mediaPlayer = helper.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
                // When the helper's vibrate flag is set, the device vibrates for 200 milliseconds.
                if (helper.vibrate) {
                    ((Vibrator) helper.activity.getSystemService("vibrator")).vibrate(200L);
                }
            }

            Intent intent = new Intent();
            // Surrounding whitespace is trimmed, and the same text is stored under both the result
            // and content keys with capability 1.
            String finalResult = result.trim();
            intent.putExtra("result", finalResult);
            intent.putExtra("content", finalResult);
            intent.putExtra("capability", 1);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.show(getString(R.string.scan_code_error));
        }
    }

    @Override
    public final void onScanQRCodeBitmap(Bitmap bitmap) {
    }

    @Override
    public final void onCameraAmbientBrightnessChanged(boolean b) {

    }

    @Override
    public final void onAiRecognize() {
    }

    @Override
    public final void onstartAiRecognize() {
    }

    @Override
    public final void onAutoZoomFinish() {
    }

    @Override
    public final void onFlashLight(double brightness) {
        // The brightness is boxed as a Double in obj, with what set to 0, for flashHandler to
        // read.
        Message message=Message.obtain();
        message.obj = brightness;
        message.what=0;
        flashHandler.sendMessage(message);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ScanSoundHelper helper = soundHelper;
        // Releases the player and nulls the field under the helper lock, so a later beep finds
        // null and skips playback.
        synchronized (helper) {
            MediaPlayer mediaPlayer = helper.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                helper.mediaPlayer = null;
            }
        }
    }

    @Override
    public final void onDestroy() {
        // ExitTask runs on its own new thread, so onDestroy returns without waiting for it.
        new Thread(new ExitTask(this, 10)).start();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after onStop has released the beep
        // player.
        soundHelper.prepare();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result to PermissionDispatcher after the framework has handled
        // it.
        PermissionDispatcher.dispatch(requestCode, permissions, grantResults);
    }
}
