package com.nordano.arpgengine;

import android.app.Activity;

import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ScreenShakeTest {
    /** J13/J26: a shake of two (or thirty) rounds through its table runs them and stops. */
    @Test
    public void shakeOfSeveralRoundsStops() {
        Activity game = GameDriver.launch();
        GameDriver.newGame(game);
        SysManager sys = Instance.Smanger;
        sys.SetVibraScreen(true, 2);
        frames(8);
        assertTrue(sys.isVibra);
        frames(8);
        assertFalse(sys.isVibra);
        sys.SetVibraScreen(true, 30);
        frames(200);
        assertFalse(sys.isVibra);
    }
}
