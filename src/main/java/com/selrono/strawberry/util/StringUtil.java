/*
 * Small string and number predicates.
 */
package com.selrono.strawberry.util;

public class StringUtil {

    public static boolean isBlank(String str) {
        // Null, empty and whitespace-only strings all count as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isEven(int number) {
        return number % 2 == 0;
    }
}
