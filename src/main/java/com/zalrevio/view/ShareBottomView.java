/*
 * Wires the share bar's platform buttons and its cancel button. A platform tap first notifies the
 * handle listener, then shares a picture: the preset image path if one is set, otherwise a bitmap
 * captured from the target view and saved under the app's mediaFiles directory. The platform is
 * named by the button's visible text, and the area name goes with the picture. Completion shows a
 * toast. Callers configure the bar through its setters before a tap.
 */
package com.zalrevio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.android2345.core.utils.ToastUtils;
import com.zalrevio.R;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.midware.share.ShareActionListener;
import com.zalrevio.share.ShareUtils;
import com.zalrevio.utils.FileUtils;
import com.zalrevio.utils.ImageUtils;

import java.io.File;
import java.util.HashMap;

/**
 * The share screens' bottom bar: a platform to share the card's picture on (its target view
 * captured, or the picture already saved), and cancel.
 */
public class ShareBottomView extends LinearLayout {

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnHandleListener {
        void handle();
    }

    private final TextView desText;
    private AreaWeatherInfo weatherInfo;
    private BaseArea area;
    private int shareType;
    private View targetShareView;
    private String livingLevel;
    private String livingIndexName;
    private int warningIndex = -1;
    private int position;
    private String shareImgPath;
    private OnCancelListener onCancelListener;
    private OnHandleListener onHandleListener;

    public ShareBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_share_bottom, this);
        desText = findViewById(R.id.share_bottom_des);
        // Each of the four buttons passes its own text as the platform name, so changing a
        // button's label changes which platform is asked for.
        int[] platforms = {R.id.share_wechat, R.id.share_moments, R.id.share_qq, R.id.share_weibo};
        for (int id : platforms) {
            final TextView platform = findViewById(id);
            platform.setOnClickListener(v -> share(platform.getText().toString()));
        }
        findViewById(R.id.share_bottom_cancel).setOnClickListener(v -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
    }

    private void share(String platformName) {
        if (onHandleListener != null) {
            // Runs before any picture is captured or saved.
            onHandleListener.handle();
        }
        // A preset path wins; the target view is captured only when no path was given.
        String path = shareImgPath;
        if (path == null && targetShareView != null) {
            // Captured at tap time, so the picture shows the view as it is at that moment.
            Bitmap bitmap = ImageUtils.getViewBitmap(targetShareView);
            File file = ShareUtils.saveBitmap(getContext(), bitmap, FileUtils.getDirPath(getContext(), "mediaFiles"));
            // If saving fails, path stays null, and the share is still called with a null path.
            path = file == null ? null : file.getAbsolutePath();
        }
        Platform platform = new Platform(platformName);
        // Only completion is handled here; the other outcomes are left to ShareActionListener.
        platform.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                ToastUtils.show(getContext().getString(R.string.share_done));
            }
        });
        // The title is the area name, or null when no area is set.
        platform.share(getContext(), area == null ? null : area.getAreaName(), path);
    }

    public void setDesText(String text) {
        desText.setText(text);
    }

    public void setWeatherInfo(AreaWeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    public void setArea(BaseArea area) {
        this.area = area;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTargetShareView(View targetShareView) {
        this.targetShareView = targetShareView;
    }

    public void setLivingLevel(String livingLevel) {
        this.livingLevel = livingLevel;
    }

    public void setLivingIndexName(String livingIndexName) {
        this.livingIndexName = livingIndexName;
    }

    public void setWarningIndex(int warningIndex) {
        this.warningIndex = warningIndex;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShareImgPath(String shareImgPath) {
        this.shareImgPath = shareImgPath;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }

    public void setOnHandleListener(OnHandleListener listener) {
        onHandleListener = listener;
    }
}
