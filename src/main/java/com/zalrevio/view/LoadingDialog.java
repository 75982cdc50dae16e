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
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        root.addView(text);
        dialog.setContentView(root);
        return dialog;
    }
}
