/*
 * Robolectric tests of install reporting for ad apps. The first runs a download through
 * AdAppDownloadService against a local backend serving a copied APK and waits for the download
 * success preference. It then delivers PACKAGE_ADDED and expects an install statistic in the
 * MobclickAgent log. The second stores an InstallReportInfo in ObjectCache and delivers
 * PACKAGE_ADDED for its package. It runs the service that the receiver starts and expects the
 * stored list to end up empty.
 */
package com.zalrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.android2345.core.repository.cache.ObjectCache;
import com.zalrevio.advertise.news.AdAppDownloadService;
import com.zalrevio.advertise.news.InstallReportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad app's install, reported once its package is added.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInstallTest {

    /**
     * A new directory for each test, used as the backend's data root.
     */
    @org.junit.Rule
    public org.junit.rules.TemporaryFolder folder = new org.junit.rules.TemporaryFolder();

    @Test
    public void finishedAdDownloadsInstallReportsItsStatistic() throws Exception {
        // The build's own resource package is an APK that the package manager reads: com.zalrevio.
        java.io.File apk = new java.io.File(folder.getRoot(), "apk.example/game.apk/index.json");
        apk.getParentFile().mkdirs();
        java.nio.file.Files.copy(new java.io.File("target/resources.ap_").toPath(), apk.toPath());
        backend.StandInBackend backend = new backend.StandInBackend(folder.getRoot());
        backend.start();
        com.zalrevio.advertise.ifly.IFLYAdDataRef ad = new com.zalrevio.advertise.ifly.IFLYAdDataRef();
        ad.setTitle("消消乐");
        ad.setLanding_url("http://apk.example/game.apk");
        Robolectric.buildService(AdAppDownloadService.class, new Intent().putExtra("ifly_ad_data", ad)).create().startCommand(0, 1);
        // At most 50 settle rounds, each up to about ten seconds, stopping once the service has
        // stored a download success name.
        for (int i = 0; i < 50 && com.zalrevio.utils.PrefUtils.getString("statistic_name_last_download_success").isEmpty(); i++) {
            StartScreen.settle();
        }
        backend.stop();

        new com.zalrevio.advertise.news.AppInstallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.zalrevio")));
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(item -> item.msg.contains("消消乐_安装成功")));
    }

    @Test
    public void addedPackageReportsItsKeptInstallUrlsOnce() {
        InstallReportInfo info = new InstallReportInfo();
        info.setPkgName("com.example.game");
        info.setInstallSuccUrl(List.of("http://track.example/install"));
        // A mutable list is stored, since the test expects the service to remove the entry from
        // it.
        ObjectCache.put("install_report_infos", new ArrayList<>(List.of(info)));

        // PACKAGE_ADDED is the system's own broadcast, which an app can't send: delivered as the system does.
        new com.zalrevio.advertise.news.AppInstallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // Robolectric records services started through the application without running them, so
        // the recorded intent is run by hand below.
        Intent report = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.example.game", report.getStringExtra("pkg_name"));
        Robolectric.buildService(AdAppDownloadService.class, report).create().startCommand(0, 1);

        // An empty list after one run shows the kept URLs were reported and their entry dropped.
        assertTrue(((List<?>) ObjectCache.get("install_report_infos")).isEmpty());
    }
}
