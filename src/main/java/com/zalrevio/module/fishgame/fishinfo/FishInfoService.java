/*
 * Holds the fish game's client state in one shared instance and keeps it in step with the server.
 * fetchFishInfo is the central refresh: its response fills the in-memory fish info, follower list
 * and per-game play counts, saves fish and game info as JSON in preferences, and is published
 * through a LiveData. The save, switch and rename requests either start that refresh or update
 * local state after they succeed. Stage lookups and the level and progress figures read the fish
 * config, so they return defaults or zero until requestFishConfig has stored one. Every request
 * runs on the io scheduler and reports on the main thread, and a failure with code 401 signs the
 * user out.
 */
package com.zalrevio.module.fishgame.fishinfo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android2345.core.framework.BaseDialogFragment;
import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.platform.TQPlatform;
import com.zalrevio.R;
import com.zalrevio.data.remote.ApiClient;
import com.zalrevio.data.remote.KaixinRequestApi;
import com.zalrevio.data.remote.model.DTOEmptyData;
import com.zalrevio.dialog.FishChangeDialog;
import com.zalrevio.event.fish.FishEvents;
import com.zalrevio.module.fishgame.data.DTOFishConfig;
import com.zalrevio.module.fishgame.data.DTOFishGameInfo;
import com.zalrevio.module.fishgame.data.DTOFishInfo;
import com.zalrevio.module.fishgame.data.DTOFishStage;
import com.zalrevio.module.fishgame.data.DTOFishType;
import com.zalrevio.module.fishgame.data.DTOFollowFishBean;
import com.zalrevio.module.fishgame.data.DTOGameList;
import com.zalrevio.module.fishgame.data.DTOGameTimesBean;
import com.zalrevio.module.fishgame.fishview.fishenum.FishStateEnum;
import com.zalrevio.module.user.UserManager;
import com.android2345.core.framework.EventDispatcher;
import com.android2345.core.http.BaseObserver;
import com.android2345.core.repository.prefs.PrefsManager;
import com.android2345.core.utils.ToastUtils;
import com.android2345.core.utils.Trace;
import com.weatherapm.android.CollectionUtils;
import com.weatherapm.android.FishTrackUtils;
import com.zalrevio.utils.JsonUtils;
import androidx.annotation.NonNull;
import com.weatherapm.android.StringUtils;
import com.zalrevio.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FishInfoService extends ViewModel {

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    /**
     * Receives every fetchFishInfo response, valid or not, so observers must check validity
     * themselves.
     */
    private MutableLiveData<DTOFishGameInfo> fishGameInfoLiveData = new MutableLiveData<>();
    /**
     * Set only after a rename succeeds on the server, never from fetched data.
     */
    private MutableLiveData<String> fishNameLiveData = new MutableLiveData<>();

    private static final String FISH_GAME_INFO_KEY = "sp_key_fish_game_info"; // 小鱼游戏信息
    private static final String FISH_INFO_KEY = "sp_key_fish_info"; // 小鱼信息
    private DTOFishGameInfo fishGameInfo;
    private DTOGameList gameList;//游戏列表
    /**
     * Replaced wholesale by each valid fetch and emptied by clearCache.
     */
    private List<DTOFollowFishBean> followFishList = new ArrayList(); // 用户保存的小鱼列表
    private DTOFishConfig fishConfig;
    private DTOFishInfo fishInfo;
    /**
     * Play counts keyed by game id and read by canPlayGame; they come only from the latest valid
     * fetch.
     */
    private List<DTOGameTimesBean> gameTimesList = new ArrayList(); // 各个游戏的可玩次数

    private static FishInfoService INSTANCE;
    private int state = STATE_ONE; // 小鱼所处的状态, STATE_ONE to STATE_FOUR
    /**
     * Plain flag with no logic here; callers set it and read it to decide whether the fish swims.
     */
    private boolean needMove; // 小鱼是否该游动

    public void updateState(int state) {
        this.state = state;
    }

    public void setNeedMove(boolean needMove) {
        this.needMove = needMove;
    }

    public boolean isNeedMove() {
        return needMove;
    }

    /**
     * The instance is built directly with new rather than through a ViewModel provider, so every
     * caller of getInstance shares the same fields and caches.
     */
    public static FishInfoService getInstance() {
        if (INSTANCE == null) {
            synchronized (FishInfoService.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FishInfoService();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 随机生成一种小鱼状态
     */
    private FishStateEnum randomFishState(int aRate, int bRate, int cRate) {
        int totalWeight = aRate + bRate + cRate;
        if (totalWeight <= 0) {
            return FishStateEnum.free_A;
        }
        int randomWeight = new Random().nextInt(totalWeight);
        if (randomWeight < aRate) {
            return FishStateEnum.free_A;
        } else if (randomWeight < aRate + bRate) {
            return FishStateEnum.free_B;
        } else {
            return FishStateEnum.free_C;
        }
    }

    public MutableLiveData<DTOFishGameInfo> getFishGameInfoLiveData() {
        return fishGameInfoLiveData;
    }

    /**
     * Returns false while no play counts are loaded. It also returns false for a listed game whose
     * count is zero or negative, and true for a game with a positive count.
     */
    public boolean canPlayGame(int games) {
        if (CollectionUtils.isNotEmpty(gameTimesList) && gameTimesList.size() != 0) {
            for (DTOGameTimesBean obj : gameTimesList) {
                if (obj.getGameId() == games) {
                    return obj.getPlayTimes() > 0;
                }
            }
            // 列表中没有该游戏时视为可玩
            return true;
        }
        return false;
    }

    /**
     * Does nothing until the platform reports ready. The caller gets no signal of completion other
     * than the LiveData update.
     */
    public void fetchFishInfo() {
        if (!TQPlatform.isReady()) {
            return;
        }
        ApiClient.create(KaixinRequestApi.class).fetchFishInfoV3()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOFishGameInfo>() {
                    @Override
                    public void onFailure(long errorCode, String message) {
                        Trace.log("fetchFishInfo error code : " + errorCode + ", message:" + message);
                        // 401 is treated as an expired login: the session is cleared and a fixed
                        // message is shown instead of the server text.
                        if (errorCode == 401L) {
                            UserManager.getInstance().signOut();
                            ToastUtils.show(R.string.toast_login_wxpire);
                        } else {
                            ToastUtils.show(message);
                        }
                    }

                    @Override
                    public void onNext(DTOFishGameInfo fishEntity) {
                        // Only a valid response updates the caches and preferences; an invalid one
                        // still reaches the LiveData below, but the previous cached state stays.
                        if (DTOBaseModel.isValidate(fishEntity)) {
                            saveFishInfo(fishEntity.getFishInfo());
                            followFishList = fishEntity.getFollowerFishInUse();
                            gameTimesList = fishEntity.getGameTimes();
                            saveFishGameInfo(fishEntity);
                        }
                        // setValue is allowed here because observeOn delivers this callback on the
                        // main thread.
                        getFishGameInfoLiveData().setValue(fishEntity);
                    }
                });
    }

    public DTOFishConfig getFishConfig() {
        return fishConfig;
    }

    /**
     * Lazily restores from preferences when the memory copy is missing or invalid. The result can
     * still be invalid or null if nothing was ever saved.
     */
    public DTOFishGameInfo getFishGameInfo() {
        if (!DTOBaseModel.isValidate(fishGameInfo)) {
            fishGameInfo = JsonUtils.fromJson(PrefsManager.getInstance().getString(FISH_GAME_INFO_KEY), DTOFishGameInfo.class);
        }
        return fishGameInfo;
    }

    /**
     * Same lazy restore as getFishGameInfo, under its own preference key, filled by saveFishInfo.
     */
    public DTOFishInfo getCachedFishInfo() {
        if (!DTOBaseModel.isValidate(fishInfo)) {
            fishInfo = JsonUtils.fromJson(PrefsManager.getInstance().getString(FISH_INFO_KEY), DTOFishInfo.class);
        }
        return fishInfo;
    }

    public MutableLiveData<String> getFishNameLiveData() {
        return fishNameLiveData;
    }

    /**
     * Walks the config's fish types, then the matching type's stages, and returns the first valid
     * stage whose number equals stage. It returns null when the config is not loaded, stage is not
     * positive, nothing matches, or any exception is thrown during the walk, for example a null
     * fishType.
     */
    public DTOFishStage findFishStage(String fishType, int stage) {
        try {
            if (!DTOBaseModel.isValidate(fishConfig) || stage <= 0) {
                return null;
            }
            if (CollectionUtils.isNotEmpty(fishConfig.getDTOFishTypeList())) {
                for (DTOFishType type : fishConfig.getDTOFishTypeList()) {
                    if (DTOBaseModel.isValidate(type) && fishType.equals(type.getFishType())) {
                        if (CollectionUtils.isNotEmpty(type.getDTOFishStageList())) {
                            for (DTOFishStage dtoFishStage : type.getDTOFishStageList()) {
                                if (DTOBaseModel.isValidate(dtoFishStage) && stage == dtoFishStage.getStage()) {
                                    return dtoFishStage;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Hour bands: 4–8 gives the weighted pick for signed-in users and always free_C otherwise;
     * 9–11 uses 50/45/5; 12–22 favours free_B with 45/50/5; 23 and 0–3 use 50/45/5.
     */
    public FishStateEnum getFishState() {
        boolean isShowYawnFish = UserManager.getInstance().isUserSignIn();
        int currentHour = DateUtils.getHourOfDay(System.currentTimeMillis());
        if (currentHour >= 4 && currentHour < 9) {//第一阶段
            if (isShowYawnFish) {
                return randomFishState(50, 45, 5);
            } else {
                return FishStateEnum.free_C;
            }
        } else if (currentHour >= 9 && currentHour < 12) {
            return randomFishState(50, 45, 5);
        } else if (currentHour >= 12 && currentHour < 23) {
            return randomFishState(45, 50, 5);
        } else {
            return randomFishState(50, 45, 5);
        }
    }

    public List<DTOFollowFishBean> getFollowFishList() {
        return followFishList;
    }

    public DTOGameList getGameList() {
        return gameList;
    }

    /**
     * Returns the level where the next stage begins. When there is no next stage, such as the last
     * stage or a config that is not loaded, it returns the given level unchanged. Non-positive
     * input gives 0.
     */
    public int getNextStageLevel(String fishType, int stage, int level) {
        if (level <= 0 || stage <= 0) {
            return 0;
        }
        DTOFishStage dtoFishStageNextStage = findFishStage(fishType, stage + 1);
        if (DTOBaseModel.isValidate(dtoFishStageNextStage)) {
            return dtoFishStageNextStage.getLevel();
        }
        return level;
    }

    /**
     * A negative rate in the cached info is reported as 0, as is a missing or invalid cache.
     */
    public int getUpgradeRate() {
        DTOFishInfo cachedFishInfo = getCachedFishInfo();
        if (DTOBaseModel.isValidate(cachedFishInfo) && cachedFishInfo.getUpgradeRate() >= 0) {
            return cachedFishInfo.getUpgradeRate();
        }
        return 0;
    }

    /**
     * Percent of the way from this stage's start level to the next stage's start level, truncated.
     * For example, with stage levels 5 and 10 and a current level of 7, the result is (2 / 5) ×
     * 100 = 40. A level outside [start, end), the last stage, or a config that is not loaded all
     * give 0.
     */
    public int getUpgradeProgress(String fishType, int stage, int level) {
        if (level <= 0 || stage <= 0) {
            return 0;
        }
        DTOFishStage dtoFishStage = findFishStage(fishType, stage);
        DTOFishStage dtoFishStageNextStage = findFishStage(fishType, stage + 1);
        if (DTOBaseModel.isValidate(dtoFishStage) && DTOBaseModel.isValidate(dtoFishStageNextStage)) {
            int startLevel = dtoFishStage.getLevel();
            int endLevel = dtoFishStageNextStage.getLevel();
            if (level >= startLevel && level < endLevel) {
                // The 1.0f forces float division; with integer division every level below endLevel
                // would give 0.
                return (int) (((level - startLevel) * 1.0f / (endLevel - startLevel)) * 100);
            }
        }
        return 0;
    }

    /**
     * Unlike getFishState this is not random: 4–8 gives tired for signed-in users, 9–22 gives
     * free, and 23 and 0–3 give tired.
     */
    public FishStateEnum getTouchFishState() {
        boolean isShowYawnFish = UserManager.getInstance().isUserSignIn();
        int currentHour = DateUtils.getHourOfDay(System.currentTimeMillis());
        if (currentHour >= 4 && currentHour < 9) {//第一阶段
            if (isShowYawnFish) {
                return FishStateEnum.touch_tired; // 哈欠视图
            } else {
                return FishStateEnum.touch_free;
            }
        } else if (currentHour >= 9 && currentHour < 12) {
            return FishStateEnum.touch_free;
        } else if (currentHour >= 12 && currentHour < 23) {
            return FishStateEnum.touch_free;
        } else {
            return FishStateEnum.touch_tired;
        }
    }

    /**
     * Gives the configured start level of the stage, or defaultLevel when the stage is not found.
     * Non-positive input returns 0, not defaultLevel.
     */
    public int getStageLevel(String fishType, int stage, int defaultLevel) {
        if (defaultLevel <= 0 || stage <= 0) {
            return 0;
        }
        DTOFishStage dtoFishStage = findFishStage(fishType, stage);
        if (DTOBaseModel.isValidate(dtoFishStage)) {
            return dtoFishStage.getLevel();
        }
        return defaultLevel;
    }

    public void refreshFishInfo() {
        fetchFishInfo();
    }

    /**
     * 重新拉取小鱼信息并清除缓存数据
     */
    public void clearCache() {
        // fetchFishInfo only starts the request and its result arrives later on the main thread.
        // The clears below therefore run first, and the response then refills the lists.
        fetchFishInfo();
        gameList = null;
        followFishList.clear();
        gameTimesList.clear();
    }

    /**
     * On success it starts a refresh, posts Update(1) and then calls the listener. The listener
     * runs before the refreshed data arrives. On failure the listener is not called.
     */
    public void saveFollowFish(String fishType, ISaveFollowFishListener followFishListener) {
        ApiClient.create(KaixinRequestApi.class).saveFollowFishInfo(fishType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOEmptyData>() {
                    @Override
                    public void onFailure(long errorCode, String message) {
                        if (errorCode == 401L) {
                            UserManager.getInstance().signOut();
                            ToastUtils.show(R.string.toast_login_wxpire);
                        } else {
                            ToastUtils.show(message);
                        }
                    }

                    @Override
                    public void onNext(DTOEmptyData emptyData) {
                        fetchFishInfo();
                        EventDispatcher.getInstance().post(new FishEvents.Update(1));
                        if (followFishListener != null) {
                            followFishListener.onSaveFollowFishSuccess(emptyData);
                        }
                    }
                });
    }

    /**
     * A valid cached config is returned synchronously and no request is made, so the config is
     * fetched at most once while it stays valid. The network result is stored without a validity
     * check.
     */
    public void requestFishConfig(IFishConfigListener iFishConfigListener) {
        if (DTOBaseModel.isValidate(fishConfig)) {
            if (iFishConfigListener != null) {
                iFishConfigListener.onGetFishConfigSuccess(fishConfig);
            }
            return;
        }
        ApiClient.create(KaixinRequestApi.class).getFishConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOFishConfig>() {
                    @Override
                    public void onFailure(long errorCode, String message) {
                        if (errorCode == 401L) {
                            UserManager.getInstance().signOut();
                            ToastUtils.show(R.string.toast_login_wxpire);
                        } else {
                            ToastUtils.show(message);
                        }
                    }

                    @Override
                    public void onNext(DTOFishConfig config) {
                        fishConfig = config;
                        if (iFishConfigListener != null) {
                            iFishConfigListener.onGetFishConfigSuccess(config);
                        }
                    }
                });
    }

    /**
     * Does nothing without a non-empty fishType. The tracking log records request, fail and
     * success in turn. The callback is notified only when it is a FinishListener, and Switch(-1)
     * or Switch(1) is posted for failure or success.
     */
    public void switchFish(BaseDialogFragment.SwitchParams switchParams) {
        if (switchParams == null || !StringUtils.isNotEmpty(switchParams.fishType)) {
            return;
        }
        String fishId = switchParams.fishType;
        FishTrackUtils.log("request");//发送打点请求
        ApiClient.create(KaixinRequestApi.class).switchFish(fishId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOEmptyData>() {
                    @Override
                    public void onFailure(long errorCode, String message) {
                        // The dialog is told about the error before the toast and the event, so it
                        // can close or reset first.
                        if (switchParams.callback != null && switchParams.callback instanceof FishChangeDialog.FinishListener) {
                            ((FishChangeDialog.FinishListener) switchParams.callback).onError();
                        }
                        FishTrackUtils.log("fail");//发送打点请求
                        if (errorCode == 401L) {
                            UserManager.getInstance().signOut();
                            ToastUtils.show(R.string.toast_login_wxpire);
                        } else {
                            ToastUtils.show(message);
                        }
                        EventDispatcher.getInstance().post(new FishEvents.Switch(-1));
                    }

                    @Override
                    public void onNext(@NonNull DTOEmptyData emptyData) {
                        if (switchParams.callback != null && switchParams.callback instanceof FishChangeDialog.FinishListener) {
                            ((FishChangeDialog.FinishListener) switchParams.callback).onFinishListener();
                        }
                        FishTrackUtils.log("success");//发送打点请求
                        // Pulls the new fish's data after the switch. Like the other refreshes, it
                        // completes asynchronously after Switch(1) is posted.
                        fetchFishInfo();
                        checkPlatformState();
                        EventDispatcher.getInstance().post(new FishEvents.Switch(1));
                    }
                });
    }

    /**
     * Ignores invalid input. A valid object becomes the memory copy first, and its JSON is written
     * only if serialization produced text, so a failed toJson leaves the old preference value in
     * place.
     */
    public void saveFishGameInfo(DTOFishGameInfo fishInfo) {
        if (DTOBaseModel.isValidate(fishInfo)) {
            fishGameInfo = fishInfo;
            String fishJson = JsonUtils.toJson(fishInfo);
            if (StringUtils.isNotEmpty(fishJson)) {
                PrefsManager.getInstance().saveString(FISH_GAME_INFO_KEY, fishJson);
            }
        }
    }

    public void checkPlatformState() {
        if (!TQPlatform.isReady()) {
        }
    }

    /**
     * Same pattern as saveFishGameInfo, but under the fish info key that getCachedFishInfo reads
     * back.
     */
    public void saveFishInfo(DTOFishInfo fishInfo) {
        if (DTOBaseModel.isValidate(fishInfo)) {
            this.fishInfo = fishInfo;
            String fishJson = JsonUtils.toJson(fishInfo);
            if (StringUtils.isNotEmpty(fishJson)) {
                PrefsManager.getInstance().saveString(FISH_INFO_KEY, fishJson);
            }
        }
    }

    /**
     * Requires a non-empty name and a signed-in user; otherwise no request is sent.
     */
    public void renameFish(String newName) {
        if (!StringUtils.isNotEmpty(newName) || !UserManager.getInstance().isUserSignIn()) {
            return;
        }
        ApiClient.create(KaixinRequestApi.class).renameFish(newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOEmptyData>() {
                    @Override
                    public void onFailure(long errorCode, String message) {
                        if (errorCode == 401L) {
                            UserManager.getInstance().signOut();
                            ToastUtils.show(R.string.toast_login_wxpire);
                        } else {
                            ToastUtils.show(message);
                        }
                    }

                    @Override
                    public void onNext(DTOEmptyData emptyData) {
                        // Only the in-memory fishInfo takes the new name; preferences keep the old
                        // name until a later saveFishInfo call.
                        getFishNameLiveData().setValue(newName);
                        if (DTOBaseModel.isValidate(fishInfo) && StringUtils.isNotEmpty(newName)) {
                            fishInfo.setFishName(newName);
                        }
                        // Update(2) marks a rename, while saveFollowFish posts Update(1).
                        EventDispatcher.getInstance().post(new FishEvents.Update(2));
                        FishTrackUtils.logRename();//打点上传
                    }
                });
    }

    /**
     * Called on the main thread, only when a config is available; failures reach the caller only
     * as a toast.
     */
    public interface IFishConfigListener {
        void onGetFishConfigSuccess(DTOFishConfig dtoFishConfig);
    }

    /**
     * Called on the main thread after the follow fish is saved, before the follow-up fetch
     * finishes.
     */
    public interface ISaveFollowFishListener {
        void onSaveFollowFishSuccess(DTOEmptyData emptyData);
    }
}
