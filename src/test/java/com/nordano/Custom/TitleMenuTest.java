/*
 * Checks the title menu's cursor: keys move it over seven entries and wrap at the ends, and a tap
 * picks a row by its y position, where the first tap selects the row and a second tap on the same
 * row confirms it.
 */
package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.tap;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class TitleMenuTest {
    /** J4: UP/DOWN move and wrap over the 7 entries of type 1; a tap selects a row, a second tap confirms it. */
    @Test
    public void keysAndTapsMoveAndConfirm() {
        Activity game = GameDriver.launch();
        frames(70);
        UI_Title title = (UI_Title) Instance.Smanger.m_UIManager.GetUI("UI_0");
        tap(game, 240, 160);
        assertEquals(UI_Title.UI_MENU, title.m_MenuAni.getCurrentAni());

        key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, title.m_SystemMenuIndex);
        // From index 2, three UP presses go to 1, then 0, then wrap to 6, the last of the seven
        // entries.
        key(game, KeyEvent.KEYCODE_DPAD_UP);
        key(game, KeyEvent.KEYCODE_DPAD_UP);
        key(game, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(6, title.m_SystemMenuIndex);
        frames(1);

        // rows are 44 px from y 13: row 3 is "music"
        tap(game, 400, 167);
        assertEquals(3, title.m_SystemMenuIndex);
        assertEquals(UI_Title.UI_MENU, title.m_MenuAni.getCurrentAni());
        tap(game, 400, 167);
        assertEquals(UI_Title.UI_MUSIC, title.m_MenuAni.getCurrentAni());
    }
}
