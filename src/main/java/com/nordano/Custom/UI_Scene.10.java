package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.InputManager;
import com.nordano.arpgengine.ResManager;
import com.nordano.arpgengine.SysManager;
import com.nordano.arpgengine.ToolsManager;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import java.util.Vector;

public class UI_Scene implements Framework{
	public class StateNumStruct {
		public int Num;
		public int DrawX;
		public int DrawY;
		public byte Type;
		public byte Times;
		public byte BeginFrame;
		public byte SkipedFrame;
		public StateNumStruct(int num, int x, int y, byte type, byte times,byte beginframe) {
			Num = num; DrawX = x; DrawY = y; Type = type; Times = times;BeginFrame = beginframe;
		}
	}
	
	public static int m_Attkey_x, m_Attkey_y;

	public static boolean setShowTouch;
	
	// Per-frame offsets of the floating state numbers
	private static final byte[][] TrackLine_1;
	public static Vector m_SprVec;
	public Vector StateNum = new Vector();
	AniManager m_GameUI;
	public int m_UIReferencePosX;
	public int m_UIReferencePosY;
	public Image[] m_UIImage;
	Image m_LvNum;
	private Image[][] Number = null;
	public Image m_WayBack, m_WayBlock1, m_WayBlock2 ;
	public static int m_WayBlock1_w, m_WayBlock1_h, m_WayBlock_y2, m_WayBlock_x1, m_WayBlock_y1, m_WayBlock_x2;
	public static boolean isShowTouch;
	public int m_WayBlock2_w, m_WayBlock2_h, m_WayBlock_y4, m_WayBlock_x3, m_WayBlock_x4, m_WayBlock_y3;
	
	public int m_Way_x, m_Way_y;	
	public Image m_Shunt;
	public int m_Shunt_x, m_Shunt_y;

	public Image m_Attkey, m_Attshut;//攻击键和技能黑色
	public static int[] m_ActorAchievementCount;
	public int m_mAtt_x1, m_mAtt_y1, m_mAtt_x2, m_mAtt_y2,m_mAtt_x3,m_mAtt_y3,m_mAtt_x4,m_mAtt_y4;
	public int m_mAtt_w, m_mAtt_h;
	private Image miss = null;
	public static int m_CurrentLogicState,m_CurrentMenuState;
	public short[][] m_Shop = new short[6][];
	public Vector m_ShowItem = new Vector();
	public static AniManager Protrait;
	public void AddStateNum(int num, int x, int y ,byte type,byte beginframe){
		StateNum.addElement(new StateNumStruct(num,x,y,type,(byte)0,beginframe));
	}
	/**
	 * Each call advances every entry by one frame. An entry waits until SkipedFrame reaches
	 * BeginFrame, then moves along TrackLine_1 one row per call and is dropped after the last row.
	 * With BeginFrame 3 and 10 rows, it first draws on the third call and is removed after its
	 * tenth draw.
	 */
	private void drawStateNum(Graphics g){
		StateNumStruct numdata;
		for(int i = 0 ; i < StateNum.size() ; ++i){
			numdata = (StateNumStruct)StateNum.elementAt(i);
			if(++numdata.SkipedFrame < numdata.BeginFrame) continue;
			if(numdata.Num > 0){
				// DrawX and DrawY are map coordinates, so the view offset is subtracted. Type
				// picks the digit set in Number, and only type 1 passes true.
				ToolsManager.DrawNumber(g,Number[numdata.Type],numdata.Num,numdata.DrawX - g_Global.m_MapManager.GetViewX(),
						numdata.DrawY - g_Global.m_MapManager.GetViewY(),
						Number[numdata.Type][0].getWidth(),
						Number[numdata.Type][0].getHeight(),
						18,
						numdata.Type == 1);
			}else{
				// A value of zero or less draws the miss image instead of digits. The clip is
				// reset to the full screen so a clip left by an earlier draw cannot cut it off.
				g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
				g.drawImage(miss, numdata.DrawX - g_Global.m_MapManager.GetViewX(), numdata.DrawY - g_Global.m_MapManager.GetViewY(), 18);
			}
			// Times is a byte and indexes TrackLine_1, so the track must have at most 127 rows.
			numdata.DrawX += TrackLine_1[numdata.Times][0];
			numdata.DrawY += TrackLine_1[numdata.Times][1];
			numdata.Times++;
			if(numdata.Times >= TrackLine_1.length){
				// Step back after removing so the element that moved into slot i is not skipped
				// this frame.
				StateNum.removeElementAt(i);--i;
			}
		}
	}
	
