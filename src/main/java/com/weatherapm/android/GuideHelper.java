/*
 * Shows the life-index guide once. A full-screen dimmed layer is added to the activity's content
 * frame, with a hint text placed at the target's on-screen top plus an offset, and a tap on the
 * layer removes it. The shown flag is saved before the layer is added, so the guide does not come
 * back even if no tap ever happens. The listener gets onShown after the layer is added and
 * onDismiss after the tap.
 */
package com.weatherapm.android;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.view.guideview.GuideBuilder;

/**
 * The new-user guide to the life index: a dimmed layer with a hint at the target; a tap closes it.
 * It shows once.
 */
public class GuideHelper {

    private static final String KEY_SHOWN = "life_index_guide_shown";

    public static void showLifeIndexGuide(Activity activity, View target, int offset,
            final GuideBuilder.OnVisibilityChangedListener listener) {
        // When nothing is shown, because there is no activity or target or the guide was already
        // shown, the listener still gets onDismiss.
        if (activity == null || target == null || PrefUtils.getBoolean(KEY_SHOWN, false)) {
            if (listener != null) {
                listener.onDismiss();
            }
            return;
        }
        PrefUtils.putBoolean(KEY_SHOWN, true);
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(activity.getResources().getColor(R.color.guide_mask));
        TextView hint = new TextView(activity);
        hint.setText(R.string.life_index_guide);
        hint.setTextColor(activity.getResources().getColor(R.color.white));
        Rect rect = new Rect();
        target.getGlobalVisibleRect(rect);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        // Math.max keeps a negative sum from pushing the hint above the layer: a top of 40 with an
        // offset of -60 gives 0.
        params.topMargin = Math.max(0, rect.top + offset);
        layer.addView(hint, params);
        layer.setOnClickListener(v -> {
            content.removeView(layer);
            if (listener != null) {
                listener.onDismiss();
            }
        });
        content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShown();
        }
    }
}
