/*
 * Shows a long screenshot for sharing. When it gets a raw bitmap instead of a file, it composes
 * the bitmap with a logo strip and saves the result as a JPG. Images arrive either as a file path
 * extra or through public static bitmap fields, which onCreate reads and finish clears. With a
 * path the file is loaded directly. With only sharedBitmap, the bitmap is displayed and
 * composeAndSave runs after a delay, then hands the saved path to ShareBottomView. The screen
 * closes at once when there is no current weather or area.
 */
package com.zalrevio.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android2345.core.image.ImageLoader;
import com.android2345.core.utils.ToastUtils;
import com.squareup.picasso.Callback;
import com.zalrevio.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.advertise.config.AdConfig;
import com.zalrevio.utils.DisplayUtils;
import com.zalrevio.utils.FileUtils;
import com.zalrevio.utils.ImageUtils;
import com.zalrevio.utils.StatusBarUtils;
import com.zalrevio.homepage.data.AreaManager;
import com.zalrevio.homepage.helper.HomeDataUtils;
import com.zalrevio.homepage.data.WeatherInfoCache;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.view.ShareBottomView;

import java.io.File;
import java.util.List;

/**
 * 长截图分享界面
 */

public class ShareLongActivity extends BaseActivity{

	/**
	 * Extra keys read in onCreate. ShareWeatherActivity reuses the warning index and living name
	 * keys.
	 */
	public static final String EXTRA_IS_FROM_SYSTEM_SHOT = "is_from_system_shot";

	public static final String EXTRA_IMAGE_PATH = "image_path";
	
	public static final String EXTRA_WEATHER_TEXT = "weather_text";
	
	public static final String EXTRA_SHARE_TYPE = "share_type";
	
	public static final String EXTRA_POSITION = "position";
	
	public static final String EXTRA_LIVING_LEVEL = "living_level";
	
	public static final String EXTRA_LIVING_NAME = "living_name";

	public static final String EXTRA_WARNING_INDEX = "warning_index";
	
	/**
	 * Static hand-off of the screenshot to share, set here or through setSharedBitmap before
	 * launch. It is cleared in finish, so each launch must set it again.
	 */
	public static Bitmap sharedBitmap;

	public static Bitmap sharedBitmap3;

	public static Bitmap sharedBlurBitmap;

	public static boolean sharedFromShot;

	/**
	 * Full background: drawn behind the screen when the image is not a system shot, and its bottom
	 * strip is reused under the logo in composeAndSave.
	 */
	public static Bitmap sharedBackground;

	private View rootView;

	private ImageView shareImageView;

	private ShareBottomView shareBottomView;

	private View layerView,logoLayout;

	private boolean fromSystemShot;
	
	private String imagePath;

	private String weatherText;
	
	private int shareType;
	
	private AreaWeatherInfo weatherInfo;
	
	private BaseArea area;
	
	private View bgImageView;
	
	private int position;
	
	private String livingLevel;
	
	private String livingName;

	/**
	 * -1 means no warning selected, matching the intent default.
	 */
	private int warningIndex = -1;

	private TextView verseView;
	
