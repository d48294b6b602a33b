/*
 * Runs one SMS payment at a time as a small state machine that the caller polls through update(),
 * which reports a result code in mResult[0]. doCharge picks the starting state from the point id
 * and the charge type. For some charge types a confirmation dialog moves the state on from the UI
 * thread. Point details come from JAD entries keyed by name, telephony suffix and id; they are
 * Base64-decoded and registered with the smsones singleton before doBwPay starts the payment. The
 * dialog is built once and shown through a handler bound to the main looper, so fastMsgTip can be
 * called off the UI thread.
 */
package com.nordano.Other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velrizo.smsones.EntryActivity;
import com.velrizo.smsones.smsones;
import com.game.Engine.CUtility;
import com.game.Engine.Graphics;
import com.game.Engine.Manager;
import com.game.Engine.Midlet;

/**
 * 短信积分底层接口
 * */
public class Charge20
{
    static final String SMS_CONTENT = "SMS-Content"; // 提示文本
    static final String SMS_POINT_TEXT = "SMS-Point-Text";
    static final String SMS_Billing_BASE = "SMS-Billing"; // 编号+提示文本
    static final String SMS_CMCC = "cmcc";
    static final String SMS_CUCC = "cucc";
    static final String SMS_CTCC = "ctcc";
    static final String SMS_TENCENT = "tencent";

    /**
     * Single instance, created on the first call to getInitstance.
     */
    private static Charge20 instance;
    private boolean bw_once = false;
    private AlertDialog.Builder m_Builder = null;
    /**
     * Payment state: -1 idle or waiting on the dialog, 0 start the payment, 2 poll smsones, 255
     * free point, 1 cancelled from the dialog.
     */
    private int mStatus = 0;
    public AlertDialog m_TipAlertDialog = null;
    private MyHandler mHandler; // 消息分发

    private smsones bw_paysms;
    /**
     * The same array is returned by every update call; only element 0 is written here, so elements
     * 1 and 2 stay "0".
     */
    private String[] mResult;

    public static final int SMS_SEND_WAIT = 0;
    public static final int SMS_SEND_OK = 2;
    public static final int SMS_SEND_FAILE = 3;
    public static final int SMS_SEND_CANCEL = 4;

    /**
     * Point id of the current charge, set by doCharge; -1 until the first charge.
     */
    private int curSmsId = -1;

    private Charge20()
    {
        bw_once = false;
        bw_paysms = smsones.getInstance();
        bw_paysms.init(Midlet.instance, null);
        mStatus = 0;
        getChargeType();
        mResult = new String[]{"0", "0", "0"};
        // Bound to the main looper so the dialog is created and shown on the UI thread.
        mHandler = new MyHandler(Looper.getMainLooper());
    }

    public static Charge20 getInitstance()
    {
        if (instance == null)
        {
            instance = new Charge20();
        }
        return instance;
    }

