/*
 * Shows a step-by-step guide for one app: a title from the intent, then, for each string in a
 * resource array, a caption followed by a full-width picture loaded from the network. The intent
 * supplies the title text, the image path segment and the array resource id. With no array id only
 * the title is set, and nothing else is built, the back button included. Pictures stay hidden
 * until they load, and if the last one fails while offline, a disconnect view is appended below
 * the content.
 */
package com.zalrevio.setting;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android2345.core.image.ImageLoader;
import com.android2345.core.utils.NetStateUtils;
import com.squareup.picasso.Callback;
import com.zalrevio.R;
import com.zalrevio.utils.DisplayUtils;

public class UserHelperPreventCleanActivity extends Activity {
	//标题文本
	private TextView titleText;
	private LinearLayout mainLayout;
	private ImageView backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_start);
		// Screen density turns dp sizes into pixels; at density 3, 157 dp becomes 471 px.
		float dip = DisplayUtils.getDensity(this);
		
		titleText = (TextView)findViewById(R.id.title);
		String safeAppName = getIntent().getStringExtra("safe_app_name");
		titleText.setText(""+safeAppName);
		
		String imagePath = getIntent().getStringExtra("image_path");
		// -1 marks a missing array id.
		int arrayId = getIntent().getIntExtra("subtitle_id", -1);

		if(arrayId != -1) {
			final String[] array = getResources().getStringArray(arrayId);
            mainLayout = (LinearLayout)findViewById(R.id.main);
            backButton = (ImageView)findViewById(R.id.back);
            backButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					UserHelperPreventCleanActivity.this.finish();
				}
            });
            // Each picture is screen-wide and 157 dp tall.
            int imageW = DisplayUtils.getScreenWidth(this);
            int imageH = (int)(157*dip);
			try{
				for(int i=0;i<array.length;i++) {
					// Copied into a final local so the load callback knows which step it belongs
					// to.
					final int index = i;
					TextView child1 = new TextView(this);
					child1.setTextSize(15);
					child1.setText(array[i]);
					child1.setTextColor(Color.parseColor(""));
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Each caption gets 13 dp above and below and 20 dp on the left.
					params1.topMargin = (int) (13 * dip);
					params1.bottomMargin = params1.topMargin;
					params1.leftMargin = (int) (20 * dip);
					
					mainLayout.addView(child1,params1);
					final ImageView imageView = new ImageView(this);
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(imageW,imageH);
					mainLayout.addView(imageView,params2);
					String url = "http://app.example/daohang/help_center_new/add_white_list/safe_app/brand/*.jpg";
					// The template's brand segment becomes the intent's image path and the star
					// becomes the 1-based step number, so the first entry asks for image 1.
					url = url.replace("brand", imagePath);
					url = url.replace("*", (i+1)+"");
					// Hidden until the load succeeds, so a failed picture takes no space.
					imageView.setVisibility(View.GONE);
					
					ImageLoader.load(imageView, url, new Callback() {
						@Override
						public void onSuccess() {
							imageView.setVisibility(View.VISIBLE);
						}
						@Override
						public void onError() {
							// Only a failure of the last step's picture triggers the offline
							// check.
							if(index == (array.length-1)) {
								showNetDisconnectView();
							}
						}
					});
				}
			} catch(Exception e) {
				e.printStackTrace();
			}        
		}
	}
	
	private void showNetDisconnectView() {
		// Nothing is added while a connection exists.
		if(!NetStateUtils.isNetworkAvailable(this)) {
			mainLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				int isAddView = 0;
				@Override
				public boolean onPreDraw() {
					// The listener runs before every draw; the counter makes it add the view only
					// once, and only after the layout has a height.
					if(isAddView == 0 && mainLayout.getHeight() > 0) {
						isAddView++;
						int[] locLayout = new int[2];
						mainLayout.getLocationOnScreen(locLayout);
						View view1 =LayoutInflater.from(getApplicationContext()).inflate(R.layout.net_disconnect, null);
						
						// Fills the rest of the screen below the content; a 1920-pixel screen with
						// a 1200-pixel layout starting at 100 gives 620.
						int height = DisplayUtils.getScreenHeight(getApplicationContext()) - mainLayout.getHeight() - locLayout[1];
						
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams
								(-1,height);
						mainLayout.addView(view1,params1);
					}
					// Returning true lets each draw go ahead.
					return true;
				}
            });
		}
	}
}
