/*
 * Shows a confirm-or-cancel dialog that invites the user to add the weather widget, with a
 * highlighted count of existing users. The constructor inflates the layout, looks up the button
 * and title views, and loads the default button labels, the screen width, a margin and the user
 * count. The anonymous Dialog applies all of these in onCreate, which runs when the dialog is
 * first shown. Chained setters replace labels and listeners before show(). Button clicks close the
 * dialog and then call the matching listener.
 */
package com.zalrevio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android2345.core.utils.DensityUtils;
import com.android2345.core.utils.DeviceUtil;
import com.zalrevio.R;
import com.zalrevio.widget.WidgetConfig;

public class WidgetTipsDialog implements View.OnClickListener {

    private Dialog mDialog;
    private View mDialogContentView;
    private TextView mConfirmView;
    private TextView mCancelView;
    private TextView mTitleView;
    private CharSequence mCancelButtonText;
    private CharSequence mConfirmButtonText;

    private int mDisplayWidth;
    private int mDisplayMargin;

    private String mWidgetUseCount; //桌面插件使用人数

    private OnDialogClickListener mConfirmListener;
    private OnDialogClickListener mCancelListener;
    private OnDialogClickListener mDismissListener;

    public WidgetTipsDialog(Context context) {
        // onCreate runs only during the first show(), after the constructor has finished, so the
        // fields it reads are already set even though they are assigned below this point.
        mDialog = new Dialog(context, R.style.PopupDialog){
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(mDialogContentView);

                // With a 1080px screen at density 3, the margin is 96px and the dialog is 1080 - 2
                // * 96 = 888px wide.
                int dialogWidth = mDisplayWidth - mDisplayMargin * 2;

                WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
                windowLayoutParams.width = dialogWidth;
                getWindow().setAttributes(windowLayoutParams);

                String contentMessage = "<font color='#ffae00' style='bold'>"
                        + mWidgetUseCount + "</font>人已添加桌面看天气，快来加入！";

                // The count is wrapped in a font tag, so Html.fromHtml draws it in orange while
                // the rest of the line stays in the default color.
                mTitleView.setText(Html.fromHtml(contentMessage));

                // Labels are read once here, so setter calls made after the first show() do not
                // change the buttons.
                mConfirmView.setText(mConfirmButtonText);
                mCancelView.setText(mCancelButtonText);

                mConfirmView.setTextColor(Color.parseColor("#ffffff"));
                mConfirmView.setBackgroundResource(R.drawable.widget_shape_button_blue_selector);

                mCancelView.setTextColor(Color.parseColor("#999999"));
                mCancelView.setBackgroundResource(R.drawable.widget_shape_button_grey_selector);

                mConfirmView.setOnClickListener(WidgetTipsDialog.this);
                mCancelView.setOnClickListener(WidgetTipsDialog.this);

                setCanceledOnTouchOutside(true);

                // This fires on every close, whether by confirm, cancel, back key or outside
                // touch, because cancel() also dismisses.
                setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mDismissListener != null) {
                            mDismissListener.onClick(WidgetTipsDialog.this);
                        }
                    }
                });
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {

                return super.onKeyDown(keyCode, event);
            }
        };

        mDialogContentView = LayoutInflater.from(context).inflate(R.layout.widget_tips_dialog, null);
        mConfirmView = mDialogContentView.findViewById(R.id.popup_button_confirm);
        mCancelView = mDialogContentView.findViewById(R.id.popup_button_cancel);
        mTitleView = mDialogContentView.findViewById(R.id.popup_content_message_title);

        mConfirmButtonText = context.getString(R.string.kii_string_dialog_confirm);
        mCancelButtonText = context.getString(R.string.kii_string_dialog_cancel);

        mDisplayWidth = DeviceUtil.getScreenWidth(context);
        mDisplayMargin = DensityUtils.dip2px(context, 32);

        // If the widget config has no value for its key, the default count string is shown.
        mWidgetUseCount = WidgetConfig.getString("1", "40万");

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.popup_button_confirm) {
            mDialog.dismiss();
            if (mConfirmListener != null) {
                mConfirmListener.onClick(WidgetTipsDialog.this);
            }
        } else if (v.getId() == R.id.popup_button_cancel) {
            // cancel() rather than dismiss() also runs any cancel listener set directly on the
            // Dialog, before it dismisses.
            mDialog.cancel();
            if (mCancelListener != null) {
                mCancelListener.onClick(WidgetTipsDialog.this);
            }
        }
    }

    public WidgetTipsDialog setCancelButtonText(CharSequence cancelButtonText) {
        // Null or empty text is ignored, so the label set in the constructor stays in place.
        if (! TextUtils.isEmpty(cancelButtonText)) {
            mCancelButtonText = cancelButtonText;
        }
        return WidgetTipsDialog.this;
    }

    public WidgetTipsDialog setConfirmButtonText(CharSequence confirmButtonText) {
        if (! TextUtils.isEmpty(confirmButtonText)) {
            mConfirmButtonText = confirmButtonText;
        }
        return WidgetTipsDialog.this;
    }

    public WidgetTipsDialog setOnCancelListener(OnDialogClickListener clickListener) {
        mCancelListener = clickListener;
        return WidgetTipsDialog.this;
    }

    public WidgetTipsDialog setOnConfirmListener(OnDialogClickListener clickListener) {
        mConfirmListener = clickListener;
        return WidgetTipsDialog.this;
    }

    public WidgetTipsDialog setOnDissmissListener(OnDialogClickListener clickListener) {
        mDismissListener = clickListener;
        return WidgetTipsDialog.this;
    }

    public void show() {
        mDialog.show();
    }

    /**
     * A single callback type serves confirm, cancel and dismiss, and each receives the wrapper
     * instead of the Dialog.
     */
    public interface OnDialogClickListener {
        void onClick(WidgetTipsDialog dialog);
    }
}
