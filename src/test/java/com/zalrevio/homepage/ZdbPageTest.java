/*
 * Checks ZdbOneDayWeatherFrag while MainFrag hosts it. hostZdbPage builds the page, gives it index
 * 0 and the MainFrag, adds it into MainFrag's home_bg_view and then triggers its load. Tests read
 * every shown text through StartScreenAccess.shownTexts, or pull to refresh through the page's
 * PtrFrameLayout. A city with no served weather covers the failure path.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zalrevio.R;
import com.zalrevio.StartScreenAccess;
import com.zalrevio.view.pullrefresh.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The other version's city page, ZdbOneDayWeatherFrag, as MainFrag hosts it: this build's platform
 * shows KaiXin's page, so the test hands MainFrag the page itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ZdbPageTest extends BackendTest {

    /**
     * MainFrag takes the home city's page into its own views, beside the KaiXin pages it made.
     */
    private static View hostZdbPage(Activity activity) throws Exception {
        // MainFrag is the fragment in main_container of the activity that StartScreenAccess.start
        // opened.
        MainFrag mainFrag = (MainFrag) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.main_container);
        ZdbOneDayWeatherFrag page = new ZdbOneDayWeatherFrag();
        page.setIndex(0);
        page.setMainFrag(mainFrag);
        // commitNow runs the add at once, so the page's view exists when lazyLoad is called next.
        mainFrag.getChildFragmentManager().beginTransaction().add(R.id.home_bg_view, page).commitNow();
        page.lazyLoad();
        // settle lets the load started by lazyLoad finish before the view is handed back.
        StartScreenAccess.settle();
        return page.getView();
    }

    @Test
    public void zdbPageShowsTheCitysWeatherInItsVoiceCardAndList() throws Exception {
        serveWeather("202000041", "晴", 21);
        saveCity("202000041", "德清");
        Activity activity = StartScreenAccess.start();

        List<String> shown = StartScreenAccess.shownTexts(hostZdbPage(activity));
        // All three must be shown: the current weather, the today and tomorrow summary joined by a
        // newline, and an update time ending in " 更新".
        assertTrue(shown.toString(), shown.contains("晴 21°") && shown.contains("今天 晴 13~21°\n明天 阴 11~19°")
                && shown.stream().anyMatch(text -> text.endsWith(" 更新")));
    }

    @Test
    public void zdbPageWhoseViewIsMadeAgainStillTakesItsRefresh() throws Exception {
        serveWeather("202000043", "晴", 21);
        saveCity("202000043", "安吉");
        Activity activity = StartScreenAccess.start();
        hostZdbPage(activity);
        MainFrag mainFrag = (MainFrag) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_container);
        androidx.fragment.app.Fragment page = mainFrag.getChildFragmentManager().findFragmentById(R.id.home_bg_view);
        // Detaching and attaching again tears down the page's view and makes a new one. The
        // refresh below must still reach the new view, not the old one.
        mainFrag.getChildFragmentManager().beginTransaction().detach(page).commitNow();
        mainFrag.getChildFragmentManager().beginTransaction().attach(page).commitNow();

        serveWeather("202000043", "小雨", 15);
        ((PtrFrameLayout) page.getView().findViewById(R.id.ptr_one_day)).autoRefresh();
        StartScreenAccess.settle();
        // getView is read again after the refresh, so the texts come from the rebuilt view.
        List<String> shown = StartScreenAccess.shownTexts(page.getView());
        assertTrue(shown.toString(), shown.contains("小雨 15°"));
    }

    @Test
    public void zdbPageShowsItsNoDataViewWhenTheRefreshFails() throws Exception {
        // No weather is served for this id, so both the first load and the pull-to-refresh get
        // nothing.
        saveCity("202000042", "长兴");
        Activity activity = StartScreenAccess.start();
        View page = hostZdbPage(activity);

        ((PtrFrameLayout) page.findViewById(R.id.ptr_one_day)).autoRefresh();
        StartScreenAccess.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.pager_no_data_suggest).getVisibility());
        // On failure the list is removed with GONE while the no-data suggestion shows.
        assertEquals(View.GONE, page.findViewById(R.id.lv_one_day).getVisibility());
        // The message is the plain no-data text, because the device is online and only the server
        // had nothing.
        assertEquals("online, the server had none", string(R.string.no_data_message),
                ((android.widget.TextView) page.findViewById(R.id.have_no_net_msg)).getText().toString());
    }
}
