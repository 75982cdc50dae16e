package com.zalrevio.bganim.homeanim.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;

import java.io.File;

/**
 * Gives a Lottie animation the pictures it names from the folder they were kept in.
 */
public class LottieImageAssetDelegate implements ImageAssetDelegate {

    private final File imageDir;

    public LottieImageAssetDelegate(String url, File imageDir, LottieComposition composition) {
        this.imageDir = imageDir;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        return BitmapFactory.decodeFile(new File(imageDir, asset.getFileName()).getPath());
    }
}
