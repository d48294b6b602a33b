package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.ResManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.tap;
import static com.nordano.GameDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class QuestLogTest {
    static void hold(Activity game, int x, int y, int n) {
        touch(game, MotionEvent.ACTION_DOWN, x, y);
        frames(n);
        touch(game, MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    static void fire(Activity game, int times) {
        for (int i = 0; i < times; i++) {
            key(game, KeyEvent.KEYCODE_DPAD_CENTER);
            frames(5);
        }
    }

    /** J25: the Elder's quest shows its progress, the locked tab stays shut, and the claim pays and opens the follow-up. */
    @Test
    public void activeQuestShowsProgressAndClaimPaysAndOpensFollowUp() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        UI_Scene scene = (UI_Scene) Instance.Smanger.m_UIManager.GetUI("UI_1");
        ResManager res = Instance.Smanger.m_ResManager;
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);

        // up-right to the Elder, talk, "Hunt slimes" (the first choice) starts quest 0
        hold(game, 80, 180, 10);
        hold(game, 130, 240, 18);
        fire(game, 1);
        frames(20);
        fire(game, 4);
        assertEquals(1, res.GetQuestState(0));
        // a count of an item (type 2) fulfils nothing in the kill quest, so it stays active
        assertFalse(res.setRequire(0, 2, 1));
        assertEquals(1, res.GetQuestState(0));
        for (int i = 0; i < 20 && !(Instance.Smanger.m_TextManager.isEmpty() && Instance.Smanger.m_ScriptManager.GetScriptIsNull()); i++) {
            fire(game, 1);
        }

        // SYS (top left) opens the log; tab 3 is locked, tab 0 lists quest 0, FIRE shows its 0/3
        tap(game, 20, 20);
        frames(40);
        assertEquals(3, UI_Scene.m_CurrentLogicState);
        for (int i = 0; i < 3; i++) key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        fire(game, 1);
        assertEquals(3, scene.m_QuestTypeIndex);
        assertEquals(0, UI_Scene.m_CurrentMenuState);
        for (int i = 0; i < 3; i++) key(game, KeyEvent.KEYCODE_DPAD_UP);
        fire(game, 2);
        assertEquals(2, UI_Scene.m_CurrentMenuState);
        assertEquals(0, ((int[][]) res.GetQuestData(0, 7))[0][3]);
        tap(game, 240, 160);
        tap(game, 460, 310);
        tap(game, 460, 310);
        assertEquals(0, UI_Scene.m_CurrentLogicState);

        // down-right to the village slime; three kills (it comes back after 200 frames) finish quest 0
        hold(game, 60, 290, 20);
        hold(game, 130, 240, 40);
        for (int i = 0; i < 60 && res.GetQuestState(0) == 1; i++) {
            hold(game, 430, 270, 20);
        }
        assertEquals(2, res.GetQuestState(0));
        frames(100);

        int gold = hero.GetPropertyValue(8, false);
        int exp = hero.GetPropertyValue(7, false);
        int points = hero.m_SkillPoint;
        tap(game, 20, 20);
        frames(40);
        fire(game, 3);
        assertEquals(3, res.GetQuestState(0));
        assertEquals(gold + 100, hero.GetPropertyValue(8, false));
        assertEquals(exp + 50, hero.GetPropertyValue(7, false));
        assertEquals(points + 20, hero.m_SkillPoint);
        assertEquals(1, res.GetQuestState(2));
    }
}
