/*
 * Keeps one shared list of fish-game tasks fetched from the API, tells registered screens whether
 * the fetch worked, and runs a task when the user taps its position. fetchTasks fills taskList and
 * a separate copy, taskCache, tracks each valid task as shown, notifies observers and stores the
 * fetch time that isFeedTimeReached reads. doTask looks the task up by position, completes task sn
 * 14 at once or opens a reward video for sn 15, then drops it from taskList. The video path
 * finishes later from taskCache, since taskList no longer holds the task by then. Network results
 * arrive on the main thread, and a 401 signs the user out.
 */
package com.zalrevio.module.fishgame.task;

import android.os.Handler;

import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.http.ApiObserver;
import com.android2345.core.repository.prefs.PrefsManager;
import com.android2345.core.utils.CollectionUtils;
import com.android2345.core.utils.LogHelper;
import com.android2345.core.utils.ToastUtil;
import com.zalrevio.AppContextProvider;
import com.zalrevio.R;
import com.zalrevio.module.coinservice.task.BaseTQTask;
import com.zalrevio.module.coinservice.task.DTOTQTaskReward;
import com.zalrevio.module.fishgame.FishTaskTracker;
import com.zalrevio.module.fishgame.data.DTOFishFood;
import com.zalrevio.module.fishgame.data.DTOFishTask;
import com.zalrevio.module.fishgame.fishinfo.FishInfoService;
import com.zalrevio.module.user.UserManager;
import com.zalrevio.utils.MainIntentFactory;
import com.zalrevio.utils.TimeUtils;
import com.we.model.rewardvideo.IRewardVideoListener;
import com.we.model.rewardvideo.RewardVideoModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FishTaskService {

    private static final String SP_KEY_FEED_TIME = "sp_key_feed_time";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile FishTaskService instance;

    /**
     * A plain ArrayList: an observer must not add or remove observers from inside onTaskSuccess or
     * onTaskFail, or the for-each loop notifying them throws ConcurrentModificationException.
     */
    private List<FishTaskObserver> observers = new ArrayList<>();

    /**
     * The list object from the last valid response, shrunk in place by removeTask and clearTasks;
     * null until the first valid fetch.
     */
    private List<DTOFishTask> taskList;

    /**
     * A separate copy of the fetched tasks that removeTask and clearTasks never touch, so
     * completeVideoTask can still find a task after doTask removed it from taskList.
     */
    private List<DTOFishTask> taskCache;

    private FishTaskService(){

    }

    public static FishTaskService getInstance(){
        if (instance == null){
            synchronized (FishTaskService.class){
                if (instance == null){
                    instance = new FishTaskService();
                }
            }
        }
        return instance;
    }

    /**
     * A screen removes its observer when it closes. Adding the same observer twice notifies it
     * twice.
     */
    public void addObserver(FishTaskObserver observer){
        if (observers == null || observer == null){
            return;
        }
        observers.add(observer);
    }

    public void removeObserver(FishTaskObserver observer){
        if (observers != null){
            observers.remove(observer);
        }
    }

    private void notifyTaskSuccess(){
        if (observers == null){
            return;
        }
        for (FishTaskObserver observer : observers){
            if (observer != null){
                observer.onTaskSuccess();
            }
        }
    }

    private void notifyTaskFail(){
        if (observers == null){
            return;
        }

        for (FishTaskObserver observer : observers){
            if (observer != null){
                observer.onTaskFail();
            }
        }
    }

    /**
     * The request runs on the io scheduler and both callbacks run on the main thread, so observers
     * and the lists are touched only there.
     */
    public void fetchTasks(){
        AppContextProvider.getApi().fetchFishTask()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleFood((DTOFishFood) response);
                    }


                    @Override
                    protected void onFailure(long code, String message) {
                        notifyTaskFail();
                        LogHelper.e("fetch fish task error code : " + code + ", message:" + message);

                        // A 401 also signs the user out and shows the login-expired toast, on top
                        // of the fail notice sent above.
                        if (code == 401L) {
                            UserManager.getInstance().signOut();
                            ToastUtil.show(R.string.toast_login_wxpire);
                        }
                    }

                    public void handleFood(DTOFishFood dtoFishFood){
                        if (DTOBaseModel.isValidate(dtoFishFood)){
                            // Holds the response's own list rather than a copy, so later removals
                            // change the list that getTaskList handed out.
                            taskList = dtoFishFood.getTaskList();

                            // Rebuilt on each valid fetch, replacing the old cache; it stays empty
                            // when the response has no tasks.
                            taskCache = new ArrayList<>();
                            if (CollectionUtils.isNotEmpty(dtoFishFood.getTaskList())){
                                taskCache.addAll(dtoFishFood.getTaskList());
                            }

                            if (CollectionUtils.isNotEmpty(taskList)){
                                for (DTOFishTask task : taskList){
                                    if (DTOBaseModel.isValidate(task)){
                                        FishTaskTracker.trackShow(task.getTaskId(), task.getPosition());
                                    }
                                }
                            }
                            notifyTaskSuccess();
                        }else {
                            notifyTaskFail();
                        }

                        // Runs after both the valid and invalid branches, but not from onFailure,
                        // so only an answered request restarts the feed-time gap.
                        saveFeedTime();
                    }
                });
    }

    /**
     * False when no fetch was ever answered (stored 0); otherwise true once TimeUtils.getTimeGap
     * between the saved time and now reaches 5, in that helper's unit.
     */
    public boolean isFeedTimeReached() {
        long lastFeedTime = PrefsManager.getInstance().getLong(SP_KEY_FEED_TIME, 0L);
        if (lastFeedTime == 0) {
            return false;
        }
        return TimeUtils.getTimeGap(lastFeedTime, System.currentTimeMillis()) >= 5;
    }

    private void saveFeedTime(){
        PrefsManager.getInstance().saveLong(SP_KEY_FEED_TIME, System.currentTimeMillis());
    }

    /**
     * The position event is posted before the lookup, so listeners hear every tap even when no
     * task matches and the method returns early.
     */
    public void doTask(int position){
        com.android2345.core.framework.EventDispatcher.getInstance().post(new FishTaskPositionEvent(position));
        DTOFishTask task = findTask(position);
        if (!DTOBaseModel.isValidate(task)){
            return;
        }
        FishTaskTracker.trackClick(task.getTaskId(), position);
        if (task.getTaskSn() == 14){
            completeTask(position, task);
        }else if (task.getTaskSn() == 15){
            startVideoTask(position, task);
        }
        // The task leaves taskList as soon as its request or video starts, before any reply, so a
        // second tap on the same position finds nothing; a sn other than 14 or 15 is removed
        // without being run.
        removeTask(position);
    }

    /**
     * Sends the completion key built from sn and task id; a reply refreshes fish info, while a
     * failure other than 401 is only logged and nothing is refreshed.
     */
    private void completeTask(int position, DTOFishTask task){
        if (!DTOBaseModel.isValidate(task)){
            return;
        }

        int taskId = task.getTaskId();
        String taskKey = BaseTQTask.buildTaskParams(task.getTaskSn(), taskId, 0, 0L);
        AppContextProvider.getApi().completeTQTask(taskKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleReward((DTOTQTaskReward) response);
                    }


                    @Override
                    protected void onFailure(long code, String message) {
                        LogHelper.e("task finish error:" + code + ",message:" + message);

                        if (code == 401L) {
                            UserManager.getInstance().signOut();
                            ToastUtil.show(R.string.toast_login_wxpire);
                        }
                    }

                    public void handleReward(DTOTQTaskReward reward){
                        FishInfoService.getInstance().refreshFishInfo();
                    }
                });
    }


    /**
     * Returns the first task at the given position, or null when the list is null, empty or has no
     * match.
     */
    private DTOFishTask findTask(int position){
        if (CollectionUtils.isNotEmpty(taskList)){
            for (DTOFishTask task : taskList){
                if (task.getPosition() == position){
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as findTask but over taskCache, which still holds tasks already removed from
     * taskList.
     */
    private DTOFishTask findCachedTask(int position){
        if (CollectionUtils.isNotEmpty(taskCache)){
            for (DTOFishTask task : taskCache){
                if (task.getPosition() == position){
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Only one video task is tracked: a new startVideoTask overwrites the position and resets both
     * flags.
     */
    private int pendingPosition;
    private boolean videoStarted;
    private boolean videoFinished;

    /**
     * The listener is registered before the link opens so the player's start, finish and close
     * events reach this service.
     */
    private void startVideoTask(int position, DTOFishTask task){
        if (!DTOBaseModel.isValidate(task)){
            return;
        }

        pendingPosition = position;
        videoStarted = false;
        videoFinished = false;

        RewardVideoModel.registerRewardVideoListener(rewardVideoListener);

        MainIntentFactory.openLink(AppContextProvider.getContext(), task.getLink(), "");
    }


    /**
     * A reward is claimed only when the video both started and finished before closing; a skip or
     * failure unregisters without claiming. Example: start, finish, close claims; start, skip does
     * not.
     */
    private IRewardVideoListener rewardVideoListener = new IRewardVideoListener() {
        @Override
        public void onAdSuccess() {
        }

        @Override
        public void onAdFail() {
            RewardVideoModel.unregisterRewardVideoListener(rewardVideoListener);
            LogHelper.d("video fail");
        }

        @Override
        public void onVideoAdStartPlay() {
            videoStarted = true;
            LogHelper.d("video ad start");
        }

        @Override
        public void onVideoAdFinish() {
            videoFinished = true;
            LogHelper.d("video ad fiish");

        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdClose() {
            if (videoStarted && videoFinished){
                // new Handler() binds to the looper of the thread delivering onAdClose; the post
                // runs completeVideoTask after this callback, including the unregister below, has
                // returned.
                new Handler().post(() -> completeVideoTask());
            }
            RewardVideoModel.unregisterRewardVideoListener(rewardVideoListener);
            LogHelper.d("video ad close");
        }

        @Override
        public void onSkipVideo() {
            RewardVideoModel.unregisterRewardVideoListener(rewardVideoListener);
            LogHelper.d("video ad skip");
        }
    };

    /**
     * Looks the task up in taskCache by the position saved in startVideoTask, because doTask
     * already removed it from taskList.
     */
    private void completeVideoTask(){
        DTOFishTask task = findCachedTask(pendingPosition);
        if (!DTOBaseModel.isValidate(task)){
            return;
        }

        int taskId = task.getTaskId();
        String taskKey = BaseTQTask.buildTaskParams(task.getTaskSn(), taskId, 0, 0L);
        AppContextProvider.getApi().completeTQTask(taskKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleReward((DTOTQTaskReward) response);
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        if (code == 401L) {
                            UserManager.getInstance().signOut();
                            ToastUtil.show(R.string.toast_login_wxpire);
                        }
                        // Any failure refreshes the fish info, so the unfinished task comes back
                        // from the server to be done again.
                        FishInfoService.getInstance().refreshFishInfo();
                    }

                    public void handleReward(DTOTQTaskReward reward){
                        FishInfoService.getInstance().refreshFishInfo();
                    }

                });

    }

    /**
     * Returns the live list, not a copy, and null before the first valid fetch.
     */
    public List<DTOFishTask> getTaskList(){
        return taskList;
    }

    /**
     * Removes every task at the position, not only the first, and goes through the iterator so
     * removal during the walk does not throw.
     */
    public void removeTask(int position){
        if (taskList == null){
            return;
        }
        Iterator<DTOFishTask> iterator = taskList.iterator();
        while (iterator.hasNext()){
            DTOFishTask task = iterator.next();
            if (position == task.getPosition()){
                iterator.remove();
            }
        }
    }

    /**
     * Empties taskList in place, so holders of getTaskList's result see it empty; taskCache is
     * left as it was.
     */
    public void clearTasks(){
        if (taskList != null){
            taskList.clear();
        }
    }


    public void reset(){
        clearTasks();
    }




    public interface FishTaskObserver{
        void onTaskFail();
        void onTaskSuccess();
    }

    /**
     * Carries a task list together with a type code, TYPE_ONE or TYPE_TWO.
     */
    public static class FishTaskListEvent{

        public final static int TYPE_ONE = 1;

        public final static int TYPE_TWO = 2;

        public List<DTOFishTask> tasks;

        public int type;

        public FishTaskListEvent(int type, List<DTOFishTask> tasks){
            this.tasks = tasks;
            this.type = type;
        }
    }

    /**
     * Posted by doTask with the tapped position.
     */
    public static class FishTaskPositionEvent{
        public int position;

        public FishTaskPositionEvent(int position){
            this.position = position;
        }
    }
}
