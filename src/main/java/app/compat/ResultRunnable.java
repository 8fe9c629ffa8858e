package app.compat;

import app.compat.v_2;

/**
 * Passes the stored result code to callback.d() when run.
 */
class ResultRunnable implements Runnable {
    final v_2 callback;

    final int resultCode;

    ResultRunnable(v_2 callback, int result) {
        this.callback = callback;
        this.resultCode = result;
    }

    @Override
    public void run() {
        callback.d(resultCode);
    }
}