	private ImageView logoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_share_long);
		
		StatusBarUtils.setStatusBarMargin(findViewById(R.id.view_top_padding));
		rootView = findViewById(R.id.view_share_long_root);
		bgImageView = findViewById(R.id.view_share_long_bg_img);
		layerView = findViewById(R.id.view_layer);
		shareImageView = (ImageView) findViewById(R.id.iv_share_long);
		shareBottomView = (ShareBottomView) findViewById(R.id.sbv_long);
		logoLayout = findViewById(R.id.layout_logo);
		// INVISIBLE rather than GONE, so the logo block is still measured and composeAndSave can
		// draw it into a bitmap without it being shown.
		logoLayout.setVisibility(View.INVISIBLE);
		
		verseView = (TextView) findViewById(R.id.tv_share_out_verse);
		
		logoView = (ImageView) findViewById(R.id.iv_share_out_logo);
		if (AdConfig.isDoovChannel()) {
			logoView.setImageResource(R.drawable.share_logo_doov2);
		}else{
			logoView.setImageResource(R.drawable.share_logo);
		}
		
		Intent intent = getIntent();
		if(intent != null){
			// A missing extra counts as a system screenshot.
			fromSystemShot = intent.getBooleanExtra(EXTRA_IS_FROM_SYSTEM_SHOT, true);
			imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH);
			weatherText = intent.getStringExtra(EXTRA_WEATHER_TEXT);
			shareType = intent.getIntExtra(EXTRA_SHARE_TYPE, 0);
			// Position comes from the extra only for type 2. Types 4 and 9 fix it at 1 and 2, and
			// any other type leaves the field at 0.
			if (shareType == 2) {
				position = intent.getIntExtra(EXTRA_POSITION, 0);
			}else if (shareType == 4) {
				position = 1;
			}else if (shareType == 9) {
				position = 2;
			}
			livingLevel = intent.getStringExtra(EXTRA_LIVING_LEVEL);
			warningIndex = intent.getIntExtra(EXTRA_WARNING_INDEX, -1);
			livingName = intent.getStringExtra(EXTRA_LIVING_NAME);
			if (!TextUtils.isEmpty(imagePath)) {
				// A file path takes priority over sharedBitmap. If loading fails, one retry is
				// made 300 ms later through loadImage without a callback.
				ImageLoader.loadImageWithCallback(shareImageView, new File(imagePath), new Callback() {

					@Override
					public void onSuccess() {//加载成功

					}

					@Override
					public void onError() {//加载失败
						shareImageView.postDelayed(new Runnable() {//加载失败后延迟300毫秒重试

							@Override
							public void run() {
								ImageLoader.loadImage(shareImageView,new File(imagePath));
							}
						}, 300);
					}
				});
			}else if(sharedBitmap != null){
				shareImageView.setImageDrawable(new BitmapDrawable(getResources(), sharedBitmap));
				// composeAndSave reads logoLayout's height and bitmap, which are zero before the
				// first layout pass, so it is posted with a 300 ms delay instead of running inside
				// onCreate.
				logoLayout.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						composeAndSave();
					}
				}, 300);
			}

			weatherInfo = WeatherInfoCache.getInstance().getCurrentWeatherInfo();
			area = AreaManager.getInstance().getCurrentArea();
			// Without a current weather and area nothing else is set up and the screen closes,
			// which also clears the static bitmaps.
			if(weatherInfo != null && area != null){
				if(fromSystemShot){
					ToastUtils.showToast(context, "截图已保存到相册");
				}
				setupBackground();
				
				setupBottom();
				
				loadVerse();
			}else{
				finish();
			}
		}
	}
	
	/**
	 * 合成图片保存
	 */
	private void composeAndSave(){
		// Needs the logo view, screenshot and background. If any is missing, nothing is saved and
		// imagePath stays as it was.
		if (logoLayout != null && sharedBitmap != null && sharedBackground != null) {
			try {
				Bitmap logoBm = ImageUtils.getViewBitmap(logoLayout);
				String bgImgFileDir = FileUtils.getDirPath(context, "mediaFiles");
				// The canvas is as wide as the screenshot and taller than it by the logo height.
				Bitmap bm = Bitmap.createBitmap(sharedBitmap.getWidth(), sharedBitmap.getHeight() + logoLayout.getHeight(),Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bm);
				canvas.drawBitmap(sharedBitmap, 0, 0, null);
				// Stretches the bottom 100 pixels of the background across the strip below the
				// screenshot. The strip starts 5 pixels above the screenshot's lower edge so no
				// gap shows, and the logo is drawn at the same offset.
				canvas.drawBitmap(sharedBackground, new Rect(0, sharedBackground.getHeight() - 100, sharedBackground.getWidth(), sharedBackground.getHeight()), new Rect(0,sharedBitmap.getHeight() - 5, sharedBitmap.getWidth(), bm.getHeight()), null);
				canvas.drawBitmap(logoBm, 0, sharedBitmap.getHeight() - 5, null);
				
				int w = 300;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					w = 720;
				}
				// Scales to a fixed width and keeps the aspect ratio. A 1080x2400 composite
				// becomes 720x1600 on API 11 and above, and 300x666 below it.
				Bitmap targetBm = ImageUtils.scaleBitmap(bm,w, (int) (bm.getHeight() * w * 1.0f / bm.getWidth()));
				File jpgFile = ShareUtils.saveBitmap(context, targetBm,bgImgFileDir);
				// On success the new path replaces imagePath and goes to the bottom view. The
				// share handler checks imagePath before composing again.
				if (jpgFile != null) {
					imagePath = jpgFile.getAbsolutePath();
					shareBottomView.setShareImgPath(imagePath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}catch (Error e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 加载文案
	 */
	private void loadVerse(){
		List<DTOShareVerse> verseList = HomeDataUtils.getShareVerses();
		// With no verses the verse view keeps its layout text.
		if (verseList == null || verseList.size() == 0) {
			return;
		}
		// The verse is matched against the weather text passed in the intent.
		String verse = ShareUtils.getVerse(verseList, weatherText);
		verseView.setText(verse);
	}
	
	/**
	 * 设置底部调用
	 */
	private void setupBottom(){
		if(fromSystemShot){
			shareBottomView.setDesText("截图分享到");
		}
		shareBottomView.setWeatherInfo(weatherInfo);
		shareBottomView.setArea(area);
		shareBottomView.setShareType(shareType);
		// imagePath may still be empty here while composition is pending; composeAndSave updates
		// the bottom view later.
		shareBottomView.setShareImgPath(imagePath);
		shareBottomView.setPosition(position);
		shareBottomView.setLivingLevel(livingLevel);
		shareBottomView.setLivingIndexName(livingName);
		shareBottomView.setWarningIndex(warningIndex);
		shareBottomView.setOnCancelListener(new ShareBottomView.OnCancelListener() {
			
			@Override
			public void onCancel() {
				finish();
			}
		});
		shareBottomView.setOnHandleListener(new ShareBottomView.OnHandleListener() {
			
			@Override
			public void handle() {
				// If no image has been saved yet when sharing is handled, composition runs right
				// away so there is a file to share.
				if (TextUtils.isEmpty(imagePath)) {
					composeAndSave();
				}
			}
		});
	}

	/**
	 * 根据传入的bitmap显示背景
	 */
	private void setupBackground(){
		if(fromSystemShot){
			rootView.setBackgroundResource(R.drawable.bg_share_shot);
			// System screenshots get a fixed background with a black layer of 0x66 alpha over it.
			layerView.setBackgroundColor(Color.parseColor("#66000000"));
		} else {
			rootView.setBackgroundDrawable(new BitmapDrawable(getResources(),sharedBackground));
			bgImageView.setBackgroundDrawable(new BitmapDrawable(getResources(), sharedBlurBitmap));
			RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
			// The bottom margin is screen height times 0.4/1.4. For example, a height of 1920
			// gives 548 pixels.
			rp.setMargins(0, 0, 0, (int) (DisplayUtils.getScreenHeight(context) * 0.4  / 1.4));
		}
	}

	/**
	 * 设置分享图片
	 * @param bitmap
	 */
	public static void setSharedBitmap(Bitmap bitmap){
		// onCreate reads the field only once, so this must be called before the screen is
		// launched.
		sharedBitmap = bitmap;
	}

	@Override
	public void finish() {
		super.finish();
		//释放掉共享的资源
		sharedBitmap = null;
		sharedBlurBitmap = null;
		sharedBitmap3 = null;
		sharedBackground = null;
		//分享界面动画
		overridePendingTransition(0, R.anim.share_hide);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finish so the bitmaps are released and the exit animation plays.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
