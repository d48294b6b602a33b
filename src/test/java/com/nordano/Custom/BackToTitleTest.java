/*
 * Drives the game under Robolectric on a 480 by 320 landscape screen: it starts a new game in slot
 * 1, opens MENU, cancels the return-to-title prompt, then confirms it. Static UI_Scene state and
 * the SysManager held in Instance.Smanger are read between taps to check each step.
 */
package com.nordano.Custom;

import android.app.Activity;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.SysManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class BackToTitleTest {
    /** J24: MENU > Title: cancel stays in the menu; confirm releases scripts, map and animations and shows the title. */
    @Test
    public void titleFromTheMenu() {
        Activity game = GameDriver.launch();
        frames(70);
        SysManager sys = Instance.Smanger;
        tap(game, 240, 160);
        tap(game, 400, 30);
        tap(game, 300, 130); // a new game in slot 1
        // Two hundred frames let the new game load, so the map width is above zero before the menu
        // opens.
        frames(200);
        UI_Scene scene = (UI_Scene) sys.m_UIManager.GetUI("UI_1");
        assertTrue(sys.m_MapManager.GetMapWidth() > 0);
        tap(game, 450, 10); // MENU
        frames(30);
        tap(game, 315, 261); // Title: select, then open "是否返回主菜单？"
        tap(game, 315, 261);
        assertEquals(1, UI_Scene.m_CurrentMenuState);
        tap(game, 460, 10); // cancel, top right
        assertEquals(0, UI_Scene.m_CurrentMenuState);
        assertEquals(1, UI_Scene.m_CurrentLogicState);
        // The next screen is still the scene, which shows that cancel started no ChangeUI.
        assertSame(scene, sys.m_UIManager.m_NextFramework);

        tap(game, 315, 261);
        tap(game, 10, 10); // confirm, top left
        // The map and animations are already released at the confirm tap, before any frame runs.
        assertEquals(0, sys.m_MapManager.GetMapWidth());
        for (AniManager a : UI_Scene.m_Ani) {
            assertNull(a);
        }
        // Sixty frames give the loading state time to finish and put the system back in GS_RUNNING
        // on the title.
        frames(60);
        UI_Title title = (UI_Title) sys.m_UIManager.GetUI("UI_0");
        assertSame(title, sys.m_UIManager.m_NextFramework);
        assertEquals(SysManager.GS_RUNNING, sys.m_SystemCurState);
        assertEquals(UI_Title.UI_LOGOBACK, title.m_MenuAni.getCurrentAni());
        assertTrue(sys.m_ScriptManager.GetScriptIsNull());
        assertEquals(0, UI_Scene.m_SprVec.size());
    }
}
