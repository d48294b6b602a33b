package com.nordano.Custom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;

import com.game.Engine.Graphics;
import com.nordano.GameDriver;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.ResManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;

import static com.nordano.GameDriver.closeText;
import static com.nordano.GameDriver.frame;
import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.newGame;
import static com.nordano.GameDriver.tap;
import static com.nordano.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StatusScreenTest {
    static final int FIRE = KeyEvent.KEYCODE_DPAD_CENTER, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

    /** J18: the slots and the grid are drawn; the Lv2 ring is refused, then sold; its empty slot says so; the armour is equipped and taken off again. */
    @Test
    public void equipRefuseSellAndUnequip() throws Exception {
        Activity game = GameDriver.launch();
        newGame(game);
        UI_Scene scene = (UI_Scene) Instance.Smanger.m_UIManager.GetUI("UI_1");
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        ResManager res = Instance.Smanger.m_ResManager;
        tap(game, 460, 15);
        frames(40);

        // Shop: two Leather Armors (item 4 of the stock), one Ruby Ring (item 5)
        tap(game, 165, 260);
        tap(game, 165, 260);
        key(game, FIRE);
        for (int i = 0; i < 4; i++) key(game, RIGHT);
        key(game, FIRE);
        key(game, FIRE);
        key(game, RIGHT);
        key(game, FIRE);
        key(game, RIGHT);
        key(game, FIRE);
        key(game, FIRE);
        key(game, FIRE);
        assertEquals(2, res.GetItemCount(5));
        assertEquals(1, res.GetItemCount(6));
        tap(game, 470, 10);
        tap(game, 470, 10);

        tap(game, 165, 165);
        tap(game, 165, 165);
        frames(2);
        Bitmap shown = frame(game);
        for (int[] p : new int[][] { { 254, 92 }, { 340, 92 }, { 252, 142 } }) // medal slot, a slot, a grid cell
            assertNotEquals(Color.BLACK, shown.getPixel(p[0], p[1]));

        // jewel slot: the ring needs Lv2
        key(game, FIRE);
        key(game, FIRE);
        key(game, FIRE);
        assertEquals("等级不足无法装备", text());
        assertEquals(-1, hero.m_EquipItem[2]);
        closeText(game);
        // sell it
        int gold = hero.GetPropertyValue(8, false);
        key(game, FIRE);
        key(game, DOWN);
        key(game, FIRE);
        key(game, FIRE);
        assertEquals(gold + 16 / 4, hero.GetPropertyValue(8, false));
        assertEquals(0, res.GetItemCount(6));
        assertEquals("得到金币：4", text());
        closeText(game);
        // the jewel bag is empty now
        key(game, FIRE);
        assertEquals("行囊空啦快去商店补充吧", text());
        assertEquals(0, scene.m_UI_select);
        closeText(game);

        // armour slot: equip, then choose the equipped one again to take it off
        key(game, DOWN);
        key(game, FIRE);
        key(game, FIRE);
        key(game, FIRE);
        assertEquals(5, hero.m_EquipItem[1]);
        assertEquals(11, hero.GetPropertyValue(3, false));
        assertEquals(140, hero.GetPropertyValue(0, false));
        key(game, FIRE);
        key(game, FIRE);
        assertEquals(-1, hero.m_EquipItem[1]);
        assertEquals(5, hero.GetPropertyValue(3, false));
        assertEquals(2, res.GetItemCount(5));

        // descriptions and quest texts that end in a colour code or a lone backslash are drawn,
        // in each way of drawing them, without a crash
        Constructor<Graphics> graphics = Graphics.class.getDeclaredConstructor(Bitmap.class);
        graphics.setAccessible(true);
        Graphics g = graphics.newInstance(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
        for (String s : new String[] { "Herb\\1", "Herb\\" }) {
            scene.drawStringScroll(g, s, 10, 10, 0, 0);
            scene.drawStringScroll(g, s, 10, 10, 200, 20);
            scene.drawStringScroll(g, s, 10, 10, 20, 20);
            scene.drawScroll(g, s, 10, 10, 200, 40);
        }
    }
}
