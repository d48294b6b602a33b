package com.nordano.Custom;

import android.app.Activity;
import android.graphics.Color;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ShopItemsTest {
    static final int FIRE = KeyEvent.KEYCODE_DPAD_CENTER, DOWN = KeyEvent.KEYCODE_DPAD_DOWN,
            LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

    /** J19: buying takes gold up to 99 a kind, then says so, and asks event 7 when gold is short; potions are used or refused when full; armour is equipped; herbs are sold. */
    @Test
    public void buyUseEquipSell() {
        Activity game = GameDriver.launch();
        newGame(game);
        UI_Scene scene = (UI_Scene) Instance.Smanger.m_UIManager.GetUI("UI_1");
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        ResManager res = Instance.Smanger.m_ResManager;
        key(game, KeyEvent.KEYCODE_1); // Fireball: MP 60 -> 50
        frames(20);
        assertEquals(50, hero.GetPropertyValue(1, true));
        tap(game, 460, 15);
        frames(40);
        tap(game, 165, 260);
        tap(game, 165, 260);

        // 97 Herbs (10 gold each) fill the bag to 99; the buy board names the Herb
        key(game, FIRE);
        key(game, FIRE);
        key(game, FIRE);
        assertTrue(GameDriver.count(GameDriver.frame(game), 200, 120, 280, 145, c -> c == Color.WHITE) > 0);
        key(game, LEFT);
        key(game, FIRE);
        assertEquals(99, res.GetItemCount(0));
        assertEquals(1200 - 970, hero.GetPropertyValue(8, false));
        key(game, FIRE);
        key(game, FIRE);
        assertEquals("已达上限", text());
        assertEquals(2, scene.m_UI_select);
        closeText(game);
        key(game, DOWN);
        key(game, FIRE);
        // an Ether and a Leather Armor
        key(game, RIGHT);
        key(game, RIGHT);
        key(game, FIRE);
        key(game, FIRE);
        key(game, FIRE);
        key(game, RIGHT);
        key(game, RIGHT);
        key(game, FIRE);
        key(game, FIRE);
        key(game, FIRE);
        assertEquals(150, hero.GetPropertyValue(8, false));
        // 99 Swords cost too much: event 7, the purchase offer (charge point 2)
        key(game, LEFT);
        key(game, FIRE);
        key(game, FIRE);
        key(game, LEFT);
        key(game, FIRE);
        frames(10);
        assertEquals("Not bought.", text()); // event 7, unpaid
        assertNotNull(smsones.getInstance().getPointInfo(1, "2"));
        assertEquals(150, hero.GetPropertyValue(8, false));
        closeText(game);
        tap(game, 470, 10);
        tap(game, 470, 10);

        // potions tab: a Herb at full HP is refused, the Ether restores MP
        key(game, RIGHT);
        key(game, FIRE);
        key(game, FIRE);
        key(game, FIRE);
        assertEquals("生命已满！", text());
        assertEquals(99, res.GetItemCount(0));
        closeText(game);
        tap(game, 470, 10);
        key(game, RIGHT);
        key(game, FIRE);
        key(game, FIRE);
        assertEquals(60, hero.GetPropertyValue(1, true));
        assertEquals(0, res.GetItemCount(2));

        // armour tab: equip
        tap(game, 470, 10);
        key(game, RIGHT);
        key(game, FIRE);
        key(game, FIRE);
        key(game, FIRE);
        assertEquals(5, hero.m_EquipItem[1]);
        assertEquals(11, hero.GetPropertyValue(3, false));

        // potions tab: sell all 99 Herbs for 99 * 2 / 4 gold
        tap(game, 470, 10);
        key(game, LEFT);
        key(game, FIRE);
        key(game, FIRE);
        key(game, DOWN);
        key(game, FIRE);
        key(game, LEFT);
        key(game, FIRE);
        assertEquals(0, res.GetItemCount(0));
        assertEquals(150 + 99 * 2 / 4, hero.GetPropertyValue(8, false));
    }
}

