package com.nordano.Custom;

import android.app.Activity;
import android.view.MotionEvent;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.ResManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.holdUntil;
import static com.nordano.GameDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class PickupLevelTest {
    /** J15: drops of the respawning village slime fly to the hero ("获得：…", bag +1); its experience levels him up ("等级提升到：2级！"). */
    @Test
    public void dropsArePickedUpAndExpLevelsUp() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        UI_Scene scene = (UI_Scene) Instance.Smanger.m_UIManager.GetUI("UI_1");
        ResManager res = Instance.Smanger.m_ResManager;
        Sprite hero = (Sprite) UI_Scene.m_SprVec.elementAt(0);
        holdUntil(game, 60, 290, () -> hero.GetSpriteY() >= 380, 150); // to the slime (600,380)
        holdUntil(game, 130, 240, () -> hero.GetSpriteX() >= 540, 150);
        int goods = res.GetItemCount(0) + res.GetItemCount(7); // Herb, Slime Gel: the slime's drops
        int maxHp = hero.GetPropertyValue(0, false);

        // hold ATTACK over kills of the slime (it respawns every 200 frames) until a drop is
        // picked up and the hero has levelled up; a drop is likely (60% gel, 20% herb) but not sure
        Set<String> msgs = new HashSet<>();
        int flyFrom = -1;
        boolean flew = false;
        touch(game, MotionEvent.ACTION_DOWN, 430, 270);
        for (int i = 0; i < 8 * 220 && !(msgs.contains("等级提升到：2级！") && msgs.size() > 1); i++) {
            frames(1);
            for (Object o : scene.m_GetItemVec) {
                UI_Scene.GetItem item = (UI_Scene.GetItem) o;
                int d = Math.abs(item.DrawX - hero.GetSpriteX()) + Math.abs(item.DrawY - hero.GetSpriteY());
                if (item.Index != -1 && flyFrom == -1) flyFrom = d;
                else if (item.Index != -1 && d < flyFrom) flew = true;
            }
            for (Object m : scene.m_MsgQueue.m_MsgQueues) msgs.add(((MessageQueues.MsgQueues) m).m_Decript);
        }
        touch(game, MotionEvent.ACTION_UP, 430, 270);

        assertTrue(flew);
        assertTrue(msgs.contains("获得：Slime Gel") || msgs.contains("获得：Herb"));
        assertTrue(res.GetItemCount(0) + res.GetItemCount(7) > goods);
        assertTrue(msgs.contains("等级提升到：2级！"));
        assertEquals(1, hero.GetPropertyValue(9, false));
        assertEquals(maxHp + 20, hero.GetPropertyValue(0, false));
    }
}
