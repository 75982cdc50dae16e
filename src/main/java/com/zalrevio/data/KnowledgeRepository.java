package com.zalrevio.data;

import android.content.Context;

import com.weatherapm.android.HostConfig;
import com.zalrevio.homepage.bean.LivingIndexKnowledge;
import com.zalrevio.http.HttpManager;
import com.zalrevio.utils.JsonUtils;

import java.io.IOException;
import java.util.List;

/**
 * The life indexes' knowledge texts from the server, fetched on the caller's thread.
 */
public class KnowledgeRepository {

    public static final String KNOWLEDGE_URL = HostConfig.getBaseUrl() + "/Api/LifeIndex/knowledge";

    /**
     * Null when the server gives none.
     */
    public static List<LivingIndexKnowledge> getKnowledgeList(Context context) {
        try (okhttp3.Response response = HttpManager.startHttpForGet(KNOWLEDGE_URL)) {
            if (response == null || !response.isSuccessful() || response.body() == null) {
                return null;
            }
            return JsonUtils.parseList(response.body().string(), LivingIndexKnowledge.class);
        } catch (IOException e) {
            return null;
        }
    }
}
