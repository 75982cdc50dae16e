/*
 * Builds a user-guide page from an inflated layout. Construction runs initViews, which first calls
 * initAutoStart: that method picks an instruction set from Build.BRAND plus Build.MODEL and
 * appends a tip text and a picture to the auto-start container for each step. initViews then puts
 * the widget name into two titles and fills a grid of security apps from parallel arrays. Tapping
 * a grid item opens UserHelperPreventCleanActivity with the name, image path and subtitle array id
 * found at the tapped index.
 */
package com.zalrevio.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android2345.core.image.ImageLoader;
import com.squareup.picasso.Callback;
import com.zalrevio.R;
import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.utils.DisplayUtils;
import com.zalrevio.setting.UserHelperPreventCleanActivity;
import com.zalrevio.widget.WidgetActivity;
import com.zalrevio.widget.WidgetNameProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户指南-特色功能界面
 */
public class UserHelperSpecialView extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Extra keys read by the activity that onItemClick starts; each one carries the entry at the
     * tapped index of the matching array below.
     */
    public static final String SAFE_APP_NAME = "safe_app_name";
    public static final String IMAGE_PATH = "image_path";
    public static final String SUBTITLE_ID = "subtitle_id";

    /**
     * Icons, names, image paths and subtitle arrays are parallel arrays indexed by grid position,
     * and each holds seven entries; reordering one without the others would pair a tap with the
     * wrong data.
     */
    private int[] mSafeAppIcons = {R.drawable.safe_app_icon_360, R.drawable.safe_app_icon_tencent,
            R.drawable.safe_app_icon_baidu, R.drawable.safe_app_icon_liebao,
            R.drawable.safe_app_icon_androidmaster, R.drawable.safe_app_icon_lbe, R.drawable.safe_app_icon_jinshan};

    /**
     * Local fallback pictures for the default instruction set, read by step index in
     * initAutoStart.
     */
    private int[] mDrawables = new int[] { R.drawable.user_helper_child_special_1,
            R.drawable.user_helper_child_special_2, R.drawable.user_helper_child_special_3 };

    private String[] mSafeAppNames = {"360手机卫士", "腾讯手机管家", "百度手机卫士", "猎豹清理大师", "安卓优化大师",
            "LBE安全大师", "金山电池医生"};

    private String[] mImagePath = {"360_Security_guards", "Tencent_Mobile_housekeeper", "baidu_Security_guards",
            "Cheetah_cleanup_master", "Android_optimized_master", "LBE", "Kingsoft_Battery"};

    private int[] mSubTitleIds = {R.array.auto_start_360, R.array.auto_start_tencent,
            R.array.auto_start_baidu, R.array.auto_start_liebao, R.array.auto_start_optimize_master,
            R.array.auto_start_lbe, R.array.auto_start_kingsoft};

    private CustomGridView mGridView;

    /**
     * Grid rows, one map per security app; SimpleAdapter reads the picture under itemImage and the
     * text under itemText.
     */
    private ArrayList<HashMap<String, Object>> mSafeAppData;
    /**
     * Used to start activities; the how-to-add click casts it to Activity, so this view must be
     * created with an Activity context.
     */
    private Context mContext;
    private LinearLayout mAutoStartContainer;

    /**
     * Both constructors inflate the same layout into this view before initViews runs, because
     * initViews looks up the inflated children by id.
     */
    public UserHelperSpecialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.user_helper_child_special, this);
        initViews();
    }

    public UserHelperSpecialView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.user_helper_child_special, this);
        initViews();
    }

    private void initViews() {
        initAutoStart();
        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        tvTip.setText("将示例天气预报加入系统的“自启动”列表：");
        TextView contentTitle2 = (TextView) findViewById(R.id.content_1);
        contentTitle2.setText(Html.fromHtml("<u>点击查看如何添加</u>"));
        // Tapping the underlined link logs an event, then opens WidgetActivity with item_index 0
        // and slides it up from the bottom.
        contentTitle2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mContext, "使用帮助_如何添加_点击");
                Intent intent = new Intent(mContext, WidgetActivity.class);
                intent.putExtra("item_index", 0);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_bottom, R.anim.keep_position);
            }
        });
        TextView title1 = (TextView) findViewById(R.id.title_1);
        TextView title2 = (TextView) findViewById(R.id.title_2);
        // Replaces the placeholder word in the layout's title text with the name from
        // WidgetNameProvider; a title without that word is left unchanged.
        title1.setText(title1.getText().toString().replace("小组件", WidgetNameProvider.getWidgetName()));
        title2.setText(title2.getText().toString().replace("小组件", WidgetNameProvider.getWidgetName()));
        mGridView = (CustomGridView) findViewById(R.id.userHelperGridView);
        mSafeAppData = new ArrayList<HashMap<String, Object>>();
        // The loop runs over the icon array's length and reads the name at the same index, so the
        // name array must be at least as long.
        for (int i = 0; i < mSafeAppIcons.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", mSafeAppIcons[i]);
            map.put("itemText", mSafeAppNames[i]);
            mSafeAppData.add(map);
        }
        // Pairs each key with the view id at the same position, so each grid cell's image view
        // gets itemImage and its text view gets itemText.
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(mContext, mSafeAppData,
                R.layout.user_helper_child_special_gv_item, new String[] {"itemImage", "itemText"},
                new int[] {R.id.itemImage, R.id.itemText});
        mGridView.setAdapter(mSimpleAdapter);
        mGridView.setOnItemClickListener(this);
    }

    private void initAutoStart() {

        mAutoStartContainer = (LinearLayout) findViewById(R.id.auto_start_container);
        String phoneNum = null;
        String[] datas = null;
        // Brand and model are joined and lowercased so the substring tests below match text in
        // either field, regardless of case.
        String brand = (Build.BRAND + Build.MODEL).toLowerCase();
        // Checks run in order and the first match wins. The second group runs only when none of
        // the first three tokens matched, and it starts with a DisplayUtils check instead of a
        // substring test.
        if (!TextUtils.isEmpty(brand)) {
            if (brand.contains("zte")) {
                phoneNum = "zte";
                datas = getResources().getStringArray(R.array.auto_start_zte);
            } else if (brand.contains("huawei")) {
                phoneNum = "huawei";
                datas = getResources().getStringArray(R.array.auto_start_huawei);
            } else if (brand.contains("lenovo")) {
                phoneNum = "lenovo";
                datas = getResources().getStringArray(R.array.auto_start_lenovo);
            } else {
                if (DisplayUtils.isXiaomi(null)) {
                    phoneNum = "xiaomi";
                    datas = getResources().getStringArray(R.array.auto_start_xiaomi);
                } else if (brand.contains("htc")) {
                    phoneNum = "htc";
                    datas = getResources().getStringArray(R.array.auto_start_HTC);
                } else if (brand.contains("meizu")) {
                    phoneNum = "meizu";
                    datas = getResources().getStringArray(R.array.auto_start_meizu);
                } else if (brand.contains("gt") || brand.contains("sm") || brand.contains("samsung")) {
                    phoneNum = "samsung";
                    datas = getResources().getStringArray(R.array.auto_start_samsung);
                } else if (brand.contains("vivo")) {
                    phoneNum = "vivo";
                    datas = getResources().getStringArray(R.array.auto_start_vivo);
                } else if (brand.contains("coolpad")) {
                    phoneNum = "coolpad";
                    datas = getResources().getStringArray(R.array.auto_start_coolpad);
                }
            }
        }
        // 1: 未识别机型，使用本地默认图片
        int pictureType = 0;
        // When no branch matched, datas is still null, so the default texts are used and
        // pictureType becomes 1; images then come from mDrawables and not from the network.
        // phoneNum stays null in that case, but the URL branch runs only when pictureType is 0.
        if (null == datas) {
            datas = getResources().getStringArray(R.array.auto_start_default);
            pictureType = 1;
        }
        TextView mTipTextView = null;
        // Sizes are dp values scaled by the screen density. For example, at density 2.0 the image
        // is 314 px high, the left margin is 40 px and each vertical margin is 26 px; images span
        // the full screen width in pixels.
        float displayDensity = DisplayUtils.getDensity(mContext);
        int displayWidth = DisplayUtils.getScreenWidth(mContext);
        int imageHeight = (int) (157 * displayDensity);
        int mMarginLeft = (int) (20 * displayDensity);
        int mMarginTopBottom = (int) (13 * displayDensity);
        // An exception while building rows is printed and ends the loop; rows already added stay
        // in the container.
        try {
            for (int i = 0; i < datas.length; i++) {
                // Each step adds a tip text followed by its picture, so the container alternates
                // text and image views in step order.
                mTipTextView = new TextView(mContext);
                mTipTextView.setTextSize(15);
                mTipTextView.setText(datas[i]);
                mTipTextView.setTextColor(Color.parseColor("#666666"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = layoutParams.bottomMargin = mMarginTopBottom;
                layoutParams.leftMargin = mMarginLeft;
                mAutoStartContainer.addView(mTipTextView, layoutParams);
                final ImageView image = new ImageView(mContext);
                mAutoStartContainer.addView(image, displayWidth, imageHeight);
                if (pictureType != 0) {
                    // Step i uses the i-th local drawable, reading the default text array and
                    // mDrawables with the same index.
                    image.setImageResource(mDrawables[i]);
                } else {
                    String path = "http://app.weather.example/daohang/help_center_new/add_white_list/mobile_phone/brand/*.jpg";
                    // The brand segment is replaced by the matched key and the asterisk by the
                    // 1-based step number, so step index 0 requests image 1.
                    path = path.replace("brand", phoneNum).replace("*", (i + 1) + "");
                    // The image starts hidden and is shown only from onSuccess, so a failed load
                    // leaves just the tip text visible.
                    image.setVisibility(View.GONE);
                    ImageLoader.load(image, path, new Callback() {

                        @Override
                        public void onSuccess() {
                            image.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Empties the list that backs the grid adapter.
     */
    public void clear() {
        if (null != mSafeAppData) {
            mSafeAppData.clear();
        }
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, UserHelperPreventCleanActivity.class);
        StatisticsUtils.onEvent(mContext, "使用帮助_安全软件_点击_" + mSafeAppNames[position]);
        intent.putExtra(SAFE_APP_NAME, mSafeAppNames[position]);
        intent.putExtra(IMAGE_PATH, mImagePath[position]);
        intent.putExtra(SUBTITLE_ID, mSubTitleIds[position]);
        mContext.startActivity(intent);

    }
}
