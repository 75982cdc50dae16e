/*
 * Collects text in one SpannableStringBuilder. Each appended piece gets its own size span and,
 * when a colour string is given, a colour span. build returns the builder itself, so later appends
 * also change the text it returned.
 */
package com.weatherapm.android;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds text whose parts have their own size (sp) and colour ("" keeps the view's colour).
 */
public class SpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanBuilder append(String text, int textSizeSp, String color) {
        int start = builder.length();
        builder.append(text);
        // The true flag reads the size as sp, and the exclusive ends keep text appended later
        // outside this span.
        builder.setSpan(new AbsoluteSizeSpan(textSizeSp, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(color)) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
