/*
 * Declares the app's remote HTTP endpoints as Retrofit methods and a nested factory that builds
 * them. The endpoints cover weather, calendar and almanac data, ad and tab configuration, coin
 * tasks, the fish game, user login and event reports. Each method maps its arguments to query,
 * form or header values. RemoteServiceFactory owns one static ParamsProvider and passes it to
 * HttpManager.createService for every service it builds. getParamsProvider hands out that same
 * provider, so other code sees the same headers, common parameters and encrypt hook. Header and
 * parameter maps are rebuilt on each call, so they reflect the user and device state at request
 * time.
 */
package com.zalrevio.data.remote;

import android.content.Context;
import android.os.Build;

import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.http.HttpManager;
import com.android2345.core.platform.TQPlatform;
import com.android2345.core.utils.appinfo.AppInfoUtils;
import com.android2345.repository.api.user.AreaRepository;
import com.zalrevio.AppContextProvider;
import com.zalrevio.againstcheating.CheatInfoModel;
import com.zalrevio.component.wakeUp.DTOWakeUp;
import com.zalrevio.crypt.CryptUtil;
import com.zalrevio.data.remote.model.DTOBaiduInfo;
import com.zalrevio.data.remote.model.DTOBannerHot;
import com.zalrevio.data.remote.model.DTOBubble;
import com.zalrevio.data.remote.model.DTOCalendarInfo;
import com.zalrevio.data.remote.model.DTOCalendarSwitch;
import com.zalrevio.data.remote.model.DTOLeftCityWea;
import com.zalrevio.data.remote.model.DTORedPacketInfo;
import com.zalrevio.data.remote.model.DTOTabTools;
import com.zalrevio.data.remote.model.weather.DTOAqiHistory;
import com.zalrevio.data.remote.model.weather.DTOLiveWeather;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.homepage.news.bean.DTOAdPosition;
import com.zalrevio.homepage.tab.DTOTabSwitch;
import com.zalrevio.midware.advertise.bulletiboard.DTOGeneralContent;
import com.zalrevio.midware.advertise.config.AdConfigEntity;
import com.zalrevio.midware.advertise.config.NetworkTypeUtil;
import com.zalrevio.midware.advertise.ifly.IFLYAdBean;
import com.zalrevio.midware.advertise.launchads.DTOLaunchAds;
import com.zalrevio.midware.config.DTOAppConfig;
import com.zalrevio.midware.planet.dto.DTOPlanetAd;
import com.zalrevio.module.coinservice.task.DTOTQTaskList;
import com.zalrevio.module.coinservice.task.DTOTQTaskReward;
import com.zalrevio.module.coinservice.user.DTOTQUserInfo;
import com.zalrevio.module.fishgame.data.DTOEmptyData;
import com.zalrevio.module.fishgame.data.DTOFishFood;
import com.zalrevio.module.fishgame.data.DTOFishGameInfo;
import com.zalrevio.module.taskcenter.dto.DTOTaskInfo;
import com.zalrevio.module.taskcenter.dto.DTOTaskReward;
import com.zalrevio.module.user.DTOUser;
import com.zalrevio.module.user.DTOUserCoinInfo;
import com.zalrevio.module.user.DTOUserInfoReport;
import com.zalrevio.module.user.UserManager;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyInfo;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;
import com.zalrevio.module.weathercyhl.almanac.bean.DTOAlmanacInfoBean;
import com.zalrevio.module.weathercyhl.calendar.bean.DTOCalendarHolidaysBean;
import com.zalrevio.module.weathercyhl.calendar.bean.DTOCalendarViewInfoBean;
import com.zalrevio.utils.ClientIdUtil;
import com.zalrevio.utils.DeviceUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths that begin with "/" replace any path in the base URL and resolve from the host root. Most
 * calls return Observable. The two history AQI calls return a plain Call, which the caller must
 * execute or enqueue itself.
 */
public interface RemoteService {


    /**
     * 启动广告
     */
    @GET("/tq-lm/api/ad/launch")
    Observable<DTOLaunchAds> fetchLaunchAds(@Query("at") String stat_time);

