// A plain stand-in for the unavailable game engine, written from the game's call sites.
// A screen that the engine drives: Midlet's frame loop calls Process() and paint(g) on the
// active one (Manager.changeActiveUI) and passes input and pause/resume to it.
package com.game.Engine;

public abstract class Framework
{
	public Framework()
	{
	}

	public void paint(Graphics g)
	{
	}

	public void Process()
	{
	}

	public void keyPressed(int keyCode)
	{
	}

	public void keyReleased(int keyCode)
	{
	}

	public void pointerPressed(int x, int y)
	{
	}

	public void pointerReleased(int x, int y)
	{
	}

	public void pointerDragged(int x, int y)
	{
	}

	/** action: 0 down, 1 up, 2 move; called before the matching pointer method. */
	public void multiTouch(int action, int x, int y, int id)
	{
	}

	public void showNotify()
	{
	}

	public void hideNotify()
	{
	}

	public void CreateResource()
	{
	}

	public void ReleaseResource()
	{
	}
}
