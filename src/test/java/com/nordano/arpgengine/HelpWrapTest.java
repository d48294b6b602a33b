package com.nordano.arpgengine;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static com.nordano.GameDriver.frames;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class HelpWrapTest {
    static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** J6: a help line that wraps at the panel's edge holds every character that fits, and no more. */
    @Test
    public void helpLinesWrapAtTheEdge() throws Exception {
        GameDriver.launch();
        frames(70);
        String s = "The elder says that slimes came from the east, and that the King Slime rules the field beyond the gate.\n"
            + "Hunt three slimes, gather three gels, then come back to the village to claim the rewards of both quests.";
        TextManager text = Instance.Smanger.m_TextManager;
        new HelpManager(text, Instance.Smanger.m_InputManager, s);
        int[] lines = (int[]) field(text, "scrollableTextLines");
        int width = (Integer) field(text, "scrollableTextWidth");
        int wrapped = 0;
        for (int i = 0; i + 1 < lines.length; i += 2) {
            int end = lines[i + 1];
            int w = 0;
            for (int k = lines[i]; k < end; k++) w += ToolsManager.charWidth(s.charAt(k));
            assertTrue(w <= width);
            if (end < s.length() && "\n\r\\".indexOf(s.charAt(end)) < 0) {
                wrapped++;
                assertTrue(w + ToolsManager.charWidth(s.charAt(end)) > width);
            }
        }
        assertTrue(wrapped > 0);
    }
}
