/*
 * Shows one area's list of weather warnings and lets the user share the page. Each row has a
 * title, an icon, a level label, a description and a guide section that can be folded.
 * onViewInitialized binds the views and reads the area and warning index from the launching
 * intent. It then gets the area's weather info from AreaWeatherManager and builds one expanded
 * flag per warning before attaching the adapter. The adapter reads the shared warnings and
 * expandedStates lists on every getView, and a tap on a guide title updates both the row's views
 * and the stored flag. A screenshot listener runs between onResume and onPause and opens the
 * long-share screen with the captured image.
 */
package com.zalrevio.homepage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android2345.core.utils.ToastUtils;
import com.android2345.core.framework.BaseActivity;
import com.weatherapm.android.ActivityProvider;
import com.zalrevio.R;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.Waring;
import com.zalrevio.homepage.data.AreaWeatherManager;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.share.ShareManager;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.share.ShareLongActivity;
import com.zalrevio.share.ShareWeatherActivity;
import com.android2345.core.utils.NetStateUtils;
import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.utils.StatusBarUtils;
import com.zalrevio.utils.ClickUtils;
import com.zalrevio.utils.PrefUtils;

import java.util.ArrayList;

public class WaringActivity extends BaseActivity implements View.OnClickListener {

    private ListView warningList;
    /**
     * Stays null when no weather info is found or loading throws. The adapter then reports zero
     * rows, and the screenshot listener ignores shots.
     */
    private ArrayList<Waring> warnings;
    /**
     * Runs parallel to warnings by index, and true means that row's guide is shown. Only the last
     * warning starts expanded, so three warnings give [false, false, true]. Taps on a row's guide
     * title update its entry, so a recycled row is drawn in the state the user left it.
     */
    private ArrayList<Boolean> expandedStates;
    private TextView areaText;

    private ImageView backButton = null;
    private ImageView shareButton = null;
    private AreaWeatherInfo weatherInfo = null;
    private BaseArea area;

    /**
     * Only onClick reads and writes this, which lets a share start at most once per 300 ms window.
     */
    private long lastClickTime = 0; // 上一次点击的时间
    private View rootView = null;
    private ShareManager.ScreenshotListener shotListener;
    /**
     * Read from the intent (default 0) and passed unchanged to both share screens. The list itself
     * never uses it.
     */
    private int warningIndex;
    /**
     * When true, logPageView skips the page-shown report.
     */
    private boolean fromNotification;

    @Override
    protected void onConfigWindowFeatureAndStatusBar() {
        // requestWindowFeature only takes effect before content is added to the window, so it is
        // done in this early hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.setup(this);
    }

    @Override
    protected int provideContentView() {
        return R.layout.warnning_layout;
    }

    @Override
    protected void onViewInitialized() {
        // The order matters. bindViews must run first because loadIntentData sets rootView's
        // background. loadIntentData must come before showAreaName and setupList, which read area
        // and warnings.
        StatusBarUtils.setStatusBarMargin(findViewById(R.id.waring_title));
        bindViews();
        loadIntentData();
        showAreaName();
        setupList();
        logPageView();
    }

