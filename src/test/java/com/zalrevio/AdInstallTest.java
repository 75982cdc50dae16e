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

    @Test
    public void addedPackageReportsItsKeptInstallUrlsOnce() {
        InstallReportInfo info = new InstallReportInfo();
        info.setPkgName("com.example.game");
        info.setInstallSuccUrl(List.of("http://track.example/install"));
        ObjectCache.put("install_report_infos", new ArrayList<>(List.of(info)));

        // PACKAGE_ADDED is the system's own broadcast, which an app can't send: delivered as the system does.
        new com.zalrevio.advertise.news.AppInstallReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        Intent report = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.example.game", report.getStringExtra("pkg_name"));
        Robolectric.buildService(AdAppDownloadService.class, report).create().startCommand(0, 1);

        assertTrue(((List<?>) ObjectCache.get("install_report_infos")).isEmpty());
    }
}
