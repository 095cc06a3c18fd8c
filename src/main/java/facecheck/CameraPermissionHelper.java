package facecheck;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The camera permission the face verification needs (the first commit names this
 * org.bouncycastle.jcajce.util.b_2, a package the bcprov jar seals): runs the step at once when it
 * is granted, else asks for it.
 */
public final class CameraPermissionHelper {
    public static final int REQUEST_CODE = 1001;
    private final Activity activity;

    public CameraPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Runs step when the camera may be used; otherwise asks and returns false. */
    public boolean runWithCamera(Runnable step) {
        if (isGranted()) {
            step.run();
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        return false;
    }
}
