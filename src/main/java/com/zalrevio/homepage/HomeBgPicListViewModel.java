/*
 * Fetches the home background picture list off the main thread and publishes it through a lazily
 * created single-shot event. Callers get the activity-scoped instance, observe getBgPicList, then
 * call requestBgPicList. A null value means the request failed or the payload was not available.
 */
package com.zalrevio.homepage;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.android2345.core.framework.SingleLiveEvent;
import com.zalrevio.data.remote.DTOHomeBgPicList;
import com.zalrevio.data.remote.ApiClient;
import com.zalrevio.data.remote.KaixinRequestApi;
import com.android2345.core.http.BaseObserver;
import com.android2345.core.utils.ActivityUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeBgPicListViewModel extends ViewModel {

    private SingleLiveEvent<DTOHomeBgPicList> bgPicList;

    /**
     * Returns null when the activity is not alive. Otherwise the cast requires a FragmentActivity,
     * and any other activity type throws ClassCastException.
     */
    public static HomeBgPicListViewModel obtainViewModel(Activity activity) {
        if (ActivityUtils.isAlive(activity)) {
            return ViewModelProviders.of((FragmentActivity) activity)
                    .get(HomeBgPicListViewModel.class);
        }
        return null;
    }

    public SingleLiveEvent<DTOHomeBgPicList> getBgPicList() {
        if (bgPicList == null) {
            bgPicList = new SingleLiveEvent<>();
        }
        return bgPicList;
    }

    public void requestBgPicList() {
        ApiClient.create(KaixinRequestApi.class)
                .getHomeBgPicList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOHomeBgPicList>() {
                    // setValue is allowed in these callbacks because observeOn delivers them on
                    // the main thread.
                    @Override
                    public void onFailure(long code, String msg) {
                        getBgPicList().setValue(null);
                    }

                    @Override
                    public void onNext(DTOHomeBgPicList dtoHomeBgPicList) {
                        // An unavailable payload is published as null, the same as a failure, so
                        // observers must treat null as having no list.
                        if (dtoHomeBgPicList.isAvailable()) {
                            getBgPicList().setValue(dtoHomeBgPicList);
                        } else {
                            getBgPicList().setValue(null);
                        }
                    }
                });
    }
}
