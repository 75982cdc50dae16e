/*
 * Holds an activity-scoped Boolean flag in LiveData that is created lazily on first access, so
 * every caller of getSplashAdFlag shares one instance. obtainViewModel returns null for a dead
 * activity and otherwise casts the activity to FragmentActivity.
 */
package com.zalrevio.homepage;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.android2345.core.utils.ActivityUtils;

public class SplashAdViewModel extends ViewModel {

    private MutableLiveData<Boolean> splashAdFlag;

    public static SplashAdViewModel obtainViewModel(Activity activity) {
        if (ActivityUtils.isAlive(activity)) {
            return ViewModelProviders.of((FragmentActivity) activity)
                    .get(SplashAdViewModel.class);
        }
        return null;
    }

    public MutableLiveData<Boolean> getSplashAdFlag() {
        if (splashAdFlag == null) {
            splashAdFlag = new MutableLiveData<>();
        }
        return splashAdFlag;
    }
}
