package org.spongycastle.jcajce.provider.digest;

/** The app's string joins, kept under this name: h(a, b, c) is a + b + c. */
public final class a_2 {
    private a_2() {
    }

    public static String h(String first, String second, String third) {
        return first + second + third;
    }
}
