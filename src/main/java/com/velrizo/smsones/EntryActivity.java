/*
 * Launcher activity that picks the billing channel and then starts the real game activity.
 * getChargeType takes the channel from a forced value, from an earlier detection, or from the
 * SIM's IMSI prefix. On the first creation in a process, onCreate runs an initialiser class named
 * in a string resource, then starts either the carrier's opening activity or the game entry
 * activity. When that activity returns, this one finishes and onDestroy exits the process. The
 * static Resume and Release send lifecycle and exit events to the chosen channel's SDK; Release
 * runs on the main looper and reports through ExitCallback.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import cn.emagsoftware.gamebilling.activity.GameOpenActivity;
import cn.emagsoftware.gamebilling.api.GameInterface;

import com.google.pay.AppConnect;
import com.tencent.webnet.WebNetInterface;

public class EntryActivity extends Activity {
	public static final int Telephony_UNKNOW = 0xff;
	public static final int Telephony_CMCC = 1;
	public static final int Telephony_CUCC = 2;
	public static final int Telephony_CTCC = 3;
	public static final int Telephony_Tencent = 4;
	public static final int Telephony_Cooee = 5;
	public static final int Telephony_MM = 6;
	public static final int Telephony_UUCUN = 7;
	/**
	 * Same value as Telephony_UNKNOW; given to setChargeType, it means detect from the SIM.
	 */
	public static final int Telephony_Auto = 0xff;
	private static IInitSmsones mInitSmsones;
	private static ExitCallback mExitCallback;
	
	/**
	 * Stays -1 until IMSI detection has run once. After that it holds the detected type, including
	 * Telephony_UNKNOW, so detection never repeats in this process.
	 */
	private static int mAutoChargeType=-1;
	
	/**
	 * Static, so an EntryActivity recreated in the same process skips all setup below and does not
	 * replace mSelf.
	 */
	private static boolean mFirstRun = true;
	private static int mChargeType = -1;
	static EntryActivity mSelf;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mFirstRun)
		{
			mSelf = this;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mFirstRun = false;
			try {
				// The resource names a class implementing IInitSmsones. A missing resource, an
				// unknown class or a failed cast is printed and ignored, and start-up continues.
				int resID = getResources().getIdentifier("_sms_init_class_",
						"string", getPackageName());
				String temp = getString(resID);
				mInitSmsones = (IInitSmsones) Class.forName(temp).newInstance();
				if(mInitSmsones!=null)
					mInitSmsones.InitSmsones();
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			mInitSmsones = null;
			try
			{
				Class nextClass = EntryEx(this);
				if (nextClass == null) {
					finish();
				} else if (nextClass != null) {
					Intent intent = new Intent();
					intent.setClass(mSelf, nextClass);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					// Started for a result so that onActivityResult runs when the launched
					// activity ends and finishes this one.
					startActivityForResult(intent,0);
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
	}

	/**
	 * For CMCC, GameOpenActivity is used when cmcc_logostatus is absent or exactly "show". Any
	 * other value, and every other channel, falls back to the class named by g_class_name, or by
	 * _game_entry_activity_ when that resource is missing. A failed lookup leaves the result null.
	 */
	private Class EntryEx(Context context) {

		int chargeType = getChargeType(context);
		Class result = null;

		switch (chargeType) {
		case Telephony_CMCC: {
			String f = getMetaData("cmcc_logostatus");
			if (f != null) {
				if (f.compareTo("show") != 0)
					chargeType = -1;
				else
					result = GameOpenActivity.class;
			} else {
				result = GameOpenActivity.class;
			}
			break;
		}
		default:
			chargeType = -1;
			break;
		}

		if (chargeType == -1) {
			try {
				int activityID = getResources().getIdentifier("g_class_name",
						"string", getPackageName());
				
				if (activityID == 0) {
					activityID = getResources().getIdentifier(
							"_game_entry_activity_", "string", getPackageName());
				}

				String entryActivityName = getString(activityID);
				result = Class.forName(entryActivityName);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Returns null when the resource is missing or mSelf is unset, because every exception is
	 * swallowed.
	 */
	public static String getManifestField(String key)
	{
		String s=null;
		try
		{
			int id = mSelf.getResources().getIdentifier(key, "string", mSelf.getPackageName());
			s = mSelf.getString(id);
		}catch(Exception e)
		{
			
		}
		return s;
	}
	public static void setOrientation(int ori)
	{
		if(mSelf!=null)
			mSelf.setRequestedOrientation(ori);
	}
	public static Activity getInstance() {
		return mSelf;
	}

	/**
	 * The Tencent SDK is pointed at the passed activity, while smsones.Resume always receives the
	 * EntryActivity instance.
	 */
	public static void Resume(Activity mContext) {
		int chargeType = getChargeType(mSelf);
		switch (chargeType) {
		case Telephony_Tencent:
			if( smsones.m_self!=null)
				WebNetInterface.SetCurActivity(mContext);
			break;
		default:
			break;
		}
		if( smsones.m_self!=null)
			smsones.m_self.Resume(mSelf);
	}

	/**
	 * The callback receives the channel type after a confirmed CMCC exit or the Tencent teardown,
	 * and -1 in the other cases. It is never called if the CMCC exit prompt is cancelled.
	 */
	public static void Release(final ExitCallback callback)
	{
		final Runnable r = new Runnable() {
			public void run() {
				if (mSelf == null) {
					if(callback!=null)
						callback.SmsonesExitGame(-1);
				} else {
					final int type = getChargeType(mSelf);

					switch (type) {
					case Telephony_UUCUN:
						try {

							if (CallBack_uucun.isInitOK()) {
								AppConnect.getInstance(mSelf).finalize();
							}
							if(callback!=null)
								callback.SmsonesExitGame(-1);
						} catch (Exception ex) {

						}
						break;
					case Telephony_CMCC: {
						// A cmcc_ExitUrlstatus value other than "show" skips the exit prompt; an
						// absent value shows it.
						String f = getMetaData("cmcc_ExitUrlstatus");
						if (f != null) {
							if (f.compareTo("show") != 0) {
								if(callback!=null)
									callback.SmsonesExitGame(-1);
								break;
							}
						}

						GameInterface.exit(mSelf, new GameInterface.GameExitCallback() {
							public void onConfirmExit() {
								if(callback!=null)
									callback.SmsonesExitGame(type);
							}

							public void onCancelExit() {
							}
						});
						break;
					}
					case Telephony_Tencent:
						try{
						WebNetInterface.Destroy();
						}catch(Exception e)
						{
							
						}
						if(callback!=null)
							callback.SmsonesExitGame(type);
						break;
					default:
						if(callback!=null)
							callback.SmsonesExitGame(-1);
						break;
					}

				}
			}
		};

		new Handler(Looper.getMainLooper()).post(r);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
		System.out.printf("EntryActivity exit!!");
	}

	public void onDestroy() {
		super.onDestroy();
		mInitSmsones = null;
		// Ends the whole process, so finishing this activity after the launched one returns also
		// ends every other activity in the process.
		System.exit(0);
	}

	public static String getMetaData(String key) {
		String msg = null;
		try {
			ApplicationInfo appInfo = mSelf.getPackageManager()
					.getApplicationInfo(mSelf.getPackageName(),
							PackageManager.GET_META_DATA);
			msg = appInfo.metaData.getString(key);
		} catch (Exception e) {

		}
		return msg;
	}

	/**
	 * A forceChargeMode metadata value overrides type; for example, "MM" gives Telephony_MM
	 * whatever is passed. Without that metadata, Telephony_Auto becomes -1 and other values are
	 * stored as given. An unrecognised value clears the setting only when type is Telephony_Auto
	 * and otherwise keeps the previous value.
	 */
	public static void setChargeType(int type) {
		String s = getMetaData("forceChargeMode");
		if (s == null) {
			mChargeType = type == Telephony_Auto ? -1 : type;
		} else if (s.compareTo("CMCC") == 0) {
			mChargeType = Telephony_CMCC;
		} else if (s.compareTo("CUCC") == 0) {
			mChargeType = Telephony_CUCC;
		} else if (s.compareTo("CTCC") == 0) {
			mChargeType = Telephony_CTCC;
		} else if (s.compareTo("Tencent") == 0) {
			mChargeType = Telephony_Tencent;
		} else if (s.compareTo("Cooee") == 0) {
			mChargeType = Telephony_Cooee;
		} else if (s.compareTo("MM") == 0) {
			mChargeType = Telephony_MM;
		} else if (s.compareTo("UUCUN") == 0) {
			mChargeType = Telephony_UUCUN;
		} else if (s.compareTo("Auto") == 0) {

			mChargeType = -1;
		} else if (type == Telephony_Auto) {
			mChargeType = -1;
		}
	}

	private static void DebugOutputStr(String info) {

	}

	/**
	 * The forced type wins, then the cached detection, then the IMSI read through
	 * TelephonyManager. For example, an IMSI starting "46001" gives Telephony_CUCC (2), and a null
	 * or unmatched IMSI gives Telephony_UNKNOW (0xff). Either result is cached.
	 */
	public static int getChargeType(Context context) {

		int result = 0;
		
		if (mChargeType != -1) {
			result = mChargeType;
		} else if(mAutoChargeType!=-1){
			result = mAutoChargeType;
		}else{

			result = Telephony_UNKNOW;
			TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();

			if (null == imsi) {
			} else if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				DebugOutputStr("运营商:中国移动 " + imsi);
				result = Telephony_CMCC;
			} else if (imsi.startsWith("46001")) {
				DebugOutputStr("运营商:中国联通 " + imsi);
				result = Telephony_CUCC;
			} else if (imsi.startsWith("46003")) {
				DebugOutputStr("运营商:中国电信 " + imsi);
				result = Telephony_CTCC;
			} else {
				DebugOutputStr("运营商:无法识别 " + imsi);
			}
			mAutoChargeType = result;
		}
		return result;
	}
}
