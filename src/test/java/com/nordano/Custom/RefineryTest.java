/*
 * Runs the refinery on a new game after first draining the hero's skill points through the magic
 * box, so the sure upgrade fails for want of points. The chance upgrade is then retried with FIRE
 * until the equipped weapon id goes from 3 to 4, and the tries are counted to check 50 gold per
 * try. One more try reports the top level. RIGHT then moves to the skill side, where two FIREs
 * raise skill 0 for 100 gold.
 */
package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class RefineryTest {
    static final int FIRE = KeyEvent.KEYCODE_DPAD_CENTER, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

    /** J20: with no skill points the sure upgrade asks purchase point 5 (unpaid); the chance upgrade makes Sword+1, at the top level; Fireball is raised for gold. */
    @Test
    public void upgradeWeaponAndSkill() {
        Activity game = GameDriver.launch();
        newGame(game);
        UI_Scene scene = (UI_Scene) Instance.Smanger.m_UIManager.GetUI("UI_1");
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        tap(game, 460, 15);
        frames(40);

        // the blood moon opens the magic box; three cells spend the 30 skill points
        tap(game, 165, 69);
        tap(game, 165, 69);
        frames(10);
        closeText(game);
        tap(game, 165, 117);
        tap(game, 165, 117);
        // Each pass buys the selected cell, closes its notice and moves RIGHT; three 10-point
        // cells use up the 30 points.
        for (int i = 0; i < 3; i++) {
            key(game, FIRE);
            closeText(game);
            key(game, RIGHT);
        }
        assertEquals(0, hero.m_SkillPoint);
        tap(game, 470, 10);

        tap(game, 165, 213);
        tap(game, 165, 213);
        key(game, FIRE);
        key(game, FIRE); // sure upgrade: 50 gold and 1 skill point
        frames(10);
        assertEquals("查克拉不足。", text());
        assertNotNull(smsones.getInstance().getPointInfo(1, "5"));
        // The refused sure upgrade leaves the weapon at id 3.
        assertEquals(3, hero.m_EquipItem[0]);
        closeText(game);

        key(game, DOWN); // chance upgrade: 50 gold a try, half of them succeed
        int gold = hero.GetPropertyValue(8, false);
        int tries = 0;
        // At half odds per try, 20 failures in a row come about once in a million runs. The loop
        // stops at the first success, so tries counts every paid attempt.
        while (hero.m_EquipItem[0] == 3 && tries < 20) {
            key(game, FIRE);
            closeText(game);
            tries++;
        }
        assertEquals(4, hero.m_EquipItem[0]);
        // Example: a success on the third try means 150 gold less than before the loop.
        assertEquals(gold - 50 * tries, hero.GetPropertyValue(8, false));
        assertEquals(40, hero.GetPropertyValue(2, false));
        // m_UI_select is 0 both before and after the refused try, so the top-level notice does not
        // move the cursor.
        assertEquals(0, scene.m_UI_select);
        key(game, FIRE);
        assertEquals("等级已满", text());
        assertEquals(0, scene.m_UI_select);
        closeText(game);

        // Gold is read again because the loop spent an amount that depends on the tries.
        gold = hero.GetPropertyValue(8, false);
        key(game, RIGHT);
        key(game, FIRE);
        key(game, FIRE);
        assertEquals(7, hero.m_Skill[0]);
        assertEquals(gold - 100, hero.GetPropertyValue(8, false));
    }
}
