/*
 * Shows a full-screen alarm over the lock screen. onCreate loads the alarm record named by the
 * "clock_id" extra, draws the time and cached weather, vibrates when ring volume is zero, and
 * loads the ring list on a worker thread that posts playback back to the main handler. The alarm
 * ends by one of three routes: the unlock slide, the snooze button, or an automatic snooze from
 * the two-minute timeout, a screen-off broadcast or release(). The shared flags isStopped,
 * isUnlocked and isReleased decide which of these routes still reschedules, and they make
 * release() do its work only once.
 */
package com.zalrevio.alarmclock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.R;
import com.zalrevio.alarmclock.bean.AlarmClock;
import com.zalrevio.data.AlarmStore;
import com.zalrevio.WeatherApplication;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.utils.AsyncExecutor;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.DisplayUtils;
import com.zalrevio.homepage.helper.AnimationSettings;
import com.zalrevio.homepage.helper.HomeDataUtils;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.services.ClockService;
import com.zalrevio.view.UnlockButton;
import com.zalrevio.voice.AudioPlayer;
import com.zalrevio.voice.RingManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 锁屏闹钟全屏界面
 */
public class LockActivity extends Activity {

	/**
	 * Message code for the two-minute auto-snooze; the same code is removed on unlock and in
	 * release.
	 */
	private final int timeoutMessage = 1002;

	UnlockButton unlockButton = null;

	View hourTens = null;

	View hourOnes = null;

	View minuteTens = null;

	View minuteOnes = null;

	TextView addressText = null;

	RelativeLayout weatherTempLayout = null;

	Calendar calendar = null;

	View weatherImage = null;

	TextView weatherTemp = null;

	TextView weatherText = null;

	DelayClickListener delayListener;

	Button delayButton = null;

	AlarmClock alarmClock = null;

	HashMap<String, String> ringInfo = null;

	/**
	 * Position in ringList of the alarm's chosen ring, or -1 when there is no match; RingLoader
	 * writes it on a worker thread and the posted runnable reads it on the main thread.
	 */
	int ringIndex = -1;

	/**
	 * Stays empty when there is no base area; then no area name is shown and the weather lookup
	 * uses the empty id.
	 */
	String areaId = "";

	Vibrator vibrator = null;

	AudioPlayer ringPlayer = null;

	ArrayList<HashMap<String, String>> ringList = null;

	RelativeLayout backgroundLayout = null;

	ScreenReceiver screenReceiver = null;

	/**
	 * Set by whichever route handles the ring first; release, ScreenReceiver and the delayed
	 * playback all check it, so none of them snoozes or plays again.
	 */
	boolean isStopped = false;

	/**
	 * Only the unlock slide sets this; release reads it so it does not snooze an alarm that was
	 * unlocked.
	 */
	boolean isUnlocked = false;

	/**
	 * release is called from both onSaveInstanceState and onDestroy; this flag makes only the
	 * first call do anything.
	 */
	boolean isReleased = false;

	TextView overdueText = null;

	/**
	 * True when neither of the first two forecast days falls on today's date.
	 */
	boolean isOverdue = false;

	LinearLayout weatherLayout = null;

	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity;
	 * the timeout and RingLoader's playback both run there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case timeoutMessage:
					// Timeout route: schedules the snooze, stops the service and the sound, and
					// sets isStopped before finish, so release does not snooze a second time.
					AlarmScheduler.scheduleSnooze(alarmClock, LockActivity.this);

					Intent intent = new Intent(LockActivity.this, ClockService.class);
					stopService(intent);
					stopRinging();
					isStopped = true;
					finish();

