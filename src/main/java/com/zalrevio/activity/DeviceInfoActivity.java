/*
 * Shows device identifiers and hardware and OS facts as label-value rows, and copies a row's value
 * to the clipboard when it is tapped. performDataRequest builds one list of Pairs, binds it
 * through a BaseQuickAdapter to the RecyclerView, and the click handler reads back from that same
 * list by position. The list lives only in that method, captured by the adapter and the click
 * lambda.
 */
package com.zalrevio.activity;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android2345.core.framework.BaseActivity;
import com.android2345.core.utils.DeviceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.light2345.commonlib.utils.ClipboardUtils;
import com.pelvivia.WlbInfoUtils;
import com.pelvivia.util.WlbOAIDUtils;
import com.zalrevio.R;
import com.zalrevio.utils.StatusBarUtils;
import com.weatherapm.android.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description 设备信息
 */

public class DeviceInfoActivity extends BaseActivity {

    /**
     * Filled by DeviceInfoActivity_ViewBinding, and it must be bound before performDataRequest
     * sets its layout manager and adapter.
     */
    @BindView(R.id.rv_info)
    public RecyclerView mInfoRv;


    @OnClick({R.id.iv_close})
    public void close() {
        finish();
    }

    @Override
    public void onViewInitialized() {
        StatusBarUtils.setStatusBarMargin(findViewById(R.id.rl_setting_title));
    }

    @Override
    public void performDataRequest() {

        // Raw Pairs are used, so convert and the click handler cast each label and value back to
        // String, and every value added must be a String or null.
        List<Pair> deviceInfoList = new ArrayList<>();
        // Each Wlb lookup gets the same failure text as its second argument.
        deviceInfoList.add(new Pair("移动武林榜Uid", WlbInfoUtils.getWlbUid(this,"获取失败")));
        deviceInfoList.add(new Pair("移动武林榜AndroidID", WlbInfoUtils.getAndroidID(this,"获取失败")));
        deviceInfoList.add(new Pair("移动武林榜Mac", WlbInfoUtils.getMAC(this,"获取失败")));

        // OAID is only read on Android 10 (API 29, Q) and above, and older versions get an
        // explanatory message instead. A null or empty OAID becomes an empty string, so the row
        // still shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String oaid = WlbOAIDUtils.getOaid();
            deviceInfoList.add(new Pair("移动武林榜Oaid", TextUtils.isEmpty(oaid) ? "" : oaid));
        } else {
            deviceInfoList.add(new Pair("移动武林榜Oaid", "仅支持Android10以及以上系统"));
        }

        deviceInfoList.add(new Pair("手机品牌", Build.BRAND));
        deviceInfoList.add(new Pair("手机制造商", Build.MANUFACTURER));
        deviceInfoList.add(new Pair("手机型号", Build.MODEL));
        Pair osNameAndVersion = SystemUtils.getOsNameAndVersion();
        // The OS row is skipped when getOsNameAndVersion returns null, so the row count varies.
        // Positions stay correct because both the adapter and the handler use this one list.
        if (osNameAndVersion != null) {
            deviceInfoList.add(new Pair("手机操作系统", osNameAndVersion.first + " " + osNameAndVersion.second));
        }
        deviceInfoList.add(new Pair("系统版本", Build.VERSION.RELEASE));
        // The screen numbers are turned into text with String.valueOf, so they fit the String cast
        // in convert.
        deviceInfoList.add(new Pair("屏幕宽度", String.valueOf(DeviceUtil.getScreenWidth(this))));
        deviceInfoList.add(new Pair("屏幕高度", String.valueOf(DeviceUtil.getScreenHeight(this))));
        deviceInfoList.add(new Pair("屏幕宽高比", String.valueOf(DeviceUtil.getScreenAspectRatio(this))));

        BaseQuickAdapter mAdapter = new BaseQuickAdapter<Pair, BaseViewHolder>(R.layout.common_view_item_device_info, deviceInfoList) {

            @Override
            public void convert(BaseViewHolder helper, Pair item) {
                helper.setText(R.id.tv_name, (String) item.first);
                helper.setText(R.id.tv_info, (String)item.second);
            }
        };
        // The click position indexes deviceInfoList directly, which holds because the adapter was
        // built on this list and no header is added here.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            copyPairToClipboard(deviceInfoList, adapter, view, position);
        });
        mInfoRv.setLayoutManager(new LinearLayoutManager(this));
        mInfoRv.setAdapter(mAdapter);
    }

    /**
     * Copies only the value half of the tapped row, not its label, then confirms with a toast.
     */
    private void copyPairToClipboard(List<Pair> deviceInfoList, BaseQuickAdapter adapter, View view, int position) {
        Object item = deviceInfoList.get(position);
        Pair pair = (Pair) item;
        ClipboardUtils.clipboard(this, (String) pair.second);
        showToast("已拷贝到剪贴板");
    }

    @Override
    public int provideContentView() {
        return R.layout.activity_device_info;
    }
}
