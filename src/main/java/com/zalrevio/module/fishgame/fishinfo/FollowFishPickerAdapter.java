/*
 * A RecyclerView adapter for picking up to three follower fish from a list. Each row shows the
 * fish image and its experience as "+n", and its background is marked selected when the fish's
 * follower flag is set. At construction, the fish already flagged as followers fill selectedFish.
 * A tap toggles the flag and keeps selectedFish matching it, rebinds the row and notifies the
 * optional listener. getSelectedFish returns that live list.
 */
package com.zalrevio.module.fishgame.fishinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android2345.core.cache.ImageService;
import com.zalrevio.R;
import com.zalrevio.module.fishgame.data.DTOFollowFishBean;
import com.weatherapm.android.CollectionUtils;
import com.android2345.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowFishPickerAdapter extends RecyclerView.Adapter<FollowFishPickerAdapter.PickerViewHolder> {


    private List<DTOFollowFishBean> fishList;//数据信息
    /**
     * Holds the beans whose follower flag is true; onItemClicked refuses to add a fourth.
     */
    private List<DTOFollowFishBean> selectedFish = new ArrayList<>();//选中的鱼
    private OnFishItemClickListener itemClickListener;//item的监听器

    public FollowFishPickerAdapter(List<DTOFollowFishBean> list) {
        fishList = list;
        // Seeds the selection from the incoming data so that the three-fish limit counts fish
        // chosen earlier.
        initSelected();//初始化已经选中的
    }

    private void onItemClicked(DTOFollowFishBean bean, int pos, View layout) {
        // A selected fish can always be deselected. An unselected fish is added only while fewer
        // than 3 are chosen: with 3 chosen, a fourth tap shows a toast and changes nothing.
        if (bean.isFollower()){
            bean.setFollower(false);
            selectedFish.remove(bean);
        }else if (selectedFish.size() >= 3){
            ToastUtils.show("最多只能选3条鱼哦～");
        }else {
            bean.setFollower(true);
            // The contains check keeps a bean from being listed twice if its flag and the list
            // ever disagree.
            if (!selectedFish.contains(bean)){
                selectedFish.add(bean);
            }
        }
        // Rebinds the tapped row so that its background matches the new follower flag.
        notifyItemChanged(pos);
        if (itemClickListener != null){
            // Fires on every tap, including a refused fourth pick, so the listener must check
            // bean.isFollower() itself.
            itemClickListener.onSelected(bean, pos);
        }
    }

    public List<DTOFollowFishBean> getSelectedFish(){
        return selectedFish;
    }

    public interface OnFishItemClickListener{
        void onSelected(DTOFollowFishBean bean, int pos);
    }

    public class PickerViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout bgLayout;
        private ImageView colorImage;
        private TextView countText;

        public PickerViewHolder(  View view) {
            super(view);
            bgLayout = view.findViewById(R.id.mItemFollowFishBg);
            colorImage = view.findViewById(R.id.mColorPickerItem);
            countText = view.findViewById(R.id.tv_heart_count);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull   PickerViewHolder holder, int position) {
        // Null entries are left unbound and get no click handler.
        final DTOFollowFishBean bean =  fishList.get(position);
        if (bean == null) return;
        ImageService.loadImage(holder.colorImage, bean.getImage());
        holder.countText.setText("+"+bean.getExp());
        if (bean.isFollower()){
            holder.bgLayout.setSelected(true);
        }else {
            holder.bgLayout.setSelected(false);
        }
        // The position captured here is the one passed to notifyItemChanged and to the listener
        // when the row is tapped.
        holder.bgLayout.setOnClickListener(view -> onItemClicked(bean, position, view));
    }

    public void setOnFishItemClickListener(OnFishItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public @NonNull   PickerViewHolder onCreateViewHolder(@NonNull   ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fishgame_color_picker, parent, false);
        return new PickerViewHolder(view);
    }

    public void initSelected() {
        if (CollectionUtils.isNotEmpty(fishList)) {
            for (int i = 0; i < fishList.size(); i++) {
                DTOFollowFishBean bean = fishList.get(i);
                if (bean != null && bean.isFollower()){
                    selectedFish.add(bean);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        return CollectionUtils.isNotEmpty(fishList) ? fishList.size() : 0;
    }
}
