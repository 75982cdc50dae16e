/*
 * A vertical card with a fixed title line and a description line filled from a DTOFortyWeather.
 * The click listener goes on the whole card, not on either line.
 */
package com.zalrevio.module.weather.fortydays.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;

/**
 * The entry to the 40 days: its trend in one line.
 */
public class FortyWeatherEntryView extends LinearLayout {

    /**
     * The only child that changes after construction. The title is set once and no reference to it
     * is kept.
     */
    private final TextView descView;

    public FortyWeatherEntryView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.card_padding);
        setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(R.string.forty_days_title);
        title.setTextColor(getResources().getColor(R.color.text_primary));
        addView(title);
        descView = new TextView(context);
        descView.setTextColor(getResources().getColor(R.color.text_secondary));
        addView(descView);
    }

    /**
     * Sets the view's own click listener, so the tap target is the whole card, padding included.
     */
    public void setClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * A null DTO clears the line to an empty string instead of keeping the previous text. A DTO
     * whose desc is null passes null, which TextView also shows as empty.
     */
    public void setData(DTOFortyWeather fortyWeather) {
        descView.setText(fortyWeather == null ? "" : fortyWeather.getDesc());
    }
}
