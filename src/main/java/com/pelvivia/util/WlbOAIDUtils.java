package com.pelvivia.util;

/**
 * The device's advertising id (OAID). It comes from the phone maker's id service, which no device
 * here has, so it stays empty.
 */
public class WlbOAIDUtils {

    public static String getOaid() {
        return "";
    }
}
