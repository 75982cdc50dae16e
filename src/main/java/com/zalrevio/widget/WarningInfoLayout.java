package com.zalrevio.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.Waring;

import java.util.List;

/**
 * The city's weather warnings in the header; a tap opens homepage/WaringActivity at that warning.
 */
public class WarningInfoLayout extends LinearLayout {

    public WarningInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setWarning(AreaWeatherInfo info, DBMenuArea area) {
        removeAllViews();
        List<Waring> warnings = info == null ? null : info.getAlertMultiterm();
        if (warnings == null || warnings.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < warnings.size(); i++) {
            final int index = i;
            TextView chip = new TextView(getContext());
            chip.setText(warnings.get(i).getTitle());
            chip.setTextColor(getResources().getColor(R.color.white));
            chip.setBackgroundResource(R.drawable.warning_chip);
            int padding = getResources().getDimensionPixelSize(R.dimen.chip_padding);
            chip.setPadding(padding, padding / 2, padding, padding / 2);
            chip.setOnClickListener(v -> getContext().startActivity(new Intent()
                    .setClassName(getContext(), "com.zalrevio.homepage.WaringActivity")
                    .putExtra("warning_index", index)));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            addView(chip, params);
        }
    }
}
