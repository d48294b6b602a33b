// Plain stand-in for the unavailable Cooee SDK, written from the game's call sites.
// It always answers unpaid.
package com.cooee.shell.sdk;

import android.content.Context;

public final class CooeeSdk {

    private CooeeSdk() {
    }

    public static void initCooeeSdk(Context context) {
    }
}
