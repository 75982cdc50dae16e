/*
 * Binds a list of OneDayWeather to grid cells. A day whose time equals
 * MoreDayWeaActivity.DAY_DONT_SHOW becomes an empty filler cell that cannot be clicked. A tap
 * passes the holder's current adapter position to the listener.
 */
package com.zalrevio.homepage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.R;
import com.zalrevio.homepage.MoreDayWeaActivity;
import com.zalrevio.homepage.bean.OneDayWeather;
import com.zalrevio.utils.DateUtils;

import java.util.List;

/**
 * A month page of the 40-day calendar: one cell a day, its date and temperatures; the days before
 * the first are blank; a tap picks the day.
 */
public class DayGridAdapter extends RecyclerView.Adapter<DayGridAdapter.DayHolder> {

    public interface OnDayClickListener {
        void onDayClick(int position);
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView temp;

        DayHolder(View view) {
            super(view);
            date = view.findViewById(R.id.tv_day_date);
            temp = view.findViewById(R.id.tv_day_temp);
        }
    }

    /**
     * Kept by reference; callers change the list and then call refresh, which redraws every cell.
     */
    private final List<OneDayWeather> days;
    private OnDayClickListener onDayClickListener;

    public DayGridAdapter(List<OneDayWeather> days) {
        this.days = days;
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        onDayClickListener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_more_day, parent, false));
    }

    @Override
    public void onBindViewHolder(final DayHolder holder, int position) {
        OneDayWeather day = days.get(position);
        boolean blank = MoreDayWeaActivity.DAY_DONT_SHOW.equals(day.getTime());
        // The "d" pattern gives the day of the month without a leading zero, so the 5th shows "5".
        holder.date.setText(blank ? "" : DateUtils.format(day.getTimeMill(), "d"));
        // Shows night and then day temperature, so 12 and 20 give "12~20"; it is empty when the
        // night value is null.
        holder.temp.setText(blank || day.getNightTemp() == null ? "" : day.getNightTemp() + "~" + day.getDayTemp());
        // A blank cell gets a null listener so a recycled holder does not keep the click of a real
        // day.
        holder.itemView.setOnClickListener(blank ? null : v -> {
            if (onDayClickListener != null) {
                // Reads the position at click time, because the bound position can go stale;
                // RecyclerView returns NO_POSITION (-1) for a removed item.
                onDayClickListener.onDayClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
}
