package androidx.camera.camera2.internal;

/**
 * String helpers of the CDP provider.
 */
public final class K0 {
    private K0() {
    }

    /** a followed by b. */
    public static String o(String a, String b) {
        return a + b;
    }
}
