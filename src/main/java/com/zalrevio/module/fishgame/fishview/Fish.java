/*
 * Builds a fish's body, tail and face animations from a theme bean looked up by name and hands
 * each new AnimationDrawable to a listener. changeState turns a state name into a list of weighted
 * face models. scheduleFace picks one model by weight, changeFace plays it, and then scheduleFace
 * reposts itself on the handler, so faces keep changing until release or the next changeState
 * clears the pending post. changeTail builds a tail animation from fixed frame orders and speeds.
 * The body image, tail images and state map are loaded on first use and kept.
 */
package com.zalrevio.module.fishgame.fishview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zalrevio.module.fishgame.fishview.fishenum.FishStateEnum;
import com.zalrevio.module.fishgame.fishview.fishenum.FishTailEnum;
import com.zalrevio.module.fishgame.fishview.model.FishBean;
import com.zalrevio.module.fishgame.fishview.model.FishFileBean;
import com.zalrevio.module.fishgame.fishview.model.FishRuleContentBean;
import com.zalrevio.module.fishgame.fishview.model.FishStateBean;
import com.zalrevio.module.fishgame.fishview.model.FishStateModel;
import com.weatherapm.android.FishDrawableLoader;
import com.weatherapm.android.FishResourceManager;
import com.weatherapm.android.CollectionUtils;
import com.android2345.core.utils.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 小鱼：用于动画自定义时间配置
 */
public class Fish implements IFish {

    /**
     * Cleared by release; every callback checks it for null first.
     */
    private IFishListener listener;

    public interface IFishListener {
        void onFaceAnimChange(AnimationDrawable faceAnim);

        void onTailAnimChange(AnimationDrawable tailAnim);
    }

    private static final String TAG = "Fish";
    
    /**
     * While this is null the body, tail and state getters all return null, so changeTail does
     * nothing and scheduleFace only reschedules.
     */
    private FishBean bean;
    /**
     * State beans keyed by name, built on the first getStateModels call; with duplicate names the
     * later bean wins.
     */
    private Map<String, FishStateBean> stateMap;
    private Drawable bodyDrawable;
    private List<Drawable> tailDrawables;

    private AnimationDrawable faceAnim;
    private AnimationDrawable tailAnim;

    private Handler handler;

    /**
     * Indexes into the tail images: plays 0 to 3 and back, and changeTail skips any index past the
     * end of the list.
     */
    private final int[] runFrames = new int[]{0, 1, 2, 3, 2, 1};
    private final int[] quietFrames = new int[]{0,1};

    /**
     * Looked up first by getStateModels; a hit is returned without rebuilding the models.
     */
    private Map<String, List<FishStateModel>> stateModelCache = new HashMap<>();

    /**
     * @param fishName 小鱼主题资源名
     */
    public Fish(Context context, String fishName) {
        // The no-argument Handler uses the constructing thread's Looper, so scheduled face changes
        // run on that thread.
        handler = new FishHandler();
        bean = FishResourceManager.getInstance().getFishBean(fishName);
    }

    /**
     * Handles no messages of its own; only the posted Runnables from scheduleFace run through it.
     */
    public class FishHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 获取身体的图片
     */
    public Drawable getBodyDrawable() {
        if(bean == null) {
            return null;
        }
        // Only the first loaded image is used; if the list is empty the field stays null and
        // loading is tried again next call.
        if(bodyDrawable == null) {
            List<Drawable> drawables = FishDrawableLoader.loadDrawables(bean.getBody());
            if(drawables.size() > 0) {
                bodyDrawable = drawables.get(0);
            }
        }
        return bodyDrawable;
    }

    public List<FishStateModel> getStateModels(String stateName) {
        if(bean == null) {
            return null;
        }
        // 内存缓存 比率动画规则配置
        List<FishStateModel> outList = stateModelCache.get(stateName);
        if(outList != null) {
            return outList;
        }
        if(stateMap == null) {
            stateMap = new HashMap<>();
            List<FishStateBean> stateBeanList = bean.getState();
            if(stateBeanList != null) {
                for (FishStateBean stateBean : stateBeanList) {
                    stateMap.put(stateBean.getName(), stateBean);
                }
            }
        }
        // An unknown state name gives an empty list, which scheduleFace treats as nothing to pick.
        if(stateMap != null) {
            outList = new ArrayList<>();
            // This local shadows the theme field: it is the state bean for the requested name.
            FishStateBean bean = stateMap.get(stateName);
            if(bean != null) {
                for (FishFileBean file : bean.getFace()) {
                    FishStateModel model = new FishStateModel();
                    String fileName = file.getFile();
                    int weight = file.getWeight();

                    // 文件规则配置
                    FishRuleContentBean ruleContentBean = FishResourceManager.getInstance().getRuleContent(fileName);

                    model.setDrawables(FishResourceManager.getInstance().getDrawables(fileName));
                    model.setWeight(weight);
                    model.setFileName(fileName);
                    // Without a rule file the model's duration, queue and loop flag stay at
                    // FishStateModel's defaults.
                    if(ruleContentBean != null) {
                        model.setDuration(ruleContentBean.getDuration());
                        model.setQueue(ruleContentBean.getQueue());
                        model.setLooper(ruleContentBean.isLooper());
                    }
                    outList.add(model);
                }
            }
        }
        return outList;
    }

    /**
     * 获取尾巴图片列表
     */
    public List<Drawable> getTailDrawables() {
        if(bean == null) {
            return null;
        }
        // Loaded once; each later changeTail reuses the same list.
        if(tailDrawables == null) {
            tailDrawables = FishDrawableLoader.loadDrawables(bean.getTail());
        }
        return tailDrawables;
    }

