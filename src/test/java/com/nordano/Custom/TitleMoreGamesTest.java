/*
 * Checks the more-games entry. A Robolectric shadow replaces the billing SDK's
 * GameInterface.viewMoreGames and counts its calls. The test confirms the entry by tapping its row
 * twice, then checks that the menu still takes keys, the system state is still running and the
 * activity is not finishing.
 */
package com.nordano.Custom;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.SysManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = TitleMoreGamesTest.MoreGames.class)
public class TitleMoreGamesTest {
    /** Counts the calls of the billing SDK's more-games page. */
    @Implements(GameInterface.class)
    public static class MoreGames {
        /**
         * This is a plain static counter that nothing resets, so the assertion of exactly 1
         * depends on this entry being the only caller in the run.
         */
        static int views;

        @Implementation
        protected static void viewMoreGames(Context context) {
            views++;
        }
    }

    /** J8: the more-games entry calls GameInterface.viewMoreGames, and the title keeps running. */
    @Test
    public void moreGamesCallsTheSdkAndTheTitleGoesOn() {
        Activity game = GameDriver.launch();
        frames(70);
        UI_Title title = (UI_Title) Instance.Smanger.m_UIManager.GetUI("UI_0");
        tap(game, 240, 160);
        // At 44 px a row from y 13, y 123 falls in row 2 (y 101 to 145); the first tap selects it
        // and the second makes the SDK call, after which DOWN moves the cursor to 3.
        tap(game, 400, 123);
        tap(game, 400, 123);
        assertEquals(1, MoreGames.views);

        key(game, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(UI_Title.UI_MENU, title.m_MenuAni.getCurrentAni());
        assertEquals(3, title.m_SystemMenuIndex);
        assertEquals(SysManager.GS_RUNNING, Instance.Smanger.m_SystemCurState);
        assertFalse(game.isFinishing());
    }
}
