/*
 * Follows one payment through the AppConnect pay SDK and keeps a state number in m_state. It is 0
 * after construction, 1 after initSdk, 3 on start, 2 on success, 4 on error and 5 on any other
 * result. pay stores its arguments so that Resume can either resend the same payment or report a
 * cancel (3) to smsones and re-initialise the SDK. Toasts and resends are posted to the main
 * looper, so they run on the UI thread whichever thread the callbacks come from.
 */
package com.velrizo.smsones;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.game.Engine.Debug;
import com.google.pay.AppConnect;
import com.google.pay.FeeCallBack;

class CallBack_uucun implements FeeCallBack{

	@Override
	public void onError(int errorType, String msg) {
		mPayAgain = false;
		m_state=4;
		showText("结果类型:"+errorType+" "+msg);
		Debug.write_log(103, "MainActivity.getBack().new FeeCallBack() {...}.onError()errorType: " + errorType + " msg: " + msg);
	}
	@Override
	public void onResult(int resultType, String msg) {
		Debug.write_log(103, "MainActivity.getBack().new FeeCallBack() {...}.onResult()errorType: " + resultType + " msg: " + msg);
			// Only result type 89002 sets the retry flag. Other result types leave it as it was,
			// while onError and onSuccess clear it.
			if(resultType == 89002){
			mPayAgain = true;
		}
		m_state = 5;
		showText("结果类型:"+resultType+" "+msg);
	}
	@Override
	public void onStart() {
		Debug.write_log(103, "MainActivity.getBack().new FeeCallBack() {...}.onStart()");
		m_state=3;
	}
	@Override
	public void onSuccess()
	{
		m_state=2;
		mPayAgain = false;
		Debug.write_log(103, "MainActivity.getBack().new FeeCallBack() {...}.onSuccess()");
		context.sendOver(1);
	}
	/**
	 * After onResult(89002, ...) the state is 5 and the flag is true, so Resume clears the flag,
	 * resets the state to 0 and resends. After onError the state is 4 and the flag is false, so
	 * Resume reports 3 and re-initialises with the given key and channel. State 0 (nothing
	 * started, or a retry just sent) and state 2 (paid) are left alone.
	 */
	public void Resume(String appKey,String channel)
	{
		if(m_state==0)
			return;
		if(m_state==2)
			return;
		if(mPayAgain == true)
		{
			mPayAgain = false;
			m_state = 0;
			reCharge();
		}
		else
		{

			context.sendOver(3);
			AppConnect.getInstance(context.getContext()).initSdk(
					appKey, channel);
		}
	}
	
	
    private int m_state = -1;
    private int mPric;
    private String mS1;
    private String mSeceretKey;
    private int mFeeType;
    private boolean mPayAgain = false;
    private smsones context;
    static CallBack_uucun mSelf = null;
    
    static CallBack_uucun getInstance(smsones context)
    {
    	if(mSelf==null)
    	{
    		mSelf = new CallBack_uucun(context);
    	}
    	return mSelf;
    	
    }
  /**
   * True once getInstance has built the singleton, whether or not initSdk has run.
   */
  public static boolean isInitOK()
    {
    	return mSelf!=null;
    }
    private CallBack_uucun(smsones context)
    {
    	this.context = context;
    	m_state=0;
    }
    public void initSdk(String appKey,String channel) 
    {
		m_state=1;
		AppConnect.getInstance(context.getContext()).initSdk(
				appKey, channel);
	}
    
	/**
	 * The caller's args listener receives this payment's events. The stored fields are only read
	 * by reCharge, whose resend uses this singleton as the listener instead.
	 */
	public void pay(String mS1,int mPric,int mFeeType,String mSeceretKey,FeeCallBack args) {
		this.mS1 = mS1;
		this.mSeceretKey = mSeceretKey;
		this.mFeeType = mFeeType;
		this.mPric = mPric;
		AppConnect.getInstance(context.getContext()).pay(mS1, mPric, 
				mFeeType,mSeceretKey,
				null, args);
	}
	
	private void reCharge()
	{
		Runnable tips = new Runnable() {
			public void run() {
				AppConnect.getInstance(context.getContext()).pay(mS1, mPric, 
						mFeeType,mSeceretKey,
						null, CallBack_uucun.getInstance(context));
			}
		};
		// Message.obtain with a Runnable makes the main looper run it as the message's callback.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.sendMessage(Message.obtain(handler, tips));
	}
	
	private void showText(final String _msg) {
		Runnable tips = new Runnable() {
			public void run() {
				Toast.makeText(smsones.getInstance().getContext(), _msg, Toast.LENGTH_SHORT).
				show();
			}
		};
		Handler handler = new Handler(Looper.getMainLooper());
		handler.sendMessage(Message.obtain(handler, tips));
	}
}
