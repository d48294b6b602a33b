/*
 * Checks UIManager's two-step screen switch over one SysManager. ChangeUI only resets the loading
 * state and keeps the current screen. A later ActiveUI call on the recorded m_NextFramework swaps
 * the screens, so the shared log shows the exact order of release and create calls.
 */
package com.nordano.arpgengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.game.Engine.Graphics;
import com.nordano.Extend.Framework;

import org.junit.Test;

public class UIManagerTest
{
	/** Screen that only logs its lifecycle calls. */
	static class Screen implements Framework
	{
		/**
		 * Both screens write to this one buffer, so a single string records the order of their
		 * calls.
		 */
		final StringBuffer log;
		final String name;

		Screen(String name, StringBuffer log)
		{
			this.name = name;
			this.log = log;
		}

		public void CreateRes() throws Exception
		{
			log.append("create " + name + ";");
		}

		public void ReleaseRes() throws Exception
		{
			log.append("release " + name + ";");
		}

		public void KeyProcess() {}
		public void Update() {}
		public void Paint(Graphics g) {}
		public void pointerPressed(int x, int y) {}
		public void pointerReleased(int x, int y) {}
		public void pointerDragged(int x, int y) {}
	}

	@Test
	public void changeUIThenActiveUISwitchesScreens()
	{
		SysManager sys = new SysManager();
		UIManager ui = new UIManager(sys);
		StringBuffer log = new StringBuffer();
		Screen title = new Screen("UI_0", log);
		Screen scene = new Screen("UI_1", log);
		ui.AddUI("UI_0", title);
		ui.AddUI("UI_1", scene);
		// Sets a finished, running state so the test can see ChangeUI reset each of these values.
		sys.m_CurrentWork = title;
		sys.m_SystemCurState = SysManager.GS_RUNNING;
		sys.isUICreated = true;
		sys.isLoadAniComplated = true;
		sys.m_LoadingPercent = 100;

		ui.ChangeUI("UI_1");
		assertEquals(SysManager.GS_LOADING, sys.m_SystemCurState);
		assertFalse(sys.isUICreated);
		assertFalse(sys.isLoadAniComplated);
		assertEquals(0, sys.m_LoadingPercent);
		assertEquals("", log.toString()); // nothing released yet
		assertSame(title, sys.m_CurrentWork);

		// UI_0 must be released before UI_1 is created, and only then does m_CurrentWork point at
		// the new screen.
		assertTrue(ui.ActiveUI(ui.m_NextFramework));
		assertEquals("release UI_0;create UI_1;", log.toString());
		assertSame(scene, sys.m_CurrentWork);
	}
}
