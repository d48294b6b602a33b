/*
 * Listener for the MM purchase SDK. Billing results become smsones.sendOver outcomes (1 for the
 * success codes, 2 otherwise), the SDK cache is cleared, and a shared progress dialog is
 * dismissed. The constructor runs once through getInstance: it takes the Purchase singleton and
 * builds that dialog on the smsones context. The inner MMIAPHandler is bound to the looper of the
 * thread that builds it. For an init-finished message it shows a toast on the EntryActivity
 * instance and closes the same dialog through its owner.
 */
package com.velrizo.smsones;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class CallBack_mm implements OnPurchaseListener{

	private smsones context;
	
	public class MMIAPHandler extends Handler{
		
		public static final int INIT_FINISH = 10000;
		public static final int BILL_FINISH = 10001;
		public static final int QUERY_FINISH = 10002;
		public static final int UNSUB_FINISH = 10003;

		private CallBack_mm mContext;
		
		public MMIAPHandler(CallBack_mm context){
			mContext = context;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			// Only INIT_FINISH is acted on; the other message codes declared above pass through
			// with no effect.
			switch(what){
			case INIT_FINISH:{
				// The sender must put a String in msg.obj, or this cast throws.
				String message = (String)msg.obj;
				initShow(message);
				mContext.dismissProgressDialog();
				break;
				}
			}
		}
		
		/**
		 * Uses EntryActivity.getInstance() as the toast context, so EntryActivity must have been
		 * created before this runs.
		 */
		private void initShow(String msg){
			String message = "初始化："+msg;
			Toast.makeText(EntryActivity.getInstance(), message, Toast.LENGTH_LONG).show();
		}
		
		/**
		 * Builds an alert on the EntryActivity instance with a single OK button that only
		 * dismisses it. A null message falls back to a fixed English text.
		 */
		public void showDialog(String title, String msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(EntryActivity.getInstance());
			builder.setTitle(title);
			if(msg == null){
				msg = "Undefined error";
			}
			builder.setMessage(msg);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		
	}
	
    static CallBack_mm mSelf = null;
   
    private MMIAPHandler mhandle;
    /**
     * Built in the constructor, so it is bound to the looper of the thread that first calls
     * getInstance.
     */
    private MMIAPHandler mMMHandler = null;
    
    private ProgressDialog mProgressDialog;	
    private Purchase purchase = null;
    
    static CallBack_mm getInstance(smsones context)
    {
    	if(mSelf==null)
    	{
    		mSelf = new CallBack_mm(context);
    	}
    	return mSelf;
    }
    /**
     * The dialog is only built and configured here. showProgressDialog shows it and
     * dismissProgressDialog hides it.
     */
    private CallBack_mm(smsones context)
    {
    	this.context = context;
        purchase = Purchase.getInstance();
        
        mProgressDialog = new ProgressDialog(context.getContext());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("请稍候...");
    	mMMHandler = new MMIAPHandler(this);
    }
	public void onAfterApply() {
		
	}

	public void onAfterDownload() {
		
	}

	public void onBeforeApply() {
		
	}

	public void onBeforeDownload() {
		
	}

	/**
	 * Codes 102 and 104 count as success and report 1; every other code reports 2. The cache is
	 * cleared on both paths, and the progress dialog is closed last, after the outcome has been
	 * reported.
	 */
	public void onBillingFinish(int code, HashMap arg1) {
		if(code == 102 || code == 104){
			String tradeId = null,leftDay = null,ordertype = null;
			String orderId = null,paycode = null;
			
			if(arg1 != null){
				leftDay = (String)arg1.get("LeftDay");
				if(leftDay != null && leftDay.trim().length() != 0){
				}
				orderId = (String)arg1.get("OrderId");
				if(orderId != null && orderId.trim().length() != 0){
				}
				paycode = (String)arg1.get("Paycode");
				if(paycode != null && paycode.trim().length() != 0){
				}
				tradeId = (String)arg1.get("TradeID");
				if(tradeId != null && tradeId.trim().length() != 0){
				}
				ordertype = (String)arg1.get("OrderType");
				if(ordertype != null && ordertype.trim().length() != 0){
				}
			}
			context.sendOver(1);
			purchase.clearCache(context.getContext());
		}
		else{
			context.sendOver(2);
			purchase.clearCache(context.getContext());
		}
		
		dismissProgressDialog();
	}

	public void onInitFinish(int code) {
		
	}

	public void onQueryFinish(int code, HashMap arg1) {
		mhandle.obtainMessage(MMIAPHandler.QUERY_FINISH);
		String message = "查询成功,该商品已购买";
		// Code 101 keeps the purchased text and appends each non-blank LeftDay, OrderId and
		// Paycode value. Any other code replaces the text with the SDK's reason string for that
		// code.
		if(code != 101){
			message = "查询结果"+Purchase.getReason(code);
		}
		else{
			String leftDay = null, orderId = null, paycode = null;
			leftDay = (String)arg1.get("LeftDay");
			if(leftDay != null && leftDay.trim().length() != 0){
				message += ",剩余时间:" + leftDay;
			}
			orderId = (String)arg1.get("OrderId");
			if(orderId != null && orderId.trim().length() != 0){
				message += ",OrderID:" + orderId;
			}
			paycode = (String)arg1.get("Paycode");
			if(paycode != null && paycode.trim().length() != 0){
				message += ",Paycode:" + paycode;
			}
		}
		dismissProgressDialog();
	}

	/**
	 * Rebuilds the dialog if the field has been cleared, and does not call show on a dialog that
	 * is already visible.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this.context.getContext());
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Package-private so the inner handler can call it. It does nothing when the dialog is absent
	 * or not showing.
	 */
	void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
