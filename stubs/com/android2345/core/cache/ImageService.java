// Stand-in for the maker's image service (com.android2345.core.cache): loads images into views with
// Glide, with a placeholder and a callback where asked, and pauses or resumes loading.
package com.android2345.core.cache;

import android.content.Context;
import android.widget.ImageView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ImageService {

    public interface Callback {
        void onSuccess();

        void onError();
    }

    /**
     * The placeholder shows until the picture at the url has loaded; the callback says which came. The
     * picture is fetched at its own size, as callers keep the view hidden (unmeasured) until it has loaded.
     */
    public static void loadImage(ImageView view, String url, int placeholderRes, Callback callback) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).placeholder(placeholderRes).override(Target.SIZE_ORIGINAL).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onError();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return false;
            }
        }).into(view);
    }

    public static void loadImage(ImageView view, String url) {
        if (view != null) {
            Glide.with(view).load(url).into(view);
        }
    }

    public static void loadImage(ImageView view, int resId) {
        if (view != null) {
            Glide.with(view).load(resId).into(view);
        }
    }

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
