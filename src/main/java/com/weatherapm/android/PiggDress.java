package com.weatherapm.android;

import com.zalrevio.R;

/**
 * What the dressed pig wears for a cloth-index level; rain puts an umbrella in its hand and boots on
 * its feet.
 */
public abstract class PiggDress {

    private final int coatRes;
    private final int handRes;
    private final int pantsRes;
    private final int shoesRes;

    protected PiggDress(int coatRes, int handRes, int pantsRes, int shoesRes) {
        this.coatRes = coatRes;
        this.handRes = handRes;
        this.pantsRes = pantsRes;
        this.shoesRes = shoesRes;
    }

    public int getNeckRes() {
        return R.drawable.pigg_neck;
    }

    public int getCoatRes() {
        return coatRes;
    }

    public int getHandRes(boolean isRainy) {
        return isRainy ? R.drawable.pigg_hand_umbrella : handRes;
    }

    public int getPantsRes() {
        return pantsRes;
    }

    public int getLegRes() {
        return R.drawable.pigg_leg;
    }

    public int getShoesRes(boolean isRainy) {
        return isRainy ? R.drawable.pigg_shoes_boots : shoesRes;
    }
}
