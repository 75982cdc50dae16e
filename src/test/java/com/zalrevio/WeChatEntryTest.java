/*
 * Builds WXEntryActivity twice, once for each request kind passed in the wx_request extra, and
 * checks what each one produces. A launch request starts NewMainActivity, and a show request
 * toasts the text passed in the wx_ext_info extra.
 */
package com.zalrevio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dalronor.wxapi.WXEntryActivity;
import com.zalrevio.activity.NewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat's requests to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    @Test
    public void launchRequestStartsTheAppAndShowRequestToastsItsInfo() {
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("wx_request", "launch")).setup();
        // The started intent is read from the shadow application, because Robolectric records the
        // start instead of running it; its component names the screen that was launched.
        Intent launched = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), launched.getComponent().getClassName());

        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("wx_request", "show")
                .putExtra("wx_ext_info", "来自好友的天气")).setup();
        assertEquals("来自好友的天气", ShadowToast.getTextOfLatestToast());
    }
}
