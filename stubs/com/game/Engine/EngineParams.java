// A plain stand-in for the unavailable game engine, written from the game's call sites.
// Settings passed to Manager.InitEngine. The stand-in only keeps them: the manifest makes the
// window landscape and no shortcut is created.
package com.game.Engine;

public class EngineParams
{
	public static final int EP_ROTATECLOCKWISE = 1;
	public static final int EP_CREATE_SHORTCUTICON = 2;
	public static final int EP_HIDE_SHORTCUTICON_TIPS = 4;

	public int cpid;
	public int gameid;
	public String gamekey;
	public int appname_id;
	public int appicon_id;
	public Class<?> entry;
	public int property;
}
