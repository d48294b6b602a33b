/*
 * Runs a grid-based magic-box minigame. init loads per-level tables once from a binary resource.
 * CreateBox prepares the grid for the current level, and KeyProcess moves a pointer and opens
 * cells by spending the actor's skill points. Each opened cell awards either a weighted normal
 * item or one of the level's special rewards, and findDJ can plant a special in an unopened bubble
 * cell that flashes until Update times it out. Level progress lives in static fields that survive
 * Release, are cleared by reInit, and are written by save and read by load in the same order.
 */
package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.InputManager;
import com.nordano.arpgengine.ToolsManager;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Mbox {
	//触发事件
	UI_Scene m_global;
	//ui坐标
	AniManager m_BoxUI = null;
	//标题图片
	Image m_BoxTitle = null;
	//图片名字
	Image m_itemTitle = null;
	//确定图
	Image m_getend = null;
	//mbox坐标
	AniManager m_Box0 = null;
	//无气泡坐标
	AniManager m_Box1 = null;
	//指针坐标
	AniManager m_cur = null;
	//气泡延时
	int m_Delay,m_Bingonum = 0;
	//初始化
	public Mbox(UI_Scene global){
		m_global = global;
	}
	//魔盒层数
	int lvID[];
	//魔盒ui
	int boxW[],boxH[];
	//魔盒配置
	int pChance[],tChance[];
	//普通道具
	int pItem[][];
	/**
	 * Per level and per normal item, the lower and upper amounts passed to ToolsManager.Rand when
	 * that item is awarded; they share the index of pItem.
	 */
	int pMin[][],pMax[][];
	//普通道具几率
	int pItmeChance[][];
	//特殊道具
	int tItem[][];
	/**
	 * Per level, the amount awarded for each special, at the same index as tItem.
	 */
	int tNum[][];
	//特殊道具几率
	int tItmeChance[][];
	//特殊道具级别
	int tRange[][][];
	//依赖最小值
	int dep[][];
	//魔盒当前数据//魔盒最大尺寸
	int Maxnum,curnum;
	//特殊道具最大尺寸//当前特殊道具
	int MaxTnum,curTnum;
	//创建特殊道具
	int creatTnum;
	//魔盒内物品状态//特殊道具物品状态
	int itemst[],titem[];
	//魔盒指针
	int curpointer,curh,curw;
	//是否闪烁//闪烁时是否到达大奖
	boolean isBingo,isbingo;
	//最大层级
	public static int Maxlv,curlv,looplv;
	/**
	 * How far curlv steps back once it reaches Maxlv, picked by looplv; with Maxlv 4 and looplv 1,
	 * curlv 4 becomes 4 - 3 = 1.
	 */
	static int lvloop[] = {1,3,3,4};
	/**
	 * Set when an item-type special is won, so that closing the box advances the level; CreateBox
	 * clears it, and it is static like the level fields.
	 */
	static boolean isup=false;
	//初始化魔盒层级 对数据初始化
	public void init(){
		// If the resource is absent, none of the tables or images below are created and every
		// field stays null.
		InputStream is = Manager.getResourceAsStream("/bin/box.bin");
		if(is!=null){
			int num;
			DataInputStream data = new DataInputStream(is);
			try {
				// Each level record holds three bytes (id, width, height), two ints (normal and
				// special chances), then twelve int arrays, each preceded by a byte count.
				num = data.readByte();
				lvID = new int[num];boxW = new int[num];boxH = new int[num];
				pChance = new int[num];tChance = new int[num];
				pItem = new int[num][];pMin = new int[num][];pMax = new int[num][];
				pItmeChance = new int[num][];tItem = new int[num][];tNum = new int[num][];
				tItmeChance = new int[num][];
				tRange = new int[3][num][];
				dep = new int[num][];
				for (int i = 0; i < num; i++) {
					lvID[i] = data.readByte();
					boxW[i] = data.readByte();
					boxH[i] = data.readByte();
					pChance[i] = data.readInt();
					tChance[i] = data.readInt();
					int tmp;
					tmp = data.readByte();
					pItem[i] = new int[tmp];
					for (int j = 0; j < tmp; j++) {
						pItem[i][j] = data.readInt();
					}
					tmp = data.readByte();
					pMin[i] = new int[tmp];
					for (int j = 0; j < tmp; j++) {
						pMin[i][j] = data.readInt();
					}
					tmp = data.readByte();
					pMax[i] = new int[tmp];
					for (int j = 0; j < tmp; j++) {
						pMax[i][j] = data.readInt();
					}
					tmp = data.readByte();
					pItmeChance[i] = new int[tmp];
					for (int j = 0; j < tmp; j++) {
						// Weights are stored as running totals so one draw can pick an entry;
						// weights 5, 3 and 2 become 5, 8 and 10, and a draw of 6 first falls below
						// 8, which selects index 1.
						int tmpnum = data.readInt();
						if(j==0)
						pItmeChance[i][j] = tmpnum;
						else
						pItmeChance[i][j] = pItmeChance[i][j-1]+tmpnum;
					}
					tmp = data.readByte();
					tItem[i] = new int[tmp];
					for (int j = 0; j < tmp; j++) {
						tItem[i][j] = data.readInt();
					}
					tmp = data.readByte();
					tNum[i] = new int[tmp];
					for (int j = 0; j < tmp; j++) {
						tNum[i][j] = data.readInt();
					}
					tmp = data.readByte();
					tItmeChance[i] = new int[tmp];
					for (int j = 0; j < tmp; j++) {
						int tmpnum = data.readInt();
						if(j==0)
						tItmeChance[i][j] = tmpnum;
						else
							tItmeChance[i][j] = tItmeChance[i][j-1]+tmpnum;
					}
					tmp = data.readByte();
					tRange[0][i] = new int[tmp];
					for (int j = 0; j < tmp; j++) {
						tRange[0][i][j] = data.readInt();
					}
					tmp = data.readByte();
					tRange[1][i] = new int[tmp];
					for (int j = 0; j < tmp; j++) {
						tRange[1][i][j] = data.readInt();
					}
					tmp = data.readByte();
					tRange[2][i] = new int[tmp];
					for (int j = 0; j < tmp; j++) {
						tRange[2][i][j] = data.readInt();
					}
					tmp = data.readByte();
					dep[i] = new int[tmp];
					for (int j = 0; j < tmp; j++) {
						dep[i][j] = data.readInt();
					}
				}
			} catch (Exception e) {} 
			try { data.close(); } catch (Exception e) {}
			m_BoxUI = new AniManager("/system/15/15.sp2", "/system/15/15");
			m_BoxUI.SetPostion(m_global.m_UIReferencePosX, m_global.m_UIReferencePosY);
			m_BoxTitle = Image.createImage("/system/boxtitle.png");
			m_itemTitle = Image.createImage("/system/boxiname.png");
			m_getend = Image.createImage("/system/getend.png");
			m_Box0 = new AniManager("/system/16/16.sp2", "/system/16/16");
			m_Box0.SetAnimation(1);
			// The frame count of the flashing animation sets how many Update calls a bubble flash
			// lasts.
			m_Delay = m_Box0.getAniFrameCount(1);
			m_Box1 = new AniManager("/system/16/16.sp2", "/system/16/16");
			m_Box1.SetAnimation(0);
			m_cur = new AniManager("/system/17/17.sp2", "/system/17/17");
			m_cur.SetAnimation(0);
		}
	}
	//创建魔盒
	public boolean CreateBox(){
		boolean result = true;
		// Refuses when no level is unlocked, or when there is a single level and curlv has already
		// reached it.
		if(Maxlv==0||(Maxlv==1&&curlv==Maxlv))
			return false;
		// Maxnum is the cell count, for example 3 x 3 = 9, which Paint maps to layout frame 5.
		Maxnum = boxW[curlv]*boxH[curlv];
		curnum = 0;
		MaxTnum = tItem[curlv].length;
		curTnum = 0;
		creatTnum = 0;
		// Cell states: -1 unopened, -2 opened, and 0 or more for a bubble holding that special's
		// index; in titem, -1 means free and 0 means planted in a bubble.
		itemst = new int[Maxnum];
		for (int i = 0;i<Maxnum;i++)
			itemst[i] = -1;
		titem = new int[MaxTnum];
		for (int i = 0;i<MaxTnum;i++)
			titem[i] = -1;
		curpointer = curh = curw = 0;
		isBingo = isbingo = isup = false; 
		return result;
	}
	//魔盒按键处理
	public void KeyProcess(Sprite actor){
		// All input is ignored while a freshly planted bubble flashes.
		if(isBingo)
			return;
		if(UI_Scene.g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)|| UI_Scene.g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1])){
			// The level advances only if an item-type special was won or every special was
			// collected.
			if(isup||curTnum == MaxTnum)
			{
				curlv++;
				if(curlv>=Maxlv&&Maxlv!=1)curlv-=lvloop[looplv];
			}
			// The quest counter moves only when every cell has been opened.
			if(curnum==Maxnum)m_global.CheckQuest(8,-1,1);
			UI_Scene.m_CurrentMenuState = 0;
		}else if(UI_Scene.g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT)){
			if(curpointer > 0)
			{
				// Cells are stored row-major, and the modulo check keeps the pointer from wrapping
				// to the previous row; with width 3, pointer 3 is in column 0 and stays put.
				if(curpointer%boxW[curlv]>0)curpointer--;
			}
		}else if(UI_Scene.g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT)){
			if(curpointer < boxW[curlv]*boxH[curlv]-1){
				if(curpointer%boxW[curlv]<boxW[curlv]-1)curpointer++;
			}
		}else if(UI_Scene.g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP)){
			// Moving up or down steps by one row width and is refused past the top or bottom edge.
			if(curpointer - boxW[curlv] >= 0)curpointer -= boxW[curlv];
		}else if(UI_Scene.g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN)){
			if(curpointer + boxW[curlv] < boxW[curlv]*boxH[curlv])curpointer += boxW[curlv];
		}else if(UI_Scene.g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)){
			if(curnum >= Maxnum){
				if(isup||curTnum == MaxTnum)
				{
					curlv++;
					if(curlv>=Maxlv&&Maxlv!=1)curlv-=lvloop[looplv];
				}
				if(curnum==Maxnum)m_global.CheckQuest(8,-1,1);
				UI_Scene.m_CurrentMenuState = 0;
			}else if(actor.m_SkillPoint < dep[curlv][curnum]){
				m_global.IsSend(2);
			}
			else if(curnum < Maxnum){ 
				// The draw over both chances decides below whether a plain cell yields a normal
				// item or tries for a special.
				int rand = Rand(pChance[curlv]+tChance[curlv]);
				int i;
				int index = -1;
				// An already opened cell (-2) matches neither branch, so pressing on it costs
				// nothing.
				if(itemst[curpointer] == -1){
					actor.m_SkillPoint -= dep[curlv][curnum];
					//空格添加道具
					//特殊道具
					if(curTnum<MaxTnum&&Maxnum-curnum-creatTnum<=MaxTnum-curTnum){
						index = FindDJnum();
						if(index==-1){
							for(i = 0;i<MaxTnum;i++){
								if(titem[i] == -1){
									index = i;
									break;
								}
							}
						}
						if(index != -1&&titem[index]==-1){
							// The reward type picks slot 0 for money, 1 for chakra and 2 for an
							// item; Paint reads these slots to draw the collected mark.
							if(tItem[curlv][index]==-1)titem[0]=-2;
							else if(tItem[curlv][index]==-2)titem[1]=-2;
							else titem[2]=-2;
							// Only an item-type special sets isup and the bonus message flag.
							if(tItem[curlv][index]>-1){
								isup=true;
								isbingo=true;
							}
							//添加道具
							getItem(actor,tItem[curlv][index],tNum[curlv][index]);
							curTnum++;
							itemst[curpointer] = -2;
							curnum++;
							//查找是否添加道具
							findDJ();
							return;
						}
					}
					//普通道具
					if(rand<pChance[curlv]){
						//普通道具最大值
						index = -1;
						// A weighted pick over the cumulative normal-item chances, using the same
						// scheme as in init.
						rand = Rand(pItmeChance[curlv][pItmeChance[curlv].length-1]);
						for(i=0;i<pItmeChance[curlv].length;i++){
							if(rand<pItmeChance[curlv][i])
							{
								index = i;
								break;
							}
						}
						if(index != -1){
							//添加道具
							getItem(actor,pItem[curlv][index],ToolsManager.Rand(pMin[curlv][index],pMax[curlv][index]));
							itemst[curpointer] = -2;
							curnum++;
							findDJ();
						}
						return;
					}else{
						//增长道具
						if(curTnum+creatTnum < 3){
							// tRange has three tiers, one per special, each holding the range of
							// curnum in which that special may appear. The check above keeps the
							// tier index below 3.
							if(curnum >= tRange[curTnum+creatTnum][curlv][0]&&curnum <= tRange[curTnum+creatTnum][curlv][1]){
								index = FindDJnum();
								if(index != -1&&titem[index]==-1){
									if(tItem[curlv][index]==-1)titem[0]=-2;
									else if(tItem[curlv][index]==-2)titem[1]=-2;
									else titem[2]=-2;
									if(tItem[curlv][index]>-1){
										isup=true;
										isbingo=true;
									}
									//添加道具
									getItem(actor,tItem[curlv][index],tNum[curlv][index]);
									curTnum++;
									itemst[curpointer] = -2;
									curnum++;
									findDJ();
									return;
								}
							}
						}
						//普通道具
						rand = Rand(pItmeChance[curlv][pItmeChance[curlv].length-1]);
						for(i=0;i<pItmeChance[curlv].length;i++){
							if(rand<pItmeChance[curlv][i])
							{
								index = i;
								break;
							}
						}
						if(index != -1){
							//添加道具
							getItem(actor,pItem[curlv][index],ToolsManager.Rand(pMin[curlv][index],pMax[curlv][index]));
							itemst[curpointer] = -2;
							curnum++;
							findDJ();
						}
						return;
						
					}
				}else{
					// A bubble cell pays out only while its special is still planted (0);
					// creatTnum drops because that special moves from planted to won.
					if(itemst[curpointer]>-1){
						actor.m_SkillPoint -= dep[curlv][curnum];
						//气泡物品
						if(titem[itemst[curpointer]]==0){
							if(tItem[curlv][itemst[curpointer]]==-1)titem[0]=-2;
							else if(tItem[curlv][itemst[curpointer]]==-2)titem[1]=-2;
							else titem[2]=-2;
							if(tItem[curlv][itemst[curpointer]]>-1){
								isup=true;
								isbingo=true;
							}
							//添加道具
							getItem(actor,tItem[curlv][itemst[curpointer]],tNum[curlv][itemst[curpointer]]);
							curTnum++;
							creatTnum--;
							curnum++;
							itemst[curpointer] = -2;
							findDJ();
						}
						return;
					}
				}
			}
		}
	}
	//查找气泡
	public void findDJ(){
		// Stops once every special is won or planted.
		if(!(curTnum+creatTnum<MaxTnum))return;
		// A bubble is planted only when the open count equals the upper bound of the next tier's
		// range, so each tier plants at most once.
		if(curnum == tRange[curTnum+creatTnum][curlv][1]){
			// The search starts at a random cell and scans forward with wraparound; on a full grid
			// the scan returns to the taken start cell and nothing is planted.
			int num = Rand(Maxnum);
			int i;
			if(itemst[num] != -1){
				for (i = 0; i < Maxnum; i++) {
					num++;
					if(num >= Maxnum)
						num-=Maxnum;
					if(itemst[num] == -1){
						break;
					}
				}
			}
			if(itemst[num] == -1){
				int index = FindDJnum();
				if(index == -1){
					for(i = 0;i<MaxTnum;i++){
						if(titem[i] == -1){
							index = i;
							break;
						}
					}
				}
			// When no special is found, the cell gets -1, which it already held.
			itemst[num] = index;
			if(index != -1){
				//气泡指针//闪烁//气泡物品数
				titem[index] = 0;
				// Starting the flash blocks KeyProcess until Update ends it.
				isBingo = true;
				m_Bingonum = 0;
				creatTnum++;
			}
			}
		}
	}
	//查找气泡物品
	public int FindDJnum(){
		int i,k;
		if(curTnum<MaxTnum){
			// A weighted pick over the specials; if the chosen one is not free, the loop below
			// probes the following indices.
			int rand = Rand(tItmeChance[curlv][tItmeChance[curlv].length-1]);
			i = -1;
			//特殊道具查找
			for(k=0;k<tItmeChance[curlv].length;k++){
				if(rand<tItmeChance[curlv][k])
				{
					i = k;
					break;
				}
			}
			//查找
			if(i != -1&&titem[i] != -1){
				// The probe wraps around; with three specials and i = 2, it tries 0 and then 1.
				for(k=1;k<tItmeChance[curlv].length;k++){
					int tmp;
					if(i+k<tItmeChance[curlv].length)tmp=i+k;
					else tmp=i+k-tItmeChance[curlv].length;
					if(titem[tmp] == -1){
						return tmp;
					}
				}
			}
			// When nothing is free, i is returned anyway, so callers check titem before awarding.
			return i;
		}
		return -1;
	}
	//物品获得
	public void getItem(Sprite actor,int Itemindex,int Itemnum){
		if(Itemindex==-1){
			//金钱
			actor.SetProperty(false, true, 8, Itemnum);
			UI_Scene.g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","获得金钱！\\n"+Itemnum}},false);
		}else if(Itemindex==-2){
			//查克拉
			actor.m_SkillPoint +=Itemnum;
			UI_Scene.g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","获得查克拉！\\n"+Itemnum}},false);
		}else{
			//道具
			actor.SetGoods(Itemindex, Itemnum,true);
			UI_Scene.g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","获得"+UI_Scene.GetItemName(Itemindex) + "\\n X " + Itemnum}},false);
			if(isbingo){
				UI_Scene.g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","恭喜您获得极品橙装\\n魔盒大奖已经更新"}},false);
				
			}
		}
		// Cleared after every award, so the bonus message is shown at most once per win.
		isbingo = false;
	}
	//随机
	public int Rand(int num){
		// Draws a value from 0 to num - 1 through ToolsManager.Rand.
		return ToolsManager.Rand(0, num-1);
	}
	//画魔盒
	public void Paint(Graphics g,Sprite actor){
		//清除区域
		g.setClip(0, 0, Define.SCREEN_WIDTH,Define.SCREEN_HEIGHT);
		//物理坐标
		int rx,ry,rw,rh;
		int sx,sy,sw,sh;//画界面
		rx = m_global.m_UIReferencePosX + m_BoxUI.getCollidesX(0, 1); 
		ry = m_global.m_UIReferencePosY + m_BoxUI.getCollidesY(0, 1);
		rw = m_BoxUI.getCollidesWidth(0, 1); 
		rh = m_BoxUI.getCollidesHeight(0, 1);
		m_global.drawBoard(g, 1, rx, ry, rw, rh);
		g.setColor(0); 
		rx = m_global.m_UIReferencePosX + m_BoxUI.getCollidesX(0, 2); 
		ry = m_global.m_UIReferencePosY + m_BoxUI.getCollidesY(0, 2);
		rw = m_BoxUI.getCollidesWidth(0, 2); 
		rh = m_BoxUI.getCollidesHeight(0, 2);
		g.fillRect(rx, ry, rw, rh);
		rx = m_global.m_UIReferencePosX + m_BoxUI.getCollidesX(0, 3); 
		ry = m_global.m_UIReferencePosY + m_BoxUI.getCollidesY(0, 3);
		rw = m_BoxUI.getCollidesWidth(0, 3); 
		rh = m_BoxUI.getCollidesHeight(0, 3);
		g.fillRect(rx, ry, rw, rh);

		m_BoxUI.DrawAnimationFrame(g, 0, -1, -1);
		//怒气值//依赖
		int mbtw = m_BoxTitle.getHeight();
		int mbth = m_BoxTitle.getHeight();
		//提示
		int getx = m_getend.getWidth()-mbtw >> 1;
		//气泡示意图绘制
		//气泡
		rx = m_global.m_UIReferencePosX + m_BoxUI.getRefrencePointX(0,0);
		ry = m_global.m_UIReferencePosY + m_BoxUI.getRefrencePointY(0,0);
		ToolsManager.DrawNumber(g, m_global.m_UINUM[4], actor.m_SkillPoint, rx ,ry, m_global.m_UINUM_W, m_global.m_UINUM_H, 20);
		rx = m_global.m_UIReferencePosX + m_BoxUI.getRefrencePointX(0, 1);
		ry = m_global.m_UIReferencePosY + m_BoxUI.getRefrencePointY(0, 1);
		// Guarded because dep is indexed by curnum, which would run past the end once every cell
		// is open.
		if(curnum < Maxnum)
			ToolsManager.DrawNumber(g, m_global.m_UINUM[4], dep[curlv][curnum], rx ,ry,m_global.m_UINUM_W, m_global.m_UINUM_H, 20);
		//特殊气泡1 
		rx = m_global.m_UIReferencePosX + m_BoxUI.getRefrencePointX(0, 2);
		ry = m_global.m_UIReferencePosY + m_BoxUI.getRefrencePointY(0, 2);
		sx = m_BoxUI.getCollidesX(1, 0);
		sy = m_BoxUI.getCollidesY(1, 0);
		sw = m_BoxUI.getCollidesWidth(1, 0); 
		sh = m_BoxUI.getCollidesHeight(1, 0);
		g.fillRect(rx+sx, ry+sy,sw, sh);
		g.setClip(0, 0, Define.SCREEN_WIDTH,Define.SCREEN_HEIGHT);
		m_BoxUI.DrawAnimationFrame(g, 1, -rx + m_global.m_UIReferencePosX, -ry + m_global.m_UIReferencePosY);
		sx = m_BoxUI.getRefrencePointX(1, 0);
		sy = m_BoxUI.getRefrencePointY(1,0);
		// The clip window shows one frame of the title strip; the three panels shift the image by
		// 0, mbtw and 2 * mbtw to select theirs.
		g.setClip(rx+sx, ry+sy, mbtw,mbth);
		g.drawImage(m_BoxTitle, rx+sx, ry+sy,18 );
		if(titem[0]==-2){
		g.setClip(0, 0, Define.SCREEN_WIDTH,Define.SCREEN_HEIGHT);
		g.drawImage(m_getend, rx+sx-getx, ry+sy,18 );
		}
		sx = m_BoxUI.getRefrencePointX(1, 1);
		sy = m_BoxUI.getRefrencePointY(1,1);
		// Finds the money special, whose amount is shown in this panel; the chakra panel below
		// uses -2.
		int  num = findnum(-1);
		if(num != -1){
			ToolsManager.DrawNumber(g, m_global.m_UINUM[4], tNum[curlv][num], rx+sx, ry+sy,m_global.m_UINUM_W, m_global.m_UINUM_H, 20);
		}
		
		//特殊气泡2
		rx = m_global.m_UIReferencePosX + m_BoxUI.getRefrencePointX(0, 3);
		ry = m_global.m_UIReferencePosY + m_BoxUI.getRefrencePointY(0, 3);
		sx = m_BoxUI.getCollidesX(2, 0);
		sy = m_BoxUI.getCollidesY(2, 0);
		sw = m_BoxUI.getCollidesWidth(2, 0); 
		sh = m_BoxUI.getCollidesHeight(2, 0);
		g.fillRect(rx+sx, ry+sy,sw, sh);
		g.setClip(0, 0, Define.SCREEN_WIDTH,Define.SCREEN_HEIGHT);
		m_BoxUI.DrawAnimationFrame(g, 2, -rx + m_global.m_UIReferencePosX, -ry + m_global.m_UIReferencePosY);
		sx = m_BoxUI.getRefrencePointX(2, 0);
		sy = m_BoxUI.getRefrencePointY(2,0);
		g.setClip(rx+sx, ry+sy, mbtw,mbth);
		g.drawImage(m_BoxTitle, rx+sx-mbtw, ry+sy,18 );
		if(titem[1]==-2){
		g.setClip(0, 0, Define.SCREEN_WIDTH,Define.SCREEN_HEIGHT);
		g.drawImage(m_getend, rx+sx-getx, ry+sy,18 );
		}
		sx = m_BoxUI.getRefrencePointX(2, 1);
		sy = m_BoxUI.getRefrencePointY(2,1);
		num = findnum(-2);
		if(num != -1){
			ToolsManager.DrawNumber(g, m_global.m_UINUM[4], tNum[curlv][num], rx+sx, ry+sy,m_global.m_UINUM_W, m_global.m_UINUM_H, 20);
		}
		
		//特殊气泡3
		rx = m_global.m_UIReferencePosX + m_BoxUI.getRefrencePointX(0, 4);
		ry = m_global.m_UIReferencePosY + m_BoxUI.getRefrencePointY(0, 4);
		sx = m_BoxUI.getRefrencePointX(3, 0);
		sy = m_BoxUI.getRefrencePointY(3,0);
		g.setClip(rx+sx, ry+sy, mbtw,mbth);
		g.drawImage(m_BoxTitle, rx+sx-mbtw*2, ry+sy,18 );
		if(titem[2]==-2){
		g.setClip(0, 0, Define.SCREEN_WIDTH,Define.SCREEN_HEIGHT);
		g.drawImage(m_getend, rx+sx-getx, ry+sy,18 );
		}
		sx = m_BoxUI.getRefrencePointX(3, 1);
		sy = m_BoxUI.getRefrencePointY(3,1);
		int itnamew = m_itemTitle.getWidth();
		// The name image is split into 11 rows, and curlv selects the row by shifting the image
		// up.
		int itnameh = m_itemTitle.getHeight()/11;
		g.setClip(rx+sx, ry+sy, itnamew,itnameh);
		g.drawImage(m_itemTitle, rx+sx, ry+sy-itnameh*curlv,18 );
		
		g.setClip(0, 0, Define.SCREEN_WIDTH,Define.SCREEN_HEIGHT);
		//画魔盒
		int index = 0;
		// Grid sizes other than 6, 9, 16 and 25 leave index 0, and no cells are drawn.
		switch(Maxnum){
		case 6:index=4;break;
		case 9:index=5;break;
		case 16:index=6;break;
		case 25:index=7;break;
		
		}
		if(index != 0){
		for (int i = 0; i < Maxnum; i++) {
				
				rx = m_global.m_UIReferencePosX + m_BoxUI.getRefrencePointX(index, i);
				ry = m_global.m_UIReferencePosY + m_BoxUI.getRefrencePointY(index, i);
				if(i==curpointer)
					m_cur.DrawAnimation(g, -rx, -ry);
				if(itemst[i]==-1)
					m_Box0.DrawAnimationFrame(g,1,-rx,-ry);
				else if(itemst[i]==-2)
					m_Box0.DrawAnimationFrame(g,2,-rx,-ry);
				else{
					// Bubble cells use the flashing animation while isBingo is set and the steady
					// glow afterwards.
					if(isBingo){
						m_Box0.DrawAnimationFrame(g,1,-rx,-ry);
						m_Box0.DrawAnimation(g,-rx,-ry);
					}else{
						 //直接画出光
						m_Box0.DrawAnimationFrame(g,1,-rx,-ry);
						m_Box1.DrawAnimation(g, -rx, -ry);
					}
				}
			}
		} 
	}
	//界面帧号更新
	public void Update(){
		m_Box0.Update();
		m_Box1.Update();
		m_cur.Update();
		if(isBingo){
			// Because of the post-increment, the flash lasts m_Delay + 1 updates; with m_Delay 5,
			// it ends on the sixth update.
			if(m_Bingonum++>=m_Delay){
				isBingo = false;
				m_Bingonum = 0;
			}
		}
	}
	//释放
	public void Release(){
		// The static level fields are left untouched, so progress survives a release.
		Maxnum = 0;
		curnum = 0;
		MaxTnum = 0;
		curTnum = 0;
		creatTnum = 0;
		itemst = null;
		titem = null;
		m_BoxUI.Release();
		m_BoxUI = null;
		m_BoxTitle = null;
		m_itemTitle = null;
		m_getend = null;
		m_Box0.Release();
		m_Box0 = null;m_Box1.Release();m_Box1 = null;m_cur.Release();m_cur = null;
	}
	//重新加载
	public static void reInit(){
		// Clears the static progress so a new game starts with no box levels unlocked.
		curlv = 0;
		Maxlv = 0;
		looplv = 0;
		isup = false;
	}
	//存档
	public void save(DataOutputStream os) throws IOException
	{
		// The write order must match load: curlv, Maxlv, then looplv.
		os.writeInt(curlv);
		os.writeInt(Maxlv);
		os.writeInt(looplv);
	}
	//读取存档
	public void load(DataInputStream is) throws IOException
	{
		//读取魔盒信息
		curlv = is.readInt();
		Maxlv = is.readInt();
		looplv = is.readInt();
	}
	//返回气泡位置
	public int findnum(int type)
	{
		int i = -1;
		// A negative type matches a money (-1) or chakra (-2) special exactly; any other type
		// returns the first item-type special; -1 means no match.
		if(type < 0)
		{
			for(int k=0;k<tItem[curlv].length;k++){
				if(tItem[curlv][k]==type){
					return k;
				}
			}
			return i;
		}
		else{
			for(int k=0;k<tItem[curlv].length;k++){
				if(tItem[curlv][k]>-1){
					i = k;
					break;
				}
			}
			return i;
		}
	}
}
