// Stand-in for the maker's platform flags (com.android2345.core.platform): this build is the KaiXin
// flavour, which has neither the simple nor the white style, nor a tab bar on its home page, and whose
// animated home background fills the page.
package com.android2345.core.platform;

import com.zalrevio.privacy.PrivacyStateManager;

public class TQPlatform {

    /**
     * The platform's services (accounts, the game server) run once the user has agreed to the
     * privacy policy.
     */
    public static boolean isReady() {
        return PrivacyStateManager.isAgreed();
    }

    public static boolean isSimpleStyle() {
        return false;
    }

    public static boolean isWhiteStyle() {
        return false;
    }

    public static boolean isTabLayoutEnabled() {
        return false;
    }

    /**
     * The other flavours' sizings of an animated home background; KaiXin's fills the page.
     */
    public static boolean usesStartAlignedBg() {
        return false;
    }

    public static boolean usesFixedHeightBg() {
        return false;
    }

    public static boolean usesTallStartAlignedBg() {
        return false;
    }

    public static boolean isDebug() {
        return false;
    }

    /**
     * KaiXin is the full app, not the lite one.
     */
    public static boolean isLitePlatform() {
        return false;
    }

    /**
     * The notification's voice button speaks the city's report itself.
     */
    public static boolean supportsDirectVoicePlay() {
        return true;
    }
}
