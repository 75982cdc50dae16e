package com.zalrevio.share;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

/**
 * Hears of a screenshot taken while a shareable page shows: a new picture in the media store whose
 * path names a screenshot. A page either listens itself, or registers its view, whose screenshot
 * then opens the long share.
 */
public class ShareManager {

    public interface ScreenshotListener {
        void onShot(String path);
    }

    private static ShareManager instance;

    private final Context context;
    private ContentObserver observer;

    private ShareManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    public void startListen(final ScreenshotListener listener) {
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

    public void register(View view) {
        startListen(path -> context.startActivity(new Intent(context, ShareLongActivity.class)
                .putExtra(ShareLongActivity.EXTRA_IMAGE_PATH, path).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }

    public void unregister() {
        stopListen();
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
            boolean recent = Math.abs(System.currentTimeMillis() / 1000 - cursor.getLong(1)) <= 10;
            return recent && path != null && path.toLowerCase().contains("screenshot") ? path : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
