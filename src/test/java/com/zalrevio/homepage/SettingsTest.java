/*
 * Robolectric tests for the settings tab of the main screen and the screens it opens: the default
 * city choice, the resident notification switch, the about screen's update check, the widget
 * screen and the help list. Settings taps go through tap, which sleeps before each click and
 * settles after it. Confirm dialogs are answered by clickConfirm, which clicks the last Button
 * found in the latest dialog's view tree.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.android2345.repository.api.user.UserAreaManager;
import com.zalrevio.R;
import com.zalrevio.StartScreenAccess;
import com.zalrevio.notification.NotificationHelper;
import com.zalrevio.notification.ResidentNotificationService;
import com.zalrevio.setting.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings tab of the main screen and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BackendTest {

    /**
     * The settings take one tap each half second.
     */
    private static void tap(Activity activity, int id) throws InterruptedException {
        // 550 ms of real time, just over the half second, so a tap that follows another is not
        // dropped.
        Thread.sleep(550);
        activity.findViewById(id).performClick();
        StartScreenAccess.settle();
    }

    /**
     * True when any broadcast the application has sent so far has the given action. Earlier
     * broadcasts are never cleared, so it also counts those sent before the step under test.
     */
    private static boolean broadcastSent(String action) {
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void settingsTabPicksTheDefaultCityAndSwitchesTheNotificationOff() throws Exception {
        serveWeather("202000041", "晴", 20);
        saveCity("202000041", "湖州");
        saveCity("202000042", "衢州");
        Activity main = StartScreenAccess.start();
        // Starting the main screen asks the resident notification service to open.
        assertEquals(NotificationHelper.ACTION_OPEN_RESIDENT, nextStartedService(ResidentNotificationService.class).getAction());

        main.findViewById(R.id.tab_setting).performClick();
        StartScreenAccess.settle();
        assertEquals("湖州", text(main, R.id.notification_city_textview));

        tap(main, R.id.notification_city_layout);
        // Picks row 1 of the city dialog, the second saved city 衢州, and then confirms it. The
        // default city, the row's text and a default_city broadcast must all follow.
        ListView cities = ((com.zalrevio.view.WeatherDialog) ShadowDialog.getLatestDialog()).getContentListView();
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        clickConfirm();
        assertEquals("202000042", UserAreaManager.getInstance().getDefaultCityId());
        assertEquals("衢州", text(main, R.id.notification_city_textview));
        assertTrue(broadcastSent("default_city"));

        // Tapping the notification row stores the setting as off and asks the service to cancel.
        tap(main, R.id.function_resident_notification_layout);
        assertFalse(NotificationHelper.isResidentEnabled());
        assertEquals(NotificationHelper.ACTION_CANCEL_RESIDENT, nextStartedService(ResidentNotificationService.class).getAction());

        // The open broadcast arrives while the setting is off. The click that follows still leaves
        // the setting off and asks for cancel again.
        main.sendBroadcast(new Intent(NotificationHelper.ACTION_OPEN_RESIDENT));
        StartScreenAccess.settle();
        main.findViewById(R.id.resident_notification_weather_switch).performClick();
        assertFalse("the broadcast only moves the switch; the user's toggle runs", NotificationHelper.isResidentEnabled());
        assertEquals(NotificationHelper.ACTION_CANCEL_RESIDENT, nextStartedService(ResidentNotificationService.class).getAction());
    }

    @Test
    public void aboutChecksForAnUpdate() throws Exception {
        serveWeather("202000043", "阴", 15);
        // The update reply says no update is needed. The about screen first shows its checking
        // dialog, then a toast once the check has settled.
        serveFile("weather.example/Api/Update/check/index.json", "{\"needUpdate\":false}");
        saveCity("202000043", "丽水");
        Activity main = StartScreenAccess.start();
        main.findViewById(R.id.tab_setting).performClick();
        StartScreenAccess.settle();

        tap(main, R.id.product_about_layout);
        Intent about = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutScreen = StartScreenAccess.open(AboutUsActivity.class, about);
        aboutScreen.findViewById(R.id.about_us_new_version_update).performClick();
        assertTrue(StartScreenAccess.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("检查更新"));
        StartScreenAccess.settle();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widgetScreenAddsThroughItsTipsThenOpensOnTheSkins() throws Exception {
        serveWeather("202000044", "雨", 12);
        saveCity("202000044", "舟山");
        Activity main = StartScreenAccess.start();
        main.findViewById(R.id.tab_setting).performClick();
        StartScreenAccess.settle();
        // Pinning widgets is marked supported before the widget screen is opened.
        Shadows.shadowOf(android.appwidget.AppWidgetManager.getInstance(main)).setRequestPinAppWidgetSupported(true);

        tap(main, R.id.widget_access);
        Intent widgetIntent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        androidx.fragment.app.FragmentActivity widgets = StartScreenAccess.open(com.zalrevio.widget.WidgetActivity.class, widgetIntent);
        // The first opening starts on page 0, where the add button lives.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) widgets.findViewById(R.id.viewpager)).getCurrentItem());
        widgets.findViewById(R.id.add_widget_button).performClick();
        android.app.Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("40万人已添加桌面看天气，快来加入！",
                ((android.widget.TextView) tips.findViewById(R.id.popup_content_message_title)).getText().toString());
        tips.findViewById(R.id.popup_button_confirm).performClick();
        // Confirming the tips stores WIDGET_ADDED_KEY as true. A second opening of the same intent
        // then starts on page 1 instead of page 0.
        assertTrue(com.zalrevio.utils.PrefUtils.getBoolean(com.zalrevio.widget.WidgetActivity.WIDGET_ADDED_KEY, false));

        androidx.fragment.app.FragmentActivity again = StartScreenAccess.open(com.zalrevio.widget.WidgetActivity.class, widgetIntent);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void helpShowsTheServersQuestionsOrItsOwnGroupOffline() throws Exception {
        // Two questions of different types form two groups, so group 1, child 0 is the second
        // question.
        serveFile("weather.example/Api/Help/list/index.json", "[{\"id\":\"1\",\"type\":\"小组件\",\"question\":\"怎么添加\","
                + "\"answer\":\"长按桌面\"},{\"id\":\"2\",\"type\":\"天气数据\",\"question\":\"多久更新\",\"answer\":\"半小时\"}]");
        Activity help = StartScreenAccess.open(com.zalrevio.setting.UserHelperActivity.class, null);
        StartScreenAccess.settle();
        android.widget.ExpandableListView list = help.findViewById(R.id.list);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("多久更新", ((com.zalrevio.setting.bean.UserHelper) list.getExpandableListAdapter().getChild(1, 0)).getQuestion());

        // The stored update time and cached content are removed before going offline. The help
        // screen then has only its own groups, whose first title is checked.
        com.zalrevio.utils.PrefUtils.remove(com.zalrevio.setting.UserHelperActivity.UPDATE_TIME_KEY);
        com.zalrevio.utils.PrefUtils.remove("user_helper_content");
        goOffline();
        Activity offline = StartScreenAccess.open(com.zalrevio.setting.UserHelperActivity.class, null);
        android.widget.ExpandableListView offlineList = offline.findViewById(R.id.list);
        assertEquals("关于桌面天气小组件", offlineList.getExpandableListAdapter().getGroup(0));
    }

    /**
     * The dialog's confirm button, the last of its buttons.
     */
    private static void clickConfirm() throws InterruptedException {
        // Collects every Button in the latest dialog's decor view and clicks the last one in tree
        // order.
        android.view.ViewGroup root = (android.view.ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.List<android.widget.Button> buttons = new java.util.ArrayList<>();
        collectButtons(root, buttons);
        buttons.get(buttons.size() - 1).performClick();
        StartScreenAccess.settle();
    }

    /**
     * Walks depth-first in child order, so buttons are listed in layout order. A view that is
     * neither a Button nor a ViewGroup is skipped.
     */
    private static void collectButtons(android.view.View view, java.util.List<android.widget.Button> buttons) {
        if (view instanceof android.widget.Button) {
            buttons.add((android.widget.Button) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectButtons(((android.view.ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
