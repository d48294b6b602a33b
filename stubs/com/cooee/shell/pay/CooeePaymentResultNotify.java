// Plain stand-in for the unavailable Cooee payment SDK, written from the game's call sites.
// It always answers unpaid.
package com.cooee.shell.pay;

public interface CooeePaymentResultNotify {
    void paymentResult(int resultCode, CooeePaymentInfo paymentInfo);
}
