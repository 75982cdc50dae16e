package com.zalrevio.midware.share;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Hears of a screenshot taken while a shareable page shows: a new picture in the media store whose
 * path names a screenshot.
 */
public class ScreenShotManager {

    public interface OnScreenShotListener {
        void onShot(String path);
    }

    private static ScreenShotManager instance;

    private final Context context;
    private ContentObserver observer;

    private ScreenShotManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenShotManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenShotManager(context);
        }
        return instance;
    }

    public void startListen(final OnScreenShotListener listener) {
        stopListen();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = latestScreenShot();
                if (path != null) {
                    listener.onShot(path);
                }
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    /**
     * The newest picture, when it was added in the last ten seconds and its path names a screenshot.
     */
    private String latestScreenShot() {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            boolean recent = Math.abs(System.currentTimeMillis() / 1000 - added) <= 10;
            return recent && path != null && path.toLowerCase().contains("screenshot") ? path : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
