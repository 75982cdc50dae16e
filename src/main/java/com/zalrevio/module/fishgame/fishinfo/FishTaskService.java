/*
 * Runs a fish-game task and hands out its reward, and is used as one shared instance from
 * getInstance. startTask stores the task and the reward mode, then takes one of two paths by task
 * serial number. Serial 14 calls the task-complete API at once. Serial 15 opens the task link and
 * waits for reward-video callbacks; completion is requested only after the video both starts and
 * completes. On either path, a successful response goes through dispatchReward to handleReward,
 * 200 ms later. handleReward either passes the reward to the registered listener or refreshes fish
 * data, then reports the task by the stored reward mode.
 */
package com.zalrevio.module.fishgame.fishinfo;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.android2345.core.framework.DTOBaseModel;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudRewardVideo;
import com.zalbevan.protocol.sdk.rewardvideo.RewardVideoLoadListener;
import com.zalrevio.R;
import com.zalrevio.data.remote.ApiClient;
import com.zalrevio.data.remote.KaixinRequestApi;
import com.zalrevio.module.coinservice.task.BaseTQTask;
import com.zalrevio.module.coinservice.task.DTOTQTaskReward;
import com.zalrevio.module.coinservice.task.DTOTQTaskRewardListBean;
import com.zalrevio.module.fishgame.data.DTOTaskInfo;
import com.zalrevio.module.user.UserManager;
import com.weatherapm.android.ActivityProvider;
import com.android2345.core.http.BaseObserver;
import com.android2345.core.utils.ToastUtils;
import com.android2345.core.utils.Trace;
import com.weatherapm.android.CollectionUtils;
import com.weatherapm.android.RewardVideoHelper;
import com.weatherapm.android.TaskReporter;
import com.weatherapm.android.UrlOpener;
import com.weatherapm.android.UrlParams;

