// Plain stand-in for the unavailable CMCC game billing SDK, written from the game's call sites.
// It always answers unpaid.
package cn.emagsoftware.gamebilling.api;

import android.app.Activity;
import android.content.Context;

public final class GameInterface {

    /** Result of one doBilling call. The stand-in only ever calls onBillingFail. */
    public interface BillingCallback {
        void onBillingSuccess(String billingIndex);

        void onBillingFail(String billingIndex);

        void onBillingCancel(String billingIndex);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    private GameInterface() {
    }

    public static void initializeApp(Activity activity) {
    }

    /** Reports a failure once, on the calling thread. */
    public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
            BillingCallback callback) {
        if (callback != null) {
            callback.onBillingFail(billingIndex);
        }
    }

    /** The player has already asked to leave, so the exit is confirmed without any UI. */
    public static void exit(Context context, GameExitCallback callback) {
        if (callback != null) {
            callback.onConfirmExit();
        }
    }

    public static boolean isMusicEnabled() {
        return true;
    }

    public static void viewMoreGames(Context context) {
    }
}
