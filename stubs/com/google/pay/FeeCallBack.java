// Plain stand-in for the unavailable UUCUN payment SDK (package com.google.pay), written from the
// game's call sites. It always answers unpaid.
package com.google.pay;

public interface FeeCallBack {
    void onError(int errorType, String msg);

    void onResult(int resultType, String msg);

    void onStart();

    void onSuccess();
}
