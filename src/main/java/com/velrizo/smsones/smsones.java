/*
 * Keeps one shared instance that sends in-app charge requests to one of several billing SDKs,
 * picked by a numeric charge type read at init. init loads the saved key/value store from a file
 * in the app's files directory, fills any missing static info, and posts message 0 to a
 * main-looper handler that sets up the matching SDK and keeps its callback. doBwPay records the
 * point in mResult, then either calls the SDK at once (types 3 and 4) or posts message 1 so
 * ChargeForUI places the order on the main thread. sendOver turns an outcome flag into a status in
 * mResult, stores it and rewrites the file, and update() exposes mResult for polling. init must
 * run first, since it sets the context, maps and handler.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.emagsoftware.gamebilling.api.GameInterface;
import cn.game189.sms.SMS;
import cn.game189.sms.SMSListener;

import com.cooee.shell.pay.CooeePayment;
import com.cooee.shell.pay.CooeePaymentInfo;
import com.cooee.shell.sdk.CooeeSdk;
import com.google.pay.type.FeeType;
import com.multimode_billing_sms.ui.MultiModePay;
import com.tencent.webnet.PreSMSReturn;
import com.tencent.webnet.WebNetInterface;

import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mm.purchasesdk.Purchase;

public class smsones {
	public static final int ChargeType_SMS = 0; // 短信计费
	public static final int ChargeType_Net = 1; // 网络计费
	/**
	 * Created lazily by getInstance and passed to the callback classes' getInstance calls.
	 */
	static smsones m_self; // 自身实例
	/**
	 * Stays -1 until init reads the charge type; no switch case matches -1, so doBwPay does
	 * nothing before init.
	 */
	private int mSimType = -1;
	private Activity mContext;

	/**
	 * Four slots: 0 app name, 1 version name, 2 cp_name, 3 cp_telephone; type 2 passes them to the
	 * SDK in the order 2, 3, 0.
	 */
	private String mStaticInfo[];
	private static final String mSmsFile = "_charge_data_.db";
	private boolean mCmccChargeMode = true; // 移动专用
	/**
	 * Set by doBwPay; for type 1 a once point already stored as 1 is not billed again, and !mOnce
	 * is passed to doBilling.
	 */
	private boolean mOnce = false; // 移动专用
	private RandomAccessFile mfile = null;
	/**
	 * Maps a charge point index to its last outcome flag, as text; this is the map saved to and
	 * loaded from the file.
	 */
	private HashMap<String, String> mDatabase = null;
	/**
	 * Keyed by charge type joined to the index, so type 6 with index "3" gives "63"; it is not
	 * saved to the file.
	 */
	private HashMap<String, String[]> mPointDatabase = null;

	private GameInterface.BillingCallback mCMCCCallback = null; // 中国移动回调
	private SMSListener mSmsListener = null; // 中国电信回调
	private MultiModePay.SMSCallBack mMsgCallBack = null; // 联通回调
	private Purchase purchase;
	private static String uucunAppid;
	private static String uucunChannel;
	private static String uucunSecretKey;
	private MyHandler mHandler = null;
	/**
	 * Holds status, point index, "0"; status "0" means pending, and sendOver sets "2", "3" or "4"
	 * for flags 1, 2 and 3.
	 */
	private String[] mResult = { "0", "0", "0" };

	public static smsones getInstance() {
		if (m_self == null) {
			m_self = new smsones();
		}

		return m_self;
	}

	public void init(Activity context, String[] info) {
		mContext = context;
		mSimType = EntryActivity.getChargeType(context);
		mDatabase = new HashMap<String, String>();
		mPointDatabase = new HashMap<String, String[]>();
		readData();

		mStaticInfo = new String[4];
		if (info != null) {
			// Copies at most four entries; extra ones are ignored and missing ones stay null so
			// the fill below covers them.
			for (int i = 0; i < info.length && i < mStaticInfo.length; i++) {
				mStaticInfo[i] = info[i];
			}
		}

		// 设置字段, 为空则自动从环境里读取数据
		try {
			// One shared try block, so an exception here (for example from the version lookup)
			// skips the later fills and leaves those slots null.
			if (mStaticInfo[0] == null) {
				mStaticInfo[0] = EntryActivity.getManifestField("app_name");
			}

			if (mStaticInfo[1] == null) {
				PackageManager pm = mContext.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
				mStaticInfo[1] = pi.versionName;
			}

			if (mStaticInfo[2] == null) {
				mStaticInfo[2] = EntryActivity.getManifestField("cp_name");
			}

			if (mStaticInfo[3] == null) {
				mStaticInfo[3] = EntryActivity.getManifestField("cp_telephone");
			}
		} catch (Exception ex) {

		}

		mHandler = new MyHandler(Looper.getMainLooper());
		// 初始化
		{
			// Dropping a queued init message means that calling init twice before the handler runs
			// sets up the SDK only once; arg1 carries the type and obj the activity that type 1
			// casts.
			mHandler.removeMessages(0);
			mHandler.sendMessage(mHandler.obtainMessage(0, mSimType, 1, context));
		}
	}

	public void setCmccChargeMode(boolean isNet) {
		mCmccChargeMode = isNet;
	}

	public String[] getTencentSyncMicBlogMsg() {
		return CallBack_qq.getInstance(m_self).getBlogMsg();
	}

	/**
	 * Only type 4 returns an array; element 0 becomes "1" on success and stays "0", with element 1
	 * null, when there is no point info or the call throws.
	 */
	public String[] getTencentSmsInfo(String _smsIndex) {
		String[] result = null;

		switch (mSimType) {
		case 4: {
			result = new String[2];
			result[0] = "0";
			try {
				String[] s = getPointInfo(4, _smsIndex);
				if (s != null) {
					PreSMSReturn info = WebNetInterface.PreSMSBillingPoint(Integer.parseInt(s[0]));
					result[0] = info.m_bSuccess ? "1" : "0";
					result[1] = info.m_contents;
				}
			}catch(Exception e) {
				e.printStackTrace();				
			}
		}
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Returns null when the map is missing or the key was never set through setPointInfo.
	 */
	public String[] getPointInfo(int Telephony_Type, String _smsIndex) {
		String ss[] = null;

		if (mPointDatabase != null) {
			// 0: 价格, 1: 计费代码, 2: 描述, 3: 行为ID
			String key = Telephony_Type + _smsIndex;
			if (mPointDatabase.containsKey(key)) {
				ss = mPointDatabase.get(key);
			}
		}

		return ss;
	}

	public void setPointInfo(int Telephony_Type, String _smsIndex, String[] otherInfo) {
		if (mPointDatabase != null) {
			String key = Telephony_Type + _smsIndex;
			if (mPointDatabase.containsKey(key)) {
				mPointDatabase.remove(key);
			}
			mPointDatabase.put(key, otherInfo);
		}
	}

	public void doBwPay(String _smsIndex, boolean once) {
		// Resets the result to pending for this index before dispatch, because ChargeForUI reads
		// the index back from mResult[1].
		mResult[0] = "0";
		mResult[1] = _smsIndex;
		mResult[2] = "0";
		mOnce = once;
		String _arr[] = getPointInfo(mSimType, _smsIndex);

		// price, prid, des, otherid
		switch (mSimType) {
		default:
			break;
		case 6:
		case 5:
		case 7:
		case 1:
		case 2: {
			mHandler.sendMessage(mHandler.obtainMessage(1, mSimType, 1, this));
		}
			break;
		case 3:
			// Type 3 is charged at once on the calling thread, using the point's first three
			// fields.
			SMS.checkFee(_smsIndex, mContext, mSmsListener, _arr[0], _arr[1], _arr[2]); // 确认计费
			break;
		case 4:
			WebNetInterface.SMSBillingPoint(Integer.parseInt(_arr[0]), _arr[1]);
			break;
		}
	}

	// 已保存且值为1时视为已计费
	public boolean checkChargePoint(String smsIndex) {
		// True only when the stored flag parses to 1, as after sendOver(1); a stored value that is
		// not a number throws NumberFormatException.
		int mSimType = this.mSimType;
		String value = getData(smsIndex);
		boolean result;

		if (value == null) {
			result = false;
		} else if (Integer.parseInt(value) == 1) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public void pointerPressed(int x, int y, boolean change) {
	}

	public void keyPressed(int actionkey) {

	}

	void Resume(Activity activity) {
		// Reads the charge type from the activity again instead of using mSimType; only type 7
		// resumes, and only after init stored its app id.
		int type = EntryActivity.getChargeType(activity);
		switch (type) {
		case 7:
			if (uucunAppid != null) {
				CallBack_uucun.getInstance(m_self).Resume(uucunAppid, uucunChannel);
			}
			break;
		default:
			break;
		}
	}

	public String[] update() {
		// Returns the live array, so a poller sees later status changes without calling again.
		return mResult;
	}

	public void sendOver(String id, int flag) {
		addData(id, flag + "");
		writeData();
	}

	/**
	 * For example flag 1 gives status "2"; any other flag leaves the status as it was but is still
	 * stored under the current index.
	 */
	void sendOver(int flag) {
		// 将结果标记转换为状态码并保存
		switch (flag) {
		case 1:
			mResult[0] = "2";
			break;
		case 2:
			mResult[0] = "3";
			break;
		case 3:
			mResult[0] = "4";
			break;
		default:
			break;
		}
		try {
			addData(mResult[1], flag + "");
			writeData();
		} catch (Exception ex) {
		}
	}

	public String getData(String key) {
		if (mDatabase == null)
			return null;
		return mDatabase.containsKey(key) ? mDatabase.get(key) : null;
	}

	private void addData(String key, String value) {
		if (mDatabase != null) {
			if (mDatabase.containsKey(key)) {
				mDatabase.remove(key);
			}
			mDatabase.put(key, value);
		}
	}

	/**
	 * File layout is an int count followed by that many pairs of modified-UTF key and value; the
	 * whole map is written from offset 0 each time, and entries are never removed from the map.
	 */
	private void writeData() {
		try {
			mfile = new RandomAccessFile(mContext.getFilesDir() + "/" + mSmsFile, "rw");
		} catch (Exception e) {
			mfile = null;
		}

		try {
			if (mfile != null) {
				int count = mDatabase.size();
				mfile.writeInt(count);
				Iterator<Map.Entry<String, String>> it = mDatabase.entrySet().iterator();

				while (it != null && it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					mfile.writeUTF(entry.getKey());
					mfile.writeUTF(entry.getValue());
				}

				mfile.close();
				mfile = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing file fails the open and leaves the map empty; keys already in the map win over
	 * file values, and a short file stops at the exception with the pairs read so far kept.
	 */
	private void readData() {
		try {
			mfile = new RandomAccessFile(mContext.getFilesDir() + "/" + mSmsFile, "r");
		} catch (Exception e) {
			mfile = null;
		}

		try {
			if (mfile != null) {
				int count = mfile.readInt();
				for (int i = 0; i < count; ++i) {
					String key = mfile.readUTF();
					String value = mfile.readUTF();
					if (!mDatabase.containsKey(key)) {
						mDatabase.put(key, value);
					}
				}

				mfile.close();
				mfile = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Activity getContext() {
		return mContext;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		mDatabase.clear();
		mDatabase = null;
		mPointDatabase.clear();
		mPointDatabase = null;
	}

	/**
	 * Bound to the main looper, so SDK setup and orders run on the UI thread whichever thread
	 * calls init or doBwPay.
	 */
	private class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			Object obj = msg.obj; // 其他数据
			int Telephony_Type = msg.arg1; // 计费类型

			switch (msg.what) {
			case 0: // 初始化平台
				InitInterface(obj, Telephony_Type);
				break;
			case 1:
				ChargeForUI(obj, Telephony_Type);
				break;
			}
		}

		// 在主线程内处理
		private void ChargeForUI(Object obj, int Telephony_Type) {
			// The index is read when the message is handled, so a second doBwPay before then
			// charges the later index.
			String _arr[] = getPointInfo(Telephony_Type, mResult[1]);
			// price, prid, des, otherid
			switch (Telephony_Type) {
			case 2: // 联通
				try {
					MultiModePay.getInstance().setEnableSend(true);
					MultiModePay.getInstance().sms(mContext, mStaticInfo[2], mStaticInfo[3], mStaticInfo[0], _arr[0], _arr[1], _arr[2], mMsgCallBack);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				break;
			case 6: // 移动MM
				try {
					// Any exception from parsing or ordering reports flag 2, which sets status
					// "3".
					purchase.order(mContext, _arr[0], Integer.parseInt(_arr[1]), true, CallBack_mm.getInstance(m_self));
				} catch (Exception ex) {
					sendOver(2);
				}
				break;
			case 5: // cooee支付
			{
				CooeePaymentInfo paymentInfo = new CooeePaymentInfo();
				paymentInfo.setNotify(CallBack_cooee.getInstance(m_self));
				// Field 0 is a price in yuan, scaled to fen; "2" becomes 200.
				paymentInfo.setPrice(Integer.parseInt(_arr[0]) * 100); // 设置价格，单位：分
				paymentInfo.setPayDesc(_arr[2]); // 设置计费时的具体申请内容
				paymentInfo.setPayId(_arr[1]); // 设置计费的唯一编号

				int tmpId = Integer.parseInt(mResult[1]);
				int tmpId2 = Integer.parseInt(_arr[3]);
				// Field 3 is compared with the current index, and a match selects pay type 0.
				if (tmpId == tmpId2) { // 相等是一次性
					paymentInfo.setPayType(0);
				} else {
					paymentInfo.setPayType(1);
				}

				CooeePayment.getInstance().startPayService(mContext, paymentInfo);
			}
				break;
			case 7: // uucun
				try {
					int tmpId = Integer.parseInt(mResult[1]);
					// Type 7 uses a different field layout: 0 is the product passed to pay, 1 the
					// price and 2 the once index; index "5" with field 2 "5" picks the REGEDIT fee
					// type.
					int tmpId2 = Integer.parseInt(_arr[2]);
					int pric = Integer.parseInt(_arr[1]);
					int feeType = FeeType.FEE_TYPE_PROPS;
					if (tmpId == tmpId2) { // 相等是一次性
						feeType = FeeType.FEE_TYPE_REGEDIT;
					}

					// The SDK is set up again before every payment with the stored app id and
					// channel.
					CallBack_uucun.getInstance(m_self).initSdk(uucunAppid, uucunChannel);
					CallBack_uucun.getInstance(m_self).pay(_arr[0], pric * 100, feeType, uucunSecretKey, CallBack_uucun.getInstance(m_self));
				} catch (Exception e) {
					e.printStackTrace();
					sendOver(2);
				}
				break;
			case 1: // 移动
				// Billing is skipped only for a once point already stored as 1, which is then
				// reported as success.
				if (!mOnce || !checkChargePoint(mResult[1])) {
					GameInterface.doBilling(mContext, mCmccChargeMode, !mOnce, _arr[0], mCMCCCallback); // 计费接口
				} else {
					sendOver(1); // 一次性点已经判断
				}

				break;
			case 3: // 在doBwPay中直接计费
				break;
			case 4: // 在doBwPay中直接计费
				break;
			}
		}

		// 在主线程内处理
		private void InitInterface(Object obj, int Telephony_Type) {
			switch (Telephony_Type) {
			case 1: // 移动
				GameInterface.initializeApp((Activity) obj);
				mCMCCCallback = CallBack_cmcc.getInstance(m_self);// 监听每次计费
				break;
			case 2: // 联通初始化 =====初始化=====
				mMsgCallBack = CallBack_cucc.getInstance(m_self);
				break;
			case 3: // 电信
				mSmsListener = CallBack_ctcc.getInstance(m_self);
				break;
			case 4: // 腾讯
				CallBack_qq.getInstance(m_self);
				break;
			case 6: // 移动MM
			{
				purchase = Purchase.getInstance();
				try {
					// The metadata values have prefixes removed, 3 characters from the app id and
					// 4 from the key; if either is missing or too short, setup ends here through
					// the break.
					String appid = EntryActivity.getMetaData("cmm_appid");
					String appkey = EntryActivity.getMetaData("cmm_appkey");
					if (appid == null || appkey == null) {
						break;
					}
					appid = appid.substring(3);
					appkey = appkey.substring(4);
					purchase.setAppInfo(appid, appkey);
				} catch (Exception ex) {
					ex.printStackTrace();
					break;
				}

				try {
					purchase.init(mContext, CallBack_mm.getInstance(m_self));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
				break;
			case 5: // cooee
				CooeeSdk.initCooeeSdk(mContext);
				break;
			case 7: // uucun
				// Kept in static fields so Resume and ChargeForUI can reuse them later.
				uucunAppid = EntryActivity.getMetaData("uucun_appid");
				uucunChannel = EntryActivity.getMetaData("uucun_channel");
				uucunSecretKey = EntryActivity.getMetaData("uucun_secretkey");
				CallBack_uucun.getInstance(m_self).initSdk(uucunAppid, uucunChannel);
				break;
			}
		}
	}
}
