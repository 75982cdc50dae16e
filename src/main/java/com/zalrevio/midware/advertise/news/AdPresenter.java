package com.zalrevio.midware.advertise.news;

import android.content.Context;
import android.widget.FrameLayout;

import com.zalrevio.midware.advertise.bulletiboard.DTOActivityProtalAd;

/**
 * One express-ad placement: its view, loading and exposure. The ad SDK is not part of this build, so
 * a load fails and the view stays empty.
 */
public class AdPresenter {

    public interface AdStateListener {
        void adLoadFail();

        void adLoaded();

        void adShow();

        void adClose();
    }

    private static class AdView extends FrameLayout implements IAdView {
        AdView(Context context) {
            super(context);
        }
    }

    private final AdView adView;
    private AdStateListener listener;
    private boolean exposed;

    public AdPresenter(Context context) {
        this.adView = new AdView(context);
    }

    public IAdView getAdView() {
        return adView;
    }

    public void setAdStateListener(AdStateListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.adLoadFail();
        }
    }

    /**
     * The placement's animated ad for the bulletin board; none without the ad SDK.
     */
    public DTOActivityProtalAd getPortalAd() {
        return null;
    }

    public void showAd() {
    }

    public boolean isExposed() {
        return exposed;
    }

    public void exposure() {
        exposed = true;
    }
}
