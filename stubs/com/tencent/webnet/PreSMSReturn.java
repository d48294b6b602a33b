// Plain stand-in for the unavailable Tencent webnet billing SDK, written from the game's call
// sites. It always answers unpaid.
package com.tencent.webnet;

public class PreSMSReturn {
    public boolean m_bSuccess;
    public String m_contents;
}
