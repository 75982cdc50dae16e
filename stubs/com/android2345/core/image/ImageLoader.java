// Stand-in for the maker's image loader (com.android2345.core.image): hands on to Picasso, whose
// callback the callers pass.
package com.android2345.core.image;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageLoader {

    public static void load(ImageView imageView, String url, Callback callback) {
        Picasso.with(imageView.getContext()).load(url).into(imageView, callback);
    }
}
