package com.weatherapm.android;

/**
 * A permission group, as the ad SDK's permission switches take it.
 */
public class PermissionSpec {

    public String[] permissions;
}
