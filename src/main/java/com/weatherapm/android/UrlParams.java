/*
 * Collects page parameters in one Bundle that it owns. putString() calls chain, and build() hands
 * out that same Bundle, so a later put still reaches it.
 */
package com.weatherapm.android;

import android.os.Bundle;

/**
 * Page parameters, built into a Bundle.
 */
public class UrlParams {

    private final Bundle bundle = new Bundle();

    public UrlParams() {
    }

    public UrlParams(Bundle bundle) {
        // Copies the given entries into its own Bundle instead of keeping the caller's.
        this.bundle.putAll(bundle);
    }

    public static UrlParams create() {
        return new UrlParams();
    }

    public static UrlParams newBuilder() {
        return new UrlParams();
    }

    public UrlParams putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
