// Stand-in for the maker's image loader (com.android2345.core.image): hands on to Picasso, whose
// callback the callers pass.
package com.android2345.core.image;

import android.widget.ImageView;

import java.io.File;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageLoader {

    public static void load(ImageView imageView, String url, Callback callback) {
        Picasso.with(imageView.getContext()).load(url).into(imageView, callback);
    }

    public static void loadImageWithCallback(ImageView imageView, File file, Callback callback) {
        Picasso.with(imageView.getContext()).load(file).into(imageView, callback);
    }

    public static void loadImage(ImageView imageView, File file) {
        Picasso.with(imageView.getContext()).load(file).into(imageView);
    }
}
