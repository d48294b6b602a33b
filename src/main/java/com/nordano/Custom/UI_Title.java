/*
 * Runs the title screen: a splash movie, a logo page, the main menu, a music on/off prompt and a
 * two-slot save picker. Each screen is an animation index of one AniManager, and Update,
 * KeyProcess, Paint and pointerPressed all switch on that index. CreateRes must run before the
 * other methods because it builds the animation and menu image, and ReleaseRes drops them. Touch
 * input is turned into synthetic soft or fire keys and then passed through KeyProcess, so keys and
 * touch share one action path. Starting or loading a game hands control to the "UI_1" UI_Scene.
 */
package com.nordano.Custom;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.Extend.Script;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.HelpManager;
import com.nordano.arpgengine.InputManager;
import com.nordano.arpgengine.MediaManager;
import com.nordano.arpgengine.ResManager;
import com.nordano.arpgengine.ScriptManager;
import com.nordano.arpgengine.SysManager;
import com.nordano.arpgengine.ToolsManager;
import com.velrizo.smsones.EntryActivity;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;

import java.io.InputStream;

public class UI_Title implements Framework {
	/**
	 * The animation is positioned at screen centre, and every reference point and collision box
	 * read from it is an offset from this point.
	 */
	private int m_UIReferencePosX = Define.SCREEN_WIDTH / 2;
	private int m_UIReferencePosY = Define.SCREEN_HEIGHT / 2;

	private MediaManager m_SelectSound = null;
	private MediaManager m_ConfirmSound = null;
	public HelpManager m_help = null;

	private Image m_Logoback = null;
	private Image m_menu = null;

	/**
	 * These values are animation indices passed to SetAnimation and compared with getCurrentAni,
	 * not separate state fields.
	 */
	public static final byte UI_STARTMOVIE = 0;
	public static final byte UI_LOGOBACK = 1;
	public static final byte UI_MENU = 2;
	public static final byte UI_MUSIC = 3;
	public static final byte UI_LOADGAME = 4;

	public static final byte SYSTEMCOUNT = 9;

	/**
	 * Position in the function array, not an action id; it stays within 0..function.length-1.
	 */
	public byte m_SystemMenuIndex;
	/**
	 * Selected save slot, 0 or 1; the record number passed to UI_Scene is this value plus one.
	 */
	public byte m_RMSSelect;

	public AniManager m_MenuAni = null;
	public int m_FrameCount = 0;
	/**
	 * Action ids are handled in KeyProcess. Ids 0 and 1 open the slot picker, 3 opens the
	 * more-games view, 4 the music prompt, 5 and 6 help, and 8 exit.
	 */
	private byte[] function = null;
	
	public UI_Title() {
		// each entry is a menu action id and also the row of its label in the menu image
		if (Instance.TelephonyType == 2) {
			// TelephonyType 2 has no id 3, so this list has six entries where the other has seven.
			function = new byte[] {0, 1, 4, 5, 6, 8};
		} else{
			function = new byte[] {0, 1, 3, 4, 5, 6, 8};
		}
		g_Global.m_ScriptManager.AddCommand(new String[][] { { "`1", "3" } },
				false);

	}

	/**
	 * Stays true until the first music choice is made. It decides whether the music prompt returns
	 * to the logo or to the menu, and whether CreateRes starts music itself.
	 */
	boolean fristIn = true;
	boolean StartGame = false;
	/**
	 * 1 means the slot picker was opened for a new game (action 0), and 0 means it was opened to
	 * load a save (action 1).
	 */
	private int m_StartGameState = 0;

