// Stand-in for the privacy SDK's callback (com.galdetix.permissionsdk.listener): the user's answer to
// the privacy dialog.
package com.galdetix.permissionsdk.listener;

public interface OnPrivacyCallback {

    void onPrivacyAgreed();

    void onPrivacyRefused();
}
