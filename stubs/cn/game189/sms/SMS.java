// Plain stand-in for the unavailable CTCC (game189) SMS billing SDK, written from the game's call
// sites. It always answers unpaid.
package cn.game189.sms;

import android.app.Activity;

public final class SMS {

    private SMS() {
    }

    /** Reports a failure at once, on the calling thread; never throws. */
    public static void checkFee(String feeName, Activity activity, SMSListener listener, String fee,
            String feeText, String feeText2) {
        if (listener != null) {
            listener.smsFail(feeName, -1);
        }
    }
}
