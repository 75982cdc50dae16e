/*
 * Places a weather widget through the shadow of AppWidgetManager and runs WidgetService by hand.
 * The start request from the provider's enable is caught with nextStartedService and given to a
 * service built by Robolectric. The later start request from the refresh button goes to that same
 * controller. After each command, settle runs the pending work before the widget's views are read
 * back.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.zalrevio.R;
import com.zalrevio.StartScreenAccess;
import com.zalrevio.services.WidgetService;
import com.zalrevio.widget.WeatherWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/**
 * The home-screen weather widget and the service that keeps it current.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest extends BackendTest {

    @Test
    public void placedWidgetShowsTheCityWeatherAndItsRefresh() throws Exception {
        serveWeather("202000031", "晴", 28);
        saveCity("202000031", "嘉兴");
        StartScreenAccess.start();

        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // Creating the widget triggers the provider, which asks to start WidgetService with the
        // on-enable fromKey checked below.
        int widgetId = Shadows.shadowOf(manager).createWidget(WeatherWidgetProvider.class, R.layout.widget_weather);
        Intent enable = nextStartedService(WidgetService.class);
        assertEquals(WidgetService.STARTSERVICE_WIDGET_ONENABLE, enable.getStringExtra("fromKey"));
        // startCommand takes flags 0 and start id 1. The refresh later uses start id 2 on the same
        // service.
        ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class, enable).create().startCommand(0, 1);
        StartScreenAccess.settle();
        View widget = Shadows.shadowOf(manager).getViewFor(widgetId);
        assertEquals("嘉兴", text(widget, R.id.widget_city));
        // The date must be four-digit year, month and day followed by a weekday. The full text is
        // the failure message.
        assertTrue(text(widget, R.id.widget_date), text(widget, R.id.widget_date).matches("\\d{4}-\\d{2}-\\d{2} 星期[一二三四五六日]"));
        assertEquals("28°", text(widget, R.id.widget_temp));
        // In both expected ranges the low is 8 below the served temperature: 28 gives 20~28 and 30
        // gives 22~30.
        assertEquals("晴 20~28°", text(widget, R.id.widget_weather));

        serveWeather("202000031", "多云", 30);
        // The click only requests a service start. The next line takes that intent and runs it.
        Shadows.shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_refresh).performClick();
        service.withIntent(nextStartedService(WidgetService.class)).startCommand(0, 2);
        StartScreenAccess.settle();
        // The widget view is fetched again so the checks read what the latest update applied, not
        // the earlier view.
        widget = Shadows.shadowOf(manager).getViewFor(widgetId);
        assertEquals("30°", text(widget, R.id.widget_temp));
        assertEquals("多云 22~30°", text(widget, R.id.widget_weather));
    }

    /**
     * Any id whose view is not a TextView fails with a ClassCastException.
     */
    private static String text(View widget, int id) {
        return ((android.widget.TextView) widget.findViewById(id)).getText().toString();
    }
}
