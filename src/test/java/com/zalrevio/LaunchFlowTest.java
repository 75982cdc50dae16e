/*
 * Drives NewMainActivity through the first-start flow: the privacy dialog, a storage request, a
 * phone-state request, then the main fragment. wakeUpEvents runs WokeUpService for a caller
 * package and collects the MobclickAgent logs naming it. They show a wake-up counted as invalid
 * before agreement and as valid after it. Other tests cover a second start after agreement, a
 * double refusal that finishes the activity, and the user service answering signed out.
 */
package com.zalrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.component.wakeUp.WokeUpService;
import com.zalrevio.homepage.MainFrag;
import com.zalrevio.homepage.main.workflow.ProceedMarkInterceptor;
import com.zalrevio.module.IUserService;
import com.zalrevio.module.ServiceRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The first start's privacy and permission flow, and what depends on it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @org.junit.After
    public void endScreens() {
        StartScreen.endAll();
    }

    /**
     * Each test is the app's first start in a new process.
     */
    @Before
    public void newProcess() {
        // The proceed mark is process state; resetting it makes the next launch behave as a new
        // process, while agreement stored by an earlier start is left in place.
        ProceedMarkInterceptor.setProceeded(false);
    }

    private static NewMainActivity launch() throws InterruptedException {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Lets the flow's posted tasks and network calls finish before the test reads dialogs or
        // fragments.
        StartScreen.settle();
        return activity;
    }

    private static List<String> wakeUpEvents(String buddy) {
        // The buddy extra names the package that woke the app.
        Robolectric.buildService(WokeUpService.class,
                new Intent().putExtra("com.2345android.extra.buddy", buddy)).create().startCommand(0, 1);
        List<String> events = new ArrayList<>();
        // Logs pile up during the test, so only lines naming this buddy are kept, e.g.
        // com.partner's two events.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.contains(buddy)) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void firstStartAsksPrivacyThenStorageAndDeviceInfoThenShowsHome() throws Exception {
        // Before any agreement, a wake-up logs both its count and its invalid count.
        assertEquals("a partner's start before any agreement is invalid",
                List.of("com.zalrevio_被com.partner拉起次数", "com.zalrevio_被com.partner无效拉起次数"), wakeUpEvents("com.partner"));

        NewMainActivity activity = launch();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) privacy.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.contains("请您阅读并同意《用户协议》、《隐私政策》及《青少年信息保护协议》")
                && text.contains("存储空间：用于语音播报和背景等"));
        // No main fragment is attached while the privacy dialog is up.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_container));

        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartScreen.settle();
        // Agreeing leads to the storage request; it may ask more than one permission, so only
        // membership is checked.
        ShadowActivity.PermissionsRequest storage = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertTrue(List.of(storage.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        StartScreen.answerPermissions(activity, true);
        ShadowActivity.PermissionsRequest deviceInfo = Shadows.shadowOf(activity).getLastRequestedPermission();
        // Phone state is asked alone, after storage is answered, and the main fragment still
        // waits.
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE), List.of(deviceInfo.requestedPermissions));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_container));
        StartScreen.answerPermissions(activity, false);
        assertTrue("denied device info still ends the flow", activity.isShowingMainFrag());

        // After agreement the same kind of wake-up is logged as valid.
        assertEquals(List.of("com.zalrevio_被com.friend拉起次数", "com.zalrevio_被com.friend有效拉起次数"),
                wakeUpEvents("com.friend"));
    }

    @Test
    public void secondStartSkipsWhatWasAgreed() throws Exception {
        // StartScreen agrees and allows everything on the first launch; finishing it and resetting
        // the mark sets up a second start.
        StartScreen.startActivity(null, null).finish();
        ProceedMarkInterceptor.setProceeded(false);
        // The last dialog is kept so that any new dialog would show up as a different object.
        android.app.Dialog agreed = ShadowDialog.getLatestDialog();

        NewMainActivity again = launch();
        assertTrue("no privacy dialog again", agreed == ShadowDialog.getLatestDialog());
        // The second start requests no permission at all.
        assertNull(Shadows.shadowOf(again).getLastRequestedPermission());
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MainFrag);
    }

    @Test
    public void refusingThePrivacyPolicyTwiceEndsTheApp() throws Exception {
        NewMainActivity activity = launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartScreen.settle();
        // One refusal brings a second dialog naming the agreement and the policy, with an exit
        // button, while the activity stays open.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) warning.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.contains("《用户协议》") && text.contains("《隐私政策》"));
        assertEquals("不同意并退出", warning.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(activity.isFinishing());

        // Refusing again finishes the activity without showing the main fragment.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartScreen.settle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.isShowingMainFrag());
    }

    @Test
    public void userServiceAnswersSignedOut() {
        // ServiceRouter resolves the user service by its route path.
        IUserService user = (IUserService) ServiceRouter.navigation(RuntimeEnvironment.getApplication(), "/service/user");
        assertFalse(user.isUserSignIn());
        assertFalse(user.isTourist());
        assertEquals("", user.getTQToken());
        user.login();
        assertFalse("the sign-in stand-in stays signed out", user.isUserSignIn());
    }
}
