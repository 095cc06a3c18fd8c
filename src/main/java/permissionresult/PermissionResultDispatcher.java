package permissionresult;

import com.google.android.gms.internal.mlkit_vision_barcode.D7;

/** Hands a permission answer to the request waiting for it. */
public final class PermissionResultDispatcher {
    private PermissionResultDispatcher() {
    }

    public static void dispatch(int requestCode, String[] permissions, int[] grantResults) {
        D7.onResult(requestCode, grantResults);
    }
}
