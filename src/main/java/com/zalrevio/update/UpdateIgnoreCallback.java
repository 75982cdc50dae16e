package com.zalrevio.update;

/**
 * The user's answer to the update dialog.
 */
public interface UpdateIgnoreCallback {

    void onLater();

    void onConfirm();

    void onIgnore();
}
