package com.weatherapm.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A long picture of a list for sharing: the screenshot on top, then the rows, over the background.
 */
public class ShareBitmapHelper {

    /**
     * Rows from start to bottom, without the hidden ones, are drawn as the adapter renders them for
     * the tag. Null when nothing can be drawn.
     */
    public static Bitmap createLongBitmap(ListView listView, String tag, int start, int bottom, Bitmap background,
            Bitmap screenShot, Set<Integer> hidePositions) {
        ListAdapter adapter = listView.getAdapter();
        int width = listView.getWidth();
        if (adapter == null || width <= 0) {
            return null;
        }
        List<View> rows = new ArrayList<>();
        int height = screenShot.getHeight();
        for (int position = start; position <= bottom && position < adapter.getCount(); position++) {
            if (hidePositions.contains(position)) {
                continue;
            }
            listView.setTag(tag);
            View row = adapter.getView(position, null, listView);
            row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, width, row.getMeasuredHeight());
            rows.add(row);
            height += row.getMeasuredHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
        canvas.drawBitmap(screenShot, 0, 0, null);
        int top = screenShot.getHeight();
        for (View row : rows) {
            canvas.save();
            canvas.translate(0, top);
            row.draw(canvas);
            canvas.restore();
            top += row.getHeight();
        }
        return bitmap;
    }
}
