package com.zalrevio.data.remote;

import com.zalrevio.homepage.bean.DTOHomePopInfo;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The KaiXin flavour's own server calls.
 */
public interface KaixinRequestApi {

    /**
     * 首页背景图列表
     */
    @GET("/tq-lm/api/background/list")
    Observable<DTOHomeBgPicList> getHomeBgPicList();

    /**
     * 首页开启引导弹窗: asked when a floating window, widget or notification is off.
     */
    @GET("/tq-lm/api/homePopInfo/index")
    Observable<DTOHomePopInfo> getHomePopInfo(@Query("areaType") int netAreaType, @Query("areaId") int netAreaId,
            @Query("floatWindowOpen") boolean floatWindowOpen, @Query("widgetOpen") boolean widgetOpen,
            @Query("notificationOpen") boolean notificationOpen, @Query("firstInstallVersion") String firstInstallVersionName);
}
