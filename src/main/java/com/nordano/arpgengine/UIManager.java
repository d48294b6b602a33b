package com.nordano.arpgengine;

import com.nordano.Extend.Framework;

import java.util.Hashtable;

//界面管理器

/**
 * Registry of the game's screens by name, and the switch between them.
 * <p>
 * ChangeUI only names the next screen and puts SysManager into GS_LOADING; SysManager then calls
 * ActiveUI every loading tick until it returns true, which releases the old screen and creates the
 * new one. Nothing here reads Framework.g_Global: this manager is built before Initialize sets it.
 */
public class UIManager
{
	private SysManager m_Sys = null;
	private Hashtable m_UITable = new Hashtable(); // 名字 -> 界面
	/** The screen ChangeUI asked for; SysManager hands it back to ActiveUI. */
	public Framework m_NextFramework = null;


	public UIManager(SysManager sys)
	{
		m_Sys = sys;
	}


	public void AddUI(String name, Framework ui)
	{
		m_UITable.put(name, ui);
	}


	/**
	 * @return the screen registered under name, or null.
	 */
	public Framework GetUI(String name)
	{
		if (name == null)
			return null;
		return (Framework) m_UITable.get(name);
	}


	/**
	 * Starts a switch to the named screen through the loading bar. Releases nothing: it is called
	 * from inside the current screen, and UI_1 to UI_1 is a scene change.
	 */
	public void ChangeUI(String name)
	{
		m_NextFramework = GetUI(name);
		m_Sys.m_SystemCurState = SysManager.GS_LOADING;
		m_Sys.isUICreated = false;
		m_Sys.isLoadAniComplated = false;
		m_Sys.m_LoadingPercent = 0;
	}


	/**
	 * Makes the named screen current at once, without CreateRes (its data is already built, e.g.
	 * by UI_Scene.Load), after releasing the current one. The loading bar still runs once to 100%.
	 */
	public void ChangeUIWithOutLoading(String name)
	{
		ReleaseCurrent();
		m_NextFramework = GetUI(name);
		m_Sys.m_CurrentWork = m_NextFramework;
		m_Sys.m_SystemCurState = SysManager.GS_LOADING;
		m_Sys.isUICreated = true;
		m_Sys.isLoadAniComplated = false;
		m_Sys.m_LoadingPercent = 0;
		m_Sys.StartLoading();
	}


	/**
	 * Releases the current screen, creates next (also when it is the same object) and makes it
	 * current. Failures of either are printed, not passed on.
	 * 
	 * @return true once next is current; false only when next is null.
	 */
	public boolean ActiveUI(Framework next)
	{
		if (next == null)
		{
			System.out.println("UIManager: no screen to activate");
			return false;
		}
		ReleaseCurrent();
		try
		{
			next.CreateRes();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		m_Sys.m_CurrentWork = next;
		return true;
	}


	/**
	 * Releases the current screen and leaves none current. The registry is kept.
	 */
	public void Release()
	{
		ReleaseCurrent();
		m_Sys.m_CurrentWork = null;
		m_NextFramework = null;
	}


	private void ReleaseCurrent()
	{
		if (m_Sys.m_CurrentWork != null)
		{
			try
			{
				m_Sys.m_CurrentWork.ReleaseRes();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
