package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.ToolsManager;
import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class UI_Scene implements Framework{
	public AniManager m_MenuAni=null;
	public int m_ItemTypeIndex;
	public int m_UIReferencePosX;
	public int m_UIReferencePosY;
	public Image m_PanelImg;
	public Image m_ScrollBar;
	public Image m_RedNumImg;
	public Image m_GrueenNumImg;
	public Image m_PlusImg;
	public Image m_MinusImg;


	/***********************
	 * 功能：绘制滚动条         *
	 * 输入：绘制位置和数据     *
	 * 输出：none             *
	 **********************/
	public void DrawScrollBar(Graphics g,int x,int sy,int ey,int times,int curtimes){
		// Track length is the span minus the thumb height, so the thumb never runs past ey. With
		// sy=40, ey=240 and a 20-pixel thumb, len=180; curtimes=3 of times=6 puts it at
		// 40+180*3/6=130.
		int len=ey - sy-m_ScrollBar.getHeight();
	      // The end position is taken without dividing. If times is 0 and curtimes is not, the
	      // else branch divides by zero. Multiplying before dividing keeps integer precision.
	      if (curtimes==times) 
	    	  g.drawImage(m_ScrollBar,x, sy+len, 17);
	      else
	    	  g.drawImage(m_ScrollBar,x, sy+len*curtimes/times, 17);		
	}
	
	public int m_SelectAction;
	
	/******************************************************
	 * 功能：显示装备面板数据                                   *
	 * 输入：角色信息,物品信息                             *
	 * 输出：无                                           *
	 *****************************************************/
	public void DrawEquipPanel(Graphics g, int curUI, Sprite actor, int itemIndex){


		g.setClip(0,0,Define.SCREEN_WIDTH,Define.SCREEN_HEIGHT);
			/*
			绘制动画界面
			 */
		m_MenuAni.SetAnimation(10);
		// Reference points 0 to 6 anchor the stat rows and 7 to 8 the two buttons. They come from
		// this animation's current frame, so it must be selected before any of them are read.
		m_MenuAni.DrawAnimation(g, -1, -1);

		// The slot holds -1 when nothing is equipped there. In that case the deltas below are the
		// candidate item's own stats; otherwise they are the candidate minus the equipped item.
		int itemindex = actor.m_EquipItem[m_ItemTypeIndex];
		int nextIndex = itemIndex;
		int ActPlus;
		int HpPlus;
		int DefPlus;
		int MpPlus;
		int HedgePlus;
		int HitPlus;
		int CritPlus;
		if (itemindex == -1){
			// Stat columns 2 to 8 are HP, MP, attack, defense, dodge (6), hit (7) and crit (8);
			// they are read in that mapping, not in column order.
			HpPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[2];
			MpPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[3];
			ActPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[4];
			DefPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[5];
			CritPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[8];
			HitPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[7];
			HedgePlus = g_Global.m_ResManager.GetItem(nextIndex,1)[6];
		}
		else{
			HpPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[2]-g_Global.m_ResManager.GetItem(itemindex,1)[2];
			MpPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[3]-g_Global.m_ResManager.GetItem(itemindex,1)[3];
			ActPlus =g_Global.m_ResManager.GetItem(nextIndex,1)[4]-g_Global.m_ResManager.GetItem(itemindex,1)[4];
			DefPlus =g_Global.m_ResManager.GetItem(nextIndex,1)[5]-g_Global.m_ResManager.GetItem(itemindex,1)[5];
			CritPlus =g_Global.m_ResManager.GetItem(nextIndex,1)[8]-g_Global.m_ResManager.GetItem(itemindex,1)[8];
			HitPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[7]-g_Global.m_ResManager.GetItem(itemindex,1)[7];
			HedgePlus =g_Global.m_ResManager.GetItem(nextIndex,1)[6]-g_Global.m_ResManager.GetItem(itemindex,1)[6];
		}
		
		int pw;
		int ph;
		//生命增加值
		g.drawImage(HpPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 0), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 0),20);
			// A negative delta shows the minus icon with green digits of its magnitude. Zero and
			// gains show the plus icon in red. For example, an attack of 30 against an equipped 45
			// gives -15, drawn as a green 15. Digit width is always taken from the red strip, so
			// the green strip must match its size.
			ToolsManager.DrawNumber(g, HpPlus < 0 ? m_GrueenNumImg : m_RedNumImg,HpPlus < 0 ?-HpPlus : HpPlus,
				m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 0),
				m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 0),
				m_RedNumImg.getWidth() / 10,
				m_RedNumImg.getHeight(), 18);

		//魔法增加值
		g.drawImage(MpPlus< 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 1), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 1),20);
			ToolsManager.DrawNumber(g, MpPlus < 0 ? m_GrueenNumImg : m_RedNumImg,MpPlus < 0 ?-MpPlus : MpPlus,
				m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 1),
				m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 1),
				m_RedNumImg.getWidth() / 10,
				m_RedNumImg.getHeight(), 18);
		//攻击增加值
		g.drawImage(ActPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 2), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 2),20);
			ToolsManager.DrawNumber(g, ActPlus < 0 ? m_GrueenNumImg : m_RedNumImg, ActPlus < 0 ? -ActPlus : ActPlus,
				m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 2),
				m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 2),
				m_RedNumImg.getWidth() / 10,
				m_RedNumImg.getHeight(), 18);
		//防御增加值
		g.drawImage(DefPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 3), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 3),20);
			ToolsManager.DrawNumber(g, DefPlus < 0 ? m_GrueenNumImg : m_RedNumImg,DefPlus < 0 ? -DefPlus : DefPlus,
				m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 3),
				m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 3),
				m_RedNumImg.getWidth() / 10,
				m_RedNumImg.getHeight(), 18);
		//暴击增加值
		g.drawImage(CritPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 4), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 4),20);
			ToolsManager.DrawNumber(g, CritPlus < 0 ? m_GrueenNumImg : m_RedNumImg, CritPlus < 0 ? -CritPlus : CritPlus,
				m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 4),
				m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 4),
				m_RedNumImg.getWidth() / 10,
				m_RedNumImg.getHeight(), 18);
		//命中增加值
		g.drawImage(HitPlus< 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 5), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 5),20);
			ToolsManager.DrawNumber(g, HitPlus< 0 ? m_GrueenNumImg : m_RedNumImg,HitPlus< 0 ?-HitPlus: HitPlus,
				m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 5),
				m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 5),
				m_RedNumImg.getWidth() / 10,
				m_RedNumImg.getHeight(), 18);
		//闪避增加值
		g.drawImage(HedgePlus< 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 6), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 6),20);
			ToolsManager.DrawNumber(g, HedgePlus< 0 ? m_GrueenNumImg :m_RedNumImg,HedgePlus< 0 ? -HedgePlus : HedgePlus,
				m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 6),
				m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 6),
				m_RedNumImg.getWidth() / 10,
				m_RedNumImg.getHeight(), 18);
		
		final int FONTW=19;

		pw=FONTW*5;
		ph=FONTW+4;
		// two action buttons, the selected one highlighted
		for(int i=0;i<2;i++)
		{
			// Only values 0 and 1 highlight a button; any other m_SelectAction leaves both
			// unhighlighted.
			if(i==m_SelectAction)
				g.setColor(1918809);
			else
				g.setColor(924190);
			// The button is 95x23 and starts 47 pixels left of its reference point, so it sits
			// roughly centered on that point.
			g.fillRoundRect(m_UIReferencePosX+m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 7+i)-47,
					m_UIReferencePosY+m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(),7+i)-11,pw, ph ,10,10);
				
			g.setColor(16777215);
			g.drawRoundRect(m_UIReferencePosX+m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 7+i)-47,
					m_UIReferencePosY+m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(),7+i)-11,pw, ph,10,10);
		}	

			g.setClip(m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 7)-47,
				m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 7)-11+ 2,
				pw,
				FONTW);
			// The clip exposes a 19-pixel strip 2 pixels below the button top. The image is drawn
			// shifted upward so that only one row falls inside it; the offsets of 28 here and 104
			// below select different rows.
			g.drawImage(m_PanelImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 7), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 7)-FONTW-9,17);
			
			g.setClip(m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 8)-47,
					m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 8)-11+ 2,
				pw,
				FONTW);
			g.drawImage(m_PanelImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 8), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 8)-95-9, 17);
		// The caller's animation is restored here. The clip is not restored: it stays on the
		// second button's label strip.
		m_MenuAni.SetAnimation(curUI);
	}

}
