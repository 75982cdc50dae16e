/*
 * Declares the Retrofit endpoints this flavour calls: home background list, home pop-up, the fish
 * game's info and config, fish changes, bubble config and task completion. Each method returns an
 * RxJava Observable of the parsed reply. The paths begin with "/", so Retrofit resolves them
 * against the host of the base URL it is built with. The fish and task calls send form fields,
 * while the reads send query parameters or nothing.
 */
package com.zalrevio.data.remote;

import com.zalrevio.data.remote.model.DTOEmptyData;
import com.zalrevio.homepage.bean.DTOHomePopInfo;
import com.zalrevio.module.coinservice.task.DTOTQTaskReward;
import com.zalrevio.module.fishgame.data.DTOBubbleCfg;
import com.zalrevio.module.fishgame.data.DTOFishConfig;
import com.zalrevio.module.fishgame.data.DTOFishGameInfo;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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

    /**
     * 小鱼及游戏信息
     */
    @GET("/tq-lm/api/fish/infoV3")
    Observable<DTOFishGameInfo> fetchFishInfoV3();

    /**
     * 小鱼配置: the fish types with their stages, and names to pick from
     */
    @GET("/tq-lm/api/fish/config")
    Observable<DTOFishConfig> getFishConfig();

    /**
     * Form-encoded POST. subTypes travels as one form field, and the reply is a DTOEmptyData that
     * carries only what its base model holds.
     */
    @FormUrlEncoded
    @POST("/tq-lm/api/fish/follower/save")
    Observable<DTOEmptyData> saveFollowFishInfo(@Field("subTypes") String subTypes);

    /**
     * Form-encoded POST that sends only the fish type. Like save and rename, its reply holds no
     * data beyond the base model.
     */
    @FormUrlEncoded
    @POST("/tq-lm/api/fish/switch")
    Observable<DTOEmptyData> switchFish(@Field("fishType") String fishType);

    // 命名
    @FormUrlEncoded
    @POST("/tq-lm/api/fish/rename")
    Observable<DTOEmptyData> renameFish(@Field("name") String name);

    /**
     * 小鱼气泡配置
     */
    @GET("/tq-lm/api/fish/bubble/config")
    Observable<DTOBubbleCfg> getFishBubbleConfig();

    /**
     * Unlike the other calls, this one posts under /tq-gold instead of /tq-lm. The whole task
     * payload goes in the single data field, and the reply is a task reward.
     */
    @FormUrlEncoded
    @POST("/tq-gold/Api/Task/Finish2")
    Observable<DTOTQTaskReward> completeTQTask(@Field("data") String data);
}
