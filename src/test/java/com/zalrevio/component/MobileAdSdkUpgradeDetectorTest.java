/*
 * Writes a jar under the app's files directory and calls MobileAdSdkUpgradeDetector.detectUpgrade
 * three times, collecting every MD5 passed to the callback. The expected list holds exactly two
 * digests: one from the first check, none from the unchanged second check, and one after the bytes
 * change.
 */
package com.zalrevio.component;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zalrevio.component.sdkmanager.MobileAdSdkUpgradeDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's jar counts as upgraded on the first check and whenever its MD5 changes.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileAdSdkUpgradeDetectorTest {

    @Test
    public void upgradeIsReportedFirstAndOnlyWhenTheJarChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File jar = new File(app.getFilesDir(), ".mobAds/mobAds.jar");
        jar.getParentFile().mkdirs();
        Files.write(jar.toPath(), new byte[]{1, 2, 3});
        List<String> upgrades = new ArrayList<>();

        MobileAdSdkUpgradeDetector.detectUpgrade(app, upgrades::add);
        // The bytes are the same as before, so this call must add nothing to the list.
        MobileAdSdkUpgradeDetector.detectUpgrade(app, upgrades::add);
        Files.write(jar.toPath(), new byte[]{4});
        MobileAdSdkUpgradeDetector.detectUpgrade(app, upgrades::add);

        // Order matters: the digest of the first contents comes before the digest of the rewritten
        // contents.
        assertEquals(List.of("5289df737df57326fcdd22597afb1fac", "ecedfba9278505929301721639369d81"), upgrades);
    }
}
