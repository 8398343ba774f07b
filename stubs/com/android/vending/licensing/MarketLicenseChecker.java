package com.android.vending.licensing;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the store's licence server. The server can't be had here, so every check is
 * refused: the callback's "don't allow" runs on the main thread.
 */
public class MarketLicenseChecker {

    public void checkAccess(final h callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.b();
            }
        });
    }
}
