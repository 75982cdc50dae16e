/*
 * Keeps the app-wide watch history in memory and in step with the database through HistoryDao.
 * loadHistory reads every row on the background executor and replaces the list when the read
 * returns rows. saveHistory finds or creates the record for a content id on the calling thread,
 * then writes it in the background and moves it to the front. Both paths end in notifyChanged,
 * which posts to the main thread and calls each registered HistoryChangedCallback.
 */
package com.galdetix.drama.sdk.data;

import internal.drama.sdk.core.history.HistoryDao;
import internal.drama.sdk.core.history.HistoryRecord;
import internal.drama.sdk.core.util.BackgroundExecutor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mobads.cpu.api.CPUDramaResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class DataModel {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Written on the background executor and read on the main thread.
    private static final List<HistoryRecord> history = new CopyOnWriteArrayList<>();

    /**
     * addCallback skips a callback already present, so each listener is called at most once per
     * change.
     */
    private static final ArrayList<HistoryChangedCallback> callbacks = new ArrayList<>();

    public static void removeCallback(HistoryChangedCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Keeps one record per drama: a match on contentId is overwritten with the new episode and
     * sub-video, so the history shows the latest position, not one row per episode.
     * TextUtils.equals also treats two null ids as a match.
     */
    public static void saveHistory(
        String mainTitle,
        String mainImage,
        CPUDramaResponse response
    ) {
        if (response == null) {
            return;
        }
        HistoryRecord item = null;
        for (HistoryRecord it : history) {
            if (TextUtils.equals(it.contentId, response.getDramaContentId())) {
                item = it;
                break;
            }
        }
        boolean isUpdate = item != null;

        if (item == null) {
            item = new HistoryRecord();
            // Listed at once, so a second save before the write below finds and updates it.
            history.add(0, item);
        }
        item.mainTitle = mainTitle;
        item.mainImage = mainImage;
        item.title = response.getDramaTitle();
        item.contentId = response.getDramaContentId();
        item.subVideoId = response.getDramaSubVideoId();
        item.image = response.getDramaCoverImage();
        item.represent = response.getRepresent();
        item.current = response.getCurrent();
        item.total = response.getTotal();
        // Stamps the save time in milliseconds.
        item.playTime = System.currentTimeMillis();
        item.tabs = new JSONArray(response.getTabs()).toString();
        // Copies into final locals so the background task can capture them.
        boolean finalIsUpdate = isUpdate;
        HistoryRecord finalItem = item;
        BackgroundExecutor.get().execute(() -> {
            if (finalIsUpdate) {
                HistoryDao.update(finalItem);
            } else {
                HistoryDao.insert(finalItem);
            }
            // Removing and re-adding moves the record to the front. For example, [A, B] after
            // saving B becomes [B, A].
            history.remove(finalItem);
            history.add(0, finalItem);
            notifyChanged();
        });
    }

    public static void addCallback(HistoryChangedCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    private static void notifyChanged() {
        mainHandler.post(() -> {
            for (HistoryChangedCallback it : callbacks) {
                if (it != null) {
                    it.onChanged();
                }
            }
        });
    }

    /**
     * Returns the live list itself, not a copy; iterating it sees a snapshot of the list as it was
     * when the iteration began.
     */
    public static List<HistoryRecord> getHistory() {
        return history;
    }

    public static void loadHistory() {
        BackgroundExecutor.get().execute(() -> {
            List<HistoryRecord> historyList = HistoryDao.queryAll();
            // A null or empty read leaves the current list alone, so records saved before loading
            // finished are kept; a non-empty read replaces them.
            if (historyList != null && !historyList.isEmpty()) {
                history.clear();
                history.addAll(historyList);
                notifyChanged();
            }
        });
    }

    public interface HistoryChangedCallback {
        void onChanged();
    }
}
