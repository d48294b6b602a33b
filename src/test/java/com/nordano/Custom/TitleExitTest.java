/*
 * Drives the title menu to its exit entry and checks that confirming it finishes the game
 * activity.
 */
package com.nordano.Custom;

import android.app.Activity;

import com.nordano.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class TitleExitTest {
    /** J7: the exit entry runs the CMCC exit (the SDK confirms) and the game activity finishes. */
    @Test
    public void exitEntryFinishesTheGame() {
        Activity game = GameDriver.launch();
        frames(70);
        // Any tap after the 70 logo frames opens the menu; at 44 px a row from y 13, row 6 spans y
        // 277 to 321, so y 299 hits the exit entry, and the first tap only selects it.
        tap(game, 240, 160);
        tap(game, 400, 299);
        assertFalse(game.isFinishing());
        tap(game, 400, 299);
        assertTrue(game.isFinishing());
    }
}
