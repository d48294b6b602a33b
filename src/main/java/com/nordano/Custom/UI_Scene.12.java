package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.Extend.Script;
import com.nordano.Other.Charge20;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.HelpManager;
import com.nordano.arpgengine.ResManager;
import com.nordano.arpgengine.ToolsManager;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import java.util.Vector;

public class UI_Scene implements Framework{
	public static int[][] m_UIB;
	public static int[][] m_UISE;
	public static int m_CurrentLogicState;
	public static int m_CurrentMenuState;//0,系统主菜单1，子级菜单
	static String tmpst;
	

	byte UI_MOIVENUM;
	public byte UI_SE_HANG;
	public byte UI_SE_LIE;
	public int m_UI_select;	
	public int m_ZhuangTai_index;
	public static int m_InfoY=0;
	public int m_item_index;
	
	public byte m_CanSave = 0;
	public int m_RecordIndex=0;
	public Vector m_ShowItem = new Vector();
	public int m_ItemTypeIndex;
	public int m_ItemUseIndex;
	
	public int m_ItemShowIndex;
	public int m_UIReferencePosX;//参考点位置
	public int m_UIReferencePosY;
	
	public Image[] m_UIImage;//索引表
	public AniManager m_MenuAni = null;
	public Image[] m_angel=null;//边框四角
	public int[][] m_angColor;//边框颜色
	
	
	AniManager m_UIselect;
	AniManager[] m_UIarrow;// 方向箭头动画
	Image m_Magiclvs;//技能lv
	Image m_UIbname;//系统按钮图
	Image[] m_UINUM;//number
	int m_UINUM_W;
	int m_UINUM_H;
	Image m_UIMoney;
	public static final int[] ZhuangTai_item;
	
	public static Vector m_SprVec;
	public HelpManager m_help;
	AniManager m_UIyaodao;
	Mbox m_mbox;
	
	public void drawStringScroll(Graphics animg, String temp, int x, int y, int w, int selectitem) {
		// A non-zero box height is raised to at least one font line. The clip allows 3 extra
		// pixels below it.
		if (selectitem < Define.FONTHEIGHT && selectitem != 0)
			selectitem = Define.FONTHEIGHT;
		animg.setClip(x, y, w, selectitem + 3);
		if (temp == null) {
			animg.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
			return;
		}
		// Centring offset for text that fits. For example, w=120 and 5 chars at FONTWIDTH 12 give
		// (120-60)/2 = 30.
		int tmpint = (w - temp.length() * Define.FONTWIDTH) / 2;
		animg.setColor(0x00ffffff);
		//反斜杠加数字为颜色控制符
		if (w == 0 && selectitem == 0) {
			animg.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
			for (int ii = 0; ii < temp.length(); ii++) {
				// A backslash followed by a digit switches to TEXT_COLOR[digit] and skips both
				// control characters, so the next character is drawn in the new colour.
				if (temp.charAt(ii) == '\\' && temp.charAt(ii + 1) - '0' >= 0 && 9 >= temp.charAt(ii + 1) - '0') {
					animg.setColor(Define.TEXT_COLOR[(temp.charAt(ii + 1) - '0')]);
					ii += 2;
				}
				// Positions come from the string index, so skipped control characters still take
				// up width; the -2 puts the character after a leading two-character colour code at
				// x.
				animg.drawChar(temp.charAt(ii), x + ((ii - 2) * Define.FONTWIDTH), y, 0x12);
			}
		} else {
			if (w < temp.length() * Define.FONTWIDTH) {
				// Centre the line vertically inside the box height.
				y = y + (selectitem - Define.FONTHEIGHT) / 2;
				for (int ii = 0; ii < temp.length(); ii++) {
					if (temp.charAt(ii) == '\\' && temp.charAt(ii + 1) - '0' >= 0 && 9 >= temp.charAt(ii + 1) - '0') {
						animg.setColor(Define.TEXT_COLOR[(temp.charAt(ii + 1) - '0')]);
						ii += 2;
					}

					// Text wider than the box enters at its right edge and moves left 2 px per
					// call. m_InfoY is static, so every scrolling string shares one offset. With
					// m_InfoY set to w, the text starts at x.
					animg.drawChar(temp.charAt(ii), x + w - m_InfoY + Define.FONTWIDTH * ii, y, 0x12);

				}
				m_InfoY += 2;
				// Restart once the text has fully left the box. For example, w=100 and 10 chars at
				// FONTWIDTH 12 give 120 px, so the reset comes when m_InfoY passes 220.
				if (m_InfoY > temp.length() * Define.FONTWIDTH + w) {
					m_InfoY = 0;
				}
			} else {
				y = y + (selectitem - Define.FONTHEIGHT) / 2;
				for (int ii = 0; ii < temp.length(); ii++) {
					if (temp.charAt(ii) == '\\' && temp.charAt(ii + 1) - '0' >= 0 && 9 >= temp.charAt(ii + 1) - '0') {
						animg.setColor(Define.TEXT_COLOR[(temp.charAt(ii + 1) - '0')]);
						ii += 2;
					}

					animg.drawChar(temp.charAt(ii), x + tmpint + Define.FONTWIDTH * ii, y, 0x12);

				}
			}
		}
		animg.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
	}
	
