/*
 * Shows up to ten watch-history records in a RecyclerView and opens a drama when a row is tapped.
 * refresh() copies DataModel's shared history into the adapter's own list and redraws everything.
 * onCreateViewHolder inflates a row, and onBindViewHolder fills it with cover, title and episode
 * text, preferring the record's mainImage and mainTitle when they are set. A tap goes to
 * openDrama, which rebuilds a CPUDramaResponse from the record, hands it to DramaLauncher, then
 * sends a click log and a statistics event.
 */
package com.galdetix.drama.sdk;

import internal.drama.sdk.core.DramaOpenCallback;
import internal.drama.sdk.core.StatisticHelper;
import internal.drama.sdk.core.history.HistoryRecord;
import internal.drama.sdk.core.launcher.DramaLauncher;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.cpu.api.CPUActionType;
import com.baidu.mobads.cpu.api.CPUDramaResponse;
import com.bumptech.glide.Glide;
import com.galdetix.drama.sdk.data.DataModel;
import com.galdetix.drama.sdk.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter {

    /**
     * Snapshot of DataModel's history; only refresh() changes it, so later saves or loads show up
     * only after refresh is called again.
     */
    private final List<HistoryRecord> items = new ArrayList<>();
    private final Activity activity;

    public HistoryListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the stored ids, represent flag, cover and title into a request so the launcher opens
     * the saved sub-video; the title and image shown in the row go to DramaOpenCallback along with
     * the activity.
     */
    private void openDrama(HistoryRecord history, String mainTitle, String mainImage, View v) {
        CPUDramaResponse request = new CPUDramaResponse()
                .setContentId(history.contentId)
                .setSubVideoId(history.subVideoId)
                .setRepresent(history.represent)
                .setCoverImageUrl(history.image)
                .setTitle(history.title);
        DramaLauncher.getInstance().launch(request, new DramaOpenCallback(mainTitle, mainImage, activity));
        // Logs the click only after launch has been asked for, then sends a statistics event whose
        // extra properties are the record's fields as built by VideoEntity.toMap.
        request.sendDramaLog(CPUActionType.CLICK);
        StatisticHelper.getInstance().getStatistic().newPropEvent("click")
                .pageName("homePage")
                .position("history")
                .addExtendProps(new VideoEntity(history).toMap())
                .send();
    }

    /**
     * Clears first so repeated refreshes don't duplicate rows; a full notify is used because saves
     * can move any record to the front.
     */
    public void refresh() {
        items.clear();
        items.addAll(DataModel.getHistory());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Caps the list at ten rows: with 14 records only positions 0 to 9 are bound, in list
        // order.
        return Math.min(items.size(), 10);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            HistoryRecord history = items.get(position);
            // Falls back to the record's own cover when mainImage is null or empty.
            String image = TextUtils.isEmpty(history.mainImage)
                    ? history.image
                    : history.mainImage;
            Glide.with(activity)
                    .load(image)
                    .into(viewHolder.coverImageView);
            String title = TextUtils.isEmpty(history.mainTitle)
                    ? history.title
                    : history.mainTitle;
            viewHolder.titleView.setText(title);
            // Episode label built from current, e.g. current 3 gives 第3集.
            viewHolder.episodeView.setText("第" + history.current + "集");
            // The lambda captures the resolved title and image, so the opened drama gets the same
            // text and cover the row shows.
            viewHolder.itemView.setOnClickListener(v -> openDrama(history, title, image, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.list_item_history_child, parent, false);
        return new ItemViewHolder(itemView);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView coverImageView;
        public TextView titleView;
        public TextView episodeView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImageView = itemView.findViewById(R.id.dramaImageView);
            // Rounds the cover corners with a radius of 6, set once per holder, not per bind.
            coverImageView.setCornerRadius(6);
            titleView = itemView.findViewById(R.id.dramaNameTv);
            episodeView = itemView.findViewById(R.id.episodeTv);
        }
    }
}
