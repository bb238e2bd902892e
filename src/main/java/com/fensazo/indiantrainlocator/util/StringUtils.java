package com.fensazo.indiantrainlocator.util;

import java.util.List;
import java.util.Locale;

public class StringUtils {

    /**
     * Null, empty and whitespace-only text all count as blank.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * Returns "" for blank text, otherwise the text itself.
     */
    public static String defaultIfBlank(String text) {
        return valueOrDefault(text, "");
    }

    public static String valueOrDefault(String text, String defaultValue) {
        return isBlank(text) ? defaultValue : text;
    }

    /**
     * A null list gives "".
     */
    public static String joinList(String separator, List<String> items) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(item);
            }
        }
        return builder.toString();
    }

    /**
     * Title-cases each word, so "NEW DELHI" gives "New Delhi". Null gives "".
     */
    public static String toDisplayText(String text) {
        StringBuilder builder = new StringBuilder();
        for (String word : defaultIfBlank(text).trim().toLowerCase(Locale.ENGLISH).split("\\s+")) {
            if (word.length() > 0) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return builder.toString();
    }
}
