/*
 * Shows a list of selectable home background pictures. setData copies entries into the adapter's
 * own list. Each bind loads a rounded, center-cropped thumbnail with Glide and ticks the entry
 * matching the path saved by HomeBgSelectHelper. Taps are forwarded to the registered
 * OnItemClickListener along with the entry. refresh rebinds all rows so the tick follows a changed
 * selection.
 */
package com.zalrevio.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zalrevio.R;
import com.zalrevio.data.remote.DTOHomeBgPicList;
import com.zalrevio.homepage.HomeBgSelectHelper;
import com.android2345.core.utils.DensityUtils;
import com.weatherapm.android.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectHomeBgPicAdapter extends RecyclerView.Adapter<SelectHomeBgPicAdapter.Holder> {
    private OnItemClickListener itemClickListener;
    private Context context;

    /**
     * A 10 dp radius converted to pixels once per adapter, applied by RoundedCorners after the
     * center crop.
     */
    private final int cornerRadius = DensityUtils.dp2px(10.0f);

    public SelectHomeBgPicAdapter(Context context) {
        this.context = context;
    }

    private List<DTOHomeBgPicList.DTOHomeBgBean> bgList = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, int position, DTOHomeBgPicList.DTOHomeBgBean data);
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private ImageView selectedIconView;

        public Holder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_home_bg_icon);
            selectedIconView = itemView.findViewById(R.id.iv_home_bg_selected_icon);
        }
    }

    private void handleItemClick(Holder holder, int position, View view) {
        if(itemClickListener != null) {
            // Reports the row's root view rather than the tapped image, and reads the entry again
            // at the position captured during bind.
            itemClickListener.onItemClick(holder.itemView, position, bgList.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DTOHomeBgPicList.DTOHomeBgBean data = null;
        // Out-of-range indexes, null entries and entries whose isAvailable is false are treated
        // alike: the row is blanked below and cannot be clicked.
        if(position >= 0 && position < bgList.size() && bgList.get(position) != null && bgList.get(position).isAvailable()) {
            data = bgList.get(position);
        }
        if(data != null && context != null) {
            // The default entry loads a bundled drawable instead of getmPic(); the casts to Object
            // let both branches feed the same load call.
            Glide.with(context)
                    .load(data.isDefault() ? (Object) Integer.valueOf(R.drawable.doov2_home_bg_default_mini) : (Object) data.getmPic())
                    .skipMemoryCache(false)
                    .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                    .dontAnimate()
                    .into(holder.iconView);

            String selectedHomeBg = HomeBgSelectHelper.getSelectedBgPath();
            // With a saved selection, the tick goes on the item whose file name ends the saved
            // path. With no saved selection, the default entry is ticked.
            if(StringUtils.isNotEmpty(selectedHomeBg)) {
                // The separator prefix makes the match cover the whole file name. A saved path
                // ending in "/bg/a.jpg" ticks "a.jpg" but not "ba.jpg".
                if(selectedHomeBg.endsWith(java.io.File.separator + data.getFileName())) {
                    holder.selectedIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIconView.setVisibility(View.INVISIBLE);
                }
            } else {
                if(data.isDefault()) {
                    holder.selectedIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIconView.setVisibility(View.INVISIBLE);
                }
            }

            // The lambda keeps the position from this bind. Rows are rebound after setData and
            // refresh, because both call notifyDataSetChanged.
            holder.iconView.setOnClickListener(view -> handleItemClick(holder, position, view));
        } else {
            // A recycled row keeps nothing of the entry it showed before.
            holder.iconView.setImageDrawable(null);
            holder.selectedIconView.setVisibility(View.INVISIBLE);
            holder.iconView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_home_bg_pic_layout, parent, false);
        return new Holder(view);
    }

    public void setData(List<DTOHomeBgPicList.DTOHomeBgBean> list) {
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // adapter; null or empty input leaves it empty.
        bgList.clear();

        if(list != null && !list.isEmpty()) {
            bgList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void refresh(){
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public List<DTOHomeBgPicList.DTOHomeBgBean> getData(){
        // Returns the adapter's own list, not a copy. Changes made through it show only after the
        // next notify call.
        return bgList;
    }

    @Override
    public int getItemCount() {
        return bgList == null ? 0 : bgList.size();
    }
}
