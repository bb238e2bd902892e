/*
 * Parses a double and returns the given default for null or unparseable input instead of throwing.
 */
package com.fensazo.indiantrainlocator.util;

public class NumberParser {
    public static double parseDoubleOrDefault(String str, double defaultValue) {
        if (str != null) {
            try {
                return Double.parseDouble(str);
            } catch (Exception ex) {
            }
        }
        return defaultValue;
    }
}
