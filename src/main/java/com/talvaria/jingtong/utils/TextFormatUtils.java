package com.talvaria.jingtong.utils;

/** Text as a sticker shows it: no trailing blank lines or spaces (null shows as nothing). */
public final class TextFormatUtils {
    private TextFormatUtils() {
    }

    public static String format(String text) {
        if (text == null) {
            return "";
        }
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }
}
