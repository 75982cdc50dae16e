/*
 * Runs text-to-speech as a started service using the speech SDK's SpeechSynthesizer, adding
 * looping background music and short recorded prompts around the synthesized speech. Each start
 * command reads the text, a loop flag and a broadcast flag from its intent, then speaks, reports
 * finish at once, or, when offline in loop mode, plays only the music. startSpeech sets the
 * synthesizer parameters and starts the music; after a delay it begins synthesis, pauses it, plays
 * a time-of-day greeting and then an opening prompt, and resumes the speech. On completion the
 * service either schedules the next round in loop mode or stops itself, and it reports state
 * changes as broadcasts when they are enabled.
 */
package com.zalrevio.voice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.zalrevio.utils.DisplayUtils;
import com.android2345.core.utils.Trace;
import com.zalrevio.utils.PrefUtils;
import com.android2345.core.utils.NetStateUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Calendar;

/**
 * 讯飞语音播报
 */
public class SpeechXF extends Service {

    /**
     * Static flag that is true while music or speech runs. finishSpeech and onDestroy clear it,
     * and onCompleted checks it to decide whether to loop again.
     */
    public static boolean speaking = false;

    /**
     * Synthesizer handle. onCreate fetches any existing instance, which may be null;
     * onStartCommand creates one when it is null, and onDestroy destroys it and sets it to null.
     * Each use checks it for null.
     */
    private SpeechSynthesizer mTts;
    /** 背景音乐播放器 */
    private AudioPlayer mAudioPlayer;
    /** 人设提示语播放器 */
    private AudioPlayer mPromptPlayer;

    /** 待播报的文字 */
    private String voiceText;
    /**
     * Created in onCreate on the service's main thread. It carries the speech start delay, the
     * gaps between prompts, the loop rounds, the network timeout and the toasts.
     */
    private Handler handler;
    /**
     * Set from each start intent; while it is false, sendStateBroadcast sends nothing.
     */
    private boolean sendBroadcast;
    /**
     * Milliseconds of the last measured speech, kept between 1 and 40000. A value of 0 means
     * nothing has been recorded yet and selects the fixed loop delay.
     */
    private int lastSpeechDuration;
    /**
     * Taken from the isLooper extra. It repeats speech rounds, skips the network timeout, and when
     * offline plays music instead of finishing.
     */
    private boolean isLooper;
    /**
     * One toast is reused, so a new message replaces the text of the one on screen.
     */
    private Toast toast;

    private final String voiceName = "xiaoqi";
    /**
     * Only "cloud" is ever assigned, so applySynthesizerParams always takes its cloud branch.
     */
    private String engineType = "cloud";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The speech utility is created once per process with the app id; later service instances
        // find it already present.
        if (SpeechUtility.getUtility() == null)
            SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_IFLYTEK_APPID");

