/*
 * Holds one home banner ad as parsed from JSON and exposes it through the DTOBaseAdModel getters.
 * The position, source and web-page title are fixed constants, and the banner always reports
 * itself available. The title serves as both the ad title and the statistics event, and url serves
 * as the link.
 */
package com.zalrevio.data.remote.model;

import com.weatherapm.android.NumberUtils;
import com.google.gson.annotations.SerializedName;
import com.zalrevio.midware.advertise.DTOBaseAdModel;

public class DTOBanner extends DTOBaseAdModel {
    private String id;
    private String changetime;
    private String title;
    /**
     * Gson binds this field from the JSON key ad_action; the other fields bind under their own
     * names.
     */
    @SerializedName("ad_action")
    private String clickTypeBanner;
    private String url;
    
    @Override
    public String getAdPosition() {
        return "home_banner";
    }
    
    @Override
    public String getAdTitle() {
        return this.title;
    }
    
    @Override
    public String getAdSource() {
        return "2345api";
    }
    
    @Override
    public int getSwitchTime() {
        // changetime is kept as the raw string and converted through NumberUtils.parseInt on every
        // call.
        return NumberUtils.parseInt(this.changetime);
    }
    
    @Override
    public String getAdStatisticEvent() {
        return this.title;
    }
    
    @Override
    public String getClickType() {
        return this.clickTypeBanner;
    }
    
    @Override
    public String getLink() {
        return this.url;
    }
    
    @Override
    public String getWebTitle() {
        return "热门活动";
    }
    
    @Override
    public boolean isAvailable() {
        return true;
    }
    
    /**
     * Equal only when the superclass agrees and id, url, title, click type and changetime all
     * match, with a null matching only a null. hashCode mixes the same fields, so equal banners
     * hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        
        DTOBanner banner = (DTOBanner) obj;
        
        if (this.id != null ? !this.id.equals(banner.id) : banner.id != null) {
            return false;
        }
        if (this.url != null ? !this.url.equals(banner.url) : banner.url != null) {
            return false;
        }
        if (this.title != null ? !this.title.equals(banner.title) : banner.title != null) {
            return false;
        }
        if (this.clickTypeBanner != null ? !this.clickTypeBanner.equals(banner.clickTypeBanner) : banner.clickTypeBanner != null) {
            return false;
        }
        if (this.changetime != null) {
            return this.changetime.equals(banner.changetime);
        }
        return banner.changetime == null;
    }
    
    @Override
    public int hashCode() {
        // Starts from the superclass hash and folds in each field with the usual 31 multiplier; a
        // null field adds 0.
        int result = super.hashCode();
        result = 31 * result + (this.id != null ? this.id.hashCode() : 0);
        result = 31 * result + (this.url != null ? this.url.hashCode() : 0);
        result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
        result = 31 * result + (this.clickTypeBanner != null ? this.clickTypeBanner.hashCode() : 0);
        result = 31 * result + (this.changetime != null ? this.changetime.hashCode() : 0);
        return result;
    }
}
