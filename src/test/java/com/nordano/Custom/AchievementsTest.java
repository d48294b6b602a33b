package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.ResManager;
import com.velrizo.smsones.smsones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.closeText;
import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.newGame;
import static com.nordano.GameDriver.tap;
import static com.nordano.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class AchievementsTest {
    static final int FIRE = KeyEvent.KEYCODE_DPAD_CENTER, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

    /** J22: the three offers ask events 7, 8, 9 (charge points 2, 3, 7); an unearned medal is refused, the Smith medal from a sword upgrade is equipped; the boss tab has no medal yet. */
    @Test
    public void offersAndMedals() {
        Activity game = GameDriver.launch();
        newGame(game);
        UI_Scene scene = (UI_Scene) Instance.Smanger.m_UIManager.GetUI("UI_1");
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        tap(game, 460, 15);
        frames(40);

        // the Smith medal: a sure upgrade of the sword
        tap(game, 165, 213);
        tap(game, 165, 213);
        key(game, FIRE);
        key(game, FIRE);
        closeText(game);
        tap(game, 470, 10);

        tap(game, 315, 69); // Rewards: the offers first
        tap(game, 315, 69);
        assertEquals(2, scene.m_UI_select);
        String[] point = { "2", "3", "7" };
        for (int i = 0; i < 3; i++) {
            if (i > 0) key(game, RIGHT);
            key(game, FIRE);
            frames(10);
            assertEquals("Not bought.", text());
            assertNotNull(smsones.getInstance().getPointInfo(1, point[i]));
            closeText(game);
        }

        key(game, DOWN); // medal tabs: Supporter is not earned
        assertEquals(0, scene.m_UI_select);
        key(game, FIRE);
        key(game, FIRE);
        assertEquals("尚未获得不可装备", text());
        assertEquals(-1, hero.m_EquipItem[6]);
        closeText(game);
        key(game, RIGHT); // Smith
        key(game, FIRE);
        key(game, FIRE);
        assertEquals("装备成功！", text());
        assertEquals(3, hero.m_EquipItem[6]);
        closeText(game);

        key(game, RIGHT);
        key(game, RIGHT); // the boss tab (type 8) has no active medal yet: it shows 尚未激活成就
        assertEquals(3, scene.m_ItemTypeIndex);
        ResManager res = Instance.Smanger.m_ResManager;
        for (int i = 0; i < res.GetAchievementSize(); i++)
            if (res.GetAchievementState(i, 2))
                assertNotEquals(8, res.GetAchievementData(i, 4));
    }
}
