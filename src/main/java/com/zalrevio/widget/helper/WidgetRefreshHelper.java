package com.zalrevio.widget.helper;

import com.android2345.repository.db.model.DBMenuArea;
import com.weatherapm.android.WidgetAreaHelper;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.midware.voiceplay.VoicePlayer;

/**
 * The widgets' buttons: a click position names the widget (2 the 4*2, 4 the 4*4), whose city is the
 * widget city.
 */
public class WidgetRefreshHelper {

    public static String getCityIdByPosition(int position) {
        if (position != 2 && position != 4) {
            return null;
        }
        DBMenuArea area = WidgetAreaHelper.getWidgetArea();
        return area == null ? null : area.getAreaId();
    }

    public static void playVoice(String cityId) {
        VoicePlayer.playCityWeather(AreaModel.getInstance().findMenuArea(cityId), "widget");
    }
}
