/*
 * Turns each payment result code from the Cooee billing SDK into one call of the shared smsones
 * object's sendOver, using the same outcome codes 1, 2 and 3 as the other callback classes in this
 * package. A single instance is created on first use and keeps the smsones it was given then.
 */
package com.velrizo.smsones;

import android.widget.Toast;

import com.cooee.shell.pay.CooeePaymentInfo;
import com.cooee.shell.pay.CooeePaymentResultNotify;

public class CallBack_cooee implements CooeePaymentResultNotify {
  private smsones context;
    static CallBack_cooee mSelf = null;
    
    /**
     * The context argument only matters on the first call. Later calls return the existing
     * instance even when given a different smsones.
     */
    static CallBack_cooee getInstance(smsones context)
    {
    	if(mSelf==null)
        	mSelf = new CallBack_cooee(context);
    	return mSelf;
    }
    
    private CallBack_cooee(smsones context)
    {
    	this.context = context;
    }
    
    @Override
    public void paymentResult(int resultCode, CooeePaymentInfo paymentInfo) {
        // Result -1 reports 2 and -2 reports 3. Results 0, 1, 2 and 3 all report 1, and 1 to 3
        // also show a short toast. Any other code reports nothing.
        switch (resultCode) {
        case -1:
        	context.sendOver(2);
            break;
        case -2:
        	context.sendOver(3);
            break;
        case 1:
        	context.sendOver(1);
      		Toast.makeText(context.getContext(), "配置免费", Toast.LENGTH_SHORT).show();
            break;
        case 2:
        	context.sendOver(1);
            Toast.makeText(context.getContext(), "不需要重复计费", Toast.LENGTH_SHORT).show();
            break;
        case 3:
        	context.sendOver(1);
            Toast.makeText(context.getContext(), "无可用指令", Toast.LENGTH_SHORT).show();
            break;
        case 0:
        	context.sendOver(1);
        	break;
        }
    }

 
}
