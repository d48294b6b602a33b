/*
 * Starts a new game from the title and checks it at two points. Right after the slot is chosen,
 * the rendered frame shows a black cover with white text across the middle. After 200 frames, the
 * scene is the next framework and the game is running in scene 1. The hero is both the first
 * sprite and the first player, and one pixel of his body is found by shifting his map position by
 * the map view origin.
 */
package com.nordano.Custom;

import android.app.Activity;
import android.graphics.Bitmap;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.MapManager;
import com.nordano.arpgengine.SysManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frame;
import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class NewGameTest {
    /** J9: New Game → slot 1 → "游戏初始化中。。。" while event 0 runs → scene 1 with the hero at its start point. */
    @Test
    public void newGameOpensTheFirstScene() {
        Activity game = GameDriver.launch();
        // Seventy frames let the title appear before it is tapped.
        frames(70);
        SysManager sys = Instance.Smanger;
        UI_Title title = (UI_Title) sys.m_UIManager.GetUI("UI_0");
        tap(game, 240, 160);
        tap(game, 400, 30); // New Game, the selected row
        assertEquals(UI_Title.UI_LOADGAME, title.m_MenuAni.getCurrentAni());
        tap(game, 300, 130); // slot 1, the selected one
        assertTrue(title.StartGame);
        Bitmap init = frame(game);
        assertEquals(0xFF000000, init.getPixel(380, 34)); // the menu is covered
        // Checks one row for pixels whose low (blue) byte is above 200; more than ten such pixels
        // means the text is drawn there.
        assertTrue(GameDriver.count(init, 150, 160, 330, 161, c -> (c & 0xFF) > 200) > 10); // the white init text across the middle

        frames(200);
        UI_Scene scene = (UI_Scene) sys.m_UIManager.GetUI("UI_1");
        assertSame(scene, sys.m_UIManager.m_NextFramework);
        assertEquals(SysManager.GS_RUNNING, sys.m_SystemCurState);
        // Record index 1 matches the slot tapped on the title.
        assertEquals(1, scene.m_RecordIndex);
        assertEquals(1, UI_Scene.m_SceneData[0]);
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        assertSame(UI_Scene.m_PlayerVec.elementAt(0), hero);
        assertEquals(200, hero.GetSpriteX());
        assertEquals(260, hero.GetSpriteY());
        MapManager map = sys.m_MapManager;
        // Samples map point (200,240), 20 pixels above the hero's position, moved into screen
        // coordinates by subtracting the view origin.
        assertEquals(0xFF2E86C1, frame(game).getPixel(200 - map.GetViewX(), 240 - map.GetViewY())); // the hero's body
    }
}
