/*
 * Turns notification data changes into a shown notification. Building an instance creates a
 * NotifyManager and attaches a permanent observer to the view model's notify data. Each change is
 * then passed to NotifyManager together with the stored notifyId, and the callback shows the
 * result. updateNotifyId must be called to store that id and start a load for the default city;
 * without a default city it shows a notification built from null data instead.
 */
package com.zalrevio.notification.notifybar;

import android.app.Notification;

import androidx.lifecycle.Observer;

import com.android2345.core.framework.DTOBaseModel;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.notification.bean.DTONotifyData;
import com.weatherapm.android.AreaManager;
import com.weatherapm.android.Logger;
import com.weatherapm.android.NotificationFactory;
import com.weatherapm.android.NotificationHelper;
import com.weatherapm.android.NotifyManager;

/**
 * 监听通知栏数据变化
 */
public class NotifyBarPresenter {
    public static final String TAG = "NotifyBarPresenter";

    private NotifyManager notifyManager;
    /**
     * Starts at -1 and changes only through updateNotifyId when a default city exists. The
     * observer reads it at each change, so any change made before new data arrives still takes
     * effect.
     */
    private int notifyId = -1;
    private static NotifyBarPresenter sInstance;


    /**
     * Created lazily on the first call. The constructor is public, though, and each instance it
     * builds attaches its own observer.
     */
    public static NotifyBarPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new NotifyBarPresenter();
        }
        return sInstance;
    }

    /**
     * The field is always null in a new object, so every construction creates a manager and
     * attempts registration exactly once.
     */
    public NotifyBarPresenter() {
        if (notifyManager == null) {
            notifyManager = new NotifyManager();
            observeNotifyData();
        }
    }

    /**
     * If the view model or its LiveData is null when this runs, nothing is registered, and this
     * instance never shows data delivered later.
     */
    private void observeNotifyData() {
        if (NotifyBarViewModel.getInstance() != null && NotifyBarViewModel.getInstance().getNotifyData() != null) {
            // observeForever is bound to no lifecycle, so the observer stays active until it is
            // removed, and nothing here removes it.
            NotifyBarViewModel.getInstance().getNotifyData().observeForever(new Observer<DTONotifyData>() {
                @Override
                public void onChanged(DTONotifyData dtoNotifyData) {
                    Logger.info(TAG, "通知栏接口返回数据：dtoNotifyData 是否有效 --> " + DTOBaseModel.isValidate(dtoNotifyData));
                    notifyManager.createNotification(dtoNotifyData, 100000, notifyId,
                          new INotificationCreateCallback() {
                              @Override
                              public void onCreateSuccess(Notification notification) {
                                  // The callback can deliver null despite its name, and in that
                                  // case only a log line is written and nothing is shown.
                                  if (notification == null) {
                                      Logger.info(TAG, "notification create failed!!!");
                                      return;
                                  }
                                  NotificationHelper.showNotification(notification, 100000);
                              }
                          }
                    );
                }
            });
        }
    }

    /**
     * Loads data for the default city by its real network area id and type. It does nothing when
     * there is no default city or no notify LiveData, and results arrive through the observer.
     */
    private void loadDefaultCityData() {
        DBMenuArea defaultCity = AreaManager.getInstance().getDefaultCity();
        if (defaultCity == null) {
            return;
        }
        if (NotifyBarViewModel.getInstance() != null && NotifyBarViewModel.getInstance().getNotifyData() != null) {
            NotifyBarViewModel.getInstance().loadData(defaultCity.getRealNetAreaId(), defaultCity.getRealNetAreaType());
        }
    }


    /**
     * Uses the same guards and city lookup as loadDefaultCityData, but calls refreshData instead
     * of loadData on the view model.
     */
    public void refreshDefaultCity() {
        DBMenuArea defaultCity = AreaManager.getInstance().getDefaultCity();
        if (defaultCity == null) {
            return;
        }
        if (NotifyBarViewModel.getInstance() != null && NotifyBarViewModel.getInstance().getNotifyData() != null) {
            NotifyBarViewModel.getInstance().refreshData(defaultCity.getRealNetAreaId(), defaultCity.getRealNetAreaType());
        }
    }


    /**
     * With no default city, the given id is discarded and a notification built from null data is
     * shown right away.
     */
    public void updateNotifyId(int notifyId) {
        if (AreaManager.getInstance().getDefaultCity() == null) {
            showDefaultNotification();
        } else {
            this.notifyId = notifyId;
            loadDefaultCityData();
        }
    }

    private void showDefaultNotification() {
        NotificationFactory notificationFactory = new NotificationFactory();
        // null data here yields the notification shown when no city is available, passed with the
        // same 100000 value that the data path uses.
        Notification notification = notificationFactory.createNotification(null, 100000);
        NotificationHelper.showNotification(notification, 100000);
    }

    public interface INotificationCreateCallback {
        void onCreateSuccess(Notification notification);
    }

}
