package com.nordano;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.nordano.Other.Instance;
import com.nordano.arpgengine.TextManager;
import com.nordano.arpgengine.ToolsManager;
import com.velrizo.smsones.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as the host does and plays it from a command file (-Dcommands=FILE), one
 * command a line, coordinates in the game's 480x320 space; '#' starts a comment:
 * frames N | tap X Y | press X Y | drag X Y | release X Y | key CODE (Android key code) |
 * dialog 1|2|3 (positive, negative, neutral button of the latest dialog) | pause | resume |
 * shot NAME.png
 * Screenshots go to -Dshots (default target/shots). Run by README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameDriver {
    /** The frame period of the engine's loop at the game's 20 fps. */
    static final long FRAME_MS = 50;

    /** The activity built last, which pause() leaves and resume() returns to. */
    static ActivityController<? extends Activity> last;

    Activity current;

    /** Launches EntryActivity and builds every activity started from it, as the host would. */
    public static Activity launch() {
        // Robolectric's MediaPlayer decodes nothing: every track plays as a silent one-second sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The game draws its chances from ToolsManager's Random: a fixed seed makes every run the same.
        try {
            Field random = ToolsManager.class.getDeclaredField("m_Random");
            random.setAccessible(true);
            random.set(null, new Random(1));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return follow(Robolectric.buildActivity(EntryActivity.class).setup().get());
    }

    /** Builds the activities that a started, in turn, and gives the last one. */
    static Activity follow(Activity a) {
        Intent next;
        while ((next = shadowOf(a).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                last = Robolectric.buildActivity(cls, next).setup();
                a = last.get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return a;
    }

    public static void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS * n));
    }

    public static void touch(Activity a, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        a.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Touches (x, y) for one frame, then lifts, then runs one frame. */
    public static void tap(Activity a, int x, int y) {
        touch(a, MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(a, MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** Presses a key for one frame, so that the game sees it down before it sees it up. */
    public static void key(Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frames(1);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** The player leaves the activity (home key, a call): onPause, onStop. */
    public static void pause() {
        last.pause().stop();
    }

    /** The player returns to it: onRestart, onStart, onResume. */
    public static void resume() {
        last.restart().resume();
    }

    public static void dialog(int which) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        d.getButton(buttons[which - 1]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the title at launch: New Game in slot 1, then runs until the village (scene 1) is shown. */
    public static void newGame(Activity a) {
        frames(70);
        tap(a, 240, 160);
        tap(a, 400, 35);
        tap(a, 400, 35);
        tap(a, 300, 130);
        tap(a, 300, 130);
        frames(160);
    }

    /** Holds a touch at (x, y) until done is true or max frames pass, then lifts it. */
    public static void holdUntil(Activity a, int x, int y, BooleanSupplier done, int max) {
        touch(a, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            frames(1);
        }
        touch(a, MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    /** Queues script rows and runs frames until the script queue is idle again. */
    public static void script(String[]... rows) {
        Instance.Smanger.m_ScriptManager.AddCommand(rows, false);
        frames(2);
        for (int i = 0; i < 300 && !Instance.Smanger.m_ScriptManager.GetScriptIsNull(); i++) {
            frames(1);
        }
    }

    /** The text of the game's open text box (notice, dialogue, list), or null when none is open. */
    public static String text() {
        try {
            Field f = TextManager.class.getDeclaredField("m_CurrentStr");
            f.setAccessible(true);
            Object s = f.get(Instance.Smanger.m_TextManager);
            return s == null ? null : s.toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses FIRE until no text box is shown and the script queue is idle. */
    public static void closeText(Activity a) {
        for (int i = 0; i < 100 && !(Instance.Smanger.m_TextManager.isEmpty() && Instance.Smanger.m_ScriptManager.GetScriptIsNull()); i++) {
            key(a, KeyEvent.KEYCODE_DPAD_CENTER);
            frames(1);
        }
    }

    /** The game's frame as it is shown: the activity's window drawn at 480x320. */
    public static Bitmap frame(Activity a) {
        Bitmap b = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        a.getWindow().getDecorView().draw(new Canvas(b));
        return b;
    }

    /** Counts the pixels of b in [x0, x1) x [y0, y1) whose colour matches. */
    public static int count(Bitmap b, int x0, int y0, int x1, int y1, IntPredicate match) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if (match.test(b.getPixel(x, y))) n++;
        return n;
    }

    @Test
    public void run() throws Exception {
        File shots = new File(System.getProperty("shots", "target/shots"));
        shots.mkdirs();
        current = launch();
        for (String line : Files.readAllLines(new File(System.getProperty("commands")).toPath(), StandardCharsets.UTF_8)) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            switch (w[0]) {
                case "": continue;
                case "frames": frames(Integer.parseInt(w[1])); break;
                case "tap": touch(current, MotionEvent.ACTION_DOWN, num(w[1]), num(w[2])); frames(1);
                    touch(current, MotionEvent.ACTION_UP, num(w[1]), num(w[2])); break;
                case "press": touch(current, MotionEvent.ACTION_DOWN, num(w[1]), num(w[2])); break;
                case "drag": touch(current, MotionEvent.ACTION_MOVE, num(w[1]), num(w[2])); break;
                case "release": touch(current, MotionEvent.ACTION_UP, num(w[1]), num(w[2])); break;
                case "key": key(current, num(w[1])); break;
                case "dialog": dialog(num(w[1])); break;
                case "pause": pause(); break;
                case "resume": resume(); break;
                case "shot":
                    try (FileOutputStream out = new FileOutputStream(new File(shots, w[1]))) {
                        frame(current).compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("shot " + new File(shots, w[1]));
                    break;
                default: throw new IllegalArgumentException("unknown command: " + line);
            }
            frames(1);
            current = follow(current);
        }
    }

    static int num(String s) {
        return Integer.parseInt(s);
    }
}
