/*
 * Lists the folder through the app's assets, sorts the names, and decodes each PNG into a
 * drawable, closing each stream once it has been read.
 */
package com.weatherapm.android;

import android.graphics.drawable.Drawable;

import com.android2345.core.utils.Trace;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The frames of an asset folder, its PNG files in name order.
 */
public class FishDrawableLoader {

    /**
     * Empty when the folder has no frames.
     */
    public static List<Drawable> loadDrawables(String folder) {
        List<Drawable> drawables = new ArrayList<>();
        try {
            String[] names = ActivityProvider.getAppContext().getAssets().list(folder);
            // Plain string order: "f10.png" comes before "f2.png", so frame names need numbers of
            // equal width to play in sequence.
            Arrays.sort(names);
            for (String name : names) {
                // Only names ending in lowercase ".png" are frames; other files are skipped.
                if (!name.endsWith(".png")) {
                    continue;
                }
                try (InputStream in = ActivityProvider.getAppContext().getAssets().open(folder + "/" + name)) {
                    drawables.add(Drawable.createFromStream(in, name));
                }
            }
        } catch (IOException | NullPointerException e) {
            // A failure partway keeps the frames decoded so far; a folder that cannot be listed
            // gives an empty list.
            Trace.log("no fish frames in " + folder);
        }
        return drawables;
    }
}
