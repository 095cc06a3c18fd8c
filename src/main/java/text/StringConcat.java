package text;

/** Joins two strings (what the compiler made of a string concatenation). */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
