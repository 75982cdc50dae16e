/*
 * Builds what the share features send: plain-text web shares through Android's chooser, a composed
 * share picture saved as a JPG, and weather sentences for titles and messages. It also sends
 * picture-plus-text shares through ShareSDK. The methods are static and hold no state;
 * captureShareImage relies on saveBitmap for its file, and buildShareContent on buildShareDesc for
 * the weather part.
 */
package com.zalrevio.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.android2345.core.utils.ToastUtils;

import com.zalrevio.R;
import com.zalrevio.bgAnim.manager.BgAnimManager;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.homepage.bean.OneDayWeather;
import com.zalrevio.midware.share.ShareActionListener;
import com.zalrevio.utils.FileUtils;
import com.zalrevio.utils.ImageUtils;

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
        // No picker is shown here: the callback is told at once that the system channel was
        // chosen.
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

    /**
     * The card's header: the share cards' dark ground, under their white text (ShareCardText).
     */
    public static int getHeaderBgRes(OneDayWeather day, boolean otherDay) {
        // Every day gets the same drawable, whatever the arguments are.
        return R.drawable.bg_share_shot;
    }

    /**
     * The verse for the weather, else the first.
     */
    public static String getVerse(List<DTOShareVerse> verses, String weather) {
        // The first verse whose weather equals the given one wins; a null weather matches none and
        // falls through to the default.
        for (DTOShareVerse verse : verses) {
            if (weather != null && weather.equals(verse.getWeather())) {
                return verse.getVerse();
            }
        }
        // The list must not be empty, because the fallback reads index 0.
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
            // A folder or file that can't be opened ends here as null rather than as an exception.
            return null;
        }
    }

    /**
     * The title, content and logo views drawn one under the other, saved as a JPG; the default
     * picture fills the background. Null when it can't be saved.
     */
    public static String captureShareImage(Context context, View content, View title, View logo, int defaultResId) {
        Bitmap titleBitmap = ImageUtils.getViewBitmap(title);
        Bitmap contentBitmap = ImageUtils.getViewBitmap(content);
        Bitmap logoBitmap = ImageUtils.getViewBitmap(logo);
        // The canvas is as wide as the content view and as tall as the three views together: a
        // title of 100, content of 800 and logo of 60 pixels give 960.
        Bitmap bitmap = Bitmap.createBitmap(contentBitmap.getWidth(),
                titleBitmap.getHeight() + contentBitmap.getHeight() + logoBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = context.getResources().getDrawable(defaultResId);
        background.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The background is drawn first so that it shows through any transparent part of the three
        // views.
        background.draw(canvas);
        canvas.drawBitmap(titleBitmap, 0, 0, null);
        // Each view starts where the one above it ends: with the heights above, the content is at
        // y 100 and the logo at 900.
        canvas.drawBitmap(contentBitmap, 0, titleBitmap.getHeight(), null);
        canvas.drawBitmap(logoBitmap, 0, titleBitmap.getHeight() + contentBitmap.getHeight(), null);
        // A failed save makes the whole result null.
        File file = saveBitmap(context, bitmap, FileUtils.getDirPath(context, "mediaFiles"));
        return file == null ? null : file.getAbsolutePath();
    }

    public static String buildShareTitle(AreaWeatherInfo info, BaseArea area, int index, int type, String extra, int position) {
        return context().getString(R.string.share_more_day_title, area.getAreaName());
    }

    /**
     * The day's weather in a sentence, for a text message.
     */
    public static String buildShareContent(AreaWeatherInfo info, BaseArea area, int index, String extra) {
        // The area name is joined to the description with no separator.
        return area.getAreaName() + buildShareDesc(info, area, index);
    }

    public static String buildShareDesc(AreaWeatherInfo info, BaseArea area, int index) {
        // Index 0 is today, 1 is tomorrow, and any other value is the day after tomorrow.
        OneDayWeather day = index == 0 ? info.getToday() : index == 1 ? info.getTomorrow() : info.getAfterTomorrow();
        // A night of 18 and a day of 26 give the whole-day weather, then "18~26°"; a missing day
        // gives an empty string.
        return day == null ? "" : day.getWholeWea() + " " + day.getNightTemp() + "~" + day.getDayTemp() + "°";
    }

    /**
     * Hands the picture, title, text and link on to the platform through ShareSDK.
     */
    public static void shareToPlatform(Context context, String areaName, int index, String filePath, String title, String text,
            String url, String extra, String platformName) {
        Platform platform = new Platform(platformName);
        platform.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onComplete(Platform platform, int action, java.util.HashMap<String, Object> result) {
                ToastUtils.show(context.getString(R.string.share_done));
            }
        });
        // Title, text and link are joined by spaces and trimmed; the picture goes along by its
        // path.
        platform.share(context, (title + " " + text + " " + url).trim(), filePath);
    }

    private static Context context() {
        return com.weatherapm.android.ActivityProvider.getAppContext();
    }
}
