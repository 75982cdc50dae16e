package com.zalrevio.update;

/**
 * What an update check found. The about screen hears an available update and no update; the
 * settings' check, the prompt, download and error calls.
 */
public interface UpdateCallback {

    default void onUpdateAvailable(UpdateResponse response) {
    }

    default void onNoUpdate(UpdateResponse response) {
    }

    default void onUpdateCached(UpdateResponse response) {
    }

    default void onUpdateDownloaded(UpdateResponse response) {
    }

    default void onError(UpdateResponse response) {
    }

    default void onPromptUpdate(UpdateResponse response) {
    }

    default void onUpdate(UpdateResponse response) {
    }
}
