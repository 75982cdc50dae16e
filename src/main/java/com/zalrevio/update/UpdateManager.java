/*
 * Checks for a newer app version and offers it. checkUpdate sends the app's version and channel to
 * the check URL and sorts the parsed answer into the callback's available, no-update or error
 * calls. showUpdateDialog then shows the version and description: confirming starts
 * UpdateDownloadService with the answer, and cancelling reports later. One shared instance holds
 * the dialog's answer callback and the check flags.
 */
package com.zalrevio.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.weatherapm.android.HostConfig;
import com.zalrevio.R;
import com.zalrevio.services.UpdateDownloadService;
import com.zalrevio.http.HttpManager;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.view.WeatherDialog;

/**
 * Asks the update server whether a newer version is out, and offers it in a dialog whose confirm
 * downloads and installs it.
 */
public class UpdateManager {

    /**
     * Built once when the class loads, from the base URL that HostConfig gives at that moment.
     */
    public static final String CHECK_URL = HostConfig.getBaseUrl() + "/Api/Update/check";

    private static final UpdateManager INSTANCE = new UpdateManager();

    /**
     * Told of confirm and of cancel from the dialog; when it is null, nobody is told.
     */
    private UpdateIgnoreCallback ignoreCallback;
    private boolean forceCheck;
    private boolean autoCheck = true;
    private boolean silent = true;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public boolean isUpdateEnabled() {
        return true;
    }

    public boolean isCheckEnabled() {
        return isUpdateEnabled();
    }

    public void setIgnoreCallback(UpdateIgnoreCallback callback) {
        ignoreCallback = callback;
    }

    public void setForceCheck(boolean forceCheck) {
        this.forceCheck = forceCheck;
    }

    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * An answer that can't be read counts as an error.
     */
    public void checkUpdate(Context context, final UpdateCallback callback) {
        HttpParams params = new HttpParams();
        params.put("version", AppUtils.getAppVersion());
        params.put("channel", AppUtils.getChannel(context));
        HttpManager.startHttpForGet(CHECK_URL, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UpdateResponse update;
                try {
                    // Gson may throw on a malformed body; that is caught and treated like a null
                    // result.
                    update = new Gson().fromJson(response.body(), UpdateResponse.class);
                } catch (RuntimeException e) {
                    update = null;
                }
                if (update == null) {
                    // Both a failed parse and a failed request reach onError with null, so the
                    // callback gets no response to read.
                    callback.onError(null);
                } else if (update.isNeedUpdate()) {
                    callback.onUpdateAvailable(update);
                } else {
                    callback.onNoUpdate(update);
                }
            }

            @Override
            public void onError(Response<String> response) {
                callback.onError(null);
            }
        });
    }

    public void showUpdate(Activity activity, UpdateResponse response) {
        showUpdateDialog(activity, response);
    }

    public void showUpdateDialog(final Activity activity, final UpdateResponse response) {
        WeatherDialog dialog = WeatherDialog.getNormalDialog(activity,
                activity.getString(R.string.update_title, response.getVersion()), response.getDescription(),
                activity.getString(R.string.update_confirm), activity.getString(R.string.update_later), d -> {
                    if (ignoreCallback != null) {
                        ignoreCallback.onConfirm();
                    }
                    // The whole answer travels in the intent, which is why UpdateResponse is
                    // Serializable, and isSilent is set to false.
                    activity.startService(new Intent(activity, UpdateDownloadService.class)
                            .putExtra("response", response).putExtra("isSilent", false));
                });
        // Cancelling the dialog counts as later for the callback.
        dialog.setOnCancelListener((WeatherDialog.OnDialogClickListener) d -> {
            if (ignoreCallback != null) {
                ignoreCallback.onLater();
            }
        });
        dialog.show();
    }
}