	/**
	 * Called on each entry to the title. It resets the start flags and the script memory, then
	 * picks the animation set for the device type.
	 */
	public void CreateRes() throws Exception {
		m_StartGameState = 0;
		StartGame = false;
		for (int i = 0; i < ScriptManager.m_Mem.length; i++) {
			ScriptManager.m_Mem[i] = 0;
		}
		if (Instance.TelephonyType == 2)
			m_MenuAni = new AniManager("/system/1_1/1.sp2", "/system/1_1/1");
		else
			m_MenuAni = new AniManager("/system/1/1.sp2", "/system/1/1");
		// On first entry, TelephonyType 1 reads the billing library's music setting and sets mute
		// directly. Other types open the music prompt instead.
		if (fristIn) {
			if (Instance.TelephonyType != 1) {
				m_MenuAni.SetAnimation(UI_MUSIC);
			} else {
				if (GameInterface.isMusicEnabled()) {
					g_Global.m_MediaManager.SetMute(false);
					g_Global.m_MediaManager
							.Play(0, "audio/midi", null, -1);
				} else {
					g_Global.m_MediaManager.SetMute(true);
				}
				fristIn = false;
				m_MenuAni.SetAnimation(UI_LOGOBACK);
			}
		} else {
			m_MenuAni.SetAnimation(UI_LOGOBACK);
		}
		m_MenuAni.SetPostion(m_UIReferencePosX, m_UIReferencePosY);
		m_SystemMenuIndex = 0;
		g_Global.m_ScriptManager.AddCommand(new String[][] { { "`1", "1" } },
				false);

		// m_urllist is read in groups of three: element 3k is the string and element 3k+2 is an
		// image path. With 9 elements there are 3 groups; Rand(0,3) may return 3, which is lowered
		// to 2 so the index stays in range.
		if (g_Global.m_urllist != null) {
			m_UrlIndex = ToolsManager.Rand(0, g_Global.m_urllist.size() / 3);
			if (m_UrlIndex == g_Global.m_urllist.size() / 3) {
				m_UrlIndex--;
			}

			try {
				String tmp = (String) g_Global.m_urllist
						.elementAt(m_UrlIndex * 3 + 2);
				m_UrlStr = (String) g_Global.m_urllist.elementAt(m_UrlIndex * 3);
				// An empty path leaves no picture rather than loading "/".
				if (tmp.length() > 0)
					m_WapPic = Image.createImage("/" + tmp);
				else
					m_WapPic = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The stream is opened only to check that the resource exists, so a missing menu image
		// throws a clear exception instead of failing inside createImage.
		InputStream is = Manager.getResourceAsStream("/system/106.png");
		if (is == null) {
			throw new Exception("菜单图丢失");
		}
		m_menu = Image.createImage("/system/106.png");
		is.close();
		// On re-entry the music restarts unless the player muted it earlier.
		if (!fristIn) {
			if (!g_Global.m_MediaManager.GetMute())
				g_Global.m_MediaManager.Play(0, "audio/midi",
						null, -1);
		}

	}

	public void ReleaseRes() throws Exception {
		// After this call m_MenuAni is null, so Paint, Update and KeyProcess must not run until
		// CreateRes has run again.
		m_MenuAni.Release();
		m_MenuAni = null;
		m_menu = null;
		m_WapPic = null;
		g_Global.m_MediaManager.Release();
	}

	/**
	 * Draws the background and the current screen, then the overlays: help, the exit prompt and
	 * the start-game notice. Each later overlay covers what was drawn before it.
	 */
	public void Paint(Graphics g) {
		g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

		m_MenuAni.DrawAnimation(g, -1, -1);

		switch (m_MenuAni.getCurrentAni()) {
		case UI_MENU:
			int num = m_SystemMenuIndex;
			// On TelephonyType 2 the animation still has a reference point for the missing item at
			// position 2. Indices above 1 therefore skip it: index 2 uses point 3.
			if (Instance.TelephonyType == 2) {
				if (m_SystemMenuIndex > 1)
					num = m_SystemMenuIndex + 1;
				else
					num = m_SystemMenuIndex;
			}
			// The menu image is a strip of 9 equal-height rows. The clip is one row tall at the
			// item's reference point.
			g
					.setClip(
							m_UIReferencePosX
									+ m_MenuAni.getRefrencePointX(m_MenuAni
											.getSequenceFrame(), num),
							m_UIReferencePosY
									+ m_MenuAni.getRefrencePointY(m_MenuAni
											.getSequenceFrame(), num),
							m_menu.getWidth(), m_menu.getHeight() / 9);
			g
					.drawImage(
							m_menu,
							m_UIReferencePosX
									+ m_MenuAni.getRefrencePointX(m_MenuAni
											.getSequenceFrame(), num),
							m_UIReferencePosY
									+ m_MenuAni.getRefrencePointY(m_MenuAni
											.getSequenceFrame(), num)
									- (function[m_SystemMenuIndex] * (m_menu
											.getHeight() / 9)),
							18);
			break;

		case UI_MUSIC:

			g.setColor(16777215);
			g
					.drawString(
							"是否开启音乐？",
							m_UIReferencePosX
									+ m_MenuAni.getRefrencePointX(m_MenuAni
											.getSequenceFrame(), 0),
							m_UIReferencePosY
									+ m_MenuAni.getRefrencePointY(m_MenuAni
											.getSequenceFrame(), 0)
									- Define.FONTHEIGHT / 2,
							17);
			SysManager.Drawselec(g, SysManager.IMG_SE_YES, 0,
					Define.SCREEN_HEIGHT - SysManager.img_select_h);
			SysManager.Drawselec(g, SysManager.IMG_SE_NO,
					Define.SCREEN_WIDTH - SysManager.img_select_w,
					Define.SCREEN_HEIGHT - SysManager.img_select_h);
			break;
		case UI_LOADGAME:
			try {
				g.setColor(16777215);
				// Slot text comes from UI_Scene.m_RmsDateInfo, which is filled by LoadRmsDateInfo
				// when the picker opens. Any failure is caught so the rest of the screen still
				// draws.
				for (int i = 0; i < 2; i++) {
					String tmp = ((UI_Scene) g_Global.m_UIManager
							.GetUI("UI_1")).m_RmsDateInfo[i];
					g
							.drawString(
									tmp,
									m_UIReferencePosX
											+ m_MenuAni
													.getRefrencePointX(
															m_MenuAni
																	.getSequenceFrame(),
															i),
									m_UIReferencePosY
											+ m_MenuAni
													.getRefrencePointY(
															m_MenuAni
																	.getSequenceFrame(),
															i) - Define.FONTHEIGHT / 2,
									17);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The selection frame uses the collision box for the selected slot in the current
			// animation frame.
			int rx = m_UIReferencePosX
					+ m_MenuAni.getCollidesX(
							m_MenuAni.getSequenceFrame(), m_RMSSelect);
			int ry = m_UIReferencePosY
					+ m_MenuAni.getCollidesY(
							m_MenuAni.getSequenceFrame(), m_RMSSelect);
			int rw = m_MenuAni.getCollidesWidth(
					m_MenuAni.getSequenceFrame(), m_RMSSelect);
			int rh = m_MenuAni.getCollidesHeight(
					m_MenuAni.getSequenceFrame(), m_RMSSelect);
			ToolsManager.drawrect(g, rx, ry, rw, rh);

			SysManager.Drawselec(g, SysManager.IMG_SE_OK, 0,
					Define.SCREEN_HEIGHT - SysManager.img_select_h);
			SysManager.Drawselec(g, SysManager.IMG_SE_CANCEL,
					Define.SCREEN_WIDTH - SysManager.img_select_w,
					Define.SCREEN_HEIGHT - SysManager.img_select_h);
			break;
			
		}
		if (m_help != null) {
			m_help.draw(g);
		}

		if (m_EixtUrl) {
			g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
			g.setColor(0);
			g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

			g.setColor(16777215);
			g.drawString("是否退出游戏", Define.SCREEN_WIDTH / 2
					, Define.SCREEN_HEIGHT / 2 - Define.FONTHEIGHT / 2
					, 17);

			g.drawString("返回", 2, Define.SCREEN_HEIGHT - Define.FONTHEIGHT - 2
					, 18);
			g.drawString("退出", Define.SCREEN_WIDTH
					- Define.FONTWIDTH * 2 - 2
					, Define.SCREEN_HEIGHT - Define.FONTHEIGHT - 2
					, 18);
		}
		if (StartGame) {
			g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
			g.setColor(0);
			g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

			g.setColor(16777215);
			g.drawString("游戏初始化中。。。", Define.SCREEN_WIDTH / 2
					, Define.SCREEN_HEIGHT / 2 - Define.FONTHEIGHT / 2
					, 17);
		}
	}// end paint

	/**
	 * While help is open it takes all input and is dropped once it reports m_Exit. Otherwise only
	 * the splash movie advances on its own.
	 */
	public void Update() {
		m_MenuAni.Update();
		if (m_help != null) {
			m_help.keyPressed();
			if (m_help.m_Exit) {
				m_help.Release();
				m_help = null;
			}
		} else {
			switch (m_MenuAni.getCurrentAni()) {
			case UI_STARTMOVIE:
				// Each sequence frame lasts three updates. With a sequence length of 10 the logo
				// appears once m_FrameCount reaches 30.
				if ((++m_FrameCount) / 3 >= m_MenuAni.getSequenceLength()) {
					m_MenuAni.SetAnimation(UI_LOGOBACK);
				}
				break;
			}
		}
	}

	boolean m_EixtUrl = false;

	/**
	 * Polled key handling. The exit prompt, when shown, takes every key and returns before the
	 * screen switch.
	 */
	public void KeyProcess() {
		if (m_help == null) {
			if (m_EixtUrl) {
				if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT
						| InputManager.K_5 | InputManager.K_FIRE)
						|| g_Global.m_InputManager.isPointerPressed(Define.LRSOFT[0])) {
					m_EixtUrl = false;
				} else if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)
						|| g_Global.m_InputManager.isPointerPressed(Define.LRSOFT[1])) {
					g_Global.Exit();
				}
				
				return;
			}

			switch (m_MenuAni.getCurrentAni()) {
			case UI_LOGOBACK:
				if (g_Global.m_InputManager.isPressedAnyKey()) {
					m_MenuAni.SetAnimation(UI_MENU);
					m_SystemMenuIndex = 0;
				}
				break;

			case UI_MENU:
				if (g_Global.m_InputManager.isPressed(InputManager.K_2 | InputManager.K_UP)) {
					m_SystemMenuIndex--;
					// Up from the first item wraps to the last item, and down from the last wraps
					// to the first.
					if (m_SystemMenuIndex < 0)
						m_SystemMenuIndex = (byte) (function.length - 1);
				} else if (g_Global.m_InputManager.isPressed(InputManager.K_8 | InputManager.K_DOWN)) {
					m_SystemMenuIndex++;
					if (m_SystemMenuIndex >= function.length)
						m_SystemMenuIndex = 0;
				} else if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT
						| InputManager.K_5 | InputManager.K_FIRE)) {
					switch (function[m_SystemMenuIndex]) {
					case 0:
						m_StartGameState = 1;
						((UI_Scene) g_Global.m_UIManager.GetUI("UI_1"))
								.LoadRmsDateInfo();
						m_MenuAni.SetAnimation(UI_LOADGAME);
						m_RMSSelect = 0;
						// Arms one confirm in the slot picker; the confirm clears it so a held key
						// cannot start or load twice.
						isOne = true;
						break;
					case 1:
						m_StartGameState = 0;
						((UI_Scene) g_Global.m_UIManager.GetUI("UI_1"))
								.LoadRmsDateInfo();
						m_MenuAni.SetAnimation(UI_LOADGAME);
						m_RMSSelect = 0;
						isOne = true;

						break;
					case 3:
						if (Instance.TelephonyType == 1) {
							GameInterface.viewMoreGames(Instance.m_instance.m_manager.m_midp);
						}
						break;
					case 4:
						m_MenuAni.SetAnimation(UI_MUSIC);
						break;
					case 5:
						// A new HelpManager replaces any earlier one. Update then passes input to
						// it until it exits.
						m_help = null;
						m_help = new HelpManager(g_Global.m_TextManager,
								g_Global.m_InputManager, true);

						break;
					case 6:
						m_help = null;
						m_help = new HelpManager(g_Global.m_TextManager,
								g_Global.m_InputManager, false);
						break;
					case 8:
						EntryActivity.Release(Instance.m_instance);
						break;
					}
				}
				break;

			case UI_MUSIC:
				if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT
						| InputManager.K_FIRE | InputManager.K_5)
						|| g_Global.m_InputManager.isPointerPressed(Define.MUSICRECT[0])) {
					try {
						g_Global.m_MediaManager.SetMute(false);
						g_Global.m_MediaManager.Play(0,
								"audio/midi", null, -1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The first music choice goes on to the logo page. A choice made later from
					// the menu returns to the menu.
					if (fristIn)
						m_MenuAni.SetAnimation(UI_LOGOBACK);
					else
						m_MenuAni.SetAnimation(UI_MENU);
					fristIn = false;
				} else if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)
						|| g_Global.m_InputManager.isPointerPressed(Define.MUSICRECT[1])) {
					g_Global.m_MediaManager.SetMute(true);
					try {
						g_Global.m_MediaManager.Stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (fristIn)
						m_MenuAni.SetAnimation(UI_LOGOBACK);
					else
						m_MenuAni.SetAnimation(UI_MENU);
					fristIn = false;
				}
				break;
			case UI_LOADGAME:

				if (g_Global.m_InputManager.isPressed(InputManager.K_2 | InputManager.K_UP)) {
					m_RMSSelect--;
					if (m_RMSSelect < 0)
						m_RMSSelect = 1;
				} else if (g_Global.m_InputManager.isPressed(InputManager.K_8 | InputManager.K_DOWN)) {
					m_RMSSelect++;
					if (m_RMSSelect >= 2)
						m_RMSSelect = 0;
				} else if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT
						| InputManager.K_5 | InputManager.K_FIRE)) {
					if (isOne) {
						isOne = false;
						// A new game resets the quest locks and related state, records the chosen
						// slot, and sets StartGame so Paint shows the initializing notice. It
						// returns without changing the UI.
						if (m_StartGameState == 1) {
							Script.m_activesms = false;
							g_Global.m_ScriptManager.AddCommand(
									new String[][] { { "`1", "0" } }, false);
							ResManager.initQues();
							UI_Scene.Questlock[0] = false;
							UI_Scene.Questlock[1] = false;
							UI_Scene.Questlock[2] = false;
							UI_Scene.Questlock[3] = false;
							UI_Scene.isQuestlockAni = false;
							Mbox.reInit();
							StartGame = true;
							((UI_Scene) g_Global.m_UIManager.GetUI("UI_1")).m_RecordIndex = m_RMSSelect + 1;
							return;
						}
						// When loading fails, a script command is queued, the picker stays open
						// and isOne stays cleared. Choosing a slot by touch re-arms it.
						if (!(((UI_Scene) g_Global.m_UIManager.GetUI("UI_1"))
								.Load(m_RMSSelect + 1))) {
							g_Global.m_ScriptManager.AddCommand(
									new String[][] { { "`20", "无效存档" } },
									false);
							return;
						}
						g_Global.m_ScriptManager.AddCommand(new String[][] {
								{ "`1", "5" }, }, false);
						((UI_Scene) g_Global.m_UIManager.GetUI("UI_1"))
								.m_RecordIndex = m_RMSSelect + 1;
						// Loading switches to the scene UI and drops the title images. The
						// animation is freed later by ReleaseRes.
						g_Global.m_UIManager.ChangeUIWithOutLoading("UI_1");
						g_Global.isLoadAniComplated = false;
						m_menu = null;
						m_WapPic = null;
					}
				} else if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)) {
					m_MenuAni.SetAnimation(UI_MENU);
				}
				break;
			}
		}
	}

	public int m_UrlIndex = 0;
	public String m_UrlStr = null;
	public Image m_WapPic = null;
	public int m_UrlStrShowPageIdx = 0;

	boolean isOne;

	/**
	 * Touch handler. Taps are mapped to a menu index, a save slot or a soft key, and KeyProcess
	 * runs at the end so it can act on any key set by setKey.
	 */
	public void pointerPressed(int x, int y) {
		if (m_help != null) {
			m_help.pointerPressed(x, y);
			g_Global.m_InputManager.doPointerPressed(x, y);
		} else {
			if (m_EixtUrl) {
				if (ToolsManager.isPointer(x, y, 0, Define.SCREEN_HEIGHT - SysManager.img_select_h
						* 2, SysManager.img_select_w * 2, SysManager.img_select_h * 2)) {
					InputManager.setKey(InputManager.K_LSOFT);
				} else if (ToolsManager.isPointer(x, y, Define.SCREEN_WIDTH
						- SysManager.img_select_w * 2, Define.SCREEN_HEIGHT - SysManager.img_select_h
						* 2, SysManager.img_select_w * 2, SysManager.img_select_h * 2)) {
					InputManager.setKey(InputManager.K_RSOFT);
				}
				KeyProcess();
				return;
			}
			// 添加坐标判定
			switch (m_MenuAni.getCurrentAni()) {
			case UI_LOGOBACK:
				m_MenuAni.SetAnimation(UI_MENU);
				m_SystemMenuIndex = 0;
				break;
			case UI_MENU:
				int tmp = -1;
				if (Instance.TelephonyType == 2) {
					// Menu rows are 44 pixels tall from y=13. For example, y=101 gives (101-13)/44
					// = 2, which is the third item.
					if (ToolsManager.isPointer(x, y, 291, 13, 220, 264)) {
						tmp = (y - 13) / 44;
						if(tmp > 5)
							tmp = 5;
					}
				} else {
					if (ToolsManager.isPointer(x, y, 291, 13, 220, 293)) {
						tmp = (y - 13) / 44;
					}
				}
				// This caps the row number so it can never index past the end of function.
				if (tmp > function.length - 1) {
					tmp = function.length - 1;
				} 
				if (tmp != -1) {
					// Tapping the highlighted item confirms it, and tapping any other item only
					// moves the highlight.
					if (m_SystemMenuIndex == tmp) {
						InputManager.setKey(InputManager.K_FIRE);
					} else
						m_SystemMenuIndex = (byte) tmp;

				}
				break;
			case UI_MUSIC:
				if (ToolsManager.isPointer(x, y, 0, Define.SCREEN_HEIGHT - SysManager.img_select_h
						* 2, SysManager.img_select_w * 2, SysManager.img_select_h * 2)) {
					InputManager.setKey(InputManager.K_LSOFT);
				} else if (ToolsManager.isPointer(x, y, Define.SCREEN_WIDTH
						- SysManager.img_select_w * 2, Define.SCREEN_HEIGHT - SysManager.img_select_h
						* 2, SysManager.img_select_w * 2, SysManager.img_select_h * 2)) {
					InputManager.setKey(InputManager.K_RSOFT);
				}
				break;
			case UI_LOADGAME:
				if (ToolsManager.isPointer(x, y, 222, 104, 199, 133)) {
					// The two save slots are 67-pixel rows from y=104. For example, y=180 gives 1,
					// the second slot.
					tmp = (y - 104) / 67;
					if (m_RMSSelect == tmp) {
						InputManager.setKey(InputManager.K_FIRE);
					} else {
						m_RMSSelect = (byte) tmp;
						isOne = true;
					}
				}

				// The picker's soft-key areas are one button in size, while the exit and music
				// prompts accept taps in an area twice that size.
				if (ToolsManager.isPointer(x, y, 0, Define.SCREEN_HEIGHT - SysManager.img_select_h,
						SysManager.img_select_w, SysManager.img_select_h)) {
					InputManager.setKey(InputManager.K_LSOFT);
				} else if (ToolsManager.isPointer(x, y, Define.SCREEN_WIDTH
						- SysManager.img_select_w, Define.SCREEN_HEIGHT - SysManager.img_select_h,
						SysManager.img_select_w, SysManager.img_select_h)) {
					InputManager.setKey(InputManager.K_RSOFT);
				}
				break;

			}
			KeyProcess();
		}
	}

	/**
	 * Clearing the button state on release stops a synthetic key from repeating on the next
	 * KeyProcess.
	 */
	public void pointerReleased(int x, int y) {
		g_Global.m_InputManager.clearButton();
		g_Global.m_InputManager.doPointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
	}
}// end UI
