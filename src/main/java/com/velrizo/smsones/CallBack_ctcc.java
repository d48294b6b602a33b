/*
 * Passes the telecom SMS listener's cancel, fail and OK events to smsones.sendOver as 3, 2 and 1,
 * ignoring the fee name and error code. One shared instance is created lazily and holds the first
 * smsones given.
 */
package com.velrizo.smsones;

import cn.game189.sms.SMSListener;

public class CallBack_ctcc implements SMSListener {
    static CallBack_ctcc mSelf = null;
    private smsones context;
    
    static  CallBack_ctcc getInstance(smsones context)
    {
    	if(mSelf==null)
    	{
    		mSelf = new CallBack_ctcc(context);
    	}
    	return mSelf;
    }
    
    private CallBack_ctcc(smsones context)
    {
    	this.context = context;
    }
    @Override
    public void smsCancel(String feeName, int errorCode) {
    	context.sendOver(3);
    }
    @Override
    public void smsFail(String feeName, int errorCode) {
    	context.sendOver(2);
    }
    
    @Override
    public void smsOK(String feeName) {
    	context.sendOver(1);
    }
    
}
