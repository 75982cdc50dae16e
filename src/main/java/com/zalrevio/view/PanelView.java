/*
 * Draws the AQI gauge: a faint 270° track starting at 135°, a white arc over it in proportion to
 * the value, the number in the middle and the standard's text below. Both setters store the value
 * and invalidate, so onDraw repaints.
 */
package com.zalrevio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The AQI dial: an arc filled by the value (out of 500), the value in its middle and the standard
 * it is on below.
 */
public class PanelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String aqiCountry = "";
    private int aqiNum;

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAqiCountry(String aqiCountry) {
        this.aqiCountry = aqiCountry;
        invalidate();
    }

    public void setAqiNumText(int aqiNum) {
        this.aqiNum = aqiNum;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a sixteenth of the width, and the arc's bounds are inset by it.
        float stroke = getWidth() / 16f;
        RectF arc = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x66FFFFFF);
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(Color.WHITE);
        // Values are capped at 500: 250 sweeps 135°, and anything from 500 up sweeps the full
        // 270°.
        canvas.drawArc(arc, 135, 270 * Math.min(aqiNum, 500) / 500f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text sizes follow the height: the number is a quarter of it and the standard's line a
        // tenth.
        paint.setTextSize(getHeight() / 4f);
        canvas.drawText(String.valueOf(aqiNum), getWidth() / 2f, getHeight() / 2f, paint);
        paint.setTextSize(getHeight() / 10f);
        canvas.drawText(aqiCountry, getWidth() / 2f, getHeight() * 0.7f, paint);
    }
}
