/*
 * Drives a real game to the Gold pack offer in the MENU's Rewards page and buys it twice through a
 * shadowed billing call. The first purchase goes to the unshadowed billing method and leaves
 * everything unchanged: no SMS icon, script result 0, music restarted, a message shown, gold the
 * same, and check point 2 not set. After the script ends, the paid flag is set. The second
 * purchase reports success, the script result becomes 1 and the hero gains 10000 gold. The helper
 * buy waits out the SMS state each time.
 */
package com.nordano.arpgengine;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.nordano.Custom.Sprite;
import com.nordano.Custom.UI_Scene;
import com.nordano.GameDriver;
import com.nordano.Other.Charge20;
import com.nordano.Other.Instance;

import cn.emagsoftware.gamebilling.api.GameInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static com.nordano.GameDriver.frame;
import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = PurchaseTest.PaidBilling.class)
public class PurchaseTest {
    /** Test-only: once paid is set the CMCC billing answers paid; until then the stand-in answers. */
    @Implements(GameInterface.class)
    public static class PaidBilling {
        /**
         * Static, so it stays false until the test sets it between the two purchases.
         */
        static boolean paid;

        @Implementation
        protected static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
                GameInterface.BillingCallback callback) {
            if (paid) {
                callback.onBillingSuccess(billingIndex);
            } else {
                // Shadow.directlyOn runs the real doBilling and bypasses this shadow, with each
                // argument passed with its declared type.
                Shadow.directlyOn(GameInterface.class, "doBilling", ClassParameter.from(Context.class, context),
                        ClassParameter.from(boolean.class, useSms), ClassParameter.from(boolean.class, repeated),
                        ClassParameter.from(String.class, billingIndex),
                        ClassParameter.from(GameInterface.BillingCallback.class, callback));
            }
        }
    }

    /**
     * The colour buy's caller expects under the panel title while the SMS state shows.
     */
    static final int PANEL = 0xFFE67E22;

    /** Buys the offer, checks the SMS panel and returns the colour under its title while it shows. */
    static int buy(Activity game, SysManager sys) {
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        // Waits at most 20 frames; the assert that follows reports a timeout.
        for (int i = 0; i < 20 && sys.m_SystemCurState != SysManager.GS_SENDSMS; i++) frames(1);
        assertEquals(SysManager.GS_SENDSMS, sys.m_SystemCurState);
        // The pixel is sampled while GS_SENDSMS holds, before the state returns to running.
        int title = frame(game).getPixel(184, 76);
        for (int i = 0; i < 20 && sys.m_SystemCurState != SysManager.GS_RUNNING; i++) frames(1);
        assertEquals(SysManager.GS_RUNNING, sys.m_SystemCurState);
        return title;
    }

    /** J27: MENU > Rewards > Gold pack sends `30 2 0: unpaid, the game says so and plays on; paid, the gold comes. */
    @Test
    public void goldPackUnpaidThenPaid() {
        Activity game = GameDriver.launch();
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        GameDriver.newGame(game);
        SysManager sys = Instance.Smanger;
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        // Property 8 is read as the gold amount compared at the end.
        int gold = hero.GetPropertyValue(8, false);
        tap(game, 460, 15);
        frames(30);
        tap(game, 315, 70);
        tap(game, 315, 70);
        frames(20);

        // Clearing the slot lets the check after the purchase prove that music was started anew.
        player[0] = null;
        assertEquals(PANEL, buy(game, sys));
        assertEquals(0, UI_Scene.smsIconnum);
        assertEquals(0, ScriptManager.m_result);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        frames(5);
        assertFalse(sys.m_TextManager.isEmpty());
        assertEquals(gold, hero.GetPropertyValue(8, false));
        assertEquals(0, SysManager.MessageBoolean[2]);
        assertFalse(Charge20.getInitstance().checkPoint(2));

        // The first purchase's script must finish before the second one can run.
        for (int i = 0; i < 100 && !sys.m_ScriptManager.GetScriptIsNull(); i++) frames(1);
        PaidBilling.paid = true;
        buy(game, sys);
        assertEquals(1, ScriptManager.m_result);
        for (int i = 0; i < 200 && !sys.m_ScriptManager.GetScriptIsNull(); i++) frames(1);
        // The 10000 only arrives once the second purchase's script has run to its end.
        assertEquals(gold + 10000, hero.GetPropertyValue(8, false));
    }
}
