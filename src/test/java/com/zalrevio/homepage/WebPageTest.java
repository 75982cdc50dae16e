/*
 * Opens WebViewActivity with url and title extras, then plays the WebView client's callbacks by
 * hand to check the error view and its retry. Nothing is really fetched. The load start and the
 * error are both called directly on the client that the activity installed.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalrevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The in-app web page when its page can't be loaded (HomeScreenPartsTest opens it from the home screen).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends BackendTest {

    /**
     * The WebView is taken as child 0 of fl_webview_parent. Any other child there would make the
     * cast fail.
     */
    private static WebView webView(Activity page) {
        return (WebView) ((android.view.ViewGroup) page.findViewById(R.id.fl_webview_parent)).getChildAt(0);
    }

    @Test
    public void pageThatFailsToLoadShowsTheErrorViewAndRetries() throws Exception {
        String url = "http://act.example/missing.html";
        Activity page = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra(WebViewActivity.WEB_VIEW_DATA_URL, url).putExtra(WebViewActivity.WEB_VIEW_DATA_TITLE, "活动"))
                .setup().get();
        WebView web = webView(page);
        assertEquals("活动", ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        // A load start comes before the error, in the same order a real failed load would call
        // them.
        Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host", url);
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_error_layout).getVisibility());
        assertEquals("网络不稳定，请点击重试。", ((TextView) page.findViewById(R.id.page_error_msg)).getText().toString());

        // about:blank is loaded first, so the last-loaded URL can only equal the page URL again if
        // the retry reloads it.
        web.loadUrl("about:blank");
        page.findViewById(R.id.page_error_retry).performClick();
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
        // The error layout ends up INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.page_error_layout).getVisibility());
    }
}
