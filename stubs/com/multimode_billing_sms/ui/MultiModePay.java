// Plain stand-in for the unavailable CUCC multimode SMS billing SDK, written from the game's call
// sites. It always answers unpaid.
package com.multimode_billing_sms.ui;

import android.content.Context;

public class MultiModePay {
    /** Failure code; 1 and 3 would mean paid to the game, 4 is cancel. */
    private static final int RESULT_FAIL = 2;

    public interface SMSCallBack {
        void SmsResult(int result, String msg);

        void ButtonCLick(int status);
    }

    private static MultiModePay instance;

    private MultiModePay() {
    }

    public static MultiModePay getInstance() {
        if (instance == null) {
            instance = new MultiModePay();
        }
        return instance;
    }

    public void setEnableSend(boolean enable) {
    }

    /** Reports a failure at once, on the calling thread; any argument may be null. */
    public void sms(Context context, String cpName, String cpTel, String appName, String pointText,
            String price, String code, SMSCallBack callback) {
        if (callback != null) {
            callback.SmsResult(RESULT_FAIL, "payment unavailable");
        }
    }

    public void DismissProgressDialog() {
    }
}
