/*
 * Carries one ad item, with its landing page, deep link and lists of tracking URLs, and handles
 * its exposure and click. onExposured reports the impression URLs. onClicked reports the click
 * once per instance and then takes one of two paths. A download ad launches an installed app,
 * opens the landing page, or hands this object to AdAppDownloadService. Any other ad opens the
 * deep link or a WebViewActivity showing the landing page. The class is Serializable so the whole
 * object can travel in an Intent extra to the download service.
 */
package com.zalrevio.advertise.ifly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zalrevio.advertise.news.AdAppDownloadService;
import com.zalrevio.utils.AdTrackUtils;
import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.utils.UrlUtils;
import com.zalrevio.utils.IntentUtils;
import com.android2345.core.utils.Trace;
import com.zalrevio.utils.AppLauncher;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.homepage.WebViewActivity;

import java.io.Serializable;
import java.util.List;

public class IFLYAdDataRef implements Serializable {

    private String advertiserType;  //广告主类型
    private String adtype;          //广告类型
    private String title;           //广告标题
    private String sub_title;       //副标题
    private String package_name;    //包名
    private String landing_url;  	//落地页地址
    private String deep_link; 	    //唤端链接串
    private String image;           //图片地址
    private String matype;          //物料类型
    private List<String> impr_url;  //曝光监测地址
    private List<String> click_url; //点击监测地址

    private List<String> inst_downstart_url; //下载开始
    private List<String> inst_downsucc_url;  //下载成功
    private List<String> inst_installstart_url; //安装开始
    private List<String> inst_installsucc_url;  //安装成功
    private String ad_source_mark;  //广告来源标识
    /**
     * Makes click-tracking URLs fire only on the first click of this instance, even when the user
     * taps repeatedly.
     */
    private boolean hasReportClickAction;

    public String getAdvertiserType() {
        return advertiserType;
    }

