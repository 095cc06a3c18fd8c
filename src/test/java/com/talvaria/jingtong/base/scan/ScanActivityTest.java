/*
 * Starts ScanActivity for a result and feeds it QR codes in three ways: an album picture supplied
 * through the content resolver, an NV21 preview frame pushed through the camera shadow, and text
 * typed into a dialog. Codes come from ZXing's QRCodeWriter, and png turns a matrix into image
 * bytes for the album path. await idles the main looper until a condition holds, because album
 * decoding completes asynchronously. assertReturned checks the shared result: the activity
 * finishing, RESULT_OK, the text under both result and content, and capability 1.
 */
package com.talvaria.jingtong.base.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jd.jrlib.scan.qrcode.core.QRCodeView;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.scan.scan.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** ScanActivity as a page starts it for a result: codes from the album, the camera and typed by hand. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private static final String CODE = "https://zwfw.example.gov.cn/qr?item=42";

    /**
     * Album and typed-code tests pass capability 1; the camera test passes 3 and expects a camera
     * to be open.
     */
    private static ScanActivity start(int capability) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra("arg.capability", capability);
        return Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; idling first delivers anything posted
        // from background work before the condition is checked.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static BitMatrix qr(String text, int size) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    private static byte[] png(BitMatrix m) throws Exception {
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Set modules become black pixels and clear ones white.
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void assertReturned(ScanActivity activity, String text) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(text, result.getStringExtra("result"));
        assertEquals(text, result.getStringExtra("content"));
        // Every caller expects capability 1 in the result, including the camera test, which
        // started with 3.
        assertEquals(1, result.getIntExtra("capability", 0));
    }

    /** Album: the picked picture is decoded off the main thread and its code handed back. */
    @Test
    public void decodesQrCodeFromAlbumImage() throws Exception {
        ScanActivity activity = start(1);
        byte[] image = png(qr(CODE, 300));
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The supplier makes a fresh stream on every open, so the image can be read more than
        // once.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image));

        // The title bar's right button opens the picker, which is recognised by its ACTION_PICK
        // action.
        activity.findViewById(R.id.titlebar_right_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Delivers the URI as if the gallery had returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        await(activity::isFinishing);
        assertReturned(activity, CODE);
    }

    /** A picture with no code: the error toast, and the scanner stays open. */
    @Test
    public void albumImageWithoutCodeKeepsScanning() throws Exception {
        ScanActivity activity = start(1);
        // A new BitMatrix has every bit clear, so the picture is plain white with nothing to
        // decode.
        byte[] image = png(new BitMatrix(200, 200));
        Uri uri = Uri.parse("content://media/external/images/media/8");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image));
        activity.findViewById(R.id.titlebar_right_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        String error = activity.getString(R.string.scan_code_error);
        // Waits for the error toast's text instead of a fixed delay, since the decode finishes
        // asynchronously.
        await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /** Camera: a preview frame holding a code is decoded; beep, 200 ms vibration, result; the torch toggles. */
    @Test
    public void decodesQrCodeFromCameraFrame() throws Exception {
        // Gives every media source a 150 ms duration and no preparation delay, so the beep player
        // can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        ScanActivity activity = start(3);
        // The camera is a private field of QRCodeView, so it is read by reflection to reach its
        // shadow and parameters.
        Field field = QRCodeView.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(activity.zxingView);
        assertNotNull(camera);

        View flash = activity.findViewById(R.id.flashLayout);
        assertEquals(View.VISIBLE, flash.getVisibility());
        // Each click toggles the torch; the parameters are read after each click to see the
        // current mode.
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // NV21 is w × h luma bytes followed by w × h / 2 interleaved chroma bytes, so a 640 × 480
        // preview would need 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Luma 0xFF makes the frame white, and chroma 128 is the neutral value, so the frame has
        // no colour.
        Arrays.fill(nv21, (byte) 0xFF);
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        // The code sits in the middle with 20 px spare on each side of the shorter dimension; for
        // 640 × 480 that gives side 440, left 100 and top 20.
        int side = Math.min(w, h) - 40;
        BitMatrix m = qr(CODE, side);
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Only luma is written: a set module at (x, y) turns byte (top + y) × w + left + x
                // black.
                if (m.get(x, y)) nv21[(top + y) * w + left + x] = 0;
            }
        }
        MediaPlayer beep = activity.soundHelper.mediaPlayer;
        assertNotNull(beep);
        // Hands the frame to the scanner's preview callback; decoding it leads to the beep, the
        // vibration and the finished activity checked below.
        shadowOf(camera).invokePreviewCallback(nv21);
        await(activity::isFinishing);
        assertTrue(beep.isPlaying());
        assertReturned(activity, CODE);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The length of the last vibration recorded by the shadow vibrator.
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
    }

    /** By hand: the typed code is trimmed and handed back; an empty one only shows the toast. */
    @Test
    public void typedCodeIsHandedBackAndEmptyCodeRejected() {
        ScanActivity activity = start(1);
        View input = activity.findViewById(R.id.inputCode);
        assertEquals(View.VISIBLE, input.getVisibility());

        // The first confirm goes through with the field left empty.
        input.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.scan_code_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        input.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = findEditText(dialog.getWindow().getDecorView());
        // Leading and trailing spaces must be gone from the returned text.
        text.setText("  ZW-2026-0042 ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertReturned(activity, "ZW-2026-0042");
    }

    /** onlyShowCamera "1" hides the typed-code button. */
    @Test
    public void onlyShowCameraHidesCodeButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra("onlyShowCamera", "1");
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.inputCode).getVisibility());
        // The flash button is hidden as well as the code button.
        assertEquals(View.GONE, activity.findViewById(R.id.flashLayout).getVisibility());
    }

    /**
     * Depth-first search of the view tree; returns the first EditText found, or null if there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
