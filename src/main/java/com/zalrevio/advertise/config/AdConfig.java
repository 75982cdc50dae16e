package com.zalrevio.advertise.config;

/**
 * 广告与发布环境配置
 */
public class AdConfig {

    private static final String ENV_ONLINE = "online";
    private static final String ENV_PRE_RELEASE = "pre";

    /**
     * The environment this build was made for.
     */
    private static final String ENVIRONMENT = ENV_ONLINE;

    public static boolean isOnline() {
        return ENV_ONLINE.equals(ENVIRONMENT);
    }

    public static boolean isPreRelease() {
        return ENV_PRE_RELEASE.equals(ENVIRONMENT);
    }

    /**
     * The DOOV phone makers' builds have their own about logo; this one is neither.
     */
    public static boolean isDoov() {
        return false;
    }

    public static boolean isDoov2() {
        return false;
    }

    /**
     * The message board's two other app variants; this build is neither.
     */
    public static boolean isFirstVariant() {
        return false;
    }

    public static boolean isSecondVariant() {
        return false;
    }

    public static boolean isDoovChannel() {
        return isDoov() || isDoov2();
    }

    public static boolean isDoov2Channel() {
        return isDoov2();
    }

    public static boolean isDoovStyle() {
        return isDoovChannel();
    }
}