import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FishTaskService {
    public final static int MODE_TASK_FINISH = 0;//只完成任务
    public final static int MODE_REWARD_VIDEO = 1;//完成任务加视频

    private static FishTaskService instance;

    /**
     * Receives the reward hand-off; while it is null, rewards only trigger a fish-data refresh.
     */
    private IFishRewardListener rewardListener;//奖励给到外部监听者，
    private ServiceHandler handler;

    private DTOTaskInfo taskInfo;
    /**
     * -1 matches neither MODE_TASK_FINISH nor MODE_REWARD_VIDEO, so handleReward reports nothing
     * until startTask sets a mode.
     */
    private int rewardType = -1;//任务奖励模式，默认是未定义state
    /**
     * Set to true by startTask for serial 15 and cleared when a reward ends in a plain fish-data
     * refresh; outside code can read it or reset it.
     */
    private boolean rewardPending = false;//奖励是否待处理

    /**
     * The two video flags are reset in openTaskLink and set by the video listener; onClose needs
     * both to be true before it completes the task.
     */
    private boolean videoStarted;
    private boolean videoCompleted;

    private FishTaskService () {
        handler = new ServiceHandler(this);
    }

    public static FishTaskService getInstance() {
        if (instance == null) {
            synchronized (FishTaskService.class) {
                if (instance == null) instance = new FishTaskService();
            }
        }
        return instance;
    }

    /**
     * 外部传入任务信息和完成任务的方式，并启动任务
     */
    public void startTask(DTOTaskInfo model, int type){
        if (!DTOBaseModel.isValidate(model)) return;
        taskInfo = model;
        rewardType = type;
        // Any serial other than 14 or 15 still overwrites taskInfo and rewardType but starts
        // nothing.
        if (taskInfo.getTaskSn() == 14){
            //完成任务
            completeTaskFor(taskInfo);

        }else if (taskInfo.getTaskSn() == 15){
            //完成任务加视频
            openTaskLink(taskInfo);
            // Marked pending only after the link is opened, since the reward arrives later through
            // the video callbacks.
            rewardPending = true;
        }
    }

    /**
     * 是否有待处理的任务奖励
     */
    public boolean isRewardPending(){
        return rewardPending;
    }

    private void completeTaskFor(DTOTaskInfo taskInfo){
        if (!DTOBaseModel.isValidate(taskInfo)) return;
        int taskId = taskInfo.getTaskId();
        int taskSn = taskInfo.getTaskSn();
        // The same task key is built in completeCurrentTask, with the two trailing arguments fixed
        // at 0 and 0L.
        String taskKey = BaseTQTask.buildTaskParams(taskSn, taskId, 0, 0L);
        ApiClient.create(KaixinRequestApi.class)
                .completeTQTask(taskKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOTQTaskReward>(){

                    @Override
                    public void onFailure(long errorCode, String message) {
                        Trace.log("task finish error:" + errorCode + ",message:" + message);
                        // A 401 code signs the user out and shows the expired-login toast; other
                        // errors show the server message. Both branches then refresh fish data.
                        if (errorCode == 401){
                            UserManager.getInstance().signOut();
                            ToastUtils.show(R.string.toast_login_wxpire);
                        }else {
                            ToastUtils.show(message);
                        }
                        FishInfoService.getInstance().fetchFishInfo();
                    }

                    @Override
                    public void onNext(  DTOTQTaskReward model) {
                       // The reward is handled 200 ms after the response, not inside onNext.
                       handler.postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               dispatchReward(FishTaskService.this, model);
                           }
                       }, 200);
                    }
                });
    }

    /**
     * 看视频加任务完成
     */
    private void completeCurrentTask(){
        // Works on the stored taskInfo field, the one that startTask saved before opening the
        // link, rather than on a parameter.
        if (!DTOBaseModel.isValidate(taskInfo)) return;
        int taskId = taskInfo.getTaskId();
        int taskSn = taskInfo.getTaskSn();
        String taskKey = BaseTQTask.buildTaskParams(taskSn, taskId, 0, 0L);
        ApiClient.create(KaixinRequestApi.class)
                .completeTQTask(taskKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOTQTaskReward>(){

                    @Override
                    public void onFailure(long errorCode, String message) {
                        if (errorCode == 401){
                            UserManager.getInstance().signOut();
                            ToastUtils.show(R.string.toast_login_wxpire);
                        }else {
                            ToastUtils.show(message);
                        }
                        FishInfoService.getInstance().fetchFishInfo();
                    }

                    @Override
                    public void onNext(  DTOTQTaskReward model) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dispatchReward(FishTaskService.this, model);
                            }
                        }, 200);
                    }
                });
    }

    /**
     * 打开任务链接页面，并监听激励视频回调
     */
    private void openTaskLink(DTOTaskInfo taskInfo) {
        if (DTOBaseModel.isValidate(taskInfo)) {
            // Clears the flags from any earlier video so that only callbacks from this run can
            // unlock completion.
            videoStarted = false;
            videoCompleted = false;
            // The listener stays registered until onClose, onError or onSkipVideo removes it.
            RewardVideoHelper.addListener(rewardVideoListener);
            UrlOpener.open(ActivityProvider.getCurrentActivity(), false, UrlParams.create().putString("URL", taskInfo.getLink()));
        }
    }

    public static class ServiceHandler extends Handler{
        private WeakReference<FishTaskService> serviceRef;

        public ServiceHandler(FishTaskService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 激励视频的回调
     */
    private RewardVideoLoadListener rewardVideoListener = new RewardVideoLoadListener() {
        private final String tag = "CloudRewardVideo";

        @Override
        public void onClick() {
            Trace.i(tag, "onClick");
        }

        @Override
        public void onClose() {
            Trace.i(tag, "onClose");
            // Example: start, then complete, then close leads to completion. A close with no
            // completion, such as one without onVideoCompleted, only removes the listener.
            if (videoStarted && videoCompleted) {
                // Posting queues the completion request to run after this callback returns,
                // instead of calling it inside the video SDK callback.
                new Handler().post(() -> completeCurrentTask());
            }
            RewardVideoHelper.removeListener(rewardVideoListener);
        }

        @Override
        public void onError(CloudError error) {
            if (error == null) {
                Trace.e(tag, "onError");
            } else {
                String errorLog = "onError code:%s msg:%s";
                errorLog = String.format(errorLog, error.getCode(), error.getMessage());
                Trace.e(tag, errorLog);
            }
            RewardVideoHelper.removeListener(rewardVideoListener);
        }

        @Override
        public void onReward() {
            Trace.i(tag, "onReward");
        }


        @Override
        public void onSkipVideo() {
            Trace.i(tag, "onSkipVideo");
            RewardVideoHelper.removeListener(rewardVideoListener);
        }

        @Override
        public void onSuccess(CloudRewardVideo video) {
            Trace.i(tag, "onSuccess");
        }

        @Override
        public void onVideoCompleted() {
            Trace.i(tag, "onVideoCompleted");
            // Reports the reward video as soon as playback completes, apart from any report made
            // later in handleReward.
            videoCompleted = true;
            TaskReporter.reportRewardVideo();
        }

        @Override
        public void onVideoError(CloudError error) {
            if (error == null) {
                Trace.e(tag, "onVideoError");
            } else {
                String errorLog = "onVideoError code:%s msg:%s";
                errorLog = String.format(errorLog, error.getCode(), error.getMessage());
                Trace.e(tag, errorLog);
            }
        }

        @Override
        public void onVideoStart() {
            Trace.i(tag, "onVideoStart");
            videoStarted = true;
        }
    };



    /**
     * 把奖励回传到界面上
     */
    public void dispatchFishRewardUp(){
        // With no listener, the reward is treated as handled and pending is cleared. With a
        // listener, pending stays set, and clearing it is left to whoever calls setRewardPending.
        if (rewardListener == null){//没有监听时刷新鱼缸数据
            rewardPending = false;
            FishInfoService.getInstance().fetchFishInfo();
        }else {
            rewardListener.onFishRewardUp();
        }
    }

    /**
     * 处理任务领取的结果
     */
    public static void dispatchReward(FishTaskService service, DTOTQTaskReward model) {
        service.handleReward( model);
    }



    /**
     * 有奖励模式为3的奖励时回传界面，否则刷新鱼缸数据，最后上报任务
     */
    private void handleReward(DTOTQTaskReward reward){
        if (!DTOBaseModel.isValidate(reward)) return;
        List<DTOTQTaskRewardListBean> rewards = reward.getRewardList();
        // A null or empty reward list means nothing to hand over, so the fish data is refreshed
        // and pending is cleared.
        if (!CollectionUtils.isNotEmpty(rewards) || rewards.size() <= 0){//没有奖励记录，更新一下UI
            rewardPending = false;
            FishInfoService.getInstance().fetchFishInfo();
        }
        else if (hasVideoReward(rewards)){
            dispatchFishRewardUp();
        }else {
            rewardPending = false;
            FishInfoService.getInstance().fetchFishInfo();
        }
        // The report depends on the type given to startTask, not on the serial. For example,
        // serial 15 with MODE_REWARD_VIDEO reports a reward video, and MODE_TASK_FINISH reports
        // "finish" with the task id.
        if (rewardType == MODE_TASK_FINISH){
            TaskReporter.reportTask("finish", taskInfo.getTaskId());
        }else if (rewardType == MODE_REWARD_VIDEO){
            TaskReporter.reportRewardVideo();
        }
    }

    /**
     * 判断是否有奖励模式为3的奖励
     */
    private boolean hasVideoReward(List<DTOTQTaskRewardListBean> rewards) {
        // Stops at the first item whose mode is 3; an item of any other mode is skipped.
        for (DTOTQTaskRewardListBean bean : rewards){
            if (bean.getRewardMode() == 3){
                return true;
            }
        }
        return false;
    }


    public void setRewardListener(IFishRewardListener fishRewardListener){
        rewardListener = fishRewardListener;
    }
    public void setRewardPending(boolean pending){
        rewardPending = pending;
    }

    public interface IFishRewardListener{
        void onFishRewardUp();
    }
}
