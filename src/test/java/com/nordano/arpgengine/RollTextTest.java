package com.nordano.arpgengine;

import android.app.Activity;

import com.nordano.Extend.Define;
import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class RollTextTest {
    /** J26: rolltext with break marks scrolls every row through its box before it closes. */
    @Test
    public void everyRowScrollsThrough() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        SysManager sys = Instance.Smanger;
        sys.m_ScriptManager.AddCommand(new String[][] {{"`25", "0", "100", "200", "100", "10", "1", "0", "a\\nb\\nc\\nd\\ne\\nf\\ng\\nh"}}, false);
        frames(2);
        assertFalse(sys.m_TextManager.isEmpty());
        int shown = 0;
        for (int i = 0; i < 200 && !sys.m_TextManager.isEmpty(); i++) {
            frames(1);
            shown++;
        }
        // 10 pixels a frame: the eighth row leaves the 100-pixel box after 100 + 8 rows of scrolling
        assertTrue(shown >= (100 + 8 * Define.FONTHEIGHT) / 10 - 2);
        frames(2);
        assertTrue(sys.m_ScriptManager.GetScriptIsNull());
    }
}
