/*
 * Plays one magic effect animation at a given map position and tests its attack boxes against
 * target sprites to work out damage. The constructor loads the animation for the magic data and
 * sets the caster's m_ShellCD from the chosen sequence's frame count. Each tick Update advances
 * the animation and toggles screen vibration from frame reference points, while MagicEstimate
 * checks the current frame for a hit and stores the result in m_Damage. Release frees the
 * animation only once it has finished playing, so callers poll it until it returns true.
 */
package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.MapManager;
import com.nordano.arpgengine.ResManager;
import com.nordano.arpgengine.SysManager;
import com.nordano.arpgengine.ToolsManager;
import com.game.Engine.Graphics;

public class Magic
{
	/**
	 * Animation and frame index at the most recent hit; both stay -1 until MagicEstimate first
	 * finds an overlap.
	 */
	int m_PrevActAnimate;
	int m_PrevActFrames;
	private int m_DrawX;
	private int m_DrawY;
	private int m_TargetType = 0; //目标类型
	/**
	 * Damage from the most recent hit; a critical hit also sets bit 0x10000000 above the doubled
	 * value, so GetDamage returns both in one int.
	 */
	private int m_Damage = 0;

	private ResManager.MagicData m_MagicData = null;
	private AniManager m_ani = null;
	/**
	 * Own ResManager instance, used only for achievement and formula lookups in MagicEstimate.
	 */
	private ResManager m_res = new ResManager();
	
	private MapManager m_Map;
	/**
	 * Caster: supplies the attack stats, the equipment bonus and the index checked by isItsMagic.
	 */
	private Sprite m_ActSprite;

	public Magic(int targetType, int turn, int x, int y, Sprite spr, ResManager.MagicData magicdata, MapManager Map)
	{
		m_TargetType = targetType;
		m_MagicData = magicdata;
		m_Map = Map;
		m_ActSprite = spr;
		
		m_PrevActAnimate = -1;
		m_PrevActFrames = -1;
		
		// 	魔法动画
		m_ani = new AniManager("/animation/" + m_MagicData.m_magicanimate + ".sp3",
		 "/animation/" + SysManager.GetMappingSp2ToPng(m_MagicData.m_magicanimate + ""));
		  m_ani.SetPostion(x, y);
		  
		  m_ani.SetWhitchAniPlayTimes(turn, 1, turn);
		  // 		//释放的时间等于MAGIC的时间
		  spr.m_ShellCD = m_ani.getAniFrameCount(turn);

	}

	public void Paint(Graphics g)
	{
		// Drawn relative to the map view, so the effect scrolls with the map.
		m_ani.DrawAnimation(g, m_Map.GetViewX(), m_Map.GetViewY());
	}

	public void Update(SysManager g_Global)
	{
		m_ani.UpdateSetAniPlayTimes();
		m_ani.Update();
		int num = m_ani.getSequenceFrame();
		// Scans the reference points of the current sequence frame: type 1 turns screen vibration
		// on and type 9 turns it off, while other types are ignored.
		for (int i = 0; i < m_ani.getRefrenceCount(num); i++)
		{
			 //触发震屏
			 if (m_ani.getFrameRefrencePointType(num, i) ==  1)
			 {
			 	g_Global.SetVibraScreen(true, -1);
			 }
			 else if (m_ani.getFrameRefrencePointType(num, i) ==  9)
			 {
			 	g_Global.SetVibraScreen(false, -1);
			 }
		}
	}

