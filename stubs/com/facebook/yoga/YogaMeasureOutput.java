// Stand-in for Yoga's YogaMeasureOutput (com.facebook.yoga:yoga, whose AAR is not served here):
// a measured size packed into a long, width in the high 32 bits and height in the low 32 bits,
// each as the raw bits of a float.
package com.facebook.yoga;

public class YogaMeasureOutput {

    public static long make(float width, float height) {
        final int wBits = Float.floatToRawIntBits(width);
        final int hBits = Float.floatToRawIntBits(height);
        return ((long) wBits) << 32 | ((long) hBits) & 0xFFFFFFFFL;
    }

    public static long make(int width, int height) {
        return make((float) width, (float) height);
    }

    public static float getWidth(long measureOutput) {
        return Float.intBitsToFloat((int) (0xFFFFFFFF & (measureOutput >> 32)));
    }

    public static float getHeight(long measureOutput) {
        return Float.intBitsToFloat((int) (0xFFFFFFFF & measureOutput));
    }
}
