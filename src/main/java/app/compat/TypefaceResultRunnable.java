package app.compat;

import android.graphics.Typeface;

import app.compat.v_2;

/**
 * Hands the stored typeface to callback.e() when run, so delivery happens on whatever runs it.
 */
class TypefaceResultRunnable implements Runnable {
    final v_2 callback;

    final Typeface typeface;

    TypefaceResultRunnable(v_2 callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.e(typeface);
    }
}
