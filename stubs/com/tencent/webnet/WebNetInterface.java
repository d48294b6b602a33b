// Plain stand-in for the unavailable Tencent webnet billing SDK, written from the game's call
// sites. It always answers unpaid.
package com.tencent.webnet;

import android.app.Activity;

public final class WebNetInterface {

    /** Billing result listener, registered with SetListener. The stand-in only calls onBillingFail. */
    public interface BillingListener {
        void onBillingFail(int billingPoint);

        void onBillingCancel(int billingPoint);
    }

    private static BillingListener listener;

    private WebNetInterface() {
    }

    public static void SetListener(BillingListener l) {
        listener = l;
    }

    public static void SetCurActivity(Activity activity) {
    }

    public static void Destroy() {
    }

    /** Never a success. */
    public static PreSMSReturn PreSMSBillingPoint(int billingPoint) {
        return new PreSMSReturn();
    }

    /** Reports a failure at once, on the calling thread; never throws. */
    public static void SMSBillingPoint(int billingPoint, String desc) {
        BillingListener l = listener;
        if (l != null) {
            l.onBillingFail(billingPoint);
        }
    }
}
