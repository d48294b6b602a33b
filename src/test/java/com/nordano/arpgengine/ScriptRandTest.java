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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ScriptRandTest {
    /** J26: `4 [ a ] [ b ] in an expression gives a random value from a to b. */
    @Test
    public void randGivesAValueInItsBounds() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        script(new String[] {"`15", "`2 [ 5 ] = `4 [ 3 ] [ 3 ]"}, new String[] {"`15", "`2 [ 6 ] = `4 [ 1 ] [ 6 ] + 10"});
        assertEquals(3, ScriptManager.m_Mem[5]);
        assertTrue(ScriptManager.m_Mem[6] >= 11 && ScriptManager.m_Mem[6] <= 16);
    }
}
