// Plain stand-in for the unavailable UUCUN payment SDK (package com.google.pay), written from the
// game's call sites. It always answers unpaid.
package com.google.pay;

import android.content.Context;

public class AppConnect {
    private static final int ERROR_UNAVAILABLE = -1;

    private static AppConnect instance;

    private AppConnect() {
    }

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void initSdk(String appKey, String channel) {
    }

    /**
     * Tells the callback onError, then throws. The game's FeeCallBack does not report onError, and
     * its only pay call site that can be reached here catches the exception and reports a failure.
     * The other call site (a retry after onResult(89002)) is never reached, as that is never sent.
     */
    public void pay(String name, int priceFen, int feeType, String secretKey, Object extra,
            FeeCallBack callback) {
        if (callback != null) {
            callback.onError(ERROR_UNAVAILABLE, "payment unavailable");
        }
        throw new IllegalStateException("payment unavailable");
    }

    /** Public and without throws, since the game calls it from another package. */
    @Override
    public void finalize() {
    }
}
