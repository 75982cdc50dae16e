// Stand-in for the nine-patch library (ua.anatolii.graphics.ninepatch), which no registry serves: turns
// a plain picture into a nine-patch whose middle column and row stretch.
package ua.anatolii.graphics.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {

    private static final int NO_COLOR = 0x00000001;

    public static ImageLoadingResult createChunkFromRawBitmap(Context context, Bitmap bitmap) {
        return new ImageLoadingResult(bitmap, chunk(bitmap.getWidth(), bitmap.getHeight()));
    }

    /**
     * The serialized chunk Android's NinePatch reads: one stretchable span each way, no padding.
     */
    private static byte[] chunk(int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * 4 + 4 * 9).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1).put((byte) 2).put((byte) 2).put((byte) 9);
        buffer.putInt(0).putInt(0);
        buffer.putInt(0).putInt(0).putInt(0).putInt(0);
        buffer.putInt(0);
        buffer.putInt(width / 2).putInt(width / 2 + 1);
        buffer.putInt(height / 2).putInt(height / 2 + 1);
        for (int i = 0; i < 9; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
