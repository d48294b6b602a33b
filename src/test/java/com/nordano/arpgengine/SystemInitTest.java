/*
 * Launches the game and runs up to 100 frames until the system leaves start-up for GS_RUNNING. It
 * then checks that the loading percentage is 100 and that the current work is the title UI "UI_0".
 * It also checks the record stores: "record" holds at least two records, and "message" record 1 is
 * 50 zero bytes.
 */
package com.nordano.arpgengine;

import com.game.Engine.RecordStore;
import com.nordano.Custom.UI_Title;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.nordano.GameDriver.frames;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class SystemInitTest {
    /** J2: GS_SYSINIT loads the tables and stores, the loading bar runs to 100% and the title is active. */
    @Test
    public void startUpLoadsAndShowsTheTitle() throws Exception {
        com.nordano.GameDriver.launch();
        SysManager sys = Instance.Smanger;
        for (int i = 0; i < 100 && sys.m_SystemCurState != SysManager.GS_RUNNING; i++) {
            frames(1);
        }
        assertEquals(SysManager.GS_RUNNING, sys.m_SystemCurState);
        assertEquals(100, sys.m_LoadingPercent);
        assertTrue(sys.m_CurrentWork instanceof UI_Title);
        assertTrue(sys.m_CurrentWork == sys.m_UIManager.GetUI("UI_0"));
        assertTrue(RecordStore.openRecordStore("record", false).getNumRecords() >= 2);
        // A fresh message store starts as 50 zero bytes.
        assertArrayEquals(new byte[50], RecordStore.openRecordStore("message", false).getRecord(1));
    }
}
