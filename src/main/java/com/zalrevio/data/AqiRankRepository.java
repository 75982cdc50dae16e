package com.zalrevio.data;

import android.content.Context;

import com.weatherapm.android.HostConfig;
import com.zalrevio.aqi.bean.AqiRank;
import com.zalrevio.http.HttpManager;
import com.zalrevio.utils.JsonUtils;
import com.zalrevio.utils.PrefUtils;

import java.util.List;

/**
 * The national AQI ranking from the server, on the Chinese or the US scale; each answer is kept with
 * its time for the ranking screen's half-hour cache.
 */
public class AqiRankRepository {

    public static final String RANK_URL = HostConfig.getBaseUrl() + "/Api/Aqi/rank";
    public static final String USA_RANK_URL = HostConfig.getBaseUrl() + "/Api/Aqi/usaRank";

    public static List<AqiRank> parseRanks(String json) {
        return JsonUtils.parseList(json, AqiRank.class);
    }

    public static List<AqiRank> requestAqiRank(Context context) throws Exception {
        return request(RANK_URL, "aqi_rank_json", "aqi_rank_update_time");
    }

    public static List<AqiRank> requestUsaAqiRank(Context context) throws Exception {
        return request(USA_RANK_URL, "usa_aqi_rank_json", "usa_aqi_rank_update_time");
    }

    /**
     * Null when the server gives no ranking.
     */
    private static List<AqiRank> request(String url, String jsonKey, String timeKey) throws Exception {
        String json = null;
        try (okhttp3.Response response = HttpManager.startHttpForGet(url)) {
            if (response != null && response.isSuccessful() && response.body() != null) {
                json = response.body().string();
            }
        }
        List<AqiRank> ranks = parseRanks(json);
        if (ranks != null && !ranks.isEmpty()) {
            PrefUtils.putString(jsonKey, json);
            PrefUtils.putLong(timeKey, System.currentTimeMillis());
        }
        return ranks;
    }
}
