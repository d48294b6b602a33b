/*
 * Runs the launch chain under Robolectric. EntryActivity is set up, and its next started intent is
 * used to build a GameOpenActivity. That activity must then start Midlet with FORWARD_RESULT set
 * and be finishing itself. Last, the test switches the charge type to automatic detection and
 * checks the operator derived from a faked subscriber ID.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.emagsoftware.gamebilling.activity.GameOpenActivity;
import com.game.Engine.Midlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
    /** J1: launched as the host does, the entry picks CMCC and reaches Midlet through GameOpenActivity. */
    @Test
    public void launchPicksCmccAndReachesTheGameThroughGameOpenActivity() {
        Activity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        assertEquals(EntryActivity.Telephony_CMCC, EntryActivity.getChargeType(entry));

        Intent open = shadowOf(entry).getNextStartedActivity();
        assertEquals(GameOpenActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric records started intents instead of launching them, so each hop is built by
        // hand from the recorded intent.
        Activity opener = Robolectric.buildActivity(GameOpenActivity.class, open).setup().get();

        Intent game = shadowOf(opener).getNextStartedActivity();
        assertEquals(Midlet.class.getName(), game.getComponent().getClassName());
        assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(opener.isFinishing());

        // Auto detects the operator from the SIM: 46001 is CUCC
        shadowOf(entry.getSystemService(TelephonyManager.class)).setSubscriberId("460012345678901");
        EntryActivity.setChargeType(EntryActivity.Telephony_Auto);
        assertEquals(EntryActivity.Telephony_CUCC, EntryActivity.getChargeType(entry));
    }
}
