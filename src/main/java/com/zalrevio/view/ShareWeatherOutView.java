/*
 * Fills a share card inflated from its own layout: the constructor builds the views, and setData
 * then writes the city and the given texts into them.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.homepage.bean.AreaWeatherInfo;

/**
 * The weather share card as it is shared: the city, the day's temperatures, date, reminder and
 * verse, with the app's logo.
 */
public class ShareWeatherOutView extends LinearLayout {

    public ShareWeatherOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout with this view as parent, so the text views setData looks up are its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_share_weather_out, this);
    }

    /**
     * Each call looks the views up by id again; info must not be null, since its city name is read
     * first.
     */
    public void setData(AreaWeatherInfo info, String temp, int dayIndex, String remind, String date, String verse) {
        ((TextView) findViewById(R.id.tv_share_out_city)).setText(info.getCityName());
        ((TextView) findViewById(R.id.tv_share_out_temp)).setText(temp);
        ((TextView) findViewById(R.id.tv_share_out_date)).setText(date);
        ((TextView) findViewById(R.id.tv_share_out_remind)).setText(remind);
        ((TextView) findViewById(R.id.tv_share_out_weather_verse)).setText(verse);
    }
}
