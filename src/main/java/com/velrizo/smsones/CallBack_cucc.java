/*
 * Turns the MultiModePay SMS result into a smsones.sendOver outcome and then closes the SDK's
 * progress dialog. One lazily created instance is shared.
 */
package com.velrizo.smsones;

import com.multimode_billing_sms.ui.MultiModePay;

public class CallBack_cucc implements MultiModePay.SMSCallBack{
	private smsones context;
    static CallBack_cucc mSelf = null;
    
    static CallBack_cucc getInstance(smsones context)
    {
    	if(mSelf==null)
    	{
    		mSelf = new CallBack_cucc(context);
    	}
    	return mSelf;
    }
    
    private CallBack_cucc(smsones context)
    {
    	this.context = context;
    }
	public void SmsResult(int result, String Msg) {
		// Results 1 and 3 both report 1, result 2 reports 2 and result 4 reports 3. Any other
		// value reports nothing but still dismisses the dialog below.
		if(result==1 ||result==3)
		{
			context.sendOver(1);
		}
		else
		{
			if(result==2)
			{
				context.sendOver(2);
			}
			else if(result==4)
			{
				context.sendOver(3);
			}
		}
		MultiModePay.getInstance().DismissProgressDialog();
	}
	public void ButtonCLick(int status) {
		
	}
}
