/*
 * Walks the hero with the touch pad, the D-pad and the digit keys, and checks each move against
 * his speed of m_CurrentSpeed pixels a frame. Pad presses move him while they are held, and a drag
 * switches direction. A long hold to the west ends against the wall, and a hold downward scrolls
 * the map view.
 */
package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.MapManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class WalkTest {
    /** J11: the touch pad (press, drag, release), D-pad and digit keys move the hero; the west wall stops him; the view follows him down. */
    @Test
    public void padAndKeysWalkTheHero() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        MapManager map = Instance.Smanger.m_MapManager;
        int step = hero.m_CurrentSpeed;
        assertEquals(200, hero.GetSpriteX());
        assertEquals(260, hero.GetSpriteY());

        // pad LEFT held 10 frames, dragged onto UP for 10 more, released
        touch(game, MotionEvent.ACTION_DOWN, 40, 235);
        frames(10);
        // Only x below 200 is asserted over the first frames of the press; the next 5 frames must
        // then move him exactly 5 steps.
        int x = hero.GetSpriteX();
        assertTrue(x < 200);
        assertEquals(7, hero.GetSpriteCurAni());
        frames(5);
        assertEquals(x - 5 * step, hero.GetSpriteX());
        touch(game, MotionEvent.ACTION_MOVE, 80, 180);
        frames(10);
        // The drag to (80,180) turns the held pad to UP, and 10 frames lower y by exactly 10 steps
        // from its start of 260.
        assertEquals(260 - 10 * step, hero.GetSpriteY());
        touch(game, MotionEvent.ACTION_UP, 80, 180);
        frames(5);
        assertEquals(3, hero.GetSpriteCurAni());
        x = hero.GetSpriteX();
        int y = hero.GetSpriteY();

        key(game, KeyEvent.KEYCODE_DPAD_RIGHT);
        frames(1);
        key(game, KeyEvent.KEYCODE_6);
        frames(1);
        key(game, KeyEvent.KEYCODE_8);
        frames(1);
        key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        frames(1);
        // Each press moves one step: RIGHT and 6 each add a step to x, and 8 and DOWN each add a
        // step to y, which gives two steps on each axis.
        assertEquals(x + 2 * step, hero.GetSpriteX());
        assertEquals(y + 2 * step, hero.GetSpriteY());

        // the village's west wall (x 0..24) stops the hero's 24-px feet at x 36
        touch(game, MotionEvent.ACTION_DOWN, 40, 235);
        // 60 frames held is more than enough to reach the wall, so the final x shows where he is
        // stopped, not how far he walked.
        frames(60);
        touch(game, MotionEvent.ACTION_UP, 40, 235);
        assertEquals(36, hero.GetSpriteX());

        int viewY = map.GetViewY();
        // (60,290) is the pad's downward spot; 20 frames of walking down must scroll the view, so
        // GetViewY grows.
        touch(game, MotionEvent.ACTION_DOWN, 60, 290);
        frames(20);
        touch(game, MotionEvent.ACTION_UP, 60, 290);
        assertTrue(map.GetViewY() > viewY);
    }
}
