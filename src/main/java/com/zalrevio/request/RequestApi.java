/*
 * Declares Retrofit GET endpoints that return RxJava Observables. Two of them fetch voice-play
 * weather data from different paths with different parameter names, and two fetch help and
 * feedback lists for the settings screens.
 */
package com.zalrevio.request;

import com.zalrevio.midware.voiceplay.bean.DTOVoicePlayModel;
import com.zalrevio.setting.bean.FeedbackInfo;
import com.zalrevio.setting.bean.UserHelper;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RequestApi {

    /**
     * Parameters use camelCase names. The int values are always written into the query, so passing
     * 0 still sends a value and cannot leave the parameter out.
     */
    @GET("/tq-go/api/weather/voice")
    Observable<DTOVoicePlayModel> getVoicePlayData(@Query("areaId")  int areaId,
                                                                        @Query("areaType") int areaType,
                                                                        @Query("isLocation") int isLocation,
                                                                        @Query("endJumpType") int endJumpType,
                                                                        @Query("channel") String channel,
                                                                        @Query("version") String version,
                                                                        @Query("packageName") String packageName);

    /**
     * Returns the same DTOVoicePlayModel as getVoicePlayData, but takes snake_case area fields and
     * adds device brand, model and build version. String values passed as null are omitted from
     * the query by Retrofit.
     */
    @GET("/tq-lm/api/weather/voice")
    Observable<DTOVoicePlayModel> getTtVoicePlayData(@Query("area_id")  int areaId,
                                                                        @Query("area_type") int areaType,
                                                                        @Query("area_source") String area_source,
                                                                        @Query("showAreaName") String showAreaName,
                                                                        @Query("geo") String geo,
                                                                        @Query("endJumpType") int endJumpType,
                                                                        @Query("brand") String brand,
                                                                        @Query("model") String model,
                                                                        @Query("build_version") String buildVersion);

    /**
     * Takes no parameters, and its result is parsed as a list of UserHelper entries.
     */
    @GET("/Api/Help/list")
    Observable<List<UserHelper>> getHelperResponse();

    /**
     * Every map entry becomes its own query parameter. Retrofit rejects a null key or value in a
     * QueryMap with an exception.
     */
    @GET("/Api/Feedback/myList")
    Observable<FeedbackInfo> getMyFeedbackList(@QueryMap Map<String, String> params);
}
