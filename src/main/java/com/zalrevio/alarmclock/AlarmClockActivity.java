/*
 * Hosts the alarm-clock screens: it shows the alarm list when alarms exist, and the setup guide
 * fragment otherwise. Switching the guide mode on AlarmScheduler and AlarmUtil goes along with
 * this choice. It implements MainTabCallback so the fragments can call changeFragment; the
 * callback's other members are empty or return defaults. Back leaves the guide for the list once
 * an alarm exists, and otherwise closes the activity with a slide-out animation.
 */
package com.zalrevio.alarmclock;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrevio.R;
import com.zalrevio.callback.MainTabCallback;
import com.zalrevio.data.AlarmStore;
import com.zalrevio.homepage.BaseFragment;
import com.zalrevio.utils.StatusBarUtils;

public class AlarmClockActivity extends FragmentActivity implements MainTabCallback {

    private FragmentManager fragmentManager;
    public static final int FRAGMENT_TYPE_MAIN = 1001;
    public static final int FRAGMENT_TYPE_GUIDE = 1002;
    /**
     * The fragment type last passed to changeFragment; onBackPressed reads it to decide between
     * switching and finishing.
     */
    private int currentFragmentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock);
        StatusBarUtils.setup(this);
        fragmentManager = getSupportFragmentManager();
        // Only the guide branch sets AlarmUtil's guide mode; the list branch changes
        // AlarmScheduler alone.
        if (AlarmStore.getAlarmCount(this) > 0) {
            AlarmScheduler.setGuideMode(false);
            changeFragment(FRAGMENT_TYPE_MAIN);
        } else {
            AlarmUtil.setGuideMode(true);
            AlarmScheduler.setGuideMode(true);
            changeFragment(FRAGMENT_TYPE_GUIDE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void changeFragment(int type) {
        // A type other than the two constants leaves this null, so nothing is replaced and
        // currentFragmentType keeps its old value.
        BaseFragment newFragment = null;
        switch (type) {
            case FRAGMENT_TYPE_MAIN:
                newFragment = new AlarmListFragment();
                newFragment.setCallback(this);
                break;
            case FRAGMENT_TYPE_GUIDE:
                newFragment = new AlarmSetupFragment();
                newFragment.setCallback(this);
                break;
        }
        if (null != newFragment) {
            try {
                currentFragmentType = type;
                FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.alarm_clock_content, newFragment);
                // Each switch is pushed to the back stack, but onBackPressed never calls super, so
                // the back key does not pop these entries.
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * These MainTabCallback members are inert here: they return 0 or false, or do nothing.
     */
    @Override
    public int getChosenTab() {
        return 0;
    }

    @Override
    public int getLastFragmentTypeToAQI() {
        return 0;
    }

    @Override
    public void setLastFragmentTypeToAQI(int lastFragmentType) {

    }

    @Override
    public boolean getScrollToAqiFuture() {
        return false;
    }

    @Override
    public void setScrollToAqiFuture(boolean scrollToAqiFuture) {

    }

    @Override
    public void setRefreshing(String tag) {

    }

    @Override
    public void refreshComplete(String tag) {

    }

    @Override
    public boolean isRefreshing(String tag) {
        return false;
    }

    @Override
    public void dealIntent(Intent intent) {

    }

    @Override
    public void onBackPressed() {
        int alarmCount = AlarmStore.getAlarmCount(this);
        // For example, once the user saves a first alarm on the guide screen, back opens the list
        // instead of leaving; on the list, or with no alarms, the activity closes.
        if (currentFragmentType == FRAGMENT_TYPE_GUIDE && alarmCount > 0) {
            changeFragment(FRAGMENT_TYPE_MAIN);
        } else {
            finish();
            // Runs right after finish so that the activity slides out toward the bottom while the
            // screen beneath stays in place.
            overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