    /**
     * Call repeatedly; each call first resets the code to SMS_SEND_WAIT and then acts on mStatus.
     * For example, after doCharge on type 1, the next call registers the point, calls doBwPay and
     * moves to 2. Later calls copy the smsones code until it is no longer 0, then re-enable the
     * pause UI and go to -1.
     */
    public String[] update()
    {
        // 按照状态依次执行
        String[] tmp;
        mResult[0] = Integer.toString(SMS_SEND_WAIT); // 结果码
        switch (mStatus)
        {
            case -1:
                // 等待执行支付
                break;
            case 0:
                {
                    String msgIndex = Integer.toString(this.curSmsId);
                    String[] info = this.loadChargeInfo(this.curSmsId);// 获取原始资费点
                    // Registers the point only if smsones has nothing for this type and index, so
                    // repeated charges of the same id reuse the first registration.
                    if (smsones.getInstance().getPointInfo(this.getChargeType(), msgIndex) == null)
                    {
                        smsones.getInstance().setPointInfo(this.getChargeType(), msgIndex, info);
                    }
                    bw_paysms.doBwPay(msgIndex, bw_once);
                    mStatus = 2;
                    break;
                }
            case 2:
                {
                    tmp = bw_paysms.update();
                    mResult[0] = tmp[0];
                    // tmp[0] must be a numeric string, or parseInt throws NumberFormatException.
                    if (Integer.parseInt(tmp[0]) != SMS_SEND_WAIT)
                    {// 支付或取消
                        Manager.manager.EnablePauseUI();
                        mStatus = -1; // 等待弹框重置-1
                    }
                    break;
                }
            // Nothing here leaves state 255, so each update reports SMS_SEND_OK and calls sendOver
            // again until the next doCharge.
            case 255:
                {
                    // 免费计费直接返回
                    mResult[0] = Integer.toString(SMS_SEND_OK);
                    String msgIndex = Integer.toString(this.curSmsId);
                    bw_paysms.sendOver(msgIndex, 1);
                    break;
                }
            // State 1 is set only by the dialog's cancel button, and it keeps returning
            // SMS_SEND_CANCEL until the next doCharge resets the state.
            case 1:
                mResult[0] = Integer.toString(SMS_SEND_CANCEL);
                Manager.manager.EnablePauseUI();
                // 因为用了异步提示，用户取消是异步后的事情
                break;
        }
        return mResult;
    }

    public boolean checkPoint(int id)
    {
        // 传过来的是资费点ID，而不是原始资费点
        String msgIndex = Integer.toString(id);
        return bw_paysms.checkChargePoint(msgIndex);
    }

    /**
     * Resets the state for a new charge and always returns true. Free points go straight to 255.
     * Types 1 and 3 start at 0 without a dialog. Other types stay at -1 while the tip dialog is
     * shown, and its buttons then set 0 or 1. The pause UI is disabled for paid points and
     * re-enabled from update.
     */
    public boolean doCharge(int id, boolean once)
    {
        curSmsId = id;
        mStatus = -1;
        bw_once = once;
        if (isFreeCharge(id))
        {
            mStatus = 255; // 免费计费
        }
        else
        {
            Manager.manager.DisablePauseUI();
            int telephony = getChargeType();
            switch (telephony)
            {
                case 1:
                case 3:
                    mStatus = 0;
                    break;
                default:
                    fastMsgTip(getMsgTip(id));
                    break;
            }
        }
        return true;
    }

    /**
     * Takes element 1 of the decoded SMS_CONTENT entry; a missing key or a null decoded part gives
     * an empty string.
     */
    public String getMsgTip(int id)
    {
        String str = getKeyString(this.getChargeType(), SMS_CONTENT, id);
        if (str != null)
        {
            str = CUtility.Base64.Decode(str)[1];
        }
        if (str == null)
            str = "";
        return str;
    }

    /**
     * Builds the array passed to setPointInfo, shaped by charge type. Type 1 gives the second
     * Billing part. Type 2 gives point text part 0, the first Billing part with ".0" appended,
     * then the second Billing part; for example, Billing parts {"123","x"} give "123.0" and "x".
     * Type 3 gives the second Billing part, then both point text parts. Any other type returns
     * null.
     */
    public String[] loadChargeInfo(int id)
    {
        // 资费点的原始信息
        String[] result = null;
        String tmp = getKeyString(this.getChargeType(), Charge20.SMS_POINT_TEXT, id);
        String[] pointText;
        if (tmp == null)
        {
            // A missing point text falls back to two empty strings, so indexes 0 and 1 stay valid.
            String[] tmp1 = {"", ""};
            pointText = tmp1;
        }
        else
        {
            pointText = CUtility.Base64.Decode(tmp);
        }
        getMsgTip(id);
        tmp = getKeyString(this.getChargeType(), SMS_Billing_BASE, id);
        switch (this.getChargeType())
        {
            case 1:
                result = new String[1];
                result[0] = CUtility.Base64.Decode(tmp)[1];
                break;
            case 2:
                {
                    // 通道号补全为###.0
                    String[] r = CUtility.Base64.Decode(tmp);
                    result = new String[3];
                    result[0] = pointText[0];
                    result[1] = r[0] + ".0";
                    result[2] = r[1];
                    break;
                }
            case 3:
                result = new String[3];
                String[] r = CUtility.Base64.Decode(tmp);
                result[0] = r[1];
                result[1] = pointText[0];
                result[2] = pointText[1];
                break;
        }

        return result;
    }

