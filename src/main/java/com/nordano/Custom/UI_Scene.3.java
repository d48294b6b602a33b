package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.Extend.Script;
import com.nordano.arpgengine.ScriptManager;
import com.nordano.arpgengine.ToolsManager;
import java.util.Vector;

public class UI_Scene implements Framework {

	public static Vector m_PlayerVec = null;

	public static Vector m_SprVec = null;

	public static Vector m_MagicVec = null;

	public static int[] m_SceneData = null;

	public static int m_CurrentLogicState;

	public static int m_CurrentMenuState;

	public static boolean isKeyact = false;

	public static boolean isTriggerRect = false;

	public Vector m_Sort = new Vector();

	public Vector StateNum = new Vector();

	public Vector m_CollideVec = new Vector();

	public Vector m_BulletVec = new Vector();

	public Vector m_GetItemVec = new Vector();

	public Vector m_HitEffectVec = new Vector();

	private ToolsManager m_tools = new ToolsManager();

	private ToolsManager.CMyFile m_File = null;

	public byte m_CanSave = 0;

	public SpriteControl m_SpriteContorl = null;

	public short[] m_CanAccessTirgetRect = null;

	public int m_ComboCount = 0;

	public boolean m_OpenScene = false;

	public boolean m_FlashScreen = false;

	public short[] m_IngoreMonster = null;

	public class Collide {

		public byte m_Index;

		public byte m_Type;

		public short m_Left;

		public short m_Top;

		public short m_Right;

		public short m_Bottom;

		public String[][] m_Command;

		public short getWidth() {
			return (short) (m_Right - m_Left);
		}

		public short getHeight() {
			return (short) (m_Bottom - m_Top);
		}
	}

