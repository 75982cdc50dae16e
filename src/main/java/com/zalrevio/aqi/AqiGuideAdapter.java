/*
 * A list adapter with one row per LifeGuide, filled in from the guide's name and tip. setData
 * swaps in a new list and redraws the rows.
 */
package com.zalrevio.aqi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.homepage.bean.LifeGuide;

import java.util.ArrayList;
import java.util.List;

/**
 * The AQI card's health guides, each its name and tip.
 */
public class AqiGuideAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This starts as an empty list, so the adapter shows no rows before setData is called.
     */
    private List<LifeGuide> guides = new ArrayList<>();

    public AqiGuideAdapter(Context context) {
        this.context = context;
    }

    /**
     * The guides for the AQI value; the value is not used to choose them.
     */
    public void setData(List<LifeGuide> guides, String aqi) {
        // The caller's list is kept as it is, not copied, and it must not be null because getCount
        // calls size on it.
        this.guides = guides;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return guides.size();
    }

    @Override
    public Object getItem(int position) {
        return guides.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is used as it is, which assumes every convertView came from
        // aqi_guide_item.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.aqi_guide_item, parent, false);
        ((TextView) view.findViewById(R.id.tv_guide_name)).setText(guides.get(position).getName());
        ((TextView) view.findViewById(R.id.tv_guide_tip)).setText(guides.get(position).getTip());
        return view;
    }
}
