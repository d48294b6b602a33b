package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.ScriptManager;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class TalkTest {
    /** J12: FIRE beside the Elder opens his dialogue, which pages on FIRE and taps; the choice sets the result his script reads; the east gate's rect loads the field. */
    @Test
    public void elderTalksAndGateLeadsToField() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        TextManager box = Instance.Smanger.m_TextManager;

        // the Elder stands at (290,200): walk right, then up beside him
        holdUntil(game, 130, 240, () -> hero.GetSpriteX() >= 270, 150);
        holdUntil(game, 80, 180, () -> hero.GetSpriteY() <= 204, 150);
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        frames(5);
        assertEquals("Slimes came from the east. Help us!", text());
        key(game, KeyEvent.KEYCODE_DPAD_CENTER); // the whole first page
        frames(1);
        tap(game, 240, 280); // second page
        assertEquals("Slimes came from the east. Help us!", text());
        tap(game, 240, 280); // closes the speech; the choice list follows
        frames(5);
        assertEquals("What will you do?", text());
        tap(game, UI_Scene.m_WayBlock_x2 + UI_Scene.m_WayBlock1_w / 2, UI_Scene.m_WayBlock_y2 + 5); // pad DOWN: "Gather gel"
        tap(game, 430, 270); // the attack button confirms
        frames(5);
        assertEquals(2, ScriptManager.m_Mem[5]);
        assertEquals(1, Instance.Smanger.m_ResManager.GetQuestState(1));
        for (int i = 0; i < 20 && !box.isEmpty(); i++) {
            key(game, KeyEvent.KEYCODE_DPAD_CENTER);
            frames(5);
        }

        // down to the path, then east into the gate rect (672,168,48,120)
        holdUntil(game, 60, 290, () -> hero.GetSpriteY() >= 240, 150);
        holdUntil(game, 130, 240, () -> hero.GetSpriteX() >= 664, 150);
        frames(100);
        assertEquals(2, UI_Scene.m_SceneData[0]);
        assertEquals(72, hero.GetSpriteX());
        assertEquals(228, hero.GetSpriteY());
    }
}
