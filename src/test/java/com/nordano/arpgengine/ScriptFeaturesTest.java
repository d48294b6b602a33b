package com.nordano.arpgengine;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;

import com.nordano.Custom.Sprite;
import com.nordano.Custom.UI_Scene;
import com.nordano.Extend.Script;
import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frame;
import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.holdUntil;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.tap;
import static com.nordano.GameDriver.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ScriptFeaturesTest {
    /** Yellow timer-digit pixels in the timer's place below the HUD. */
    static int timerPixels(Activity game) {
        return GameDriver.count(frame(game), 175, 42, 232, 56, c -> Color.red(c) > 200 && Color.green(c) > 150 && Color.blue(c) < 60);
    }

    /** J26: shop stock, a flash, a camera pan, a fade, the gate's shutter and scene change, and the countdown. */
    @Test
    public void villageAndFieldScriptsRun() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        SysManager sys = Instance.Smanger;
        UI_Scene scene = (UI_Scene) sys.m_UIManager.GetUI("UI_1");
        assertArrayEquals(new short[] {0, 1, 2, 3, 5, 6}, scene.m_Shop[0]);

        // MENU > Blood Moon: event 6 flashes the screen red while its notice shows
        tap(game, 460, 15);
        frames(30);
        tap(game, 165, 70);
        tap(game, 165, 70);
        frames(10);
        assertTrue(scene.m_FlashScreen);
        assertEquals(Color.rgb(150, 0, 0), frame(game).getPixel(10, 300));
        for (int i = 0; i < 200 && scene.m_FlashScreen; i++) frames(1);
        assertFalse(scene.m_FlashScreen);
        tap(game, 460, 15);

        // up-left to the chest: the Old Map, then the camera pans east to the gate and back
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        holdUntil(game, 80, 180, () -> hero.GetSpriteY() <= 212, 100);
        holdUntil(game, 40, 240, () -> hero.GetSpriteX() <= 168, 100);
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        int maxView = 0;
        for (int i = 0; i < 300 && (maxView == 0 || !sys.m_ScriptManager.GetScriptIsNull()); i++) {
            if (!sys.m_TextManager.isEmpty()) key(game, KeyEvent.KEYCODE_DPAD_CENTER);
            frames(1);
            maxView = Math.max(maxView, sys.m_MapManager.GetViewX());
        }
        assertEquals(240, maxView);
        assertEquals(0, sys.m_MapManager.GetViewX());

        // east to the Elder: "Rest" fades the screen out to black and back in
        holdUntil(game, 130, 240, () -> hero.GetSpriteX() >= 272, 100);
        for (int i = 0; i < 20 && !"What will you do?".equals(text()); i++) {
            key(game, KeyEvent.KEYCODE_DPAD_CENTER);
            frames(5);
        }
        key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        int maxAlpha = 0;
        boolean dark = false;
        for (int i = 0; i < 200 && sys.m_TextManager.isEmpty(); i++) {
            frames(1);
            maxAlpha = Math.max(maxAlpha, sys.m_ScriptManager.m_StartAlphaLv);
            dark |= sys.m_ScriptManager.m_StartAlphaLv == 255 && frame(game).getPixel(240, 160) == Color.BLACK;
        }
        assertEquals(255, maxAlpha);
        assertTrue(dark);
        assertEquals(0, sys.m_ScriptManager.m_StartAlphaLv);
        for (int i = 0; i < 20 && !(sys.m_TextManager.isEmpty() && sys.m_ScriptManager.GetScriptIsNull()); i++) {
            key(game, KeyEvent.KEYCODE_DPAD_CENTER);
            frames(5);
        }

        // down to the path and east to the gate: the shutter closes, then the field loads
        holdUntil(game, 60, 290, () -> hero.GetSpriteY() >= 240, 100);
        holdUntil(game, 130, 240, () -> !EffectMananger.DrawJalousieComplate, 200);
        assertFalse(EffectMananger.DrawJalousieComplate);
        for (int i = 0; i < 300 && sys.m_TextManager.isEmpty(); i++) frames(1);
        assertEquals(2, UI_Scene.m_SceneData[0]);
        int before = timerPixels(game);
        for (int i = 0; i < 300 && !(ScriptManager.m_Mem[0] > 0 && Script.isstarttime); i++) {
            if (!sys.m_TextManager.isEmpty()) key(game, KeyEvent.KEYCODE_DPAD_CENTER);
            frames(1);
        }

        // the 90 s countdown runs and is drawn
        int left = ScriptManager.m_Mem[0];
        assertTrue(left >= 89);
        frames(100);
        assertTrue(left - ScriptManager.m_Mem[0] >= 4 && left - ScriptManager.m_Mem[0] <= 5);
        assertTrue(timerPixels(game) > before + 100);
    }
}
