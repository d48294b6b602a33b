/*
 * Models one game character: its stats, inventory, equipment, animation, collision boxes, attacks,
 * event triggers and save data. Every drawing, position and collision query branches on m_IsUniAni
 * and goes either to a UniAniManager or to an AniManager. The UniAniManager has a base animation
 * plus an attack animation; the AniManager is a single animation. Stats live in m_PropertyData
 * rows; the item and level methods change them through ResManager tables, and AttackEstimate reads
 * them to work out damage. Collision and point queries fill two scratch arrays, m_SprRectData and
 * m_SprPointData, and return them, so each call overwrites the previous result. Save and Load must
 * keep the same field order.
 */
package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Script;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.ResManager;
import com.nordano.arpgengine.SysManager;
import com.nordano.arpgengine.ToolsManager;
import com.nordano.arpgengine.UniAniManager;
import com.game.Engine.Graphics;
import com.game.Engine.Image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * 精灵类，可执行动画，状态控制，移动，碰撞等operation
 */
public class Sprite
{
	/**
	 * Shared by all sprites. When true, EquipItem puts replaced or removed equipment back into the
	 * bag. Both EquipItem branches set it to true again, so clearing it affects only the next
	 * EquipItem call.
	 */
	public static boolean isNoUpItem = true;
	/**
	 * Shared flag. TriggerRect sets it when a uni-animation sprite enters a type-2 event rect;
	 * nothing in this class clears it.
	 */
	public static boolean isEVENT_2 = false;
	/**
	 * Offset from the draw origin to the face-animation anchor, refreshed by DrawSprite on each
	 * call while uface is set.
	 */
	public int uface_x;
	public int uface_y;
	/**
	 * Column indexes inside each m_PropertyData row: 0 is the base value, 1 the bonus added by
	 * equipment, 2 the current value, used only for the clamped rows 0 and 1.
	 */
	public static final int PROPERTY_BASE = 0;
	public static final int PROPERTY_EXTRA = 1;
	public static final int PROPERTY_CUR = 2;

	/**
	 * Columns per property row; column 3 is only carried through Save and Load here.
	 */
	public static final int PROPERTY_LENGTH = 4;
	private SysManager m_global = null;
	/**
	 * Integer item ids. SetGoods adds an id only when it is absent, so ids stay unique when added
	 * that way.
	 */
	public Vector GoodsBag = new Vector();
	/**
	 * Argument slots passed to ToolsManager.GetFormulaResult. AttackEstimate fills slots 1 to 4
	 * and ShellMagic fills slots 5 and 6.
	 */
	public int m_FormulaValue[] = new int[10];
	/**
	 * One entry per equipment slot, indexed by entry 10 of an item's row-1 data; -1 means empty.
	 * Slot 0 drives the weapon sub-animation, and AttackEstimate reads slot 6 as an achievement
	 * id.
	 */
	public int m_EquipItem[] = new int[7];
	private AniManager m_AniManager = null;
	private UniAniManager m_UniAniManager = null;
	public String m_Command[][] = null;
	public String m_Action[][] = null;
	public int aniIndex;
	/**
	 * Rows are properties and columns follow PROPERTY_*. Row 9 holds the level, row 7 the
	 * experience, rows 4, 5 and 6 the hit, dodge and crit chances, and rows 2 and 3 feed the
	 * damage formula.
	 */
	public int m_PropertyData[][] = null;
	/**
	 * Template values that follow the multiplier in the CUR list. Equipment adds entries 0 to 3 of
	 * an item's row-2 data to them.
	 */
	public int m_SpecialProperty[] = null;
	private SpriteControl m_SpriteControl = null;
	public int m_Index = 0;
	public int m_PropertyIndex = 0;
	public int m_CurrentTurn = 0;
	public String m_Name = null;
	public int m_CurrentSpeed = 0;
	public int m_WalkRange = 0;
	public boolean m_IsUniAni = false;
	public int m_CurrentAni = 0;
	/**
	 * Index of the event rect the sprite was last found inside, or -1. TriggerRect uses it so each
	 * rect fires once per entry.
	 */
	public int m_TriggerEventRectIndex = -1;
	/**
	 * One combo counter per attack animation. AttackEstimate zeroes all of them on the target when
	 * the hurt reaction plays.
	 */
	public byte m_AttackCombo[] = new byte[Define.SPRITE_ATTACK_UP.length];
	/**
	 * Scratch buffers returned by reference from the point and collide queries. Callers must copy
	 * the values before the next query.
	 */
	private int m_SprPointData[] = new int[2];
	private int m_SprRectData[] = new int[4];
	public int m_AttackRange = 10;
	public int m_ControlType = 0;
	public int m_RandomTurn = -1;
	public int m_Walk_Delay = 0;
	public int m_Walk_Count = 0;
	public int m_ChangeWeaponIndex = -1;
	public boolean runScript;
	public int m_ActPhaseIndex = 1;
	public boolean isVisiable = true;
	public boolean isAllVisiable = true;
	public boolean isIngoreBlock = false;
	public boolean isDead = false;
	public boolean isDeadAni = false;
	public int DeadAniCon = 0;
	public boolean isHurt = false;
	public boolean isShell = false;
	public boolean isCharge = false;
	public boolean isDizziness = false;
	public boolean isKongFu = false;
	public boolean isInvincible = false;
	public int m_Invinciblenum = 0;
	public int m_AttackCD = 0;
	public int m_ShellCD = 0;
	public int m_AtLayer = 0;
	public int m_ChargeTurn = 0;
	public int m_DizzyCount = 0;
	public int m_DizzyTimes = 0;
	public int m_ChargePoint = 0;
	public int m_ChargeCD = 0;
	public int m_BornX = 0;
	public int m_BornY = 0;
	public int m_SkillPoint = 0;
	public int m_ReFlushTimes = 1000;
	public int m_ReFlushCount = 0;
	/**
	 * Five hot-key slots. The constructor sets them to -1 for uni-animation sprites.
	 */
	public byte m_MagicHotKey[] = new byte[5];
	public short m_MagicCoolDown[] = new short[5];
	/**
	 * Pending magic request; ShellMagic consumes it and resets it to -1. For control type 0 it
	 * indexes m_Skill; for types 3, 8 and 9 it is the magic id itself.
	 */
	public byte m_AccessMagicKey = -1;
	public byte m_Skill[] = new byte[20];
	public Vector m_IngoreItemLv = new Vector();
	/**
	 * Regeneration timings counted in frames: at Define.FPS frames per second, FPS * 5 is five
	 * seconds' worth.
	 */
	public int m_ReHpNeedTimes = Define.FPS * 5;
	public int m_ReHpCount = 0;
	public int m_ReHpOnceNeedFrames = Define.FPS;
	public int m_ReHpCountPerOnce = 0;
	
	/**
	 * Created with 50 entries set to -1 only for control types 3, 8 and 9; null for all others.
	 */
	public int m_SkillLable[] = null;
	public int m_SkillIndex = 0;
	public int m_Skill_CD_Count = 0;
	public int m_ActionDelay = 0;
	public int m_XmoveCount = 0;
	public int m_YmoveCount = 0;
	public int m_ActionPoint = 0;
	/**
	 * Face-animation index shown above the sprite, or -1 for none. uface_frame counts DrawSprite
	 * calls, and each face frame lasts three calls.
	 */
	public int uface = -1;
	public int uface_frame = 0;
	public int uface_frameMax = 0;
	public boolean uface_replay = false;
	public boolean uface_start = false;
	/**
	 * Animation and frame of the last attack that reached damage calculation; Reset clears them to
	 * -1.
	 */
	public int m_PrevActAnimate;
	public int m_PrevActFrames;
	public int zeroMagicnum = 0;

