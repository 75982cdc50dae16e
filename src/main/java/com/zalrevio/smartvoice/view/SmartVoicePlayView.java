/*
 * Shows a city's voice card and drives the spoken report: the host binds the weather and update
 * time, calls startPlay while the report loads, and calls playShareVideo when it arrives. Playing
 * registers a receiver for the "audio_finish" broadcast. That broadcast, or stopPlay when the
 * observed lifecycle stops, runs finishPlay, which unregisters the receiver and hides the report.
 * Taps and playback events go out through OperateCallBack.
 */
package com.zalrevio.smartvoice.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weatherapm.android.AppHelper;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.midware.voiceplay.VoicePlayer;
import com.zalrevio.midware.voiceplay.bean.DTOVoicePlayModel;
import com.zalrevio.midware.voiceplay.share.ShareVideoViewModel;
import com.zalrevio.utils.DateUtils;

/**
 * The page's voice card: the city's live weather and its update time, a play button, and the report
 * while SpeechXF speaks it.
 */
public class SmartVoicePlayView extends FrameLayout implements LifecycleObserver {

    public interface OperateCallBack {
        boolean isCurrentCity();

        boolean isOnTop();

        void onStartPlayVideo();

        void onPauseVideo();

        void onCompleteVideo();

        void onClickStart();

        boolean isPageVisible();

        void onClickUpdateTime();
    }

    private final View card;
    private final TextView weatherText;
    private final TextView updateTimeText;
    private final TextView reportText;
    private OperateCallBack callBack;
    /**
     * True from the receiver's registration until finishPlay, which keeps the receiver registered
     * at most once.
     */
    private boolean playing;
    /**
     * Kept so that the update time can be shown again after a refresh has replaced it.
     */
    private long dataVersion;
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("audio_finish".equals(intent.getAction())) {
                // Finishing first clears the flag and the receiver before the host reacts to
                // completion.
                finishPlay();
                if (callBack != null) {
                    callBack.onCompleteVideo();
                }
            }
        }
    };

    public SmartVoicePlayView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_smart_voice_play, this);
        card = findViewById(R.id.smart_voice_card);
        weatherText = findViewById(R.id.tv_smart_voice_weather);
        updateTimeText = findViewById(R.id.tv_smart_voice_update_time);
        reportText = findViewById(R.id.tv_smart_voice_report);
        findViewById(R.id.tv_smart_voice_play).setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onClickStart();
            }
        });
        updateTimeText.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onClickUpdateTime();
            }
        });
    }

    public void setOperateCallBack(OperateCallBack callBack) {
        this.callBack = callBack;
    }

    public View getCardContainer() {
        return card;
    }

    public void bindData(AreaWeatherInfo weatherInfo, long dataVersion, boolean forceRefresh) {
        // Without live data, the weather line keeps its earlier text.
        if (weatherInfo.getSk() != null) {
            weatherText.setText(getResources().getString(R.string.smart_voice_weather,
                    weatherInfo.getSk().getCondition(), weatherInfo.getSk().getSk_temp()));
        }
        setUpdateTime(dataVersion);
    }

    public void setUpdateTime(long dataVersion) {
        this.dataVersion = dataVersion;
        // Zero or less clears the text; otherwise the characters from index 11 up to 16 of
        // DateUtils' formatted time are shown, which needs a string of at least 16 characters.
        updateTimeText.setText(dataVersion <= 0 ? ""
                : getResources().getString(R.string.smart_voice_update_time, DateUtils.formatTime(dataVersion).substring(11, 16)));
    }

    public void onRefreshBegin() {
        updateTimeText.setText(R.string.ptr_refreshing);
    }

    /**
     * Back to the data's update time once the refresh is over.
     */
    public void onRefreshComplete() {
        setUpdateTime(dataVersion);
    }

    /**
     * The button's state while the report is asked for.
     */
    public void startPlay(String reason) {
        // A loading text in the report line, which playShareVideo replaces once the report comes.
        reportText.setText(R.string.voice_loading);
        reportText.setVisibility(VISIBLE);
    }

    /**
     * Shows the report and has SpeechXF speak it.
     */
    public void playShareVideo(DTOVoicePlayModel report, boolean mute, String cityName, ShareVideoViewModel shareModel,
            Object from) {
        reportText.setText(report.getText());
        reportText.setVisibility(VISIBLE);
        if (shareModel != null) {
            // Handing the report to the share model lets that model's observers use the same
            // report.
            shareModel.getVideoData().setValue(report);
        }
        // Only the first play since finishPlay registers the receiver; later plays reuse it.
        if (!playing) {
            IntentFilter filter = new IntentFilter("audio_finish");
            // The receiver is registered before speech starts, so a finish broadcast can't arrive
            // while nothing is listening.
            AppHelper.registerReceiver(stateReceiver, filter);
            playing = true;
        }
        VoicePlayer.startPlay(getContext(), report.getText());
        if (callBack != null) {
            callBack.onStartPlayVideo();
        }
    }

    /**
     * Runs when the lifecycle this view observes stops; nothing happens unless a report is
     * playing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopPlay() {
        if (playing) {
            VoicePlayer.getInstance(getContext()).stop();
            finishPlay();
        }
    }

    public void pausePlay(String reason, boolean outer) {
        // Pausing only tells the host, and only while a report is playing.
        if (playing && callBack != null) {
            callBack.onPauseVideo();
        }
    }

    public void resumePlay(String reason, boolean outer) {
    }

    private void finishPlay() {
        // Unregisters only while registered, matching the single registration in playShareVideo;
        // the report line is hidden either way.
        if (playing) {
            playing = false;
            AppHelper.unregisterReceiver(stateReceiver);
        }
        reportText.setVisibility(GONE);
    }
}
