// Stand-in for the maker's image service (com.android2345.core.cache): loads images into views with
// Glide and pauses or resumes loading.
package com.android2345.core.cache;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ImageService {

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void loadImage(ImageView view, int resId, BitmapTransformation transformation) {
        if (view != null) {
            Glide.with(view).load(resId).transform(transformation).into(view);
        }
    }

    public static void pauseRequests(Context context, String tag) {
        Glide.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context, String tag) {
        Glide.with(context).resumeRequests();
    }
}
