/*
 * Holds, for each activity, a guide text per city id and a live flag saying whether the guide may
 * still show, backed by a stored preference; loading a city republishes the flag, and onGuideShown
 * stores it so every later load publishes false.
 */
package com.zalrevio.homepage.voiceguide;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.android2345.core.utils.ActivityUtils;
import com.android2345.repository.db.model.DBMenuArea;
import com.weatherapm.android.ActivityProvider;
import com.zalrevio.R;
import com.zalrevio.utils.PrefUtils;

import java.util.HashMap;

/**
 * The voice-broadcast guide: offered once, for the cities loaded into it.
 */
public class WeatherVoiceGuideViewModel extends ViewModel {

    private static final String KEY_SHOWN = "voice_guide_shown";

    private final MutableLiveData<Boolean> guideEnable = new MutableLiveData<>();
    private final HashMap<String, String> guideMap = new HashMap<>();

    /**
     * Null when the activity is not alive.
     */
    public static WeatherVoiceGuideViewModel get(Activity activity) {
        if (ActivityUtils.isAlive(activity)) {
            // The cast throws ClassCastException for a living activity that is not a
            // FragmentActivity; the activity scope gives one instance per activity.
            return ViewModelProviders.of((FragmentActivity) activity).get(WeatherVoiceGuideViewModel.class);
        }
        return null;
    }

    public MutableLiveData<Boolean> getGuideEnable() {
        return guideEnable;
    }

    public boolean isGuideEnabled() {
        return !PrefUtils.getBoolean(KEY_SHOWN, false);
    }

    public void loadGuideData(DBMenuArea area) {
        if (area != null) {
            // A second load for the same city id replaces its text; a null area only republishes
            // the flag.
            guideMap.put(area.getAreaId(), ActivityProvider.getContext().getString(R.string.voice_guide, area.getAreaName()));
        }
        // setValue, here and in onGuideShown, must run on the main thread, as LiveData requires.
        guideEnable.setValue(isGuideEnabled());
    }

    public HashMap<String, String> getGuideMap() {
        return guideMap;
    }

    public void onGuideShown() {
        PrefUtils.putBoolean(KEY_SHOWN, true);
        guideEnable.setValue(false);
    }
}
