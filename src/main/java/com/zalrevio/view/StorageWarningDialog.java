/*
 * Shows a one-button alert about storage access and calls the listener, if one is set, when the
 * user confirms; the button also closes the alert.
 */
package com.zalrevio.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.zalrevio.R;

/**
 * Tells the user that the app needs its storage permission; confirming hands on to the listener.
 */
public class StorageWarningDialog extends DialogFragment {

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * Read at click time, so it may be set before or after the dialog is shown; with null,
     * confirming only closes the dialog.
     */
    private OnConfirmClickListener listener;

    public static StorageWarningDialog newInstance() {
        return new StorageWarningDialog();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.storage_warning)
                .setPositiveButton(R.string.storage_warning_confirm, (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirmClick();
                    }
                })
                .create();
    }
}
