/*
 * Drives a new game through the in-scene menu to check the magic box. Before the Blood Moon the
 * box entry gives a notice and no page opens; after it, the box opens. Inside, FIRE buys the
 * selected cell and RIGHT moves on, and each buy is compared against skill points, gold and Herbs
 * taken just before it. Three 10-point cells leave 0 points, so the hero starts with 30.
 */
package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.ResManager;
import com.velrizo.smsones.smsones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.closeText;
import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.newGame;
import static com.nordano.GameDriver.tap;
import static com.nordano.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class MagicBoxTest {
    static final int FIRE = KeyEvent.KEYCODE_DPAD_CENTER, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

    /** J21: the box is locked until the blood moon; then each cell costs skill points and pays gold or Herbs; short of points, purchase point 5 is asked (unpaid). */
    @Test
    public void lockedThenCellsThenShortOfPoints() {
        Activity game = GameDriver.launch();
        newGame(game);
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        ResManager res = Instance.Smanger.m_ResManager;
        tap(game, 460, 15);
        frames(40);

        // Two taps on the same spot: the first selects the box entry and the second opens it.
        tap(game, 165, 117);
        tap(game, 165, 117);
        assertEquals("魔盒尚未开启", text());
        // Menu state stays 0, so the locked box opened no page.
        assertEquals(0, UI_Scene.m_CurrentMenuState);
        closeText(game);

        tap(game, 165, 69); // Blood Moon
        tap(game, 165, 69);
        frames(10);
        closeText(game);
        // Maxlv is 1 only once the Blood Moon event has run, which unlocks the box opened again
        // below.
        assertEquals(1, Mbox.Maxlv);
        tap(game, 165, 117);
        tap(game, 165, 117);
        assertEquals(1, UI_Scene.m_CurrentMenuState);

        // With 30 points at the start, these three prices use them all, so the fourth cell finds
        // none left.
        int[] cost = { 10, 10, 10 };
        for (int i = 0; i < cost.length; i++) {
            // A cell pays either gold (property 8) or Herbs (item 0), so the check after the buy
            // accepts a rise in either.
            int points = hero.m_SkillPoint, gold = hero.GetPropertyValue(8, false), herbs = res.GetItemCount(0);
            key(game, FIRE);
            assertTrue(text().startsWith("获得")); // 获得金钱！ or 获得Herb X n
            assertEquals(points - cost[i], hero.m_SkillPoint);
            assertTrue(hero.GetPropertyValue(8, false) > gold || res.GetItemCount(0) > herbs);
            closeText(game);
            // RIGHT moves the cursor on, so each FIRE buys a different cell.
            key(game, RIGHT);
        }
        key(game, FIRE); // the fourth cell costs 20
        frames(10);
        assertEquals("查克拉不足。", text());
        assertNotNull(smsones.getInstance().getPointInfo(1, "5"));
        // The refused buy charges nothing and leaves the points at 0.
        assertEquals(0, hero.m_SkillPoint);
        closeText(game);

        // The top-right corner closes the box page and returns the menu state to 0.
        tap(game, 470, 10);
        assertEquals(0, UI_Scene.m_CurrentMenuState);
    }
}
