// Stand-in for the maker's core utils (com.android2345.core.utils): text checks.
package com.android2345.core.utils;

public class TextHelper {

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
