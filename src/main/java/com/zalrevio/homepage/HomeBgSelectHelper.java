/*
 * Shows a full-width dialog anchored at the bottom that lists home background pictures, then
 * applies the user's choice. A chosen picture comes either from a file already in homeBgDir or
 * from a fresh download. The selection is persisted in shared preferences under selectedBgSpKey.
 * The activity and listener are kept in static fields, so each call that passes the early checks
 * replaces those from the previous call. A choice is persisted and sent to the listener only when
 * a listener is set, and the default picture is sent as an empty path. Statistics events are sent
 * on show, on each switch click and on dismiss.
 */
package com.zalrevio.homepage;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.utils.BrandUtil;
import com.android2345.core.utils.DeviceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalrevio.R;
import com.zalrevio.data.remote.DTOHomeBgPicList.DTOHomeBgBean;
import com.zalrevio.homepage.adapter.SelectHomeBgPicAdapter;
import com.android2345.core.framework.AppContext;
import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;
import com.android2345.core.utils.Trace;
import com.android2345.core.utils.ViewUtils;
import com.weatherapm.android.SpObjectUtil;
import com.weatherapm.android.DirectoryUtil;
import com.weatherapm.android.CollectionUtils;
import com.zalrevio.utils.FileUtil;
import com.weatherapm.android.NavigationBarUtil;
import com.zalrevio.utils.StatusBarUtils;
import com.weatherapm.android.StorageUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class HomeBgSelectHelper {

    /**
     * Each downloaded picture is stored here under its bean's file name. The click lookup, the
     * save step and getSelectedBgPath all build the same path from that name.
     */
    public static final String homeBgDir =
            StorageUtil.getBaseDirPath() + File.separator + "homeBgPic";
    public static final String selectedBgSpKey = "sp_selected_home_bg_data";
    /**
     * A weak reference, so this static field does not keep the activity alive. It is read again
     * later in the show listener and while building the views.
     */
    private static WeakReference<FragmentActivity> activityRef;
    /**
     * Overwritten by each accepted showSelectDialog call. When it is null, clicks and downloads
     * skip persisting the selection.
     */
    private static HomeBgPicDownloadListener downloadListener;


    public interface HomeBgPicDownloadListener {

        void onLoadSuccess(String path);
    }

    public static void showSelectDialog(FragmentActivity activity,
            List<DTOHomeBgBean> bgBeanList,
            HomeBgPicDownloadListener listener) {
        try {
            // Returns before any static state is replaced if the activity is gone or
            // CollectionUtils does not report the list as non-empty.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()
                    || !CollectionUtils.isNotEmpty(bgBeanList)) {
                return;
            }
            activityRef = new WeakReference<>(activity);
            downloadListener = listener;
            final AlertDialog dialog = new AlertDialog.Builder(activityRef.get()).create();
            if (null == dialog) {
                return;
            }
            // On show, the navigation bar is tinted only for brands that need it and only when a
            // bar exists. The show event is then reported.
            dialog.setOnShowListener(iDialog -> {
                if (BrandUtil.isNavBarAdaptBrand() && NavigationBarUtil.hasNavigationBar(activityRef.get())) {
                    NavigationBarUtil.setNavigationBarColor(dialog, -1);
                }
                StatisticsService.report(new StatisticsEvent()
                        .setAction("show")
                        .setModule("selectBackground")
                        .setPage("homePage"));
            });
            // On dismiss, the persisted selection is read and its id is reported as the close
            // event. Nothing is reported if no valid selection has ever been saved.
            dialog.setOnDismissListener(dialogInterface -> {
                DTOHomeBgBean dtoHomeBgBean =
                        SpObjectUtil.getObject(selectedBgSpKey, DTOHomeBgBean.class);
                if (!DTOBaseModel.isValidate(dtoHomeBgBean)) {
                    return;
                }
                reportClose(dtoHomeBgBean.getId());
            });
            dialog.setCanceledOnTouchOutside(true);
            // A ColorDrawable built with no color is transparent, so the dialog's default
            // background frame disappears.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow == null) {
                return;
            }
            // The dim is removed, the decor view's side padding is set to zero, and the width is
            // set to the screen width, so the panel spans edge to edge at the bottom.
            dialogWindow.setDimAmount(0F);
            if (dialogWindow.getDecorView() != null) {
                dialogWindow.getDecorView().setPadding(0,
                        dialogWindow.getDecorView().getPaddingTop(),
                        0,
                        dialogWindow.getDecorView().getPaddingBottom());
            }
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.DialogAnimation);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.width = DeviceUtil.getScreenWidth(activityRef.get());
                dialogWindow.setAttributes(lp);
            }
            StatusBarUtils.setupWindow(dialogWindow);

            SelectHomeBgPicAdapter selectHomeBgPicAdapter = new SelectHomeBgPicAdapter(
                    activityRef.get());
            // A click has three outcomes: the default picture is applied with an empty path, a
            // picture already on disk is applied with its local path, and any other picture is
            // downloaded first. Unavailable items are ignored and nothing is reported for them.
            selectHomeBgPicAdapter.setOnItemClickListener((view, position, bgBean) -> {
                if (!bgBean.isAvailable()) {
                    return;
                }
                reportSwitch(bgBean.getId());
                if (bgBean.isDefault()) {
                    if (downloadListener != null) {
                        SpObjectUtil.putObject(selectedBgSpKey, bgBean);
                        downloadListener.onLoadSuccess("");
                    }
                    selectHomeBgPicAdapter.refresh();
                } else {
                    // For example, a file name of a.jpg resolves to homeBgDir/a.jpg, which is the
                    // same path getSelectedBgPath builds later.
                    String targetBgPath = homeBgDir + File.separator + bgBean.getFileName();
                    if (FileUtil.exists(targetBgPath)) {
                        if (downloadListener != null) {
                            SpObjectUtil.putObject(selectedBgSpKey, bgBean);
                            downloadListener.onLoadSuccess(targetBgPath);
                        }
                        selectHomeBgPicAdapter.refresh();
                    } else {
                        // The adapter is passed along so that saveDownloadedBg can refresh it
                        // after the copy succeeds.
                        downloadBg(bgBean, selectHomeBgPicAdapter);
                    }
                }
            });
            View contentView = LayoutInflater.from(activityRef.get()).inflate(
                    R.layout.dialog_select_home_bg_pic_layout, null);
            ImageView closeIv = contentView.findViewById(R.id.iv_select_home_bg_close);
            RecyclerView selectHomeBgRv = contentView.findViewById(R.id.rv_select_home_bg);
            selectHomeBgRv.setLayoutManager(
                    new LinearLayoutManager(activityRef.get(), RecyclerView.HORIZONTAL,
                            false));
            closeIv.setOnClickListener(v -> dialog.dismiss());
            selectHomeBgRv.setAdapter(selectHomeBgPicAdapter);
            if (dialog == null || dialog.isShowing() || contentView == null) {
                return;
            }
            // The custom content view is set after show(), replacing the AlertDialog's own layout
            // once its window exists. The list data is supplied last.
            dialog.show();
            ViewUtils.setupContentView(contentView);
            dialog.setContentView(contentView);
            selectHomeBgPicAdapter.setData(bgBeanList);
        } catch (Exception e) {
            // Any exception while building or showing the dialog is only logged and is not passed
            // to the caller.
            Trace.log(e.getMessage());
        }
    }

    /**
     * Entry point for the download callback. It only forwards to saveDownloadedBg.
     */
    public static void onBgDownloaded(File resource, DTOHomeBgBean bgBean,
            SelectHomeBgPicAdapter selectHomeBgPicAdapter) {
        saveDownloadedBg(resource, bgBean, selectHomeBgPicAdapter);
    }

    private static void downloadBg(DTOHomeBgBean bgBean,
            SelectHomeBgPicAdapter selectHomeBgPicAdapter) {
        if (!bgBean.isAvailable()) {
            return;
        }
        // downloadOnly with preload fetches the picture into Glide's cache as a file without a
        // view target. The cached file arrives in onResourceReady.
        Glide.with(AppContext.get()).downloadOnly().load(bgBean.getbPic())
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onResourceReady(File resource, Object model,
                            Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        HomeBgSelectHelper.onBgDownloaded(resource, bgBean, selectHomeBgPicAdapter);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                            Target<File> target, boolean isFirstResource) {
                        // Returning false leaves Glide's normal handling in place. A failed
                        // download is otherwise ignored, so the selection and the adapter stay
                        // unchanged.
                        return false;
                    }
                })
                .preload();
    }

    /**
     * Returns an empty string when nothing valid is saved or the default picture is selected,
     * which matches the empty path sent to the listener for the default. Otherwise the path is
     * built from the file name without checking that the file exists.
     */
    public static String getSelectedBgPath() {
        DTOHomeBgBean dtoHomeBgBean = SpObjectUtil.getObject(selectedBgSpKey, DTOHomeBgBean.class);
        if (!DTOBaseModel.isValidate(dtoHomeBgBean) || dtoHomeBgBean.isDefault()) {
            return "";
        }
        return homeBgDir + File.separator + dtoHomeBgBean.getFileName();
    }

    private static void saveDownloadedBg(File resource, DTOHomeBgBean bgBean,
            SelectHomeBgPicAdapter adapter) {
        // The directory is created and then checked again; if it still does not exist, the method
        // returns silently. The cached file is copied under the bean's file name, so later clicks
        // find it through FileUtil.exists.
        DirectoryUtil.createDirs(homeBgDir);
        if (!DirectoryUtil.exists(homeBgDir)) {
            return;
        }
        File targetBg = new File(homeBgDir, bgBean.getFileName());
        if (FileUtil.copy(resource, targetBg)) {
            // The selection is persisted and announced, and the adapter refreshed, only after a
            // successful copy and only when a listener is set.
            if (downloadListener != null) {
                SpObjectUtil.putObject(selectedBgSpKey, bgBean);
                downloadListener.onLoadSuccess(targetBg.getPath());
                adapter.refresh();
            }
        }
    }

    /**
     * The close and switch events share module and page but differ in action and event name. The
     * picture id is placed in extra as a decimal string.
     */
    private static void reportClose(long id) {
        StatisticsService.report(new StatisticsEvent()
                .setAction("close")
                .setModule("selectBackground")
                .setPage("homePage")
                .setEventName("setBackground")
                .setExtra(String.valueOf(id)));
    }

    private static void reportSwitch(long id) {
        StatisticsService.report(new StatisticsEvent()
                .setAction("click")
                .setModule("selectBackground")
                .setPage("homePage")
                .setEventName("switchBackground")
                .setExtra(String.valueOf(id)));
    }
}
