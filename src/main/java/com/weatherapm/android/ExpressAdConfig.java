/*
 * Filled through Builder and read back only for its ad code; the colors stay null and the flags
 * false unless they are set.
 */
package com.weatherapm.android;

/**
 * What an express (template) ad is asked for: its placement's code and how it is drawn.
 */
public class ExpressAdConfig {

    private String adCode;
    private String titleColor;
    private String descColor;
    private boolean showClose;
    private boolean autoHeight;

    public String getAdCode() {
        return adCode;
    }

    /**
     * Each setter writes into the one config the builder was made with, and build returns that
     * same object. Setters called after build therefore change a config already handed out.
     */
    public static class Builder {

        private final ExpressAdConfig config = new ExpressAdConfig();

        public Builder setAdCode(String adCode) {
            config.adCode = adCode;
            return this;
        }

        public Builder setTitleColor(String titleColor) {
            config.titleColor = titleColor;
            return this;
        }

        public Builder setDescColor(String descColor) {
            config.descColor = descColor;
            return this;
        }

        public Builder setShowClose(boolean showClose) {
            config.showClose = showClose;
            return this;
        }

        public Builder setAutoHeight(boolean autoHeight) {
            config.autoHeight = autoHeight;
            return this;
        }

        public ExpressAdConfig build() {
            return config;
        }
    }
}
