package com.nordano.arpgengine;

import android.app.Activity;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.script;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ScriptNestedWhileTest {
    /** J26: a false WHILE inside a loop skips its whole body, a loop nested in it included. */
    @Test
    public void falseInnerWhileSkipsItsNestedBody() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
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
    }
}
