package com.velrizo.smsones;

import cn.emagsoftware.gamebilling.api.GameInterface;

/**
 * Forwards the CMCC billing outcome to sendOver: 1 on success, 2 on failure, 3 on cancel. The
 * billing index is not passed on.
 */
public class CallBack_cmcc implements GameInterface.BillingCallback {
    static CallBack_cmcc mSelf = null;
    private smsones context;

    static CallBack_cmcc getInstance(smsones context)
    {
    	if(mSelf==null)
    	{
    		mSelf = new CallBack_cmcc(context);
    	}
    	return mSelf;
    }

    private CallBack_cmcc(smsones context)
    {
    	this.context = context;
    }

    @Override
    public void onBillingSuccess(String billingIndex) {
    	context.sendOver(1);
    }

    @Override
    public void onBillingFail(String billingIndex) {
    	context.sendOver(2);
    }

    @Override
    public void onBillingCancel(String billingIndex) {
    	context.sendOver(3);
    }
}
