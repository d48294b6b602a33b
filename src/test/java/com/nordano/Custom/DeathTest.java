package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;

import com.nordano.GameDriver;
import com.nordano.Extend.Script;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.ScriptManager;
import com.nordano.arpgengine.SysManager;
import com.nordano.arpgengine.TextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.text;
import static com.nordano.GameDriver.holdUntil;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class DeathTest {
    /** J16: a death revives for free; after the Blood Moon (activesms) it asks for charge point 6, which stays unpaid, and the game shows the notice back on the title. */
    @Test
    public void freeReviveThenUnpaidReviveLeavesToTitle() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        SysManager sys = Instance.Smanger;
        TextManager box = sys.m_TextManager;
        UI_Scene scene = (UI_Scene) sys.m_UIManager.GetUI("UI_1");
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        holdUntil(game, 60, 290, () -> hero.GetSpriteY() >= 380, 150); // to the slime (600,380)
        holdUntil(game, 130, 240, () -> hero.GetSpriteX() >= 540, 150);

        // set-up: no herbs to drink and one HP left, so the slime's next hit is fatal
        hero.SetGoods(0, 0, false);
        hero.SetProperty(true, false, 0, 1);
        for (int i = 0; i < 600 && box.isEmpty(); i++) frames(1);
        assertEquals("免费复活", text());
        assertFalse(hero.isDead);
        assertEquals(hero.GetPropertyValue(0, false), hero.GetPropertyValue(0, true));
        for (int i = 0; i < 200 && !box.isEmpty(); i++) frames(1);

        // MENU > Blood Moon (event 6) turns on the paid revive
        tap(game, 470, 8);
        frames(30);
        key(game, KeyEvent.KEYCODE_DPAD_UP);
        frames(1);
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < 200 && !Script.m_activesms; i++) {
            frames(1);
            if (!box.isEmpty()) key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        }
        assertTrue(Script.m_activesms);
        for (int i = 0; i < 200 && !box.isEmpty(); i++) frames(1);
        tap(game, 470, 8); // closes the menu
        assertEquals(0, scene.m_CurrentLogicState);

        hero.SetProperty(true, false, 0, 1);
        for (int i = 0; i < 600 && !hero.isDead; i++) frames(1);
        assertTrue(hero.isDead);
        for (int i = 0; i < 200 && box.isEmpty(); i++) frames(1);
        assertEquals(0, ScriptManager.m_result);
        assertSame(sys.m_UIManager.GetUI("UI_0"), sys.m_UIManager.m_NextFramework);
        assertEquals("短信未发送游戏即将退出", text()); // drawn on two lines
    }
}
