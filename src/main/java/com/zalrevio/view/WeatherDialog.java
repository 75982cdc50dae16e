/*
 * Builds its whole layout in code in the constructor: an optional bold title, the message, a
 * hidden list, a hidden check box and a row of cancel and confirm buttons. The static factories
 * and the chained setters, each returning this, then fill those views. The listeners are read only
 * when a button is clicked, so they can be set in any order before that.
 */
package com.zalrevio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.R;

/**
 * The app's plain dialog: a message, an optional "ask every start" box and two buttons, each of
 * which closes it.
 */
public class WeatherDialog extends Dialog {

    public interface OnDialogClickListener {
        void onClick(WeatherDialog dialog);
    }

    /**
     * Only one style exists; any other value, null included, leaves the confirm button as the
     * system draws it.
     */
    public enum WeatherButtonStyle {
        WEATHER_BUTTON_STYLE_BLUE
    }

    private final TextView titleView;
    private final TextView messageView;
    private final CheckBox askBox;
    private final ListView listView;
    private final Button confirmButton;
    private final Button cancelButton;
    /**
     * Either may stay null; a click then only closes the dialog.
     */
    private OnDialogClickListener confirmListener;
    private OnDialogClickListener cancelListener;

    public WeatherDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        messageView = new TextView(context);
        root.addView(messageView);
        listView = new ListView(context);
        listView.setVisibility(View.GONE);
        // Zero height with weight 1 lets the list take whatever height the other rows leave.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        askBox = new CheckBox(context);
        askBox.setText(R.string.dialog_ask_every_start);
        askBox.setVisibility(View.GONE);
        root.addView(askBox);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        // Dismisses before calling the listener, so the listener finds the dialog already closed
        // and may open another in its place.
        cancelButton.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(this);
            }
        });
        confirmButton = new Button(context);
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(this);
            }
        });
        // Equal weights with zero width split the row in halves: cancel on the left, confirm on
        // the right.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public static WeatherDialog getNormalDialog(Context context, String title, String message, String confirm,
            String cancel, OnDialogClickListener listener) {
        WeatherDialog dialog = new WeatherDialog(context)
                .setContentText(message)
                .setConfirmButtonText(confirm, null)
                .setCancelButtonText(cancel)
                .setOnConfirmListener(listener);
        // Set after the chain because setTitle returns nothing; a null or empty title keeps the
        // title row hidden.
        dialog.setTitle(title);
        return dialog;
    }

    /**
     * A dialog whose content is a list (getContentListView) the caller fills.
     */
    public static WeatherDialog getListDialog(Context context, String title, String message, String confirm,
            String cancel, OnDialogClickListener listener) {
        WeatherDialog dialog = getNormalDialog(context, title, message, confirm, cancel, listener);
        // Only makes the list visible; the caller sets its adapter through getContentListView.
        dialog.listView.setVisibility(View.VISIBLE);
        return dialog;
    }

    /**
     * The window has no title area under the app's theme, so the title is drawn in the content.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public ListView getContentListView() {
        return listView;
    }

    public WeatherDialog setContentText(String text) {
        messageView.setText(text);
        return this;
    }

    /**
     * Hidden by default; its state reaches the caller only through the listener set with
     * setOnCheckboxAskListener, since the box itself is not exposed.
     */
    public WeatherDialog setShowCheckboxAsk(boolean show) {
        askBox.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public WeatherDialog setOnCheckboxAskListener(CompoundButton.OnCheckedChangeListener listener) {
        askBox.setOnCheckedChangeListener(listener);
        return this;
    }

    /**
     * The blue style fills the button; without a style it keeps the system's.
     */
    public WeatherDialog setConfirmButtonText(String text, WeatherButtonStyle style) {
        confirmButton.setText(text);
        if (style == WeatherButtonStyle.WEATHER_BUTTON_STYLE_BLUE) {
            // Replaces the button's background with a flat color; a later call with no style keeps
            // this blue, as nothing restores the system background.
            confirmButton.setBackgroundColor(getContext().getResources().getColor(R.color.dialog_button_blue));
            confirmButton.setTextColor(getContext().getResources().getColor(android.R.color.white));
        }
        return this;
    }

    public WeatherDialog setCancelButtonText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public WeatherDialog setCanceledOutside(boolean cancel) {
        // Governs both a touch outside and the back key, so false leaves the buttons as the only
        // way for the user to close it.
        setCanceledOnTouchOutside(cancel);
        setCancelable(cancel);
        return this;
    }

    public WeatherDialog setContentGravity(int gravity) {
        // Aligns only the message text, not the title or the list.
        messageView.setGravity(gravity);
        return this;
    }

    public WeatherDialog setOnConfirmListener(OnDialogClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public WeatherDialog setOnCancelListener(OnDialogClickListener listener) {
        cancelListener = listener;
        return this;
    }
}
