/*
 * Drives the speech bubbles shown over the fish through one shared instance. It picks bubble text
 * from a bubble configuration, which is cached under "bubbleConfig" or fetched by fetchConfig,
 * shows it through showBubble, and hides it when a main-looper timer fires or a caller dismisses
 * it. Each bubble's type number acts as its priority, so a new bubble is dropped while a
 * lower-numbered one is on screen. Shown bubbles go to one registered listener and to statistics,
 * and may trigger saved flags or follow-up guide bubbles. Launch bubbles and fish-click bubbles
 * share one stored time and one stored count, which cap how often they appear within a date
 * window.
 */
package com.zalrevio.module.fishgame.fishinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.framework.EventDispatcher;
import com.android2345.core.http.BaseObserver;
import com.android2345.core.repository.prefs.PrefsManager;
import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;
import com.android2345.core.repository.cache.ObjectCache;
import com.android2345.core.utils.TextHelper;
import com.android2345.core.utils.ToastUtils;
import com.weatherapm.android.CollectionUtils;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.R;
import com.zalrevio.data.remote.ApiClient;
import com.zalrevio.data.remote.KaixinRequestApi;
import com.zalrevio.event.fish.FishEvents;
import com.zalrevio.module.fishgame.data.BubbleSelectedBean;
import com.zalrevio.module.fishgame.data.DTOBubbleCfg;
import com.zalrevio.module.user.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FishBubbleInfoService {

    /**
     * Type numbers double as priority in showBubble, and a smaller number wins. Equal values, such
     * as TYPE_FISH_CLICK and TYPE_LOCKED_SWIM both being 1, give those bubbles equal rank, so
     * either one replaces the other.
     */
    public static final int TYPE_FIRST_GUIDE = 0;
    public static final int TYPE_FISH_CLICK = 1;
    public static final int TYPE_LOCKED_SWIM = 1;
    public static final int TYPE_FIRST_WEATHER = 3;
    public static final int TYPE_FIRST_SCREEN = 4;
    public static final int TYPE_FIRST_GUIDE_FEED = 5;
    public static final int TYPE_LEVEL_STAGE_UP = 6;
    public static final int TYPE_AFTER_NO_FOOD = 7;
    public static final int TYPE_AFTER_SWIM_QUESTION = 8;
    public static final int TYPE_AFTER_SWIM = 9;
    public static final int TYPE_CLICK_ANSWER = 10;
    public static final int TYPE_CLICK_ANSWER_BOY = 10;
    public static final int TYPE_RANDOM = 11;
    /**
     * Saved as true each time a bubble with event name swimproblem is shown.
     */
    public static final String SWIM_QUESTION_BUBBLE_SHOW_KEY = "swim_question_bubble_show_key";
    /**
     * Single receiver of bubble changes. With none set, notifications are skipped, and a
     * firstguidefeed bubble also skips its show report.
     */
    private IFishBubbleListener listener;
    /**
     * Each load method loads this lazily from the object cache when it is null, and fetchConfig
     * replaces it when it receives a valid response.
     */
    private DTOBubbleCfg config;
    /**
     * 每天展示次数
     */
    private int showTimesPerDay = 2;
    /**
     * Fish-click rotation holding weather-voice entries first, then random entries;
     * loadFishClickBubbles stops rebuilding it once weatherVoiceCount is set.
     */
    private List<BubbleSelectedBean> bubbleQueue = new ArrayList<>();
    /**
     * Stored time of the last launch or weather bubble; 0 means none yet, which lets both limit
     * checks pass.
     */
    private static final String LAUNCH_BUBBLE_TIME_KEY = "app_launch_bubble_time_key";
    /**
     * Compared against showTimesPerDay by shouldShowLaunchBubble and against 50 by
     * canShowFishBubble, and set back to 1 when the stored time falls outside the current date
     * window.
     */
    private static final String LAUNCH_BUBBLE_SHOW_COUNT_KEY = "app_launch_bubble_show_count";
    /**
     * Bubble on screen, or null; showBubble only sets it for bubbles with a non-zero disappear
     * time.
     */
    private BubbleSelectedBean currentBubble;
    /**
     * Number of weather-voice entries at the head of bubbleQueue; -1 until a weather-voice list
     * has been loaded.
     */
    private int weatherVoiceCount = -1;
    /**
     * Set by pause and cleared by resume. While it is set, dismissCurrent does nothing, but the
     * disappear timer still runs.
     */
    private boolean paused = false;
    private static FishBubbleInfoService instance;

    private FishBubbleInfoService() {

    }

    /**
     * Created lazily on first call; the second null check inside the class lock stops a thread
     * that waited on the lock from creating another instance.
     */
    public static FishBubbleInfoService getInstance() {
        if (instance == null) {
            synchronized (FishBubbleInfoService.class) {
                if (instance == null) {
                    instance = new FishBubbleInfoService();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the bubble when the current one has a smaller type number. For example, with
     * TYPE_FIRST_SCREEN (4) on screen, a TYPE_RANDOM (11) bubble is dropped, while a
     * TYPE_FISH_CLICK (1) bubble replaces it. A disappear time of 0 also drops it. For a bubble
     * that is shown, the listener is told, the timer restarts, the bubble becomes current, its
     * event side effects run and a show event is reported.
     */
    private void showBubble(BubbleSelectedBean bubble) {
        if (bubble == null) {
            return;
        }
        if (currentBubble != null && bubble.getBubbleType() > currentBubble.getBubbleType()) {
            return;
        }
        int disappearAfter = bubble.getDisappearAfter();
        // 未配置气泡消失时间，不展示
        if (disappearAfter != 0) {
            notifyBubbleChanged(bubble);
            scheduleDisappear(disappearAfter, bubble.getBubbleType());
            currentBubble = bubble;
            String eventName = bubble.getEventName();
            // Side effects are keyed by the lower-cased event name; names not listed here only get
            // the report below.
            switch (eventName.toLowerCase()) {
                case "firstguide":
                    // 新用户引导气泡显示
                    PrefsManager.getInstance().saveBoolean("kaixin_version_show_new_user_guide_page_new", true);
                    break;
                case "firstweather":
                    // 记录启动气泡展示时间
                    PrefsManager.getInstance().saveLong(LAUNCH_BUBBLE_TIME_KEY, System.currentTimeMillis());
                    break;
                case "clicklockedswim":
                    FishInfoService.getInstance().updateState(2);
                    break;
                case "firstguidefeed":
                    // Returning here also skips the show report at the end of the method.
                    if (listener == null) {
                        return;
                    }
                    listener.onNewUserGuideComplete();
                    break;
                case "feedfeedback":
                    if (TextHelper.isNotEmpty(bubble.getText())) {
                        // Feed feedback whose text contains 动一动 sets the need-move flag on
                        // FishInfoService.
                        if (bubble.getText().contains("动一动")) {
                            FishInfoService.getInstance().setNeedMove(true);
                        }
                    }
                    break;
                case "swimproblem":
                    PrefsManager.getInstance().saveBoolean(SWIM_QUESTION_BUBBLE_SHOW_KEY, true);
                    break;
            }
            // Report style is sound for voice bubbles and words otherwise, except button for the
            // swim-question bubble, which carries answer options.
            String eventType = bubble.isShowVoice() ? "sound" : "words";
            if (bubble.getBubbleType() == TYPE_AFTER_SWIM_QUESTION) {
                eventType = "button";
            }
            reportBubbleEvent("show", eventType, bubble.getEventName(), bubble.getText());
        }
    }

    private static final int MSG_BUBBLE_DISAPPEAR = 100;
    private int rotateIndex = 0;

    /**
     * Only one disappear message is kept pending: older ones are removed before the new one is
     * queued. The bubble type travels in arg1 so handleBubbleMessage can choose a follow-up. The
     * delay is given in seconds, so 8 becomes 8000 ms.
     */
    private void scheduleDisappear(int disappearAfter, int bubbleType) {
        Message msg = Message.obtain();
        msg.what = MSG_BUBBLE_DISAPPEAR;
        msg.arg1 = bubbleType;
        final int delay = disappearAfter * 1000;
        handler.removeMessages(MSG_BUBBLE_DISAPPEAR);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * 首屏展示气泡
     */
    public void onAppLaunch() {
        // Reuses config if it is already loaded, otherwise reads the cached copy.
        if (config == null) {
            config = ObjectCache.get("bubbleConfig", DTOBubbleCfg.class);
        }
        // A missing first-screen section, or an empty list, ends the call without showing or
        // counting anything.
        if (!DTOBaseModel.isValidate(config) || !DTOBaseModel.isValidate(config.getFirstScreenExposure()) || !CollectionUtils.isNotEmpty(config.getFirstScreenExposure().getList()) || config.getFirstScreenExposure().getList().size() <= 0) {
            return;
        }
        // Overwrites the daily limit used by shouldShowLaunchBubble.
        showTimesPerDay = config.getFirstScreenExposure().getShowTimesPerDay();
        enqueueFromList(config.getFirstScreenExposure().getList(), config.getFirstScreenExposure().getDisappearAfter(), config.getFirstScreenExposure().getEventName(), TYPE_FIRST_SCREEN, null);
        // 增加次数
        long lastTime = PrefsManager.getInstance().getLong(LAUNCH_BUBBLE_TIME_KEY, 0);
        // A launch in the same window as the stored time adds one to the count (1 becomes 2);
        // otherwise the count restarts at 1. The time is saved either way, even if showBubble
        // dropped the bubble.
        if (DateUtils.isSameWindow(lastTime, System.currentTimeMillis())) {
            int count = PrefsManager.getInstance().getInt(LAUNCH_BUBBLE_SHOW_COUNT_KEY, 0);
            PrefsManager.getInstance().saveInt(LAUNCH_BUBBLE_SHOW_COUNT_KEY, ++count);
        } else {
            PrefsManager.getInstance().saveInt(LAUNCH_BUBBLE_SHOW_COUNT_KEY, 1);
        }
        PrefsManager.getInstance().saveLong(LAUNCH_BUBBLE_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * Hides the current bubble on request and is ignored while paused. It runs the same weather
     * and first-screen follow-ups as handleBubbleMessage, and also sends a finish report for voice
     * bubbles.
     */
    public void dismissCurrent() {
        if (paused) {
            return;
        }
        // The dismissed bubble's own timer has nothing left to clear.
        handler.removeMessages(MSG_BUBBLE_DISAPPEAR);
        if (currentBubble != null && currentBubble.isShowVoice()) {
            // 上报语音播放完成
            reportBubbleEvent("finish", "sound", currentBubble.getEventName(), currentBubble.getText());
        }
        // Current must be cleared before showGuideBubble runs. Otherwise showBubble would compare
        // against the weather bubble (3) and drop the guide-feed bubble (5).
        if (currentBubble != null && currentBubble.getBubbleType() == TYPE_FIRST_WEATHER) {
            currentBubble = null;
            notifyBubbleChanged(null);
            // 天气语音气泡结束后展示喂食引导气泡
            showGuideBubble(2);
            return;
        }
        if (currentBubble != null && currentBubble.getBubbleType() == TYPE_FIRST_SCREEN) {
            // 首屏气泡结束后延迟发送事件
            handler.postDelayed(() -> EventDispatcher.getInstance().post(new FishEvents.FirstScreenBubbleDismissedEvent()), 1000);
            currentBubble = null;
            notifyBubbleChanged(null);
            return;
        }
        currentBubble = null;
        notifyBubbleChanged(currentBubble);
    }

    /**
     * 加载饿了气泡
     */
    public void loadAfterNoFoodBubble() {
        // Same lookup-and-guard pattern as onAppLaunch, for the no-food section, shown with type
        // 7.
        if (config == null) {
            config = ObjectCache.get("bubbleConfig", DTOBubbleCfg.class);
        }
        if (!DTOBaseModel.isValidate(config) || !DTOBaseModel.isValidate(config.getAfterNoFood()) || !CollectionUtils.isNotEmpty(config.getAfterNoFood().getList()) || config.getAfterNoFood().getList().size() <= 0) {
            return;
        }
        enqueueFromList(config.getAfterNoFood().getList(), config.getAfterNoFood().getDisappearAfter(), config.getAfterNoFood().getEventName(), TYPE_AFTER_NO_FOOD, null);
    }

    /**
     * 等级提升气泡
     */
    public void loadLevelStageUpBubble() {
        // Level-up or game-unlock section, shown with type 6, so it replaces bubbles of types 6 to
        // 11 but yields to lower ones.
        if (config == null) {
            config = ObjectCache.get("bubbleConfig", DTOBubbleCfg.class);
        }
        if (!DTOBaseModel.isValidate(config) || !DTOBaseModel.isValidate(config.getLevelStageUpOrGameUnlock()) || !CollectionUtils.isNotEmpty(config.getLevelStageUpOrGameUnlock().getList()) || config.getLevelStageUpOrGameUnlock().getList().size() <= 0) {
            return;
        }
        enqueueFromList(config.getLevelStageUpOrGameUnlock().getList(), config.getLevelStageUpOrGameUnlock().getDisappearAfter(), config.getLevelStageUpOrGameUnlock().getEventName(), TYPE_LEVEL_STAGE_UP, null);
    }

    /**
     * 游泳问题气泡
     */
    public void loadAfterSwimQuestionBubble() {
        if (config == null) {
            config = ObjectCache.get("bubbleConfig", DTOBubbleCfg.class);
        }
        // Also needs the nested question node. Its answer list is passed along so the shown bubble
        // carries the options.
        if (!DTOBaseModel.isValidate(config) || !DTOBaseModel.isValidate(config.getAfterSwimQuestion()) || !DTOBaseModel.isValidate(config.getAfterSwimQuestion().getQuestion()) || !CollectionUtils.isNotEmpty(config.getAfterSwimQuestion().getQuestion().getList()) || config.getAfterSwimQuestion().getQuestion().getList().size() <= 0) {
            return;
        }
        enqueueFromList(config.getAfterSwimQuestion().getQuestion().getList(), config.getAfterSwimQuestion().getQuestion().getDisappearAfter(), config.getAfterSwimQuestion().getQuestion().getEventName(), TYPE_AFTER_SWIM_QUESTION, config.getAfterSwimQuestion().getQuestion().getAnswerList());
    }

    /**
     * 游泳结束气泡
     */
    public void loadAfterSwimBubble() {
        if (config == null) {
            config = ObjectCache.get("bubbleConfig", DTOBubbleCfg.class);
        }
        // After-swim section, shown with type 9.
        if (!DTOBaseModel.isValidate(config) || !DTOBaseModel.isValidate(config.getAfterSwim()) || !CollectionUtils.isNotEmpty(config.getAfterSwim().getList()) || config.getAfterSwim().getList().size() <= 0) {
            return;
        }
        enqueueFromList(config.getAfterSwim().getList(), config.getAfterSwim().getDisappearAfter(), config.getAfterSwim().getEventName(), TYPE_AFTER_SWIM, null);
    }

    /**
     * 选择回答问题气泡
     *
     * @param clickAnswerType 0 苹果，1 男孩
     */
    public void loadClickAnswerBubble(int clickAnswerType) {
        if (config == null) {
            config = ObjectCache.get("bubbleConfig", DTOBubbleCfg.class);
        }
        // Only the shared parent nodes are checked here; each branch then checks its own apple or
        // boy list.
        if (!DTOBaseModel.isValidate(config)
                || !DTOBaseModel.isValidate(config.getAfterSwimQuestion())
                || !DTOBaseModel.isValidate(config.getAfterSwimQuestion().getClickAnswer())
        ) {
            return;
        }

        // Both branches use TYPE_CLICK_ANSWER. A type other than 0 or 1, or an empty list for the
        // chosen one, shows nothing.
        if (clickAnswerType == 0 && DTOBaseModel.isValidate(config.getAfterSwimQuestion().getClickAnswer().getApple()) && CollectionUtils.isNotEmpty(config.getAfterSwimQuestion().getClickAnswer().getApple().getList()) && config.getAfterSwimQuestion().getClickAnswer().getApple().getList().size() > 0) {
            enqueueFromList(config.getAfterSwimQuestion().getClickAnswer().getApple().getList(), config.getAfterSwimQuestion().getClickAnswer().getApple().getDisappearAfter(), config.getAfterSwimQuestion().getClickAnswer().getApple().getEventName(), TYPE_CLICK_ANSWER, null);
        } else if (clickAnswerType == 1 && DTOBaseModel.isValidate(config.getAfterSwimQuestion().getClickAnswer().getBoy()) && CollectionUtils.isNotEmpty(config.getAfterSwimQuestion().getClickAnswer().getBoy().getList()) && config.getAfterSwimQuestion().getClickAnswer().getBoy().getList().size() > 0) {
            enqueueFromList(config.getAfterSwimQuestion().getClickAnswer().getBoy().getList(), config.getAfterSwimQuestion().getClickAnswer().getBoy().getDisappearAfter(), config.getAfterSwimQuestion().getClickAnswer().getBoy().getEventName(), TYPE_CLICK_ANSWER, null);
        }
    }

    public void showLockedSwimBubble() {
        // Fixed bubble with no voice, gone after 8 seconds, type 1; showing it runs the
        // clicklockedswim side effect in showBubble.
        BubbleSelectedBean bubble = new BubbleSelectedBean("升级到3级我就会游泳了，快喂喂我吧~", false, 0, 8, "clicklockedswim", TYPE_LOCKED_SWIM, null);
        showBubble(bubble);
    }

    public void loadFishClickBubbles() {
        if (config == null) {
            config = ObjectCache.get("bubbleConfig", DTOBubbleCfg.class);
        }
        // Guards against a null queue before it is read.
        if (bubbleQueue == null) {
            bubbleQueue = new ArrayList<>();
        }
        // The queue is rebuilt only when it is empty or before any weather-voice list has been
        // seen. Once built, a newer config from fetchConfig does not reach this rotation.
        if (bubbleQueue.size() == 0 || weatherVoiceCount == -1) {
            if (!DTOBaseModel.isValidate(config) || !DTOBaseModel.isValidate(config.getFishClick())) {
                return;
            }
            bubbleQueue.clear();
            if (DTOBaseModel.isValidate(config.getFishClick().getWeatherVoice()) && CollectionUtils.isNotEmpty(config.getFishClick().getWeatherVoice().getList()) && config.getFishClick().getWeatherVoice().getList().size() > 0) {
                List<DTOBubbleCfg.DTOBubbleListBean> weatherVoiceList = config.getFishClick().getWeatherVoice().getList();
                for (int i = 0; i < weatherVoiceList.size(); i++) {
                    DTOBubbleCfg.DTOBubbleListBean item = weatherVoiceList.get(i);
                    bubbleQueue.add(new BubbleSelectedBean(item.getText(), item.isShowVoice(), item.getVoiceSecond(), config.getFishClick().getWeatherVoice().getDisappearAfter(), config.getFishClick().getWeatherVoice().getEventName(), TYPE_FISH_CLICK, null));
                }
                // Marks the boundary: indices below this value are weather-voice entries.
                weatherVoiceCount = weatherVoiceList.size();
            }
            if (DTOBaseModel.isValidate(config.getFishClick().getRandom()) && CollectionUtils.isNotEmpty(config.getFishClick().getRandom().getList()) && config.getFishClick().getRandom().getList().size() > 0) {
                List<DTOBubbleCfg.DTOBubbleListBean> randomVoiceList = config.getFishClick().getRandom().getList();
                for (int i = 0; i < randomVoiceList.size(); i++) {
                    DTOBubbleCfg.DTOBubbleListBean item = randomVoiceList.get(i);
                    bubbleQueue.add(new BubbleSelectedBean(item.getText(), item.isShowVoice(), item.getVoiceSecond(), config.getFishClick().getRandom().getDisappearAfter(), config.getFishClick().getRandom().getEventName(), TYPE_FISH_CLICK, null));
                }
            }
        }
        // Nothing is shown unless a weather-voice list has set weatherVoiceCount, even if random
        // entries were queued.
        if (bubbleQueue.size() <= 0 || weatherVoiceCount == -1) {
            return;
        }
        // 取数
        int index = rotateIndex % bubbleQueue.size();
        // Within the limit, weather entries are shown in turn and refresh the stored launch time;
        // past it, they are jumped over. Example with 2 weather and 3 random entries: rotateIndex
        // 1 gives index 1, a weather entry. rotateIndex becomes 3, so index 3, the first random
        // entry, is shown, and rotateIndex then moves to 4.
        if (canShowFishBubble()) {
            showBubble(bubbleQueue.get(index));
            // 记录天气语音气泡展示时间
            if (index < weatherVoiceCount) {
                PrefsManager.getInstance().saveLong(LAUNCH_BUBBLE_TIME_KEY, System.currentTimeMillis());
            }
        } else {
            // 跳过天气语音气泡
            if (index < weatherVoiceCount) {
                rotateIndex += weatherVoiceCount;
                index = rotateIndex % bubbleQueue.size();
            }
            showBubble(bubbleQueue.get(index));
        }
        // Advances even when showBubble dropped the bubble by priority.
        rotateIndex++;
    }

    /**
     * Fixed onboarding bubbles: 0 is the first guide (4 s), 1 is weather with 8 s of voice (8 s),
     * and 2 is the feed guide (8 s); other values do nothing. When the weather bubble is dismissed
     * or times out it leads to case 2, and showing case 2 tells the listener the new-user guide is
     * done.
     */
    public void showGuideBubble(int type) {
        switch (type) {
            case 0:
                BubbleSelectedBean bubbleSelectedBean = new BubbleSelectedBean("我刚研究了近期的天气，一起看看吧~", false, 0, 4, "firstguide", TYPE_FIRST_GUIDE, null);
                showBubble(bubbleSelectedBean);
                break;
            case 1:
                bubbleSelectedBean = new BubbleSelectedBean("技多不压身，听我说天气", true, 8, 8, "firstweather", TYPE_FIRST_WEATHER, null);
                showBubble(bubbleSelectedBean);
                break;
            case 2:
                bubbleSelectedBean = new BubbleSelectedBean("我吃的越多，会的越多哦~", false, 0, 8, "firstguidefeed", TYPE_FIRST_GUIDE_FEED, null);
                showBubble(bubbleSelectedBean);
                break;
        }
    }

    /**
     * Random section with type 11, the largest number. It is dropped while a bubble of any smaller
     * type is on screen.
     */
    public void loadRandomBubble() {
        if (config == null) {
            config = ObjectCache.get("bubbleConfig", DTOBubbleCfg.class);
        }
        if (!DTOBaseModel.isValidate(config) || !DTOBaseModel.isValidate(config.getRandom()) || !CollectionUtils.isNotEmpty(config.getRandom().getList()) || config.getRandom().getList().size() <= 0) {
            return;
        }
        enqueueFromList(config.getRandom().getList(), config.getRandom().getDisappearAfter(), config.getRandom().getEventName(), TYPE_RANDOM, null);
    }

    /**
     * 从列表中随机选取一条气泡展示
     *
     * @param list              DTOBubbleListBean
     * @param disappearAfter    消失时间（秒）
     * @param eventName         事件名
     * @param bubbleCurrentType 气泡类型
     * @param answerList        回答选项
     */
    public void enqueueFromList(List<DTOBubbleCfg.DTOBubbleListBean> list, int disappearAfter, String eventName, int bubbleCurrentType, DTOBubbleCfg.DTOAnswerBean answerList) {
        if (!CollectionUtils.isNotEmpty(list) || list.size() == 0) {
            return;
        }
        DTOBubbleCfg.DTOBubbleListBean item = list.get(new Random().nextInt(list.size()));
        if (item == null) {
            return;
        }
        BubbleSelectedBean bubble = new BubbleSelectedBean(item.getText(), item.isShowVoice(), item.getVoiceSecond(), disappearAfter, eventName, bubbleCurrentType, answerList);
        showBubble(bubble);
    }

    public void fetchConfig() {
        // The request runs on the IO scheduler and the callbacks run on the main thread, so config
        // is replaced on the same thread that handles the bubble timer.
        ApiClient.create(KaixinRequestApi.class).getFishBubbleConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOBubbleCfg>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        // A 401 code signs the user out and shows the expired-login toast; other
                        // failures toast the server message. Either way, the old config stays.
                        if (code == 401L) {
                            UserManager.getInstance().signOut();
                            ToastUtils.show(R.string.toast_login_wxpire);
                        } else {
                            ToastUtils.show(msg);
                        }
                    }

                    @Override
                    public void onNext(DTOBubbleCfg dtoBubbleCfg) {
                        // Invalid payloads are ignored; valid ones are cached for later launches
                        // and used at once.
                        if (DTOBaseModel.isValidate(dtoBubbleCfg)) {
                            // 保存配置
                            ObjectCache.put("bubbleConfig", dtoBubbleCfg);
                            config = dtoBubbleCfg;
                        }
                    }
                });
    }

    public BubbleSelectedBean getCurrentBubble() {
        return currentBubble;
    }

    /**
     * Timer path: clears the bubble, then runs the same weather and first-screen follow-ups as
     * dismissCurrent but without the voice finish report. It runs whether or not paused is set.
     */
    public void handleBubbleMessage(Message msg) {
        if (msg != null && msg.what == MSG_BUBBLE_DISAPPEAR) {
            int bubbleType = msg.arg1;
            currentBubble = null;
            notifyBubbleChanged(currentBubble);
            switch (bubbleType) {
                case TYPE_FIRST_WEATHER:
                    showGuideBubble(2);
                    break;
                case TYPE_FIRST_SCREEN:
                    handler.postDelayed(() -> EventDispatcher.getInstance().post(new FishEvents.FirstScreenBubbleDismissedEvent()), 1000);
                    break;

            }
        }
    }

    /**
     * Passing null tells the listener that no bubble is shown.
     */
    public void notifyBubbleChanged(BubbleSelectedBean currentBubble) {
        if (listener == null) {
            return;
        }
        listener.onBubbleItemChanged(currentBubble);
    }

    /**
     * Receiver registered through setListener; the service calls it for bubble, voice and guide
     * changes.
     */
    public interface IFishBubbleListener {
        /**
         * 气泡项状态改变时调用
         */
        void onBubbleItemChanged(BubbleSelectedBean currentBubble);

        /**
         * 当气泡语音播放状态变化时调用
         */
        void onBubbleVoicePlayingStatusChange();

        /**
         * Called when the firstguidefeed bubble is shown.
         */
        void onNewUserGuideComplete();
    }

    /**
     * 启动气泡今天是否还可展示
     *
     * @return 未超过每天展示次数时为 true
     */
    public boolean shouldShowLaunchBubble() {
        // 气泡的展示次数
        if (showTimesPerDay == 0) {
            // A limit of 0, set from config by onAppLaunch, turns launch bubbles off.
            return false;
        }
        long lastTime = PrefsManager.getInstance().getLong(LAUNCH_BUBBLE_TIME_KEY, 0);
        // No stored time yet means nothing was shown, so the check passes.
        if (lastTime == 0) {
            return true;
        }
        int count = PrefsManager.getInstance().getInt(LAUNCH_BUBBLE_SHOW_COUNT_KEY, 0);
        // Example with the default limit 2: a stored count of 2 in the same window returns false.
        // In a new window the count goes back to 1 and the call passes. The stored time is not
        // updated here, so each call repeats that reset until onAppLaunch or a weather bubble
        // saves a new time.
        if (DateUtils.isSameWindow(lastTime, System.currentTimeMillis())) {
            return count < showTimesPerDay;
        } else {
            PrefsManager.getInstance().saveInt(LAUNCH_BUBBLE_SHOW_COUNT_KEY, 1);
            return true;
        }
    }

    /**
     * Sets the shared count to 0, so both launch and fish-click checks pass for the rest of the
     * window, provided showTimesPerDay is above 0.
     */
    public void resetLaunchCount() {
        PrefsManager.getInstance().saveInt(LAUNCH_BUBBLE_SHOW_COUNT_KEY, 0);
    }

    /**
     * Same shape as shouldShowLaunchBubble but with a fixed limit of 50 on the shared count, so
     * launch counting also uses up the fish-click allowance.
     */
    public boolean canShowFishBubble() {
        long lastTime = PrefsManager.getInstance().getLong(LAUNCH_BUBBLE_TIME_KEY, 0);
        if (lastTime == 0) {
            return true;
        }
        int count = PrefsManager.getInstance().getInt(LAUNCH_BUBBLE_SHOW_COUNT_KEY, 0);
        if (DateUtils.isSameWindow(lastTime, System.currentTimeMillis())) {
            return count < 50;
        } else {
            PrefsManager.getInstance().saveInt(LAUNCH_BUBBLE_SHOW_COUNT_KEY, 1);
            return true;
        }
    }

    public void notifyVoiceStatusChange() {
        if (listener == null) {
            return;
        }
        listener.onBubbleVoicePlayingStatusChange();
    }

    /**
     * Builds one statistics event with fixed module, page and position. At the call sites here the
     * action is show, finish or click, and the style is sound, words or button.
     */
    public void reportBubbleEvent(String eventType, String type, String bubbleEvent, String text) {
        StatisticsEvent clickEvent = new StatisticsEvent()
                .setAction(eventType)
                .setModule("fishmodule")
                .setPage("homepage")
                .setPosition("bubble")
                .setStyle(type)
                .setEventName(bubbleEvent)
                .setContent(text);
        StatisticsService.report(clickEvent);
    }

    /**
     * Restarts the full disappear timer for the current bubble, so a paused bubble still times out
     * after its configured seconds.
     */
    public void pause() {
        paused = true;
        // 更新消失定时器
        if (currentBubble != null) {
            scheduleDisappear(currentBubble.getDisappearAfter(), currentBubble.getBubbleType());
        }
    }

    public void setListener(IFishBubbleListener listener) {
        this.listener = listener;
    }

    public void resume() {
        paused = false;
        notifyVoiceStatusChange();
        // Cancelling the timer leaves the current bubble on screen until dismissCurrent runs.
        handler.removeMessages(MSG_BUBBLE_DISAPPEAR);
        // A count of 99 is over 50, so within the same window canShowFishBubble returns false.
        // shouldShowLaunchBubble also returns false whenever the limit is 99 or less.
        PrefsManager.getInstance().saveInt(LAUNCH_BUBBLE_SHOW_COUNT_KEY, 99);
        if (currentBubble != null && currentBubble.isShowVoice()) {
            // 上报语音点击
            reportBubbleEvent("click", "sound", currentBubble.getEventName(), currentBubble.getText());
        }
    }

    /**
     * Bound to the main looper, so disappear messages and the delayed first-screen events run on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            handleBubbleMessage(msg);
        }
    };

}