	/**
	 * Loads the property template with index propertyIndex and builds the animation back end. It
	 * then places the sprite and maps ctrlType to a numeric control code. m_IsUniAni must be set
	 * before SetSpriteXY and SetAnimation, because both dispatch on it.
	 */
	public Sprite(SysManager global, int index, String name, int mapx, int mapy, short aniNum, short speed,
			short propertyIndex, String ctrlType, SpriteControl SprControl, String command[][], String action[][],
			boolean isUniAni, int flashTimes, int AniIndex)
	{
		m_global = global;
		String pName = global.m_ResManager.GetPropertyName(propertyIndex);
		aniIndex = AniIndex;
		// Swaps the scene's two button images. aniIndex 0 loads the plain file name; any other
		// index adds "-1", so aniIndex 3 loads "/system/143-1.png". A load failure is printed and
		// construction continues.
		if (isUniAni == true)
		{
			try
			{
				((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).m_Attkey = null;
				((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).m_Shunt = null;

				((UI_Scene) global.m_UIManager.GetUI("UI_1")).m_Attkey = Image.createImage("/system/143"
						+ ((aniIndex == 0) ? "" : "-1") + ".png");
				((UI_Scene) global.m_UIManager.GetUI("UI_1")).m_Shunt = Image.createImage("/system/145"
						+ ((aniIndex == 0) ? "" : "-1") + ".png");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// 0 for animation index 0 and 1 for any other index, the same test used for the image
		// suffix.
		actorAniNum = (aniIndex == 0) ? 0 : 1;
		// One row per entry of the template's EXTRA list, each with PROPERTY_LENGTH columns.
		m_PropertyData = new int[global.m_ResManager.GetProperty(propertyIndex, PROPERTY_EXTRA).length][PROPERTY_LENGTH];
		// The first element of the CUR list multiplies row 0, and the remaining elements become
		// the special properties. A CUR list {3, 10, 20} gives a multiplier of 3 and
		// m_SpecialProperty {10, 20}.
		if (global.m_ResManager.GetProperty(propertyIndex, PROPERTY_CUR) != null)
		{
			m_SpecialProperty = new int[global.m_ResManager.GetProperty(propertyIndex, PROPERTY_CUR).length - 1];
			for (int i = 0; i < m_SpecialProperty.length; i++)
			{
				m_SpecialProperty[i] = global.m_ResManager.GetProperty(propertyIndex, PROPERTY_CUR)[i + 1];
			}
		}
		// Each row's base comes from the EXTRA list. Row 0 is scaled by the CUR multiplier, and
		// rows 0 and 1 start with their current value full. With EXTRA[0] 50 and multiplier 3, row
		// 0 gets base 150 and current 150. The bonus column starts at 0.
		for (int i = 0; i < m_PropertyData.length; i++)
		{
			m_PropertyData[i][0] = global.m_ResManager.GetProperty(propertyIndex, PROPERTY_EXTRA)[i];
			if (i == 0)
			{
				if (global.m_ResManager.GetProperty(propertyIndex, PROPERTY_CUR) != null)
					m_PropertyData[i][0] *= global.m_ResManager.GetProperty(propertyIndex, PROPERTY_CUR)[0];
				m_PropertyData[i][PROPERTY_CUR] = m_PropertyData[i][0];
			}
			if (i == 1)
			{
				m_PropertyData[i][PROPERTY_CUR] = m_PropertyData[i][0];
			}
		}
		// A non-empty template name replaces the name argument.
		if (pName != null && pName != "" && pName.length() != 0)
		{
			m_Name = pName;
		} else
		{
			m_Name = name;
		}
		m_Index = index;
		m_CurrentSpeed = speed;
		m_IsUniAni = isUniAni;
		m_PropertyIndex = propertyIndex;
		// Besides the sprite's own manager, this rebuilds the static UI_Scene preview animation
		// and portrait from the same index. Those statics therefore follow the most recently built
		// uni-animation sprite.
		if (m_IsUniAni == true)
		{
			m_UniAniManager = new UniAniManager("/animation/" + aniIndex + ".aas");
			UI_Scene.m_Rani = new UniAniManager("/animation/" + aniIndex + ".aas");
			UI_Scene.m_Rani.SetAnimation(1);
			UI_Scene.Protrait = new AniManager("/protrait/" + aniIndex + ".sp2", "/protrait/"
					+ aniIndex);
			for (int i = 0; i < m_MagicHotKey.length; i++)
			{
				m_MagicHotKey[i] = -1;
			}
		} else
		{
			// Non-uni sprites load an .sp3 file together with the image set that SysManager maps
			// for this index.
			m_AniManager = new AniManager("/animation/" + aniIndex + ".sp3", "/animation/"
					+ SysManager.GetMappingSp2ToPng(String.valueOf(aniIndex)));
		}
		// The spawn point is kept in m_BornX and m_BornY apart from the live position held by the
		// animation manager.
		m_BornX = mapx;
		m_BornY = mapy;
		// Must come after the animation manager is created, since positioning and animation
		// selection go through it.
		SetSpriteXY(mapx, mapy);
		SetAnimation(aniNum);
		// Maps control-type names to codes; the numbers do not follow the order of the names
		// ("auto" is 6, "still" is 5). An unmatched string leaves the default 0, the same as
		// "manual".
		if (ctrlType.equals("manual"))
		{
			m_ControlType = 0;
		} else if (ctrlType.equals("fight_1"))
		{
			m_ControlType = 1;
		} else if (ctrlType.equals("fight_2"))
		{
			m_ControlType = 2;
		} else if (ctrlType.equals("fight_3"))
		{
			m_ControlType = 3;
			// Control types 3, 8 and 9 get a 50-entry skill label table filled with -1.
			m_SkillLable = new int[50];
			for (int i = 0; i < m_SkillLable.length; i++)
			{
				m_SkillLable[i] = -1;
			}
		} else if (ctrlType.equals("fight_4"))
		{
			m_ControlType = 4;
		} else if (ctrlType.equals("auto"))
		{
			m_ControlType = 6;
		} else if (ctrlType.equals("still"))
		{
			m_ControlType = 5;
		} else if (ctrlType.equals("serial"))
		{
			m_ControlType = 7;
		} else if (ctrlType.equals("MAGICNPC1"))
		{
			m_ControlType = 8;
			m_SkillLable = new int[50];
			for (int i = 0; i < m_SkillLable.length; i++)
			{
				m_SkillLable[i] = -1;
			}
		} else if (ctrlType.equals("MAGICNPC2"))
		{
			m_ControlType = 9;
			m_SkillLable = new int[50];
			for (int i = 0; i < m_SkillLable.length; i++)
			{
				m_SkillLable[i] = -1;
			}
		}
		// The control object is stored only when non-null; UpdateControl sends every update to it.
		if (SprControl != null)
		{
			m_SpriteControl = SprControl;
		}
		m_Command = command;
		m_Action = action;
		m_ReFlushTimes = flashTimes;
		// Every equipment slot starts empty.
		for (int i = 0; i < m_EquipItem.length; i++)
		{
			m_EquipItem[i] = -1;
		}
		runScript = false;
	}

	/**
	 * Draws the animation at the view offset (x, y). For fighting sprites other than index 0 it
	 * adds a health bar, and when uface is set it adds a face animation.
	 */
	public void DrawSprite(Graphics g, int x, int y)
	{
		int frameindex;
		if (m_IsUniAni == true)
		{
			m_UniAniManager.DrawAnimation(g, x, y);
		} else
		{
			m_AniManager.DrawAnimation(g, x, y);
		}
		if (m_IsUniAni == true)
		{
			// Index of the last frame in the animation file. This class reads the health-bar box
			// and face anchor from it, and CanMove and TriggerRect take their foot box from it
			// too.
			frameindex = m_UniAniManager.GetBaseAnimate().GetFrameCount() - 1;
		} else
		{
			frameindex = m_AniManager.GetFrameCount() - 1;
		}

		// ////画怪物血槽
		int sx, sy, sw, sh;
		if (m_Index != 0)
		{
			if (m_ControlType == 1 || m_ControlType == 2 || m_ControlType == 3
					|| m_ControlType == 4 || m_ControlType == 8
					|| m_ControlType == 9)
			{
				// Refreshes m_SprRectData with the type-3 box, or -1 values, and draws the bar
				// only when that box has positive width and height.
				GetSpriteCollideData(3);
				if (m_SprRectData[2] > 0 && m_SprRectData[3] > 0)
				{
					try
					{
						// The bar uses collide box 0 of the last frame, shifted into screen space
						// by subtracting the view offset. Any exception while measuring or drawing
						// is caught and the bar is skipped.
						sx = m_AniManager.getCollidesX(frameindex, 0) + m_AniManager.GetX() - x;
						sy = m_AniManager.getCollidesY(frameindex, 0) + m_AniManager.GetY() - y;
						sw = m_AniManager.getCollidesWidth(frameindex, 0);
						sh = 2;
						// The bar is a 2-pixel strip plus a 1-pixel shade line, and it is drawn
						// only when the box is taller than the strip.
						if (m_AniManager.getCollidesHeight(frameindex, 0) > sh)
						{
							int curHP = GetPropertyValue(0, true);
							int MaxHP = GetPropertyValue(0, false);
							// Divides before scaling to the bar width: current 30, maximum 120 and
							// width 40 give 30*100/120 = 25, then 25*40/100 = 10 pixels.
							int hpBar = curHP * 100 / MaxHP * sw / 100;
							g.setColor(0x737373);
							g.fillRect(sx, sy, sw, sh);
							g.setColor(0x373434);
							g.fillRect(sx, sy + sh, sw, 1);
							// Control type 3 uses its own pair of fill colours; every other type
							// shares one pair.
							g.setColor(m_ControlType == 3 ? 0x00ffff : 0xcbff00);
							g.fillRect(sx, sy, hpBar, sh);
							g.setColor(m_ControlType == 3 ? 0x0096ff : 0x3e8a00);
							g.fillRect(sx, sy + sh, hpBar, 1);
						}
					} catch (Exception e)
					{

					}
				}
			}
		}
		// 表情动画
		if (uface > -1)
		{
			// The face anchor is reference point 0 of the last frame, in world coordinates.
			if (m_IsUniAni == true)
			{
				sx = m_UniAniManager.GetBaseAnimate().getRefrencePointX(frameindex, 0)
						+ m_UniAniManager.GetBaseAnimate().GetX();
				sy = m_UniAniManager.GetBaseAnimate().getRefrencePointY(frameindex, 0)
						+ m_UniAniManager.GetBaseAnimate().GetY();
			} else
			{
				sx = m_AniManager.getRefrencePointX(frameindex, 0) + m_AniManager.GetX();
				sy = m_AniManager.getRefrencePointY(frameindex, 0) + m_AniManager.GetY();
			}
			// Cleared on every draw that shows a face.
			uface_start = false;
			uface_x = sx - x;
			uface_y = sy - y;
			// UI_Scene.m_FaceAni is shared by all sprites, so it is re-aimed at this sprite's face
			// and frame before each draw.
			UI_Scene.m_FaceAni.SetAnimation(uface);
			UI_Scene.m_FaceAni.SetStartFrame(uface_frame / 3);
			UI_Scene.m_FaceAni.DrawAnimation(g, -uface_x, -uface_y);
			uface_frame++;
			// With uface_frameMax 4 the counter runs from 0 to 11. On reaching 12 it returns to 0
			// when uface_replay is set, and otherwise stays at 11 so the last face frame holds.
			uface_frame = uface_frame >= uface_frameMax * 3 ? uface_replay ? 0 : uface_frameMax * 3 - 1 : uface_frame;
		}

	}

	public void UpdateSetAniPlayTimes()
	{
		if (m_IsUniAni == true)
		{
			m_UniAniManager.UpdateSetAniPlayTimes();
		} else
		{
			m_AniManager.UpdateSetAniPlayTimes();
		}
	}

	/**
	 * Advances the active animation one tick and counts down invincibility; SetInvincible starts a
	 * 180-tick count.
	 */
	public void UpdateAnimation()
	{
		if (m_IsUniAni == true)
		{
			m_UniAniManager.Update();
		} else
		{
			m_AniManager.Update();
		}
		if (isInvincible == true)
		{
			m_Invinciblenum--;
			if (m_Invinciblenum <= 0)
			{
				isInvincible = false;
			}
		}
	}

	public void UpdateControl(Vector SprVec, byte mapblockindex[])
	{
		// Hands this sprite, the sprite list and the map block data to the SpriteControl, which
		// acts according to m_ControlType.
		m_SpriteControl.Update(m_ControlType, this, SprVec, mapblockindex);
	}

	/**
	 * Fills m_SprRectData with collide box num of the given frame in world coordinates, or with -1
	 * in all four entries when frame is -1.
	 */
	public void GetSpriteCollideData(int frame, int num)
	{
		if (frame == -1)
		{
			m_SprRectData[3] = m_SprRectData[2] = m_SprRectData[1] = m_SprRectData[0] = -1;
		} else if (m_IsUniAni == true)
		{
			m_SprRectData[0] = m_UniAniManager.GetBaseAnimate().getCollidesX(frame, num)
					+ m_UniAniManager.GetBaseAnimate().GetX();
			m_SprRectData[1] = m_UniAniManager.GetBaseAnimate().getCollidesY(frame, num)
					+ m_UniAniManager.GetBaseAnimate().GetY();
			m_SprRectData[2] = m_UniAniManager.GetBaseAnimate().getCollidesWidth(frame, num);
			m_SprRectData[3] = m_UniAniManager.GetBaseAnimate().getCollidesHeight(frame, num);
		} else
		{
			m_SprRectData[0] = m_AniManager.getCollidesX(frame, num) + m_AniManager.GetX();
			m_SprRectData[1] = m_AniManager.getCollidesY(frame, num) + m_AniManager.GetY();
			m_SprRectData[2] = m_AniManager.getCollidesWidth(frame, num);
			m_SprRectData[3] = m_AniManager.getCollidesHeight(frame, num);
		}
	}

	/**
	 * Looks in the last frame of the file first. Type 0 takes box 1 and, for non-uni sprites, type
	 * 1 takes box 0 and type 3 takes box 2, without checking the box's declared type. Type 5, or
	 * any type not settled there, is searched by declared type. A frame with no boxes, or no
	 * match, leaves all four values at -1.
	 */
	public int[] GetSpriteCollideData(int type)
	{
		int ani;
		int num;
		if (m_IsUniAni == true)
		{
			ani = m_UniAniManager.GetBaseAnimate().GetFrameCount() - 1;
			num = m_UniAniManager.GetBaseAnimate().getCollidesCount(ani);
		} else
		{
			ani = m_AniManager.GetFrameCount() - 1;
			num = m_AniManager.getCollidesCount(ani);
		}
		if (num == 0)
		{
			GetSpriteCollideData(-1, 0);
		} else
		{
			switch (type)
			{
				case 0:
					GetSpriteCollideData(ani, 1);
					return m_SprRectData;
				case 1:
					if (m_IsUniAni == false)
					{
						GetSpriteCollideData(ani, 0);
						return m_SprRectData;
					}
					break;
				case 3:
					if (m_IsUniAni == false)
					{
						GetSpriteCollideData(ani, 2);
						return m_SprRectData;
					}
					break;
				case 5:
					if (m_IsUniAni == false)
					{
						for (int i = 0; i < m_AniManager.getCollidesCount(ani); i++)
						{
							if (m_AniManager.getCollidesType(ani, i) == type)
							{
								GetSpriteCollideData(ani, i);
								return m_SprRectData;
							}
						}
					} else
					{
						for (int i = 0; i < m_UniAniManager.GetBaseAnimate().getCollidesCount(ani); i++)
						{
							if (m_UniAniManager.GetBaseAnimate().getCollidesType(ani, i) == type)
							{
								GetSpriteCollideData(ani, i);
								return m_SprRectData;
							}
						}
					}
					break;
				default:
					break;
			}
			// Fallback search: the first box in the current sequence frame whose declared type
			// equals the requested type.
			if (m_IsUniAni == true)
			{
				ani = m_UniAniManager.GetBaseAnimate().getSequenceFrame();
				for (int i = 0; i < m_UniAniManager.GetBaseAnimate().getCollidesCount(ani); i++)
				{
					if (m_UniAniManager.GetBaseAnimate().getCollidesType(ani, i) == type)
					{
						GetSpriteCollideData(ani, i);
						return m_SprRectData;
					}
				}
			} else
			{
				ani = m_AniManager.getSequenceFrame();
				for (int i = 0; i < m_AniManager.getCollidesCount(ani); i++)
				{
					if (m_AniManager.getCollidesType(ani, i) == type)
					{
						GetSpriteCollideData(ani, i);
						return m_SprRectData;
					}
				}
			}
			m_SprRectData[3] = m_SprRectData[2] = m_SprRectData[1] = m_SprRectData[0] = -1;
		}
		return m_SprRectData;
	}

	public short GetSpriteLeftPos()
	{
		// Uni sprites report the manager's combined extent. Non-uni sprites report the current
		// frame rectangle's left edge plus the position; the addition belongs to the non-uni
		// branch only.
		return (short) (m_IsUniAni == true ? m_UniAniManager.GetFactX() : m_AniManager.getFrameX(m_AniManager
				.getSequenceFrame())
				+ m_AniManager.GetX());
	}

	/**
	 * isOne makes a non-uni sprite measure frame 1 instead of the current sequence frame, giving a
	 * height that does not change with the animation.
	 */
	public short GetSpriteTopPos(boolean isOne)
	{
		return (short) (m_IsUniAni == true ? m_UniAniManager.GetFactY() : m_AniManager.getFrameY(isOne ? 1
				: m_AniManager.getSequenceFrame())
				+ m_AniManager.GetY());
	}

	public short GetSpriteWidth()
	{
		return (short) (m_IsUniAni == true ? m_UniAniManager.GetFactWidth() : m_AniManager.getFrameWidth(m_AniManager
				.getSequenceFrame()));
	}

	public short GetSpriteHeight(boolean isOne)
	{
		return (short) (m_IsUniAni == true ? m_UniAniManager.GetFactHeight() : m_AniManager.getFrameHeight(isOne ? 1
				: m_AniManager.getSequenceFrame()));
	}

	public short GetSpriteX()
	{
		return (short) (m_IsUniAni == true ? m_UniAniManager.GetX() : m_AniManager.GetX());
	}

	public short GetSpriteY()
	{
		return (short) (m_IsUniAni == true ? m_UniAniManager.GetY() : m_AniManager.GetY());
	}

	/**
	 * Frame count of the given animation, read from the base animation for uni sprites.
	 */
	public short GetSpriteCurAniFrameCount(int ani)
	{
		return (short) (m_IsUniAni == true ? m_UniAniManager.GetBaseAnimate().getAniFrameCount(ani)
				: m_AniManager.getAniFrameCount(ani));
	}

	public short GetSpriteCurAni()
	{
		return m_IsUniAni == true ? m_UniAniManager.GetCurrentAni() : m_AniManager.getCurrentAni();
	}
	
	public short getSequenceLength()
	{
		return m_IsUniAni == true ? m_UniAniManager.getSequenceLength() : m_AniManager.getSequenceLength();
	}
	
	public short GetSpriteCurFrameIndex()
	{
		return m_IsUniAni == true ? m_UniAniManager.GetBaseAnimate().getSequenceFrame() : m_AniManager
				.getSequenceFrame();
	}

	public short GetCurFrame()
	{
		return m_IsUniAni == true ? m_UniAniManager.GetBaseAnimate().getCurrentFrame() : m_AniManager.getCurrentFrame();
	}

	public boolean GetSpriteAniPlayComplated()
	{
		return m_IsUniAni == true ? m_UniAniManager.GetAniPlayComplated() : m_AniManager.GetAniPlayComplated();
	}

	/**
	 * Plays animation ani the given number of times, then returns to prevani; AttackEstimate uses
	 * it for the hurt reactions 13 and 15.
	 */
	public void SetSpriteAniPlayTimes(int ani, int times, int prevani)
	{
		if (m_IsUniAni == true)
		{
			m_UniAniManager.SetWhitchAniPlayTimes(ani, times, prevani);
		} else
		{
			m_AniManager.SetWhitchAniPlayTimes(ani, times, prevani);
		}
	}
	
	public void setSpritePreAni(int prevAni)
	{
		if (m_IsUniAni == true)
		{
			m_UniAniManager.setPrevAnimation(prevAni);
		} else
		{
			m_AniManager.setPrevAnimation(prevAni);
		}
	}

	public void SetSpriteXY(int x, int y)
	{
		if (m_IsUniAni == true)
		{
			m_UniAniManager.SetPostion(x, y);
		} else
		{
			m_AniManager.SetPostion(x, y);
		}
	}

	public void SpriteMove(int x, int y)
	{
		if (m_IsUniAni == true)
		{
			m_UniAniManager.Move(x, y);
		} else
		{
			m_AniManager.Move(x, y);
		}
	}

	/**
	 * Keeps the index in m_CurrentAni so that SetSubAni can restart the same animation after
	 * swapping files.
	 */
	public void SetAnimation(int aniIndex)
	{
		m_CurrentAni = aniIndex;

		if (m_IsUniAni == true)
		{
			m_UniAniManager.SetAnimation(aniIndex);
		} else
		{
			m_AniManager.SetAnimation(aniIndex);
		}
	}

	/**
	 * Stops at Define.MAXLEVEL. Otherwise it fetches the increments for the current level before
	 * raising it, adds them to the base of rows 0 to 6 and adds entry 8 to the skill points. Rows
	 * 0 and 1 are then refilled to their new maximum of base plus bonus.
	 */
	public boolean LevelUp()
	{
		boolean result;
		if (m_PropertyData[9][0] >= Define.MAXLEVEL)
		{
			result = false;
		} else
		{
			((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).CheckAchievement(1, 1);
			int data[] = m_global.m_ResManager.GetLvUpData(m_PropertyData[9][0]);
			m_PropertyData[9][0]++;
			m_PropertyData[2][0] += data[2];
			m_PropertyData[6][0] += data[6];
			m_PropertyData[3][0] += data[3];
			m_PropertyData[5][0] += data[5];
			m_PropertyData[4][0] += data[4];
			m_PropertyData[0][0] += data[0];
			// Refills to the full maximum, bonus included, not just by the increase.
			m_PropertyData[0][2] = GetPropertyValue(0, false);
			m_PropertyData[1][0] += data[1];
			m_PropertyData[1][2] = GetPropertyValue(1, false);
			m_SkillPoint += data[8];
			((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).m_ActorLvUp = true;
			((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).m_LvUpEffect
					.SetWhitchAniPlayTimes(0, 1, 0);
			((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).m_LvUpEffect
					.SetPostion(GetSpriteX(), GetSpriteY());
			((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).CheckQuest(6,
					-1, m_PropertyData[9][0] + 1);
			result = true;
		}
		return result;
	}

	/**
	 * Rebuilds base values from the template for every row except row 8, which keeps its value,
	 * and leaves the bonus column alone. It then repeats the level-up increments until row 9
	 * reaches num. Achievements and the level-up effect are skipped, but quests are checked at
	 * each step. Skill points keep accumulating on top of the existing total.
	 */
	public void setLevel(int num)
	{
		for (int i = 0; i < m_PropertyData.length; i++)
		{
			if (i == 8)
			{
				continue;
			}
			m_PropertyData[i][0] = m_global.m_ResManager.GetProperty(m_PropertyIndex, PROPERTY_EXTRA)[i];
			if (i == 0)
			{
				if (m_global.m_ResManager.GetProperty(m_PropertyIndex, PROPERTY_CUR) != null)
					m_PropertyData[i][0] *= m_global.m_ResManager.GetProperty(m_PropertyIndex, PROPERTY_CUR)[0];
				m_PropertyData[i][PROPERTY_CUR] = m_PropertyData[i][0];
			}
			if (i == 1)
			{
				m_PropertyData[i][PROPERTY_CUR] = m_PropertyData[i][0];
			}
		}
		// When num is at or below the template's starting level, no increments run.
		while (m_PropertyData[9][0] < num)
		{
			int data[] = m_global.m_ResManager.GetLvUpData(m_PropertyData[9][0]);
			m_PropertyData[9][0]++;
			m_PropertyData[2][0] += data[2];
			m_PropertyData[6][0] += data[6];
			m_PropertyData[3][0] += data[3];
			m_PropertyData[5][0] += data[5];
			m_PropertyData[4][0] += data[4];
			m_PropertyData[0][0] += data[0];
			m_PropertyData[0][2] = GetPropertyValue(0, false);
			m_PropertyData[1][0] += data[1];
			m_PropertyData[1][2] = GetPropertyValue(1, false);
			m_SkillPoint += data[8];
			((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).CheckQuest(6,
					-1, m_PropertyData[9][0] + 1);
		}
	}

	/**
	 * The id is recorded in the bag only when ResManager.SetItemCount returns false; the quest
	 * check runs in both cases with the id and count.
	 */
	public void SetGoods(int index, int count, boolean isadd)
	{
		if (!m_global.m_ResManager.SetItemCount(index, count, isadd))
		{
			boolean ishave = false;
			for (int i = 0; i < GoodsBag.size(); i++)
			{
				if (((Integer) GoodsBag.elementAt(i)).intValue() == index)
				{
					ishave = true;
					break;
				}
			}
			if (ishave == false)
			{
				GoodsBag.addElement(new Integer(index));
			}
		}
		((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).CheckQuest(2, index, count);
	}

	/**
	 * Reads the item's row-1 data: entries 2 and 3 go to rows 0 and 1, entries 4 to 8 to rows 2,
	 * 3, 5, 4 and 6. Entries for rows 2 to 6 always raise the base. Type 3 (entry 10) adds entries
	 * 2 and 3 to the current values of rows 0 and 1; other types raise their base. One unit of the
	 * item is then consumed and the method returns true.
	 */
	public boolean UseItem(int index)
	{
		short data[] = m_global.m_ResManager.GetItem(index, 1);
		m_PropertyData[2][0] += data[4];
		m_PropertyData[6][0] += data[8];
		m_PropertyData[3][0] += data[5];
		m_PropertyData[5][0] += data[6];
		m_PropertyData[4][0] += data[7];
		if (data[10] == 3)
		{
			m_PropertyData[0][PROPERTY_CUR] += data[2];
			m_PropertyData[1][PROPERTY_CUR] += data[3];
		} else
		{
			m_PropertyData[0][0] += data[2];
			m_PropertyData[1][0] += data[3];
		}
		// Clamps current values to the maximum: type 3 with entry 2 = 50 on 80 of 100 gives 130,
		// reduced to 100.
		if (m_PropertyData[0][PROPERTY_CUR] > GetPropertyValue(0, false))
			m_PropertyData[0][PROPERTY_CUR] = GetPropertyValue(0, false);
		if (m_PropertyData[1][PROPERTY_CUR] > GetPropertyValue(1, false))
			m_PropertyData[1][PROPERTY_CUR] = GetPropertyValue(1, false);
		m_global.m_ResManager.SetItemCount(index, -1, true);
		return true;
	}

	/**
	 * A negative index takes item -index out of its slot; a non-negative index equips the item.
	 * The slot is entry 10 of the item's row-1 data. Stat changes go into the bonus column, so
	 * base values stay untouched. Unequipping returns true; equipping returns true only when
	 * another item was replaced.
	 */
	public boolean EquipItem(int index)
	{
		boolean iscanzhuangbei = false;
		if (index < 0)
		{
			short data[] = m_global.m_ResManager.GetItem(-index, 1);
			// The stats removed are those of whatever item currently fills the slot.
			if (m_EquipItem[data[10]] != -1)
			{
				short prevdata[] = m_global.m_ResManager.GetItem(m_EquipItem[data[10]], 1);
				m_PropertyData[2][PROPERTY_EXTRA] -= prevdata[4];
				m_PropertyData[6][PROPERTY_EXTRA] -= prevdata[8];
				m_PropertyData[3][PROPERTY_EXTRA] -= prevdata[5];
				m_PropertyData[5][PROPERTY_EXTRA] -= prevdata[6];
				m_PropertyData[4][PROPERTY_EXTRA] -= prevdata[7];
				m_PropertyData[0][PROPERTY_EXTRA] -= prevdata[2];
				m_PropertyData[1][PROPERTY_EXTRA] -= prevdata[3];
				if (m_global.m_ResManager.GetItem(m_EquipItem[data[10]], 2) != null)
				{
					prevdata = m_global.m_ResManager.GetItem(m_EquipItem[data[10]], 2);
					m_SpecialProperty[2] -= prevdata[2];
					m_SpecialProperty[3] -= prevdata[3];
					m_SpecialProperty[0] -= prevdata[0];
					m_SpecialProperty[1] -= prevdata[1];
				}
			}
			// The removed item returns to the bag: its count rises by one when the id is already
			// listed, otherwise SetGoods records it.
			if (isNoUpItem)
			{
				boolean hasitem = false;
				for (int i = 0; i < GoodsBag.size(); i++)
				{
					if (((Integer) GoodsBag.elementAt(i)).intValue() == -index)
					{
						m_global.m_ResManager.SetItemCount(-index, 1, true);
						hasitem = true;
						break;
					}
				}
				if (!hasitem)
					SetGoods(-index, 1, false);
			}
			m_EquipItem[data[10]] = -1;
			iscanzhuangbei = true;
			isNoUpItem = true;
		} else
		{
			short data[] = m_global.m_ResManager.GetItem(index, 1);
			if (m_EquipItem[data[10]] != -1)
			{
				short prevdata[] = m_global.m_ResManager.GetItem(m_EquipItem[data[10]], 1);
				m_PropertyData[2][PROPERTY_EXTRA] -= prevdata[4];
				m_PropertyData[6][PROPERTY_EXTRA] -= prevdata[8];
				m_PropertyData[3][PROPERTY_EXTRA] -= prevdata[5];
				m_PropertyData[5][PROPERTY_EXTRA] -= prevdata[6];
				m_PropertyData[4][PROPERTY_EXTRA] -= prevdata[7];
				m_PropertyData[0][PROPERTY_EXTRA] -= prevdata[2];
				m_PropertyData[1][PROPERTY_EXTRA] -= prevdata[3];
				if (m_global.m_ResManager.GetItem(m_EquipItem[data[10]], 2) != null)
				{
					prevdata = m_global.m_ResManager.GetItem(m_EquipItem[data[10]], 2);
					m_SpecialProperty[2] -= prevdata[2];
					m_SpecialProperty[3] -= prevdata[3];
					m_SpecialProperty[0] -= prevdata[0];
					m_SpecialProperty[1] -= prevdata[1];
				}
				iscanzhuangbei = true;
				if (isNoUpItem)
				{
					boolean hasitem = false;
					for (int i = 0; i < GoodsBag.size(); i++)
					{
						if (((Integer) GoodsBag.elementAt(i)).intValue() == m_EquipItem[data[10]])
						{
							m_global.m_ResManager.SetItemCount(m_EquipItem[data[10]], 1, true);
							hasitem = true;
							break;
						}
					}
					if (!hasitem)
						SetGoods(m_EquipItem[data[10]], 1, false);
				}
			}
			m_PropertyData[2][PROPERTY_EXTRA] += data[4];
			m_PropertyData[6][PROPERTY_EXTRA] += data[8];
			m_PropertyData[3][PROPERTY_EXTRA] += data[5];
			m_PropertyData[5][PROPERTY_EXTRA] += data[6];
			m_PropertyData[4][PROPERTY_EXTRA] += data[7];
			m_PropertyData[0][PROPERTY_EXTRA] += data[2];
			m_PropertyData[1][PROPERTY_EXTRA] += data[3];
			if (m_global.m_ResManager.GetItem(index, 2) != null)
			{
				short data2[] = m_global.m_ResManager.GetItem(index, 2);
				m_SpecialProperty[2] += data2[2];
				m_SpecialProperty[3] += data2[3];
				m_SpecialProperty[0] += data2[0];
				m_SpecialProperty[1] += data2[1];
			}
			if (m_PropertyData[0][PROPERTY_CUR] > GetPropertyValue(0, false))
				m_PropertyData[0][PROPERTY_CUR] = GetPropertyValue(0, false);
			if (m_PropertyData[1][PROPERTY_CUR] > GetPropertyValue(1, false))
				m_PropertyData[1][PROPERTY_CUR] = GetPropertyValue(1, false);
			if (data[10] == 0)
			{
				int prevsp3 = -1;
				if (m_EquipItem[data[10]] != -1)
				{
					prevsp3 = GetItem(m_EquipItem[data[10]], 1)[1];
				}
				int sp3 = m_global.m_ResManager.GetItem(index, 1)[1];
				m_ChangeWeaponIndex = sp3;
				SetSubAni(prevsp3 + "", sp3 + "");
			}
			m_EquipItem[data[10]] = index;
			isNoUpItem = true;
		}
		return iscanzhuangbei;
	}

	/**
	 * index is a slot number, not an item id. The slot's stats come off, current values are
	 * re-clamped, and the item always goes back to the bag. Clearing slot 0 switches the
	 * sub-animation back to file "1". Returns false only when the slot was already empty.
	 */
	public boolean ReleaseItem(int index)
	{
		if (m_EquipItem[index] != -1)
		{
			short data[] = m_global.m_ResManager.GetItem(m_EquipItem[index], 1);
			if (m_global.m_ResManager.GetItem(m_EquipItem[index], 2) != null)
			{
				short prevdata[] = m_global.m_ResManager.GetItem(m_EquipItem[index], 2);
				m_SpecialProperty[2] -= prevdata[2];
				m_SpecialProperty[3] -= prevdata[3];
				m_SpecialProperty[0] -= prevdata[0];
				m_SpecialProperty[1] -= prevdata[1];
			}
			m_PropertyData[2][PROPERTY_EXTRA] -= data[4];
			m_PropertyData[6][PROPERTY_EXTRA] -= data[8];
			m_PropertyData[3][PROPERTY_EXTRA] -= data[5];
			m_PropertyData[5][PROPERTY_EXTRA] -= data[6];
			m_PropertyData[4][PROPERTY_EXTRA] -= data[7];
			m_PropertyData[0][PROPERTY_EXTRA] -= data[2];
			m_PropertyData[1][PROPERTY_EXTRA] -= data[3];
			if (m_PropertyData[0][PROPERTY_CUR] > GetPropertyValue(0, false))
				m_PropertyData[0][PROPERTY_CUR] = GetPropertyValue(0, false);
			if (m_PropertyData[1][PROPERTY_CUR] > GetPropertyValue(1, false))
				m_PropertyData[1][PROPERTY_CUR] = GetPropertyValue(1, false);
			boolean hasitem = false;
			for (int i = 0; i < GoodsBag.size(); i++)
			{
				if (((Integer) GoodsBag.elementAt(i)).intValue() == m_EquipItem[index])
				{
					m_global.m_ResManager.SetItemCount(m_EquipItem[index], 1, true);
					hasitem = true;
					break;
				}
			}
			if (!hasitem)
			{
				SetGoods(m_EquipItem[index], 1, false);
			}
			m_EquipItem[index] = -1;
			if (index == 0)
			{
				m_ChangeWeaponIndex = -1;
				SetSubAni(data[1] + "", "1");
			}
			return true;
		}
		return false;
	}

	public short[] GetItem(int index, int dindex)
	{
		return m_global.m_ResManager.GetItem(index, dindex);
	}

	/**
	 * Drops references and releases the active animation manager. Other methods dereference the
	 * nulled fields, so the sprite must not be used afterwards.
	 */
	public void Release()
	{
		m_PropertyData = null;
		m_AttackCombo = null;
		m_SprRectData = null;
		m_global = null;
		GoodsBag.removeAllElements();
		GoodsBag = null;
		m_EquipItem = null;
		m_SprPointData = null;
		m_SkillLable = null;
		m_FormulaValue = null;
		m_Skill = null;
		m_MagicCoolDown = null;
		m_IngoreItemLv.removeAllElements();
		if (m_IsUniAni == true)
			m_UniAniManager.Release();
		else
			m_AniManager.Release();
	}

	/**
	 * Returns true when the blocking rectangle (x, y, w, h) misses the sprite. The first test uses
	 * the current frame rectangle. The second uses box 1 of the last frame, which is also the box
	 * TriggerRect tests. isIngoreBlock skips both tests.
	 */
	public boolean CanMove(int x, int y, int w, int h)
	{
		if (isIngoreBlock)
			return true;
		int ani, sx, sy, sw, sh;
		if (m_IsUniAni == true)
		{
			// Set on every uni-sprite call, before any overlap test.
			UI_Scene.isTriggerRect = true;
			ani = m_UniAniManager.GetBaseAnimate().getSequenceFrame();
			sx = m_UniAniManager.GetBaseAnimate().getFrameX(ani) + m_UniAniManager.GetBaseAnimate().GetX();
			sy = m_UniAniManager.GetBaseAnimate().getFrameY(ani) + m_UniAniManager.GetBaseAnimate().GetY();
			sw = m_UniAniManager.GetBaseAnimate().getFrameWidth(ani);
			sh = m_UniAniManager.GetBaseAnimate().getFrameHeight(ani);
			if (!ToolsManager.InsertRect(x, y, w, h, sx, sy, sw, sh))
				return true;
			ani = m_UniAniManager.GetBaseAnimate().GetFrameCount() - 1;
			sx = m_UniAniManager.GetBaseAnimate().getCollidesX(ani, 1) + m_UniAniManager.GetBaseAnimate().GetX();
			sy = m_UniAniManager.GetBaseAnimate().getCollidesY(ani, 1) + m_UniAniManager.GetBaseAnimate().GetY();
			sw = m_UniAniManager.GetBaseAnimate().getCollidesWidth(ani, 1);
			sh = m_UniAniManager.GetBaseAnimate().getCollidesHeight(ani, 1);
			if (!ToolsManager.InsertRect(x, y, w, h, sx, sy, sw, sh))
			{
				return true;
			}
			// On overlap, a uni sprite with turn 4 or 6 is pushed one speed step sideways, and
			// with turn 5 or 7 vertically, away from the side where its box sticks out. A block
			// starting at x 100 with the box at 90 moves it by -m_CurrentSpeed. Any other turn
			// value falls through to return true.
			switch (m_CurrentTurn)
			{
				case 4:
				case 6:
					if (sx < x)
						m_UniAniManager.Move(-m_CurrentSpeed, 0);
					else if (sx + sw > x + w)
						m_UniAniManager.Move(m_CurrentSpeed, 0);
					return false;

				case 5:
				case 7:
					if (sy < y)
						m_UniAniManager.Move(0, -m_CurrentSpeed);
					else if (sy + sh > y + h)
						m_UniAniManager.Move(0, m_CurrentSpeed);
					return false;

				default:

					break;
			}
		} else
		{
			ani = m_AniManager.getSequenceFrame();
			sx = m_AniManager.getFrameX(ani) + m_AniManager.GetX();
			sy = m_AniManager.getFrameY(ani) + m_AniManager.GetY();
			sw = m_AniManager.getFrameWidth(ani);
			sh = m_AniManager.getFrameHeight(ani);
			if (!ToolsManager.InsertRect(x, y, w, h, sx, sy, sw, sh))
				return true;
			ani = m_AniManager.GetFrameCount() - 1;
			sx = m_AniManager.getCollidesX(ani, 1) + m_AniManager.GetX();
			sy = m_AniManager.getCollidesY(ani, 1) + m_AniManager.GetY();
			sw = m_AniManager.getCollidesWidth(ani, 1);
			sh = m_AniManager.getCollidesHeight(ani, 1);
			if (ToolsManager.InsertRect(x, y, w, h, sx, sy, sw, sh))
				return false;
		}
		return true;
	}

	/**
	 * Fires the pending magic in m_AccessMagicKey and clears it. The facing is 1 when the current
	 * animation is a right attack and 3 for a left attack. Failing both, it comes from the
	 * animation index modulo 4, so animation 5 gives 1. Otherwise it stays 0.
	 */
	public void ShellMagic(Vector MagicVec)
	{
		if (m_AccessMagicKey != -1)
		{
			int turn = 0;
			for (int m = 0; m < m_AttackCombo.length; m++)
			{
				if (GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[m])
				{
					turn = 1;
					break;
				} else if (GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[m])
				{
					turn = 3;
					break;
				}
			}
			if (turn == 0)
			{
				if (GetSpriteCurAni() % 4 == 1)
					turn = 1;
				if (GetSpriteCurAni() % 4 == 3)
					turn = 3;
			}
			if (m_ControlType == 0)
			{
				// Control type 0 looks the magic up through m_Skill. Type 1 spawns a Magic at the
				// sprite's position after playing animation 9 or 11. Type 2 is a melee skill that
				// changes animation and formula. Type 3 spawns a Magic at the centre of the
				// current view.
				ResManager.MagicData magicdata = m_global.m_ResManager.GetMagic(m_Skill[m_AccessMagicKey]);
				if (magicdata.m_magictype == 1)
				{
					if (turn == 1)
					{
						SetSpriteAniPlayTimes(9, 1, 1);
					} else
					{
						SetSpriteAniPlayTimes(11, 1, 3);
					}
					MagicVec.addElement(new Magic(m_Index != 0 ? 0 : 1, turn, GetSpriteX(), GetSpriteY(), this,
							magicdata, m_global.m_MapManager));
				} else if (magicdata.m_magictype == 2)
				{
					if (turn == 1)
					{
						SetSpriteAniPlayTimes(magicdata.m_UseActorAniRight, 1, 1);
					} else
					{
						SetSpriteAniPlayTimes(magicdata.m_UseActorAniLeft, 1, 3);
					}
					// A type-2 skill spawns no Magic. It switches the attack formula index and
					// loads the skill's damage and rate into formula slots 6 and 5. isKongFu then
					// changes AttackEstimate's row check and hurt handling.
					m_ActPhaseIndex = magicdata.m_magicformula;
					m_FormulaValue[6] = magicdata.m_magicdamage;
					m_FormulaValue[5] = magicdata.m_magicbet;
					isShell = false;
					isKongFu = true;
				} else if (magicdata.m_magictype == 3)
				{
					if (turn == 1)
					{
						SetSpriteAniPlayTimes(9, 1, 1);
					} else
					{
						SetSpriteAniPlayTimes(11, 1, 3);
					}
					MagicVec
							.addElement(new Magic(
									m_Index != 0 ? 0 : 1,
									turn,
									m_global.m_MapManager.GetViewX() + Define.SCREEN_WIDTH / 2,
									m_global.m_MapManager.GetViewY() + Define.SCREEN_HEIGHT / 2,
									this, magicdata, m_global.m_MapManager));
				}
			} else if (m_ControlType == 3)
			{
				ResManager.MagicData magicdata = m_global.m_ResManager.GetMagic(m_AccessMagicKey);
				MagicVec.addElement(new Magic(m_Index != 0 ? 0 : 1, turn, GetSpriteX(), GetSpriteY(), this, magicdata,
						m_global.m_MapManager));
			} else if (m_ControlType == 8)
			{
				ResManager.MagicData magicdata = m_global.m_ResManager.GetMagic(m_AccessMagicKey);
				MagicVec.addElement(new Magic(m_Index != 0 ? 0 : 1, turn, GetSpriteX(), GetSpriteY(), this, magicdata,
						m_global.m_MapManager));
			} else if (m_ControlType == 9)
			{
				// Control type 9 aims its magic at the position of the first sprite in
				// UI_Scene.m_SprVec.
				Sprite actor = (Sprite) UI_Scene.m_SprVec.elementAt(0);
				ResManager.MagicData magicdata = m_global.m_ResManager.GetMagic(m_AccessMagicKey);
				MagicVec.addElement(new Magic(m_Index != 0 ? 0 : 1, turn, actor.GetSpriteX(), actor.GetSpriteY(), this,
						magicdata, m_global.m_MapManager));
			}
			m_AccessMagicKey = -1;
		}
	}

	/**
	 * Returns -1 when no damage is decided here, 0 when the target dodges, and otherwise damage of
	 * at least 1. A critical hit sets bit 0x10000000 on doubled damage. Targets with control type
	 * 8 or 9 are ignored. Control type 2 evaluates a ranged attack and returns -1, with the damage
	 * carried by the Bullet instead.
	 */
	public int AttackEstimate(Sprite target, String formula, Vector bulletVec)
	{
		if (target.m_ControlType == 8 || target.m_ControlType == 9)
		{
			return -1;
		}
		boolean iscrit = false;
		boolean ishedge = false;

		if (m_ControlType == 0 || m_ControlType == 1 || m_ControlType == 3
				|| m_ControlType == 4 || m_ControlType == 8
				|| m_ControlType == 9)
		{
			// Rounds y up to a tile row. If the tile size were 16, y 33 would give row 2 + 1 = 3.
			// Without isKongFu the two rows may differ by at most one.
			int ssy = GetSpriteY() / Define.TILE_SIZE + (GetSpriteY() % Define.TILE_SIZE > 0 ? 1 : 0);
			int tty = target.GetSpriteY() / Define.TILE_SIZE
					+ (target.GetSpriteY() % Define.TILE_SIZE > 0 ? 1 : 0);
			if (!isKongFu && (ssy < tty - 1 || ssy > tty + 1))
				return -1;
			// Only the first attack box found is tested. If it misses the target's frame
			// rectangle, the method returns -1 without trying later boxes.
			for (int j = 0; j < GetCurFrameCollideCount(false); j++)
			{
				if (GetCurFrameCollideType(j, false) == Define.COLLIDE_ATTACK)
				{
					int[] data = GetCurFrameCollideData(j, false);
					int sx = data[0];
					int sy = data[1];
					int sw = data[2];
					int sh = data[3];
					int tx = target.GetSpriteLeftPos();
					int ty = target.GetSpriteTopPos(false);
					int tw = target.GetSpriteWidth();
					int th = target.GetSpriteHeight(false);
					if (!ToolsManager.InsertRect(tx, ty, tw, th, sx, sy, sw, sh))
						return -1;
					// Hits only when the attack box also overlaps the target's type-3 box; the
					// attack box is already copied into locals.
					data = target.GetSpriteCollideData(3);
					tx = data[0];
					ty = data[1];
					tw = data[2];
					th = data[3];
					if (ToolsManager.InsertRect(tx, ty, tw, th, sx, sy, sw, sh))
					{
						m_PrevActAnimate = GetSpriteCurAni();
						m_PrevActFrames = GetSpriteCurFrameIndex();
						int hittingplus = 0;
						int hedgeplus = 0;
						int critplus = 0;
						int actplus = 0;
						int defplus = 0;
						String data1[][];
						// An achievement in equipment slot 6 adds attack percent, crit and hit
						// bonuses for the attacker; the target's slot 6 adds defence percent and
						// dodge.
						if (m_EquipItem[6] != -1)
						{
							data1 = (String[][]) m_global.m_ResManager.GetAchievementData(m_EquipItem[6], 6);
							for (int m = 0; m < data1.length; m++)
							{
								switch (Integer.parseInt(data1[m][0]))
								{
									case Define.ACHIEVEAWARD_ATTACK:
										actplus = Integer.parseInt(data1[m][1]);
										break;
									case Define.ACHIEVEAWARD_CRIT:
										critplus = Integer.parseInt(data1[m][1]);
										break;
									case Define.ACHIEVEAWARD_HITTING:
										hittingplus = Integer.parseInt(data1[m][1]);
										break;
									default:
										break;
								}
							}
						}
						if (target.m_EquipItem[6] != -1)
						{
							data1 = (String[][]) m_global.m_ResManager.GetAchievementData(target.m_EquipItem[6], 6);
							for (int m = 0; m < data1.length; m++)
							{
								switch (Integer.parseInt(data1[m][0]))
								{
									case Define.ACHIEVEAWARD_DEF:
										defplus = Integer.parseInt(data1[m][1]);
										break;
									case Define.ACHIEVEAWARD_DODGE:
										hedgeplus = Integer.parseInt(data1[m][1]);
										break;
									default:
										break;
								}
							}
						}
						int hitting = GetPropertyValue(4, false) + hittingplus;
						int hedge = target.GetPropertyValue(5, false) + hedgeplus;
						int crit = GetPropertyValue(6, false) + critplus;
						int randValue = ToolsManager.Rand(0, 99);
						// Hit 90 against dodge 10 leaves 80, so draws of 80 to 99, 20 out of 100,
						// count as a dodge. Crit chance is crit out of 100.
						if (hitting - hedge < randValue)
							ishedge = true;
						randValue = ToolsManager.Rand(0, 99);
						if (crit > randValue)
							iscrit = true;
						if (ishedge)
						{
							return 0;
						}
						// Attack 40 with a 25 percent bonus gives 40*125/100 = 50 in slot 1; slot
						// 4 scales the target's defence the same way.
						m_FormulaValue[1] = (GetPropertyValue(2, false) * (actplus + 100)) / 100;
						m_FormulaValue[2] = GetPropertyValue(3, false);
						m_FormulaValue[3] = target.GetPropertyValue(2, false);
						m_FormulaValue[4] = (target.GetPropertyValue(3, false) * (defplus + 100)) / 100;
						int damage1 = ToolsManager.GetFormulaResult(formula, m_FormulaValue);
						if (m_FormulaValue[4] < 0) damage1 = 1;
						boolean sethurt = false;
						boolean Setted = false;
						// The hurt reaction applies to targets of control type 0, 1 or 2, whose
						// row 10 is non-zero, and not when the hit comes from a melee skill. It
						// plays animation 13 facing right or 15 facing left once, stops the
						// target's combo and marks the target hurt.
						if (target.m_ControlType == 0 || target.m_ControlType == 1
								|| target.m_ControlType == 2)
							sethurt = true;
						if (isKongFu == true)
						{
							sethurt = false;
						}
						for (int k = 0; k < m_AttackCombo.length; k++)
						{
							if (target.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[k])
							{
								if (sethurt && target.m_PropertyData[10][0] != 0)
								{
									target.SetSpriteAniPlayTimes(13, 1, 1);
									Setted = true;
								}
								break;
							} else if (target.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[k])
							{
								if (sethurt && target.m_PropertyData[10][0] != 0)
								{
									target.SetSpriteAniPlayTimes(15, 1, 3);
									Setted = true;
								}
								break;
							}
						}
						if (Setted == false)
						{
							if (target.GetSpriteCurAni() % 4 == 1)
							{
								if (sethurt && target.m_PropertyData[10][0] != 0)
									target.SetSpriteAniPlayTimes(13, 1, 1);
							} else if (target.GetSpriteCurAni() % 4 == 3)
							{
								if (sethurt && target.m_PropertyData[10][0] != 0)
									target.SetSpriteAniPlayTimes(15, 1, 3);
							}
						}
						if (sethurt && target.m_PropertyData[10][0] != 0)
						{
							for (int k = 0; k < m_AttackCombo.length; k++)
							{
								target.m_AttackCombo[k] = 0; // 受伤就被停乏
							}
							target.isHurt = true;
						}
						if (damage1 <= 0) damage1 = 1;
						// Damage 12 on a crit becomes 0x10000000 | 24; the high bit marks the crit
						// for the caller.
						if (iscrit) damage1 = 0x10000000 | (2 * damage1);
						return damage1;
					}
				}
			}
		} else if (m_ControlType == 2)
		{
			// Each fire point in the body frame makes one bullet, placed at the first fire point
			// of the current frame. The dodge is applied last, so a dodged crit still carries 0
			// damage.
			for (int i = 0; i < GetCurFramePointCount(true); i++)
			{
				if (GetCurFramePointType(i, true) == Define.POINT_FIRE)
				{
					m_PrevActAnimate = GetSpriteCurAni();
					m_PrevActFrames = GetSpriteCurFrameIndex();
					int hittingplus = 0;
					int hedgeplus = 0;
					int critplus = 0;
					int actplus = 0;
					int defplus = 0;
					String data1[][];
					if (m_EquipItem[6] != -1)
					{
						data1 = (String[][]) m_global.m_ResManager.GetAchievementData(m_EquipItem[6], 6);
						for (int m = 0; m < data1.length; m++)
						{
							switch (Integer.parseInt(data1[m][0]))
							{
								case Define.ACHIEVEAWARD_ATTACK:
									actplus = Integer.parseInt(data1[m][1]);
									break;
								case Define.ACHIEVEAWARD_CRIT:
									critplus = Integer.parseInt(data1[m][1]);
									break;
								case Define.ACHIEVEAWARD_HITTING:
									hittingplus = Integer.parseInt(data1[m][1]);
									break;
								default:
									break;
							}
						}
					}
					if (target.m_EquipItem[6] != -1)
					{
						data1 = (String[][]) m_global.m_ResManager.GetAchievementData(target.m_EquipItem[6], 6);
						for (int m = 0; m < data1.length; m++)
						{
							switch (Integer.parseInt(data1[m][0]))
							{
								case Define.ACHIEVEAWARD_DEF:
									defplus = Integer.parseInt(data1[m][1]);
									break;
								case Define.ACHIEVEAWARD_DODGE:
									hedgeplus = Integer.parseInt(data1[m][1]);
									break;
								default:
									break;
							}
						}
					}
					int hitting = GetPropertyValue(4, false) + hittingplus;
					int hedge = target.GetPropertyValue(5, false) + hedgeplus;
					int crit = GetPropertyValue(6, false) + critplus;
					if (hitting - hedge < ToolsManager.Rand(0, 99))
						ishedge = true;
					if (crit > ToolsManager.Rand(0, 99))
						iscrit = true;
					m_FormulaValue[1] = (GetPropertyValue(2, false) * (actplus + 100)) / 100;
					m_FormulaValue[2] = GetPropertyValue(3, false);
					m_FormulaValue[3] = target.GetPropertyValue(2, false);
					m_FormulaValue[4] = (target.GetPropertyValue(3, false) * (defplus + 100)) / 100;
					int damage1 = ToolsManager.GetFormulaResult(formula, m_FormulaValue);
					if (damage1 <= 0) damage1 = 1; // 防御过高保护
					if (iscrit)
						damage1 = 0x10000000 | (2 * damage1);
					if (ishedge)
						damage1 = 0;
					for (int j = 0; j < GetFramePointCount(GetSpriteCurFrameIndex()); j++)
					{
						if (GetFramePointType(GetSpriteCurFrameIndex(), j) == Define.POINT_FIRE)
						{
							int x = GetFramePointData(GetSpriteCurFrameIndex(), j)[0];
							int y = GetFramePointData(GetSpriteCurFrameIndex(), j)[1];
							bulletVec.addElement(new Bullet(target, m_global.m_MapManager, x, y,
									4, damage1));
							break;
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * false gives the maximum, base plus bonus, so base 150 with bonus 20 gives 170; true gives
	 * the current value.
	 */
	public int GetPropertyValue(int index, boolean isCurrent)
	{
		return !isCurrent ? m_PropertyData[index][0] + m_PropertyData[index][1] : m_PropertyData[index][PROPERTY_CUR];
	}

	public int GetSPropertyValue(int index)
	{
		return m_SpecialProperty[index];
	}

	public int GetActPhaseIndex()
	{
		return m_ActPhaseIndex;
	}

	/**
	 * Adds to or sets the base or current value of one row. Experience (row 7) is ignored at the
	 * level cap. Rows 0 and 1 have their current value kept between 0 and the maximum.
	 */
	public void SetProperty(boolean isCurrent, boolean isAdd, int pIndex, int pValue)
	{
		if (pIndex == 7 && m_PropertyData[9][0] >= Define.MAXLEVEL)
		{
			return;
		}
		if (isAdd)
		{
			if (isCurrent)
			{
				m_PropertyData[pIndex][PROPERTY_CUR] += pValue;
			} else
			{
				m_PropertyData[pIndex][0] += pValue;
			}
		} else
		{
			if (isCurrent)
			{
				m_PropertyData[pIndex][PROPERTY_CUR] = pValue;
			} else
			{
				m_PropertyData[pIndex][0] = pValue;
			}
		}
		if (pIndex == 0 || pIndex == 1)
		{
			if (m_PropertyData[pIndex][PROPERTY_CUR] > GetPropertyValue(pIndex, false))
				m_PropertyData[pIndex][PROPERTY_CUR] = GetPropertyValue(pIndex, false);
			else if (m_PropertyData[pIndex][PROPERTY_CUR] < 0)
				m_PropertyData[pIndex][PROPERTY_CUR] = 0;
		}
		// Spends experience level by level: with thresholds 100 then 120 and 250 experience, two
		// levels are gained and 30 remains. Each level posts a message with the stored level plus
		// one.
		if (pIndex == 7 && m_PropertyData[9][0] < Define.MAXLEVEL)
		{
			while (m_PropertyData[9][0] < Define.MAXLEVEL
					&& GetPropertyValue(7, false) >= Define.Exp[GetPropertyValue(9, false)])
			{
				m_PropertyData[pIndex][0] -= Define.Exp[GetPropertyValue(9, false)];
				LevelUp();
				((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).m_MsgQueue.AddMsg("等级提升到："
						+ (GetPropertyValue(9, false) + 1) + "级！");
			}
		}
		// Changes to row 8 are reported to achievements with the raw argument, whether it was
		// added or set.
		if (pIndex == 8)
		{
			((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).CheckAchievement(2, pValue);
		}
	}

	/**
	 * Only uni sprites have sub-animation files. The current animation is set again so the new
	 * file takes effect at once.
	 */
	public void SetSubAni(String oldfile, String newfile)
	{
		if (m_IsUniAni == true)
		{
			m_UniAniManager.ChangeSubAni(oldfile, newfile);
			m_UniAniManager.SetAnimation(m_CurrentAni);
		}
	}

	/**
	 * The last-attack record is cleared only while animation 0, 1, 2 or 3 is playing.
	 */
	public void Reset()
	{
		if (GetSpriteCurAni() == 0 || GetSpriteCurAni() == 2 || GetSpriteCurAni() == 3 || GetSpriteCurAni() == 1)
		{
			m_PrevActAnimate = -1;
			m_PrevActFrames = -1;
		}
	}

	/**
	 * isBody picks the base or attack animation of a uni sprite; non-uni sprites ignore it.
	 */
	public int GetCurFramePointCount(boolean isBody)
	{
		return m_IsUniAni == true ? (isBody == true ? m_UniAniManager.GetBaseAnimate().getRefrenceCount(
				m_UniAniManager.GetBaseAnimate().getSequenceFrame()) : m_UniAniManager.GetAttackAni()
				.getRefrenceCount(m_UniAniManager.GetAttackAni().getSequenceFrame())) : m_AniManager
				.getRefrenceCount(m_AniManager.getSequenceFrame());
	}

	public int GetFramePointCount(int frameindex)
	{
		return m_IsUniAni == true ? m_UniAniManager.GetBaseAnimate().getRefrenceCount(frameindex) : m_AniManager
				.getRefrenceCount(frameindex);
	}

	public int GetCurFrameCollideCount(boolean isBody)
	{
		if (m_IsUniAni == true)
		{
			if (isBody == true)
			{
				return m_UniAniManager.GetBaseAnimate().getCollidesCount(
						m_UniAniManager.GetBaseAnimate().getSequenceFrame());
			}
			// When the attack animation cannot be read, the count is 0, so AttackEstimate finds no
			// attack boxes.
			int collidesCount = 0;
			try
			{
				collidesCount = m_UniAniManager.GetAttackAni().getCollidesCount(
						m_UniAniManager.GetAttackAni().getSequenceFrame());
			} catch (Exception e)
			{
				// 攻击动画不可用时按无碰撞处理
			}
			return collidesCount;
		}
		return m_AniManager.getCollidesCount(m_AniManager.getSequenceFrame());
	}

	public int GetCurFramePointType(int index, boolean isBody)
	{
		return m_IsUniAni == true ? (isBody == true ? m_UniAniManager.GetBaseAnimate()
				.getFrameRefrencePointType(m_UniAniManager.GetBaseAnimate().getSequenceFrame(), index)
				: m_UniAniManager.GetAttackAni().getFrameRefrencePointType(
						m_UniAniManager.GetAttackAni().getSequenceFrame(), index)) : m_AniManager
				.getFrameRefrencePointType(m_AniManager.getSequenceFrame(), index);
	}

	public int GetFramePointType(int frameindex, int pointindex)
	{
		return m_IsUniAni == true ? m_UniAniManager.GetBaseAnimate()
				.getFrameRefrencePointType(frameindex, pointindex) : m_AniManager.getFrameRefrencePointType(
				frameindex, pointindex);
	}

	public int GetCurFrameCollideType(int index, boolean isBody)
	{
		return m_IsUniAni == true ? (isBody == true ? m_UniAniManager.GetBaseAnimate().getCollidesType(
				m_UniAniManager.GetBaseAnimate().getSequenceFrame(), index) : m_UniAniManager.GetAttackAni()
				.getCollidesType(m_UniAniManager.GetAttackAni().getSequenceFrame(), index)) : m_AniManager
				.getCollidesType(m_AniManager.getSequenceFrame(), index);
	}

	public int[] GetCurFramePointData(int index, boolean isBody)
	{
		if (m_IsUniAni == true)
		{
			if (isBody == true)
			{
				m_SprPointData[0] = m_UniAniManager.GetBaseAnimate().getRefrencePointX(
						m_UniAniManager.GetBaseAnimate().getSequenceFrame(), index)
						+ m_UniAniManager.GetBaseAnimate().GetX();
				m_SprPointData[1] = m_UniAniManager.GetBaseAnimate().getRefrencePointY(
						m_UniAniManager.GetBaseAnimate().getSequenceFrame(), index)
						+ m_UniAniManager.GetBaseAnimate().GetY();
			} else
			{
				m_SprPointData[0] = m_UniAniManager.GetAttackAni().getRefrencePointX(
						m_UniAniManager.GetAttackAni().getSequenceFrame(), index)
						+ m_UniAniManager.GetAttackAni().GetX();
				m_SprPointData[1] = m_UniAniManager.GetAttackAni().getRefrencePointY(
						m_UniAniManager.GetAttackAni().getSequenceFrame(), index)
						+ m_UniAniManager.GetAttackAni().GetY();
			}
		} else
		{
			m_SprPointData[0] = m_AniManager.getRefrencePointX(m_AniManager.getSequenceFrame(), index)
					+ m_AniManager.GetX();
			m_SprPointData[1] = m_AniManager.getRefrencePointY(m_AniManager.getSequenceFrame(), index)
					+ m_AniManager.GetY();
		}
		return m_SprPointData;
	}

	/**
	 * Unlike GetCurFramePointData, the uni branch here adds the UniAniManager's own position
	 * rather than the base animation's.
	 */
	public int[] GetFramePointData(int frameindex, int pointindex)
	{
		if (m_IsUniAni == true)
		{
			m_SprPointData[0] = m_UniAniManager.GetBaseAnimate().getRefrencePointX(frameindex, pointindex)
					+ m_UniAniManager.GetX();
			m_SprPointData[1] = m_UniAniManager.GetBaseAnimate().getRefrencePointY(frameindex, pointindex)
					+ m_UniAniManager.GetY();
		} else
		{
			m_SprPointData[0] = m_AniManager.getRefrencePointX(frameindex, pointindex) + m_AniManager.GetX();
			m_SprPointData[1] = m_AniManager.getRefrencePointY(frameindex, pointindex) + m_AniManager.GetY();
		}
		return m_SprPointData;
	}

	/**
	 * Returns box index of the current frame in world coordinates, in the shared m_SprRectData.
	 */
	public int[] GetCurFrameCollideData(int index, boolean isBody)
	{
		if (m_IsUniAni == true)
		{
			if (isBody == true)
			{
				m_SprRectData[0] = m_UniAniManager.GetBaseAnimate().getCollidesX(
						m_UniAniManager.GetBaseAnimate().getSequenceFrame(), index)
						+ m_UniAniManager.GetBaseAnimate().GetX();
				m_SprRectData[1] = m_UniAniManager.GetBaseAnimate().getCollidesY(
						m_UniAniManager.GetBaseAnimate().getSequenceFrame(), index)
						+ m_UniAniManager.GetBaseAnimate().GetY();
				m_SprRectData[2] = m_UniAniManager.GetBaseAnimate().getCollidesWidth(
						m_UniAniManager.GetBaseAnimate().getSequenceFrame(), index);
				m_SprRectData[3] = m_UniAniManager.GetBaseAnimate().getCollidesHeight(
						m_UniAniManager.GetBaseAnimate().getSequenceFrame(), index);
			} else
			{
				m_SprRectData[0] = m_UniAniManager.GetAttackAni().getCollidesX(
						m_UniAniManager.GetAttackAni().getSequenceFrame(), index)
						+ m_UniAniManager.GetAttackAni().GetX();
				m_SprRectData[1] = m_UniAniManager.GetAttackAni().getCollidesY(
						m_UniAniManager.GetAttackAni().getSequenceFrame(), index)
						+ m_UniAniManager.GetAttackAni().GetY();
				m_SprRectData[2] = m_UniAniManager.GetAttackAni().getCollidesWidth(
						m_UniAniManager.GetAttackAni().getSequenceFrame(), index);
				m_SprRectData[3] = m_UniAniManager.GetAttackAni().getCollidesHeight(
						m_UniAniManager.GetAttackAni().getSequenceFrame(), index);
			}
		} else
		{
			m_SprRectData[0] = m_AniManager.getCollidesX(m_AniManager.getSequenceFrame(), index)
					+ m_AniManager.GetX();
			m_SprRectData[1] = m_AniManager.getCollidesY(m_AniManager.getSequenceFrame(), index)
					+ m_AniManager.GetY();
			m_SprRectData[2] = m_AniManager.getCollidesWidth(m_AniManager.getSequenceFrame(), index);
			m_SprRectData[3] = m_AniManager.getCollidesHeight(m_AniManager.getSequenceFrame(), index);
		}
		return m_SprRectData;
	}

	public int GetFrameCountInAniFile()
	{
		return m_IsUniAni == true ? m_UniAniManager.GetBaseAnimate().GetFrameCount() : m_AniManager.GetFrameCount();
	}

	/**
	 * Returns the commands of the first permitted event rect that the foot box (box 1 of the last
	 * frame) enters, and returns them only once per entry. Staying inside a rect gives null and
	 * stops the scan there. Touching no permitted rect resets the record so the next entry fires
	 * again.
	 */
	public String[][] TriggerRect(Vector EventRect)
	{
		for (int i = 0; i < EventRect.size(); i++)
		{
			boolean canaccess = false;
			// With an access list in the scene, only listed rect indexes count; without one,
			// Script.isCanTrigerRect decides for every rect.
			if (((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).m_CanAccessTirgetRect != null)
			{
				for (int m = 0; m < ((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).m_CanAccessTirgetRect.length; m++)
				{
					if (((UI_Scene.Collide) EventRect.elementAt(i)).m_Index == ((UI_Scene) m_global.m_UIManager
							.GetUI("UI_1")).m_CanAccessTirgetRect[m])
					{
						canaccess = true;
						break;
					}
				}
			} else
			{
				canaccess = Script.isCanTrigerRect;
			}
			if (canaccess)
			{
				UI_Scene.Collide rect = (UI_Scene.Collide) EventRect.elementAt(i);
				int ani, sx, sy, sw, sh;
				if (m_IsUniAni == true)
				{
					ani = m_UniAniManager.GetBaseAnimate().GetFrameCount() - 1;
					sx = m_UniAniManager.GetBaseAnimate().getCollidesX(ani, 1) + m_UniAniManager.GetBaseAnimate().GetX();
					sy = m_UniAniManager.GetBaseAnimate().getCollidesY(ani, 1) + m_UniAniManager.GetBaseAnimate().GetY();
					sw = m_UniAniManager.GetBaseAnimate().getCollidesWidth(ani, 1);
					sh = m_UniAniManager.GetBaseAnimate().getCollidesHeight(ani, 1);
					switch (rect.m_Type)
					{
						case 1:
							if (ToolsManager.InsertRect(rect.m_Left, rect.m_Top, rect.getWidth(), rect.getHeight(), sx,
									sy, sw, sh))
							{
								if (m_TriggerEventRectIndex == rect.m_Index)
									return null;
								m_TriggerEventRectIndex = rect.m_Index;
								return rect.m_Command;
							}
							break;
						case 2:
							if (ToolsManager.InsertRect(rect.m_Left, rect.m_Top, rect.getWidth(), rect.getHeight(), sx,
									sy, sw, sh))
							{
								if (m_TriggerEventRectIndex == rect.m_Index)
									return null;
								isEVENT_2 = true;
								m_TriggerEventRectIndex = rect.m_Index;
								return rect.m_Command;
							}
							break;
						default:
							break;
					}
				} else
				{
					ani = m_AniManager.GetFrameCount() - 1;
					sx = m_AniManager.getCollidesX(ani, 1) + m_AniManager.GetX();
					sy = m_AniManager.getCollidesY(ani, 1) + m_AniManager.GetY();
					sw = m_AniManager.getCollidesWidth(ani, 1);
					sh = m_AniManager.getCollidesHeight(ani, 1);
					switch (rect.m_Type)
					{
						case 1:
							if (ToolsManager.InsertRect(rect.m_Left, rect.m_Top, rect.getWidth(), rect.getHeight(), sx,
									sy, sw, sh))
							{
								if (m_TriggerEventRectIndex == rect.m_Index)
									return null;
								m_TriggerEventRectIndex = rect.m_Index;
								return rect.m_Command;
							}
							break;
						case 2:
							// For non-uni sprites, type-2 rects use IncludeRect instead of the
							// overlap test used for type 1.
							if (ToolsManager.IncludeRect(rect.m_Left, rect.m_Top, rect.getWidth(), rect.getHeight(), sx,
									sy, sw, sh))
							{
								if (m_TriggerEventRectIndex == rect.m_Index)
									return null;

								m_TriggerEventRectIndex = rect.m_Index;
								return rect.m_Command;
							}
							break;
						default:
							break;
					}
				}
			}
		}
		m_TriggerEventRectIndex = -1;
		return null;
	}

	/**
	 * Order: level cap; the property grid row by row; the bag; flags; skill points; hot keys,
	 * skills and equipment, each with a count first; turn, speed, control type and position; the
	 * ignore list; the weapon index; the special properties without a count; zeroMagicnum. Load
	 * reads exactly this order.
	 */
	public void Save(DataOutputStream stream) throws Exception
	{
		stream.writeInt(Define.MAXLEVEL);
		for (int i = 0; i < m_PropertyData.length; i++)
		{
			for (int j = 0; j < m_PropertyData[i].length; j++)
			{
				stream.writeInt(m_PropertyData[i][j]);
			}
		}
		stream.writeInt(GoodsBag.size());
		for (int i = 0; i < GoodsBag.size(); i++)
		{
			stream.writeInt(((Integer) GoodsBag.elementAt(i)).intValue());
		}
		stream.writeBoolean(isVisiable);
		stream.writeBoolean(isIngoreBlock);
		stream.writeInt(m_SkillPoint);
		stream.writeByte(m_MagicHotKey.length);
		for (int i = 0; i < m_MagicHotKey.length; i++)
		{
			stream.writeByte(m_MagicHotKey[i]);
		}
		stream.writeInt(m_Skill.length);
		for (int i = 0; i < m_Skill.length; i++)
		{
			stream.writeByte(m_Skill[i]);
		}
		stream.writeInt(m_EquipItem.length);
		for (int i = 0; i < m_EquipItem.length; i++)
		{
			stream.writeInt(m_EquipItem[i]);
		}
		stream.writeInt(m_CurrentTurn);
		stream.writeInt(m_CurrentSpeed);
		stream.writeInt(m_ControlType);
		stream.writeInt(GetSpriteX());
		stream.writeInt(GetSpriteY());
		stream.writeInt(m_IngoreItemLv.size());
		for (int i = 0; i < m_IngoreItemLv.size(); i++)
		{
			String tmp = (String) m_IngoreItemLv.elementAt(i);
			stream.writeUTF(tmp);
		}
		stream.writeInt(m_ChangeWeaponIndex);
		// No count precedes these values, so loading relies on the template producing the same
		// number of special properties.
		for (int i = 0; i < m_SpecialProperty.length; i++)
		{
			stream.writeInt(this.m_SpecialProperty[i]);
		}
		stream.writeInt(zeroMagicnum);

	}

	/**
	 * Reads in Save's order and overwrites the shared Define.MAXLEVEL. Bag ids and ignore entries
	 * are appended, so this expects a freshly built sprite. The hot-key, skill and equipment
	 * counts must fit the existing arrays.
	 */
	public void Load(DataInputStream stream) throws Exception
	{
		Define.MAXLEVEL = stream.readInt();
		for (int i = 0; i < m_PropertyData.length; i++)
		{
			for (int j = 0; j < m_PropertyData[i].length; j++)
			{
				m_PropertyData[i][j] = stream.readInt();
			}
		}
		int count = stream.readInt();
		for (int i = 0; i < count; i++)
		{
			GoodsBag.addElement(new Integer(stream.readInt()));
		}
		isVisiable = stream.readBoolean();
		isIngoreBlock = stream.readBoolean();
		m_SkillPoint = stream.readInt();
		count = stream.readByte();
		for (int i = 0; i < count; i++)
		{
			m_MagicHotKey[i] = stream.readByte();
		}
		count = stream.readInt();
		for (int i = 0; i < count; i++)
		{
			m_Skill[i] = stream.readByte();
		}
		count = stream.readInt();
		for (int i = 0; i < count; i++)
		{
			m_EquipItem[i] = stream.readInt();
		}

		m_CurrentTurn = stream.readInt();
		m_CurrentSpeed = stream.readInt();
		m_ControlType = stream.readInt();
		int x = stream.readInt();
		int y = stream.readInt();
		// Position is restored, then animation 1 is selected as the starting animation.
		SetSpriteXY(x, y);
		SetAnimation(1);

		count = stream.readInt();
		for (int i = 0; i < count; i++)
		{
			m_IngoreItemLv.addElement(new String(stream.readUTF()));
		}
		m_ChangeWeaponIndex = stream.readInt();
		for (int i = 0; i < m_SpecialProperty.length; i++)
		{
			m_SpecialProperty[i] = stream.readInt();
		}
		zeroMagicnum = stream.readInt();
	}

	public void SetInvincible()
	{
		isInvincible = true;
		// Lasts 180 UpdateAnimation ticks.
		m_Invinciblenum = 180;
	}

	/**
	 * 0 when the animation index is 0 and 1 otherwise; the constructor and setAni keep it in step
	 * with aniIndex.
	 */
	public int actorAniNum;

	/*****
	 * 切换角色动画
	 * 
	 * @param index
	 */
	public void setAni(int index)
	{
		// The position is saved first because a new manager starts at its own position; it is
		// restored after animation 1 is chosen.
		int x = GetSpriteX();
		int y = GetSpriteY();
		aniIndex = index;
		actorAniNum = (aniIndex == 0) ? 0 : 1;

		if (m_IsUniAni)
		{

			m_UniAniManager = new UniAniManager("/animation/" + index + ".aas");
			UI_Scene.m_Rani = new UniAniManager("/animation/" + index + ".aas");
			UI_Scene.m_Rani.SetAnimation(1);
			UI_Scene.Protrait = new AniManager("/protrait/" + index + ".sp2", "/protrait/" + index);
			try
			{
				((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).m_Attkey = null;
				((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).m_Shunt = null;
				((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).m_Attkey = Image.createImage("/system/143"
						+ ((aniIndex == 0) ? "" : "-1") + ".png");
				((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).m_Shunt = Image.createImage("/system/145"
						+ ((aniIndex == 0) ? "" : "-1") + ".png");
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		} else
		{
			// The non-uni path releases the old manager before loading the new files.
			m_AniManager.Release();
			m_AniManager = new AniManager("/animation/" + index + ".sp3", "/animation/"
					+ SysManager.GetMappingSp2ToPng(String.valueOf(index)));
		}
		SetAnimation(1);
		SetSpriteXY(x, y);
	}
}
