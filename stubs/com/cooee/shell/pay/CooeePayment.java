// Plain stand-in for the unavailable Cooee payment SDK, written from the game's call sites.
// It always answers unpaid.
package com.cooee.shell.pay;

import android.content.Context;

public class CooeePayment {
    /** Failure code; 0..3 would mean paid to the game. */
    private static final int RESULT_FAIL = -1;

    private static CooeePayment instance;

    private CooeePayment() {
    }

    public static CooeePayment getInstance() {
        if (instance == null) {
            instance = new CooeePayment();
        }
        return instance;
    }

    /** Reports a failure at once to the info's notify; never throws. */
    public void startPayService(Context context, CooeePaymentInfo info) {
        if (info != null && info.notify != null) {
            info.notify.paymentResult(RESULT_FAIL, info);
        }
    }
}
