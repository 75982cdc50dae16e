package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.homepage.bean.AreaWeatherInfo;

/**
 * The AQI share card as it is shared: the city, its AQI on the chosen standard, the tip and the
 * date, with the app's logo.
 */
public class ShareAqiOutView extends LinearLayout {

    public ShareAqiOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_share_aqi_out, this);
    }

    public void setData(AreaWeatherInfo info, boolean usaMode, String tip, String date) {
        int aqi = usaMode ? info.getUsaAqi().getAqiValue() : info.getAqi().getAqiValue();
        ((TextView) findViewById(R.id.tv_share_aqi_out_city)).setText(info.getCityName());
        ((TextView) findViewById(R.id.tv_share_aqi_out_value)).setText("AQI " + aqi);
        ((TextView) findViewById(R.id.tv_share_aqi_out_tip)).setText(tip);
        ((TextView) findViewById(R.id.tv_share_aqi_out_date)).setText(date);
    }
}
