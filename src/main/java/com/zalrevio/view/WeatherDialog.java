package com.zalrevio.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.R;

/**
 * The app's plain dialog: title, message and two buttons.
 */
public class WeatherDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(WeatherDialog dialog);
    }

    private final TextView messageView;

    private WeatherDialog(Context context, String title, String message, String confirm, String cancel,
            final OnConfirmListener listener) {
        super(context);
        setTitle(title);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        root.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText(cancel);
        cancelButton.setOnClickListener(v -> dismiss());
        Button confirmButton = new Button(context);
        confirmButton.setText(confirm);
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm(this);
            }
        });
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public static WeatherDialog getNormalDialog(Context context, String title, String message, String confirm,
            String cancel, OnConfirmListener listener) {
        return new WeatherDialog(context, title, message, confirm, cancel, listener);
    }

    public void setContentGravity(int gravity) {
        messageView.setGravity(gravity);
    }
}