    /**
     * 获取城市天气
     * @param areaId 城市ID
     * @param cityType 城市类型
     * @param areaSource 城市数据源
     * @param brand 品牌
     * @param model 型号
     * @param buildVersion 系统版本
     * @param geo 定位城市信息
     */
    @GET("/Api/AreaWeather/weather")
    Observable<DTOWeather> getAreaWeather(
            @Query("area_id") int areaId, @Query("area_type") int cityType,
            @Query("area_source") String areaSource,
            @Query("brand") String brand,
            @Query("model") String model,
            @Query("build_version") String buildVersion,
            @Query("geo") String geo);

    /** 获取左滑城市天气 */
    @GET("/Api/AreaWeather/CitiesTemp")
    Observable<List<DTOLeftCityWea>> getLeftCityWeather(@Query("area") String areaId);

    /** 每日天气预报 */
    @GET("/Api/AreaWeather/DailyInfo")
    Observable<DTODailyInfo> getDailyWeather(@Query("area_id") int areaId, @Query("area_type") int cityType, @Query("date") String date, @Query("get_all_date") int getAllDate);

    /** 40日预报天气 */
    @GET("/Api/AreaWeather/DailyForty")
    Observable<DTOFortyWeather> getFortyWeather(@Query("area_id") int areaId, @Query("area_type") int cityType);

    /**实况天气*/
    @GET("/Api/AreaWeather/RealTime")
    Observable<DTOLiveWeather> getLiveWeather(@Query("area_id") int areaId, @Query("area_type") int cityType, @Query("area_source") String areaSource);

    /** 获取app各广告位配置 */
    @GET("/api/getAdsPositionInfo.json")
    Observable<AdConfigEntity> getAdsPositionResponse(@Query("channel") String channel,@Query("platform") String platform);

    /** 广告限制配置 */
    @GET("/api/getInfomationAds.php")
    Observable<DTOAdPosition> getAdPosition();

    /** 红包 */
    @GET("/api/getAppAdsNew.php?support_sdk=1")
    Observable<DTORedPacketInfo> getRedPacketInfo(@Query("an_channel") String an_channel, @Query("density") int density, @Query("an_version") String anVersion);

    /** 竞价接口 */
    @FormUrlEncoded
    @POST("/api/adverts/getXFAds.php")
    Observable<IFLYAdBean> getIfyAdFlow(@FieldMap Map<String, String> map);

    /** 获取顶部列表广告 */
    @GET("/api/adverts/getTopAds.php")
    Observable<DTOBannerHot> getTopAds();

    /** 获取百度配置信息 */
    @GET("/api/appConfig/getBaiduInfo.php")
    Observable<DTOBaiduInfo> getBaiduInfo();


    /** 获取通用内容 */
    @GET("/tq-lm/api/generalContent/index")
    Observable<DTOGeneralContent> getGeneralContent();

    /** 获取万年历月份数据 */
    @GET("/tq-lm/api/lunar/wanNianLiIndex")
    Observable<DTOCalendarViewInfoBean>  getCalendarViewInfo(@Query("area_id") String areaId,@Query("area_type") String areaType,@Query("geo") String geo,@Query("area_source") String areaSource);

    /** 获取万年历开关 */
    @GET("/api/getCalendarSwitch.php")
    Observable<DTOCalendarSwitch>  getCalendarSwitch(@Query("channel") String channel);

    /**
     * 获取黄历信息
     * @param areaId 城市ID
     * @param cityType 城市类型
     * @param geo 定位城市信息
     * @param areaSource 城市数据源
     */
    @GET("/tq-lm/api/lunar/huangLiIndex")
    Observable<DTOAlmanacInfoBean>  getAlmanacInfo(@Query("area_id") String areaId, @Query("area_type") int cityType,
                                                 @Query("area_source") String areaSource,@Query("geo") String geo);

    // 获取用户信息
    @POST("/tq-gold/api/user/getInfo")
    Observable<DTOTQUserInfo> fetchTQUserInfo();

    // 获取工具tab配置信息
    @GET("/api/ToolTab/index")
    Observable<DTOTabTools> getTabTools();

    //信息Tab开关配置
    @POST("/api/getCommonTab.php")
    Observable<DTOTabSwitch> getCommonTab();

    //获取农历信息
    @GET("/api/getNongli.json")
    Observable<DTOCalendarInfo> getCalendarInfo(@Query(value = "time") Long time);

