package com.velrizo.smsones;

import com.tencent.webnet.WebNetInterface;

/**
 * Tencent result listener, registered with WebNetInterface when it is built. Forwards failure to
 * sendOver(2) and cancel to sendOver(3); the billing point is not passed on.
 */
public class CallBack_qq implements WebNetInterface.BillingListener {
    static CallBack_qq mSelf = null;
    private smsones context;

    static CallBack_qq getInstance(smsones context)
    {
    	if(mSelf==null)
    	{
    		mSelf = new CallBack_qq(context);
    	}
    	return mSelf;
    }

    private CallBack_qq(smsones context)
    {
    	this.context = context;
    	WebNetInterface.SetListener(this);
    }

    /**
     * Text for a Tencent micro-blog post. There is none, so the array is empty.
     */
    String[] getBlogMsg() {
    	return new String[0];
    }

    @Override
    public void onBillingFail(int billingPoint) {
    	context.sendOver(2);
    }

    @Override
    public void onBillingCancel(int billingPoint) {
    	context.sendOver(3);
    }
}
