/*
 * Holds one native ad from Baidu, iFlytek or Tencent. The string field type ("baidu", "ifly" or
 * "tencent") picks which SDK object onShow and onClick notify. Those two methods also log local ad
 * statistics, keyed by positionType and list position. Equality and hashing use only imageUrl and
 * title.
 */
package com.zalrevio.advertise.news;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.zalrevio.advertise.ifly.IFLYAdDataRef;
import com.zalrevio.utils.StatisticsUtils;

import java.io.Serializable;
import java.util.List;

//保存不同种类的广告数据Bean，包括百度、讯飞和腾讯
public class NativeAdBean implements Serializable {


    public String getDetail() {
        // Unlike the other getters, this one returns "" instead of null.
        return detail == null ? "" : detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public int getAdStyleType() {
        return adStyleType;
    }

    public void setAdStyleType(int adStyleType) {
        this.adStyleType = adStyleType;
    }

    /**
     * Together with imageUrl, this is one of the two fields that decide equals and hashCode.
     */
    String title;

    String imageUrl;

    List<String> multiPicUrls;

    String detail;

    String positionType;

    //广告资源类型
    String type;//ifly, baidu or tencent

    //广告样式
    int adStyleType;

    //是否是下载类型的广告
    boolean isDownloadApp;



    //百度广告数据返回实体
    NativeResponse nativeResponse;
    //讯飞广告数据返回实体
    IFLYAdDataRef nativeADDataRef;
    //腾讯广告数据返回实体
    NativeADDataRef nativeADDataRefGDT;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<String> getMultiPicUrls() {
        return multiPicUrls;
    }

    public void setMultiPicUrls(List<String> multiPicUrls) {
        this.multiPicUrls = multiPicUrls;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isDownloadApp() {
        return isDownloadApp;
    }

    public void setDownloadApp(boolean downloadApp) {
        isDownloadApp = downloadApp;
    }

    public NativeResponse getNativeResponse() {
        return nativeResponse;
    }

    public void setNativeResponse(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public IFLYAdDataRef getNativeADDataRef() {
        return nativeADDataRef;
    }

    public void setNativeADDataRef(IFLYAdDataRef nativeADDataRef) {
        this.nativeADDataRef = nativeADDataRef;
    }

    public NativeADDataRef getNativeADDataRefGDT() {
        return nativeADDataRefGDT;
    }

    public void setNativeADDataRefGDT(NativeADDataRef nativeADDataRefGDT) {
        this.nativeADDataRefGDT = nativeADDataRefGDT;
    }

    /**
     * mark has no effect on behaviour here: equals, hashCode and toString all ignore it.
     */
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    String mark;

    /**
     * 广告对象曝光事件上报
     */
    public void onShow(View view, int position){
        // A null or empty type skips both the statistics and every SDK callback.
        if (!TextUtils.isEmpty(type)) {
            if(!type.equals("ifly"))//讯飞广告不在此处统计
            {
                StatisticsUtils.onAdEvent(view.getContext(), positionType, position, type, "曝光");
            }
            // Only the SDK object that matches type is told; if it is null, the impression is
            // still logged locally for baidu and tencent. For example, "tencent" with
            // nativeADDataRefGDT null logs a statistic but calls no SDK.
            if (type.equals("baidu") && nativeResponse != null) {
                nativeResponse.recordImpression(view);
            } else if (type.equals("ifly") && nativeADDataRef != null) {
                nativeADDataRef.onExposured(view, position, positionType);
            }else if(type.equals("tencent")&&nativeADDataRefGDT!=null){
                nativeADDataRefGDT.onExposured(view);
            }
        }
    }

    /**
     *  广告对象被点击事件上报
     */
    public void onClick(View view, float downX, float downY, float upX, float upY, int position){
        // An unknown or empty type does nothing at all.
        if (!TextUtils.isEmpty(type)){
            // Unlike onShow, the click statistic is logged for iFlytek ads as well.
            StatisticsUtils.onAdEvent(view.getContext(), positionType, position, type, "点击");
            if (type.equals("baidu") && nativeResponse != null) {
                nativeResponse.handleClick(view);
            } else if (type.equals("ifly") && nativeADDataRef != null) {
                // Only the iFlytek object receives the touch coordinates, position and
                // positionType; the other SDKs get just the view.
                nativeADDataRef.onClicked(view,downX, downY, upX, upY, position, positionType);
            }else if(type.equals("tencent")&&nativeADDataRefGDT!=null){
                nativeADDataRefGDT.onClicked(view);
            }
        }
    }

    @Override
    public String toString() {
        // Prints only title, imageUrl and adStyleType, not the network or SDK objects.
        return "NativeAdBean{" +
                "title='" + title + '\'' +
                ", imageUrl=" + imageUrl +
                ", adStyleType=" + adStyleType +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes with getClass, rather than instanceof, means a subclass instance never
        // equals a NativeAdBean.
        if (o == null || getClass() != o.getClass()) return false;

        NativeAdBean that = (NativeAdBean) o;

        // Because type is not compared, two ads from different networks with the same title and
        // image compare as equal.
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null) return false;
        return title != null ? title.equals(that.title) : that.title == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, with nulls counting as 0; a bean whose
        // fields are both null hashes to 0.
        int result = imageUrl != null ? imageUrl.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }
}
