/*
 * Opens DeviceInfoActivity and lays out its list so that its rows bind. It checks the brand row's
 * label and value and the fallback text of row 0. It then taps the brand row and expects the brand
 * on the clipboard and a copy toast.
 */
package com.zalrevio;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.activity.DeviceInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The device information screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void listsTheDeviceAndCopiesATappedValue() {
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_info);
        // The list is measured and laid out 5000 px tall by hand so the holders at positions 0 and
        // 4 exist; findViewHolderForAdapterPosition gives null for rows not bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);

        RecyclerView.ViewHolder brand = list.findViewHolderForAdapterPosition(4);
        assertEquals("手机品牌", ((TextView) brand.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(Build.BRAND, ((TextView) brand.itemView.findViewById(R.id.tv_info)).getText().toString());
        RecyclerView.ViewHolder uid = list.findViewHolderForAdapterPosition(0);
        // Row 0 gets no value in this environment and shows its failure text.
        assertEquals("获取失败", ((TextView) uid.itemView.findViewById(R.id.tv_info)).getText().toString());

        brand.itemView.performClick();
        // Runs the main looper's pending work from the click before the clipboard and toast are
        // read.
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Build.BRAND, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已拷贝到剪贴板", ShadowToast.getTextOfLatestToast());
    }
}
