package com.nordano.arpgengine;

import android.app.Activity;

import com.nordano.Custom.UI_Scene;
import com.nordano.Extend.Define;
import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.script;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ScriptCommandsTest {
    /** J26: the script commands that the events rest on: pcenter, setshop, nested WHILE, rand, screen shake, rolltext and usekey. */
    @Test
    public void scriptCommandsKeepTheirRules() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        SysManager sys = Instance.Smanger;
        UI_Scene scene = (UI_Scene) sys.m_UIManager.GetUI("UI_1");

        // pcenter ends on its point when the distance is not a multiple of the step, both ways
        MapManager map = sys.m_MapManager;
        assertEquals(0, map.GetViewX());
        String cy = "" + (map.GetViewY() + 160);
        script(new String[] {"`17", "302", cy, "8"});
        assertEquals(62, map.GetViewX());
        script(new String[] {"`17", "272", cy, "8"});
        assertEquals(32, map.GetViewX());

        // setshop fills the stock row of its own type, 4 and 5 as well as 1 to 3
        script(new String[] {"`62", "5", "8", "9"}, new String[] {"`62", "4", "7"});
        assertArrayEquals(new short[] {8, 9}, scene.m_Shop[4]);
        assertArrayEquals(new short[] {7}, scene.m_Shop[3]);
        assertArrayEquals(new short[] {0, 1, 2, 3, 5, 6}, scene.m_Shop[0]);

        // a false WHILE inside a loop skips its whole body, a loop nested in it included
        script(new String[] {"`15", "`2 [ 1 ] = 0"}, new String[] {"`15", "`2 [ 2 ] = 0"},
            new String[] {"`10", "`2 [ 1 ] < 2"},
                new String[] {"`15", "`2 [ 1 ] = `2 [ 1 ] + 1"},
                new String[] {"`10", "0"},
                    new String[] {"`10", "0"},
                    new String[] {"`11"},
                    new String[] {"`15", "`2 [ 2 ] = `2 [ 2 ] + 1"},
                new String[] {"`11"},
            new String[] {"`11"},
            new String[] {"`15", "`2 [ 3 ] = 7"});
        assertEquals(2, ScriptManager.m_Mem[1]);
        assertEquals(0, ScriptManager.m_Mem[2]);
        assertEquals(7, ScriptManager.m_Mem[3]);

        // `4 [ a ] [ b ] in an expression gives a random value from a to b
        script(new String[] {"`15", "`2 [ 5 ] = `4 [ 3 ] [ 3 ]"}, new String[] {"`15", "`2 [ 6 ] = `4 [ 1 ] [ 6 ] + 10"});
        assertEquals(3, ScriptManager.m_Mem[5]);
        assertTrue(ScriptManager.m_Mem[6] >= 11 && ScriptManager.m_Mem[6] <= 16);

        // a shake of two (or thirty) rounds through its table runs them and stops
        sys.SetVibraScreen(true, 2);
        frames(8);
        assertTrue(sys.isVibra);
        frames(8);
        assertFalse(sys.isVibra);
        sys.SetVibraScreen(true, 30);
        frames(200);
        assertFalse(sys.isVibra);

        // rolltext with break marks scrolls every row through its box before it closes: 10 pixels
        // a frame, the eighth row leaves the 100-pixel box after 100 + 8 rows of scrolling
        sys.m_ScriptManager.AddCommand(new String[][] {{"`25", "0", "100", "200", "100", "10", "1", "0", "a\\nb\\nc\\nd\\ne\\nf\\ng\\nh"}}, false);
        frames(2);
        assertFalse(sys.m_TextManager.isEmpty());
        int shown = 0;
        for (int i = 0; i < 200 && !sys.m_TextManager.isEmpty(); i++) {
            frames(1);
            shown++;
        }
        assertTrue(shown >= (100 + 8 * Define.FONTHEIGHT) / 10 - 2);
        frames(2);
        assertTrue(sys.m_ScriptManager.GetScriptIsNull());

        // usekey rsoft presses the right soft key, which opens the menu on the map
        assertEquals(0, UI_Scene.m_CurrentLogicState);
        sys.m_ScriptManager.AddCommand(new String[][] {{"`23", "rsoft"}}, false);
        frames(40);
        assertEquals(1, UI_Scene.m_CurrentLogicState);
    }
}
