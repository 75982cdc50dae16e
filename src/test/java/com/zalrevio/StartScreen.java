package com.zalrevio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android2345.repository.api.user.UserRepository;
import com.android2345.repository.db.model.DBMenuArea;
import com.lzy.okgo.OkGo;

import backend.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: starts the stand-in backend on -Dstart.data (default
 * stubs/backend/data), saves the cities of -Dstart.cities (a file of "areaId:name" lines), then starts
 * the app as Android would (the Application, then the launcher activity, or the activity named by
 * -Dstart.activity with -Dstart.extras=key=value,...), prints the texts the screen shows and saves
 * its picture as target/screen.png; a list on the screen is then scrolled a screen at a time, up to
 * three times, into target/screen-2.png and on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        StandInBackend backend = new StandInBackend(new File(System.getProperty("start.data", "stubs/backend/data")));
        backend.start();
        String cities = System.getProperty("start.cities", "");
        if (!cities.isEmpty()) {
            for (String line : Files.readAllLines(new File(cities).toPath(), StandardCharsets.UTF_8)) {
                String[] city = line.split(":");
                UserRepository.getInstance().saveMenuArea(new DBMenuArea(city[0], city[1], 0));
            }
        }
        Activity activity = startActivity(System.getProperty("start.activity"), System.getProperty("start.extras"));
        for (String text : shownTexts(activity.getWindow().getDecorView())) {
            System.out.println("screen: " + text);
        }
        saveScreen(activity, new File("target/screen.png"));
        System.out.println("picture: target/screen.png");
        ListView list = findList(activity.getWindow().getDecorView());
        for (int page = 2; page <= 4 && list != null && list.canScrollList(1); page++) {
            list.scrollListBy(list.getHeight());
            settle();
            for (String text : shownTexts(list)) {
                System.out.println("screen " + page + ": " + text);
            }
            saveScreen(activity, new File("target/screen-" + page + ".png"));
            System.out.println("picture: target/screen-" + page + ".png");
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * The launcher when className is empty; extras are comma-separated key=value pairs.
     */
    static Activity startActivity(String className, String extras) throws Exception {
        // Android grants the manifest's normal permissions at install.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent;
        if (className == null || className.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
        }
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = open(type, intent);
        settle();
        agreeAndAllow(activity);
        return activity;
    }

    private static final java.util.Deque<ActivityController<? extends Activity>> shown = new java.util.ArrayDeque<>();

    private static ActivityController<? extends Activity> shownOfThisRun() {
        while (!shown.isEmpty() && (shown.peek().get().isDestroyed()
                || shown.peek().get().getApplication() != RuntimeEnvironment.getApplication())) {
            shown.pop();
        }
        return shown.peek();
    }

    /**
     * Opens a screen over the one shown, as Android does: the one below pauses, the new one starts
     * and shows, then the one below stops.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<? extends Activity> below = shownOfThisRun();
        if (below != null) {
            below.pause();
        }
        ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup();
        if (below != null) {
            below.stop();
        }
        shown.push(opened);
        return opened.get();
    }

    /**
     * The shown screen has finished: as Android does, it pauses, the one below restarts and shows
     * again, then the finished one stops and is destroyed.
     */
    static void back() {
        ActivityController<? extends Activity> top = shownOfThisRun();
        shown.pop();
        ActivityController<? extends Activity> below = shownOfThisRun();
        top.pause();
        if (below != null) {
            below.restart().resume();
        }
        top.stop().destroy();
    }

    /**
     * The test ends: its screens end too, so no screen of it takes a later test's events.
     */
    static void endAll() {
        ActivityController<? extends Activity> top = shownOfThisRun();
        if (top != null) {
            top.pause().stop();
        }
        while (shownOfThisRun() != null) {
            shown.pop().destroy();
        }
    }

    /**
     * Answers the app's permission request as Android's permission screen does: all granted, or all
     * refused.
     */
    static void answerPermissions(Activity activity, boolean grant) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        Intent asked = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        Shadows.shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        settle();
    }

    /**
     * As a new user would: agrees to the privacy dialog, printing its text, and allows each
     * permission the app then asks for.
     */
    static void agreeAndAllow(Activity activity) throws InterruptedException {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
            System.out.println("privacy: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
        }
        while (Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null) {
            answerPermissions(activity, true);
        }
    }

    /**
     * Runs the main looper, its clock keeping pace, until no request is under way.
     */
    static void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        } while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < deadline);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(shownTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    static void saveScreen(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
