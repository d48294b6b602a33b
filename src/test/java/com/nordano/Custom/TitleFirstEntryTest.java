/*
 * Checks the title's first screen after launch: after 70 frames the music is on with track 0 and
 * the logo animation is current, and one FIRE key switches to the menu with its cursor on the
 * first entry.
 */
package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.MediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class TitleFirstEntryTest {
    /** J3: on type 1 the billing SDK turns the music on, the logo shows, and a key opens the menu. */
    @Test
    public void musicFromTheSdkThenLogoThenMenu() {
        Activity game = GameDriver.launch();
        // At 50 ms a frame, 70 frames idle the main looper for 3.5 s, which is enough for the
        // engine to reach the logo before anything is read.
        frames(70);
        UI_Title title = (UI_Title) Instance.Smanger.m_UIManager.GetUI("UI_0");
        MediaManager media = Instance.Smanger.m_MediaManager;
        assertFalse(media.GetMute());
        assertEquals(0, media.m_SaveIndex);
        assertEquals(UI_Title.UI_LOGOBACK, title.m_MenuAni.getCurrentAni());

        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(UI_Title.UI_MENU, title.m_MenuAni.getCurrentAni());
        assertEquals(0, title.m_SystemMenuIndex);
    }
}
