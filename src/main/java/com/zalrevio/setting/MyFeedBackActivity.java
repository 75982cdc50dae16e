/*
 * Shows the user's submitted feedback as a paged list fetched from the weather API. onCreate picks
 * the app id and encryption key by ad-config variant, builds the views, then requests the first
 * page. buildParams encrypts the page request, and loadFeedbackList delivers the reply on the main
 * thread to handleResponse. The shared startIndex holds the server's next index. While it is zero
 * before the first success, it decides between the full-screen error and the footer; after a load,
 * zero means there is no further page. Further pages load only when the footer button is tapped,
 * and retries from the error view repeat the request at the current index.
 */
package com.zalrevio.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android2345.core.http.BaseObserver;
import com.android2345.core.utils.NetStateUtils;
import com.zalrevio.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.WeatherApplication;
import com.zalrevio.advertise.config.AdConfig;
import com.zalrevio.utils.CryptUtils;
import com.zalrevio.utils.DeviceUtils;
import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.utils.StatusBarUtils;
import com.zalrevio.setting.bean.FeedbackDetail;
import com.zalrevio.setting.bean.FeedbackInfo;
import com.zalrevio.view.DropDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/*
 * 我的反馈
 */
public class MyFeedBackActivity extends BaseActivity {
	// 返回按钮
	ImageView backButton = null;
	// 反馈列表
	private DropDownListView feedbackListView;
	// 网络异常
	View noDataSuggestView = null;
	TextView noNetMessage = null;
	Button noNetRetryButton = null;

	// 加载弹窗
	ProgressDialog progressDialog = null;

	// 列表适配器
	private FeedbackAdapter feedbackAdapter;

	// 反馈数据
	private ArrayList<FeedbackDetail> feedbackList;

	// 请求参数加密密钥
	String secretKey;

	/**
	 * Sent in plain form beside the encrypted payload; onCreate sets it from the ad-config
	 * variant.
	 */
	String appId;

	// 分页请求索引
	int startIndex = 0;

	// 提交反馈弹窗
	View commitingDialogView = null;

	// 加载提示
	private RelativeLayout loadingLayout;

	// 分割线
	View lineView = null;

	// 我的反馈按钮
	Button myFeedbackButton = null;

	// 标题
	TextView titleText = null;

	// 无反馈提示
	RelativeLayout noFeedbackLayout = null;

