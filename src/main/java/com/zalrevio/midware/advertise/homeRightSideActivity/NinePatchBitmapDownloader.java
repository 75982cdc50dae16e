/*
 * Turns an image URL into a NinePatchDrawable for the right-side operation entry and keeps each
 * result in a static cache keyed by URL. loadNinePatch returns early for a null context or an
 * empty or invalid URL. It answers from the cache when it can, and otherwise has Glide download
 * the file on an io thread. On the main thread the file is decoded, scaled toward TARGET_HEIGHT,
 * made into a nine-patch and cached, and the listener gets either the drawable or an error.
 */
package com.zalrevio.midware.advertise.homeRightSideActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.NinePatchDrawable;

import com.bumptech.glide.Glide;
import com.android2345.core.utils.DensityUtils;
import io.reactivex.schedulers.Schedulers;
import com.android2345.core.utils.Trace;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import com.weatherapm.android.StringUtils;
import com.zalrevio.utils.UrlUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;

import ua.anatolii.graphics.ninepatch.NinePatchChunk;

public class NinePatchBitmapDownloader {
    /**
     * Height in pixels that downloaded bitmaps are scaled to. It is converted from 62 dp once,
     * when the class loads.
     */
    private static final int TARGET_HEIGHT = DensityUtils.dp2px(62f);

    public static int getTargetHeight() {
        return TARGET_HEIGHT;
    }

    /**
     * Only successful results are stored here, keyed by the exact URL string, and they stay until
     * clearCache.
     */
    private static HashMap<String, NinePatchDrawable> cache = new HashMap<>();

    public static HashMap getCache() {
        return cache;
    }

    public static void clearCache() {
        cache.clear();
    }


    @SuppressLint("CheckResult")
    public static synchronized void loadNinePatch(final Context context, final String opUrl, final OnDownloadListener listener) {
        if (null == context) {
            return;
        }

        if (!StringUtils.isNotEmpty(opUrl)) {
            return;
        }

        if (!UrlUtils.isValidUrl(opUrl)) {
            return;
        }

        NinePatchDrawable result = cache.get(opUrl);
        // A cache hit is used only when a listener is present. With a null listener the download
        // still runs, but its result is neither cached nor reported.
        if (null != listener && null != result) {
            Trace.d("RightOperation", "Get from cache NinePatchDrawable " + result);
            listener.onReceiveNinePatchBitmap(result);
            return;
        }

        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                if (null != e) {
                    // get() blocks until Glide finishes, which is why this runs on the io
                    // scheduler. Integer.MIN_VALUE for both sizes is Glide's value for the
                    // original size.
                    File file = Glide.with(context).load(opUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

                    e.onNext(file);
                    e.onComplete();
                    Trace.d("RightOperation", "Glide download ok....e = " + e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                if (null != file && file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (null != bitmap) {
                        int sourceHeight = bitmap.getHeight();
                        int targetHeight = getTargetHeight();
                        // Scales whenever the source is taller than the target or less than 5 px
                        // shorter. For example, a target of 186 and a 200 × 300 source give 186 -
                        // 200 = -14, which is below 5, a ratio of 0.93 and a width of 279, so the
                        // bitmap becomes 281 × 186. A 150 px source gives 36 and is kept as is.
                        if (targetHeight - sourceHeight < 5) {
                            float scaleRatio = (float) targetHeight / sourceHeight;
                            int targetWidth = (int) (bitmap.getWidth() * scaleRatio);
                            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth + 2, targetHeight, false);
                            int density = context.getResources().getDisplayMetrics().densityDpi;
                            bitmap.setDensity(density);
                            Trace.d("RightOperation", "Compress bitmap width: " + density);
                        }
                    }

                    // A bitmap that fails to decode stays null and falls through to
                    // onDownloadError below, as does a missing file.
                    if (null != listener && null != bitmap) {
                        NinePatchDrawable npd = NinePatchChunk.createChunkFromRawBitmap(context, bitmap)
                                .getNinePatchDrawable(context.getResources(), null);
                        // The drawable is cached after scaling, so a later hit returns it without
                        // decoding again.
                        getCache().put(opUrl, npd);
                        listener.onReceiveNinePatchBitmap(npd);
                        return;
                    }
                }

                if (null != listener) {
                    listener.onDownloadError();
                }

            }
        }, error -> {
            // A picture that can't be downloaded is reported like one that can't be decoded.
            if (null != listener) {
                listener.onDownloadError();
            }
        });
    }


    /**
     * 广告图片下载结果监听
     */
    public interface OnDownloadListener {

        /**
         * 广告图片下载成功有结果时回调
         *
         * @param drawable nine-patch的图片
         */
        void onReceiveNinePatchBitmap(NinePatchDrawable drawable);

        /**
         * 广告图片下载失败时回调
         */
        void onDownloadError();
    }
}
