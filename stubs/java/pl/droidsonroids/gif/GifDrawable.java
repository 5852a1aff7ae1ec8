/*
 * Stand-in for the GIF library's GifDrawable: the served library is native Android code that a JVM
 * cannot load. It takes only GIF bytes (IOException otherwise) and shows their first frame.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(byte[] bytes) throws IOException {
        super(firstFrame(bytes));
    }

    private static Bitmap firstFrame(byte[] bytes) throws IOException {
        if (bytes.length < 6 || !new String(bytes, 0, 6, "US-ASCII").matches("GIF8[79]a")) {
            throw new IOException("Not a GIF");
        }
        Bitmap frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (frame == null) {
            throw new IOException("Unreadable GIF");
        }
        return frame;
    }
}