					break;
			}
		}

	};

	DBMenuArea area = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lets the window appear over the keyguard, turns the screen on, and keeps it on while the
		// alarm rings.
		int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

		getWindow().addFlags(flags);

		setContentView(R.layout.lock_screen_layout);

		// Reset to false only at the end of release.
		AlarmUtil.setLockScreenShowing(true);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Intent intent = getIntent();

		// A missing intent or missing extras ends the screen before the player, the receiver or
		// the timeout is set up.
		if (intent == null) {
			finish();
			return;
		}

		Bundle bundle = intent.getExtras();

		if (bundle == null) {
			finish();
			return;
		}

		// 得到启动锁屏的对应的闹钟记录
		alarmClock = AlarmStore.getAlarmClock(this, bundle.getInt("clock_id"));

		// 音频播放器初始化
		ringPlayer = new AudioPlayer(null);
		// Looping keeps the ring going until one of the exit routes calls stopRinging.
		ringPlayer.setLooping(true);

		ringList = new ArrayList<>();

		DBMenuArea currentArea = AreaModel.getInstance().getBaseArea();

		if (currentArea != null) {
		    areaId = currentArea.getAreaId();
        }

		hourTens = findViewById(R.id.clock_screen_hour);
		hourOnes = findViewById(R.id.clock_screen_hour2);

		minuteOnes = findViewById(R.id.clock_screen_minute2);
		minuteTens = findViewById(R.id.clock_screen_minute);

		addressText = (TextView) findViewById(R.id.clock_time_address_text);

		weatherTempLayout  = (RelativeLayout) findViewById(R.id.clock_weather_temp_wea_layout);
		weatherImage = findViewById(R.id.clock_weather_img);
		weatherTemp = (TextView) findViewById(R.id.clock_weather_temp);
        weatherText = (TextView) findViewById(R.id.clock_screen_weather);
        delayButton = (Button) findViewById(R.id.clock_five_later_ring_bt);
        backgroundLayout = (RelativeLayout) findViewById(R.id.lock_screen_bg_layout);

		overdueText = (TextView) findViewById(R.id.overdue_text);
		weatherLayout = (LinearLayout) findViewById(R.id.clock_weather_wea_Layout);

		delayListener = new DelayClickListener();

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Vibrates only when the ring stream is muted. With repeat index 0 the pattern repeats
		// from its start: wait 1000 ms, vibrate 800, wait 80, vibrate 1000. It runs until
		// stopRinging cancels it.
		if (audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

			long[] pattern = { 1000, 800, 80, 1000};// 停止 开启 停止 开启

			vibrator.vibrate(pattern, 0);
		}

		// The same setting also chooses the 5- or 10-minute text in showSnoozeToast.
		if (DisplayUtils.isTenMinuteSnooze(getApplicationContext())) {
			delayButton.setBackgroundResource(R.drawable.ten_miniute_later_button_selector);
		} else {
			delayButton.setBackgroundResource(R.drawable.five_miniute_later_button_selector);
		}

		// Must run before updateWeather, because it sets calendar and area, which updateWeather
		// uses to compare dates and to decide whether to hide the weather.
		updateTime();

		updateWeather();

		unlockButton = (UnlockButton) findViewById(R.id.unlock_bt);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) unlockButton.getLayoutParams();

		// The bottom margin is height/12 on compact screens and height/6 when the width is at
		// least 480 px. For a height of 1920 that gives 160 or 320. Other screens keep the
		// layout's own margin.
		if (DisplayUtils.isCompactScreen()) {
			params.bottomMargin = getDisplayMetrics().heightPixels / 12;
		} else if (getDisplayMetrics().widthPixels >= 480) {
			params.bottomMargin = getDisplayMetrics().heightPixels / 6;
		}
		// 屏幕划开后的操作
		unlockButton.setOnFinishListener(new UnlockButton.OnFinish() {
			@Override public void finishActivity() {
				// Removing the pending timeout first stops it from snoozing an alarm that is
				// already unlocked.
				handler.removeMessages(timeoutMessage);
				stopRinging();
                isUnlocked = true;
                isStopped = true;
				finish();
				if (alarmClock != null) {
					// Clears the alarm registered under the clock id plus 1000, then records that
					// this alarm has rung, which the checks below read.
					AlarmScheduler.cancelAlarm(alarmClock.getId() + 1000, LockActivity.this);
					AlarmStore.markAlarmRung(LockActivity.this, alarmClock.getId());
					// Reloaded so that the checks below see the record as it is after
					// markAlarmRung.
					alarmClock = AlarmStore.getAlarmClock(LockActivity.this, alarmClock.getId());
				}
				//停止后台服务
				stopService(new Intent(LockActivity.this, ClockService.class));

				if (alarmClock != null) {
					// For alarms not flagged "yes" for weekly ringing: a repeat of exactly one
					// character disables the alarm. When afterIds equals repeat, the alarm is also
					// disabled, saved, and a "refresh_list_screen" broadcast is sent.
					if(!"yes".equals(alarmClock.isRingEveryWeek())){
						String repeat = alarmClock.getRepeat();
						if(!TextUtils.isEmpty(repeat)){
							if(repeat.length() == 1){
								AlarmStore.disableAlarm(LockActivity.this, alarmClock.getId());
							}
						}

						if(alarmClock.getAfterIds().equals(alarmClock.getRepeat())){
							AlarmStore.disableAlarm(LockActivity.this, alarmClock.getId());
							AlarmStore.updateAlarmClock(LockActivity.this, alarmClock);
							Intent i = new Intent("refresh_list_screen");
							sendBroadcast(i);
						}
					}
				}

				finish();

				MobclickAgent.onEvent(LockActivity.this, "clock_unlock");
			}
		});

		delayButton.setOnClickListener(delayListener);

		// 在后台线程加载铃声列表
		AsyncExecutor.execute(new RingLoader());

		// 订阅时间更新及关闭屏幕操作的广播接收器 （注意在activity销毁的时候一定要取消广播的反注册）
		screenReceiver = new ScreenReceiver();

		IntentFilter screenFilter = new IntentFilter();

		screenFilter.addAction(Intent.ACTION_TIME_TICK);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);

		// Unregistered in release. After registration, a message delayed by 120000 ms (two
		// minutes) arms the auto-snooze.
		registerReceiver(screenReceiver, screenFilter);

		// 开启两分钟的定时，超时没有操作，则停止响铃并按稍后再响处理
		handler.sendEmptyMessageDelayed(timeoutMessage, 120000L);
	}

	/**
	 * Splits the hour and minute into digits and shows each as drawable "clock_<digit>". At 9:05,
	 * "9" has one character, so the tens is "0" and the ones stays "9", giving clock_0, clock_9,
	 * clock_0, clock_5. At 14:37 it gives clock_1, clock_4, clock_3, clock_7. It then builds
	 * "MM月DD日 星期X" plus the area name. ScreenReceiver calls it again on every minute tick.
	 */
	public void updateTime() {
		calendar = Calendar.getInstance();

		String hourStr = "" + calendar.get(Calendar.HOUR_OF_DAY);
		String minuteStr = "" + calendar.get(Calendar.MINUTE);
		String hourTen = "";
		String hourOne = "";
		String minuteOne = "";
		String minuteTen = "";

		if (hourStr.length() <= 1) {
			hourTen = "0";
		} else {
			hourTen = "" + hourStr.charAt(0);

			hourOne = "" + hourStr.charAt(1);
			hourStr = hourOne;
		}

		if (minuteStr.length() <= 1) {
			minuteTen = "0";
		} else {
			minuteTen = "" + minuteStr.charAt(0);

			minuteOne = "" + minuteStr.charAt(1);
			minuteStr = minuteOne;
		}

		hourTens.setBackgroundResource(AnimationSettings.getDrawableId("clock_" + hourTen, this));
		hourOnes.setBackgroundResource(AnimationSettings.getDrawableId("clock_" + hourStr, this));

		minuteTens.setBackgroundResource(AnimationSettings.getDrawableId("clock_" + minuteTen, this));
		minuteOnes.setBackgroundResource(AnimationSettings.getDrawableId("clock_" + minuteStr, this));

		String month = calendar.get(Calendar.MONTH) + 1 + "";
		String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
		month = padTwoDigits(month);
		day = padTwoDigits(day);
		String week = toChineseWeekday(DateUtils.getDayOfWeek());
		StringBuilder dateTimeEntireWeekStr = new StringBuilder().append(month).append("月")
				.append(day).append("日 星期").append(week).append(" ");

		// Both branches do the same lookup. When areaId is empty, area keeps its previous value,
		// which is null at first.
		if(!TextUtils.isEmpty(areaId)){
			if(areaId.startsWith("t_")){
				area = AreaModel.getInstance().findMenuArea(areaId);
			}else{
				area = AreaModel.getInstance().findMenuArea(areaId);
			}
		}

		dateTimeEntireWeekStr.append(area == null ? "" : area.getAreaName());

		addressText.setText(dateTimeEntireWeekStr.toString());
	}

	/**
	 * Reads the cached weather JSON for areaId and hides the temperature block when it is missing,
	 * blank, "null", or when there is no area. It looks for today's entry among the first two
	 * days; if neither matches, it hides the weather row and shows the overdue text instead.
	 */
	private void updateWeather(){
		String weatherStr = WeatherApplication.getWeatherDataStore().getWeatherJson(areaId);

		if(weatherStr == null || "".equals(weatherStr.trim()) || "null".equals(weatherStr) || area == null){
			weatherTempLayout.setVisibility(View.INVISIBLE);
			return;
		}
		AreaWeatherInfo info = HomeDataUtils.parseAreaWeather(weatherStr, area.getAreaId());
		ArrayList<OneDayWeather> days = null;
		if (info != null) {
			days = info.getDays7();
		}

		OneDayWeather curDayWeather = null;

		// 天气信息已被缓存
		if (days != null) {
			int index = 0;

			for (index = 0; index < 2; index++) {
				Calendar dayCalendar = Calendar.getInstance();
				// The forecast time is in seconds, and appending "000" turns it into milliseconds:
				// "1700000000" becomes 1700000000000.
				dayCalendar.setTimeInMillis(Long.parseLong(days.get(index).getTime() + "000"));

				// 找对应的时间星期天数，如果在0-1范围内形同则更新并跳出
				if ((dayCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
						&& (dayCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH))
						&& (dayCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH))) {
					curDayWeather = days.get(index);
					break;
				}
			}
			// index reaches 2 only when the loop ends without a break, meaning neither day
			// matched.
			if(index >= 2){
				isOverdue = true;
			}

			if (curDayWeather != null && !isOverdue) {
				int resId = HomeDataUtils.getWeatherIconRes(this, HomeDataUtils.getWeatherCode(curDayWeather));
				if(resId != 0){
					weatherImage.setBackgroundResource(resId);
				}

				String tempStr = curDayWeather.getWholeTemp().replace("～", "~");

				weatherTemp.setText(tempStr + "℃");

				String wholeWea = curDayWeather.getWholeWea();

				if (wholeWea != null) {
					// Texts longer than five characters are replaced by the short day or night
					// text, depending on DateUtils.isDaytime.
					if(wholeWea.length() > 5){
						if(DateUtils.isDaytime()){
							weatherText.setText(curDayWeather.getDayWeaShort());
						}else{
							weatherText.setText(curDayWeather.getNightWeaShort());
						}
					}else{
						weatherText.setText(wholeWea);
					}
				}

				updateBackground(curDayWeather);
			}else{
				weatherLayout.setVisibility(View.INVISIBLE);
				overdueText.setVisibility(View.VISIBLE);
			}
		} else { // 天气信息未缓存
			weatherTempLayout.setVisibility(View.INVISIBLE);
		}
	}

	// 把一位数字转成2位数字自
	private String padTwoDigits(String original) {
		// Pads a single character, so "3" becomes "03". Null and longer strings are returned
		// unchanged.
		if (original != null && original.length() == 1) {
			original = "0" + original;
		}
		return original;
	}

	// 星期转成中文的星期
	private String toChineseWeekday(String curWeekDay) {
		// Maps "1" through "7" to 一 through 日, so "7" is Sunday. Empty or any other input falls
		// back to 一.
		String weekCn = "一";
		if (!TextUtils.isEmpty(curWeekDay)) {
			if (curWeekDay.equals("1")) {
				weekCn = "一";
			} else if (curWeekDay.equals("2")) {
				weekCn = "二";
			} else if (curWeekDay.equals("3")) {
				weekCn = "三";
			} else if (curWeekDay.equals("4")) {
				weekCn = "四";
			} else if (curWeekDay.equals("5")) {
				weekCn = "五";
			} else if (curWeekDay.equals("6")) {
				weekCn = "六";
			} else if (curWeekDay.equals("7")) {
				weekCn = "日";
			}
		}
		return weekCn;
	}

	/**
	 * Stops and releases the looping player, cancels vibration, and stops RingManager. Several
	 * exit routes call this, and any exception is ignored.
	 */
	private void stopRinging() {
		try {
			if (ringPlayer != null) {
				ringPlayer.stop();
				ringPlayer.release();
			}
			if (vibrator != null) {
				vibrator.cancel();
			}
            RingManager.getInstance(this).stop();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so Back cannot close the alarm.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Snooze route used by the screen-off broadcast and by release. An exception is only logged,
	 * and finish still runs.
	 */
	private void dismissAlarm() {
		try {
			Intent intent = new Intent(this, ClockService.class);
			this.stopService(intent);
			stopRinging();
			AlarmScheduler.scheduleSnooze(alarmClock, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	public DisplayMetrics getDisplayMetrics() {
		// Builds new metrics on each call, so the margin code above queries the display three
		// times.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	private void updateBackground(OneDayWeather oneDayWeather){
		if(oneDayWeather == null){
			return;
		}
		Calendar now = Calendar.getInstance();
		String weatherImgName = null;
		// The night image is used from 18:00 through 05:59 and the day image otherwise: hour 19
		// gives night, hour 6 gives day. A resource id of 0 keeps the layout's own background.
		if(now.get(Calendar.HOUR_OF_DAY) >= 18 || now.get(Calendar.HOUR_OF_DAY) < 6){
			weatherImgName = oneDayWeather.getNightImg();
		}else{
			weatherImgName = oneDayWeather.getDayImg();
		}
		if(weatherImgName == null){
			return;
		}
		int resId = AlarmUtil.getLockBackgroundRes(weatherImgName);
		if(resId != 0 ){
			backgroundLayout.setBackgroundResource(resId);
		}
	}

	class DelayClickListener implements View.OnClickListener {

		@Override public void onClick(View v) {
			// Sound stops for any clicked view, and the service stops in both cases. Only the
			// delay button schedules a snooze and closes the screen.
			stopRinging();
			if (v == delayButton) {
				MobclickAgent.onEvent(LockActivity.this, "clock_delay");

				AlarmScheduler.scheduleSnooze(alarmClock, LockActivity.this);
				isStopped = true;
				finish();
				showSnoozeToast();
			}
			//停止后台服务
			Intent stopIntent = new Intent(LockActivity.this, ClockService.class);
			stopService(stopIntent);
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		release();
	}

	/**
	 * Runs once. It removes the timeout and unregisters the receiver. If no route has handled the
	 * alarm yet, it snoozes and shows the toast, but not after an unlock. It then stops the sound
	 * and clears the lock-screen flag.
	 */
	public void release(){
        if(!isReleased){
            isReleased = true;
            handler.removeMessages(timeoutMessage);
            try{
                unregisterReceiver(screenReceiver);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!isStopped){
                isStopped = true;
                if(!isUnlocked){
                    dismissAlarm();
                    showSnoozeToast();
                }

            }
            stopRinging();
            AlarmUtil.setLockScreenShowing(false);
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Handles the alarm whenever the system saves state, so a later onDestroy finds isReleased
		// set and does nothing.
		release();
	}

	private void showSnoozeToast(){
		if (DisplayUtils.isTenMinuteSnooze(getApplicationContext())) {
			Toast.makeText(LockActivity.this, "10分钟后再响", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(LockActivity.this, "5分钟后再响", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A time tick redraws the clock each minute. Screen off snoozes a loaded alarm that has not
	 * been handled yet, and it sets isStopped first so release afterwards does not snooze again.
	 */
	class ScreenReceiver extends BroadcastReceiver {
		@Override public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				updateTime();
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			    Log.i("wiikii-xiaomibr", "receive ACTION_SCREEN_OFF isStop=" + isStopped + ", isUnlock=" + isUnlocked);
                if (alarmClock != null && !isStopped) {
                    isStopped = true;
                    dismissAlarm();
                }
            }
		}
	}

	/**
	 * Finds the list entry whose "ringTitle" equals the alarm's ring, then posts playback to the
	 * main handler. An exception skips playback from this route entirely.
	 */
	class RingLoader implements Runnable {
		@Override public void run() {
			try {
				ringList = AlarmUtil.getRingList(LockActivity.this);
				for(int i=0; i < ringList.size(); i++){
					if(alarmClock == null || ringList.get(i) == null){
						continue;
					}
					String selectedRingTitle = alarmClock.getRing();
					String ringTitle = ringList.get(i).get("ringTitle");
					if(TextUtils.equals(selectedRingTitle, ringTitle)){
						ringIndex = i;
						break;
					}
				}

				if(ringIndex != -1){
					ringInfo = ringList.get(ringIndex);
				}

                handler.post(new Runnable() {
                    @Override public void run() {
                        // Nothing plays once the alarm was unlocked, snoozed or released meanwhile.
                        if (isStopped || isReleased) {
                            return;
                        }
                        // With no match, the last ring is tried through RingManager. If that
                        // returns a negative value and the list is not empty, the first entry's
                        // "ringPath" is played.
                        if (ringIndex == -1) { // 未匹配到闹钟设置的铃声
                            int ret = RingManager.getInstance(LockActivity.this).playLastRing(null, true);
                            if (ret < 0 && !ringList.isEmpty()) { // 播放失败时播放列表中的第一个铃声
                                ringPlayer.play(ringList.get(0).get("ringPath"));
                            }
                        } else {
                            ringPlayer.play(ringInfo.get("ringPath"));
                        }
                    }
                });

			} catch (Exception e) {
			}
		}
	}

}
