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
public class ScriptCameraPanTest {
    /** J26: pcenter ends on its point when the distance is not a multiple of the step, both ways. */
    @Test
    public void pcenterEndsOnItsPoint() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        MapManager map = Instance.Smanger.m_MapManager;
        assertEquals(0, map.GetViewX());
        String cy = "" + (map.GetViewY() + 160);
        script(new String[] {"`17", "302", cy, "8"});
        assertEquals(62, map.GetViewX());
        script(new String[] {"`17", "272", cy, "8"});
        assertEquals(32, map.GetViewX());
    }
}
