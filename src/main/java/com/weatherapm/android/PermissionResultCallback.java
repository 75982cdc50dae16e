package com.weatherapm.android;

import java.util.List;

/**
 * The answer to a permission request: what was granted, or what stays denied (necessary ones, and
 * special ones that only the system settings grant).
 */
public interface PermissionResultCallback {

    void onPermissionsDenied(List<String> necessaryPermission, List<String> specialPermission);

    void onPermissionsGranted(List<String> grantedPermissions);
}