	/**
	 * Loads scene m_SceneData[0] and places the player at m_SceneData[1], [2] with animation [3].
	 * m_SprVec and m_PlayerVec must be set first. Throws if the scene file won't open.
	 */
	public void CreateRes() throws Exception {
		m_OpenScene = false;
		m_FlashScreen = false;
		isTriggerRect = false;
		m_CurrentLogicState = 0;
		m_CurrentMenuState = 0;
		// Old script and private events are cleared before this scene's events are added below.
		g_Global.m_ScriptManager.Release();
		g_Global.m_ScriptManager.ReleaseScenePrivateEvent();
		ScriptManager.m_isPcenterOver = false;
		String name = "/scene/" + m_SceneData[0] + ".sce";
		m_File = m_tools.new CMyFile();
		if (m_File.OpenFile(name) == false) {
			throw new Exception("加载场景错误,"+m_SceneData[0]+"号场景打开失败。");
		}
		//读取地图
		short index_img = m_File.readShort();
		short index_map = m_File.readShort();
		m_File.readShortArray();
		//读取脚本
		m_CanSave = m_File.readByte();
		m_File.readByte();
		String[][] Beforecommand = m_File.readCommandArray();
		//读取NPC
		byte count = m_File.readByte();
		for (int i = 0; i < count; i++) {
			byte index1 = m_File.readByte();
			int x = m_File.readShort();
			int y = m_File.readShort();
			String[][] command = m_File.readCommandArray();
			String sprname = m_File.readUTF();
			short aniTurn = m_File.readByte();
			short sprSpeed = m_File.readByte();
			short ppyIndex = m_File.readShort();
			String ctrlType = m_File.readUTF();
			String[][] serial = m_File.readCommandArray();
			byte isUni = m_File.readByte();
			int flashtimes = m_File.readInt();
			int AniIndex = m_File.readShort();
			Sprite sprite = new Sprite(g_Global, index1, sprname, x, y,
					aniTurn, sprSpeed, ppyIndex, ctrlType, m_SpriteContorl,
					command, serial, isUni == 1, flashtimes, AniIndex);
			m_SprVec.addElement(sprite);
		}
		//读取触发区域
		count = m_File.readByte();
		for (int i = 0; i < count; i++) {
			Collide rect = new Collide();
			rect.m_Index = m_File.readByte();
			rect.m_Type = m_File.readByte();
			rect.m_Left = m_File.readShort();
			rect.m_Top = m_File.readShort();
			// The file stores width and height, so right and bottom are left or top plus size. The
			// short cast wraps past 32767.
			rect.m_Right = (short) (rect.m_Left + m_File.readShort());
			rect.m_Bottom = (short) (rect.m_Top + m_File.readShort());
			rect.m_Command = m_File.readCommandArray();
			m_CollideVec.addElement(rect);
		}
		//读取场景私有事件列表
		count = m_File.readByte();
		for (int i = 0; i < count; i++) {
			byte index = m_File.readByte();
			byte retrigger = m_File.readByte();
			byte istrigger = m_File.readByte();
			String[][] cmd = m_File.readCommandArray();
			// The file order is retrigger then istrigger, but the call takes istrigger first.
			g_Global.m_ScriptManager.AddScenePrivateEvent(index, istrigger,
					retrigger, cmd);
		}
		m_File.CloseFile();
		//打开地图
		String image = "/map/" + index_img + ".png";
		String mapdata = "/map/" + index_map + ".map";
		g_Global.m_MapManager.InitMap(image, mapdata);
		if (Beforecommand != null) {
			g_Global.m_ScriptManager.AddCommand(Beforecommand, false);
			for (int i = 0; i < Beforecommand.length; i++) {
				Beforecommand[i] = null;
			}
		}
		//加入主控
		if (m_PlayerVec.size() > 0) {
			// The player goes first in the sprite list; ReleaseRes depends on this.
			m_SprVec.insertElementAt(m_PlayerVec.elementAt(0), 0);
			((Sprite) m_PlayerVec.elementAt(0)).SetSpriteXY(m_SceneData[1],
					m_SceneData[2]);
			((Sprite) m_PlayerVec.elementAt(0)).SetAnimation(m_SceneData[3]);
			((Sprite) m_PlayerVec.elementAt(0)).isVisiable = true;
			((Sprite) m_PlayerVec.elementAt(0)).isShell = false;
			((Sprite) m_PlayerVec.elementAt(0)).isHurt = false;
			((Sprite) m_PlayerVec.elementAt(0)).m_TriggerEventRectIndex = -1;
			((Sprite) m_PlayerVec.elementAt(0)).m_ControlType = 0;
			SpriteControl.SetLockSprite(((Sprite) m_PlayerVec.elementAt(0)));
		}
		//初始地图视角
		int mapoffx = 0;
		int mapoffy = 0;
		// Centres the view on the player, clamped to the map's far edge. With a 240-wide screen,
		// an 800-wide map and player x 700: 700 - 120 = 580, clamped to 800 - 240 = 560.
		if (m_SceneData[1] > Define.SCREEN_WIDTH / 2) {
			mapoffx = m_SceneData[1] - Define.SCREEN_WIDTH / 2;
			if (mapoffx > g_Global.m_MapManager.GetMapWidth()
					- Define.SCREEN_WIDTH) {
				mapoffx = g_Global.m_MapManager.GetMapWidth()
						- Define.SCREEN_WIDTH;
			}
		}
		if (m_SceneData[2] > Define.SCREEN_HEIGHT / 2) {
			mapoffy = m_SceneData[2] - Define.SCREEN_HEIGHT / 2;
			if (mapoffy > g_Global.m_MapManager.GetMapHeight()
					- Define.SCREEN_HEIGHT) {
				mapoffy = g_Global.m_MapManager.GetMapHeight()
						- Define.SCREEN_HEIGHT;
			}
		}
		g_Global.m_MapManager.SetViewXY(mapoffx, mapoffy);
		isKeyact = false;
	}

	public void ReleaseRes() throws Exception {
		// Starts at 1 because index 0 holds the player sprite that CreateRes inserts from
		// m_PlayerVec; it outlives the scene and is not released. If m_PlayerVec was empty, index
		// 0 is an NPC and is skipped too.
		for (int i = 1; i < m_SprVec.size(); i++) {
			Sprite tmp = ((Sprite) m_SprVec.elementAt(i));
			tmp.Release();
		}
		m_SprVec.removeAllElements();
		m_Sort.removeAllElements();
		StateNum.removeAllElements();
		m_CollideVec.removeAllElements();
		m_BulletVec.removeAllElements();
		m_MagicVec.removeAllElements();
		m_GetItemVec.removeAllElements();
		m_HitEffectVec.removeAllElements();
		g_Global.m_InputManager.clearButton();
		g_Global.m_MediaManager.Release();
		m_ComboCount = 0;
		m_IngoreMonster = null;
		m_CanAccessTirgetRect = null;
		Script.isCanTrigerRect = true;
		isKeyact = false;
		m_File = null;
		System.gc();
	}

}