    /**
     * Any exception is caught and printed, and fields set before the failure keep their values.
     * Missing extras leave warnings null, which gives an empty list.
     */
    private void loadIntentData() {
        try {
            final Intent intent = getIntent();
            if (intent != null) {
                warningIndex = intent.getIntExtra("warning_index", 0);
                fromNotification = intent.getBooleanExtra("from_noti", false);
                area = (BaseArea) intent.getSerializableExtra("area");
                if (area != null) {
                    weatherInfo = AreaWeatherManager.getInstance().getAreaWeatherInfo(this, area);
                } else {
                    weatherInfo = AreaWeatherManager.getInstance().getDefaultAreaWeatherInfo();
                }
                // The background is only applied when the activity has an intent.
                rootView.setBackgroundResource(R.drawable.bg_weather_default);
            }
            if (weatherInfo != null) {
                warnings = weatherInfo.getAlertMultiterm();
            }
            if (warnings != null) {
                final int size = warnings.size();
                // A fresh list is built even when size is 0. In that case it stays empty, and
                // getView falls back to collapsed.
                expandedStates = new ArrayList<>();
                if (size == 1) {
                    expandedStates.add(true);
                } else if (size > 1) {
                    // Fills size - 1 collapsed flags before the final true. Size 4 gives [false,
                    // false, false, true].
                    for (int i = 0; i < size - 1; i++) {
                        expandedStates.add(false);
                    }
                    expandedStates.add(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAreaName() {
        if (area != null) {
            areaText.setText(area.getAreaName() + "");
        }
    }

    private void bindViews() {
        rootView = findViewById(R.id.warning_root_view);
        backButton = (ImageView) findViewById(R.id.waring_back);
        areaText = (TextView) findViewById(R.id.waring_area);
        warningList = (ListView) findViewById(R.id.warn_listview);
        shareButton = (ImageView) findViewById(R.id.pager_share_bt);

        // The listener checks the view id, so only the back button finishes the page. The
        // slide-out animation is set right after finish so it applies to this exit.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.waring_back:
                        finish();
                        overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
                        break;
                    default:
                        return;
                }
            }
        });
        // The share button uses the activity's own onClick, which adds the 300 ms debounce.
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(View.VISIBLE);
    }

    private void setupList() {
        final WarningAdapter adapter = new WarningAdapter();
        warningList.setAdapter(adapter);
    }

    private void logPageView() {
        // Pages opened from a notification are not reported through ShareHelper.onPageShown.
        if (fromNotification) {
            return;
        }
        ShareHelper.onPageShown(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerShareListener();
    }

    private void registerShareListener() {
        // The listener is created once and reused on every resume. startListen is called on each
        // resume, and onPause pairs it with stopListen.
        if (shotListener == null) {
            shotListener = new ShareManager.ScreenshotListener() {
                @Override
                public void onShot(String path) {
                    // Shots are ignored until both the warnings and an explicit area are known.
                    if (warnings == null || area == null) {
                        return;
                    }
                    final Intent intent = new Intent(WaringActivity.this.mContext, ShareLongActivity.class);
                    intent.putExtra("image_path", path);
                    intent.putExtra("share_type", 1);
                    // The same warning index given to the regular share screen goes along with the
                    // screenshot, so both share paths refer to the same warning.
                    intent.putExtra("warning_index", warningIndex);
                    WaringActivity.this.startActivity(intent);
                }
            };
        }
        ShareManager.getInstance(ActivityProvider.getContext()).startListen(shotListener);
    }

    @Override
    public void onClick(View v) {
        // On the first tap lastClickTime is 0, so the check passes. A tap 200 ms after a share is
        // dropped, and one 301 ms after goes through. Math.abs also lets a tap through if the
        // clock moved back by more than 300 ms.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 300) {
            shareWeather();
            lastClickTime = System.currentTimeMillis();
        }
    }

    private void shareWeather() {
        // A second fast-click guard; both this and onClick's window must pass before a share
        // starts.
        if (!ClickUtils.isFastClick()) {
            // Without a network only the toast is shown and nothing is launched.
            if (NetStateUtils.isNetworkAvailable(mContext)) {
                StatisticsUtils.onEvent(mContext, "");
                final Intent intent;
                intent = ShareWeatherActivity.createIntent(this, weatherInfo, area, 1);
                // createIntent may return null. In that case nothing starts and the last-share
                // page preference is left unchanged.
                if (intent != null) {
                    intent.putExtra("warning_index", warningIndex);
                    startActivity(intent);
                    // Records that the last share came from this page, and only after the share
                    // screen was started.
                    PrefUtils.putString("last_share_page", "page_warn");
                }
            } else {
                ToastUtils.showToast(mContext, "");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterShareListener();
    }

    private void unregisterShareListener() {
        // stopListen takes no listener, so it ends whatever listening the shared ShareManager
        // instance has.
        ShareManager.getInstance(ActivityProvider.getContext()).stopListen();
    }

    /**
     * Reads the activity's warnings and expandedStates fields directly, so both must be filled
     * before setupList attaches the adapter. No shown code notifies it of changes, so the rows are
     * fixed once set.
     */
    class WarningAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (warnings == null) {
                return 0;
            }
            return warnings.size();
        }

        @Override
        public Object getItem(int position) {
            // There is no null check here; positions come from the list view and stay below
            // getCount.
            return warnings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            WarningViewHolder holder = null;
            // Inflates a row only when there is no view to recycle and caches its subviews in a
            // holder stored as the tag. Recycled views reuse that holder and skip the findViewById
            // calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.warnning_item, null);
                holder = new WarningViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.waring_title_text);
                holder.icon = (ImageView) convertView.findViewById(R.id.waring_icon_img);
                holder.identity = (TextView) convertView.findViewById(R.id.warning_identity_text);
                holder.desc = (TextView) convertView.findViewById(R.id.waring_desc);
                holder.guide = (TextView) convertView.findViewById(R.id.waring_guide);
                holder.guideTitle = (TextView) convertView.findViewById(R.id.waring_guide_title);
                holder.dividerBelow = convertView.findViewById(R.id.divider_below_warning_guide);
                holder.dividerAbove = convertView.findViewById(R.id.divider_above_warning_guide);
                convertView.setTag(holder);
            } else {
                holder = (WarningViewHolder) convertView.getTag();
            }
            final Waring waring = warnings.get(position);
            // A null entry skips all binding for this row.
            if (waring != null) {
                holder.title.setText(waring.getTitle());
                holder.icon.setImageResource(getWarningIconRes(waring.getTitle()));
                holder.identity.setText(getWarningIdentity(waring.getTitle()));
                setDescText(holder.desc, waring.getDesc());

                boolean expand = false;
                // The size check covers a missing or shorter state list; such rows default to
                // collapsed.
                if (expandedStates != null && expandedStates.size() > position) {
                    expand = expandedStates.get(position);
                }
                bindGuide(holder, waring.getGuide(), expand);

                // With no guide both dividers are hidden. Otherwise the upper divider is shown,
                // and bindGuide has already set the lower one from the expanded flag.
                if (TextUtils.isEmpty(waring.getGuide())) {
                    holder.dividerBelow.setVisibility(View.INVISIBLE);
                    holder.dividerAbove.setVisibility(View.INVISIBLE);
                } else {
                    holder.dividerAbove.setVisibility(View.VISIBLE);
                }
                // The holder is copied into a final local so the click listener can use it. The
                // listener is replaced on every bind, so it always refers to this position.
                final WarningViewHolder captured = holder;
                holder.guideTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle reads the guide's current visibility, not the stored flag. It
                        // then writes the new state back so a redraw after scrolling matches.
                        if (captured.guide.getVisibility() == View.GONE) {
                            if (expandedStates != null && expandedStates.size() > position) {
                                expandedStates.set(position, true);
                            }
                            // Passing false shows the up arrow for an open guide; true on collapse
                            // shows the down arrow.
                            setArrow(captured.guideTitle, false);
                            captured.dividerBelow.setVisibility(View.VISIBLE);
                            captured.guide.setVisibility(View.VISIBLE);

                        } else {
                            if (expandedStates != null && expandedStates.size() > position) {
                                expandedStates.set(position, false);
                            }
                            setArrow(captured.guideTitle, true);
                            captured.dividerBelow.setVisibility(View.INVISIBLE);
                            captured.guide.setVisibility(View.GONE);
                        }
                    }
                });
            }
            return convertView;
        }
    }

    // Picks the warning icon from the warning type and level named in the title
    private int getWarningIconRes(String title) {
        // The white default is returned for an empty title. It also stays when no outer check
        // matches, or when the outer check matches but none of its level checks do.
        int iconRes = R.drawable.warning_conten_white;
        if (TextUtils.isEmpty(title)) {
            return iconRes;
        }
        // Checks run in order and the first matching outer branch wins. Within it, the first
        // matching inner check picks the level, so the order of the checks decides which icon a
        // title gets.
        if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_frost_blue;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_frost_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_frost_orange;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_hail_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_hail_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_hail_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_heatwave_blue;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_heatwave_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_heatwave_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_heatwave_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_sandstorm_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_sandstorm_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_sandstorm_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_thundergust_blue;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_thundergust_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_thundergust_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_thundergust_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_rainstorm_blue;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_rainstorm_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_rainstorm_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_rainstorm_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_typhoon_white;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_typhoon_blue;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_typhoon_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_typhoon_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_typhoon_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_wildfire_blue;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_wildfire_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_wildfire_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_wildfire_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_snowstorm_blue;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_snowstorm_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_snowstorm_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_snowstorm_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_roadicing_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_roadicing_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_roadicing_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_lightning_blue;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_lightning_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_lightning_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_lightning_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_drought_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_drought_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_coldspell_blue;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_coldspell_yellow;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_dust_blue;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_gale_blue;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_gale_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_gale_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_gale_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_coldwave_blue;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_coldwave_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_coldwave_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_coldwave_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_heavyfog_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_heavyfog_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_heavyfog_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_haze_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_haze_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_haze_red;
            }
        } else if (title.contains("")) {
            // This branch maps its levels to the same thundergust icons as the earlier branch.
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_thundergust_blue;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_thundergust_yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_thundergust_orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_thundergust_red;
            }
        } else if (title.contains("")) {
            if (title.contains("")) {
                iconRes = R.drawable.warning_conten_strong__blue;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_strong__yellow;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_strong__orange;
            } else if (title.contains("")) {
                iconRes = R.drawable.warning_conten_strong__red;
            }
        }
        return iconRes;
    }
    
    
    /**
     * Each of the three replace calls turns its target into a line feed. If the text then holds
     * any carriage return or line feed, all of them are deleted and the ends trimmed, so the
     * description always shows as a single run of text. A null TextView is ignored, and empty text
     * clears the view.
     */
    private void setDescText(TextView descText, String text) {
        if (descText == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            descText.setText("");
            return;
        }
        
        text = text.replace("", "\n");
        text = text.replace("", "\n");
        text = text.replace("", "\n");
        final StringBuilder result = new StringBuilder("");
        // Trimming only happens in this branch, so text without line breaks keeps any surrounding
        // spaces.
        if (text.contains("\r") || text.contains("\n")) {
            text = text.replaceAll("\r", "");
            text = text.replaceAll("\n", "");
            text = text.trim();
        }
        
        result.append(text);
        descText.setText(result.toString());
    }

    /**
     * Shows or hides the guide by the expanded flag and sets the arrow and lower divider to match,
     * then cleans and sets the text. Only leading breaks are removed. "\r\n  Stay indoors" loses
     * "\r" and then "\n", and trim leaves "Stay indoors". Breaks inside the text are kept. Returns
     * early on a null holder or any null view in it.
     */
    private void bindGuide(WarningViewHolder holder, String guide, boolean expanded) {
        if (holder == null) {
            return;
        }
        final TextView guideTitle = holder.guideTitle;
        final TextView guideText = holder.guide;
        final View dividerView = holder.dividerBelow;
        if (guideTitle == null || guideText == null || dividerView == null) {
            return;
        }
        // An empty guide hides both the title and the text. The dividers for this case are set in
        // getView.
        if (TextUtils.isEmpty(guide)) {
            guideTitle.setVisibility(View.GONE);
            guideText.setVisibility(View.GONE);
        } else {
            guideTitle.setVisibility(View.VISIBLE);
            if (expanded) {
                guideText.setVisibility(View.VISIBLE);
                setArrow(guideTitle, false);
                dividerView.setVisibility(View.VISIBLE);
            } else {
                guideText.setVisibility(View.GONE);
                setArrow(guideTitle, true);
                dividerView.setVisibility(View.INVISIBLE);
            }
            guide = guide.replace("", "\n");
            guide = guide.replace("", "\n");
            guide = guide.replace("", "\n");
            final StringBuilder result = new StringBuilder("");
            if (TextUtils.isEmpty(guide)) {
                return;
            }
            // Each pass removes at least one leading character, so the loop ends. Trimming inside
            // the loop exposes breaks that were hidden behind leading spaces.
            while (guide.startsWith("\r") || guide.startsWith("\n")) {
                guide = guide.replaceFirst("^\r", "");
                guide = guide.replaceFirst("^\n", "");
                guide = guide.trim();
            }
            result.append(guide);
            guideText.setText(result.toString());
        }
    }

    /**
     * true shows the down arrow (collapsed) and false the up arrow (expanded), drawn to the right
     * of the text.
     */
    private void setArrow(TextView textView, boolean isDown) {
        if (textView == null) {
            return;
        }
        Drawable ads;
        if (isDown) {
            ads = mContext.getResources().getDrawable(R.drawable.aqi_down);
        } else {
            ads = mContext.getResources().getDrawable(R.drawable.aqi_up);
        }
        // setCompoundDrawables uses the drawable's bounds as they are, so they must be set here or
        // the arrow would draw with zero size.
        ads.setBounds(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.xhdp13),
                mContext.getResources().getDimensionPixelSize(R.dimen.xhdp7));
        textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.xhdp3));
        textView.setCompoundDrawables(null, null, ads, null);
    }

    /**
     * Maps a warning title to the level label shown next to the icon. Checks run in order and the
     * first match wins. An empty title, or one matching no check, gives an empty label.
     */
    private String getWarningIdentity(String identity) {
        String stateWarning = "";
        if (TextUtils.isEmpty(identity)) {
            return stateWarning;
        }
        if (identity.contains("")) {
            stateWarning = "";
        } else if (identity.contains("")) {
            stateWarning = "";
        } else if (identity.contains("")) {
            stateWarning = "";
        } else if (identity.contains("")) {
            stateWarning = "";
        } else if (identity.contains("")) {
            stateWarning = "";
        }
        return stateWarning;
    }

    /**
     * No request is made here; the page works only from the weather info AreaWeatherManager
     * already holds.
     */
    @Override
    protected void performDataRequest() {

    }

    /**
     * One per inflated row, stored as the row view's tag so that recycled rows reuse the same
     * subview references.
     */
    class WarningViewHolder {
        TextView title;
        ImageView icon;
        TextView identity;
        TextView desc;
        TextView guide;
        TextView guideTitle;
        View dividerBelow;
        View dividerAbove;
    }
}
