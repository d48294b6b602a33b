// A plain stand-in for the unavailable game engine, written from the game's call sites.
// Log lines go to android.util.Log under the tag "Engine"; the level is kept in the text.
package com.game.Engine;

import android.util.Log;

public class Debug
{
	private Debug()
	{
	}

	public static void write_log(int level, String msg)
	{
		Log.i("Engine", level + ": " + msg);
	}
}
