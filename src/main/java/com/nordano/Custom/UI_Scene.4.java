package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.Extend.Script;
import com.nordano.Other.Charge20;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.HelpManager;
import com.nordano.arpgengine.InputManager;
import com.nordano.arpgengine.ResManager;
import com.nordano.arpgengine.ToolsManager;
import java.util.Vector;

/**
 * Input handler for the in-game UI scene. m_CurrentLogicState picks the top-level mode: 0 is
 * normal play, 1 is the main menu, 2 moves the minimap and 3 is the quest screen. Inside the menu,
 * m_CurrentMenuState, UI_MOIVENUM and m_UI_select select the nested screens. Most fields are
 * static, so their values are shared across instances.
 */
public class UI_Scene implements Framework{
	
	public static boolean				isMove;
	public static boolean				isQuestlockAni;
	public static Vector				m_SprVec;											//-- 精灵列表
	public static int					m_InfoY;
	public static AniManager			m_QMenuAni;
	public static int					m_CurrentLogicState;								//-- 当前逻辑状态
	public static int					m_CurrentMenuState;									//-- 当前菜单状态
	public static AniManager[]			m_Ani;												//-- UI贴图动画
	public static boolean[]				m_dAni;
	static String						tmpst;
	public static boolean				isKeyact;
	public static boolean[]				Questlock;
	public static String[]				st_Keyact;
	public static final int[]			ZhuangTai_item;
	/**
	 * Main-menu entry, from 1 to 11. Opening the menu sets it to -1, and menu input is ignored
	 * until it turns positive.
	 */
	byte UI_MOIVENUM;
	/**
	 * Number of grid rows shown at once. The visible window holds UI_SE_LIE*UI_SE_HANG cells.
	 */
	public byte UI_SE_HANG;
	/**
	 * Column count of the item grid: m_item_index % UI_SE_LIE is the column. It must not be zero.
	 */
	public byte UI_SE_LIE;
	public int m_UI_select;
	public int m_ZhuangTai_index;
	/**
	 * Absolute index into m_ShowItem. While browsing it stays equal to m_ItemShowIndex*UI_SE_LIE +
	 * m_ItemUseIndex.
	 */
	public int m_item_index;
	public Vector m_ShowItem	= new Vector();
	public AniManager			m_MenuAni	= null;													//-- 菜单贴图动画
	AniManager 	m_UIselect;
	public int m_ItemNum;
	public int m_ItemTypeIndex;
	public int m_QuestTypeIndex;
	public int m_QuestShowIndex;
	public int m_SelectBoardIndex;
	/**
	 * Cell inside the visible window in the item grids. Screen 5 reuses it as a skill slot (0 to
	 * 3) and screen 7 as an option (0 to 2).
	 */
	public int m_ItemUseIndex;
	/**
	 * Number of rows scrolled off the top of the item grid.
	 */
	public int m_ItemShowIndex;
	public int[] m_UISHOPITEMNUM;
	public int[] m_UISHOPITEMSENUM;
	public int[] m_Achievementnum;
	public HelpManager m_help;
	Mbox m_mbox;
	
