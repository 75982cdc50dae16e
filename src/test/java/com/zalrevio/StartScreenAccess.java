/*
 * Exposes StartScreen's package-level helpers to tests in other packages. Each method forwards
 * unchanged to the StartScreen member of the same name, except the Activity overload of
 * shownTexts, which first takes the activity window's decor view.
 */
package com.zalrevio;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * The README start command's steps, for tests in other packages.
 */
public class StartScreenAccess {

    public static Activity start() throws Exception {
        return StartScreen.startActivity(null, null);
    }

    public static <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
        return StartScreen.open(type, intent);
    }

    public static void back() {
        StartScreen.back();
    }

    public static void endAll() {
        StartScreen.endAll();
    }

    public static void settle() throws InterruptedException {
        StartScreen.settle();
    }

    public static List<String> shownTexts(Activity activity) {
        // Reading from the decor view covers every view in the activity's window, the content view
        // included.
        return StartScreen.shownTexts(activity.getWindow().getDecorView());
    }

    public static List<String> shownTexts(View view) {
        return StartScreen.shownTexts(view);
    }
}
