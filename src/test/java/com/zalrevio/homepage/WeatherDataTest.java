package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.android2345.repository.api.user.UserRepository;
import com.android2345.repository.db.model.DBMenuArea;
import com.android2345.repository.db.model.LocationData;
import com.zalrevio.R;
import com.zalrevio.StartScreenAccess;
import com.zalrevio.WeatherApplication;
import com.zalrevio.homepage.model.AreaWeatherCache;

import backend.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Cities and their weather, from the stand-in backend through the caches to the home screen's
 * title and page-state bar.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new StandInBackend(folder.getRoot());
        backend.start();
        PageStateManager.getInstance().reset();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The city's live weather, today and tomorrow.
     */
    static void serveWeather(File root, String areaId, String condition, int temp) throws Exception {
        File file = new File(root, "weather.example/Api/AreaWeather/weather/area_id=" + areaId + ".json");
        file.getParentFile().mkdirs();
        long today = System.currentTimeMillis() / 1000;
        StringBuilder hours = new StringBuilder();
        for (int hour = 0; hour < 8; hour++) {
            hours.append(hour == 0 ? "" : ",").append("{\"timeText\":\"").append(10 + hour).append(":00\",\"icon\":\"w10\",\"temp\":\"")
                    .append(temp + hour).append("\"}");
        }
        String json = "{\"cityId\":\"" + areaId + "\",\"sk\":{\"sk_temp\":\"" + temp + "\",\"type\":\"w10\",\"condition\":\""
                + condition + "\"},\"days15\":[" + day(today, condition, temp) + "," + day(today + 86400, "阴", temp - 2)
                + "],\"hourData\":[" + hours + "]}";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static String day(long time, String weather, int high) {
        return "{\"time\":\"" + time + "\",\"wholeWea\":\"" + weather + "\",\"dayTemp\":\"" + high
                + "\",\"nightTemp\":\"" + (high - 8) + "\",\"dayImg\":\"w10\",\"nightImg\":\"w10\"}";
    }

    private void serveWeather(String areaId, String condition, int temp) throws Exception {
        serveWeather(folder.getRoot(), areaId, condition, temp);
    }

    /**
     * The live weather the home page's header shows, e.g. "晴 30°".
     */
    static String shownWeather(Activity activity) {
        return text(activity, R.id.tv_current_weather_text) + " " + text(activity, R.id.tv_current_weather_temp) + "°";
    }

    private static DBMenuArea saveCity(String areaId, String name) {
        DBMenuArea area = new DBMenuArea(areaId, name, 0);
        UserRepository.getInstance().saveMenuArea(area);
        return area;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void weatherFetchedOnceShowsAgainFromTheCacheOffline() throws Exception {
        serveWeather("201000001", "晴", 30);
        DBMenuArea area = saveCity("201000001", "杭州");

        Activity online = StartScreenAccess.start();
        assertEquals("杭州", text(online, R.id.tv_title));
        assertEquals("晴 30°", shownWeather(online));
        assertEquals(string(R.string.page_state_success), text(online, R.id.tv_main_frag_page_state));
        assertTrue(WeatherApplication.getWeatherDataStore().getWeatherJson("201000001").contains("\"sk_temp\":\"30\""));
        assertEquals("30", AreaWeatherCache.getInstance().getAreaWeather(area).getSk().getSk_temp());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        Activity offline = StartScreenAccess.start();
        assertEquals("晴 30°", shownWeather(offline));
        assertEquals(string(R.string.page_state_no_net), text(offline, R.id.tv_main_frag_page_state));
    }

    @Test
    public void backendErrorLeavesTheFailedState() throws Exception {
        saveCity("201000002", "宁波");

        Activity activity = StartScreenAccess.start();
        assertEquals(string(R.string.page_state_fail_other), text(activity, R.id.tv_main_frag_page_state));
        assertEquals(string(R.string.no_data_message), text(activity, R.id.have_no_net_msg));
    }

    @Test
    public void locatedCityReplacesTheLastOneOnlyWithPermission() throws Exception {
        serveWeather("201000004", "晴", 12);
        serveWeather("201000005", "雪", -3);
        UserRepository.getInstance().saveMenuArea(new DBMenuArea(new LocationData("201000004", "旧城")));
        System.setProperty("locate.area", "201000005:新城");
        try {
            Activity denied = StartScreenAccess.start();
            assertEquals("旧城", text(denied, R.id.tv_title));
            assertEquals("晴 12°", shownWeather(denied));
            assertEquals(string(R.string.page_state_no_location_permission), text(denied, R.id.tv_main_frag_page_state));

            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            PageStateManager.getInstance().clearRefreshed("201000004");
            Activity located = StartScreenAccess.start();
            assertEquals("新城", text(located, R.id.tv_title));
            assertEquals("雪 -3°", shownWeather(located));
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

        serveWeather("201000003", "雨", 25);
        Activity fresh = StartScreenAccess.start();
        assertEquals("阴 20°", shownWeather(fresh));

        AreaWeatherCache.getInstance().getAreaWeather(area).setDataVersion(System.currentTimeMillis() - 20 * 60 * 1000L);
        Activity stale = StartScreenAccess.start();
        assertEquals("雨 25°", shownWeather(stale));
    }
}
