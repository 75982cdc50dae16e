package com.zalrevio.midware.advertise.news;

/**
 * The view an ad shows in.
 */
public interface IAdView {

    void setVisibility(int visibility);
}
