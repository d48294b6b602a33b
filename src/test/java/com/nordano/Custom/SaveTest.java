/*
 * Starts a new game in slot 1, saves from the menu in the Village, then walks to the Field and
 * tries to save again. The raw records are read through RecordStore. After the save, record 1
 * grows past its one-byte form while record 2 stays at one byte. RmsDateInfo holds UTF strings,
 * the first for slot 1 and the next for slot 2. The refused second save must leave record 1 byte
 * for byte as the first save wrote it.
 */
package com.nordano.Custom;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.Engine.RecordStore;
import com.nordano.GameDriver;
import com.nordano.Other.Instance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import static com.nordano.GameDriver.frames;
import static com.nordano.GameDriver.key;
import static com.nordano.GameDriver.tap;
import static com.nordano.GameDriver.text;
import static com.nordano.GameDriver.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class SaveTest {
    /** J23: MENU > Save writes record 1 and its date in the Village; the Field refuses with "无法存档". */
    @Test
    public void saveWritesTheSlotWhereAllowed() throws Exception {
        Activity game = GameDriver.launch();
        frames(70);
        tap(game, 240, 160);
        tap(game, 400, 30);
        tap(game, 300, 130); // a new game in slot 1
        frames(200);
        UI_Scene scene = (UI_Scene) Instance.Smanger.m_UIManager.GetUI("UI_1");
        // Before any save, slot 1's record is a single byte, even though the game was started in
        // it.
        assertEquals(1, RecordStore.openRecordStore("record", false).getRecord(1).length);

        tap(game, 450, 10); // MENU
        frames(30);
        tap(game, 315, 117); // Save: select, then open
        tap(game, 315, 117);
        assertEquals("存档成功！", text());
        byte[] saved = RecordStore.openRecordStore("record", false).getRecord(1);
        assertTrue(saved.length > 4);
        assertEquals(1, RecordStore.openRecordStore("record", false).getRecord(2).length);
        // A DataInputStream lets readUTF decode the length-prefixed strings one after another.
        DataInputStream dates = new DataInputStream(new ByteArrayInputStream(
                RecordStore.openRecordStore("RmsDateInfo", false).getRecord(1)));
        String date = dates.readUTF();
        // The date is year/month/day, two spaces, then the hour and two-digit minutes. It is also
        // passed as the message, so a failure shows it.
        assertTrue(date, date.matches("\\d{4}/\\d{1,2}/\\d{1,2}  \\d{1,2}:\\d\\d"));
        assertEquals("无存档", dates.readUTF());
        // The scene keeps its own copy of slot 1's date, which must match what was written.
        assertEquals(date, scene.m_RmsDateInfo[0]);

        frames(10);
        key(game, KeyEvent.KEYCODE_DPAD_CENTER); // the notice closes
        tap(game, 450, 10); // and the menu
        // Holding RIGHT for 150 frames walks the hero through the gate into scene 2.
        touch(game, MotionEvent.ACTION_DOWN, 130, 230); // hold RIGHT up to the gate
        frames(150);
        touch(game, MotionEvent.ACTION_UP, 130, 230);
        frames(100);
        GameDriver.closeText(game); // the scout's words
        assertEquals(2, UI_Scene.m_SceneData[0]);
        tap(game, 450, 10);
        frames(30);
        tap(game, 315, 117);
        tap(game, 315, 117);
        assertEquals("无法存档", text());
        // Matching the bytes of the first save shows the refused save wrote nothing.
        assertArrayEquals(saved, RecordStore.openRecordStore("record", false).getRecord(1));
    }
}
