package app.compat;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat.FontCallback;

/**
 * Hands the stored typeface to callback.onFontRetrieved() when run, so delivery happens on whatever runs it.
 */
class TypefaceResultRunnable implements Runnable {
    final FontCallback callback;

    final Typeface typeface;

    TypefaceResultRunnable(FontCallback callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.onFontRetrieved(typeface);
    }
}
