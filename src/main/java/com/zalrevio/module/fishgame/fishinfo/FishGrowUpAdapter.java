/*
 * Shows a fish's growth stages as a vertical timeline in a RecyclerView, one row per DTOFishStage.
 * The constructor reads the cached fish info from FishInfoService once and derives the level,
 * upgrade experience, highest unlocked level and next stage's level. Nothing in the class updates
 * these fields afterwards, yet every bind depends on them. onBindViewHolder splits rows into
 * unlocked (levels 1 to maxLevel) and locked. It picks colour or grey images, backgrounds and text
 * colours, and fills the connector lines between rows from the experience value.
 */
package com.zalrevio.module.fishgame.fishinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android2345.core.cache.ImageService;
import com.android2345.core.framework.DTOBaseModel;
import com.zalrevio.R;
import com.zalrevio.module.fishgame.data.DTOFishInfo;
import com.zalrevio.module.fishgame.data.DTOFishStage;
import com.zalrevio.module.fishgame.fishview.VerticalProgressBarView;
import com.zalrevio.module.fishgame.fishview.fishenum.FishEnum;
import com.weatherapm.android.CollectionUtils;
import com.weatherapm.android.FishResources;
import com.weatherapm.android.StringUtils;

import java.util.List;

/**
 * 显示成长阶段的列表
 *
 */
public class FishGrowUpAdapter extends RecyclerView.Adapter<FishGrowUpAdapter.ViewHolder> {

    /**
     * Used for inflating rows and resolving colours; stages is read by position on each bind.
     */
    private Context context;
    private List<DTOFishStage> stages;
    private int level;//当前的等级
    private String fishType;//鱼的id
    private int exp;//升级经验值
    private int maxLevel;//当前阶段可升级的最高等级
    private int nextLevel;//下一阶段

    /**
     * If the cached info fails DTOBaseModel.isValidate, the derived fields keep their defaults.
     * maxLevel stays 0, so isLevelUnlocked is false for every level and every row is drawn locked,
     * and fishType stays null when passed to getFishEnum.
     */
    public FishGrowUpAdapter(Context context, List<DTOFishStage> stages) {
        this.context = context;
        this.stages = stages;
        DTOFishInfo cachedFishInfo = FishInfoService.getInstance().getCachedFishInfo();
        if (DTOBaseModel.isValidate(cachedFishInfo)) {
            level = cachedFishInfo.getLevel();
            fishType = cachedFishInfo.getFishType();
            exp = FishInfoService.getInstance().getUpgradeProgress(fishType, cachedFishInfo.getStage(), level);
            maxLevel = FishInfoService.getInstance().getStageLevel(fishType, cachedFishInfo.getStage(), level);
            nextLevel = FishInfoService.getInstance().getNextStageLevel(fishType, cachedFishInfo.getStage(), level);
        }
    }

    /**
     * Resolves a colour resource through the context's resources; called on every bind for the
     * text colours.
     */
    private int resolveColor(int id) {
        return context.getResources().getColor(id);
    }

