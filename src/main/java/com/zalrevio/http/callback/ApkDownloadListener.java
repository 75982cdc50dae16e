package com.zalrevio.http.callback;

import android.content.Context;

import com.lzy.okgo.model.Progress;
import com.zalrevio.homepage.bean.AppInfoEntity;

import java.io.File;

/**
 * What becomes of an app download: started, finished into a file, or removed.
 */
public abstract class ApkDownloadListener {

    private final Context context;

    /**
     * The tag and the app name the download; the listener hears of it only.
     */
    public ApkDownloadListener(Context context, Object tag, AppInfoEntity entity) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void onStart(Progress progress) {
    }

    public void onFinish(File file, Progress progress) {
    }

    public void onRemove(Progress progress) {
    }
}
