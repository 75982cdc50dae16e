// Stand-in for the nine-patch library (ua.anatolii.graphics.ninepatch): a picture with its chunk.
package ua.anatolii.graphics.ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class ImageLoadingResult {

    private final Bitmap bitmap;
    private final byte[] chunk;

    ImageLoadingResult(Bitmap bitmap, byte[] chunk) {
        this.bitmap = bitmap;
        this.chunk = chunk;
    }

    public NinePatchDrawable getNinePatchDrawable(Resources resources, String srcName) {
        return new NinePatchDrawable(resources, bitmap, chunk, new Rect(), srcName);
    }
}
