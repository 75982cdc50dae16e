/*
 * Shows an alert with an exact-location button and a cancel button, and reports each choice to one
 * listener. onDismiss reports every dismissal as well, so a button tap gives two calls: the choice
 * first, then onDismiss. Backing out reports only onDismiss, because the listener's onCancel comes
 * from the negative button alone.
 */
package com.zalrevio.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.zalrevio.R;

/**
 * 定位权限提示: asks whether to turn on exact location.
 */
public class LocationHintDialog extends DialogFragment {

    public interface OnClickListener {
        void onExactLocation();

        void onCancel();

        void onDismiss();
    }

    /**
     * Not saved with the fragment's state, so after the fragment is recreated it is null until set
     * again, and the calls are skipped.
     */
    private OnClickListener listener;

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.location_hint_message)
                .setPositiveButton(R.string.location_hint_exact, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onExactLocation();
                        }
                    }
                })
                .setNegativeButton(R.string.location_hint_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
