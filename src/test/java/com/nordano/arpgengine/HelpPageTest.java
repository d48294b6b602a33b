package com.nordano.arpgengine;

import android.app.Activity;
import android.view.KeyEvent;

import com.game.Engine.Manager;
import com.nordano.Custom.UI_Title;
import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class HelpPageTest {
    /** J6: the help entry opens the first text of /help.bin, DOWN scrolls it, a tap on BACK closes it. */
    @Test
    public void helpOpensScrollsAndCloses() throws Exception {
        Activity game = GameDriver.launch();
        frames(70);
        UI_Title title = (UI_Title) Instance.Smanger.m_UIManager.GetUI("UI_0");
        tap(game, 240, 160);
        tap(game, 400, 211);
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        HelpManager help = title.m_help;
        assertNotNull(help);
        assertEquals(new DataInputStream(Manager.getResourceAsStream("/help.bin")).readUTF(), help.m_HelpString);

        int top = help.m_text.getSliderTop();
        key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        frames(1);
        assertTrue(help.m_text.getSliderTop() > top);

        tap(game, 440, 305);
        assertNull(title.m_help);
        assertEquals(UI_Title.UI_MENU, title.m_MenuAni.getCurrentAni());
    }
}