    /**
     * Tries key + "-" + suffix + id first, then key + id. For example, key SMS-Content with type 2
     * and id 5 looks up "SMS-Content-cucc5", then "SMS-Content5". Types other than 1 to 3 skip the
     * first lookup.
     */
    public String getKeyString(int telephony, String key, int id)
    {
        // 查询顺序 key-telephony-id key-id

        // telephony:1移动,2联通,3电信
        String tmp = null;
        String ext = null;
        switch (telephony)
        {
            case 1:
                ext = "-" + SMS_CMCC;
                break; // 移动
            case 2:
                ext = "-" + SMS_CUCC;
                break; // 联通
            case 3:
                ext = "-" + SMS_CTCC;
                break; // 电信
        }
        if (ext != null)
        {
            tmp = Midlet.getJadInfo(key + ext + id);
        }
        if (tmp == null)
        {
            tmp = Midlet.getJadInfo(key + id);
        }
        return tmp;
    }

    public void paint(Graphics g)
    {
    }

    public void pointerPressed(int x, int y)
    {
        bw_paysms.pointerPressed(x, y, false);
    }

    public int getChargeType()
    {
        return EntryActivity.getChargeType(Midlet.instance);
    }

    /**
     * A point is free only when a "smsext" + id JAD entry exists and its String hashCode equals
     * the fixed constant; a missing entry means a paid point.
     */
    public boolean isFreeCharge(int id)
    {
        // 判断是否是免费计费：比较JAD中smsext项的哈希值
        String intro = Midlet.getJadInfo("smsext" + id);
        return ((intro != null) && (intro.hashCode() == -1592575903));
    }

    /**
     * The builder and its two buttons are made once; later calls only replace the message. Pending
     * what-0 messages are removed before sending, so this method leaves at most one show request
     * queued.
     */
    public void fastMsgTip(String msgStr)
    {
        // 对话框提示中心
        if (m_Builder == null)
        {
            m_Builder = new AlertDialog.Builder(Manager.m_midp);
            m_Builder.setTitle("说明");
            m_Builder.setCancelable(false);
            m_Builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {// 显示按钮并提供点击监听机制
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            // Moving to state 0 lets the next update register the point and start
                            // the payment.
                            mStatus = 0; // 显示计费框
                        }
                    });
            m_Builder.setNeutralButton("取消", new DialogInterface.OnClickListener()
            {// 显示按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            // State 1 makes update report SMS_SEND_CANCEL and re-enable the pause
                            // UI.
                            mStatus = 1; // 取消支付框
                        }
                    });

        }
        m_Builder.setMessage(msgStr);
        mHandler.removeMessages(0);
        this.mHandler.sendMessage(this.mHandler.obtainMessage(0, 1, 1, null));
    }

    /**
     * On what 0, creates a new dialog from the shared builder, shows it and keeps it in
     * m_TipAlertDialog; arg1 and arg2 are not read.
     */
    private class MyHandler extends Handler
    {
        public MyHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // 消息responser
            switch (msg.what)
            {
                case 0:
                    // 显示提示对话框
                    m_TipAlertDialog = null;
                    m_TipAlertDialog = m_Builder.create();
                    m_TipAlertDialog.show();
                    break;
            }

        }

    }

}
