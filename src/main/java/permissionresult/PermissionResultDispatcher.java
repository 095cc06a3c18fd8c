package permissionresult;

import permission.PermissionChecks;

/** Hands a permission answer to the request waiting for it. */
public final class PermissionResultDispatcher {
    private PermissionResultDispatcher() {
    }

    public static void dispatch(int requestCode, String[] permissions, int[] grantResults) {
        PermissionChecks.onResult(requestCode, grantResults);
    }
}
