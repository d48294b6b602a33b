/*
 * Checks the title's music entry: the NO tap mutes, and the YES key unmutes and starts track 0,
 * and both return to the menu. The player that YES starts is then watched for 1200 frames to show
 * it keeps playing. A create listener on ShadowMediaPlayer records the shadow of each player the
 * game builds, so the test can read its state.
 */
package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.MediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class TitleMusicTest {
    /** J5: the music entry's NO (bottom-right tap) mutes, YES (FIRE) plays track 0; both return to the menu.
     * The title music plays forever: after 60 s of game time it still plays. */
    @Test(timeout = 120000)
    public void noMutesAndYesPlaysTrackZero() throws InterruptedException {
        Activity game = GameDriver.launch();
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The one-element array lets the lambda store the shadow, because a lambda can only
        // capture effectively final locals.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        frames(70);
        UI_Title title = (UI_Title) Instance.Smanger.m_UIManager.GetUI("UI_0");
        MediaManager media = Instance.Smanger.m_MediaManager;
        tap(game, 240, 160);
        tap(game, 400, 167);
        tap(game, 400, 167);
        assertEquals(UI_Title.UI_MUSIC, title.m_MenuAni.getCurrentAni());

        tap(game, 460, 310);
        assertTrue(media.GetMute());
        assertEquals(UI_Title.UI_MENU, title.m_MenuAni.getCurrentAni());

        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(UI_Title.UI_MUSIC, title.m_MenuAni.getCurrentAni());
        // Clearing the slot means the state read afterwards belongs to a player created after this
        // point.
        player[0] = null;
        key(game, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(media.GetMute());
        assertEquals(0, media.m_SaveIndex);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertEquals(UI_Title.UI_MENU, title.m_MenuAni.getCurrentAni());
        // 1200 frames at 50 ms each make 60 s of game time, far past the one-second length
        // launch() gives every track, so a player that is still started here has not stopped at
        // its end.
        for (int i = 0; i < 1200; i++) {
            frames(1);
            // Robolectric's timeout only interrupts this thread: a run that slows down ends here
            if (Thread.interrupted()) throw new InterruptedException();
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }
}