    /**
     * Unlocked means 1 to maxLevel inclusive: with maxLevel 5, levels 1–5 are unlocked, while 0,
     * negatives and 6 are not. The parameter shadows the field level, which this check does not
     * use.
     */
    private boolean isLevelUnlocked(int level) {
        return level <= maxLevel && level > 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry returns before any view is touched, leaving the holder as it was last
        // bound.
        DTOFishStage info = stages.get(position);
        if (info == null) {
            return;
        }
        // Empty texts are cleared, so a recycled row keeps none of the stage it showed before.
        holder.nameText.setText(StringUtils.isNotEmpty(info.getName()) ? info.getName() : "");
        holder.detailText.setText(StringUtils.isNotEmpty(info.getDescription()) ? info.getDescription() : "");
        // The first row has no line above it and the last row none below, so connectors only join
        // neighbouring rows.
        holder.topLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.bottomLine.setVisibility(position == stages.size() - 1 ? View.GONE : View.VISIBLE);
        // The picture depends on fish type and stage; when no FishEnum is found, the stage image
        // load is skipped in either branch.
        FishEnum fishEnum = FishResources.getInstance().getFishEnum(fishType, info.getStage());
        if (isLevelUnlocked(info.getLevel())) {//解锁
            if (fishEnum != null) {
                ImageService.loadImage(holder.fishImage, fishEnum.getDrawableId());
            }
            // Rows with no positive level or with stage -1 hide the badge (INVISIBLE keeps its
            // space) and request the empty-state picture after the stage image.
            if (info.getLevel() > 0 && info.getStage() != -1) {
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText(("LV" + info.getLevel()));
            } else {
                ImageService.loadImage(holder.fishImage, R.drawable.pop_image_empty_state);
                holder.levelText.setVisibility(View.INVISIBLE);
            }
            //设置经验条
            if (info.getLevel() == maxLevel) {//最后一个进度条
                if (exp >= 50) {
                    holder.bottomLine.setProgress(1);
                } else {
                    holder.bottomLine.setProgress(exp * 1.0F / 50.0F);
                }
            } else {
                holder.bottomLine.setProgress(1);
            }
            holder.topLine.setProgress(1);//上面进度条都已经完全显示
            //设置颜色
            holder.bgView.setBackgroundResource(R.drawable.fish_item_bg);
            holder.nameText.setTextColor(resolveColor(R.color.text_fish_level_color2));
            holder.levelText.setTextColor(resolveColor(R.color.text_fish_level_color2));
            holder.detailText.setTextColor(resolveColor(R.color.text_fish_detail_color2));
            holder.levelText.setBackgroundResource(R.drawable.bg_fish_level);
            holder.levelCircle.setBackgroundResource(R.drawable.bg_fish_level_oval);
        } else {//未解锁
            if (fishEnum != null) {
                ImageService.loadImage(holder.fishImage, fishEnum.getDrawableGrayId());
            }
            // Only the row at nextLevel shows progress on its top line, from the experience beyond
            // 50: exp 80 gives (80-50)/50 = 0.6, and below 50 it stays empty. Other locked rows
            // show empty lines.
            if (info.getLevel() > 0 && info.getLevel() == nextLevel) {
                if (exp >= 50) {
                    holder.topLine.setProgress((exp - 50) * 1.0F / 50.0F);
                } else {
                    holder.topLine.setProgress(0);
                }
            } else {
                holder.topLine.setProgress(0);
            }

            if (info.getLevel() > 0 && info.getStage() != -1) {
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText(("LV" + info.getLevel()));
            } else {
                ImageService.loadImage(holder.fishImage, R.drawable.pop_image_empty_state);
                holder.levelText.setVisibility(View.INVISIBLE);
            }
            // Locked rows never show progress below themselves.
            holder.bottomLine.setProgress(0);
            //设置颜色
            holder.bgView.setBackgroundResource(R.drawable.fish_item_bg_gray);
            holder.nameText.setTextColor(resolveColor(R.color.text_fish_grow_name_color));
            holder.levelText.setTextColor(resolveColor(R.color.text_fish_level_color));
            holder.detailText.setTextColor(resolveColor(R.color.text_fish_detail_color));
            holder.levelText.setBackgroundResource(R.drawable.bg_fish_level_gray);
            holder.levelCircle.setBackgroundResource(R.drawable.bg_fish_level_oval_gray);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fish_grow_up_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty stage list yields no rows, so onBindViewHolder is never reached for it.
        return CollectionUtils.isNotEmpty(stages) ? stages.size() : 0;
    }

    /**
     * Holds the row's views, looked up once by id from fish_grow_up_item so that binding does not
     * repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView levelText;//等级
        public TextView nameText;//名字
        public TextView detailText;//描述
        public View bgView;//背景
        public View levelCircle;//圆圈
        public VerticalProgressBarView topLine;//顶部线条
        /**
         * Connector under the node; on the last unlocked row it shows partial experience,
         * elsewhere it is full or empty.
         */
        public VerticalProgressBarView bottomLine;
        public ImageView fishImage;//鱼的图片

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            levelText = itemView.findViewById(R.id.tv_fish_level);
            nameText = itemView.findViewById(R.id.tv_fish_name);
            detailText = itemView.findViewById(R.id.tv_fish_detail);
            bgView = itemView.findViewById(R.id.bg_view);
            levelCircle = itemView.findViewById(R.id.view_level_circle);
            topLine = itemView.findViewById(R.id.view_level_line_top);
            bottomLine = itemView.findViewById(R.id.view_level_line_bottom);
            fishImage = itemView.findViewById(R.id.iv_fish_img);
        }
    }
}
