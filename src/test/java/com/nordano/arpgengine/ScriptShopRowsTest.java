package com.nordano.arpgengine;

import android.app.Activity;

import com.nordano.Custom.UI_Scene;
import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.script;
import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ScriptShopRowsTest {
    /** J26: setshop fills the stock row of its own type, 4 and 5 as well as 1 to 3. */
    @Test
    public void setshopFillsTheRowOfItsType() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        UI_Scene scene = (UI_Scene) Instance.Smanger.m_UIManager.GetUI("UI_1");
        script(new String[] {"`62", "5", "8", "9"}, new String[] {"`62", "4", "7"});
        assertArrayEquals(new short[] {8, 9}, scene.m_Shop[4]);
        assertArrayEquals(new short[] {7}, scene.m_Shop[3]);
        assertArrayEquals(new short[] {0, 1, 2, 3, 5, 6}, scene.m_Shop[0]);
    }
}
