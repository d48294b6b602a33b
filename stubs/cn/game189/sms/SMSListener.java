// Plain stand-in for the unavailable CTCC (game189) SMS billing SDK, written from the game's call
// sites. It always answers unpaid.
package cn.game189.sms;

public interface SMSListener {
    void smsOK(String feeName);

    void smsFail(String feeName, int errorCode);

    void smsCancel(String feeName, int errorCode);
}
