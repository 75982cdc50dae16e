/*
 * Base for tests that run the app against a StandInBackend over a per-test TemporaryFolder;
 * serveFile and serveWeather write the JSON it serves under that folder. Before each test, the
 * backend starts and process-wide singletons and static flags are reset, some by reflection, so
 * that no state leaks from one test into the next. After each test, the main looper is drained,
 * all activities are ended and the backend stops. The other helpers save cities, cut the network,
 * find service starts and read the texts views show.
 */
package com.zalrevio.homepage;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.android2345.repository.api.user.UserRepository;
import com.android2345.repository.db.model.DBMenuArea;
import com.weatherapm.android.RefreshEvent;
import com.zalrevio.R;
import com.zalrevio.midware.advertise.bulletiboard.GeneralContentManager;
import com.zalrevio.midware.advertise.homeRightSideActivity.RightOperationLayout;

import backend.StandInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Tests against the stand-in backend, each with data files of its own.
 */
public abstract class BackendTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        // The rule creates the folder before @Before methods run, so its root already exists here.
        backend = new StandInBackend(folder.getRoot());
        backend.start();
        PageStateManager.getInstance().reset();
        // Each test is a new process for the app's process-wide state too.
        java.lang.reflect.Field requested = GeneralContentManager.class.getDeclaredField("requested");
        requested.setAccessible(true);
        requested.set(GeneralContentManager.getInstance(), false);
        RightOperationLayout.animationPlayed = false;
        RefreshEvent.received = false;
        com.zalrevio.homepage.main.workflow.ProceedMarkInterceptor.setProceeded(false);
        com.weatherapm.android.AppFlags.homePopInfoRequested = false;
        com.zalrevio.homepage.model.AreaModel.getInstance().setCurrentIndex(0);
        com.zalrevio.alarmclock.AlarmUtil.setLockScreenShowing(false);
        // Set back to 0 so that any check comparing against the last click time starts fresh in
        // each test, not from an earlier test's tap.
        java.lang.reflect.Field lastClick = com.zalrevio.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    @After
    public void stopBackend() {
        // Runs what a tap left queued, such as ButterKnife enabling taps again.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        com.zalrevio.StartScreenAccess.endAll();
        backend.stop();
    }

    void serveFile(String path, String json) throws Exception {
        File file = new File(folder.getRoot(), path);
        // Paths are nested, e.g. weather.example/Api/..., so parent directories are created first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The city's live weather, today and tomorrow, and eight hours.
     */
    void serveWeather(String areaId, String condition, int temp) throws Exception {
        // Seconds since the epoch, the unit in which the days15 time field is written.
        long today = System.currentTimeMillis() / 1000;
        StringBuilder hours = new StringBuilder();
        // Eight hourly entries from 10:00 to 17:00, each one degree warmer: a temp of 20 gives 20
        // through 27.
        for (int hour = 0; hour < 8; hour++) {
            hours.append(hour == 0 ? "" : ",").append("{\"timeText\":\"").append(10 + hour).append(":00\",\"icon\":\"w10\",\"temp\":\"")
                    .append(temp + hour).append("\"}");
        }
        // Today has the given condition and high; tomorrow, 86400 seconds later, is 阴 and two
        // degrees lower.
        serveFile("weather.example/Api/AreaWeather/weather/area_id=" + areaId + ".json",
                "{\"cityId\":\"" + areaId + "\",\"sk\":{\"sk_temp\":\"" + temp + "\",\"type\":\"w10\",\"condition\":\""
                + condition + "\"},\"days15\":[" + day(today, condition, temp) + "," + day(today + 86400, "阴", temp - 2)
                + "],\"hourData\":[" + hours + "]}");
    }

    private static String day(long time, String weather, int high) {
        // The night temperature is eight below the high, e.g. 20 gives 12.
        return "{\"time\":\"" + time + "\",\"wholeWea\":\"" + weather + "\",\"dayTemp\":\"" + high
                + "\",\"nightTemp\":\"" + (high - 8) + "\",\"dayImg\":\"w10\",\"nightImg\":\"w10\"}";
    }

    static DBMenuArea saveCity(String areaId, String name) {
        DBMenuArea area = new DBMenuArea(areaId, name, 0);
        UserRepository.getInstance().saveMenuArea(area);
        return area;
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * The next start of the given service, past the starts of others.
     */
    static android.content.Intent nextStartedService(Class<?> service) {
        android.content.Intent intent;
        // Takes started services off the queue one by one, dropping those of other classes;
        // returns null if the queue runs out without a match.
        do {
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !service.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /**
     * The live weather the home page's header shows, e.g. "晴 30°".
     */
    static String shownWeather(Activity activity) {
        // Joins condition and temperature with a space and adds a degree sign.
        return text(activity, R.id.tv_current_weather_text) + " " + text(activity, R.id.tv_current_weather_temp) + "°";
    }
}
