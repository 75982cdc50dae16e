package com.zalrevio.data.remote;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The KaiXin flavour's own server calls.
 */
public interface KaixinRequestApi {

    /**
     * 首页背景图列表
     */
    @GET("/tq-lm/api/background/list")
    Observable<DTOHomeBgPicList> getHomeBgPicList();
}
