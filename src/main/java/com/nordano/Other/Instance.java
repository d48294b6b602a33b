/*
 * Engine entry object: Init configures engine parameters, scaling and frame rate, creates the
 * Charge20 singleton and the quit dialog, and makes SysManager the active UI. smsones calls back
 * through ExitCallback to decide how the game exits per charge type. Static fields expose the
 * instance, the orientation flag that SmsInstance reads, and the charge type read during Init.
 */
package com.nordano.Other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nordano.Extend.Define;
import com.nordano.arpgengine.SysManager;
import com.velrizo.smsones.EntryActivity;
import com.velrizo.smsones.ExitCallback;
import com.game.Engine.EngineParams;
import com.game.Engine.Graphics;
import com.game.Engine.IInstance;
import com.game.Engine.Manager;
import com.game.Engine.Midlet;

public class Instance extends IInstance implements ExitCallback
{
    public static SysManager Smanger = null;
    public Manager m_manager;
    /**
     * Used both in the engine properties and by SmsInstance to choose the smsones orientation.
     */
    public static int orientation = EngineParams.EP_ROTATECLOCKWISE;
    /**
     * Copied once in Init; -1 before that.
     */
    public static int TelephonyType = -1;
    private Activity midletActivity = null;
    public static Instance m_instance = null;
    private AlertDialog.Builder m_QuitAlertDialog = null;

    /**
     * Each construction replaces the static m_instance.
     */
    public Instance()
    {
        m_instance = this;
    }

    @Override
    public void Init(Manager manager)
    {
        this.m_manager = manager;
        TelephonyType = EntryActivity.getChargeType(Midlet.instance);
        EngineParams params = new EngineParams();
        // 参数输入
        params.cpid = 0;
        params.gameid = 0;
        // 参数输入
        params.gamekey = null;
        // 参数输入
        params.appname_id = Midlet.instance.getResources().getIdentifier("app_name", "string", Midlet.instance.getPackageName());
        params.appicon_id = Midlet.instance.getResources().getIdentifier("icon", "drawable", Midlet.instance.getPackageName());
        params.entry = EntryActivity.class;
        // 参数输入属性
        params.property = EngineParams.EP_CREATE_SHORTCUTICON | orientation | EngineParams.EP_HIDE_SHORTCUTICON_TIPS;
        manager.InitEngine(params);
        // Creating the singleton here initialises smsones during startup instead of on the first
        // charge.
        Charge20.getInitstance();
        // The builder must exist before SmsonesExitGame can show it for types other than 1 and 3.
        fastQuitInit(); // 对话框初始化
        manager.setSingleBufferOn(Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
        // 参数输入，设置帧率
        manager.setFPS(20);
        manager.setDefaultFontSize(18);
        // Scales from a 480 by 320 design size to the physical screen; for example, 960 by 640
        // gives 2.0 on both axes.
        float scalex = (manager.getPhysicalResolutionWidth()) / 480.0F;
        float scaley = (manager.getPhysicalResolutionHeight()) / 320.0F;
        manager.setViewPortSize(Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT, false);
        manager.setViewPortPos(0, 0);
        manager.setScaleSize(scalex, scaley);
        manager.OptimizerBitmap(true);
        Smanger = new SysManager();
        manager.addUI(Smanger);
        manager.changeActiveUI(Smanger);

    }

    @Override
    public void SysEvent(int msg, int param)
    {
        // 系统事件
        switch (msg)
        {
            // Event 2 resumes smsones; event 4 releases it, passing this instance.
            case 2:
                EntryActivity.Resume(Midlet.instance);
                break;
            case 4:
                EntryActivity.Release(this);
                break;
        }

    }

    @Override
    public void Release(Manager manager)
    {
    }

    @Override
    public void paint(Graphics g)
    {
        // 绘制方法调用接口

    }

    @Override
    public int getChargeStatus()
    {
        // Always reports status 1 to the engine.
        return 1;
    }

    /**
     * Type 1 exits at once, type 3 does nothing here, and any other type shows the quit
     * confirmation built by fastQuitInit.
     */
    @Override
    public void SmsonesExitGame(int TelephonyType)
    {
        switch (TelephonyType)
        {
            case 1: // 移动直接退出
                Midlet.exit();
                break;
            case 3:
                break;
            default:
                m_QuitAlertDialog.show();
                break;
        }
    }

    /**
     * Builds the quit dialog once; the exit button calls Midlet.exit, and cancel only dismisses
     * the dialog.
     */
    public void fastQuitInit()
    {

        if (m_QuitAlertDialog == null)
        {
            m_QuitAlertDialog = new AlertDialog.Builder(Manager.m_midp);
            m_QuitAlertDialog.setTitle("警告");
            m_QuitAlertDialog.setMessage("是否退出游戏？");
            m_QuitAlertDialog.setPositiveButton("退出", new DialogInterface.OnClickListener()
            {// 显示按钮并提供点击监听机制
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            Midlet.exit();
                        }
                    });
            m_QuitAlertDialog.setNeutralButton("取消", new DialogInterface.OnClickListener()
            {// 显示按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
        }
    }

}