	public void drawBoard(Graphics animg,int num,int offx, int offy,int width,int height)
	{		
		int imgw = m_angel[num].getWidth()/2;
		int imgh = m_angel[num].getHeight()/2;
		animg.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
		animg.setColor(m_angColor[num][0]);
		//边框
		animg.drawLine(offx,offy+1,offx,offy+height-2);
		animg.drawLine(offx+width-1,offy+1,offx+width-1,offy+height-2);
		animg.drawLine(offx+1,offy,offx+width-2,offy);
		animg.drawLine(offx+1,offy+height-1,offx+width-2,offy+height-1);
		//里层
		animg.setColor(m_angColor[num][1]);
		animg.drawRect(offx+1, offy+1, width-3, height-3);
		animg.setColor(m_angColor[num][2]);
		animg.drawRect(offx+2, offy+2, width-5, height-5);
		animg.setColor(m_angColor[num][3]);
		animg.fillRect(offx+3, offy+3, width-6, height-6);
		
		//四角单独显示	
		
		animg.setClip(offx, offy, imgw, imgh);
		animg.drawImage(m_angel[num], offx, offy, 18);
		animg.setClip(offx+width-imgw, offy, imgw, imgh);
		animg.drawImage(m_angel[num], offx+width-imgw*2, offy, 18);
		animg.setClip(offx,offy+height-imgh,imgw, imgh);
		animg.drawImage(m_angel[num], offx, offy+height-imgh*2, 18);
		animg.setClip(offx+width-imgw, offy+height-imgh, imgw, imgh);
		animg.drawImage(m_angel[num],offx+width-imgw*2, offy+height-imgh*2, 18);
		
		animg.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
	}
	
	public void drawMagicBoard(Graphics ag,int magID,int offx,int offy)
	{
		ag.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
		m_MenuAni.DrawAnimationFrame(ag, 7, -(offx-m_UIReferencePosX), -(offy-m_UIReferencePosY));
		int rx=offx+m_MenuAni.getRefrencePointX(7, 0);
		int ry=offy+m_MenuAni.getRefrencePointY(7, 0);
		m_UIselect.DrawAnimationFrame(ag, 1, -rx, -ry);
	
		int curlv;
		int icon;
		
		// Icons in m_UIImage[19] are square, with a side equal to the strip height. Icon n is
		// shown by shifting the strip left by n*imw.
		int imw=m_UIImage[19].getHeight();
		
		// This centres the icon inside frame 1 of the selection animation.
		int iw=(m_UIselect.getFrameWidth(1)-imw)/2;
		int ih=(m_UIselect.getFrameHeight(1)-imw)/2;			
		if(magID>-1)
		{			
			ResManager.MagicData tmp=g_Global.m_ResManager.GetMagic(magID);
			curlv=tmp.m_magiccurlv;
			icon=tmp.m_MagicIcon;
			for(int j=0;j<curlv;j++)
			{
				// Reference point 0 of frame 7 is the icon slot. Points 1..curlv hold one level
				// mark each.
				ag.drawImage(m_Magiclvs, offx+m_MenuAni.getRefrencePointX(7,j+1) , offy+m_MenuAni.getRefrencePointY(7,j+1) , 18);
			}
			ag.setClip(rx+iw, ry+ih, imw, imw);	
			ag.drawImage(m_UIImage[19], rx-icon*imw+iw, ry+ih, 18);			
		}
		else
		{
			// A negative magID shows the first cell of the icon strip.
			ag.setClip(rx+iw, ry+ih, imw, imw);	
			ag.drawImage(m_UIImage[19], rx+iw, ry+ih, 18);			
		}		
		ag.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
	}
	
