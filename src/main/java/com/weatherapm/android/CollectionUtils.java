/*
 * Static checks that accept null in place of a collection, list or map.
 */
package com.weatherapm.android;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Null-safe collection checks.
 */
public class CollectionUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * True for indexes 0 to size minus 1: a list of 3 accepts 0, 1 and 2, but not 3 or -1; a null
     * list gives false.
     */
    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * Objects.equals: two nulls are equal and one null is not; otherwise lists compare element by
     * element, in order. isListEqual is the same check.
     */
    public static boolean isEqual(List<?> a, List<?> b) {
        return Objects.equals(a, b);
    }

    public static boolean isListEqual(List<?> a, List<?> b) {
        return Objects.equals(a, b);
    }

    /**
     * Map equality ignores the order of entries.
     */
    public static boolean isMapEqual(Map<?, ?> a, Map<?, ?> b) {
        return Objects.equals(a, b);
    }
}
