/*
 * Base activity that sets up the status bar in onCreate and reports page start and end to
 * StatisticsUtils in onResume and onPause, using the subclass's simple class name. Toasts,
 * runnables and messages all go through one Handler created with the activity. onDestroy removes
 * every pending callback and message and then nulls the handler, after which each post, send and
 * remove helper does nothing. Back presses finish the activity directly.
 */
package com.zalrevio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.utils.StatusBarUtils;

/**
 * Activity基类
 * 
 */
public class BaseActivity extends Activity {

	protected Handler handler = new Handler();

	protected Context context;
	protected String className;
	protected Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setup(this);
		context = this;
		className = getClass().getSimpleName();
	}

	/**
	 * 统一Toast显示
	 * 
	 * @param msg
	 */
	public void showToast(final String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The activity builds one Toast on the application context and reuses it,
					// changing only its text, so a new message replaces the one showing instead of
					// queueing behind it.
					if (toast == null) {
						toast = Toast.makeText(WeatherApplication.getInstance(), "", Toast.LENGTH_SHORT);
					}
					if (toast != null) {
						toast.setText(msg);
						toast.show();
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(this, className);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(this, className);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * 通过Handler执行Runnable
	 * 
	 * @param r
	 */
	public void postRunnable(Runnable r) {
		if (handler != null) {
			handler.post(r);
		}
	}

	public void postRunnableDelayed(Runnable r, long delayMillis) {
		if (handler != null) {
			handler.postDelayed(r, delayMillis);
		}
	}

	public void sendMessage(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	public void sendMessageDelayed(int what, long delayMillis) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(what, delayMillis);
		}
	}

	public void removeRunnable(Runnable r) {
		if (handler != null) {
			handler.removeCallbacks(r);
		}
	}

	public void removeMessage(int id) {
		if (handler != null) {
			handler.removeMessages(id);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
