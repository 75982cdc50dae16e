/*
 * Downloads the apps that ads promote and sends each ad's tracking URLs when a download starts,
 * when it finishes, when install starts and after install. Each start intent does one of two jobs:
 * it carries an ad to begin a download, or it carries an install-success flag and package name,
 * which AppInstallReceiver sends. The ads being downloaded are kept in memory, and the service
 * stops itself once that list empties. Pending install-success URLs, keyed by package name, are
 * saved in ObjectCache under "install_report_infos", so they outlive the service between a
 * download and the later install.
 */
package com.zalrevio.advertise.news;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;
import com.zalrevio.WeatherApplication;
import com.zalrevio.advertise.ifly.AdTrackingUtils;
import com.zalrevio.advertise.ifly.IFLYAdDataRef;
import com.zalrevio.homepage.bean.AppInfoEntity;
import com.zalrevio.http.callback.ApkDownloadListener;
import com.zalrevio.utils.ApkDownloader;
import com.zalrevio.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//广告应用下载Service
public class AdAppDownloadService extends Service {

    /**
     * Ads with a download in progress; duplicates are judged by IFLYAdDataRef's equals, through
     * contains and remove.
     */
    private List<IFLYAdDataRef> adDataList;//保存广告数据
    /**
     * Holds at most one entry per package name, because recordInstallReport drops older entries
     * for the same package before it adds a new one.
     */
    private List<InstallReportInfo> installReportInfos;//保存安装后上报数据

    @Override
    public void onCreate() {
        super.onCreate();
        adDataList = new ArrayList<>();
        // Restores the reports saved by saveInstallReports; when nothing is stored yet the cache
        // yields null, which the next lines replace with an empty list.
        installReportInfos = (List<InstallReportInfo>) com.android2345.core.repository.cache.ObjectCache.get("install_report_infos");
        if(null == installReportInfos) {
            installReportInfos = new ArrayList<>();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent, and then there is no work to do.
        if (null == intent) return 0;//异常判断
        boolean installSuccess = intent.getBooleanExtra("install_success", false);
        if(installSuccess) { //安装成功后的 intent
            String pkgName = intent.getStringExtra("pkg_name");
            if(TextUtils.isEmpty(pkgName)) {
                stopSelf();
            } else {
                // Does nothing if no saved entry matches the package, for example an app the user
                // installed by other means.
                reportInstallSuccess(pkgName);
                // Nothing left to download: the report was the service's last work.
                if (adDataList.isEmpty()) {
                    stopSelf();
                }
            }
        } else { //开始下载时的 intent
            IFLYAdDataRef adData = (IFLYAdDataRef) intent.getSerializableExtra("ifly_ad_data");
            // A repeated ad falls through to the final return, so a second download of the same ad
            // never starts.
            if (null != adData && !adDataList.contains(adData)) {
                this.adDataList.add(adData);
                String fileName = adData.getTitle();
                String fileUrl = adData.getLanding_url();
                //文件名或者文件地址为空
                if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileUrl)) {
                    // The ad was added just above, so it has to be taken out again; if it was the
                    // only ad, this also stops the service.
                    removeAdData(adData);
                    return 0;
                }
                //创建与下载应用相关联的实体类
                AppInfoEntity appInfoEntity = new AppInfoEntity();
                //设置文件名称后缀为 .apk
                appInfoEntity.setFileName(fileName + ".apk");
                //设置文件下载url
                appInfoEntity.setUrl(fileUrl);
                //设置应用名称
                appInfoEntity.setName(fileName);
                appInfoEntity.setStatisticName(fileName);

                //构建应用下载监听器并传递当前广告数据
                AdDownloadListener mAppDownloadListener = new AdDownloadListener(WeatherApplication.getInstance(), appInfoEntity.getUrl(), appInfoEntity, adData);

                //开始下载应用
                ApkDownloader.download(WeatherApplication.getInstance(), appInfoEntity, mAppDownloadListener);

                // Only a download that actually starts returns the superclass's value; every other
                // path returns 0.
                return super.onStartCommand(intent, flags, startId);
            }
        }
        return 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Ignores a call with an empty package or no URLs. Otherwise it removes every existing entry
     * for the package, appends a fresh one and saves the whole list; for example, [a, b, a]
     * recording a becomes [b, a(new)].
     */
    private void recordInstallReport(String packageName, List<String> insUrls) {
        if(TextUtils.isEmpty(packageName) || null == insUrls || insUrls.size() == 0) {
            return;
        }
        Iterator<InstallReportInfo> iterator = installReportInfos.iterator();
        while (iterator.hasNext()) {
            if(packageName.equals(iterator.next().getPkgName())) {
                iterator.remove();
            }
        }
        InstallReportInfo newInfo = new InstallReportInfo();
        newInfo.setPkgName(packageName);
        newInfo.setInstallSuccUrl(insUrls);
        installReportInfos.add(newInfo);
        saveInstallReports();
    }

