// Plain stand-in for the unavailable UUCUN payment SDK (package com.google.pay), written from the
// game's call sites. It always answers unpaid.
package com.google.pay.type;

public final class FeeType {
    public static final int FEE_TYPE_PROPS = 1;
    public static final int FEE_TYPE_REGEDIT = 2;

    private FeeType() {
    }
}
