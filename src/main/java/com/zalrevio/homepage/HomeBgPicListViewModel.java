package com.zalrevio.homepage;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.android2345.core.framework.SingleLiveEvent;
import com.zalrevio.data.remote.DTOHomeBgPicList;
import com.zalrevio.data.remote.KaixinRequestApi;
import com.weatherapm.android.ResponseObserver;
import com.weatherapm.android.ContextUtil;
import com.weatherapm.android.ApiClient;
import com.weatherapm.android.MainScheduler;
import com.weatherapm.android.IoScheduler;

public class HomeBgPicListViewModel extends ViewModel {

    private SingleLiveEvent<DTOHomeBgPicList> bgPicList;

    /**
     * Returns null when the activity is not alive, so callers must check; the activity must be a
     * FragmentActivity or the cast fails.
     */
    public static HomeBgPicListViewModel obtainViewModel(Activity activity) {
        if (ContextUtil.isActivityAlive(activity)) {
            return ViewModelProviders.of((FragmentActivity) activity)
                    .get(HomeBgPicListViewModel.class);
        }
        return null;
    }

    /**
     * Created lazily, so every caller of this instance gets the same event.
     */
    public SingleLiveEvent<DTOHomeBgPicList> getBgPicList() {
        if (bgPicList == null) {
            bgPicList = new SingleLiveEvent<>();
        }
        return bgPicList;
    }

    /**
     * Every outcome sets exactly one value on the main thread: the list when it is available,
     * otherwise null. Observers should treat null as no backgrounds.
     */
    public void requestBgPicList() {
        ApiClient.create(KaixinRequestApi.class)
                .getHomeBgPicList()
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ResponseObserver<DTOHomeBgPicList>() {
                    @Override
                    public void onFailure(long code, String msg) {
                        getBgPicList().setValue(null);
                    }

                    @Override
                    public void onNext(DTOHomeBgPicList dtoHomeBgPicList) {
                        // An unavailable response is reported the same way as a failure.
                        if (dtoHomeBgPicList.isAvailable()) {
                            getBgPicList().setValue(dtoHomeBgPicList);
                        } else {
                            getBgPicList().setValue(null);
                        }
                    }
                });
    }
}