	/**
	 * Types 1, 2, 3, 4 and 7 return at once, so only the other types update a counter.
	 */
	public void CheckAchievement(int achievementType,int count){
		if(achievementType == 1
				||achievementType == 2
				||achievementType == 3
				||achievementType == 4
				||achievementType == 7)
			return;
		Sprite actor = (Sprite)m_SprVec.elementAt(0);
		if(achievementType == 2){
			m_ActorAchievementCount[achievementType] = actor.GetPropertyValue(8, false);
		}else
		{
			m_ActorAchievementCount[achievementType] += count;
		}
		// The sum of columns 0 and 2 of m_Astate gives the id of the achievement currently tracked
		// for this type. Field 5 is its target count and field 7 is the id that follows it.
		int temp = ResManager.m_Astate[achievementType][0] +ResManager.m_Astate[achievementType][2];
		if((Integer)g_Global.m_ResManager.GetAchievementData(
				temp,
				5)
				<= m_ActorAchievementCount[achievementType]){
			int next = (Integer)g_Global.m_ResManager.GetAchievementData(
					temp,
					7);
			// A next id equal to the current id ends the chain, so nothing changes once the last
			// achievement is reached.
			if(next != temp){
				//---------隐藏当前成就，取消关联
				g_Global.m_ResManager.SetAchievementState(
						temp,
						2, 
						false);
				//---------激活下一成就
				g_Global.m_ResManager.SetAchievementState(
						next, 
						1, 
						true );
				g_Global.m_ResManager.SetAchievementState(
						next, 
						2, 
						true );
				//----换下装备
				if(actor.m_EquipItem[6] == temp)
					actor.m_EquipItem[6] = next;
				//---------显示成就达成信息
				String name = (String)g_Global.m_ResManager.GetAchievementData(
						next, 
						1);
				g_Global.m_ScriptManager.AddCommand(new String[][]{
						{"`20","\u6210\u5c31"+name+"\\n"+"\u8fbe\u6210\uff01"}
				}, 
				true );
			}
		}
	}

