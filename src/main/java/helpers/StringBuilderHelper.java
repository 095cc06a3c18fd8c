package helpers;

/**
 * Builds log lines: newBuilder(value, label, next) starts "label" + value + ", " + next.
 */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static StringBuilder newBuilder(int value, String label, String next) {
        StringBuilder builder = new StringBuilder();
        builder.append(label).append(value).append(", ").append(next);
        return builder;
    }
}