	public void darwMoney(Graphics ag,int num,int offx,int offy,boolean isMoney){
		ag.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
		int mx=m_MenuAni.getCollidesX(6,0);
		int my=m_MenuAni.getCollidesY(6,0);
		int mw=m_MenuAni.getCollidesWidth(6,0);
		int mh=m_MenuAni.getCollidesHeight(6,0);
		
		int rx1=m_MenuAni.getRefrencePointX(6,0);
		int ry1=m_MenuAni.getRefrencePointY(6,0);
		int rx2=m_MenuAni.getRefrencePointX(6,1);
		int ry2=m_MenuAni.getRefrencePointY(6,1);
		
		ag.setColor(0x000000);
		ag.fillRect(offx+mx, offy+my, mw, mh);
		// m_UIMoney holds two icons side by side: the left half for money and the right half for
		// the other value.
		ag.clipRect(offx+rx1, offy+ry1, m_UIMoney.getWidth()>>1,m_UIMoney.getHeight());
		ag.drawImage(m_UIMoney, offx+rx1-(isMoney?0:m_UIMoney.getWidth()/2), offy+ry1, 18);
		ToolsManager.DrawNumber(ag,m_UINUM[isMoney?3:4], num, offx+rx2, offy+ry2, m_UINUM_W, m_UINUM_H, 20);
	}
	
