/*
 * Hosts a two-page pager, whose first page adds widgets and whose second page changes widget
 * skins, with a tab bar that follows the selected page. onCreate builds the views, picks the start
 * page from an intent index or from stored preferences and widget state, and records the first
 * visit. Each page selection updates the tab colors and logs a statistics event. The one exception
 * is the selection caused by the automatic start page, which the shared skipPageSelect flag
 * suppresses. The back key and the back button both finish with the same slide-out animation.
 */
package com.zalrevio.widget;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivia.log.Statistics;
import com.zalrevio.R;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.utils.StatusBarUtils;

public class WidgetActivity extends FragmentActivity {

	/**
	 * Intent extra naming the page to open; when it is absent the default of -1 means the start
	 * page is chosen from stored state instead.
	 */
	public static final String ITEM_INDEX_KEY = "item_index";
	public static final String WIDGET_ADDED_KEY = "is_widget_added";
	private static final String ENTERED_KEY = "is_entered"; //是否是第一次进入

	private static final int PAGE_COUNT = 2;

	private ViewPager viewPager;

	private FragmentManager fragmentManager;

	// skips the statistics event for the initial page selection
	private boolean skipPageSelect;

	private View tabLayout;
	private View leftLine;// left
	private View rightLine;// right
	private TextView leftText;// left
	private TextView rightText;// right
	private ImageView backButton;
	private TextView titleText;// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_widget);
		StatusBarUtils.setup(this);
		StatusBarUtils.setStatusBarMargin(findViewById(R.id.title_layout));
		// Must run before the start-page logic below, because it is what assigns viewPager.
		initViews();

		int itemIndex = getIntent().getIntExtra(ITEM_INDEX_KEY, -1);
		// Read here before it is written at the end of onCreate, so the very first visit sees
		// false and every later visit sees true.
		boolean enterFirst = PrefUtils.getBoolean(ENTERED_KEY, false);
		if (itemIndex != -1){
			// An explicit index leaves the flag cleared, so this selection is logged as if the
			// user chose the tab.
			viewPager.setCurrentItem(itemIndex);
			skipPageSelect = false;
		} else {
			skipPageSelect = true;
			boolean added = PrefUtils.getBoolean(WIDGET_ADDED_KEY, false);
			// Example: on a first launch with no widget placed and the added flag unset, the pager
			// stays on page 0. Any later launch opens the skin page, because the entered flag is
			// then true.
			if (WidgetNameProvider.hasWidget(this) || added || enterFirst) {
				viewPager.setCurrentItem(1);
			} else {
				// The pager stays on page 0, so no selection comes to clear the flag.
				skipPageSelect = false;
			}
		}
		if (!enterFirst) {
			PrefUtils.putBoolean(ENTERED_KEY, true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Statistics.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		Statistics.onPause(this);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.widget_title_text);
		// The title and both tab labels have the literal placeholder text in their layout string
		// replaced by the name from WidgetNameProvider.
		titleText.setText(titleText.getText().toString().replace("小组件", WidgetNameProvider.getWidgetName()));

		tabLayout = findViewById(R.id.layout_view_pager_tab);
		leftText = (TextView) findViewById(R.id.leftext);
		leftText.setText(leftText.getText().toString().replace("小组件", WidgetNameProvider.getWidgetName()));
		rightText = (TextView) findViewById(R.id.rightext);
		rightText.setText(rightText.getText().toString().replace("小组件", WidgetNameProvider.getWidgetName()));
		leftLine = findViewById(R.id.leftline);
		rightLine = findViewById(R.id.rightline);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				WidgetActivity.this.finish();
				overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
			}
		});
		fragmentManager = getSupportFragmentManager();

		leftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewPager.setCurrentItem(0);
			}
		});
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewPager.setCurrentItem(1);
			}
		});

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		WidgetPagerAdapter widgetPagerAdapter = new WidgetPagerAdapter(fragmentManager);
		viewPager.setAdapter(widgetPagerAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int index) {
				updateTabColors(index == 0);
				// The flag is consumed by the first selection only, so every later selection,
				// including tab taps, is logged.
				if (skipPageSelect){
					skipPageSelect = false;
				}else{
					if (index == 0){
						StatisticsUtils.onEvent(WidgetActivity.this, "添加小插件tab");
					}else{
						StatisticsUtils.onEvent(WidgetActivity.this, "小插件换肤tab");
					}
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	class WidgetPagerAdapter extends FragmentStatePagerAdapter {

		public WidgetPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is built each time the adapter asks; position 0 gives the add page
			// and any other position gives the skin page.
			return (position == 0 ? new AddWidgetFragment() : new SkinFragment());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page whenever a change to the
			// adapter's data set is notified.
			return POSITION_NONE;
		}
	}

	private void updateTabColors(boolean leftSelected) {
		if (leftSelected) {
			leftText.setTextColor(Color.parseColor("#3097fc"));
			leftLine.setVisibility(View.VISIBLE);
			rightText.setTextColor(Color.parseColor("#666666"));
			rightLine.setVisibility(View.INVISIBLE);
		} else {
			leftText.setTextColor(Color.parseColor("#666666"));
			leftLine.setVisibility(View.INVISIBLE);
			rightText.setTextColor(Color.parseColor("#3097fc"));
			rightLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Called right after finish so the exit uses the same slide-out animation as the back
			// button.
			overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void setCurrentPage(int index) {
		// Indices of 2 or more are ignored; values below zero are not filtered here.
		if (index < PAGE_COUNT) {
			viewPager.setCurrentItem(index);
		}
	}
}