	/**
	 * 更新任务进度
	 */
	public void CheckQuest(int questtype,int index,int count){
		boolean isOver = false;
		int qindex = -1;
		// Types 1 and 2 read the quest index from property field 13 or item field 19, and type 4
		// takes it directly. Any other type leaves qindex at -1 and isOver false.
		switch(questtype){
		case 1:
			qindex = g_Global.m_ResManager.GetProperty(index, 1)[13];
			if(g_Global.m_ResManager.SetQuestRequire(
					qindex, 
					questtype, 
					-1, 
					count)){
				isOver = true;
			}
			break;
		case 2:
			qindex = g_Global.m_ResManager.GetItem(index, 1)[19];
			if(g_Global.m_ResManager.SetQuestRequire(
					qindex, 
					questtype, 
					-1, 
					count)){
				isOver = true;
			}
			break;
		case 3:
		case 5:
		case 6:
		case 8:
			// These types are checked against every quest in state 1, and each one they complete
			// is set to state 2 here, so isOver stays false.
			for(int i = 0 ; i < g_Global.m_ResManager.GetQuestSize(2) ; ++i){
				if(g_Global.m_ResManager.GetQuestState(i) == 1){
					if(g_Global.m_ResManager.SetQuestRequire(
							i, 
							questtype, 
							index, 
							count)){
						qindex = i;
						g_Global.m_ResManager.SetQuestState(qindex,2);
					}
				}
			}
			break;
		case 4:
			qindex = index;
			if(g_Global.m_ResManager.SetQuestRequire(
					qindex, 
					questtype, 
					-1, 
					count)){
				isOver = true;
			}
			break;
		}
		if(isOver){
			g_Global.m_ResManager.SetQuestState(qindex,2);
		}
	}
	/**
	 * 切换背包显示类别
	 */
	public void SoftShowBag(Sprite actor,int Type){
		// The list is cleared first, so an unknown Type shows an empty list.
		m_ShowItem.removeAllElements();
		switch(Type){
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			for(int i = 0 ; i < actor.GoodsBag.size() ; ++i){
				if(g_Global.m_ResManager.GetItem(
						(Integer)actor.GoodsBag.elementAt(i), 
						1)[10] 
				   == Type){
					m_ShowItem.addElement(actor.GoodsBag.elementAt(i));
				}
			}
			break;
		case 6:
			// Null shop rows are skipped and the others are flattened in row order.
			for(int i = 0 ; i < m_Shop.length ; ++i){
				if(m_Shop[i] != null){
					for(int j = 0 ; j < m_Shop[i].length ; ++j){
						m_ShowItem.addElement(new Integer(m_Shop[i][j]));
					}
				}
			}
			break;
		case 7:
			for(int i = 0 ; i < actor.GoodsBag.size() ; ++i){
				int tpyetmp = g_Global.m_ResManager.GetItem(
						(Integer)actor.GoodsBag.elementAt(i), 
						1)[10] ;
				if(tpyetmp == 1 || tpyetmp == 2 || tpyetmp == 5){
					m_ShowItem.addElement(actor.GoodsBag.elementAt(i));
				}
			}
			break;
		case 8:
			// A slot value of -1 or less means empty. Only slots 1, 2 and 5 are listed.
			if(actor.m_EquipItem[1] > -1)
				m_ShowItem.addElement(new Integer(actor.m_EquipItem[1]));
			if(actor.m_EquipItem[2] > -1)
				m_ShowItem.addElement(new Integer(actor.m_EquipItem[2]));
			if(actor.m_EquipItem[5] > -1)
				m_ShowItem.addElement(new Integer(actor.m_EquipItem[5]));
			break;
		}
	}
	public void DrawGameUI(Graphics g){
		Sprite actor = (Sprite)m_SprVec.elementAt(0);
		int sx, sy; 
		if(setShowTouch){
			//--绘制等级
			int lv = actor.GetPropertyValue(9, false);
			g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
			m_GameUI.DrawAnimationFrame(g, 0, -1, -1);
			sx = m_UIReferencePosX + m_GameUI.getRefrencePointX(0, 0);
			sy = m_UIReferencePosY + m_GameUI.getRefrencePointY(0, 0);
			// The level value is shown plus one.
			ToolsManager.DrawNumber(g, 
					m_LvNum, 
					lv + 1, 
					sx,sy, 
					m_LvNum.getWidth()/10, 
					m_LvNum.getHeight(), 
					20);
			//--绘制血量			
			int curHP = actor.GetPropertyValue(0, true);
			int MaxHP = actor.GetPropertyValue(0, false);
			// The percentage is truncated before scaling, so the bar moves in whole percent steps.
			// With 37 of 120 HP and an 80 pixel image: 37*100/120 = 30, and 30*80/100 = 24 pixels.
			int hpBar = curHP * 100 / MaxHP * m_UIImage[3].getWidth() / 100;
			sx = m_UIReferencePosX + m_GameUI.getRefrencePointX(0, 2);
			sy = m_UIReferencePosY + m_GameUI.getRefrencePointY(0, 2);
			g.setClip(sx, sy, hpBar, m_UIImage[3].getHeight());
			g.drawImage(m_UIImage[3], sx, sy, 18);
			sx = m_UIReferencePosX + m_GameUI.getRefrencePointX(0, 1);
			sy = m_UIReferencePosY + m_GameUI.getRefrencePointY(0, 1);
			ToolsManager.DrawMinMaxNumber(g, m_UIImage[16], 
					curHP, MaxHP, 
					sx, sy - m_UIImage[16].getHeight()/2, 
					m_UIImage[16].getWidth()/11, 
					m_UIImage[16].getHeight());
			//--绘制魔法值
			int curMP = actor.GetPropertyValue(1, true);
			int MaxMP = actor.GetPropertyValue(1, false);
			int mpBar = curMP * 100 / MaxMP * m_UIImage[4].getWidth() / 100;
			sx = m_UIReferencePosX + m_GameUI.getRefrencePointX(0, 4);
			sy = m_UIReferencePosY + m_GameUI.getRefrencePointY(0, 4);
			g.setClip(sx, sy, mpBar, m_UIImage[4].getHeight());
			g.drawImage(m_UIImage[4], sx, sy, 18);
			sx = m_UIReferencePosX + m_GameUI.getRefrencePointX(0, 3);
			sy = m_UIReferencePosY + m_GameUI.getRefrencePointY(0, 3);
			ToolsManager.DrawMinMaxNumber(g, m_UIImage[16], 
					curMP, MaxMP, 
					sx, sy - m_UIImage[16].getHeight()/2, 
					m_UIImage[16].getWidth()/11, 
					m_UIImage[16].getHeight());
			//--绘制经验值
			int curEXP = actor.GetPropertyValue(7, false);
			int[] expTable = Define.Exp;
			// At or above MAXLEVEL the table entry for the level below is used.
			if(lv >= Define.MAXLEVEL) lv-= 1;
			int MaxEXP = expTable[lv];
			int expBar = curEXP * 100 / MaxEXP * m_UIImage[5].getWidth() / 100;
			sx = m_UIReferencePosX + m_GameUI.getRefrencePointX(0, 5);
			sy = m_UIReferencePosY + m_GameUI.getRefrencePointY(0, 5);
			g.setClip(sx, sy, expBar, m_UIImage[5].getHeight());
			g.drawImage(m_UIImage[5], sx, sy, 18);
			//--绘制头像
			sx = m_UIReferencePosX + m_GameUI.getRefrencePointX(0, 6);
			sy = m_UIReferencePosY + m_GameUI.getRefrencePointY(0, 6);
			g.setClip(0,0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
			Protrait.DrawAnimationFrame(g,0,-sx, -sy);
			//--绘制金币			
			sx = m_UIReferencePosX + m_GameUI.getRefrencePointX(0, 7);
			sy = m_UIReferencePosY + m_GameUI.getRefrencePointY(0, 7);
			darwMoney(g, actor.GetPropertyValue(8, false), sx, sy, true);
			//--绘制技能点
			sx = m_UIReferencePosX + m_GameUI.getRefrencePointX(0, 8);
			sy = m_UIReferencePosY + m_GameUI.getRefrencePointY(0, 8);
			darwMoney(g, actor.m_SkillPoint, sx, sy, false);
			
			// The stats above are always drawn, but the touch keys below are hidden in these
			// states.
			if (g_Global.m_SystemCurState==7
					|| m_CurrentLogicState == 1
							&& (m_CurrentMenuState== 0
								|| m_CurrentMenuState== 11)
					|| m_CurrentLogicState == 3)
				return;
			/**--触屏按键绘制**/
			if (isShowTouch&&setShowTouch) 
			{
				g.setClip(0,0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);		
				g.drawImage(m_Attkey, m_Attkey_x, m_Attkey_y, 18);
				ResManager.MagicData s;
				if (actor.m_MagicHotKey[0] != -1&& actor.m_Skill[actor.m_MagicHotKey[0]] != 0 ) {
					s = g_Global.m_ResManager
							.GetMagic(actor.m_Skill[actor.m_MagicHotKey[0]]);
					// The shade height is proportional to the remaining cooldown. With 30 of 120
					// left and a 40 pixel key: 30*1000/120 = 250, and 250*40/1000 = 10 pixels.
					int cdy = (actor.m_MagicCoolDown[0]* 1000 / s.m_magiccooldown) * m_mAtt_h / 1000;
					g.setClip(m_Attkey_x + m_mAtt_x1, m_Attkey_y + m_mAtt_y1, m_mAtt_w, cdy);
					g.drawImage(m_Attshut, m_Attkey_x + m_mAtt_x1, m_Attkey_y + m_mAtt_y1, 18);
				}else {
					g.setClip(0,0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);	
					g.drawImage(m_Attshut, m_Attkey_x + m_mAtt_x1, m_Attkey_y + m_mAtt_y1, 18);
				}
				if (actor.m_MagicHotKey[1] != -1&& actor.m_Skill[actor.m_MagicHotKey[1]] != 0) {
					s = g_Global.m_ResManager.GetMagic(actor.m_Skill[actor.m_MagicHotKey[1]]);
					int cdy = (actor.m_MagicCoolDown[1] * 1000 / s.m_magiccooldown)* m_mAtt_h / 1000;
					g.setClip(m_Attkey_x + m_mAtt_x2, m_Attkey_y + m_mAtt_y2, m_mAtt_w, cdy);
					g.drawImage(m_Attshut, m_Attkey_x + m_mAtt_x2, m_Attkey_y + m_mAtt_y2, 18);
				}else {
					g.setClip(0,0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);	
					g.drawImage(m_Attshut, m_Attkey_x + m_mAtt_x2, m_Attkey_y + m_mAtt_y2, 18);
				}
				if (actor.m_MagicHotKey[2] != -1&& actor.m_Skill[actor.m_MagicHotKey[2]] != 0) {
					s = g_Global.m_ResManager.GetMagic(actor.m_Skill[actor.m_MagicHotKey[2]]);
					int cdy = (actor.m_MagicCoolDown[2] * 1000 / s.m_magiccooldown)* m_mAtt_h / 1000;
					g.setClip(m_Attkey_x + m_mAtt_x3, m_Attkey_y + m_mAtt_y3, m_mAtt_w, cdy);
					g.drawImage(m_Attshut, m_Attkey_x + m_mAtt_x3, m_Attkey_y + m_mAtt_y3, 18);
				}else {
					g.setClip(0,0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);	
					g.drawImage(m_Attshut, m_Attkey_x + m_mAtt_x3, m_Attkey_y + m_mAtt_y3, 18);
				}
				if (actor.m_MagicHotKey[3] != -1&& actor.m_Skill[actor.m_MagicHotKey[3]] != 0) {
					s = g_Global.m_ResManager.GetMagic(actor.m_Skill[actor.m_MagicHotKey[3]]);
					int cdy = (actor.m_MagicCoolDown[3] * 1000 / s.m_magiccooldown)* m_mAtt_h / 1000;
					g.setClip(m_Attkey_x + m_mAtt_x4, m_Attkey_y + m_mAtt_y4, m_mAtt_w, cdy);
					g.drawImage(m_Attshut, m_Attkey_x + m_mAtt_x4, m_Attkey_y + m_mAtt_y4, 18);
				}else {
					g.setClip(0,0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);	
					g.drawImage(m_Attshut, m_Attkey_x + m_mAtt_x4, m_Attkey_y + m_mAtt_y4, 18);
				}
				if(m_CurrentLogicState != 1){
					SysManager.Drawselec(g,m_CurrentLogicState == 1 ? 
							m_CurrentMenuState == 0 ? SysManager.IMG_SE_YES : SysManager.IMG_SE_OK
							:SysManager.IMG_SE_SYS,0,0);
					SysManager.Drawselec(g,m_CurrentLogicState == 1 ? 
							m_CurrentMenuState == 0 ? SysManager.IMG_SE_NO : SysManager.IMG_SE_CANCEL
							:SysManager.IMG_SE_MENU, Define.SCREEN_WIDTH - SysManager.img_select_w, 0);
				}
				/** 绘制方向键&&继 逃**/
				g.setClip(0,0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
				g.drawImage(m_WayBack, m_Way_x, m_Way_y, 18);
				g.setClip(m_WayBlock_x1, m_WayBlock_y1, m_WayBlock1_w,m_WayBlock1_h);
				// Each arrow image holds frames side by side, clipped to one frame. UP and LEFT
				// use frame 2 while held and 0 otherwise; DOWN and RIGHT use 3 and 1.
				g.drawImage(m_WayBlock1, m_WayBlock_x1-(g_Global.m_InputManager.isKeyHolding(InputManager.K_UP)?2:0)*m_WayBlock1_w, m_WayBlock_y1, 18);
				g.setClip(m_WayBlock_x2, m_WayBlock_y2, m_WayBlock1_w,m_WayBlock1_h);
				g.drawImage(m_WayBlock1, m_WayBlock_x2-(g_Global.m_InputManager.isKeyHolding(InputManager.K_DOWN)?3:1)*m_WayBlock1_w, m_WayBlock_y2, 18);
				g.setClip(m_WayBlock_x3, m_WayBlock_y3,m_WayBlock2_w, m_WayBlock2_h);
				g.drawImage(m_WayBlock2, m_WayBlock_x3-(g_Global.m_InputManager.isKeyHolding(InputManager.K_LEFT)?2:0)*m_WayBlock2_w, m_WayBlock_y3, 18);
				g.setClip(m_WayBlock_x4, m_WayBlock_y4, m_WayBlock2_w,m_WayBlock2_h);
				g.drawImage(m_WayBlock2, m_WayBlock_x4-(g_Global.m_InputManager.isKeyHolding(InputManager.K_RIGHT)?3:1)*m_WayBlock2_w, m_WayBlock_y4, 18);
				/**--绘制脚本键**/
				if(m_CurrentLogicState != 1){
					g.setClip(0,0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
					g.drawImage(m_Shunt, m_Shunt_x, m_Shunt_y, 18);
					// The digits are placed at a fixed offset of 8 and 4 from the key image, and
					// the image is split into 10 equal digit frames.
					ToolsManager.DrawNumber(g, 
							m_UIImage[11], 
							actor.zeroMagicnum, 
							m_Shunt_x + 8, m_Shunt_y + 4, 
							m_UIImage[11].getWidth() / 10, 
							m_UIImage[11].getHeight(),
							17);
				}
			}
		}
	}
}
