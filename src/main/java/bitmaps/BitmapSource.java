/*
 * A Source that can also build a Bitmap in a requested pixel configuration.
 */
package bitmaps;

import android.graphics.Bitmap;

import sources.Source;

public interface BitmapSource extends Source {
    Bitmap createBitmap(Bitmap.Config config);
}
