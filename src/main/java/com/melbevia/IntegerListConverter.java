/*
 * An empty list becomes "" and reads back as an empty list, so only null and empty differ in text.
 */
package com.melbevia;

import java.util.ArrayList;
import java.util.List;

/** A list of integers as the text a table column keeps: "1,2,3"; null stays null. */
public final class IntegerListConverter {
    private IntegerListConverter() {
    }

    public static String integerListToString(List<Integer> list) {
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Integer i : list) {
            sb.append(sb.length() > 0 ? "," : "").append(i);
        }
        return sb.toString();
    }

    public static List<Integer> stringToIntegerList(String text) {
        if (text == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (String part : text.split(",")) {
            // Skipping empty parts makes "" and "1,,2" read as [] and [1, 2]. A part that is not a
            // number throws NumberFormatException out of this method.
            if (!part.isEmpty()) {
                list.add(Integer.valueOf(part));
            }
        }
        return list;
    }
}
