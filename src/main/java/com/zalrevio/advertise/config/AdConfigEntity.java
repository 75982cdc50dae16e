/*
 * Holds the ad configuration as parsed by Gson: a basic block with an error text and an API
 * version, and a list of ad positions, each naming up to three advertisers. Field names match the
 * JSON keys, except apiVersion, which is read from "api_version".
 */
package com.zalrevio.advertise.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdConfigEntity implements Serializable {

    private BasicBean basic;
    private List<PositionBean> position;


    public BasicBean getBasic() {
        return basic;
    }

    public void setBasic(BasicBean basic) {
        this.basic = basic;
    }

    public List<PositionBean> getPosition() {
        return position;
    }

    public void setPosition(List<PositionBean> position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Prints only the positions and leaves out the basic block.
        return "AdConfigEntity{" +
                "position=" + position +
                '}';
    }


    public static class BasicBean {

        private String error;

        /**
         * Stays -1 when the JSON has no "api_version" key, because Gson creates the object through
         * the implicit no-argument constructor, which runs this initializer.
         */
        @SerializedName("api_version")
        private int apiVersion = -1;

        public String getError() {
            return error;
        }

        public int getApiVersion() {
            return apiVersion;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setApiVersion(int apiVersion) {
            this.apiVersion = apiVersion;
        }
    }

    public static class PositionBean {
        private String name;
        /**
         * Defaults to 1 when the key is absent, for the same reason as apiVersion.
         */
        private int adType = 1;
        //第一优先级 第二优先级 第三优先级
        private String firstAdvertiser;
        private String bakAdvertiser1;
        private String bakAdvertiser2;
        /**
         * Kept as the raw JSON string; nothing here turns it into a boolean.
         */
        private String isOpen;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public String getFirstAdvertiser() {
            return firstAdvertiser;
        }

        public void setFirstAdvertiser(String firstAdvertiser) {
            this.firstAdvertiser = firstAdvertiser;
        }

        public String getBakAdvertiser1() {
            return bakAdvertiser1;
        }

        public void setBakAdvertiser1(String bakAdvertiser1) {
            this.bakAdvertiser1 = bakAdvertiser1;
        }

        public String getBakAdvertiser2() {
            return bakAdvertiser2;
        }

        public void setBakAdvertiser2(String bakAdvertiser2) {
            this.bakAdvertiser2 = bakAdvertiser2;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        @Override
        public String toString() {
            // Covers name and adType only, leaving out the advertisers and isOpen.
            return "PositionBean{" +
                    "name='" + name + '\'' +
                    ", adType=" + adType +
                    '}';
        }
    }
}
