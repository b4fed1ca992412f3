/** Stand-in for the UCEHandler library: logs an uncaught crash, then passes it on. */
package com.rohitss.uceh;

import android.content.Context;
import android.util.Log;

public class UCEHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    private UCEHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e("UCEHandler", "Uncaught exception in thread " + thread.getName(), error);
        if (previous != null) previous.uncaughtException(thread, error);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /** Installs the handler once; later builds (e.g. a new Application per test) reuse it. */
        public UCEHandler build() {
            Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
            if (current instanceof UCEHandler) return (UCEHandler) current;
            UCEHandler handler = new UCEHandler(current);
            Thread.setDefaultUncaughtExceptionHandler(handler);
            return handler;
        }
    }
}
