package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.text;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class SkillTest {
    /** J14: skills by key 1/3/9 and by touch on 7 and the zero button spend MP (or a charge) and start cooldowns shaded on the HUD; with too little MP the cast is refused with a notice. */
    @Test
    public void skillsSpendManaAndCoolDown() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        UI_Scene scene = (UI_Scene) Instance.Smanger.m_UIManager.GetUI("UI_1");
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        int bx = UI_Scene.m_Attkey_x + scene.m_mAtt_x1 + scene.m_mAtt_w / 2, by = UI_Scene.m_Attkey_y + scene.m_mAtt_y1 + scene.m_mAtt_h / 2;
        frames(10);
        int button1 = GameDriver.frame(game).getPixel(bx, by);

        key(game, KeyEvent.KEYCODE_1); // Fireball: 10 MP
        frames(1);
        assertEquals(50, hero.GetPropertyValue(1, true));
        assertTrue(hero.m_MagicCoolDown[0] > 0);
        assertEquals(1, UI_Scene.m_MagicVec.size());
        assertNotEquals(button1, GameDriver.frame(game).getPixel(bx, by));
        frames(30);
        tap(game, UI_Scene.m_Attkey_x + scene.m_mAtt_x3 + scene.m_mAtt_w / 2, UI_Scene.m_Attkey_y + scene.m_mAtt_y3 + scene.m_mAtt_h / 2); // Quake: 20
        assertEquals(30, hero.GetPropertyValue(1, true));
        assertTrue(hero.m_MagicCoolDown[2] > 0);
        frames(30);
        tap(game, scene.m_Shunt_x + 10, scene.m_Shunt_y + 10); // Thunder: one of 3 charges
        assertEquals(2, hero.zeroMagicnum);
        assertTrue(hero.m_MagicCoolDown[4] > 0);
        frames(40);
        key(game, KeyEvent.KEYCODE_3); // Whirl: 12
        frames(40);
        key(game, KeyEvent.KEYCODE_9); // Frost: 8
        frames(40);
        assertEquals(10, hero.GetPropertyValue(1, true));

        key(game, KeyEvent.KEYCODE_3); // 12 > 10, and no MP potion in the bag
        frames(1);
        assertEquals(10, hero.GetPropertyValue(1, true));
        assertEquals(0, hero.m_MagicCoolDown[1]);
        assertFalse(hero.isShell || hero.isKongFu);
        assertEquals("魔力不够", text());

        // an invincible hero (just revived) still hurts a monster with a Fireball
        GameDriver.closeText(game);
        Sprite slime = null;
        for (Object o : UI_Scene.m_SprVec)
            if (((Sprite) o).m_Index == 5) slime = (Sprite) o;
        GameDriver.holdUntil(game, 60, 290, () -> hero.GetSpriteY() >= 380, 150); // to the slime (600,380)
        GameDriver.holdUntil(game, 130, 240, () -> hero.GetSpriteX() >= 540, 150);
        hero.SetInvincible();
        key(game, KeyEvent.KEYCODE_1);
        for (int i = 0; i < 40 && slime.GetPropertyValue(0, true) == slime.GetPropertyValue(0, false); i++) frames(1);
        assertTrue(slime.GetPropertyValue(0, true) < slime.GetPropertyValue(0, false));
    }
}
