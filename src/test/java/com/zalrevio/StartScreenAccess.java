package com.zalrevio;

import android.app.Activity;

/**
 * Starts the launcher for tests in other packages, as the README's start command does.
 */
public class StartScreenAccess {

    public static Activity start() throws Exception {
        return StartScreen.startActivity(null, null);
    }
}
