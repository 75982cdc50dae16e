/*
 * Checks that a second onCreate of WeatherApplication runs its start steps. OkGo is bound to the
 * app, the version and first-start time are recorded, the old notification preference is migrated
 * and the root directory is set. It also checks that the launcher intent opens NewMainActivity
 * showing its main fragment and the app name.
 */
package com.zalrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @org.junit.After
    public void endScreens() {
        StartScreen.endAll();
    }

    @Test
    public void startStepsRunAndLauncherShows() throws Exception {
        WeatherApplication app = WeatherApplication.getInstance();
        assertNotNull(app);
        assertEquals(app, OkGo.getInstance().getContext());

        // A second start finds the old notification setting and the version already recorded.
        PrefUtils.putString("notification", "no");
        // The loop below waits up to 15 seconds, in 100 ms steps, for CURRENT_VERSION_APP to be
        // written.
        app.onCreate();
        long deadline = System.currentTimeMillis() + 15000;
        while (PrefUtils.getString("CURRENT_VERSION_APP").isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertEquals("1.0", PrefUtils.getString("CURRENT_VERSION_APP"));
        assertTrue(PrefUtils.getLong("CURRENT_VERSION_APP_FIRST_START", 0L) > 0);
        // The stored "no" becomes notification_master false, and the old key reads back as an
        // empty string.
        assertFalse(PrefUtils.getBoolean("notification_master", true));
        assertEquals("", PrefUtils.getString("notification"));
        assertTrue(WeatherApplication.rootDir.endsWith("weather2345"));

        // A null class name opens the launcher intent; startActivity also agrees to the privacy
        // dialog and grants each permission asked for.
        Activity launcher = StartScreen.startActivity(null, null);
        assertTrue(launcher instanceof NewMainActivity);
        assertTrue(((NewMainActivity) launcher).isShowingMainFrag());
        assertTrue(StartScreen.shownTexts(launcher.getWindow().getDecorView())
                .contains(RuntimeEnvironment.getApplication().getString(R.string.app_name)));
    }
}
