// Stand-in for the maker's core utils (com.android2345.core.utils): device brands.
package com.android2345.core.utils;

import android.os.Build;

import java.util.Locale;

public class BrandUtil {

    /**
     * Brands whose navigation bar takes the colour of a dialog over it.
     */
    /**
     * Brands whose launchers show an app's widgets without asking; none in this build.
     */
    public static boolean isWidgetExemptBrand() {
        return false;
    }

    public static boolean isNavBarAdaptBrand() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        return brand.equals("huawei") || brand.equals("honor");
    }
}
