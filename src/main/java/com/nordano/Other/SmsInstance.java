/*
 * Configures smsones before startup: fixes the charge type at 1 and sets orientation 0 when
 * Instance uses clockwise rotation.
 */
package com.nordano.Other;

import com.velrizo.smsones.EntryActivity;
import com.velrizo.smsones.IInitSmsones;
import com.game.Engine.EngineParams;

public class SmsInstance extends IInitSmsones
{

    @Override
    public void InitSmsones()
    {
        // 设置计费类型与屏幕方向
        EntryActivity.setChargeType(1);

        if (Instance.orientation == EngineParams.EP_ROTATECLOCKWISE)
        {
            EntryActivity.setOrientation(0);
        }

    }

}
