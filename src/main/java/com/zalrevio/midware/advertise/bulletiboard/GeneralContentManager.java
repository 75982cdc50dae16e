/*
 * Keeps one process-wide copy of the server's general content: the bulletin board, the right-side
 * operation and the share verses. The first registerObserver call starts a single GET. On success,
 * Gson parses the body into the private GeneralContent holder, its three parts are copied into
 * fields, and every observer registered at that moment gets notifyBulletBoardDataChanged with the
 * new board. A failed request clears the requested flag, so the next registration tries again. The
 * getters return whatever the last parse left, which is null before any response.
 */
package com.zalrevio.midware.advertise.bulletiboard;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.weatherapm.android.HostConfig;
import com.zalrevio.data.remote.model.DTORightSideOperation;
import com.zalrevio.http.HttpManager;
import com.zalrevio.share.DTOShareVerse;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's general content: the bulletin board and the home screen's right-side operation.
 * Fetched when the first observer registers.
 */
public class GeneralContentManager {

    public interface BulletBoardObserver {
        void notifyBulletBoardClose();

        void notifyBulletBoardDataChanged(DTOBulletBoard board);
    }

    static final String URL = HostConfig.getBaseUrl() + "/tq-lm/api/generalContent/index";

    private static final GeneralContentManager INSTANCE = new GeneralContentManager();

    private final List<BulletBoardObserver> observers = new ArrayList<>();
    private DTOBulletBoard bulletBoard;
    private DTORightSideOperation rightSideOperation;
    private List<DTOShareVerse> shareVerses;
    /**
     * Set before the request starts and cleared only on error, so repeated registrations start no
     * second request while one is pending or after a success.
     */
    private boolean requested;

    private static class GeneralContent {
        DTOBulletBoard bulletBoard;
        DTORightSideOperation rightSideOperation;
        List<DTOShareVerse> shareVerses;
    }

    public static GeneralContentManager getInstance() {
        return INSTANCE;
    }

    public boolean hasBulletBoard() {
        return DTOBaseModel.isValidate(bulletBoard);
    }

    public DTORightSideOperation getRightSideOperation() {
        return rightSideOperation;
    }

    /**
     * The share cards' verses; null until the content came.
     */
    public List<DTOShareVerse> getShareVerses() {
        return shareVerses;
    }

    public DTOBulletBoard getBulletBoard() {
        return bulletBoard;
    }

    public void registerObserver(BulletBoardObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        // Registering the same observer twice adds it only once, but every call still checks
        // whether a fetch is needed.
        if (!requested) {
            requested = true;
            request();
        }
    }

    public void unregisterObserver(BulletBoardObserver observer) {
        observers.remove(observer);
    }

    private void request() {
        HttpManager.startHttpForGet(URL, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // Gson returns null for an empty body, so each assignment is guarded; a null
                    // content clears all three fields.
                    GeneralContent content = new Gson().fromJson(response.body(), GeneralContent.class);
                    bulletBoard = content == null ? null : content.bulletBoard;
                    rightSideOperation = content == null ? null : content.rightSideOperation;
                    shareVerses = content == null ? null : content.shareVerses;
                } catch (JsonSyntaxException e) {
                    bulletBoard = null;
                    rightSideOperation = null;
                }
                // Iterates over a copy so an observer may unregister itself inside the callback;
                // observers get the board even when it is null or has no notices.
                for (BulletBoardObserver observer : new ArrayList<>(observers)) {
                    observer.notifyBulletBoardDataChanged(bulletBoard);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Only the flag is reset; no observer is told of the failure, and the next
                // registerObserver call retries.
                requested = false;
            }
        });
    }
}