    public void setAdvertiserType(String advertiserType) {
        this.advertiserType = advertiserType;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public void setLanding_url(String landing_url) {
        this.landing_url = landing_url;
    }

    public String getDeep_link() {
        return deep_link;
    }

    public void setDeep_link(String deep_link) {
        this.deep_link = deep_link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMatype() {
        return matype;
    }

    public void setMatype(String matype) {
        this.matype = matype;
    }

    public List<String> getImpr_url() {
        return impr_url;
    }

    public void setImpr_url(List<String> impr_url) {
        this.impr_url = impr_url;
    }

    public List<String> getClick_url() {
        return click_url;
    }

    public void setClick_url(List<String> click_url) {
        this.click_url = click_url;
    }

    public List<String> getInst_downstart_url() {
        return inst_downstart_url;
    }

    public void setInst_downstart_url(List<String> inst_downstart_url) {
        this.inst_downstart_url = inst_downstart_url;
    }

    public List<String> getInst_downsucc_url() {
        return inst_downsucc_url;
    }

    public void setInst_downsucc_url(List<String> inst_downsucc_url) {
        this.inst_downsucc_url = inst_downsucc_url;
    }

    public List<String> getInst_installstart_url() {
        return inst_installstart_url;
    }

    public void setInst_installstart_url(List<String> inst_installstart_url) {
        this.inst_installstart_url = inst_installstart_url;
    }

    public List<String> getInst_installsucc_url() {
        return inst_installsucc_url;
    }

    public void setInst_installsucc_url(List<String> inst_installsucc_url) {
        this.inst_installsucc_url = inst_installsucc_url;
    }

    public String getAd_source_mark() {
        return ad_source_mark;
    }

    public void setAd_source_mark(String ad_source_mark) {
        this.ad_source_mark = ad_source_mark;
    }

    /**
     * Only the exact adtype "download" counts; null or any other value means a jump-type ad.
     */
    public boolean isDownloadApp() {
        return TextUtils.equals(getAdtype(), "download");
    }

    /**
     * Two items are equal when both title and image match, and TextUtils.equals counts two nulls
     * as a match. A non-IFLYAdDataRef argument throws ClassCastException, and null throws
     * NullPointerException at other.getTitle(). Both are caught and fall back to reference
     * equality, which gives false for null.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            IFLYAdDataRef other = (IFLYAdDataRef) obj;
            if (TextUtils.equals(other.getTitle(), title)
                    && TextUtils.equals(other.getImage(), image)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.equals(obj);
    }

    /**
     * Uses the same two fields as equals so equal items hash alike. For example, title "a" with a
     * null image gives "a".hashCode(), and a null title with image "x" gives 0*31 +
     * "x".hashCode().
     */
    @Override
    public int hashCode() {
        int result = 0;
        if (title != null) {
            result = title.hashCode();
        }
        if (image != null) {
            result = result * 31 + image.hashCode();
        }
        return result;
    }

    public void onExposured(View itemView, int dataIndex, String from) {
        // One specific package name gets an extra statistics event on top of the generic exposure
        // report.
        if ("com.calendar2345".equals(getPackage_name())) {
            StatisticsUtils.onEvent(itemView.getContext(), "万年历信息流展示");
        }

        AdTrackingUtils.reportExposure(itemView.getContext(),  getImpr_url(), dataIndex, "ifly", from);
    }

    public void onClicked(View itemView, float downX, float downY, float upX, float upY, int dataIndex, String from) {
        Trace.e("adlog", "downXY: " + downX + ":" + downY + ", upXY: " + upX + ":" + upY);
        // The coordinates are logged before the null checks, so they appear even when the click is
        // then ignored.
        if (itemView == null) {
            return;
        }
        Context context = itemView.getContext();
        if (context == null) {
            return;
        }
        if (!hasReportClickAction) {
            AdTrackingUtils.reportClick(context, getClick_url(), downX, downY, upX, upY);
            hasReportClickAction = true;
        }
        // Download ads return inside this block and never reach the deep-link or web-view path
        // below.
        if (isDownloadApp()) {
            if ("com.calendar2345".equals(package_name)) {
                StatisticsUtils.onEvent(context, "万年历信息流点击");
                // An installed matching app is launched directly. Otherwise its landing page opens
                // only if the view's context is an Activity; for any other context nothing opens.
                if (AppUtils.isAppInstalled(context, "com.calendar2345")) {
                    AppLauncher.launchApp(context, "com.calendar2345");
                } else {
                    if (context instanceof Activity) {
                        AdTrackUtils.openUrl((Activity) context, getLanding_url());
                    }
                }
            } else {
                Trace.e("adlog", "IFLYAdDataRef onClicked  download");
                // The service gets this whole object under "ifly_ad_data".
                Intent service = new Intent(context, AdAppDownloadService.class);
                service.putExtra("ifly_ad_data", this);
                IntentUtils.startService(context, service);
            }

            return;
        }
        Trace.e("adlog", "IFLYAdDataRef onClicked  webview");
        // Default prefix for web-view statistics. Only the "openad" source replaces it, appending
        // an underscore and the advertiser type when one is set.
        String webStatisticPrefix = "讯飞";
        if(!TextUtils.isEmpty(from)) {
            if(from.equals("openad")) {
                StatisticsUtils.onEvent(context, "讯飞开屏点击跳转类广告的次数");
                webStatisticPrefix = "开屏_讯飞";
                if (!TextUtils.isEmpty(getAdvertiserType())) {
                    webStatisticPrefix = "开屏_讯飞_" + getAdvertiserType();
                }
            }else if(from.equals("news")) {

                // Only positions 1 and 2 have events; any other index records nothing here.
                if(dataIndex == 1) {
                    StatisticsUtils.onEvent(context, "讯飞信息流1点击跳转类广告的次数");
                }else if(dataIndex == 2) {
                    StatisticsUtils.onEvent(context, "讯飞信息流2点击跳转类广告的次数");
                }
            }else if(from.equals("news_today")) {
                StatisticsUtils.onEvent(context, "今天信息流点击");

            }
        }
        // The deep link is skipped for the "openad" source, while a null from lets it through. The
        // link opens only if it is a valid URL and some installed app can handle it; otherwise
        // control falls through to the landing page.
        if(!(from != null && from.equals("openad")) && !TextUtils.isEmpty(getDeep_link())) {
            String urlStr = getDeep_link();
            Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
            deepLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (UrlUtils.isValidUrl(urlStr) && IntentUtils.isIntentAvailable(context.getApplicationContext(), deepLink)) {
                context.startActivity(deepLink);

                return;
            }
        }
        // With no landing URL and no usable deep link, the click opens nothing, though it has
        // already been reported.
        if (!TextUtils.isEmpty(getLanding_url())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(context, WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Type", "iflyAd");
            intent.putExtra("URL", getLanding_url());
            intent.putExtra("Title", getTitle());
            intent.putExtra("Data", "");
            intent.putExtra("ShowShare", false);
            // The prefix chosen above goes under this key for WebViewActivity.
            intent.putExtra("web_view_statistic_prefix", webStatisticPrefix);
            context.startActivity(intent);
        }
    }

}
