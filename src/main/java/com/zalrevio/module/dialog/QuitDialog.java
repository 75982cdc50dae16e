/*
 * Shows a full-screen exit dialog whose content comes from QuitDialogView, and finishes the
 * context when it is an Activity and the user confirms. show() builds the AlertDialog, places the
 * QuitDialogView root into the fl_quit_view container, and maps its close, exit and continue
 * callbacks to dismissal, statistics and finish(). The back-key state in lastBackPressTime and
 * hasPressedBack is reset by show() and read by onExitKey, which the dialog's key listener calls
 * for each key event. Once set up, each dismissal is forwarded to the optional
 * OnDialogMissListener.
 */
package com.zalrevio.module.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android2345.core.utils.DeviceUtil;
import com.zalrevio.R;
import com.android2345.core.utils.DialogUtils;
import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;
import com.android2345.core.utils.ToastUtils;
import com.android2345.core.utils.ViewUtils;

public class QuitDialog {

    /**
     * Time of the last back event that showed the exit toast; it is not updated on the swallowed
     * or finishing branches.
     */
    private long lastBackPressTime = 0;
    private boolean hasPressedBack = false;


    public interface OnDialogMissListener {
        void dialogDismiss();
    }

    /**
     * Optional; set through setDismissListener and called on each dismissal of the dialog.
     */
    public OnDialogMissListener dismissListener;

    private void notifyDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.dialogDismiss();
        }
    }

    /**
     * 第一次按键事件放行；之后两次按键间隔超过 2.5 秒时提示，再次按下则关闭页面
     */
    private boolean onExitKey(Context context, DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key counts; other keys keep their own handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        // The key action is not checked, so the down and up events of one press each count; the
        // first back event after show() returns false and goes to the dialog's default handling.
        if (!hasPressedBack) {
            hasPressedBack = true;
            return false;
        }
        try {
            // Since show() resets lastBackPressTime to 0, the first counted event always passes
            // this test and shows the toast; an event 1000 ms later finishes the activity, and one
            // within 100 ms is consumed with no effect.
            if (System.currentTimeMillis() - lastBackPressTime > 2500) {
                ToastUtils.show("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastBackPressTime < 100) {
                return true;
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // Dismissed first, as the exit button does, so its window goes with the page.
                    DialogUtils.dismissSafely((android.app.Dialog) dialog);
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every back event after the first is consumed here, so the dialog's default back handling
        // never sees it.
        return true;
    }

    public void show(final Context context) {
        if (context == null) {
            return;
        }
        try {
            trackShow();
            // The back-key state is reset on each call, so a QuitDialog shown again starts
            // counting from scratch.
            hasPressedBack = false;
            lastBackPressTime = 0;
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            Window dialogWindow = alertDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.DialogAnimation);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            DialogUtils.showSafely(alertDialog);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.quit_layout_dialog, null);
            FrameLayout flADView = dialogView.findViewById(R.id.fl_quit_view);
            // A tap on the con_ad_layout view dismisses the dialog without a statistics event.
            View closeView = dialogView.findViewById(R.id.con_ad_layout);
            closeView.setOnClickListener(v -> {
                DialogUtils.dismissSafely(alertDialog);
            });
            // Weather and the ad start loading in this constructor, before the listener below is
            // set.
            QuitDialogView quitDialogView = new QuitDialogView(context, alertDialog);
            quitDialogView.setClickListener(new QuitDialogView.ClickListener() {
                @Override
                public void close() {
                    trackClick("close");
                    DialogUtils.dismissSafely(alertDialog);
                }

                @Override
                public void exist() {
                    trackClick("exitButton");
                    DialogUtils.dismissSafely(alertDialog);
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                }

                @Override
                public void cancel() {
                    trackClick("continueButton");
                    DialogUtils.dismissSafely(alertDialog);
                }
            });


            View dialogRootView = quitDialogView.getRootView();
            if (dialogRootView != null) {
                ViewUtils.clearViews(flADView);
                flADView.addView(dialogRootView);
            }

            // The content is set after showSafely because AlertDialog installs its own layout when
            // first shown and would replace one set earlier.
            alertDialog.setContentView(dialogView);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width and height are set to the screen size, so the window covers the screen.
            lp.width = DeviceUtil.getScreenWidth(context);
            lp.height = DeviceUtil.getScreenHeight((Activity) context);
            dialogWindow.setAttributes(lp);

            alertDialog.setOnDismissListener(dialog -> notifyDismiss(dialog));

            alertDialog.setOnKeyListener((dialog, keyCode, event) -> onExitKey(context, dialog, keyCode, event));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a click for the exit dialog on the home page, with the position set to the button
     * name passed in, such as "close" or "exitButton".
     */
    public void trackClick(String adModuleMode) {
        StatisticsService.report(new StatisticsEvent()
                .setAction("click")
                .setModule("exitAppDialog")
                .setPage("homePage")
                .setPosition(adModuleMode));
    }

    /**
     * Called at the start of show(), so it is reported even if building the dialog throws later.
     */
    public void trackShow() {
        StatisticsService.report(new StatisticsEvent()
                .setAction("show")
                .setModule("exitAppDialog")
                .setPage("homePage"));
    }


    public void setDismissListener(OnDialogMissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
