/*
 * Wires up the game at startup. The constructor records the system manager for global use, creates
 * the title and scene screens, registers them with the UI manager, and installs its Script as the
 * script manager instance.
 */
package com.nordano.Extend;

import com.nordano.Custom.UI_Scene;
import com.nordano.Custom.UI_Title;
import com.nordano.arpgengine.ScriptManager;
import com.nordano.arpgengine.SysManager;
import com.nordano.arpgengine.UIManager;

public class Initialize
{
	public static SysManager m_canvas = null;
	public UI_Title m_uiTitle = null;
	public UI_Scene m_uiScene = null;
	public Script m_SubScriptManager = new Script(); 
	public Initialize(UIManager uim, ScriptManager sm, SysManager sys)
	{
		// Must be set before anything first reads Framework.g_Global, which copies it once.
		m_canvas = sys;
		m_uiTitle = new UI_Title();
		m_uiScene = new UI_Scene();
		
		uim.AddUI(Define.UI_TITLE,m_uiTitle);
		uim.AddUI(Define.UI_SCENE,m_uiScene);
		sm.Set_SM_Instance(m_SubScriptManager);
	}
}
