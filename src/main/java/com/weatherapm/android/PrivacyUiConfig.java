package com.weatherapm.android;

import java.util.List;

/**
 * The texts and colours of a privacy dialog; contentText names the agreements by placeholder, in
 * the order user agreement, privacy policy, children's policy.
 */
public class PrivacyUiConfig {

    public String contentText;
    public String placeholder;
    public String privacyPolicyTitle;
    public String userAgreementTitle;
    public String childPrivacyTitle;
    public String confirmText;
    public String cancelText;
    public String firstInstallHint;
    public String appName;
    public int highlightColor;
    public int buttonCornerRadius;
    public int dialogCornerRadius;
    public int buttonColor;
    public int buttonTextColor;
    public int buttonBackgroundRes;
    public boolean highlightTerms;
    public List<PermissionItem> permissionItems;
}
