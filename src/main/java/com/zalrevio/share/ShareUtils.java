package com.zalrevio.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zalrevio.R;
import com.zalrevio.bgAnim.manager.BgAnimManager;
import com.zalrevio.homepage.bean.OneDayWeather;

import com.zalrevio.homepage.common.callback.ShareCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Shares a web page: Android's share chooser is the platform picker here.
 */
public class ShareUtils {

    public static final String CHANNEL_SYSTEM = "system";

    public static void share(Activity activity, ShareCallback callback) {
        callback.onShare(CHANNEL_SYSTEM);
    }

    public static void shareWebPage(Context context, String title, String url, String channel) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title == null ? url : title + " " + url);
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The card's picture: the day's weather background.
     */
    public static int getBgImageRes(OneDayWeather day, boolean otherDay) {
        return BgAnimManager.getInstance().getWeatherBgRes(day, otherDay);
    }

    public static int getHeaderBgRes(OneDayWeather day, boolean otherDay) {
        return R.drawable.card_bg;
    }

    /**
     * The verse for the weather, else the first.
     */
    public static String getVerse(List<DTOShareVerse> verses, String weather) {
        for (DTOShareVerse verse : verses) {
            if (weather != null && weather.equals(verse.getWeather())) {
                return verse.getVerse();
            }
        }
        return verses.get(0).getVerse();
    }

    /**
     * The picture as a JPG in the folder; null when it can't be written.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String dir) {
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