	/**
	 * Returns true on the first attack box of the current frame that overlaps the target's collide
	 * rectangle, applying guard animation, combo reset, isHurt and damage as side effects.
	 */
	public boolean MagicEstimate(Sprite target)
	{
		int sx, sy, sw, sh;
		int tx, ty, tw, th;
		for (int j = 0; j < m_ani.getCollidesCount(m_ani.getSequenceFrame()); j++)
		{
			if (m_ani.getCollidesType(m_ani.getSequenceFrame(), j) == Define.COLLIDE_ATTACK) //魔法检测点
			{
				sx = m_ani.getCollidesX(m_ani.getSequenceFrame(), j) + m_ani.GetX();
				sy = m_ani.getCollidesY(m_ani.getSequenceFrame(), j) + m_ani.GetY();
				sw = m_ani.getCollidesWidth(m_ani.getSequenceFrame(), j);
				sh = m_ani.getCollidesHeight(m_ani.getSequenceFrame(), j);
				
				int [] xywh=target.GetSpriteCollideData(3);
				tx = xywh[0];
				ty = xywh[1];
				tw = xywh[2];
				th = xywh[3];
				if (true == ToolsManager.InsertRect(tx, ty, tw, th, sx, sy, sw, sh))
				{
					m_PrevActAnimate = m_ani.getCurrentAni();
					m_PrevActFrames = m_ani.getCurrentFrame();

					boolean sethurt = false;
					boolean Setted = false;

					// Only control types 0, 1 and 2 can get the guard animation and hurt state;
					// the damage below is computed for any target.
					if (target.m_ControlType == 0 || target.m_ControlType == 1 || target.m_ControlType == 2)
					{
						sethurt = true;
					}
					int m;
					// 设置防御状态 
					for (m = 0; m < target.m_AttackCombo.length; m++)
					{
						// Checks the attack animation table first; the break stops at the first
						// match and marks Setted, which skips the modulo-4 fallback.
						if (target.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[m]
						&& sethurt
						&& target.m_PropertyData[10][0] != 0)
						{
							target.SetSpriteAniPlayTimes(13, 1, 1);
							Setted = true;
							break;
						}
						else if (target.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[m]
						&& sethurt
						&& target.m_PropertyData[10][0] != 0)
						{
							target.SetSpriteAniPlayTimes(15, 1, 3);
							Setted = true;
							break;
						}
					}

					
					// Fallback: a current animation index with remainder 1 modulo 4 plays sequence
					// 13, remainder 3 plays sequence 15, and the other remainders play nothing.
					if (!Setted)
					{
						//设置防御状态
						if (target.GetSpriteCurAni() % 4 == 1
						&& sethurt
						&& target.m_PropertyData[10][0] != 0)
						{
							target.SetSpriteAniPlayTimes(13, 1, 1);
						}
						else if (target.GetSpriteCurAni() % 4 == 3
						&& sethurt
						&& target.m_PropertyData[10][0] != 0)
						{
							target.SetSpriteAniPlayTimes(15, 1, 3);
						}
					}
					// Clears every combo counter of the target, so a hit interrupts any combo in
					// progress.
					if (sethurt && target.m_PropertyData[10][0] != 0)
					{
						for (m = 0; m < target.m_AttackCombo.length; m++)
						{
							target.m_AttackCombo[m] = 0;
						}
						target.isHurt = true;
					}

					int actplus = 0;
					int defplus = 0;
					String [][]award;
					//攻击方装备加成
					if (m_ActSprite.m_EquipItem[6] != -1)
					{
						// Each row of the achievement data for equipment slot 6 is a [type, value]
						// pair of numeric strings; if several rows match, the later one overwrites
						// actplus.
						award = (String [][] )m_res.GetAchievementData(m_ActSprite.m_EquipItem[6], 6);
						for (m = 0; m < award.length; m++)
						{
							switch (Integer.parseInt(award[m][0]))
							{
								case Define.ACHIEVEAWARD_ATTACK:
									actplus = Integer.parseInt(award[m][1]);
									break;
							}
						}
					}
					//防御方装备加成
					if (target.m_EquipItem[6] != -1)
					{
						award = (String [][] )m_res.GetAchievementData(target.m_EquipItem[6], 6);
						for (m = 0; m < award.length; m++)
						{
							switch (Integer.parseInt(award[m][0]))
							{
								case Define.ACHIEVEAWARD_DEF:
									defplus = Integer.parseInt(award[m][1]);
									break;
							}
						}
					}
					target.m_FormulaValue[6] = m_MagicData.m_magicdamage;
					target.m_FormulaValue[5] = m_MagicData.m_magicbet;
					// The percentage bonus is applied before dividing, e.g. property 2 at 50 with
					// actplus 20 gives 50 * 120 / 100 = 60.
					target.m_FormulaValue[1] = m_ActSprite.GetPropertyValue(2, false) * (100 + actplus) / 100;
					target.m_FormulaValue[2] = m_ActSprite.GetPropertyValue(3, false);
					target.m_FormulaValue[3] = target.GetPropertyValue(2, false);
					target.m_FormulaValue[4] = target.GetPropertyValue(3, false) * (100 + defplus) / 100;

					m_Damage = ToolsManager.GetFormulaResult(m_res.GetFormula(m_MagicData.m_magicformula),
													target.m_FormulaValue);
					// 伤害最低为1
					if (m_Damage <= 0)
					{
						m_Damage = 1;
					}
					/// 暴击
					if (m_ActSprite.GetPropertyValue(6, false) > ToolsManager.Rand(0, 99))
					{
						// Property 6 of the caster is compared with Rand(0, 99), so it acts as a
						// crit chance; a damage of 7 becomes 14 | 0x10000000.
						m_Damage = m_Damage * 2;										
						m_Damage |= 0x10000000;
					}
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Maps turn 0..3 to the up, right, down and left caster animation; any other value falls back
	 * to up.
	 */
	public int GetKongfuAniIndex(int turn)
	{
		switch (turn)
		{
			case 0:
				return m_MagicData.m_UseActorAniUp;
			case 1:
				return m_MagicData.m_UseActorAniRight;
			case 2:
				return m_MagicData.m_UseActorAniDown;
			case 3:
				return m_MagicData.m_UseActorAniLeft;
			default:return m_MagicData.m_UseActorAniUp;
		}
	}

	public int GetTargetType()
	{
		return m_TargetType;
	}
	public ResManager.MagicData GetMagicData()
	{
		return m_MagicData;
	}
	public int GetDamage()
	{
		return m_Damage;
	}

	/**
	 * Returns false and keeps every reference while the animation is still playing.
	 */
	public boolean Release()
	{
		if (m_ani.GetAniPlayComplated())
	   	{
	   		m_ani.Release();
			m_MagicData = null;
			m_ani = null;
			m_Map = null;
			m_res = null;
			return true;
	   	}
		else
		{
			return false;
		}
	}
	public AniManager GetMagicAni()
	{
		return m_ani;
	}

	public boolean isItsMagic(int _Index)
	{
		return m_ActSprite.m_Index == _Index;
	}
}
