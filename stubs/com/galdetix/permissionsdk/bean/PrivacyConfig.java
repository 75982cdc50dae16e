// Stand-in for the privacy SDK's config (com.galdetix.permissionsdk.bean): the privacy dialog's texts,
// and whether a user updating from an older version sees it.
package com.galdetix.permissionsdk.bean;

import com.weatherapm.android.PrivacyUiConfig;

public class PrivacyConfig {

    public PrivacyUiConfig privacyUIConfig;
    public PrivacyUiConfig privacyWarningUIConfig;
    public boolean userFromUpdateShow;
}