    //上报推送城市变更
    @FormUrlEncoded
    @POST("/Api/User/follow")
    Observable<ResponseBody>reportPushAreaChange(@Field("data") String data);

    /**
     *作弊数据上报
     */
    @FormUrlEncoded
    @POST("/tq-gold/Api/User/First")
    Observable<CheatInfoModel> reportCheatAppInfo(@Field("data") String data);

    /** 上报用户信息 */
    @FormUrlEncoded
    @POST("/api/xq/initUser.php")
    Observable<DTOUserInfoReport> reportUserInfo(@Field("mp") String mp);

    //获取用户金币信息
    @FormUrlEncoded
    @POST("/api/xq/getUserInfo.php")
    Observable<DTOUserCoinInfo> getUserInfo(@Field("mp") String mp);

    //获取金币任务列表
    @FormUrlEncoded
    @POST("/api/xq/getTask.php")
    Observable<DTOTaskInfo> getTaskList(@Field("mp") String mp);

    //完成金币任务
    @FormUrlEncoded
    @POST("/api/xq/getTaskReward.php")
    Observable<DTOTaskReward> getTaskReward(@Field("mp") String mp);

    // 获取应用配置
    @GET("/tq-lm/api/config/index")
    Observable<DTOAppConfig> fetchAppConfig();

    // 获取鱼信息
    @GET("/tq-lm/api/fish/info")
    Observable<DTOFishGameInfo> fetchFishInfo();

    // 喂鱼
    @POST("/tq-lm/api/fish/feed")
    Observable<DTOFishFood> fetchFishTask();

    // 命名
    @FormUrlEncoded
    @POST("/tq-lm/api/fish/rename")
    Observable<DTOEmptyData> renameFish(@Field("name")String name);

    //首次启动上报
    @POST("/tq-lm/api/logReport/appFirstStart")
    Observable<DTOEmptyData> reportFirstStart();

    /**
     * Takes no arguments and has no form encoding, like reportFirstStart, so it sends no fields of
     * its own. The path segment and the method name use different words, so search for both when
     * tracing this report.
     */
    @POST("/tq-lm/api/logReport/appSwitchToBlack")
    Observable<DTOEmptyData> reportAppSwitchToBackground();

    /**
     * The tag list goes out as one form field, so the caller must join or serialize the tags into
     * a single string first. Any list structure inside that string is up to the caller and the
     * server.
     */
    @FormUrlEncoded
    @POST("/tq-lm/api/logReport/userTag")
    Observable<DTOEmptyData> reportUserTag(@Field("tagList") String tagList);


    // 获取tq气泡信息
    @POST("/tq-gold/api/Task/bubble")
    Observable<DTOBubble> getBubble();

    // 获取星球广告
    @GET("/api/xq/getPlanetAds.php")
    Observable<DTOPlanetAd> getPlanetAds();

    /**
     * 完成tq任务
     */
    @FormUrlEncoded
    @POST("/tq-gold/Api/Task/Finish2")
    Observable<DTOTQTaskReward> completeTQTask(@Field("data") String data);

    /**
     * Sends one form field named data, the same shape as completeTQTask, reportCheatAppInfo and
     * getUserLogin. The reply is read as the shared DTOBaseModel rather than an endpoint-specific
     * type.
     */
    @FormUrlEncoded
    @POST("/tq-gold/Api/User/Ap")
    Observable<DTOBaseModel> uploadInstallApp(@Field("data") String data);
    /**
     * 获取任务列表
     */
    @POST("/tq-gold/api/Task/List")
    Observable<DTOTQTaskList> getTQTaskList();

    /**
     * 获取历史空气质量
     */
    @GET("/api/getHistoryAqi.json")
    Call<DTOAqiHistory>getHistoryAqi(@Query("id") String areaId, @Query("token") String token);

    /**
     * 获取区县历史空气质量
     */
    @GET("/api/getDistrictHistoryAqi.json")
    Call<DTOAqiHistory>getDistrictHistoryAqi(@Query("id") String areaId, @Query("token") String token);

    /**
     * 获取唤醒信息
     */
    @GET("/api/getWakeUpInfo.php")
    Observable<List<DTOWakeUp>> getWakeUpList();

