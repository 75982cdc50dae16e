package com.weatherapm.android;

import android.graphics.drawable.Drawable;

import com.google.gson.Gson;
import com.zalrevio.module.fishgame.fishview.model.FishBean;
import com.zalrevio.module.fishgame.fishview.model.FishRuleContentBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The fish themes in the app's assets: fish/&lt;name&gt;/fish.json names the body, tail and face
 * folders; a face folder holds its frames and its play rule, rule.json.
 */
public class FishResourceManager {

    private static final FishResourceManager INSTANCE = new FishResourceManager();

    public static FishResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the app has no such theme.
     */
    public FishBean getFishBean(String fishName) {
        return read("fish/" + fishName + "/fish.json", FishBean.class);
    }

    /**
     * Null when the face has no rule.
     */
    public FishRuleContentBean getRuleContent(String fileName) {
        return read(fileName + "/rule.json", FishRuleContentBean.class);
    }

    public List<Drawable> getDrawables(String fileName) {
        return FishDrawableLoader.loadDrawables(fileName);
    }

    private <T> T read(String path, Class<T> type) {
        try (InputStream in = ActivityProvider.getAppContext().getAssets().open(path)) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            return null;
        }
    }
}
