/*
 * Holds at most one tip view per helper. showPermissionTip first removes any earlier tip, then
 * adds a new TextView at the top of the activity's content frame. dismissPermissionTip removes the
 * tip and clears the reference.
 */
package com.zalrevio.sdkmanager.permission;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrevio.R;

/**
 * Shows why a permission is asked, at the top of the screen, while the system asks for it.
 */
public class PermissionHelper {

    private final Activity activity;
    private TextView tipView;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void showPermissionTip(PermissionType type) {
        // Prevents tips from stacking when this is called twice in a row.
        dismissPermissionTip();
        ViewGroup content = activity.findViewById(android.R.id.content);
        tipView = new TextView(activity);
        tipView.setText(type.tipRes);
        tipView.setBackgroundResource(R.color.permission_tip_bg);
        tipView.setTextColor(activity.getResources().getColor(R.color.permission_tip_text));
        // Padding is in raw pixels, not dp.
        tipView.setPadding(24, 24, 24, 24);
        // The content frame is a FrameLayout, so these params with Gravity.TOP place the tip over
        // the top of the screen's content.
        content.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void dismissPermissionTip() {
        // When no tip is shown, or it is already detached, this only clears the field.
        if (tipView != null && tipView.getParent() != null) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        tipView = null;
    }
}
