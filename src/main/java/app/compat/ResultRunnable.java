/*
 * Bundles a font callback with a failure code so the onFontRetrievalFailed call can be deferred
 * and made later by whatever executes this Runnable.
 */
package app.compat;

import androidx.core.content.res.ResourcesCompat.FontCallback;

/**
 * Passes the stored result code to callback.onFontRetrievalFailed() when run.
 */
class ResultRunnable implements Runnable {
    final FontCallback callback;

    final int resultCode;

    ResultRunnable(FontCallback callback, int result) {
        this.callback = callback;
        this.resultCode = result;
    }

    @Override
    public void run() {
        callback.onFontRetrievalFailed(resultCode);
    }
}
