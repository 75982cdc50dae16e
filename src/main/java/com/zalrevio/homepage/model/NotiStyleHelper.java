/*
 * Reads the look of the system notification template once. It builds a sample notification with
 * placeholder title and text, inflates its content view into a detached FrameLayout and inspects
 * the resulting views. It records the title and second-line text colors, plus the icon's margins,
 * width and parent margin, and exposes them through getters. A lazily created singleton runs this
 * in its constructor with the application context. Values that cannot be read keep their defaults:
 * white for colors and -1 for sizes.
 */
package com.zalrevio.homepage.model;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android2345.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.notification.NotificationBuilderCompact;
import com.weatherapm.android.ActivityProvider;

/**
 * 通知栏状态栏样式帮助类
 */
public class NotiStyleHelper {


    /**
     * White doubles as "not detected": the fallback search below runs while either color still
     * equals Color.WHITE.
     */
    private int titleColor = Color.WHITE;
    private int line2Color = Color.WHITE;
    private int iconLeftMargin = -1;
    private int iconRightMargin = -1;
    private int iconParentLeftMargin = -1;
    /**
     * -1 means not read, but a width taken from layout params can itself be a layout constant such
     * as MATCH_PARENT, which is also -1.
     */
    private int iconWidth = -1;

    /**
     * The placeholders are both the sample notification's content and the text the fallback search
     * matches, so the two uses must stay identical.
     */
    private String titleText = "title";
    private String contentText = "text";

    private volatile static NotiStyleHelper instance;

    /**
     * Double-checked locking. The volatile field makes the constructed instance visible to other
     * threads, and the lock lets detection run only once.
     */
    public static NotiStyleHelper getInstance() {
        if(instance == null) {
            synchronized (NotiStyleHelper.class) {
                if(instance == null) {
                    instance = new NotiStyleHelper(ActivityProvider.getAppContext());
                }
            }
        }
        return instance;
    }

    private NotiStyleHelper(Context context) {
        detectNotificationStyle(context);
    }
    private String formatColor(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Formats as #AARRGGBB for logging; Color.WHITE gives "#FFFFFFFF".
        return String.format("#%02X%02X%02X%02X",alpha, red, green, blue);
    }

    public interface Filter {
        void filter(View view);
    }

    /**
     * Depth-first walk that calls the filter only on leaf views; ViewGroups themselves are never
     * passed to it.
     */
    private static void forEachView(View view, Filter filter) {
        if(view == null || filter == null) {
            return;
        }
        if(view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for(int i = 0; i  < viewGroup.getChildCount(); i++) {
                forEachView(viewGroup.getChildAt(i), filter);
            }
        } else {
            filter.filter(view);
        }
    }
    private void detectNotificationStyle(Context context) {
        NotificationBuilderCompact builderCompact = new NotificationBuilderCompact(context);
        builderCompact.setContentTitle(titleText);
        builderCompact.setContentText(contentText);
        builderCompact.setSmallIcon(R.drawable.icon);
        builderCompact.setSmallIconV21(R.drawable.notification_small_icon_v21);
        builderCompact.setAccentColor(context.getResources().getColor(R.color.notification_accent_color_v21));
        Notification notification = builderCompact.build();

        ViewGroup content = null;
        try {
            // Inflating the RemoteViews or casting its root to ViewGroup can throw. Either failure
            // leaves content null and ends detection with all defaults.
            content = (ViewGroup) notification.contentView.apply(context, new FrameLayout(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(content == null) {
            return; // 分析错误
        }
        TextView titleView = content.findViewById(android.R.id.title);
        if(titleView != null) {
            // The title takes the color list's default color, while the second line below takes
            // the color for the view's current state.
            int color = titleView.getTextColors().getDefaultColor();
            Trace.log("title color: " + formatColor(color));
            titleColor = color;
        }
        ImageView iconView = content.findViewById(android.R.id.icon);
        if(iconView != null) {
            // Only these three layout param types are read; any other type leaves the margins and
            // width at -1.
            if(iconView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
                iconLeftMargin = layoutParams.leftMargin;
                iconRightMargin = layoutParams.rightMargin;
                iconWidth = layoutParams.width;
            } else if(iconView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                iconLeftMargin = layoutParams.leftMargin;
                iconRightMargin = layoutParams.rightMargin;
                iconWidth = layoutParams.width;
            } else if(iconView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                iconLeftMargin = layoutParams.leftMargin;
                iconRightMargin = layoutParams.rightMargin;
                iconWidth = layoutParams.width;
            }

            try {
                // Assumes the icon's parent sits in a FrameLayout. Any other parent layout, or a
                // missing parent, throws and leaves iconParentLeftMargin at -1.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((View) (iconView.getParent())).getLayoutParams();
                iconParentLeftMargin = layoutParams.leftMargin;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Trace.log("icon left margin: " + iconLeftMargin + " icon right margin: " + iconRightMargin + " icon parent left margin: " + iconParentLeftMargin+ " icon width: " + iconWidth);
        }

        TextView line2View = content.findViewById(android.R.id.text2);
        if(line2View != null) {
            int color = line2View.getCurrentTextColor();
            Trace.log("line2 color: " + formatColor(color));
            line2Color = color;
        }

        // 未取到颜色时，按文本内容遍历查找标题和正文的颜色
        if(titleColor == Color.WHITE || line2Color == Color.WHITE) {
            forEachView(content, new Filter() {
                @Override
                public void filter(View view) {
                    if(view instanceof TextView) {
                        TextView textView = (TextView) view;
                        // Each color is overwritten only while it still equals white, and only
                        // from a TextView whose text exactly equals the placeholder, so the first
                        // non-white match wins.
                        if(getTitleColor() == Color.WHITE && titleText.equals(textView.getText().toString())) {
                            titleColor = textView.getCurrentTextColor();
                            Trace.log("iterator title color: " + formatColor(getTitleColor()));
                        }
                        if(getLine2Color() == Color.WHITE && contentText.equals(textView.getText().toString())) {
                            line2Color = textView.getCurrentTextColor();
                            Trace.log("iterator text color: " + formatColor(getLine2Color()));
                        }
                    }
                }
            });
        }
    }

    public int getIconLeftMargin() {
        return iconLeftMargin;
    }

    public int getIconRightMargin() {
        return iconRightMargin;
    }

    public int getIconParentLeftMargin() {
        return iconParentLeftMargin;
    }

    public int getLine2Color() {
        return line2Color;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
