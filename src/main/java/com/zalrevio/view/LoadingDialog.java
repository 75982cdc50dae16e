package com.zalrevio.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrevio.R;

/**
 * A titled dialog with a spinner and its message, while something loads.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog getProgressDialog(Context context, String title, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        root.setPadding(padding, padding, padding, padding);
        // The app's theme draws no window title, so the title is the content's first line.
        TextView titleText = new TextView(context);
        titleText.setText(title);
        root.addView(titleText);
        LinearLayout row = new LinearLayout(context);
        row.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        row.addView(text);
        root.addView(row);
        dialog.setContentView(root);
        return dialog;
    }
}
