/*
 * Each setWarning call rebuilds a horizontal row of tappable warning chips, and hides the row when
 * there are no warnings. A chip, and the disaster alert's detail button, open the warning screen
 * with the warning's position and the city. When the given city is the base area from AreaModel,
 * the first warning whose area-and-title key DisasterCooldownCache allows is shown in a dialog.
 * That key is marked as shown. The dialog is held in a field so that a call while it still shows
 * adds no second one.
 */
package com.zalrevio.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.db.AreaStore;
import com.zalrevio.homepage.WaringActivity;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.Waring;
import com.zalrevio.homepage.DisasterCooldownCache;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.view.WeatherDialog;

import java.util.List;

/**
 * The city's weather warnings in the header; a tap opens homepage/WaringActivity at that warning. A
 * warning of the home city pops up as a disaster alert, once in three days.
 */
public class WarningInfoLayout extends LinearLayout {

    /**
     * The last alert built, checked with isShowing so a later setWarning can't stack a second
     * dialog over it.
     */
    private WeatherDialog disasterAlert;

    public WarningInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setWarning(AreaWeatherInfo info, DBMenuArea area) {
        // Old chips go first, so repeated calls replace the row rather than add to it.
        removeAllViews();
        List<Waring> warnings = info == null ? null : info.getAlertMultiterm();
        if (warnings == null || warnings.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < warnings.size(); i++) {
            // index is the warning's position in the list, which openWarning passes on as
            // warning_index.
            final int index = i;
            TextView chip = new TextView(getContext());
            chip.setText(warnings.get(i).getTitle());
            chip.setTextColor(getResources().getColor(R.color.white));
            chip.setBackgroundResource(R.drawable.warning_chip);
            // Vertical padding is half the horizontal one, and the same size is the gap after each
            // chip.
            int padding = getResources().getDimensionPixelSize(R.dimen.chip_padding);
            chip.setPadding(padding, padding / 2, padding, padding / 2);
            chip.setOnClickListener(v -> openWarning(index, area));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            addView(chip, params);
        }
        showDisasterAlert(warnings, area);
    }

    private void openWarning(int index, DBMenuArea area) {
        getContext().startActivity(new Intent(getContext(), WaringActivity.class)
                .putExtra("warning_index", index)
                .putExtra("area", AreaStore.toMenuCity(area)));
    }

    /**
     * The home city's first warning not shown in the last three days, unless an alert still shows.
     */
    private void showDisasterAlert(List<Waring> warnings, DBMenuArea area) {
        DBMenuArea home = AreaModel.getInstance().getBaseArea();
        // Only the base area pops alerts, matched by area id, and an alert that still shows blocks
        // the rest.
        if (area == null || home == null || !home.getAreaId().equals(area.getAreaId())
                || disasterAlert != null && disasterAlert.isShowing()) {
            return;
        }
        // Expired cooldown entries are dropped before any key is checked.
        DisasterCooldownCache.clearExpired();
        for (int i = 0; i < warnings.size(); i++) {
            // The key joins area id and title, e.g. area 101 with title Storm gives 101_Storm, so
            // the same title in another city has its own cooldown.
            String key = area.getAreaId() + "_" + warnings.get(i).getTitle();
            if (DisasterCooldownCache.isAllowed(key)) {
                // Marked before showing, and the loop returns after the first allowed warning, so
                // at most one alert is shown per call.
                DisasterCooldownCache.markShown(key);
                final int index = i;
                disasterAlert = WeatherDialog.getNormalDialog(getContext(), warnings.get(i).getTitle(), warnings.get(i).getDesc(),
                        getContext().getString(R.string.disaster_alert_detail), getContext().getString(R.string.dialog_got_it),
                        dialog -> openWarning(index, area));
                disasterAlert.show();
                return;
            }
        }
    }
}
