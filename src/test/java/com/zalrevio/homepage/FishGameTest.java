/*
 * Drives the fish game through the running app in Robolectric, against JSON answers that
 * BackendTest serves for each path. A shared setup resets the three fish services and serves one
 * city's weather, the fish's info and its stage config. From there each test starts the home
 * screen and works as a user would: it taps the tank's fish to reach the detail page, opens
 * dialogs and picks items. It then checks the views, the services' state, or events caught from
 * EventDispatcher. Server calls answer on other threads, so tests pump the main looper with await
 * until a condition holds, rather than asserting at once.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android2345.core.framework.EventDispatcher;
import com.zalrevio.R;
import com.zalrevio.StartScreenAccess;
import com.zalrevio.event.fish.FishEvents;
import com.zalrevio.module.fishgame.fishinfo.FishBubbleInfoService;
import com.zalrevio.module.fishgame.fishinfo.FishInfoDetailActivity;
import com.zalrevio.module.fishgame.fishinfo.FishInfoService;
import com.zalrevio.module.fishgame.fishinfo.FishTaskService;
import com.zalrevio.module.user.UserManager;
import com.zalrevio.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The fish game: the tank in the home page's header, the fish's detail page, its server calls,
 * bubbles and tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class FishGameTest extends BackendTest {

    /**
     * Spliced into the served info answer. The first task has no link and the second has one,
     * which the task test relies on when it picks item 0 and then item 1.
     */
    private static final String TASKS = "\"taskList\":[{\"taskId\":101,\"taskSn\":14,\"taskName\":\"签到\"},"
            + "{\"taskId\":102,\"taskSn\":15,\"taskName\":\"看视频\",\"link\":\"http://weather.example/task/video.html\"}]";

    @Before
    public void newProcess() throws Exception {
        // Every field whose type is the service class itself is set to null with a null target.
        // The test expects these fields to be static, so fish state held by one test does not
        // reach the next test's getInstance().
        for (Class<?> service : new Class<?>[] {FishInfoService.class, FishBubbleInfoService.class, FishTaskService.class}) {
            for (java.lang.reflect.Field field : service.getDeclaredFields()) {
                if (field.getType() == service) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Served before any test starts the app, so the home page's first load finds weather, the
        // fish's info and the stage table.
        serveWeather("101020100", "多云", 23);
        saveCity("101020100", "上海");
        serveFile("weather.example/tq-lm/api/fish/infoV3/index.json", "{\"fishInfo\":{\"fishType\":\"clownfish\","
                + "\"fishName\":\"小橙\",\"level\":15,\"stage\":2,\"upgradeRate\":40,\"age\":\"12天\"},"
                + "\"followerFishInUse\":[{\"subType\":1}],\"allFollowerFish\":[{\"subType\":1,\"number\":2},"
                + "{\"subType\":2,\"number\":1}]," + TASKS + "}");
        serveFile("weather.example/tq-lm/api/fish/config/index.json", "{\"fishTypeList\":[{\"fishType\":\"clownfish\","
                + "\"stageList\":[{\"stage\":1,\"level\":1,\"name\":\"幼鱼\"},{\"stage\":2,\"level\":10,\"name\":\"少年鱼\"},"
                + "{\"stage\":3,\"level\":20,\"name\":\"成年鱼\"}]}]}");
    }

    /**
     * Robolectric only records started activities instead of launching them, so callers read the
     * intent here and open the page themselves.
     */
    private static Intent nextStartedActivity() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts the app and taps the fish in the header's tank through the window, as a finger does, which
     * opens its detail page.
     */
    private static Activity openDetailPage() throws Exception {
        Activity home = StartScreenAccess.start();
        // The tank is only filled once the info LiveData has a value, so the view lookups below
        // would fail without this wait.
        await(() -> FishInfoService.getInstance().getFishGameInfoLiveData().getValue() != null);
        ViewGroup tank = (ViewGroup) ((ViewGroup) home.findViewById(R.id.fl_fish_tank)).getChildAt(0);
        ViewGroup fish = (ViewGroup) tank.getChildAt(1);
        // A fish view without a drawable has not been drawn yet, and tapping it then would prove
        // nothing.
        assertNotNull(((ImageView) fish.getChildAt(1)).getDrawable());
        int[] at = new int[2];
        fish.getLocationInWindow(at);
        // Window coordinates of the fish's centre: at (100, 200) with size 80×60 the tap lands at
        // (140, 230).
        float x = at[0] + fish.getWidth() / 2f, y = at[1] + fish.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        home.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point 50 ms apart make a tap rather than a drag.
        home.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        StartScreenAccess.settle();
        Intent detail = nextStartedActivity();
        assertEquals(FishInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity page = StartScreenAccess.open(FishInfoDetailActivity.class, detail);
        // The grow-up list gets its adapter only after the detail page's own data has arrived, so
        // callers can read it straight away.
        await(() -> ((RecyclerView) page.findViewById(R.id.mGrowUpRecyclerView)).getAdapter() != null);
        return page;
    }

    /**
     * Runs the main looper until the app's Retrofit calls, made on Rx's threads, have answered.
     */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 50 settle rounds, stopping early once done returns true. The final assert turns
        // a timeout into a failure instead of letting later checks run on stale views.
        for (int i = 0; i < 50 && !done.call(); i++) {
            StartScreenAccess.settle();
        }
        assertTrue(done.call());
    }

    private static <T> List<T> posted(Class<T> type) {
        List<T> events = new ArrayList<>();
        // Only events posted after this call are caught, so callers must subscribe before the
        // action that posts them. The list itself serves as the subscriber key.
        EventDispatcher.getInstance().subscribe(events, type, events::add);
        return events;
    }

    @Test
    public void aDragFromTheTankStillPullsTheListToRefresh() throws Exception {
        Activity home = StartScreenAccess.start();
        android.view.View header = home.findViewById(R.id.rl_header);
        int[] at = new int[2];
        header.getLocationInWindow(at);
        // The finger goes down 20 px into the header, over the tank, so the drag starts on the
        // fish game's area.
        float x = at[0] + header.getWidth() / 2f, y = at[1] + 20;
        long now = android.os.SystemClock.uptimeMillis();
        home.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 px, 20 ms apart, pull the finger 300 px downward before it lifts.
        for (int step = 1; step <= 10; step++) {
            home.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 20,
                    android.view.MotionEvent.ACTION_MOVE, x, y + step * 30, 0));
        }
        home.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 300, android.view.MotionEvent.ACTION_UP, x, y + 300, 0));
        assertTrue(((com.zalrevio.view.pullrefresh.PtrFrameLayout) home.findViewById(R.id.ptr_one_day)).isRefreshing());
    }

    /**
     * Depth-first search that returns the first FishGuideView found under view, or null when the
     * tree holds none.
     */
    private static com.zalrevio.module.fishgame.fishview.FishGuideView guideIn(android.view.View view) {
        if (view instanceof com.zalrevio.module.fishgame.fishview.FishGuideView) {
            return (com.zalrevio.module.fishgame.fishview.FishGuideView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            com.zalrevio.module.fishgame.fishview.FishGuideView found = guideIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void newUsersGuidePlaysUntilItsScreenCloses() throws Exception {
        Activity home = StartScreenAccess.start();
        com.zalrevio.module.fishgame.fishview.FishGuideView guide = guideIn(home.getWindow().getDecorView());
        // Message 0 pending on the guide's handler means its animation is still scheduled. Once
        // every screen has ended, the queue must hold none.
        assertTrue(guide.handler.hasMessages(0));

        StartScreenAccess.endAll();
        assertFalse(guide.handler.hasMessages(0));
    }

    @Test
    public void tankFishOpensItsDetailPageWithLevelStageAndFollowers() throws Exception {
        Activity page = openDetailPage();

        assertEquals("小橙", text(page, R.id.mFishName));
        assertEquals("15", text(page, R.id.tv_fish_level));
        assertEquals("陪伴主人：12天", text(page, R.id.tv_fish_age));
        assertEquals(40, ((ProgressBar) page.findViewById(R.id.progress_fish_level)).getProgress());
        RecyclerView stages = page.findViewById(R.id.mGrowUpRecyclerView);
        assertEquals(3, stages.getAdapter().getItemCount());
        // Level 15 is half way from stage 2 (level 10) to stage 3 (level 20).
        assertEquals(50, FishInfoService.getInstance().getUpgradeProgress("clownfish", 2, 15));

        // Followers: two of sub type 1 (one in use) and one of 2; picking the 2 saves "1,2" on back.
        page.findViewById(R.id.mTabBg).performClick();
        // The picker holds one row per follower owned: two of sub type 1 plus one of sub type 2
        // gives 3.
        RecyclerView picker = page.findViewById(R.id.mChooseHomeBgColorRecyclerView);
        assertEquals(3, picker.getAdapter().getItemCount());
        // Measuring and laying out the list creates its child rows. Without this, getChildAt(2)
        // would find no row to click.
        picker.measure(0, 0);
        picker.layout(0, 0, 1080, 1920);
        // Served before the click so the save call made on back finds an answer.
        serveFile("weather.example/tq-lm/api/fish/follower/save/index.json", "{}");
        picker.getChildAt(2).performClick();
        List<FishEvents.Update> updates = posted(FishEvents.Update.class);
        page.onBackPressed();
        // The listener subscribes just before back is pressed, so the one Update counted is the
        // one this save posts.
        await(() -> updates.size() == 1);
        assertEquals(1, updates.get(0).type);
    }

    @Test
    public void renameIsSavedThroughTheServerForASignedInUser() throws Exception {
        serveFile("weather.example/tq-lm/api/fish/rename/index.json", "{}");
        // A stored token makes the user count as signed in, which sends the rename through the
        // server.
        PrefUtils.putString("user_tq_token", "token");
        Activity page = openDetailPage();

        page.findViewById(R.id.fish_info_name_edit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(dialog).getView()).setText("泡泡");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The name changes on the page only after the rename call answers, hence the wait.
        await(() -> "泡泡".equals(text(page, R.id.mFishName)));

        assertEquals("泡泡", text(page, R.id.mFishName));
        assertEquals("泡泡", FishInfoService.getInstance().getCachedFishInfo().getFishName());
    }

    @Test
    public void expiredSignInSignsTheUserOut() throws Exception {
        // The fish info path is registered under a .401 name instead of .json, with an empty body.
        serveFile("weather.example/tq-lm/api/fish/infoV3/index.401", "");
        PrefUtils.putString("user_tq_token", "token");
        StartScreenAccess.start();

        await(() -> !UserManager.getInstance().isUserSignIn());
        // Other answers also show toasts, so showedToast searches them all instead of reading only
        // the latest.
        assertTrue("among the toasts of the other answers", ShadowToast.showedToast(string(R.string.toast_login_wxpire)));
    }

    @Test
    public void signInTaskCompletesOnTheServerAndVideoTaskWaitsForAVideo() throws Exception {
        serveFile("weather.example/tq-gold/Api/Task/Finish2/index.json", "{\"rewardList\":[{\"rewardMode\":3}]}");
        Activity page = openDetailPage();
        // A one-slot array lets the lambda count rewards, since a local int it captures could not
        // be changed.
        int[] rewards = {0};
        FishTaskService.getInstance().setRewardListener(() -> rewards[0]++);

        page.findViewById(R.id.fish_info_make_more_gold).performClick();
        // Item 0 is the task without a link, which is finished through the Finish2 answer and
        // fires the reward listener once.
        Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> rewards[0] == 1);

        // No video plays here, so the video task opens its page and stays undone.
        page.findViewById(R.id.fish_info_make_more_gold).performClick();
        Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        StartScreenAccess.settle();
        // The video task's link travels to the opened page in the URL extra. The reward stays
        // pending and the count stays at 1.
        assertEquals("http://weather.example/task/video.html", nextStartedActivity().getStringExtra("URL"));
        assertTrue(FishTaskService.getInstance().isRewardPending());
        assertEquals(1, rewards[0]);
    }

    @Test
    public void bubblesShowByPriorityAndTheLaunchBubbleStopsAtItsDailyCap() throws Exception {
        serveFile("weather.example/tq-lm/api/fish/bubble/config/index.json",
                "{\"afterSwim\":{\"list\":[{\"text\":\"游完啦\"}]},\"firstScreenExposure\":{\"disappearAfter\":5,\"showTimesPerDay\":2,\"eventName\":\"firstScreen\","
                + "\"list\":[{\"text\":\"早上好\"}]},\"random\":{\"disappearAfter\":4,\"eventName\":\"random\","
                + "\"list\":[{\"text\":\"吐泡泡\"}]},\"fishClick\":{\"weatherVoice\":{\"disappearAfter\":8,"
                + "\"eventName\":\"weatherVoice\",\"list\":[{\"text\":\"听天气\"}]},\"random\":{\"disappearAfter\":4,"
                + "\"eventName\":\"fishClick\",\"list\":[{\"text\":\"别戳我\"}]}}}");
        StartScreenAccess.start();
        FishBubbleInfoService bubbles = FishBubbleInfoService.getInstance();
        // Bubbles can only be picked once their config has been cached under this key.
        await(() -> com.android2345.core.repository.cache.ObjectCache.get("bubbleConfig") != null);
        // The tank's first start showed the guide; it goes after its time.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);

        bubbles.onAppLaunch();
        // The launch bubble wins, and a random bubble asked for next does not replace it.
        assertEquals("早上好", bubbles.getCurrentBubble().getText());
        bubbles.loadRandomBubble();
        assertEquals("早上好", bubbles.getCurrentBubble().getText());
        // Two fish taps give the weatherVoice bubble first, then the click's random one.
        bubbles.loadFishClickBubbles();
        assertEquals("听天气", bubbles.getCurrentBubble().getText());
        bubbles.loadFishClickBubbles();
        assertEquals("别戳我", bubbles.getCurrentBubble().getText());

        // This is the second launch of the day, matching showTimesPerDay of 2, so no further
        // launch bubble is due.
        bubbles.onAppLaunch();
        assertFalse(bubbles.shouldShowLaunchBubble());

        // A launch bubble closed by hand is over: its timer ends nothing a second time.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        bubbles.onAppLaunch();
        List<FishEvents.FirstScreenBubbleDismissedEvent> dismissed = posted(FishEvents.FirstScreenBubbleDismissedEvent.class);
        assertEquals("早上好", bubbles.getCurrentBubble().getText());
        bubbles.dismissCurrent();
        // Seven seconds pass the launch bubble's disappearAfter of 5, so its timer has run by the
        // check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, dismissed.size());
    }
}
