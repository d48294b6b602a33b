package com.nordano.arpgengine;

import android.app.Activity;

import com.nordano.Custom.UI_Scene;
import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ScriptUsekeyTest {
    /** J26/J17: usekey rsoft presses the right soft key, which opens the menu on the map. */
    @Test
    public void usekeyRsoftOpensTheMenu() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        assertEquals(0, UI_Scene.m_CurrentLogicState);
        Instance.Smanger.m_ScriptManager.AddCommand(new String[][] {{"`23", "rsoft"}}, false);
        frames(40);
        assertEquals(1, UI_Scene.m_CurrentLogicState);
    }
}
