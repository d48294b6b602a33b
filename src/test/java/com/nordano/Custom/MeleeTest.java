/*
 * Walks a new game's hero to the village slime and holds ATTACK until the slime dies, sampling
 * every frame for damage numbers and a shorter HP bar. The bar is measured by counting pixels of
 * one colour in the rendered frame, so the count taken before the fight is the full-bar reference.
 * After the kill, the test waits out the respawn delay and finds the slime back at full HP at its
 * home x.
 */
package com.nordano.Custom;

import android.app.Activity;
import android.view.MotionEvent;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.holdUntil;
import static com.nordano.GameDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class MeleeTest {
    /** J13: holding ATTACK chains the combo on the village slime: damage numbers, a shrinking HP bar, knock-back; the kill pays gold and exp, and the slime respawns. */
    @Test
    public void comboKillsTheSlimeWhichRespawns() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        UI_Scene scene = (UI_Scene) Instance.Smanger.m_UIManager.GetUI("UI_1");
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        // The slime is picked by sprite index 5 rather than by its place in the sprite list.
        Sprite slime = null;
        for (Object o : UI_Scene.m_SprVec)
            if (((Sprite) o).m_Index == 5) slime = (Sprite) o;
        // The hero walks down to the slime's row, then right until x reaches 540, short of the
        // slime.
        holdUntil(game, 60, 290, () -> hero.GetSpriteY() >= 380, 150); // to the slime (600,380)
        holdUntil(game, 130, 240, () -> hero.GetSpriteX() >= 540, 150);
        int gold = hero.GetPropertyValue(8, false), exp = hero.GetPropertyValue(7, false);
        int fullBar = barPixels(game);
        assertTrue(fullBar > 0);

        int x0 = slime.GetSpriteX();
        touch(game, MotionEvent.ACTION_DOWN, 430, 270);
        boolean numbers = false, shorterBar = false;
        // The loop stops at the kill or after 200 frames. Both flags are OR-ed in, so one frame
        // with numbers or a partial bar is enough. bar > 0 skips frames where no bar is drawn.
        for (int i = 0; i < 200 && !slime.isDead; i++) {
            frames(1);
            numbers |= scene.StateNum.size() > 0;
            int bar = barPixels(game);
            shorterBar |= bar > 0 && bar < fullBar;
        }
        touch(game, MotionEvent.ACTION_UP, 430, 270);
        assertTrue(slime.isDead);
        assertTrue(numbers);
        assertTrue(shorterBar);
        // A larger x than at the start shows the knock-back pushed the slime away from the hero,
        // who attacks from its left.
        assertTrue(slime.GetSpriteX() > x0);
        assertTrue(scene.m_ComboCount >= 2);
        assertTrue(hero.GetPropertyValue(8, false) > gold);
        assertTrue(hero.GetPropertyValue(7, false) > exp);

        // Five frames past the respawn count give the slime time to come back.
        frames(slime.m_ReFlushTimes + 5);
        assertFalse(slime.isDead);
        assertEquals(600, slime.GetSpriteX());
        assertEquals(slime.GetPropertyValue(0, false), slime.GetPropertyValue(0, true));
    }

    /** Pixels of the monsters' HP-bar colour (Sprite.DrawSprite) in the shown frame. */
    static int barPixels(Activity game) {
        // Drops alpha and counts pixels of exactly 0xcbff00 over the whole 480x320 frame, so
        // anything else drawn in that colour counts too.
        return GameDriver.count(GameDriver.frame(game), 0, 0, 480, 320, c -> (c & 0xffffff) == 0xcbff00);
    }
}
