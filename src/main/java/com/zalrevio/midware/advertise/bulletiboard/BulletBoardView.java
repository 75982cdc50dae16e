package com.zalrevio.midware.advertise.bulletiboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.weatherapm.android.AppHelper;
import com.weatherapm.android.UrlParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bulletin board's notices one after another; a tap opens the shown notice's page.
 */
public class BulletBoardView extends TextView {

    private final List<DTOBulletBoard.Notice> notices = new ArrayList<>();
    private long duration = 5000L;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!notices.isEmpty()) {
                current = (current + 1) % notices.size();
                setText(notices.get(current).title);
                postDelayed(this, duration);
            }
        }
    };

    public BulletBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!notices.isEmpty() && !TextUtils.isEmpty(notices.get(current).url)) {
                AppHelper.openWebPage(getContext(), UrlParams.create().putString("URL", notices.get(current).url));
            }
        });
    }

    public void setDuration(long duration) {
        this.duration = duration > 0 ? duration : this.duration;
    }

    public void setLoopData(List<DTOBulletBoard.Notice> data) {
        removeCallbacks(next);
        notices.clear();
        if (data != null) {
            notices.addAll(data);
        }
        current = 0;
        setText(notices.isEmpty() ? "" : notices.get(0).title);
        if (notices.size() > 1) {
            postDelayed(next, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
