/*
 * Checks the in-scene main menu of a new game. The corner tap puts the scene in logic state 1,
 * stops the script timer and sets the cursor (UI_MOIVENUM) to entry 1. Keys and taps both move
 * that cursor, and a second tap on an entry opens its page (menu state 1). Each later corner tap
 * goes back one level: first the page, then the menu.
 */
package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;

import com.nordano.GameDriver;
import com.nordano.Extend.Script;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.newGame;
import static com.nordano.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class MainMenuTest {
    /** J17: a tap on the MENU corner opens the menu (timer paused); keys walk its rings, a tap selects and a second opens; the corner closes. */
    @Test
    public void cornerOpensKeysAndTapsChooseCornerCloses() {
        Activity game = GameDriver.launch();
        newGame(game);
        UI_Scene scene = (UI_Scene) Instance.Smanger.m_UIManager.GetUI("UI_1");

        tap(game, 460, 15);
        // Forty frames let the menu finish opening before any key is sent.
        frames(40);
        assertEquals(1, UI_Scene.m_CurrentLogicState);
        assertEquals(1, scene.UI_MOIVENUM);
        assertFalse(Script.isstarttime);

        // From entry 1, DOWN jumps to 6 and LEFT to 7, and the opposite key brings it back to 1,
        // so each pair starts from the same cursor.
        key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(6, scene.UI_MOIVENUM);
        key(game, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, scene.UI_MOIVENUM);
        key(game, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(7, scene.UI_MOIVENUM);
        key(game, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, scene.UI_MOIVENUM);

        tap(game, 165, 165); // Status
        assertEquals(4, scene.UI_MOIVENUM);
        assertEquals(0, UI_Scene.m_CurrentMenuState);
        tap(game, 165, 165);
        assertEquals(1, UI_Scene.m_CurrentMenuState);
        // This corner tap only closes the page; the menu stays open until the next one.
        tap(game, 470, 10);
        assertEquals(0, UI_Scene.m_CurrentMenuState);

        tap(game, 470, 10);
        assertEquals(0, UI_Scene.m_CurrentLogicState);
        // Closing the menu restarts the timer that opening it stopped.
        assertTrue(Script.isstarttime);
    }
}
