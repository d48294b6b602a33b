// Plain stand-in for the unavailable Cooee payment SDK, written from the game's call sites.
// It always answers unpaid.
package com.cooee.shell.pay;

public class CooeePaymentInfo {
    CooeePaymentResultNotify notify;
    int price;
    String payDesc;
    String payId;
    int payType;

    public CooeePaymentInfo() {
    }

    public void setNotify(CooeePaymentResultNotify notify) {
        this.notify = notify;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
