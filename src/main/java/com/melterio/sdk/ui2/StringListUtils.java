/*
 * Provides a null-safe emptiness check and conversions between string lists and comma-joined
 * strings.
 */
package com.melterio.sdk.ui2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringListUtils {
    public static boolean listIsEmpty(List list) {
        if (list == null || list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public static String getCommaList(List<String> strings) {
        if (strings != null && !strings.isEmpty()) {
            return getList(strings, ',');
        } else {
            return "";
        }
    }

    public static String getList(List<String> strings, Character divide) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : strings) {
            stringBuilder.append(str).append(divide);
        }
        // Removes the trailing divider, so ["a","b"] becomes "a,b," and then "a,b". The list must
        // be non-empty; getCommaList ensures this.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    public static List<String> getListFromCommaString(String str) {
        // split drops trailing empty strings, so "a,b," gives [a, b]. Copying into an ArrayList
        // makes the result resizable.
        return new ArrayList<>(Arrays.asList(str.split(",")));
    }
}
