/*
 * Sets the calls every screen must answer: create and release resources, handle keys, update,
 * paint, and pointer press, release and drag.
 */
package com.nordano.Extend;

import com.nordano.arpgengine.SysManager;
import com.game.Engine.Graphics;

public interface Framework
{
	/**
	 * Copies Initialize.m_canvas when the interface first initialises; if that happens before
	 * Initialize's constructor, this stays null.
	 */
	SysManager g_Global = Initialize.m_canvas;
	
	public void CreateRes() throws Exception;
	
	public void ReleaseRes() throws Exception;
	
	public void KeyProcess();
	
	public void Update();
	
	public void Paint(Graphics g);
	
	public void pointerPressed(int x, int y);
	
	public void pointerReleased(int x, int y);
	
	public void pointerDragged(int x, int y);
}
