/*
 * Builds the intent that opens the main screen.
 */
package com.zalrevio.utils;

import android.content.Context;
import android.content.Intent;

import com.zalrevio.activity.NewMainActivity;

/**
 * Intents that open the main screen.
 */
public class MainIntentFactory {

    public static Intent createMainIntent(Context context) {
        Intent intent = new Intent(context, NewMainActivity.class);
        // New-task lets a context that is not an activity start it; clear-top closes the screens
        // above an existing main screen instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
