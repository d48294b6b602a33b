// A plain stand-in for the unavailable game engine, written from the game's call sites.
// The game Activity. onCreate creates the game's IInstance (class named by the string resource
// "_game_instance_class_", default com.nordano.Other.Instance), calls Init, and runs the frame
// loop on the main looper at the setFPS rate. Each frame: queued input, Process() of the active
// UI, then paint into the back buffer (translate 0,0, clip the whole buffer), IInstance.paint,
// and the view shows the buffer scaled to its size. Touches reach the game in buffer
// coordinates; D-pad codes 19-23 pass as they are, digit/STAR/POUND keys become '0'..'9', '*',
// '#', and BACK becomes IInstance.SysEvent(4,0).
package com.game.Engine;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Midlet extends Activity
{
	public static Midlet instance;

	private static final String DEFAULT_INSTANCE_CLASS = "com.nordano.Other.Instance";
	private static HashMap<String, String> jad;

	// Queued input events: {KEY_DOWN/KEY_UP, code}, {TOUCH, action, x, y, id}, {BACK}.
	private static final int KEY_DOWN = 0;
	private static final int KEY_UP = 1;
	private static final int TOUCH = 2;
	private static final int BACK = 3;

	private final ArrayList<int[]> input = new ArrayList<int[]>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Manager manager;
	private IInstance game;
	private GameView view;
	private boolean running;
	private boolean processed;

	private final Runnable frame = new Runnable()
	{
		@Override
		public void run()
		{
			if (!running)
			{
				return;
			}
			handler.postDelayed(this, 1000 / manager.fps);
			runFrame();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		instance = this;
		Manager.m_midp = this;
		manager = new Manager();
		Manager.manager = manager;
		String name = DEFAULT_INSTANCE_CLASS;
		int resID = getResources().getIdentifier("_game_instance_class_", "string", getPackageName());
		if (resID != 0)
		{
			name = getString(resID);
		}
		try
		{
			game = (IInstance) Class.forName(name).getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			throw new RuntimeException("cannot create the game instance " + name, e);
		}
		game.Init(manager);
		if (manager.buffer == null)
		{
			manager.setSingleBufferOn(480, 320);
		}
		view = new GameView(this);
		setContentView(view);
		running = true;
		handler.postDelayed(frame, 1000 / manager.fps);
	}

	/** One frame: input, logic, painting. */
	private void runFrame()
	{
		Framework ui = manager.active;
		ArrayList<int[]> events;
		synchronized (input)
		{
			events = new ArrayList<int[]>(input);
			input.clear();
		}
		for (int[] e : events)
		{
			deliver(e, ui);
		}
		if (!running)
		{
			return;
		}
		ui = manager.active;
		if (ui != null)
		{
			ui.Process();
			processed = true;
		}
		Graphics g = manager.graphics;
		g.reset();
		ui = manager.active;
		if (ui != null)
		{
			ui.paint(g);
		}
		game.paint(g);
		view.invalidate();
	}

	private void deliver(int[] e, Framework ui)
	{
		if (e[0] == BACK)
		{
			game.SysEvent(4, 0);
			return;
		}
		if (ui == null)
		{
			return;
		}
		switch (e[0])
		{
			case KEY_DOWN:
				ui.keyPressed(e[1]);
				break;
			case KEY_UP:
				ui.keyReleased(e[1]);
				break;
			case TOUCH:
				ui.multiTouch(e[1], e[2], e[3], e[4]);
				if (e[1] == 0)
				{
					ui.pointerPressed(e[2], e[3]);
				}
				else if (e[1] == 1)
				{
					ui.pointerReleased(e[2], e[3]);
				}
				else
				{
					ui.pointerDragged(e[2], e[3]);
				}
				break;
		}
	}

	private void queue(int... e)
	{
		synchronized (input)
		{
			input.add(e);
		}
	}

	/** Android key code to the game's code, or 0 for keys the game does not use. */
	private static int gameKey(int keyCode)
	{
		if (keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER)
		{
			return keyCode;
		}
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
		{
			return '0' + keyCode - KeyEvent.KEYCODE_0;
		}
		if (keyCode == KeyEvent.KEYCODE_STAR)
		{
			return '*';
		}
		if (keyCode == KeyEvent.KEYCODE_POUND)
		{
			return '#';
		}
		return 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (event.getRepeatCount() == 0)
			{
				queue(BACK);
			}
			return true;
		}
		int code = gameKey(keyCode);
		if (code == 0)
		{
			return super.onKeyDown(keyCode, event);
		}
		if (event.getRepeatCount() == 0)
		{
			queue(KEY_DOWN, code);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		int code = gameKey(keyCode);
		if (code == 0)
		{
			return super.onKeyUp(keyCode, event);
		}
		queue(KEY_UP, code);
		return true;
	}

	/** Queues a touch; (x, y) are view pixels. */
	private void touch(int action, MotionEvent e, int i)
	{
		int x = (int) (e.getX(i) * manager.buffer.getWidth() / Math.max(view.getWidth(), 1));
		int y = (int) (e.getY(i) * manager.buffer.getHeight() / Math.max(view.getHeight(), 1));
		queue(TOUCH, action, x, y, e.getPointerId(i));
	}

	private void onTouch(MotionEvent e)
	{
		switch (e.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				touch(0, e, e.getActionIndex());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				touch(1, e, e.getActionIndex());
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < e.getPointerCount(); i++)
				{
					touch(2, e, i);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				for (int i = 0; i < e.getPointerCount(); i++)
				{
					touch(1, e, i);
				}
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		game.SysEvent(2, 0);
		if (manager.active != null)
		{
			manager.active.showNotify();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The loop keeps running: billing dialogs are polled from Process().
		if (processed && manager.active != null)
		{
			manager.active.hideNotify();
		}
	}

	@Override
	protected void onDestroy()
	{
		running = false;
		handler.removeCallbacks(frame);
		if (game != null)
		{
			game.Release(manager);
		}
		super.onDestroy();
	}

	/** Ends the game: stops the loop and finishes the activity. */
	public static void exit()
	{
		Midlet m = instance;
		if (m != null)
		{
			m.running = false;
			m.handler.removeCallbacks(m.frame);
			m.finish();
		}
	}

	/** A value of the asset "game.jad" (lines "Key: value"), or null when absent. */
	public static synchronized String getJadInfo(String key)
	{
		if (jad == null)
		{
			if (instance == null)
			{
				return null;
			}
			jad = new HashMap<String, String>();
			InputStream in = Manager.getResourceAsStream("/game.jad");
			if (in != null)
			{
				try
				{
					BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
					String line;
					while ((line = r.readLine()) != null)
					{
						int i = line.indexOf(": ");
						if (i > 0)
						{
							jad.put(line.substring(0, i).trim(), line.substring(i + 2).trim());
						}
					}
				}
				catch (java.io.IOException e)
				{
					// A ByteArrayInputStream does not fail.
				}
			}
		}
		return jad.get(key);
	}

	/** Shows the back buffer scaled to the view and passes touches to the activity. */
	private static class GameView extends View
	{
		private final Midlet midlet;
		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final Rect dst = new Rect();

		GameView(Midlet midlet)
		{
			super(midlet);
			this.midlet = midlet;
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			Bitmap buffer = midlet.manager.buffer;
			dst.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(buffer, null, dst, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e)
		{
			midlet.onTouch(e);
			return true;
		}
	}
}
