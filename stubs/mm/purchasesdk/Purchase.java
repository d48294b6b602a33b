// Plain stand-in for the unavailable China Mobile MM purchase SDK, written from the game's call
// sites. It always answers unpaid.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
    /** Failure code; 102 and 104 would mean paid to the game. */
    private static final int BILLING_FAIL = -1;

    private static Purchase instance;

    private Purchase() {
    }

    public static Purchase getInstance() {
        if (instance == null) {
            instance = new Purchase();
        }
        return instance;
    }

    public static String getReason(int code) {
        return "payment unavailable (" + code + ")";
    }

    public void setAppInfo(String appId, String appKey) {
    }

    public void init(Context context, OnPurchaseListener listener) {
    }

    /** Reports a failure at once, on the calling thread; never throws. */
    public void order(Context context, String payCode, int count, boolean showDialog,
            OnPurchaseListener listener) {
        if (listener != null) {
            listener.onBillingFinish(BILLING_FAIL, null);
        }
    }

    public void clearCache(Context context) {
    }
}
