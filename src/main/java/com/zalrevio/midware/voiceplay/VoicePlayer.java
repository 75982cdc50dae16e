/*
 * Fetches a city's voice report from the request API and hands the text to be spoken to the
 * SpeechXF service by intent. fetchReport runs the request on the io scheduler and answers on the
 * main thread through ReportCallback. startPlay starts the service with the text, and
 * playCityWeather chains the two for callers that show no UI. The singleton exists only to stop
 * the service with the application context.
 */
package com.zalrevio.midware.voiceplay;

import android.content.Context;
import android.content.Intent;

import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.http.BaseObserver;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.ApiClient;
import com.zalrevio.midware.voiceplay.bean.DTOVoicePlayModel;
import com.zalrevio.request.RequestApi;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.voice.SpeechXF;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's one voice path: a city's report from the server, spoken by SpeechXF, whose broadcasts
 * (audio_start, audio_plying, audio_finish) tell how it goes.
 */
public class VoicePlayer {

    public interface ReportCallback {
        void onReport(DTOVoicePlayModel report);

        void onFailure();
    }

    private static VoicePlayer instance;
    private final Context context;

    private VoicePlayer(Context context) {
        // Keeps the application context, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized VoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayer(context);
        }
        return instance;
    }

    /**
     * A failed request and a report without text both fail.
     */
    public static void fetchReport(Context context, DBMenuArea area, final ReportCallback callback) {
        // The location flag is sent as 1 or 0, followed by a fixed 0 and then the channel, version
        // and package name.
        ApiClient.create(RequestApi.class)
                .getVoicePlayData(area.getRealNetAreaId(), area.getRealNetAreaType(), area.isLocation() ? 1 : 0, 0,
                        AppUtils.getChannel(context), AppUtils.getAppVersion(), AppUtils.getPackageName(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOVoicePlayModel>() {
                    @Override
                    public void onNext(DTOVoicePlayModel report) {
                        // Both callbacks run on the main thread, so callers may touch views and
                        // call LiveData setValue directly.
                        if (DTOBaseModel.isValidate(report)) {
                            callback.onReport(report);
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    protected void onFailure(long errorCode, String msg) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * SpeechXF speaks the text after its greeting, over its music, and broadcasts its state.
     */
    public static void startPlay(Context context, String text) {
        // A startService call while the service is already running delivers the new text to that
        // service instead of creating a second one.
        context.startService(new Intent(context, SpeechXF.class)
                .putExtra("voice", text)
                .putExtra("sendBroadcast", true));
    }

    /**
     * Speaks the city's report straight away (the notification's and widget's voice buttons).
     */
    public static void playCityWeather(DBMenuArea area, String source) {
        // A null area is ignored, and a failed fetch below is dropped with no feedback.
        if (area == null) {
            return;
        }
        final Context context = com.weatherapm.android.ActivityProvider.getAppContext();
        fetchReport(context, area, new ReportCallback() {
            @Override
            public void onReport(DTOVoicePlayModel report) {
                startPlay(context, report.getText());
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Stops the one SpeechXF service, which ends speech no matter which caller started it.
     */
    public void stop() {
        context.stopService(new Intent(context, SpeechXF.class));
    }
}
