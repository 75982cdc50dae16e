/*
 * Draws a grey track over the whole view, then paints a blue bar from the top down to progress
 * times the height.
 */
package com.zalrevio.module.fishgame.fishview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical line filled from the top by its progress, 0 to 1, over a grey track.
 */
public class VerticalProgressBarView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public VerticalProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#D8DDE3"));
        progressPaint.setColor(Color.parseColor("#4BA5FF"));
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.4 draws a full bar and -0.2 draws none; invalidate schedules the
        // redraw.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // Fills from the top: at progress 0.25 in a 200px-tall view, the bar covers y 0 to 50.
        canvas.drawRect(0, 0, getWidth(), getHeight() * progress, progressPaint);
    }
}
