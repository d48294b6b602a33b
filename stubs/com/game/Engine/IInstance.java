// A plain stand-in for the unavailable game engine, written from the game's call sites.
// The game's entry object. Midlet creates it by reflection, calls Init once, SysEvent(2,0) on
// resume and SysEvent(4,0) on the BACK key, paint(g) after the active UI each frame, and
// Release on destroy.
package com.game.Engine;

public abstract class IInstance
{
	public abstract void Init(Manager manager);

	public abstract void SysEvent(int msg, int param);

	public abstract void Release(Manager manager);

	public abstract void paint(Graphics g);

	public abstract int getChargeStatus();
}
