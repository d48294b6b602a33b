// A plain stand-in for the unavailable game engine, written from the game's call sites.
// Holds the engine settings that Instance.Init makes (back buffer, frame rate, font size, the
// active UI) for Midlet's frame loop, and opens the game's resources: a game path "/bin/a.bin"
// is the asset "bin/a.bin", with the class path as a fallback.
package com.game.Engine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class Manager
{
	public static Manager manager;
	public static Midlet m_midp;

	EngineParams params;
	Bitmap buffer;
	Graphics graphics;
	int fps = 20;
	Framework active;
	boolean pauseUIEnabled = true;
	private final ArrayList<Framework> uis = new ArrayList<Framework>();

	Manager()
	{
	}

	/** Returns the whole resource as a ByteArrayInputStream, or null when it is missing. */
	public static InputStream getResourceAsStream(String path)
	{
		byte[] data = readResource(path);
		return data == null ? null : new ByteArrayInputStream(data);
	}

	/** Reads a resource fully; null when it is missing. */
	static byte[] readResource(String path)
	{
		String name = path.startsWith("/") ? path.substring(1) : path;
		InputStream in = null;
		try
		{
			if (Midlet.instance != null)
			{
				try
				{
					in = Midlet.instance.getAssets().open(name);
				}
				catch (IOException e)
				{
					in = null;
				}
			}
			if (in == null)
			{
				in = Manager.class.getResourceAsStream("/" + name);
			}
			if (in == null)
			{
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
			{
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	public void InitEngine(EngineParams params)
	{
		this.params = params;
	}

	/** Creates the back buffer that every frame is painted into. */
	public void setSingleBufferOn(int width, int height)
	{
		buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		graphics = new Graphics(buffer);
	}

	public void setFPS(int fps)
	{
		if (fps > 0)
		{
			this.fps = fps;
		}
	}

	public void setDefaultFontSize(int size)
	{
		Font.size = size;
	}

	/** The longer side of the screen, so that the game sees a landscape screen. */
	public int getPhysicalResolutionWidth()
	{
		DisplayMetrics dm = m_midp.getResources().getDisplayMetrics();
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	public int getPhysicalResolutionHeight()
	{
		DisplayMetrics dm = m_midp.getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	// The view always scales the back buffer to its own size, and touches are mapped back by
	// the same scale, so the viewport settings and the bitmap hint are not needed.
	public void setViewPortSize(int width, int height, boolean keepAspect)
	{
	}

	public void setViewPortPos(int x, int y)
	{
	}

	public void setScaleSize(float sx, float sy)
	{
	}

	public void OptimizerBitmap(boolean on)
	{
	}

	public void addUI(Framework ui)
	{
		if (!uis.contains(ui))
		{
			uis.add(ui);
		}
	}

	/** Makes ui the one that the frame loop drives. */
	public void changeActiveUI(Framework ui)
	{
		if (ui == active)
		{
			return;
		}
		if (active != null)
		{
			active.ReleaseResource();
		}
		active = ui;
		if (ui != null)
		{
			ui.CreateResource();
		}
	}

	// Only a flag: the stand-in draws no pause screen of its own.
	public void EnablePauseUI()
	{
		pauseUIEnabled = true;
	}

	public void DisablePauseUI()
	{
		pauseUIEnabled = false;
	}
}
