/*
 * Lays out life-index cells in rows of four equal-width cells, creating rows on demand. setData
 * fills one row by index, showing a cell for each item and hiding the rest while keeping their
 * space. getLifeItemViews then collects the visible cells across all rows, in row order.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weatherapm.android.LifeIndexHelper;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Life indexes in rows of four; a tap opens an index's detail.
 */
public class GridLineView extends LinearLayout {

    private static final int COLUMNS = 4;

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Fills row number row with the items, adding rows up to it.
     */
    public void setData(int row, List<DTOLifeIndexItem> items) {
        // Rows are created up to and including row, each with four equal-weight cells, so rows can
        // be filled out of order. Filling row 2 first creates rows 0, 1 and 2.
        while (getChildCount() <= row) {
            LinearLayout line = new LinearLayout(getContext());
            for (int i = 0; i < COLUMNS; i++) {
                line.addView(LifeIndexHelper.createCell(getContext()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
        LinearLayout line = (LinearLayout) getChildAt(row);
        for (int i = 0; i < COLUMNS; i++) {
            // Each cell is cast to TextView, so createCell must return one.
            TextView cell = (TextView) line.getChildAt(i);
            // Items beyond four are ignored. With two items, cells 0 and 1 show and cells 2 and 3
            // become INVISIBLE, keeping the row's spacing.
            if (i < items.size()) {
                final DTOLifeIndexItem item = items.get(i);
                cell.setVisibility(VISIBLE);
                cell.setText(item.getName() + "\n" + item.getLevel());
                cell.setOnClickListener(v -> LifeIndexHelper.openDetail(getContext(), item, true, null));
            } else {
                cell.setVisibility(INVISIBLE);
            }
        }
    }

    public List<View> getLifeItemViews() {
        List<View> views = new ArrayList<>();
        for (int row = 0; row < getChildCount(); row++) {
            LinearLayout line = (LinearLayout) getChildAt(row);
            for (int i = 0; i < line.getChildCount(); i++) {
                // INVISIBLE placeholder cells are left out of the result.
                if (line.getChildAt(i).getVisibility() == VISIBLE) {
                    views.add(line.getChildAt(i));
                }
            }
        }
        return views;
    }
}
