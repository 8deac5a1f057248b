/*
 * Each numeric getter returns a Number's own value directly and otherwise parses the trimmed text
 * of getString, so null and unparsable text give 0.
 */
package com.weltaria.common.utils;

/**
 * Lenient conversions: a value that does not convert gives the type's empty value.
 */
public class TypeUtil {

    public static String getString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static int getInt(Object value) {
        if (value instanceof Number) {
            // intValue drops any fraction, so a Double 3.9 gives 3, and a long outside the int
            // range wraps.
            return ((Number) value).intValue();
        }
        try {
            // Text such as "3.5" fails Integer.parseInt and gives 0, while the Number 3.5 gives 3
            // in the branch above.
            return Integer.parseInt(getString(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double getDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(getString(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean getBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Only text equal to "true", ignoring case, gives true; null and any other text give
        // false.
        return Boolean.parseBoolean(getString(value).trim());
    }
}
