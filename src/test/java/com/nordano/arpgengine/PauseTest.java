/*
 * Plays a new game east into the field until the countdown in memory slot 0 is running. It then
 * pauses and resumes the activity and checks that the game stays on a black pause screen with
 * white text, with the countdown frozen and its timer flag cleared. A tap returns it to running:
 * the timer restarts, a media player is started and the countdown falls again.
 */
package com.nordano.arpgengine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;

import com.nordano.Extend.Script;
import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.nordano.GameDriver.frame;
import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class PauseTest {
    /** J28: leaving the game in the field pauses it with the countdown stopped; a tap resumes play, timer and music. */
    @Test
    public void leavingShowsPauseScreenAndTapResumes() {
        Activity game = GameDriver.launch();
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Each newly created media player's shadow is stored, so player[0] always holds the latest
        // one.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        GameDriver.newGame(game);
        SysManager sys = Instance.Smanger;

        // east through the gate to the field, through the scout's scene, until the countdown runs
        GameDriver.holdUntil(game, 130, 240, () -> !EffectMananger.DrawJalousieComplate, 200);
        // Any open dialogue is confirmed, for up to 600 frames, until the countdown is both set
        // and started.
        for (int i = 0; i < 600 && !(ScriptManager.m_Mem[0] > 0 && Script.isstarttime); i++) {
            if (!sys.m_TextManager.isEmpty()) key(game, KeyEvent.KEYCODE_DPAD_CENTER);
            frames(1);
        }
        frames(40);
        assertTrue(Script.isstarttime);

        GameDriver.pause();
        frames(1);
        assertEquals(SysManager.GS_SYSPAUSE, sys.m_SystemCurState);
        int left = ScriptManager.m_Mem[0];
        // A hundred paused frames must leave the countdown where it was.
        frames(100);
        GameDriver.resume();
        frames(20);
        // Resuming the activity alone does not resume play; the pause screen stays until a tap.
        assertEquals(SysManager.GS_SYSPAUSE, sys.m_SystemCurState);
        assertEquals(left, ScriptManager.m_Mem[0]);
        assertFalse(Script.isstarttime);
        Bitmap shown = frame(game);
        assertEquals(Color.BLACK, shown.getPixel(40, 40));
        assertTrue(GameDriver.count(shown, 180, 145, 300, 175, c -> c == Color.WHITE) > 50);

        // Clearing the slot means the later check passes only if a player is created after the
        // tap.
        player[0] = null;
        tap(game, 240, 160);
        assertEquals(SysManager.GS_RUNNING, sys.m_SystemCurState);
        assertTrue(Script.isstarttime);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        frames(50);
        assertTrue(ScriptManager.m_Mem[0] < left);
    }
}
