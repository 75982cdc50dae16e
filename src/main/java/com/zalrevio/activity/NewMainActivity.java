/*
 * Runs the start-up workflow before showing anything: a refused policy finishes the activity, and
 * completed permissions ensure the resident notification and add the home fragment. Two tab
 * buttons swap that fragment and a settings fragment, created on first use, by showing one and
 * hiding the other in the same container. mainFrag is the gate: until it is set, the tabs do
 * nothing and back acts as the default. Once the home page shows, the server's popup is requested
 * unless it already was, and it is shown as a dialog that can open a web page.
 */
package com.zalrevio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android2345.core.framework.DTOBaseModel;
import com.weatherapm.android.AppFlags;
import com.weatherapm.android.AppHelper;
import com.weatherapm.android.UrlParams;
import com.zalrevio.R;
import com.zalrevio.homepage.HomePopInfoViewModel;
import com.zalrevio.homepage.MainFrag;
import com.zalrevio.notification.NotificationHelper;
import com.zalrevio.setting.SettingFragment;
import com.zalrevio.utils.LaunchRecordUtil;
import com.zalrevio.homepage.bean.DTOHomePopInfo;
import com.zalrevio.homepage.main.workflow.LaunchWorkflow;
import com.zalrevio.homepage.main.workflow.PreconditionCallback;
import com.zalrevio.module.dialog.QuitDialog;
import com.zalrevio.view.WeatherDialog;

/**
 * 主界面: hosts the city weather pages (MainFrag) and, on its second tab, the settings.
 */
public class NewMainActivity extends FragmentActivity {

    /**
     * The hourly scroll is reported once per process.
     */
    public static boolean sHasStatisticHourScroll = false;

    /**
     * Null until the workflow completes; onBackPressed() and showTab() depend on that.
     */
    private MainFrag mainFrag;
    /**
     * Created by the first switch to the settings tab, then only shown or hidden.
     */
    private SettingFragment settingFragment;
    private View zdbGuideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        zdbGuideView = findViewById(R.id.zdb_guide_view);
        findViewById(R.id.tab_weather).setOnClickListener(v -> showTab(false));
        findViewById(R.id.tab_setting).setOnClickListener(v -> showTab(true));
        // The home fragment is added only from the completion callback, so the layout stays
        // without it while the workflow waits.
        LaunchWorkflow.start(this, new PreconditionCallback() {
            @Override
            public void onStartRequestPermission() {
            }

            @Override
            public void onUserPolicyRefused() {
                finish();
            }

            @Override
            public void onPermissionCompleted() {
                // The notification is ensured before the home fragment is added.
                NotificationHelper.ensureResidentNotification();
                showMainFrag();
            }
        });
    }

    /**
     * The home page, once the start-up workflow let it through.
     */
    private void showMainFrag() {
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // A MainFrag already in the container, e.g. restored after recreation, is reused rather
        // than adding a second one on top.
        if (existing instanceof MainFrag) {
            mainFrag = (MainFrag) existing;
        } else if (!isFinishing()) {
            mainFrag = new MainFrag();
            // Commits at once, allowing state loss, so mainFrag is attached before the popup
            // request below.
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, mainFrag).commitNowAllowingStateLoss();
        }
        LaunchRecordUtil.recordStage(LaunchRecordUtil.STAGE_HOME_SHOW);
        askHomePopup();
    }

    /**
     * Once a process, the server's popup for turning on what is off (floating window, widget,
     * notification).
     */
    private void askHomePopup() {
        HomePopInfoViewModel model = HomePopInfoViewModel.obtainViewModel(this);
        // Skipped when the popup was already requested or no view model is available.
        if (AppFlags.homePopInfoRequested || model == null) {
            return;
        }
        // Observes before fetching, so the reply reaches showHomePopup() only while this
        // activity's lifecycle allows.
        model.getHomePopInfo().observe(this, this::showHomePopup);
        model.fetchHomePopInfo();
    }

    private void showHomePopup(DTOHomePopInfo info) {
        // An invalid reply shows nothing.
        if (!DTOBaseModel.isValidate(info)) {
            return;
        }
        WeatherDialog.getNormalDialog(this, info.getTitle(), info.getContent(), info.getButtonText(),
                getString(R.string.dialog_got_it), dialog -> {
                    // The dialog's action opens the link in the app's web page only when the
                    // server sent one.
                    if (!TextUtils.isEmpty(info.getLink())) {
                        AppHelper.openWebPage(this, UrlParams.create().putString("URL", info.getLink()));
                    }
                }).show();
    }

    /**
     * Back asks first, with the default city's weather; a second back within 2.5 s exits.
     */
    @Override
    public void onBackPressed() {
        // Before the home page exists, back acts as the default and closes the activity.
        if (mainFrag == null) {
            super.onBackPressed();
            return;
        }
        new QuitDialog().show(this);
    }

    /**
     * The weather pages or the settings, once the start-up flow let the home page in.
     */
    private void showTab(boolean setting) {
        if (mainFrag == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (setting) {
            if (settingFragment == null) {
                settingFragment = new SettingFragment();
                // Added to the same container as mainFrag, which is why mainFrag is hidden in the
                // same transaction.
                transaction.add(R.id.main_container, settingFragment);
            } else {
                transaction.show(settingFragment);
            }
            transaction.hide(mainFrag);
        } else {
            transaction.show(mainFrag);
            if (settingFragment != null) {
                transaction.hide(settingFragment);
            }
        }
        // Commits at once, so isShowingMainFrag() sees the new state straight after.
        transaction.commitNowAllowingStateLoss();
    }

    public boolean isShowingMainFrag() {
        // Hidden by the settings tab or not yet added counts as not showing.
        return mainFrag != null && mainFrag.isVisible();
    }

    public void showZdbGuideView(boolean show) {
        // Gone rather than invisible, so the hidden guide takes no layout space.
        zdbGuideView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
