/*
 * Holds one assistant entry for the notification bar, carrying an icon address, a click type, a
 * link and a deeplink, an ad name, an event name and a voice-play flag. Whether the entry counts
 * as available is decided by its name and event fields alone.
 */
package com.zalrevio.notification.bean;

import com.android2345.core.framework.DTOBaseModel;
import com.weatherapm.android.StringUtils;

/**
 * @desc 助手
 */
public class DTONotifyAssistant extends DTOBaseModel {

    /**
     * 广告ID
     */
    private int id;

    /**
     * 图标地址
     */
    private String img;

    /**
     * 点击类型
     */
    private String clickType;

    /**
     * 链接地址
     */
    private String link;

    /**
     * deeplink
     */
    private String deeplink;

    /**
     * 广告名称
     */
    private String adName;

    /**
     * 广告事件
     */
    private String eventName;

    /**
     * 是否支持语音播报
     */
    private boolean isVoicePlay;

    /**
     * Fields are stored exactly as given, and nothing here checks whether the link or deeplink
     * matches the click type.
     */
    public DTONotifyAssistant(int id, String img, String clickType, String link, String deeplink, String adName, String eventName, boolean isVoicePlay) {
        this.id = id;
        this.img = img;
        this.clickType = clickType;
        this.link = link;
        this.deeplink = deeplink;
        this.adName = adName;
        this.eventName = eventName;
        this.isVoicePlay = isVoicePlay;
    }

    public String getAdName() {
        return adName;
    }

    public String getClickType() {
        return clickType;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getEventName() {
        return eventName;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    @Override
    public boolean isAvailable() {
        // Only adName and eventName are checked, so an entry with an empty img, link or deeplink,
        // or with id 0, still passes and its users must handle those values themselves.
        return StringUtils.isNotEmpty(adName, eventName);
    }

    /**
     * The boolean field isVoicePlay is read through isVoicePlay() and written through
     * setVoicePlay(), in the usual bean naming for boolean properties.
     */
    public boolean isVoicePlay() {
        return isVoicePlay;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * The parameter is named voicePlay, so it does not shadow the field and no this prefix is
     * needed.
     */
    public void setVoicePlay(boolean voicePlay) {
        isVoicePlay = voicePlay;
    }
}
