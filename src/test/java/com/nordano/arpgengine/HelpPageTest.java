/*
 * Drives the real game from the title screen into the help page and back. It checks that the page
 * shows the first string of /help.bin, that DOWN moves the slider, and that a tap closes it and
 * restores the menu animation. It then lays out a long two-paragraph text and reads TextManager's
 * private line table by reflection. This shows that every wrapped line fills the width exactly as
 * far as the next character allows.
 */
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
import java.lang.reflect.Field;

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
    /** J6: the help entry opens the first text of /help.bin, DOWN scrolls it, a tap on BACK closes it; long lines wrap at the edge. */
    @Test
    public void helpOpensScrollsAndCloses() throws Exception {
        Activity game = GameDriver.launch();
        // Enough frames for start-up to finish and the title to take input.
        frames(70);
        UI_Title title = (UI_Title) Instance.Smanger.m_UIManager.GetUI("UI_0");
        tap(game, 240, 160);
        tap(game, 400, 211);
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        HelpManager help = title.m_help;
        assertNotNull(help);
        // The help text must equal the first UTF string read from the same resource.
        assertEquals(new DataInputStream(Manager.getResourceAsStream("/help.bin")).readUTF(), help.m_HelpString);

        int top = help.m_text.getSliderTop();
        key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        frames(1);
        assertTrue(help.m_text.getSliderTop() > top);

        // This tap lands on the BACK area of the landscape 480x320 screen.
        tap(game, 440, 305);
        assertNull(title.m_help);
        assertEquals(UI_Title.UI_MENU, title.m_MenuAni.getCurrentAni());

        // a help line that wraps at the panel's edge holds every character that fits, and no more
        String s = "The elder says that slimes came from the east, and that the King Slime rules the field beyond the gate.\n"
            + "Hunt three slimes, gather three gels, then come back to the village to claim the rewards of both quests.";
        TextManager text = Instance.Smanger.m_TextManager;
        new HelpManager(text, Instance.Smanger.m_InputManager, s);
        // The table holds pairs: the start index of a line in s, then its end index.
        int[] lines = (int[]) field(text, "scrollableTextLines");
        int width = (Integer) field(text, "scrollableTextWidth");
        int wrapped = 0;
        for (int i = 0; i + 1 < lines.length; i += 2) {
            int end = lines[i + 1];
            int w = 0;
            for (int k = lines[i]; k < end; k++) w += ToolsManager.charWidth(s.charAt(k));
            assertTrue(w <= width);
            // An end on a newline, carriage return or backslash is an explicit break. Any other
            // end is a wrap, so adding the next character must overflow the width.
            if (end < s.length() && "\n\r\\".indexOf(s.charAt(end)) < 0) {
                wrapped++;
                assertTrue(w + ToolsManager.charWidth(s.charAt(end)) > width);
            }
        }
        assertTrue(wrapped > 0);
    }

    /**
     * getDeclaredField only sees fields declared on the object's own class, not inherited ones.
     */
    static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
