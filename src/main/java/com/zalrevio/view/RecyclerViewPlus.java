/*
 * Adds an abstract adapter base that forwards RecyclerView's item count, view creation and binding
 * to content-named methods, so subclasses implement those instead. It counts, creates and binds
 * content rows only.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose adapters hand over their content rows.
 */
public class RecyclerViewPlus extends RecyclerView {

    public RecyclerViewPlus(Context context) {
        super(context);
    }

    public RecyclerViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class HeaderFooterItemAdapter extends RecyclerView.Adapter<HeaderFooterItemAdapter.ContentViewHolder> {

        public static class ContentViewHolder extends RecyclerView.ViewHolder {
            public ContentViewHolder(View itemView) {
                super(itemView);
            }
        }

        public abstract int getContentItemCount();

        public abstract void onBindContentViewHolder(ContentViewHolder holder, int position);

        public abstract ContentViewHolder onCreateContentView(ViewGroup parent, int type);

        /**
         * The item count equals the content count, so adapter positions and content positions are
         * the same.
         */
        @Override
        public int getItemCount() {
            return getContentItemCount();
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateContentView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position) {
            onBindContentViewHolder(holder, position);
        }
    }
}
