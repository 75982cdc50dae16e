/*
 * Pairs each permission purpose with the string resource that PermissionHelper shows as its tip.
 */
package com.zalrevio.sdkmanager.permission;

import com.zalrevio.R;

/**
 * 权限用途说明
 */
public enum PermissionType {
    LOCATE(R.string.permission_tip_locate);

    final int tipRes;

    PermissionType(int tipRes) {
        this.tipRes = tipRes;
    }
}