        mTts = SpeechSynthesizer.getSynthesizer();
        handler = new Handler();
        sendBroadcast = false;
        lastSpeechDuration = 0;
        // 初始化播放器
        mAudioPlayer = new AudioPlayer(null);
        mPromptPlayer = new AudioPlayer(null);
    }

    @Override
    public void onDestroy() {
        // The pending network timeout is cancelled before the synthesizer and both players are
        // released.
        handler.removeCallbacks(networkTimeoutTask);
        if (mTts != null) {
            mTts.stopSpeaking();
            // 退出时释放连接
            mTts.destroy();
            mTts = null;
        }
        // 释放音频播放、获取资源
        if (null != mAudioPlayer) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        // 释放音频播放、获取资源
        if (null != mPromptPlayer) {
            mPromptPlayer.stop();
            mPromptPlayer.release();
            mPromptPlayer = null;
        }
        SpeechXF.speaking = false;
        // The volume percentage is saved on every teardown.
        reportVolume();
        
        super.onDestroy();
    }

    /**
     * 记录当前媒体音量百分比
     */
    private void reportVolume() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer percentage, truncated; for example, volume 7 of a 15-step maximum gives 700 / 15
        // = 46.
        int curVolumeRate = curVolume * 100 / maxVolume;
        PrefUtils.putInt("play_volumn_count", curVolumeRate);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all work and returns the default start mode.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // A new start ends the rounds and steps still pending from an earlier one.
        handler.removeCallbacksAndMessages(null);
        try {
            parseIntent(intent);
            // Online with no synthesizer yet, one is created and speech waits for initListener,
            // unless DisplayUtils allows speaking before init. With a synthesizer, empty text only
            // reports finish. Offline, a one-shot request shows a toast and finishes, and a
            // looping request plays background music.
            if (NetStateUtils.isNetworkAvailable(this)) {
                if (mTts == null) {
                    mTts = SpeechSynthesizer.createSynthesizer(SpeechXF.this, initListener);
                    if (DisplayUtils.canSpeakBeforeInit()) {
                        startSpeech(voiceText);
                    }
                } else if (TextUtils.isEmpty(voiceText)) {
                    sendStateBroadcast("audio_finish");
                } else {
                    startSpeech(voiceText);
                }
            } else {
                if (!isLooper) {
                    showToast("请连接网络");
                    sendStateBroadcast("audio_finish");
                } else {
                    playBackgroundMusic();
                }
            }
        } catch (Exception e) {
            // Any exception or error while starting is reported as audio_finish, so listeners are
            // not left waiting.
            sendStateBroadcast("audio_finish");
            Trace.e("zhangsan", e.getMessage() + "sssssssssssss0");
            e.printStackTrace();
        } catch (Error error) {
            Trace.e("zhangsan", error.getMessage() + "sssssssssssss");
            error.printStackTrace();
            sendStateBroadcast("audio_finish");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            // These fields are overwritten on every start, so a later command replaces the text
            // and flags used by the rounds still to come.
            voiceText = intent.getStringExtra("voice");
            isLooper = intent.getBooleanExtra("isLooper", false);
            sendBroadcast = intent.getBooleanExtra("sendBroadcast", false);
        }
    }

    private void playBackgroundMusic() {
        // Returns early while the music is already playing, so repeated rounds do not restart it.
        if (null == mAudioPlayer || mAudioPlayer.isPlaying()) {
            return;
        }
        try {
            AssetFileDescriptor mAfd = getAssets().openFd("Lisa_Ono.ogg");
            FileDescriptor fd = mAfd.getFileDescriptor();
            // 设置循环播放后开始播放
            mAudioPlayer.setLooping(true);
            // Plays the asset's slice of the descriptor using its start offset and length; the
            // descriptor is closed after play is called.
            mAudioPlayer.play(fd, mAfd.getStartOffset(), mAfd.getLength());
            mAfd.close();
            // Starting the music alone marks the service as speaking and sends audio_start.
            speaking = true;
            sendStateBroadcast("audio_start");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void playGreetingPrompt() {
        try {
            if (null == mPromptPlayer) {
                return;
            }
            // A prompt that is still playing is reset before the next file is loaded.
            if (mPromptPlayer.isPlaying()) {
                mPromptPlayer.reset();
            }
            String fileName = "";
            Calendar calendar = Calendar.getInstance();
            // The hour picks the greeting: before 5, 5 to 8, 9 to 11, 12 to 17, then 18 onward.
            // For example, 10:30 gives hour 10 and xf_morning.wav.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour < 5) {
                fileName = "xf_lingcheng.wav";
            } else if (hour < 9) {
                fileName = "xf_zhaoshang.wav";
            } else if (hour < 12) {
                fileName = "xf_morning.wav";
            } else if (hour < 18) {
                fileName = "xf_afternoon.wav";
            } else {
                fileName = "xf_evening.wav";
            }
            AssetFileDescriptor mAfd = getAssets().openFd(fileName);
            FileDescriptor fd = mAfd.getFileDescriptor();
            mPromptPlayer.setLooping(false);
            mPromptPlayer.play(fd, mAfd.getStartOffset(), mAfd.getLength());
            mAfd.close();
            // The listener is set after play starts; when the greeting completes, it waits 250 ms
            // and plays the opening prompt.
            mPromptPlayer.setListener(new AudioPlayer.PlayerCompletionListener() {

                @Override
                public void onCompleted() {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            playBeforePrompt();
                        }
                    }, 250);
                }

                @Override
                public void onStopped() {
                }

                @Override
                public void onStarted() {
                }
            });
        } catch (IOException e) {
            // If the greeting asset cannot be opened, the opening prompt plays at once.
            playBeforePrompt();
        }
    }

    /**
     * 播放开场语
     */
    private void playBeforePrompt() {
        // Follows the same steps as the greeting, but on completion it resumes the paused
        // synthesizer after 250 ms. Any failure resumes it at once, so the speech is not left
        // paused.
        try {
            if (null == mPromptPlayer) {
                return;
            }
            if (mPromptPlayer.isPlaying()) {
                mPromptPlayer.reset();
            }
            String fileName = "xf_before.wav";
            AssetFileDescriptor mAfd = getAssets().openFd(fileName);
            FileDescriptor fd = mAfd.getFileDescriptor();
            mPromptPlayer.setLooping(false);
            mPromptPlayer.play(fd, mAfd.getStartOffset(), mAfd.getLength());
            mAfd.close();
            mPromptPlayer.setListener(new AudioPlayer.PlayerCompletionListener() {

                @Override
                public void onCompleted() {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (null != mTts) {
                                mTts.resumeSpeaking();
                            }
                        }
                    }, 250);
                }

                @Override
                public void onStopped() {
                }

                @Override
                public void onStarted() {
                }
            });
        } catch (Exception e) {
            if (null != mTts) {
                mTts.resumeSpeaking();
            }
        }
    }

    /**
     * Only stops the music; onDestroy releases the player.
     */
    private void stopBackgroundMusic() {
        if (null == mAudioPlayer) {
            return;
        }
        mAudioPlayer.stop();
    }

    private void startSpeech(final String text) {
        // Does nothing when offline, when the text is empty, or before a synthesizer exists; in
        // that last case initListener calls this again after init.
        if (!NetStateUtils.isNetworkAvailable(getApplicationContext()) || TextUtils.isEmpty(text) || null == mTts) {
            return;
        }
        applySynthesizerParams();
        playBackgroundMusic();
        Log.i("SpeechXF", "begin playSpeech  == " + System.currentTimeMillis());
        // Synthesis begins 1500 ms after the music starts.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null != mTts) {
                    Trace.e("wiikii", "start speaking code");
                    // 进行语音合成并播放语音，先暂停以播放提示语
                    int code = mTts.startSpeaking(text, synthesizerListener);
                    // A nonzero return means the request failed; finish is broadcast and the music
                    // stops.
                    if (code != 0) {
                        sendStateBroadcast("audio_finish");
                        stopBackgroundMusic();
                        return;
                    }
                    // Speech is paused right after it starts so the greeting and opening prompts
                    // play first; playBeforePrompt resumes it.
                    mTts.pauseSpeaking();
                    playGreetingPrompt();
                    if (!isLooper) {
                        // One-shot playback gets an 11 s timeout that onSpeakBegin cancels. If
                        // speech never begins, a toast appears and the service finishes.
                        handler.postDelayed(networkTimeoutTask, 11000L);
                    }
                }
            }
        }, 1500L);
    }

    private void recordSpeechDuration(long speechDuration) {
        // Durations outside 1 to 40000 ms are ignored, and the previous value is kept.
        if (speechDuration > 0 && speechDuration <= 40000L) {
            lastSpeechDuration = (int) speechDuration;
        }
        Log.i("SpeechXF", "setOneSpeechLastTime mOneSpeechLastTime=" + lastSpeechDuration);
    }

    /**
     * The delay before the next round is 12000 ms when nothing has been recorded, else 34000 minus
     * the last duration; for example, a 10000 ms speech waits 24000 ms.
     */
    private int getNextLooperDelay() {
        int nextLooperDelayTime = 0;
        if (0 >= lastSpeechDuration) {
            nextLooperDelayTime = 12000;
        } else {
            nextLooperDelayTime = 34000 - lastSpeechDuration;
            Log.i("SpeechXF", "setOneSpeechLastTime getNextLooperDelay=" + nextLooperDelayTime);
        }
        return nextLooperDelayTime;
    }

    /**
     * Broadcasts finish and clears the flag at once, but stops the service only 1500 ms later.
     */
    private void finishSpeech() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                stopSelf();
            }
        }, 1500);
        speaking = false;
        sendStateBroadcast("audio_finish");
    }

    /**
     * 语音播报完成监听器
     */
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {
        // Each timestamp is set only while it is still zero, so the duration spans the first begin
        // and the first completion this listener sees.
        private long beginTime = 0;
        private long endTime = 0;

        @Override
        public void onSpeakBegin() {
            Trace.e("wiikii", "onSpeakBegin");
            // The start of speech cancels the one-shot network timeout.
            handler.removeCallbacks(networkTimeoutTask);
            speaking = true;
            sendStateBroadcast("audio_plying");
            if (beginTime == 0) {
                beginTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onSpeakPaused() {
            Trace.e("wiikii", "onSpeakPaused");
        }

        @Override
        public void onSpeakResumed() {
            Trace.e("wiikii", "onSpeakResumed");
        }

        @Override
        public void onBufferProgress(int progress, int beginPos, int endPos, String info) {
            Trace.e("wiikii", "onBufferProgress = " + progress);
        }

        @Override
        public void onSpeakProgress(int progress, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            // An error still counts as completion; it only adds a toast before the loop-or-finish
            // decision.
            if (error != null) {
                showToast("网络不稳定");
            }
            if (endTime == 0) {
                endTime = System.currentTimeMillis();
            }
            if (beginTime != 0 && endTime != 0) {
                long speechDuration = endTime - beginTime;
                recordSpeechDuration(speechDuration);
            } else {
                beginTime = endTime = 0;
            }
            // A new round is scheduled only while speaking is still true; otherwise the service
            // finishes and stops.
            if (isLooper && speaking) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        startSpeech(voiceText);
                    }

                }, getNextLooperDelay());
            } else {
                finishSpeech();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle arg3) {
        }
    };

    /**
     * 初始化监听器
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // When DisplayUtils says to ignore the init result, speech starts whatever the code
            // is; otherwise it starts only on code 0. Empty text starts nothing in either case.
            if (DisplayUtils.ignoreInitResult()) {
                if (!TextUtils.isEmpty(voiceText)) {
                    startSpeech(voiceText);
                }
            } else {
                if (code == 0) {
                    if (!TextUtils.isEmpty(voiceText)) {
                        startSpeech(voiceText);
                    }
                }
            }
        }
    };

    /**
     * 参数设置
     */
    private void applySynthesizerParams() {

        // Parameters are reset each round, and then the cloud voice, speed, pitch, volume, stream
        // type and cache path are applied.
        if (null == mTts) {
            return;
        }
        // 清空参数
        mTts.setParameter("params", null);

        // 根据合成引擎设置相应参数
        if (engineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            // 设置在线合成发音人
            mTts.setParameter("voice_name", voiceName);
            // 设置合成语速
            mTts.setParameter("speed", "40");
            // 设置合成音调
            mTts.setParameter("pitch", "50");
            // 设置合成音量
            mTts.setParameter("volume", "50");
            // 设置播放器音频流类型
            mTts.setParameter("stream_type", "3");
            // 设置音频保存路径
            mTts.setParameter("tts_audio_path", getAudioCachePath());

        } else {
            mTts.setParameter("engine_type", "local");
            // 设置本地合成发音人
            mTts.setParameter("voice_name", "");
        }

    }

    /**
     * Returns a temp_cache.ogg path for synthesized audio. When external storage is mounted, the
     * file goes in a fixed folder there, which is created if missing; otherwise it goes in the
     * app's private mediaFiles directory.
     */
    private String getAudioCachePath() {
        File mVoiceCacheDir;
        String mAudioCachePath;
        // Without external storage the file sits in the private directory.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mVoiceCacheDir = getDir("mediaFiles", MODE_PRIVATE);
        } else {
            mVoiceCacheDir = Environment.getExternalStorageDirectory();
            String mVoiceCachePath = mVoiceCacheDir.getPath() + "/weatherexample/voice/";
            File file = new File(mVoiceCachePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            mAudioCachePath = mVoiceCachePath + "/temp_cache.ogg";
            return mAudioCachePath;
        }
        mAudioCachePath = mVoiceCacheDir.getPath() + "/temp_cache.ogg";
        return mAudioCachePath;
    }

    /**
     * The next start intent overrides this value, since every start sets sendBroadcast from its
     * extra.
     */
    public void setSendBroadcast(boolean sendBroadcast) {
        this.sendBroadcast = sendBroadcast;
    }

    /**
     * The actions are bare strings: audio_start, audio_plying and audio_finish.
     */
    private void sendStateBroadcast(String action) {
        if (sendBroadcast) {
            sendBroadcast(new Intent(action));
        }
    }

    /**
     * Posted only for one-shot playback, and cancelled by onSpeakBegin, by a new start command and
     * by onDestroy.
     */
    private Runnable networkTimeoutTask = new Runnable() {
        @Override
        public void run() {
            showToast("网络不稳定");
            finishSpeech();
        }
    };

    private void showToast(final String message) {
        // Posts the work to the handler so the toast is shown on the handler's thread.
        if (!TextUtils.isEmpty(message) && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    }
                    toast.setText(message);
                    toast.show();
                }
            });
        }
    }
}
