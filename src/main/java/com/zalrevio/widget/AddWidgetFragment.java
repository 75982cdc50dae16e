package com.zalrevio.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalrevio.R;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.view.WidgetTipsDialog;

/**
 * The widget screen's first page: how to add the weather widget, and a button that asks the
 * launcher to place it where the launcher can, after the tips dialog with the count of users.
 */
public class AddWidgetFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_widget, container, false);
        final AppWidgetManager manager = AppWidgetManager.getInstance(getContext());
        View addButton = view.findViewById(R.id.add_widget_button);
        addButton.setVisibility(manager.isRequestPinAppWidgetSupported() ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(v -> new WidgetTipsDialog(getContext()).setOnConfirmListener(dialog -> {
            if (manager.requestPinAppWidget(new ComponentName(getContext(), WeatherWidgetProvider.class), null, null)) {
                PrefUtils.putBoolean(WidgetActivity.WIDGET_ADDED_KEY, true);
            }
        }).show());
        return view;
    }
}
