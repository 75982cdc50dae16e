/*
 * Shows the user's feedback messages in a list, one row per FeedbackDetail with its content and
 * reply. The adapter reads straight from the list it holds, so setData swaps that list and asks
 * the list view to redraw.
 */
package com.zalrevio.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.setting.bean.FeedbackDetail;

import java.util.List;

/**
 * The user's messages with their replies.
 */
public class FeedbackAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Must not be null, because getCount calls size on it.
     */
    private List<FeedbackDetail> data;

    public FeedbackAdapter(Context context, List<FeedbackDetail> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<FeedbackDetail> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, but both texts are set below every time, so it never
        // keeps the previous message.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.feedback_item, parent, false);
        FeedbackDetail detail = data.get(position);
        ((TextView) view.findViewById(R.id.feedback_content)).setText(detail.getContent());
        ((TextView) view.findViewById(R.id.feedback_reply)).setText(detail.getReply());
        return view;
    }
}