	@Override
	public void KeyProcess() {
		if (m_help != null) {
			return;
		}
		//-- 点击屏幕或按键直接发送当前逻辑的按键脚本命令
		if (m_CurrentLogicState != 1&&isKeyact) {
			// Outside the menu, when isKeyact is set, each key maps to a slot 0 to 7 of st_Keyact.
			// Earlier tests win when several keys are down, and the matched slot is sent as a
			// script command in place of normal handling.
			int MainButton = -1;
			if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))MainButton = 0;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))MainButton = 1;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))MainButton = 2;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))MainButton = 3;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_FIRE|InputManager.K_5))MainButton = 4;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_POUND)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[8]))MainButton = 5;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[0]))MainButton = 6;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[1]))MainButton = 7;
			if(MainButton>-1)
			{
				// st_Keyact must hold at least 8 entries, because MainButton reaches 7.
				g_Global.m_ScriptManager.AddCommand(new String[][]{{"`1",st_Keyact[MainButton]}}, false);
				return ;
			}
		}
		// The controlled sprite is always element 0. m_SprVec must not be empty and its first
		// element must be a Sprite.
		Sprite actor = (Sprite)m_SprVec.elementAt(0);
		
		switch (m_CurrentLogicState) {
		case 0:
			// Left soft key opens the quest screen with type and list position reset to the top.
			if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[0]))//-- 按任务菜单
			{
				Script.isstarttime = false;
				Define.isHelp = true;
				m_CurrentLogicState = 3;
				m_CurrentMenuState = 0;
				m_QuestTypeIndex = m_QuestShowIndex = 0;
		        break;
			}
			// Right soft key opens the main menu. UI_MOIVENUM is set to -1 so no entry responds
			// until it becomes positive.
			if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[1]))
			{
				Script.isstarttime = false;
				Define.isHelp = true;
				m_CurrentLogicState = 1;
				m_CurrentMenuState = 0;
				isMove = true;
				UI_MOIVENUM = -1;
	    		m_MenuAni.SetWhitchAniPlayTimes(0, 1, 1);
				// Drops the pending press before the menu takes over.
				g_Global.m_InputManager.clearButton();
		        break;
			}
			if (!g_Global.m_InputManager.isPressed(InputManager.K_STAR)&&!g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[7])&&!g_Global.m_InputManager.isPressed(InputManager.K_POUND))
			{
				g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[8]);
			}
			break;

		case 1:
			switch (m_CurrentMenuState) {
			case 0:
				if(UI_MOIVENUM>0)
				{
					if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[1]))
					{
						m_CurrentLogicState = 0;
						Script.isstarttime = true;
						Define.isHelp = false;
						return;
					}
					// Entry 1 is a hub for two rings. Up and down cycle 1-2-3-4-5-6. Left and
					// right cycle 1-7-8-9-10-11. For example, Up from 6 wraps to 1 and Down from 1
					// goes to 6. A key that does not belong to the current ring leaves the value
					// unchanged.
					if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
					{
						if(UI_MOIVENUM==1)UI_MOIVENUM = 2;
						else if(UI_MOIVENUM<6)UI_MOIVENUM++;
						else if(UI_MOIVENUM==6)UI_MOIVENUM = 1;
						m_MenuAni.SetAnimation(UI_MOIVENUM);
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
					{
						if(UI_MOIVENUM==1)UI_MOIVENUM = 6;
						else if(UI_MOIVENUM>1&&UI_MOIVENUM<7)UI_MOIVENUM--;
						m_MenuAni.SetAnimation(UI_MOIVENUM);
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
					{
						// Left from 1 goes to 7 and walks up to 11, then back to 1. Right runs the
						// same ring in reverse.
						if(UI_MOIVENUM==1)UI_MOIVENUM = 7;
						else if(UI_MOIVENUM>6&&UI_MOIVENUM<11)UI_MOIVENUM++;
						else if(UI_MOIVENUM==11)UI_MOIVENUM = 1;
						m_MenuAni.SetAnimation(UI_MOIVENUM);
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
					{
						if(UI_MOIVENUM==1)UI_MOIVENUM = 11;
						else if(UI_MOIVENUM>7&&UI_MOIVENUM<12)UI_MOIVENUM--;
						else if(UI_MOIVENUM==7)UI_MOIVENUM = 1;
						m_MenuAni.SetAnimation(UI_MOIVENUM);
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE))
					{
						changeUI(UI_MOIVENUM);
					}
				}
				break;

			case 1:
				// Sub-screens by menu entry. m_UI_select holds the step inside each screen, and
				// Cancel usually steps back one level.
				switch (UI_MOIVENUM) {
				case 3:
					m_mbox.KeyProcess(actor);
					break;

				case 4:
					switch (m_UI_select) {
					case 0:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_CurrentMenuState = 0;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))										//-- 左
				        {
							// Slots form a 2x2 grid: 0 1 on top, 2 3 below. Left and right move
							// within a row, and up and down move within a column. ZhuangTai_item
							// needs 4 entries. Slot 0 shows selector animation 1; the others show
							// 0.
							if(m_ZhuangTai_index==1|m_ZhuangTai_index==3)
							{
								m_ZhuangTai_index--;
								SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
							}
							if(m_ZhuangTai_index==0)m_UIselect.SetAnimation(1);
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))										//-- 右
				        {
							if(m_ZhuangTai_index==0|m_ZhuangTai_index==2)
							{
								if(m_ZhuangTai_index==0)m_UIselect.SetAnimation(0);
								m_ZhuangTai_index++;
								SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))										//-- 上
				        {
							if(m_ZhuangTai_index==2|m_ZhuangTai_index==3)
							{
								m_ZhuangTai_index -= 2;
								SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
							}
							if(m_ZhuangTai_index==0)m_UIselect.SetAnimation(1);
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))										//-- 下
				        {
							if(m_ZhuangTai_index==0|m_ZhuangTai_index==1)
							{
								if(m_ZhuangTai_index==0)m_UIselect.SetAnimation(0);
								m_ZhuangTai_index += 2;
								SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
							// Slot 0 opens entry 7 instead of an item list. Other slots reload the
							// list first, so an empty bag is refused before selection starts.
							if(m_ZhuangTai_index==0)changeUI(7);else
							{
								SoftShowBag(actor,  ZhuangTai_item[m_ZhuangTai_index]);
								if(m_ShowItem.size()>0)
								{
									m_UI_select = 1;
									m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
						        	m_UIselect.SetAnimation(0);
						        	break; 
								}else g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","行囊空啦\\n快去商店补充吧"}}, false);
							}
				        	break; 
				        }
				        break;
					case 1:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 0;
							m_item_index = 0;
				        	m_UIselect.SetAnimation(0);
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))										//-- 左
				        {
							// Left and Right stay inside the current row, and Right also stops at
							// the last item. Both indices move together so the grid invariant
							// holds.
							if(m_item_index>0&&m_item_index%UI_SE_LIE>0)
							{
								m_item_index--;
								m_ItemUseIndex--;
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))										//-- 右
				        {
							if(m_item_index<m_ShowItem.size()-1&&m_item_index%UI_SE_LIE<UI_SE_LIE-1)
							{
								m_item_index++;
								m_ItemUseIndex++;
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))											//-- 上
				        {
							// Up is refused on the first row. If the cell is on the top visible
							// row, the window scrolls up one row instead of moving the cell.
							if(m_item_index - UI_SE_LIE>=0)m_item_index -= UI_SE_LIE;else break;
							if(m_ItemUseIndex - UI_SE_LIE>=0)m_ItemUseIndex -= UI_SE_LIE;else if(m_ItemShowIndex>0)m_ItemShowIndex--; 
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))										//-- 下
				        {
							// Down is refused when no item exists one row below. Example with 4
							// columns and 3 visible rows: from item 13 (window row 1, cell 9),
							// Down goes to item 17. Cell 9+4=13 does not fit in 12 cells, so the
							// window scrolls to row 2 and the cell stays 9.
							if(m_item_index + UI_SE_LIE<m_ShowItem.size())m_item_index += UI_SE_LIE;else break;
							if(m_ItemUseIndex + UI_SE_LIE<UI_SE_LIE*UI_SE_HANG)m_ItemUseIndex += UI_SE_LIE;else m_ItemShowIndex++;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
							// Action board: 0 equips or unequips, 1 sells, 2 goes back.
							if(m_ShowItem.size()>0&&m_item_index<m_ShowItem.size())
							{
								m_UI_select = 2;
					        	m_SelectBoardIndex = 0;
							}
				        	break; 
				        }
						break;
					case 2:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 1;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))											//-- 上
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 2;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))										//-- 下
				        {
					        if(m_SelectBoardIndex<2)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        {
								int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
								// Choosing the item already in this slot passes its negative
								// index, which takes it off.
								if(itemindex == actor.m_EquipItem[ZhuangTai_item[m_ZhuangTai_index]])
								{
									actor.EquipItem(-itemindex);
									SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
								}
								else
								{
									boolean ingoreitemlv = false;
									int itemneedlv = g_Global.m_ResManager.GetItem(itemindex, 1)[15];
									// The actor's level is property 9 plus one. The item's
									// required level is field 15. Items listed in m_IngoreItemLv
									// skip the check. Entries are parsed as ints, so a non-numeric
									// entry throws.
									int actorlv = actor.GetPropertyValue(9, false)+1;
									for(int i=0;i<actor.m_IngoreItemLv.size();i++)
									{
										final String tmp = (String)actor.m_IngoreItemLv.elementAt(i);
										if(itemindex == Integer.parseInt(tmp))
										{
											ingoreitemlv = true;
											break;
										}
									}
									if(actorlv<itemneedlv&&!ingoreitemlv)
									{
										g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","等级不足\\n无法装备"}}, false);
										m_UI_select = 1;
							        	break; 
									}
									// One copy leaves the bag before equipping. The list is
									// reloaded after each step that reports a change.
									if(g_Global.m_ResManager.SetItemCount(itemindex, -1,true))SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
									if(actor.EquipItem(itemindex))SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
								}
								// Equipping can shrink the list, so a selection that now falls
								// past the end restarts at 0. An empty list returns to slot
								// selection.
								if(m_ShowItem.size()>0)
								{
									if(m_item_index>=m_ShowItem.size())m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
									m_UI_select = 1;
						        	break; 
								}
								m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
								m_UI_select = 0;
					        	break; 
					        }
					        case 1:
					        	m_UI_select = 3;
								m_ItemNum = 1;
					        	break; 
					        case 2:
					        	m_UI_select = 1;
					        	break; 
					        }
				        	break; 
				        }
						break;
					case 3:
					{
						int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
						if(g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))
						{
							if(g_Global.m_ResManager.SetItemCount(itemindex, -m_ItemNum,true))SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
							// Sale pays a quarter of field 9 per unit, with integer division on
							// the total. Example: 3 items at 10 gives 30/4 = 7. The message
							// computes the same expression, so both must change together.
							actor.SetProperty(false, true, 8, m_ItemNum*g_Global.m_ResManager.GetItem(itemindex, 1)[9]/4);
							g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","得到金币："+m_ItemNum*g_Global.m_ResManager.GetItem(itemindex, 1)[9]/4}}, false);
							if(m_ShowItem.size()>0)
							{
								if(m_item_index>=m_ShowItem.size())m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
								m_UI_select = 1;
							}
								else {m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;m_UI_select = 0;}
				        	break; 
				        }
						else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
						{
							m_ItemNum--;
							// The quantity wraps between 1 and the number owned.
							if(m_ItemNum<=0)m_ItemNum = g_Global.m_ResManager.GetItemCount(itemindex);
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
						{
							m_ItemNum++;
							if(m_ItemNum>g_Global.m_ResManager.GetItemCount(itemindex))m_ItemNum = 1;
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 取消
							m_UI_select = 1;
					 	break; 
					}
					}
					break;
				case 5:
					switch (m_UI_select) {
					case 0:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
							m_CurrentMenuState = 0;
						else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))//-- 向右
				        {
							m_UI_select = 1;
				        	m_UIselect.SetAnimation(1);
							// m_InfoY is derived from the menu's collision box so the info text
							// starts two font widths short of its width.
							m_InfoY = m_MenuAni.getCollidesWidth(4,0)-Define.FONTWIDTH * 2;
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
				        	// Fields 11 and 12 of the weapon in slot 0 are its current and maximum
				        	// level. When they are equal there is nothing to upgrade.
				        	if(g_Global.m_ResManager.GetItem(actor.m_EquipItem[0], 1)[11]==g_Global.m_ResManager.GetItem(actor.m_EquipItem[0], 1)[12])
				        	{
					        	g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","等级已满"}}, false);
				        		break; 
				        	}
							m_SelectBoardIndex = 0;
							m_UI_select = 2;
				        	break; 
				        }
						break;
					case 1:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_CurrentMenuState = 0;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))//-- 向左
				        {
							m_UI_select = 0;
				        	m_UIselect.SetAnimation(6);
							m_InfoY = m_MenuAni.getCollidesWidth(4, 0);
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入
				        {
				        	// -1 marks an empty skill slot, and confirming on it does nothing.
				        	if(actor.m_Skill[m_ItemUseIndex]!=-1)
				        	{
				        		ResManager.MagicData magic = g_Global.m_ResManager.GetMagic(actor.m_Skill[m_ItemUseIndex]);
					        	if(magic.m_magiccurlv==magic.m_Magicmaxlv)
					        	 g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","法术等级已满"}}, false);
					        	 else
					        	 {
					        		 m_SelectBoardIndex = 0;
					        		 m_UI_select = 3;
					        	 }
				        	}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
							// Four skill slots that wrap: Up from 0 goes to 3.
							if(m_ItemUseIndex>0)m_ItemUseIndex--;else m_ItemUseIndex = 3;
							m_InfoY = m_MenuAni.getCollidesWidth(4,0) - Define.FONTWIDTH * 2;
				        	break; 
				        }
				        
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
							if(m_ItemUseIndex<3)m_ItemUseIndex++;else m_ItemUseIndex = 0;
							m_InfoY = m_MenuAni.getCollidesWidth(4, 0)-Define.FONTWIDTH * 2;
				        	break; 
				        }
						break;
					case 2:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 0;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 2;
				        	break; 
				        }
				        
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<2)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	// Field 13 is the index of the next-level item that replaces the
				        	// weapon on success.
				        	int itemindex = actor.m_EquipItem[0];
				        	int nextindex = g_Global.m_ResManager.GetItem(itemindex, 1)[13];
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        	// Sure upgrade costs field 14 times 5 gold and field 15 skill
					        	// points. Example: field 14 of 20 costs 100 gold. Both are checked
					        	// before anything is spent.
					        	if(actor.GetPropertyValue(8, false)>=g_Global.m_ResManager.GetItem(itemindex, 1)[14]*5&&actor.m_SkillPoint>=g_Global.m_ResManager.GetItem(itemindex, 1)[15])
								{
					        		actor.SetProperty(false, true, 8, -g_Global.m_ResManager.GetItem(itemindex, 1)[14]*5);
					        		actor.m_SkillPoint -= g_Global.m_ResManager.GetItem(itemindex, 1)[15];
					        		// Clearing this flag before EquipItem is part of the upgrade
					        		// path. Quest type 3 and achievement 5 are then updated with
					        		// the new level.
					        		Sprite.isNoUpItem = false;
									actor.EquipItem(nextindex);
									g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","升级成功！\\n武器附加效果提升！"}}, false);
									CheckQuest(3,-1,g_Global.m_ResManager.GetItem(nextindex, 1)[11]);
									CheckAchievement(5,1);
									// At maximum level the board closes back to the weapon view,
									// because another upgrade is impossible.
									if(g_Global.m_ResManager.GetItem(nextindex, 1)[11]==g_Global.m_ResManager.GetItem(nextindex, 1)[12])//物品等级已满
									{
										g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","等级已满"}}, false);
										m_UI_select = 0;
							        	break; 
									}
								}else
								{
									// Gold is tested first, so IsSend(0) wins when gold and points
									// are both short.
									if(actor.GetPropertyValue(8, false)<g_Global.m_ResManager.GetItem(itemindex, 1)[14]*5)IsSend(0);else IsSend(2);
								}
								m_InfoY = m_MenuAni.getCollidesWidth(4,0);
					        	break; 
					        case 1:
					        	// Chance upgrade spends only the gold. The gold is spent whether
					        	// or not the roll succeeds.
					        	if(actor.GetPropertyValue(8, false)>=g_Global.m_ResManager.GetItem(itemindex, 1)[14]*5)//金币足够
								{
					        		actor.SetProperty(false, true, 8, -g_Global.m_ResManager.GetItem(itemindex, 1)[14]*5);
									// The roll fails when it exceeds field 18 of the weapon. Field
									// 18 is therefore the success threshold out of 1000.
									if(ToolsManager.Rand(1, 1000)>g_Global.m_ResManager.GetItem(itemindex, 1)[18])//强化失败
										g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","升级失败！"}}, false);
									else 
									{//强化成功
										Sprite.isNoUpItem = false;
										actor.EquipItem(nextindex);
										g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","升级成功！\\n武器附加效果提升！"}}, false);
										CheckQuest(3,-1,g_Global.m_ResManager.GetItem(nextindex, 1)[11]);
										CheckAchievement(5,1);
										if(g_Global.m_ResManager.GetItem(nextindex, 1)[11]==g_Global.m_ResManager.GetItem(nextindex, 1)[12])//物品等级已满
										{
											g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","物品等级已满"}}, false);
											m_UI_select = 0;
								        	break; 
										}
									}
								}else IsSend(0);
								m_InfoY = m_MenuAni.getCollidesWidth(4, 0);
					        	break; 
					        case 2:
					        	m_UI_select = 0;
					        	break; 
					        }
				        	break; 
				        }
						break;
					case 3:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 1;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 1;
				        	break; 
				        }
				        
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<1)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	switch (m_SelectBoardIndex) {
							case 0:
							{
								ResManager.MagicData magic = g_Global.m_ResManager.GetMagic(actor.m_Skill[m_ItemUseIndex]);
								int nextmagic = magic.m_magiclvup;
								int lvuprequire = magic.m_magiclvrequire;
								// Checked again here because the skill may have reached its cap
								// since it was chosen.
								if(magic.m_magiccurlv==magic.m_Magicmaxlv)
								{
						        	g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","法术等级已满"}}, false);
									break;
								}
								if(actor.GetPropertyValue(8, false)>=lvuprequire)
								{
									actor.SetProperty(false, true, 8, -lvuprequire);
									// The skill id is replaced by its next-level id. Ids are
									// stored as bytes, so they must fit in a byte.
									actor.m_Skill[m_ItemUseIndex] = (byte)nextmagic;
						        	g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","升级成功！"}}, false);
						        	// The quest check reads the level of the new skill, not the
						        	// old one.
						        	CheckQuest(4,magic.m_MagicQuest,g_Global.m_ResManager.GetMagic(actor.m_Skill[m_ItemUseIndex]).m_magiccurlv);
								}else
								{
									IsSend(0);
								}
								m_UI_select = 1;
								m_InfoY = m_MenuAni.getCollidesWidth(4,0);
								break;
							}
							case 1:
								m_UI_select = 1;
								break;
							}
				        	break; 
				        }
						break;
					}
					break;
				case 6:
					switch (m_UI_select) {
					case 0:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_CurrentMenuState = 0;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))										//-- 左
				        {
							// Item types 0 to 4. m_UISHOPITEMNUM needs 5 entries, and changing the
							// type reloads the list and resets the grid position.
							if(m_ItemTypeIndex>0)
							{
								m_ItemTypeIndex--;
								SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))										//-- 右
				        {
							if(m_ItemTypeIndex<4)
							{
								m_ItemTypeIndex++;
								SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
							if(m_ShowItem.size()>0)
							{
								m_UI_select = 1;
					        	m_UIselect.SetAnimation(0);
								m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
							}else g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","行囊空啦\\n快去商店补充吧"}}, false);
				        	break; 
				        }
						break;
					case 1:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 0;
				        	m_UIselect.SetAnimation(4);
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))										//-- 左
				        {
							if(m_item_index>0&&m_item_index%UI_SE_LIE>0)
							{
								m_item_index--;
								m_ItemUseIndex--;
								m_InfoY = m_MenuAni.getCollidesWidth(3, 1);
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))										//-- 右
				        {
							if(m_item_index<m_ShowItem.size()-1&&m_item_index%UI_SE_LIE<UI_SE_LIE-1)
							{
								m_item_index++;
								m_ItemUseIndex++;
								m_InfoY = m_MenuAni.getCollidesWidth(3, 1);
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))											//-- 上
				        {
							if(m_item_index - UI_SE_LIE>=0)m_item_index -= UI_SE_LIE;else break;
							if(m_ItemUseIndex - UI_SE_LIE>=0)m_ItemUseIndex -= UI_SE_LIE;else if(m_ItemShowIndex>0)m_ItemShowIndex--; 
							m_InfoY = m_MenuAni.getCollidesWidth(3, 1);
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))										//-- 下
				        {
							if(m_item_index + UI_SE_LIE<m_ShowItem.size())m_item_index += UI_SE_LIE;else break;
							if(m_ItemUseIndex + UI_SE_LIE<UI_SE_LIE*UI_SE_HANG)m_ItemUseIndex += UI_SE_LIE;else m_ItemShowIndex++;
							m_InfoY = m_MenuAni.getCollidesWidth(3, 1);
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
							if(m_ShowItem.size()>0&&m_item_index<m_ShowItem.size())
							{
								// m_UISHOPITEMSENUM chooses which action board opens for each
								// type. Types 2 and 3 instead compare against equip slot 1 or 2
								// and open board 5 to unequip or board 4 to equip.
								m_UI_select = m_UISHOPITEMSENUM[m_ItemTypeIndex];
					        	m_SelectBoardIndex = 0;
					        	//-- 装备类物品：已装备则进入卸下菜单，否则进入装备菜单
								if(m_ItemTypeIndex==2||m_ItemTypeIndex==3)
								{
									int curindex = actor.m_EquipItem[m_ItemTypeIndex==2?1:2];
									int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
									if(curindex==itemindex)m_UI_select = 5;else m_UI_select = 4;
								}
							}
				        	break; 
				        }
						break;
					case 2:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 1;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 1;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<1)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        	// Buying is refused once 99 copies are owned.
					        	if(g_Global.m_ResManager.GetItemCount((Integer)m_ShowItem.elementAt(m_item_index))>=99)
					        	{
						        	g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","已达上限"}}, false);
					        		break;
					        	}
					        	m_UI_select = 8;
					        	m_ItemNum = 1;
					        	break; 
					        case 1:
					        	m_UI_select = 1;
					        	break; 
					        }
				        	break; 
				        }
						break;
					case 3:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 1;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 2;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<2)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        {
								int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
								// Field 2 is the life restored and field 3 the mana restored. Use
								// is refused only when every stat the item restores is already
								// full. An item restoring both is still used if either stat has
								// room.
								if(g_Global.m_ResManager.GetItem(itemindex, 1)[2]!=0&&g_Global.m_ResManager.GetItem(itemindex, 1)[3]==0)
								{
									if(actor.GetPropertyValue(0, true)>=actor.GetPropertyValue(0, false))
									{
										g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","生命已满！"}}, false);
										break;
									}
								}
								else if(g_Global.m_ResManager.GetItem(itemindex, 1)[2]==0&&g_Global.m_ResManager.GetItem(itemindex, 1)[3]!=0)
								{
									if(actor.GetPropertyValue(1, true)>=actor.GetPropertyValue(1, false))
									{
										g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","魔力已满！"}}, false);
										break;
									}
								}
								else if(g_Global.m_ResManager.GetItem(itemindex, 1)[2]!=0&&g_Global.m_ResManager.GetItem(itemindex, 1)[3]!=0
										&&actor.GetPropertyValue(0, true)>=actor.GetPropertyValue(0, false)
										&&actor.GetPropertyValue(1, true)>=actor.GetPropertyValue(1, false))
								{
									g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","生命魔力已满！"}}, false);
									break;
								}
								actor.UseItem(itemindex);
								// When the last copy is used, the first matching entry leaves
								// GoodsBag and the list is reloaded.
								if(g_Global.m_ResManager.GetItemCount(itemindex)==0)
								{
									for(int i=0;i<actor.GoodsBag.size();i++)
									{
										if(((Integer)actor.GoodsBag.elementAt(i)).intValue()==itemindex)
										{
											actor.GoodsBag.removeElementAt(i);
											break;
										}
									}
									SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								}
								// The list may have shrunk, so an index past the end restarts the
								// grid at 0.
								if(m_item_index>m_ShowItem.size()-1)m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
								m_UI_select = 1;
					        	break; 
					        }
					        case 1:
					        	m_ItemNum = 1;
					        	m_UI_select = 7;
					        	break; 
					        case 2:
					        	m_UI_select = 1;
					        	break; 
					        }
				        	break; 
				        }
						break;
					case 4:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 1;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 2;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<2)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        {
								int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
								boolean ingoreitemlv = false;
								int itemneedlv = g_Global.m_ResManager.GetItem(itemindex, 1)[15];
								int actorlv = actor.GetPropertyValue(9, false)+1;
								for(int i=0;i<actor.m_IngoreItemLv.size();i++)
								{
									final String tmp = (String)actor.m_IngoreItemLv.elementAt(i);
									if(itemindex == Integer.parseInt(tmp))
									{
										ingoreitemlv = true;
										break;
									}
								}
								// Unlike the bag screen, this returns, so the list reload after
								// the switch is skipped on this path.
								if(actorlv<itemneedlv&&!ingoreitemlv)
								{
									g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","等级不足\\n无法装备"}}, false);
									m_UI_select = 1;
									return;
								}
								if(g_Global.m_ResManager.SetItemCount(itemindex, -1,true))SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								if(actor.EquipItem(itemindex))SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								if(m_item_index>m_ShowItem.size()-1)m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
								m_UI_select = 1;
					        	break; 
					        }
					        case 1:
					        	m_ItemNum = 1;
					        	m_UI_select = 7;
					        	break; 
					        case 2:
					        	m_UI_select = 1;
					        	break; 
					        }
				        	// Every choice on this board reloads the list before returning to the
				        	// grid.
				        	SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
				        	break; 
				        }
						break;
					case 5:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 1;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 2;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<2)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        {
								int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
								actor.EquipItem(-itemindex);
								SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								m_UI_select = 1;
					        	break; 
					        }
					        case 1:
					        	m_ItemNum = 1;
					        	m_UI_select = 7;
					        	break; 
					        case 2:
					        	m_UI_select = 1;
					        	break; 
					        }
				        	break; 
				        }
						break;
					case 6:
						// This board only shows information: any confirm or cancel returns to the
						// grid.
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1])
								||g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))
						{
							m_UI_select = 1;
						}
						break;
					case 7:
					{
						int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
						if(g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))
						{
							if(g_Global.m_ResManager.SetItemCount(itemindex, -m_ItemNum,true))SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
							// Same sale rule as the equipment bag: a quarter of field 9 per unit,
							// with integer division.
							actor.SetProperty(false, true, 8, m_ItemNum*g_Global.m_ResManager.GetItem(itemindex, 1)[9]/4);
							g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","得到金币："+m_ItemNum*g_Global.m_ResManager.GetItem(itemindex, 1)[9]/4}}, false);
							if(m_item_index>m_ShowItem.size()-1)m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
							m_UI_select = 1;
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
						{
							m_ItemNum--;
							if(m_ItemNum<=0)m_ItemNum = g_Global.m_ResManager.GetItemCount(itemindex);
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
						{
							m_ItemNum++;
							if(m_ItemNum>g_Global.m_ResManager.GetItemCount(itemindex))m_ItemNum = 1;
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 取消
							m_UI_select = 1;
						break;
					}
					case 8:
					{
						int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
						if(g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))
						{
							// Buying costs five times field 9 per unit, 20 times the sale price.
							// Example: 3 items with field 9 of 10 cost 150 gold and sell back for
							// 7.
							if(actor.GetPropertyValue(8, false)>=g_Global.m_ResManager.GetItem(itemindex, 1)[9]*5*m_ItemNum)
							{
								actor.SetProperty(false, true, 8, -g_Global.m_ResManager.GetItem(itemindex, 1)[9]*5*m_ItemNum);
								actor.SetGoods(itemindex, m_ItemNum, true);
								SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								m_UI_select = 1;
							}else IsSend(0);
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
						{
							m_ItemNum--;
							// The quantity wraps between 1 and the room left under
							// Define.ITEMMAXNUM.
							if(m_ItemNum<=0)m_ItemNum = Define.ITEMMAXNUM - g_Global.m_ResManager.GetItemCount(itemindex);
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
						{
							m_ItemNum++;
							if(m_ItemNum>Define.ITEMMAXNUM - g_Global.m_ResManager.GetItemCount(itemindex))m_ItemNum = 1;
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 取消
							m_UI_select = 1;
						break;
					}
					}
					break;
				case 7:
					switch (m_UI_select) {
					case 0:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_CurrentMenuState = 0;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
				        {
							// Achievement types 0 to 3. m_Achievementnum needs 4 entries.
							if(m_ItemTypeIndex>0)
							{
								m_ItemTypeIndex--;
								m_InfoY = -20;
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
				        {
							if(m_ItemTypeIndex<3)
							{
								m_ItemTypeIndex++;
								m_InfoY = -20;
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
							m_UI_select = 1;
				        	m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
							// Opens the three-option row. The index is clamped to 2 first so the
							// text lookup stays in range.
							m_UI_select = 2;
				        	m_UIselect.SetAnimation(3);
							if(m_ItemUseIndex>2)m_ItemUseIndex = 2;
							tmpst = Charge20.getInitstance().getKeyString(Instance.TelephonyType, "SMSTEXT", m_ItemUseIndex);
				        }
						break;
					case 1:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 0;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 1;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<1)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        {
					        	//-- 已装备当前类型的成就则卸下
								if(actor.m_EquipItem[6]!=-1&&((Integer)g_Global.m_ResManager.GetAchievementData(actor.m_EquipItem[6], 4)).intValue()==m_Achievementnum[m_ItemTypeIndex])
								{
									actor.m_EquipItem[6] = -1;
									m_UI_select = 0;
									break;
								}
								// Scans for the first achievement of this type whose state 2 flag
								// is set. If none matches, index 0 is used, and state 1 of entry 0
								// then decides the outcome.
								int achievementIndex = 0;
								for(int i=0;i<g_Global.m_ResManager.GetAchievementSize();i++)
								{
									if(g_Global.m_ResManager.GetAchievementState(i, 2)&&((Integer)g_Global.m_ResManager.GetAchievementData(i, 4)).intValue()==m_Achievementnum[m_ItemTypeIndex])
									{
										achievementIndex = i;
										break;
									}
								}
								if(!g_Global.m_ResManager.GetAchievementState(achievementIndex, 1))
									g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","尚未获得\\n不可装备"}}, false);
								else
								{
									actor.m_EquipItem[6] = achievementIndex;
									g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","装备成功！"}}, false);
								}
								m_UI_select = 0;
					        	break; 
					        }
					        case 1:
					        	m_UI_select = 0;
					        	break; 
					        }
				        	break; 
				        }
						break;
					case 2:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
							m_CurrentMenuState = 0;
						else if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
						{
							m_UI_select = 0;
				        	m_UIselect.SetAnimation(1);
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
						{
							// Options 0 to 2, with no wrap. The shown text is refetched on each
							// move.
							if(m_ItemUseIndex>0)
							{
								m_ItemUseIndex--;
								m_InfoY = -20;
								tmpst = Charge20.getInitstance().getKeyString(Instance.TelephonyType, "SMSTEXT", m_ItemUseIndex);
							}
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
						{
							if(m_ItemUseIndex<2)
							{
								m_ItemUseIndex++;
								m_InfoY = -20;
								tmpst = Charge20.getInitstance().getKeyString(Instance.TelephonyType, "SMSTEXT", m_ItemUseIndex);
							}
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))
						{
							// The selected option picks one of three fixed arguments for the
							// script command.
							String[] st = new String[3];
							st[0] = "7";
							st[1] = "8";
							st[2] = "9";
							g_Global.m_ScriptManager.AddCommand(new String[][]{{"`1",st[m_ItemUseIndex]}}, false);
						}
						break;
					}
					break;
				case 10:
					if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.MUSICRECT[0]))//-- 继续
					{
						// Continue unmutes and replays the saved track with its saved loop
						// setting. Any failure is printed, and the menu still closes.
						try {
							g_Global.m_MediaManager.SetMute(false);
							g_Global.m_MediaManager.Play(g_Global.m_MediaManager.m_SaveIndex, "audio/midi", null, g_Global.m_MediaManager.m_SaveLoop);
						} catch (Exception e) {
							e.printStackTrace();
						}
						m_CurrentMenuState = 0;
				        break; 
					}
					if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.MUSICRECT[1]))//-- 停止
					{
						// Muted before stopping, so the flag is set even if Stop throws.
						g_Global.m_MediaManager.SetMute(true);
						try {
							g_Global.m_MediaManager.Stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
						m_CurrentMenuState = 0;
				        break; 
					}
					break;
				case 11:
					if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 继续
					{
						// Running script is cleared before switching to UI_0. The map and all UI
						// animations are then released. m_dAni must be at least as long as m_Ani.
						g_Global.m_ScriptManager.Release();//清除所有剧情
						g_Global.m_UIManager.ChangeUI("UI_0");
						g_Global.m_MapManager.Release();
						for(int i=0;i<m_Ani.length;i++){if(m_Ani[i]!=null)m_Ani[i].Release(); m_Ani[i] = null;m_dAni[i]=false;}					
						Define.isHelp = false;
						ResManager.initQues();
						break;
					}
					if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 取消
					{
						m_CurrentMenuState = 0;
				        break; 
				    }
					break;
				}
				break;
			}
			break;

		case 2:
			int x, y;
			// The box size is read every round, even when the screen closes right after.
			int rw = m_MenuAni.getCollidesWidth(m_MenuAni.getSequenceFrame(), 0);//-- 获取菜单动画碰撞框的宽度
			int rh = m_MenuAni.getCollidesHeight(m_MenuAni.getSequenceFrame(), 0);//-- 获取菜单动画碰撞框的高度
			if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT|InputManager.K_LSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0])||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 返回
			{
				m_CurrentLogicState = 0;
				break;
			}
				// Held keys scroll the minimap 6 units per round, opposite to the key direction.
				// Only the first held direction in this order moves it.
				if (g_Global.m_InputManager.isKeyHolding(InputManager.K_2|InputManager.K_UP))//-- 上
				{
					x = 0;
					y = 6;
			        g_Global.m_MapManager.MoveMiniMap(x, y, rw, rh);
			        break;
				}
				if (g_Global.m_InputManager.isKeyHolding(InputManager.K_8|InputManager.K_DOWN))//-- 下
				{
					x = 0;
					y = -6;
			        g_Global.m_MapManager.MoveMiniMap(x, y, rw, rh);
			        break;
				}
				if (g_Global.m_InputManager.isKeyHolding(InputManager.K_4|InputManager.K_LEFT))
				{
					x = 6;
					y = 0;
					g_Global.m_MapManager.MoveMiniMap(x, y, rw, rh);
			        break;
				}
				if (g_Global.m_InputManager.isKeyHolding(InputManager.K_6|InputManager.K_RIGHT))
				{
					x = -6;
					y = 0;
					g_Global.m_MapManager.MoveMiniMap(x, y, rw, rh);
			        break;
				}
			break;
		case 3:
			switch (m_CurrentMenuState) {
			case 0:
				// Input is ignored while the quest lock animation plays.
				if (isQuestlockAni == true) break;
				if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[0]))
				{
					// A quest type opens only when its Questlock flag is set.
					if (Questlock[m_QuestTypeIndex]) 
					{
						m_CurrentMenuState = 1;
						m_QMenuAni.SetAnimation(7);
						m_QuestShowIndex = 0;
					}
			        break;
				}
				
				if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[1]))
				{
					m_CurrentLogicState = 0;
					Script.isstarttime = true;
					Define.isHelp = false;
					return;
				}
					if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
					{
						if (m_QuestTypeIndex > 0) 
							m_QuestTypeIndex--;
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
					{
						// Quest types run from 0 to 3.
						if (m_QuestTypeIndex < 3) 
							m_QuestTypeIndex++;
					}
					
					break;
			case 1:
				if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[0]))
				{
					// Quest state 1 opens the detail view. State 2 opens the step that, on
					// confirm, sets the quest to state 3. Other states do nothing.
					if(g_Global.m_ResManager.GetQuestState(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex]) == 1)
					{
						m_CurrentMenuState = 2;
						m_InfoY = -20;
						break;
					}
					else if (g_Global.m_ResManager.GetQuestState(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex]) == 2) {
						m_CurrentMenuState = 3;
						break;
					}
			        break;
				}
				
				if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[1]))
				{
					m_CurrentMenuState = 0;
					break;
				}
					if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
					{
				        if (m_QuestShowIndex > 0) m_QuestShowIndex--; 
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
					{
				        if (m_QuestShowIndex < ResManager.QuestTeam[m_QuestTypeIndex].length-1)
				        	m_QuestShowIndex++;
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
					{
				        // Left jumps back 3 and is refused below index 3.
				        if(m_QuestShowIndex - 3 > -1)
				        {
				        	m_QuestShowIndex -= 3;
				        }
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
					{
				        // Right jumps forward 3 but clamps to the last quest. Example with 8
				        // quests: from 3 it goes to 6, and from 5 it goes to 7.
				        if (m_QuestShowIndex + 3 < ResManager.QuestTeam[m_QuestTypeIndex].length-1)
				        	m_QuestShowIndex += 3;
				        else m_QuestShowIndex = ResManager.QuestTeam[m_QuestTypeIndex].length - 1;
					}
					break;
			case 2:
				if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[0]))
				{
					m_CurrentMenuState = 1;
					break;
				}
				if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[1]))
				{
					m_CurrentMenuState = 1;
				}
				break;
			case 3:
				if (!g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)&&!g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[0]))break;
				m_CurrentMenuState = 1;
				// Confirming moves the quest to state 3 and returns to the list.
				g_Global.m_ResManager.SetQuestState(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex], 3);
				break;
			}
				break;
		}
	}
		
}
