package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.Engine.RecordStore;
import com.nordano.GameDriver;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.ResManager;
import com.nordano.arpgengine.ScriptManager;
import com.nordano.arpgengine.SysManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.tap;
import static com.nordano.GameDriver.text;
import static com.nordano.GameDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ContinueTest {
    static void hold(Activity game, int x, int y, int n) {
        touch(game, MotionEvent.ACTION_DOWN, x, y);
        frames(n);
        touch(game, MotionEvent.ACTION_UP, x, y);
    }

    /** J10: Continue on an empty or cut-off slot says "无效存档"; on a saved slot it restores the game and runs event 5. */
    @Test
    public void continueRestoresTheSavedGame() throws Exception {
        Activity game = GameDriver.launch();
        frames(70);
        SysManager sys = Instance.Smanger;
        ResManager res = sys.m_ResManager;
        tap(game, 240, 160);
        tap(game, 400, 30);
        tap(game, 300, 130); // a new game in slot 1
        frames(200);
        hold(game, 130, 230, 17); // RIGHT, then UP, to the Elder
        hold(game, 90, 180, 10);
        frames(3);
        for (int i = 0; i < 5; i++) {
            key(game, KeyEvent.KEYCODE_DPAD_CENTER); // his words, then "Hunt slimes"
            frames(5);
        }
        assertEquals(1, res.GetQuestState(0));
        frames(95); // the quest notice, then his hint on herbs
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        frames(5);
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        frames(5);
        assertEquals(null, text());
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        int x = hero.GetSpriteX(), y = hero.GetSpriteY();
        tap(game, 450, 10); // MENU > Save
        frames(30);
        tap(game, 315, 117);
        tap(game, 315, 117);
        frames(10);
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        tap(game, 450, 10);
        hold(game, 40, 230, 10); // LEFT: the hero moves on
        assertTrue(hero.GetSpriteX() < x);
        tap(game, 450, 10); // MENU > Title, confirmed
        frames(30);
        tap(game, 315, 261);
        tap(game, 315, 261);
        tap(game, 10, 10);
        frames(80);
        assertEquals(0, res.GetItemCount(0)); // the title cleared the bag and quests
        assertEquals(0, res.GetQuestState(0));

        UI_Title title = (UI_Title) sys.m_UIManager.GetUI("UI_0");
        tap(game, 240, 160);
        tap(game, 400, 70); // Continue: select, then open
        tap(game, 400, 70);
        tap(game, 300, 200); // slot 2: select, then open
        tap(game, 300, 200);
        assertEquals("无效存档", text());
        assertSame(title, sys.m_UIManager.m_NextFramework);
        frames(10);
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        // a cut-off record in slot 2 is refused as well
        byte[] saved = RecordStore.openRecordStore("record", false).getRecord(1);
        RecordStore.openRecordStore("record", false).setRecord(2, saved, 0, saved.length / 2);
        tap(game, 300, 130);
        tap(game, 300, 200);
        tap(game, 300, 200);
        assertEquals("无效存档", text());
        assertSame(title, sys.m_UIManager.m_NextFramework);
        frames(10);
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        tap(game, 300, 130); // slot 1, opened by the FIRE key
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < 150 && text() == null; i++) {
            frames(1); // loading, then the scene opens
        }
        assertEquals("Game loaded.", text()); // event 5
        assertSame(sys.m_UIManager.GetUI("UI_1"), sys.m_UIManager.m_NextFramework);
        assertEquals(SysManager.GS_RUNNING, sys.m_SystemCurState);
        assertEquals(1, UI_Scene.m_SceneData[0]);
        Sprite loaded = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        assertNotSame(hero, loaded);
        assertEquals(x, loaded.GetSpriteX());
        assertEquals(y, loaded.GetSpriteY());
        assertEquals(30, loaded.m_SkillPoint);
        assertEquals(2, res.GetItemCount(0)); // two Herbs
        assertEquals(1, res.GetQuestState(0));
        assertEquals(1, ScriptManager.m_Mem[5]); // the Elder's choice
    }
}