    /**
     * 释放资源
     */
    public void release() {
        listener = null;
        // Drops any pending face change, which ends the scheduleFace cycle.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设置监听
     */
    public void setListener(IFishListener listener) {
        this.listener = listener;
    }

    /**
     * @param state 状态
     */
    @Override
    public void changeState(FishStateEnum state) {
        // Restarts the face cycle at once, because scheduleFace removes any change still pending
        // from the previous state.
        List<FishStateModel> models = getStateModels(state.getName());
        scheduleFace(models);
    }

    /**
     * 切换尾巴
     */
    @Override
    public void changeTail(FishTailEnum tailEnum) {
        // Defaults of 30 ms per frame in run order; FOLLOW plays the same frames at 15 ms and
        // QUIET plays two frames at 60 ms. A RUN cycle is 6 × 30 = 180 ms.
        int duration = 30;
        int[] frames = runFrames;
        switch (tailEnum) {
            case RUN:
                frames = runFrames;
                break;
            case FOLLOW:
                frames = runFrames;
                duration = 15;
                break;
            case QUIET:
                frames = quietFrames;
                duration = 60;
                break;
        }
        List<Drawable> drawables = getTailDrawables();
        if(drawables != null) {
            // A fresh animation each call; with only 2 tail images the run order yields frames 0,
            // 1, 1. If no index fits, an empty animation is still started and passed on.
            tailAnim = new AnimationDrawable();
            for (int frame : frames) {
                if(frame < drawables.size()) {
                    tailAnim.addFrame(drawables.get(frame), duration);
                }
            }
            tailAnim.start();
            if (listener != null) {
                listener.onTailAnimChange(tailAnim);
            }
        }
    }


    /**
     * 切换到某个表情，包括眼神、甩尾巴等
     */
    private void changeFace(FishStateModel model) {
        if(model == null) {
            return;
        }
        // Kept so a model that cannot be played falls back to the face already showing.
        AnimationDrawable previousAnim = faceAnim;
        if(faceAnim != null) {
            faceAnim.stop();
        }
        List<Drawable> drawables = model.getDrawables();
        List<Integer> durationList = model.getDuration();
        List<Integer> queue = model.getQueue();
        faceAnim = new AnimationDrawable();
        // Queue, durations and images must all be non-empty before any frame is built.
        if(CollectionUtils.isNotEmpty(queue)
        && CollectionUtils.isNotEmpty(durationList)
        && CollectionUtils.isNotEmpty(drawables)) {
            // Each queue entry picks an image and the same position picks a duration, both
            // clamped. Queue [0,5,1] with 3 images and durations [100,200] gives image 0 at 100
            // ms, image 2 at 200 ms and image 1 at 200 ms.
            for (int i = 0; i < queue.size(); i++) {
                int frameIndex = queue.get(i);
                // 兼容规则错误

                frameIndex = Math.max(0, Math.min(drawables.size() - 1, frameIndex));
                int durationIndex = Math.max(0, Math.min(durationList.size() - 1, i));

                Drawable drawable = drawables.get(frameIndex);
                int duration = durationList.get(durationIndex);
                faceAnim.addFrame(drawable, duration);
            }
            // Always loops; the model's looper flag is not read here.
            faceAnim.setOneShot(false);
            faceAnim.start();
            if(listener != null) {
                listener.onFaceAnimChange(faceAnim);
            }
        }else {
            // The old face plays on, as the listener still holds it.
            faceAnim = previousAnim;
            if (faceAnim != null) {
                faceAnim.start();
            }
            Trace.d(TAG, "changeFace fail:" + model.getFileName());
            Trace.d(TAG, "changeFace fail queue:" + CollectionUtils.isNotEmpty(queue));
            Trace.d(TAG, "changeFace fail durationList:" + CollectionUtils.isNotEmpty(durationList));
            Trace.d(TAG, "changeFace fail drawables:" + CollectionUtils.isNotEmpty(drawables));
        }
    }


    /**
     * 计划使用动画
     */
    private void scheduleFace(List<FishStateModel> models) {
        // With null models nothing is chosen, but the next change is still scheduled below.
        if(models != null) {
            FishStateModel toModel = null;
            int totalWeight = 0;
            for (FishStateModel model : models) {
                totalWeight += model.getWeight();
            }
            // Kept at least 1 because nextInt needs a positive bound when the list is empty or all
            // weights are zero.
            totalWeight = Math.max(totalWeight, 1);
            // 随机数 0 ~ totalWeight
            int random = new Random().nextInt(totalWeight);
            // Counts the total down by each weight and picks the first model whose remainder falls
            // to the draw or below. Weights 3 and 1 give a total of 4. A draw of 2 leaves 1 after
            // the first model, so that model is chosen; only a draw of 0 reaches the second. If
            // none qualifies, changeFace gets null and the current face keeps playing.
            for (FishStateModel model : models) {
                totalWeight -= model.getWeight();
                if(totalWeight <= random) {
                    toModel = model;
                    break;
                }
            }
            changeFace(toModel);
        }
        // Only one pending change at a time, so repeated calls do not stack timers.
        handler.removeCallbacksAndMessages(null);
        // Delay is 4000 to 11999 ms.
        int duration = new Random().nextInt(8000) + 4000;
        // The Runnable keeps the same models, so the state stays in place until changeState is
        // called again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 随机时间切换下一个随机表情
                scheduleFace(models);
            }
        }, duration);
    }

}
