/*
 * Checks how a city's weather moves from the backend through the weather store and
 * AreaWeatherCache to the home screen's title, weather text and page-state bar. In each test,
 * saveCity stores a city and serveWeather sets what the backend answers for that id.
 * StartScreenAccess.start then opens the home screen, and the test reads its views. Tests that
 * start the screen twice depend on what the first start left in the caches and in
 * PageStateManager.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.android2345.repository.api.user.UserRepository;
import com.android2345.repository.db.model.DBMenuArea;
import com.android2345.repository.db.model.LocationData;
import com.zalrevio.R;
import com.zalrevio.StartScreenAccess;
import com.zalrevio.WeatherApplication;
import com.zalrevio.homepage.model.AreaWeatherCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


/**
 * Cities and their weather, from the stand-in backend through the caches to the home screen's
 * title and page-state bar.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest extends BackendTest {

    @Test
    public void weatherFetchedOnceShowsAgainFromTheCacheOffline() throws Exception {
        // The weather is served before the city is saved and the screen is started, so the first
        // load already finds data for this id.
        serveWeather("201000001", "晴", 30);
        DBMenuArea area = saveCity("201000001", "杭州");

        Activity online = StartScreenAccess.start();
        assertEquals("杭州", text(online, R.id.tv_title));
        assertEquals("晴 30°", shownWeather(online));
        assertEquals(string(R.string.page_state_success), text(online, R.id.tv_main_frag_page_state));
        // Both layers are checked: the raw JSON kept in the weather store under the city id, and
        // the parsed copy in AreaWeatherCache, which must hold the same temperature of 30.
        assertTrue(WeatherApplication.getWeatherDataStore().getWeatherJson("201000001").contains("\"sk_temp\":\"30\""));
        assertEquals("30", AreaWeatherCache.getInstance().getAreaWeather(area).getSk().getSk_temp());

        // After goOffline the second start can only show cached data, and the bar must report no
        // network rather than a failure.
        goOffline();
        Activity offline = StartScreenAccess.start();
        assertEquals("晴 30°", shownWeather(offline));
        assertEquals(string(R.string.page_state_no_net), text(offline, R.id.tv_main_frag_page_state));
    }

    @Test
    public void backendErrorLeavesTheFailedStateUntilARetry() throws Exception {
        // No weather is served for this id, so the first load gets nothing back and the page falls
        // into the general-failure state with the no-data view.
        saveCity("201000002", "宁波");

        Activity activity = StartScreenAccess.start();
        assertEquals(string(R.string.page_state_fail_other), text(activity, R.id.tv_main_frag_page_state));
        assertEquals(string(R.string.no_data_message), text(activity, R.id.have_no_net_msg));
        View noData = activity.findViewById(R.id.pager_no_data_suggest);
        assertEquals(View.VISIBLE, noData.getVisibility());

        // The backend answers only from here on, so the failed state must persist until the retry
        // click. settle lets the resulting work finish before the checks.
        serveWeather("201000002", "小雨", 9);
        activity.findViewById(R.id.have_no_net_retry).performClick();
        StartScreenAccess.settle();
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals("小雨 9°", shownWeather(activity));
        assertEquals(string(R.string.page_state_success), text(activity, R.id.tv_main_frag_page_state));
    }

    @Test
    public void locatedCityReplacesTheLastOneOnlyWithPermission() throws Exception {
        serveWeather("201000004", "晴", 12);
        serveWeather("201000005", "雪", -3);
        UserRepository.getInstance().saveMenuArea(new DBMenuArea(new LocationData("201000004", "旧城")));
        // locate.area gives the located city as "id:name". It is cleared in finally so that later
        // tests never see it.
        System.setProperty("locate.area", "201000005:新城");
        try {
            // The location permission is not granted yet, so the saved city stays on screen and
            // the bar reports the missing permission.
            Activity denied = StartScreenAccess.start();
            assertEquals("旧城", text(denied, R.id.tv_title));
            assertEquals("晴 12°", shownWeather(denied));
            assertEquals(string(R.string.page_state_no_location_permission), text(denied, R.id.tv_main_frag_page_state));

            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // The second start runs in the same process, so the old city's entry left in
            // PageStateManager by the first start is cleared first.
            PageStateManager.getInstance().clearRefreshed("201000004");
            Activity located = StartScreenAccess.start();
            assertEquals("新城", text(located, R.id.tv_title));
            assertEquals("雪 -3°", shownWeather(located));
            // Exactly one saved area remains, so the located city replaced the old one instead of
            // being added beside it.
            assertEquals(1, UserRepository.getInstance().loadAllMenuAreas(true).size());
        } finally {
            System.clearProperty("locate.area");
        }
    }

    @Test
    public void onlyAStaleCacheIsRefreshed() throws Exception {
        serveWeather("201000003", "阴", 20);
        DBMenuArea area = saveCity("201000003", "苏州");
        StartScreenAccess.start();

        // The backend changes right after a load. A start that comes within milliseconds must
        // still show the cached 阴 20°.
        serveWeather("201000003", "雨", 25);
        Activity fresh = StartScreenAccess.start();
        assertEquals("阴 20°", shownWeather(fresh));

        // The cache's data version is moved back 20 × 60 × 1000 = 1,200,000 ms. This makes it
        // stale, so the next start fetches 雨 25°, and it shows that the refresh window lies under
        // twenty minutes.
        AreaWeatherCache.getInstance().getAreaWeather(area).setDataVersion(System.currentTimeMillis() - 20 * 60 * 1000L);
        Activity stale = StartScreenAccess.start();
        assertEquals("雨 25°", shownWeather(stale));
    }
}
