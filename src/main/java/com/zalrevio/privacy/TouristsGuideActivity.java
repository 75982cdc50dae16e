/*
 * Shows a message built from the "from" extra, plus one button. start opens this screen on top of
 * the current activity. The button returns to NewMainActivity and finishes this screen.
 */
package com.zalrevio.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weatherapm.android.ActivityProvider;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;

/**
 * The tourist's gate: what was asked for needs the privacy agreement; the button goes back to the
 * app's start, which asks for it.
 */
public class TouristsGuideActivity extends Activity {

    /**
     * Does nothing when no activity is current. The caller's label travels as the "from" extra.
     */
    public static void start(String from) {
        Activity activity = ActivityProvider.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, TouristsGuideActivity.class).putExtra("from", from));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(this);
        // A missing extra is formatted into the message as the text "null".
        message.setText(getString(R.string.tourist_guide, getIntent().getStringExtra("from")));
        root.addView(message);
        Button agree = new Button(this);
        agree.setText(R.string.tourist_guide_agree);
        agree.setOnClickListener(v -> {
            // CLEAR_TOP removes activities above an existing NewMainActivity instead of stacking
            // another one, and finish also closes this screen.
            startActivity(new Intent(this, NewMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
        root.addView(agree);
        setContentView(root);
    }
}