    /**
     * @description: 获取节假日信息
     */
    @GET("/tq-lm/api/holiday/getYearHolidayInfo")
    Observable<DTOCalendarHolidaysBean> getCalendarHolidayDay();

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("/tq-gold/Api/User/Login")
    Observable<DTOUser> getUserLogin(@Header("tq-tourist-id") long touristId, @Header("tq-tourist-info") String touristInfo, @Header("cookie") String cookie, @Header("token") String token,
                                   @Field("data") String data);


    /**
     * As a class nested in an interface it is implicitly public and static. Its one static field
     * is built once, when the class is initialized, and both create and getParamsProvider return
     * values tied to that single provider.
     */
    class RemoteServiceFactory {
        /**
         * Each override builds a new map or result on every call instead of caching one. A
         * provider built at startup therefore still reports the current network, area and login
         * state when a later request asks.
         */
        private static HttpManager.ParamsProvider paramsProvider = new HttpManager.ParamsProvider() {
            @Override
            public Map<String, String> getHeaders() {
                // A fresh HashMap per call means a header added for a signed-in user does not
                // linger after sign-out. The next call simply omits it.
                Map<String, String> headers = new HashMap<>();
                // These four values come from the application context held by AppContextProvider,
                // not the Context given to create. That context must already be available when
                // headers are first requested.
                headers.put("cid", ClientIdUtil.getClientId(AppContextProvider.getAppContext()));
                headers.put("dc", AreaRepository.getInstance().getDefaultNetAreaId());
                headers.put("net", NetworkTypeUtil.getNetworkType(AppContextProvider.getAppContext()));
                headers.put("operator", DeviceUtil.getOperator(AppContextProvider.getAppContext()));
                // Build.BRAND and Build.MODEL are fixed for the device. They are sent as headers
                // here and also passed as query values by getAreaWeather.
                headers.put("brand", Build.BRAND); // 品牌
                headers.put("model", Build.MODEL); // 型号

                // 用户登录成功
                if (TQPlatform.supportsUserLogin() && UserManager.getInstance().isUserSignIn()){
                    headers.put("cookie", UserManager.getInstance().getCookie()); // Cookie
                    headers.put("token", UserManager.getInstance().getTQToken()); // TQ Token
                    // The numeric tourist id is a long, so String.valueOf turns it into text
                    // because header values in this map are strings. getUserLogin declares these
                    // same four header names as explicit parameters.
                    headers.put("tq-tourist-id",String.valueOf(UserManager.getInstance().getTouristId())); // 用户touristId
                    headers.put("tq-tourist-info", UserManager.getInstance().getTouristsInfo()); // 用户Touristinfo
                }

                // The caller receives the map itself. With login it holds ten entries, otherwise
                // six.
                return headers;
            }

            @Override
            public Map<String, String> getCommonParams() {
                // These eight values describe the app build, OS and channel, and are rebuilt on
                // every call like the headers. Unlike the headers, none of them depends on login
                // state.
                Map<String, String> params = new HashMap<>();
                params.put("app_version", AppInfoUtils.getAppVersion());
                params.put("user_version", AppInfoUtils.getUserVersion());
                params.put("base_app_version", AppInfoUtils.getBaseAppVersion());
                params.put("base_user_version", AppInfoUtils.getBaseUserVersion());
                // Build.VERSION.RELEASE is the Android release string. Concatenating it with a
                // string literal keeps the map's value type as String.
                params.put("osv", "" + Build.VERSION.RELEASE);
                // The platform name is fixed, while osv above carries the version.
                params.put("os", "Android");
                params.put("cal_channel", AppInfoUtils.getChannel(AppContextProvider.getAppContext()));
                params.put("pkgname",AppInfoUtils.getPackageName(AppContextProvider.getAppContext()));
                return params;
            }

            @Override
            public byte[] encrypt(String url) {
                return CryptUtil.encrypt(url);
            }
        };
        /**
         * Every call builds a new service object, but all of them share the single static
         * paramsProvider. Creating several services therefore does not give them different headers
         * or parameters.
         */
        public static RemoteService create(Context context) {
            return HttpManager.createService(context, paramsProvider, RemoteService.class);
        }

        /**
         * Returns the shared instance itself, not a copy. Code that builds its own requests can
         * reuse the same header and parameter logic, and any state this provider reads is the same
         * for both paths.
         */
        public static HttpManager.ParamsProvider getParamsProvider(){
            return paramsProvider;
        }
    }

}