	ImageView noFeedbackImage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		StatusBarUtils.setStatusBarMargin(findViewById(R.id.rl_top));
		// Each variant gets its own app id and key, and both must be set before loadFeedbackList
		// runs, since buildParams reads them.
		if (AdConfig.isFirstVariant()) {
			secretKey = "";
			appId = "17";
		} else if(AdConfig.isSecondVariant()){
			secretKey = "";
			appId = "38";
		} else{
			secretKey = "";
			appId = "1";
		}
		initViews();
		loadFeedbackList();
	}

	private void initViews() {
		loadingLayout = (RelativeLayout) this.findViewById(R.id.rl_loading_nodata);
		backButton = (ImageView) this.findViewById(R.id.ib_top_back);

		noDataSuggestView = findViewById(R.id.feedback_no_data_suggest);
		noNetMessage = (TextView)findViewById(R.id.have_no_net_msg);
		noNetRetryButton = (Button)findViewById(R.id.have_no_net_retry);

		lineView = findViewById(R.id.line);
		myFeedbackButton = (Button) findViewById(R.id.my_feedback_bt);
		noFeedbackLayout = (RelativeLayout) findViewById(R.id.no_feedback_layout);
		noFeedbackImage = (ImageView) findViewById(R.id.no_feedback_img);
		titleText = (TextView) findViewById(R.id.title_text);
		// 隐藏分割线和反馈按钮
		lineView.setVisibility(View.INVISIBLE);
		myFeedbackButton.setVisibility(View.INVISIBLE);
		titleText.setText("");

		feedbackListView = (DropDownListView) findViewById(R.id.lv_feedback);
		// More items load only through a manual footer tap: pull-down is off, the bottom footer is
		// on, and reaching the end does not load automatically.
		feedbackListView.setDropDownStyle(false);
		feedbackListView.setOnBottomStyle(true);
		feedbackListView.setAutoLoadOnBottom(false);
		feedbackListView.setFooterDefaultText("查看更多留言");
		feedbackListView.setFooterLoadingText("");
		// Puts the footer into its idle state before any data has arrived.
		feedbackListView.onBottomComplete();
		feedbackListView.getFooterButton().setTextColor(Color.parseColor(""));
		// The loading overlay stays until the first response or failure calls hideLoading.
		showLoading();

		feedbackListView.setOnBottomListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!NetStateUtils.isNetworkAvailable(MyFeedBackActivity.this)) {
					showToast("");
					return;
				}
				feedbackListView.getFooterButton().setTextColor(Color.parseColor(""));
				feedbackListView.onBottomBegin();
				// startIndex is the next index from the last successful page; zero there means the
				// server has nothing more, so the footer switches to its final state instead of
				// sending a request.
				if (startIndex == 0) {
					showNoMoreFooter();
				} else {
					loadFeedbackList();
				}
			}
		});

		ClickHandler clickHandler = new ClickHandler();

		backButton.setOnClickListener(clickHandler);
		noDataSuggestView.setClickable(true);
		noDataSuggestView.setOnClickListener(clickHandler);
		noNetRetryButton.setOnClickListener(clickHandler);

		progressDialog = new ProgressDialog(MyFeedBackActivity.this);

		commitingDialogView = LayoutInflater.from(MyFeedBackActivity.this).inflate(R.layout.commiting_dialog, null);
		Animation rotateY = AnimationUtils.loadAnimation(context, R.anim.loading);
		ImageView sunImageView = (ImageView) commitingDialogView.findViewById(R.id.sun);
		sunImageView.startAnimation(rotateY);
	}

	private void showNoFeedback() {
		noFeedbackLayout.setVisibility(View.VISIBLE);
		int screenHeight = getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noFeedbackImage.getLayoutParams();
		// Pushes the empty-state image down by 9/40 of the screen height, dividing first, so a
		// 1920-pixel screen gives 48 * 9 = 432 pixels.
		params.topMargin = screenHeight / 40 * 9;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		// Back leaves with the slide-out-to-bottom transition and consumes the key; other keys go
		// to the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			this.overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	private void showLoading() {
		Animation rotateYAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
		ImageView sunImageView = (ImageView) loadingLayout.findViewById(R.id.sun);
		sunImageView.startAnimation(rotateYAnimation);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	private void showNoNetError() {
		// Chooses between two messages depending on whether a connection exists, so a server error
		// and an offline device read differently.
		if(NetStateUtils.isNetworkAvailable(this)) {
			noNetMessage.setText("");
		} else {
			noNetMessage.setText("");
		}
		noDataSuggestView.setVisibility(View.VISIBLE);
	}

	private void hideNoNetError() {
		noDataSuggestView.setVisibility(View.GONE);
	}

	private void finishBottomLoading() {
		feedbackListView.onBottomComplete();
		if (feedbackListView.getFooterButton() != null) {
			feedbackListView.getFooterButton().setTextColor(Color.parseColor(""));
		}
	}

	@Override
	protected void onStop() {
		// Closes the progress dialog once the activity leaves the screen.
		super.onStop();
		dismissProgressDialog();
	}

	/**
	 * Fills a fresh DisplayMetrics from the default display; showNoFeedback reads its height.
	 */
	public DisplayMetrics getDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * 关闭提示框
	 */
	private void dismissProgressDialog() {
		try {
			// Dismisses only a showing dialog while the activity is not finishing; any exception
			// is printed and dropped so onStop cannot fail here.
			if (progressDialog != null && progressDialog.isShowing()
					&& context != null && !((Activity) context).isFinishing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取反馈列表
	 */
	private void loadFeedbackList() {
		// The request uses startIndex as it stands now; handleResponse moves it forward on
		// success.
		HashMap<String, String> retrofitRequestParams = buildParams(startIndex);
		WeatherApplication.getWeatherApi().getMyFeedbackList(retrofitRequestParams)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<FeedbackInfo>() {
					@Override
					public void onNext(FeedbackInfo value) {
						handleResponse(value);
					}
					@Override
					protected void onFailure(long errorCode, String msg) {
						// A failed page after the first keeps the list and ends the footer's loading.
						if (startIndex == 0) {
							showNoNetError();
						} else {
							finishBottomLoading();
						}
						hideLoading();
						StatisticsUtils.onEventValue(WeatherApplication.getAppContext(), "retrofit", "getMyFeedbackList "+errorCode +" "+msg);
					}
					public void handleResponse(FeedbackInfo info) {
						// Only ret 200 counts as success. Any other code shows the error view on
						// the first page and the final footer after it.
						if (info.getRet() == 200) {
							if (startIndex == 0) {
								// The first page replaces the list and creates the adapter; an
								// empty first page shows the no-feedback view and leaves the
								// adapter unset.
								feedbackList = info.getList();
								if (feedbackList.size() == 0) {
									showNoFeedback();
								} else {
									feedbackAdapter = new FeedbackAdapter(MyFeedBackActivity.this, feedbackList);
									feedbackListView.setAdapter(feedbackAdapter);
								}
							} else {
								// Later pages append to the same list and hand it back to the
								// adapter.
								feedbackList.addAll(info.getList());
								feedbackAdapter.setData(feedbackList);
							}
							// Kept for the next footer tap; a zero here stops further requests.
							startIndex = info.getNextindex();
							hideNoNetError();
						} else {
							if (startIndex == 0) {
								showNoNetError();
							} else {
								showNoMoreFooter();
							}
						}
						// Runs after both success and error codes, so the footer never stays in
						// its loading state.
						finishBottomLoading();
						hideLoading();
					}
        		});
	}

	private void showNoMoreFooter() {
		// Ends loading, relabels the footer and disables it, so no more requests start from it.
		dismissProgressDialog();
		finishBottomLoading();
		feedbackListView.setFooterDefaultText("暂无更多留言");
		if (feedbackListView.getFooterButton() != null) {
			feedbackListView.getFooterButton().setTextColor(Color.parseColor(""));
			feedbackListView.getFooterButton().setEnabled(false);
			feedbackListView.getFooterButton().setClickable(false);
		}
	}

	/**
	 * 获取请求参数
	 *
	 * @param startIndex 起始索引
	 */
	private HashMap<String, String> buildParams(int startIndex) {
		//		 请求条件
		Map<String, String> getParams = new HashMap<String, String>();

		// Asks for 20 items from startIndex for this device; startIndex 40, for example, is sent
		// as the string "40". The map becomes JSON encrypted with secretKey and is sent under
		// post, with the app id beside it in plain form.
		getParams.put("reqnum", "20");
		getParams.put("startindex", startIndex + "");
		getParams.put("mobileid", DeviceUtils.getDeviceId(context));

		String post = CryptUtils.encrypt(com.alibaba.fastjson.JSON.toJSONString(getParams), secretKey);

		HashMap<String, String> retrofitRequestParams = new HashMap<>();
		retrofitRequestParams.put("post", post);
		retrofitRequestParams.put("appid", appId);

		return retrofitRequestParams;
	}

	class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Back closes with the same transition as the back key. The no-data area and the retry
			// button both reload once a connection exists, hiding the error view first.
			if (v == backButton) {
				finish();
				MyFeedBackActivity.this.overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
			} else if (v == noDataSuggestView || v == noNetRetryButton) {
				if (!NetStateUtils.isNetworkAvailable(MyFeedBackActivity.this)) {
					showToast("");
					return;
				}
				hideNoNetError();
				showLoading();
				// A failure leaves startIndex unchanged, so a failed first page is requested again
				// from zero.
				loadFeedbackList();
			}
		}
	}

}