	public void changeUI(int num)
	{
		m_MenuAni.SetAnimation(num);
		
		switch (num) {
		case 1:
			m_CurrentLogicState=0;			
			Script.isstarttime = true;
			Define.isHelp=false;
			break;
		case 2:
			Script.isstarttime = true;
			Define.isHelp=false;
			g_Global.m_ScriptManager.AddCommand(new String[][] { { "`1","6" } },false);
			break;
		case 3:
			// The sub-menu opens only when the box is created. Otherwise the message depends on
			// Mbox.Maxlv.
			if(m_mbox.CreateBox())
				m_CurrentMenuState=1;		
			else{
				if(Mbox.Maxlv==1)
			        g_Global.m_ScriptManager.AddCommand(new String[][] { { "`20","魔盒进化中\\n离开血月后完成进化" } },true);
				else
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`20","魔盒尚未开启" } },true);
			}
			break;
		case 4:
			m_CurrentMenuState=1;
			
			m_UIarrow[0].SetAnimation(0);// 设置方向
			m_UIarrow[1].SetAnimation(2);
			int mw=m_MenuAni.getCollidesWidth(2, 0);//格子区的宽和高
			int mh=m_MenuAni.getCollidesHeight(2, 0);
			
			int sw=m_UIselect.getCollidesWidth(0, 0);//选择状态格子的宽和高
			
			int sh=m_UIselect.getCollidesHeight(0, 0);
			// Grid rows and columns are the grid area divided by the cell size. For example, an
			// area of 120x80 with 24x20 cells gives 4 rows and 5 columns.
			UI_SE_HANG=(byte)(mh/sh);
			UI_SE_LIE=(byte)(mw/sw);
			m_ZhuangTai_index=1;
			
			m_item_index=0;
			m_UI_select=0;
			m_UIselect.SetAnimation(0);
			m_ShowItem.removeAllElements();
			SoftShowBag((Sprite) m_SprVec.elementAt(0),ZhuangTai_item[m_ZhuangTai_index]);
			break;
		case 5:
			m_CurrentMenuState=1;
			m_UIarrow[0].SetAnimation(4);// 设置方向
			m_UIarrow[1].SetAnimation(5);
			m_UI_select=0;
			m_ItemTypeIndex=0;
			m_ItemUseIndex=0;
			m_ItemShowIndex=0;
			m_UIselect.SetAnimation(6);			
			// The previous weapon animation is released before a new one is loaded.
			if(m_UIyaodao!=null){
				m_UIyaodao.Release();
				m_UIyaodao=null;
			}			
			Sprite actor=(Sprite) m_SprVec.elementAt(0);
			int windex=actor.m_EquipItem[0];
			// -1 in the first equipment slot means no weapon, so no animation is loaded.
			if(windex!=-1){
				windex=g_Global.m_ResManager.GetItem(windex, 1)[0];
				m_UIyaodao=new  AniManager("/animation/" + windex + ".sp2", "/animation/" + windex);
				m_UIyaodao.SetAnimation(0);
			}	
			m_InfoY=m_MenuAni.getCollidesWidth(4, 0);
			break;
		case 6:
			m_CurrentMenuState=1;
			int mwf=m_MenuAni.getCollidesWidth(3, 0);//格子区的宽和高
			int mhf=m_MenuAni.getCollidesHeight(3, 0);
			int swf=m_UIselect.getCollidesWidth(0, 0);//选择状态格子的宽和高
			int shf=m_UIselect.getCollidesHeight(0, 0);
			UI_SE_HANG=(byte)(mhf/shf);
			UI_SE_LIE=(byte)(mwf/swf);
			m_UIarrow[0].SetAnimation(0);// 设置方向;上下
			m_UIarrow[1].SetAnimation(2);			
			m_UI_select=0;
			m_ItemTypeIndex=0;
			m_ItemUseIndex=0;
			m_ItemShowIndex=0;
			m_UIselect.SetAnimation(4);
			SoftShowBag((Sprite) m_SprVec.elementAt(0),6);
			m_InfoY=m_MenuAni.getCollidesWidth(3, 1);
			break;
		case 7:
			m_CurrentMenuState=1;
			m_UI_select=2;
			m_ItemTypeIndex=0;
			m_ItemUseIndex=0;
			m_ItemShowIndex=0;
			// A negative offset starts scrolling text 20 px past the box's right edge.
			m_InfoY=-20;
			
			tmpst = Charge20.getInitstance().getKeyString(Instance.TelephonyType, "SMSTEXT", m_ItemUseIndex);
			if(UI_MOIVENUM==4){			
			m_UI_select=0;
			m_UIselect.SetAnimation(1);
			}else{
				m_UIselect.SetAnimation(3);
			}
			break;
		case 8://保存
			System.out.println("是否可以存档变量状态="+m_CanSave);
			// Saving runs only when m_CanSave is non-zero. A failed Save shows no message.
			if(m_CanSave==0){
				g_Global.m_ScriptManager.AddCommand(new String[][] {{"`20", "无法存档"}},false);

			}else{
				if(Save(m_RecordIndex))
					g_Global.m_ScriptManager.AddCommand(new String[][] {{"`20", "存档成功！"}},false);
					
			}
			
			break;
		case 9:
			m_help=null;
			// A fresh help manager is built each time this screen opens.
			m_help=new HelpManager(g_Global.m_TextManager,
					g_Global.m_InputManager,true);
			break;
		case 10:
			m_CurrentMenuState=1;	
			break;
		case 11:
			m_CurrentMenuState=1;	
			break;
		}
		// This is updated only after the switch, so the UI_MOIVENUM check in case 7 sees the
		// previous screen number.
		UI_MOIVENUM=(byte)num;
	}
	
	
	private void drawSyUIBoard(Graphics g,int bnum,int index,boolean isbig,int jinqian,int xiuwei){
		g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
		int mw=m_UIbname.getWidth();
		// The button sheet holds 18 rows. Each button id uses two: row 2*id is the selected look
		// and row 2*id+1 is the normal one. For example, id 3 selected is drawn 6*mh higher.
		int mh=m_UIbname.getHeight()/18;
		if(isbig){
			int rx,ry,rw,rh;
			// The layout depends on the button count: two buttons use frame 11 with m_UISE[1],
			// three use frame 10 with m_UISE[0]. Any other count draws nothing here.
			switch(m_UIB[bnum].length){
			case 2:
				rx=m_UIReferencePosX+m_MenuAni.getCollidesX(11, 2);
				ry=m_UIReferencePosY+m_MenuAni.getCollidesY(11, 2);
				rw=m_MenuAni.getCollidesWidth(11, 2);
				rh=m_MenuAni.getCollidesHeight(11, 2);
				drawBoard(g, 1, rx, ry, rw, rh);
				m_MenuAni.DrawAnimationFrame(g, 11, -1, -1);
				//money
				rx=m_UIReferencePosX+m_MenuAni.getRefrencePointX(11,0);
				ry=m_UIReferencePosY+m_MenuAni.getRefrencePointY(11,0);
				
				rx=m_UIReferencePosX+m_MenuAni.getRefrencePointX(11,1);
				ry=m_UIReferencePosY+m_MenuAni.getRefrencePointY(11,1);
				darwMoney(g, jinqian, rx, ry, true);
				
				for(int i=0;i<2;i++){					
					// m_UISE rows hold pairs per button: the label point at i*2 and the arrow
					// point at i*2+1.
					rx=m_UIReferencePosX+m_MenuAni.getRefrencePointX(11,m_UISE[1][i*2]);
					ry=m_UIReferencePosY+m_MenuAni.getRefrencePointY(11,m_UISE[1][i*2]);
					if(i==index){
						g.setClip(rx, ry, mw, mh);
						g.drawImage(m_UIbname,rx,ry-(m_UIB[bnum][i]*2)*((mh)),18);
						g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
						//选中状态格子
						rx=m_UIReferencePosX+m_MenuAni.getCollidesX(11, i);
						ry=m_UIReferencePosY+m_MenuAni.getCollidesY(11, i);
						rw=m_MenuAni.getCollidesWidth(11, i);
						rh=m_MenuAni.getCollidesHeight(11, i);
						g.setColor(0xff0000);
						g.drawRect(rx, ry, rw, rh);
						rx=m_UIReferencePosX+m_MenuAni.getRefrencePointX(11,m_UISE[1][i*2+1]);
						ry=m_UIReferencePosY+m_MenuAni.getRefrencePointY(11,m_UISE[1][i*2+1]);
						m_UIarrow[2].DrawAnimation(g, -rx, -ry);
					}else{
						g.setClip(rx, ry, mw, mh);
						g.drawImage(m_UIbname,rx,ry-(m_UIB[bnum][i]*2+1)*((mh)),18);
					}
				}
				break;
			case 3:
				rx=m_UIReferencePosX+m_MenuAni.getCollidesX(10, 3);
				ry=m_UIReferencePosY+m_MenuAni.getCollidesY(10, 3);
				rw=m_MenuAni.getCollidesWidth(10, 3);
				rh=m_MenuAni.getCollidesHeight(10, 3);
				drawBoard(g, 1, rx, ry, rw, rh);
				m_MenuAni.DrawAnimationFrame(g, 10, -1, -1);
				//money
				rx=m_UIReferencePosX+m_MenuAni.getRefrencePointX(10,1);
				ry=m_UIReferencePosY+m_MenuAni.getRefrencePointY(10,1);
				darwMoney(g, jinqian, rx, ry, true);
				
				rx=m_UIReferencePosX+m_MenuAni.getRefrencePointX(10,2);
				ry=m_UIReferencePosY+m_MenuAni.getRefrencePointY(10,2);
				darwMoney(g, xiuwei, rx, ry, false);
				
				rx=m_UIReferencePosX+m_MenuAni.getRefrencePointX(10,5);
				ry=m_UIReferencePosY+m_MenuAni.getRefrencePointY(10,5);
				darwMoney(g, jinqian, rx, ry, true);
				
					for(int i=0;i<3;i++){
						
						rx=m_UIReferencePosX+m_MenuAni.getRefrencePointX(10,m_UISE[0][i*2]);
						ry=m_UIReferencePosY+m_MenuAni.getRefrencePointY(10,m_UISE[0][i*2]);
						if(i==index){
							g.setClip(rx, ry, mw, mh);
							g.drawImage(m_UIbname,rx,ry-(m_UIB[bnum][i]*2)*((mh)),18);
							g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
							
							//选中状态格子
							rx=m_UIReferencePosX+m_MenuAni.getCollidesX(10, i);
							ry=m_UIReferencePosY+m_MenuAni.getCollidesY(10, i);
							rw=m_MenuAni.getCollidesWidth(10, i);
							rh=m_MenuAni.getCollidesHeight(10, i);
							g.setColor(0xff0000);
							g.drawRect(rx, ry, rw, rh);
							
							//方向
							rx=m_UIReferencePosX+m_MenuAni.getRefrencePointX(10,m_UISE[0][i*2+1]);
							ry=m_UIReferencePosY+m_MenuAni.getRefrencePointY(10,m_UISE[0][i*2+1]);
							m_UIarrow[2].DrawAnimation(g, -rx, -ry);
						}else{
						
						g.setClip(rx, ry, mw, mh);
						g.drawImage(m_UIbname,rx,ry-(m_UIB[bnum][i]*2+1)*((mh)),18);
						}
					}
					break;
					default:
					break;
			}
			
		}else{
			
			int type=m_UIB[bnum].length;			
			// Small panels pick frame 15-count, so 3 buttons use frame 12 and 2 use frame 13.
			int rx=m_UIReferencePosX+m_MenuAni.getCollidesX(15-type, type);
			int ry=m_UIReferencePosY+m_MenuAni.getCollidesY(15-type, type);
			int rw=m_MenuAni.getCollidesWidth(15-type, type);
			int rh=m_MenuAni.getCollidesHeight(15-type, type);
			drawBoard(g, 1, rx, ry, rw, rh);
			m_MenuAni.DrawAnimationFrame(g, 15-type, -1, -1);
			
			for(int i=0;i<m_UIB[bnum].length;i++){
					
					rx=m_UIReferencePosX+m_MenuAni.getRefrencePointX(15-type,m_UISE[2][i*2]);
					ry=m_UIReferencePosY+m_MenuAni.getRefrencePointY(15-type,m_UISE[2][i*2]);
					if(i==index){
						g.setClip(rx, ry, mw, mh);
						g.drawImage(m_UIbname,rx,ry-(m_UIB[bnum][i]*2)*((mh)),18);
						g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
						//选中状态格子
						rx=m_UIReferencePosX+m_MenuAni.getCollidesX(15-type, i);
						ry=m_UIReferencePosY+m_MenuAni.getCollidesY(15-type, i);
						rw=m_MenuAni.getCollidesWidth(15-type, i);
						rh=m_MenuAni.getCollidesHeight(15-type, i);
						g.setColor(0xff0000);
						g.drawRect(rx, ry, rw, rh);
						rx=m_UIReferencePosX+m_MenuAni.getRefrencePointX(15-type,m_UISE[2][i*2+1]);
						ry=m_UIReferencePosY+m_MenuAni.getRefrencePointY(15-type,m_UISE[2][i*2+1]);
						m_UIarrow[2].DrawAnimation(g, -rx, -ry);
					}else{
						g.setClip(rx, ry, mw, mh);
						g.drawImage(m_UIbname,rx,ry-(m_UIB[bnum][i]*2+1)*((mh)),18);
					}
			}
		}
		
		g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
	
	}
	
	
}