    /**
     * Writes the same list object back under the key that onCreate reads, so every change to
     * installReportInfos needs this call to persist.
     */
    private void saveInstallReports() {
        com.android2345.core.repository.cache.ObjectCache.put("install_report_infos", installReportInfos);
    }

    /**
     * Synchronized because download callbacks can reach it too. When the list is already empty the
     * guard skips it, so stopSelf runs only when this call removes the last ad.
     */
    private synchronized void removeAdData(IFLYAdDataRef adData) {
        if (null != adData && null != adDataList && adDataList.size() != 0) {
            if(adDataList.contains(adData)) {
                adDataList.remove(adData);
            }
            if(adDataList.size() == 0) {
                stopSelf();
            }
        }
    }

    /**
     * One listener per download, bound to the ad whose tracking URLs it reports.
     */
    class AdDownloadListener extends ApkDownloadListener {
        private IFLYAdDataRef adData;
        AdDownloadListener(Context context, Object tag, AppInfoEntity entity, IFLYAdDataRef adDataRef) {
            super(context, tag, entity);
            this.adData = adDataRef;
        }

        @Override
        public void onStart(com.lzy.okgo.model.Progress progress) {
            super.onStart(progress);
            //开始下载时上报
            AdTrackingUtils.sendTrackingUrls(this.getContext(), adData.getInst_downstart_url());
        }

        @Override
        public void onFinish(File file, com.lzy.okgo.model.Progress progress) {
            super.onFinish(file, progress);
            //下载成功上报下载成功及开始安装事件跟踪，并记录安装成功后的上报地址
            AdTrackingUtils.reportTrackingUrls(this.getContext(), adData.getInst_downsucc_url());
            AdTrackingUtils.reportTrackingUrls(this.getContext(), adData.getInst_installstart_url());

            // The package name is read from the downloaded APK itself; if it comes back empty,
            // recordInstallReport stores nothing and no install-success URL is ever sent for this
            // ad.
            String packageName = AppUtils.getApkPackageName(this.getContext(), file.getAbsolutePath());
            // The ad stays in adDataList after it finishes; only onRemove takes it out.
            AdAppDownloadService.this.recordInstallReport(packageName, adData.getInst_installsucc_url());
        }

        @Override
        public void onRemove(com.lzy.okgo.model.Progress progress) {
            super.onRemove(progress);
            // Taking the ad out may stop the service, if it was the last one.
            AdAppDownloadService.this.removeAdData(this.adData);
        }
    }

    /**
     * Sends and deletes the first entry that matches the package, then saves the list. Returning
     * right after the removal keeps the index loop from running on a shrunken list.
     */
    private void reportInstallSuccess(String packageName) {
        for (int i = 0; i < installReportInfos.size(); i ++) {
            InstallReportInfo info = installReportInfos.get(i);
            if(packageName != null && packageName.equals(info.getPkgName())) {
                AdTrackingUtils.sendTrackingUrls(this, info.getInstallSuccUrl());
                installReportInfos.remove(info);
                saveInstallReports();
                return;
            }
        }
    }
}
