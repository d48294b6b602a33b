package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.EffectMananger;
import com.nordano.arpgengine.HelpManager;
import com.nordano.arpgengine.InputManager;
import com.nordano.arpgengine.ResManager;
import com.nordano.arpgengine.SysManager;
import com.nordano.arpgengine.ToolsManager;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import java.util.Vector;

public class UI_Scene implements Framework
{
	public static int dirctcode;
	public static boolean isQuestlockAni;
	public static AniManager m_HitEffect;
	public static int m_HitEffect_MaxFrame;
	public static boolean setShowTouch;
	public static Vector m_SprVec;
	public static AniManager m_QMenuAni;
	public static int m_CurrentLogicState;
	public static int m_CurrentMenuState;
	public static int m_Attkey_x;
	public static int m_Attkey_y;
	public static int m_Att_x;
	public static int m_Att_y;
	public static int m_Att_w;
	public static boolean isKeyact;
	/**
	 * A value of -1 means no touch owns the direction pad.
	 */
	public static int dirctid;
	/**
	 * This is 1-based, so 0 means no menu item is selected and item i is stored as i+1.
	 */
	byte UI_MOIVENUM;
	public AniManager m_MenuAni=null;
	public int m_QuestTypeIndex;
	public int m_QuestShowIndex;
	public int m_UIReferencePosX;
	public int m_UIReferencePosY;
	public Image m_Shunt;
	public int m_Shunt_x;
	public int m_Shunt_y;
	public int m_Way_x;
	public int m_Way_y;
	public int m_mAtt_x1;
	public int m_mAtt_y1;
	public int m_mAtt_x2;
	public int m_mAtt_y2;
	public int m_mAtt_x3;
	public int m_mAtt_y3;
	public int m_mAtt_x4;
	public int m_mAtt_y4;
	public HelpManager m_help;
	public int m_WayBack_w;
	public int m_mAtt_w;
	public int m_mAtt_h;

	@Override
	public void pointerPressed(int x, int y)
	{
		// Touches are ignored while loading runs or the transition effect is unfinished.
		if(g_Global.m_LoadThreadOn||(!EffectMananger.DrawJalousieComplate))return;
		// This assumes m_SprVec is not empty and that element 0 is the actor.
		Sprite actor=(Sprite)m_SprVec.elementAt(0);
		
			// While text is showing, it takes every touch and nothing else is mapped.
			if(!g_Global.m_TextManager.isEmpty())
			{
				g_Global.m_TextManager.pointerPressed(x, y);
			}
			else if(actor.m_ControlType==5||actor.m_ControlType==7)
			{
				if(m_CurrentLogicState!=1&&isKeyact)
				{
					 if(ToolsManager.isPointer(x, y, 0, 0, (SysManager.img_select_w*3/2), (SysManager.img_select_h*3/2)))
						 InputManager.setKey(InputManager.K_LSOFT);
					  else if(ToolsManager.isPointer(x, y, (Define.SCREEN_WIDTH - (SysManager.img_select_w*3/2)), 0,
					(SysManager.img_select_w*3/2), (SysManager.img_select_h*3/2)))
						 InputManager.setKey(InputManager.K_RSOFT);
					 else if(ToolsManager.isPointer(x, y, m_Attkey_x+m_Att_x, m_Attkey_y+m_Att_y,m_Att_w, m_Att_w))
						 InputManager.setKey(InputManager.K_FIRE);
					 else if(ToolsManager.isPointer(x, y, m_Way_x, m_Way_y, m_WayBack_w,m_WayBack_w))
					 {
	                    // The pad sub-zones are absolute screen rectangles, tested only after the
	                    // touch falls inside the pad box. Left covers x 2..86 and right covers x
	                    // 91..175, so x 87..90 sets no direction.
	                    if(ToolsManager.isPointer(x, y,24,162,127,46))
						InputManager.setKey(InputManager.K_UP);
						else
						if(ToolsManager.isPointer(x, y,23,250,80,70))
						InputManager.setKey(InputManager.K_DOWN);
						else 
						if(ToolsManager.isPointer(x, y,2,208,85,62))
						InputManager.setKey(InputManager.K_LEFT);
						else 
						if(ToolsManager.isPointer(x, y,91,208,85,62))
						InputManager.setKey(InputManager.K_RIGHT);
					 }
				}
				if(m_CurrentLogicState==1&&isKeyact){
					// The menu state uses soft-key zones twice the image size, larger than the 3/2
					// size used elsewhere.
					if(ToolsManager.isPointer(x, y, 0, 0, (SysManager.img_select_w*2), (SysManager.img_select_h*2)))
						 InputManager.setKey(InputManager.K_LSOFT);
				  else if(ToolsManager.isPointer(x, y, (Define.SCREEN_WIDTH - (SysManager.img_select_w*2)), 0,
				(SysManager.img_select_w*2), (SysManager.img_select_h*2)))
					 InputManager.setKey(InputManager.K_RSOFT);
				 else if(ToolsManager.isPointer(x, y, m_Attkey_x+m_Att_x, m_Attkey_y+m_Att_y,m_Att_w, m_Att_w))
					 InputManager.setKey(InputManager.K_FIRE);
				 else if(ToolsManager.isPointer(x, y, m_Way_x, m_Way_y, m_WayBack_w,m_WayBack_w))
				 {
                    if(ToolsManager.isPointer(x, y,24,162,127,46))
					InputManager.setKey(InputManager.K_UP);
					else
					if(ToolsManager.isPointer(x, y,23,250,80,70))
					InputManager.setKey(InputManager.K_DOWN);
					else 
					if(ToolsManager.isPointer(x, y,2,208,85,62))
					InputManager.setKey(InputManager.K_LEFT);
					else 
					if(ToolsManager.isPointer(x, y,91,208,85,62))
					InputManager.setKey(InputManager.K_RIGHT);
				 }
				}
				KeyProcess();
			}
			else
			{
				if(m_help!=null)
				{
					m_help.pointerPressed(x, y);
					// The help overlay gets the touch, and the input manager is also given it.
					g_Global.m_InputManager.doPointerPressed(x, y);
				}
			    else 
				if(setShowTouch)
				 {  
					switch(m_CurrentLogicState)
					{
					case 0:
				    // The previous key and pointer are cleared first so that a held direction or
				    // button does not carry into this touch.
				    g_Global.m_InputManager.clearKey();
				    g_Global.m_InputManager.unPointer();
					 if(ToolsManager.isPointer(x, y, 0, 0, (SysManager.img_select_w*3/2), (SysManager.img_select_h*3/2)))
						 InputManager.setKey(InputManager.K_LSOFT);
					  else if(ToolsManager.isPointer(x, y, (Define.SCREEN_WIDTH - (SysManager.img_select_w*3/2)), 0,
					(SysManager.img_select_w*3/2), (SysManager.img_select_h*3/2)))
						 InputManager.setKey(InputManager.K_RSOFT);
					else  if(ToolsManager.isPointer(x, y, m_Shunt_x, m_Shunt_y, m_Shunt.getWidth(),m_Shunt.getHeight()))
						InputManager.setKey(InputManager.K_0);
					 else if(ToolsManager.isPointer(x, y, m_Attkey_x+m_mAtt_x1, m_Attkey_y+m_mAtt_y1,m_mAtt_w, m_mAtt_h))
						 InputManager.setKey(InputManager.K_1);
					 else if(ToolsManager.isPointer(x, y, m_Attkey_x+m_mAtt_x2, m_Attkey_y+m_mAtt_y2,m_mAtt_w, m_mAtt_h))
						 InputManager.setKey(InputManager.K_3);
					 else if(ToolsManager.isPointer(x, y, m_Attkey_x+m_mAtt_x3, m_Attkey_y+m_mAtt_y3,m_mAtt_w, m_mAtt_h))
						 InputManager.setKey(InputManager.K_7);
					 else if(ToolsManager.isPointer(x, y, m_Attkey_x+m_mAtt_x4, m_Attkey_y+m_mAtt_y4,m_mAtt_w, m_mAtt_h))
						 InputManager.setKey(InputManager.K_9);
					 else if(ToolsManager.isPointer(x, y, m_Attkey_x+m_Att_x, m_Attkey_y+m_Att_y,m_Att_w, m_Att_w))
						 InputManager.setKey(InputManager.K_FIRE);
					 else 
					 if(dirctid==-1){
					 // the touch that starts on the direction pad is tracked for dragging
					 if(ToolsManager.isPointer(x, y,24,162,127,46))
					 {
						// Record the touch id so that drags and the release of this same finger
						// can be matched to the pad.
						dirctid=SysManager.mtiddown;
						dirctcode=InputManager.K_UP;
						InputManager.setKey(InputManager.K_UP);
					 }
					else
					if(ToolsManager.isPointer(x, y,23,250,80,70))
					 {
						 dirctid=SysManager.mtiddown;
					 dirctcode=InputManager.K_DOWN;
					InputManager.setKey(InputManager.K_DOWN);}
					else 
					if(ToolsManager.isPointer(x, y,2,208,85,62))
					 {
						 dirctid=SysManager.mtiddown;
					 dirctcode=InputManager.K_LEFT;
					InputManager.setKey(InputManager.K_LEFT);}
					else 
					if(ToolsManager.isPointer(x, y,91,208,85,62))
					 {
						 dirctid=SysManager.mtiddown;
					 dirctcode=InputManager.K_RIGHT;
					InputManager.setKey(InputManager.K_RIGHT);}
					}
					break;
					case 1:
					if(m_CurrentMenuState==0)
					{
					 if(ToolsManager.isPointer(x, y, (Define.SCREEN_WIDTH - (SysManager.img_select_w*2)), 0,
					(SysManager.img_select_w*2), (SysManager.img_select_h*2)))
					{
					 InputManager.setKey(InputManager.K_RSOFT);
					 KeyProcess();
					 // Right soft is handled at once, and the return skips the KeyProcess call at
					 // the end.
					 return;
					}
						// The eleven menu items are the collision boxes of frame 0 of m_MenuAni.
						for(byte i=0;i<11;i++)
						{
							if(ToolsManager.isPointer(x,y,m_UIReferencePosX+m_MenuAni.getCollidesX(0,i),
									m_UIReferencePosY+m_MenuAni.getCollidesY(0,i),	m_MenuAni.getCollidesWidth(0,i),
									m_MenuAni.getCollidesHeight(0,i)))
							{
								// first touch selects the item, a second touch on it opens it
								if(UI_MOIVENUM!=i+1)
								{
									UI_MOIVENUM=(byte) (i+1);
									m_MenuAni.SetAnimation(UI_MOIVENUM);
								}
								else
								{
									if(UI_MOIVENUM>0)
									changeUI(UI_MOIVENUM);
								}
								return;
							}
						}
						// A touch outside every item does nothing and skips KeyProcess.
						return;
					}
					else
					{
					 if(ToolsManager.isPointer(x, y, 0, 0, (SysManager.img_select_w*2), (SysManager.img_select_h*2)))
						 InputManager.setKey(InputManager.K_LSOFT);
					  else if(ToolsManager.isPointer(x, y, (Define.SCREEN_WIDTH - (SysManager.img_select_w*2)), 0,
					(SysManager.img_select_w*2), (SysManager.img_select_h*2)))
						 InputManager.setKey(InputManager.K_RSOFT);
					 else if(ToolsManager.isPointer(x, y, m_Way_x, m_Way_y, m_WayBack_w,m_WayBack_w))
					 {
	                    if(ToolsManager.isPointer(x, y,24,162,127,46))
						InputManager.setKey(InputManager.K_UP);
						else
						if(ToolsManager.isPointer(x, y,23,250,80,70))
						InputManager.setKey(InputManager.K_DOWN);
						else 
						if(ToolsManager.isPointer(x, y,2,208,85,62))
						InputManager.setKey(InputManager.K_LEFT);
						else
						if(ToolsManager.isPointer(x, y,91,208,85,62))
						InputManager.setKey(InputManager.K_RIGHT);
					 }
					 else 
					 if(ToolsManager.isPointer(x, y, m_Attkey_x+m_Att_x, m_Attkey_y+m_Att_y,m_Att_w, m_Att_w))
					 {
						 InputManager.setKey(InputManager.K_FIRE);
					 }
					
					}
					break;
					case 3:
						
						
					switch(m_CurrentMenuState)
					{
					case 0:
						
						// No input is taken while the quest lock animation plays.
						if(isQuestlockAni)return;
						 // On the quest screens the soft keys sit in the bottom corners.
						 if(ToolsManager.isPointer(x, y, 0, Define.SCREEN_HEIGHT - (SysManager.img_select_h*3/2), (SysManager.img_select_w*3/2), (SysManager.img_select_h*3/2)))
							 InputManager.setKey(InputManager.K_LSOFT);
						  else if(ToolsManager.isPointer(x, y, (Define.SCREEN_WIDTH - (SysManager.img_select_w*3/2)), Define.SCREEN_HEIGHT - (SysManager.img_select_h*3/2),
						(SysManager.img_select_w*3/2), (SysManager.img_select_h*3/2)))
							 InputManager.setKey(InputManager.K_RSOFT);
						  else if(ToolsManager.isPointer(x,y,m_UIReferencePosX+m_QMenuAni.getCollidesX(2,4),
							m_UIReferencePosY+m_QMenuAni.getCollidesY(2,4),	m_QMenuAni.getCollidesWidth(2,4),
							m_QMenuAni.getCollidesHeight(2,4))){
							  InputManager.setKey(InputManager.K_UP);
						  }
						  else if(ToolsManager.isPointer(x,y,m_UIReferencePosX+m_QMenuAni.getCollidesX(2,5),
									m_UIReferencePosY+m_QMenuAni.getCollidesY(2,5),	m_QMenuAni.getCollidesWidth(2,5),
									m_QMenuAni.getCollidesHeight(2,5))){
							  InputManager.setKey(InputManager.K_DOWN);
						  }
						// Boxes 0..3 of frame 2 are the quest types, and touching the selected
						// type fires. This loop also runs after a soft key or scroll zone matched.
						for(int i=0;i<4;i++)
						{
							if(ToolsManager.isPointer(x,y,m_UIReferencePosX+m_QMenuAni.getCollidesX(2,i),
									m_UIReferencePosY+m_QMenuAni.getCollidesY(2,i),	m_QMenuAni.getCollidesWidth(2,i),
									m_QMenuAni.getCollidesHeight(2,i)))
							{
								if(m_QuestTypeIndex==i)
								InputManager.setKey(InputManager.K_FIRE);
								else
								m_QuestTypeIndex=i;
								
							}
						}
						break;
					case 1:
						 if(ToolsManager.isPointer(x, y, 0, Define.SCREEN_HEIGHT - (SysManager.img_select_h*3/2), (SysManager.img_select_w*3/2), (SysManager.img_select_h*3/2)))
							 InputManager.setKey(InputManager.K_LSOFT);
						  else if(ToolsManager.isPointer(x, y, (Define.SCREEN_WIDTH - (SysManager.img_select_w*3/2)), Define.SCREEN_HEIGHT - (SysManager.img_select_h*3/2),
						(SysManager.img_select_w*3/2), (SysManager.img_select_h*3/2)))
							 InputManager.setKey(InputManager.K_RSOFT);
						  else if(ToolsManager.isPointer(x,y,m_UIReferencePosX+m_QMenuAni.getCollidesX(3,2),
							m_UIReferencePosY+m_QMenuAni.getCollidesY(3,2),	m_QMenuAni.getCollidesWidth(3,2),
							m_QMenuAni.getCollidesHeight(3,2))){
							  InputManager.setKey(InputManager.K_LEFT);
						  }
						  else if(ToolsManager.isPointer(x,y,m_UIReferencePosX+m_QMenuAni.getCollidesX(3,3),
									m_UIReferencePosY+m_QMenuAni.getCollidesY(3,3),	m_QMenuAni.getCollidesWidth(3,3),
									m_QMenuAni.getCollidesHeight(3,3))){
							  InputManager.setKey(InputManager.K_RIGHT);
						  }
						 // The row size comes from box 0 of frame 4, and each row is offset by the
						 // reference points of frame 3.
						 int xx=m_UIReferencePosX+m_QMenuAni.getCollidesX(4,0);
						 int xy=m_UIReferencePosY+m_QMenuAni.getCollidesY(4,0);
						 int xw=m_QMenuAni.getCollidesWidth(4,0);
						 int xh=m_QMenuAni.getCollidesHeight(4,0);
						 
						 // three visible quest rows; move the selection within the current page of three
						 for(int i=1;i<4;i++)
						{
							if(ToolsManager.isPointer(x,y,xx+m_QMenuAni.getRefrencePointX(3,i),
								xy+m_QMenuAni.getRefrencePointY(3,i),xw,xh
									))
							{
								int num=i-1;
								// This is the selected row within its page. For example, index 7
								// gives row 1, the second row.
								int selindex=m_QuestShowIndex%3;
								if(num==selindex)
								{
								InputManager.setKey(InputManager.K_FIRE);
								}
								else
								if(selindex>num)
								{
								
									// Moving up stays on the same page of three. For example,
									// index 7 is row 2 (7%3=1), and touching row 1 gives 7-1=6.
									m_QuestShowIndex-=selindex-num;
								}
								else
								{
									// Moving down can pass the end of a short last page, so the
									// index is clamped to the last quest. For example, index 6
									// plus two is 8, which a list of length 8 clamps to 7.
									m_QuestShowIndex+=num-selindex;
									if(m_QuestShowIndex>ResManager.QuestTeam[m_QuestTypeIndex].length-1)
									m_QuestShowIndex=ResManager.QuestTeam[m_QuestTypeIndex].length-1;
								}
									break;
							}
						}
						 break;
					case 2:
						 // In these menu states any touch acts as fire.
						 InputManager.setKey(InputManager.K_FIRE);
						break;
					case 3:
						InputManager.setKey(InputManager.K_FIRE);
						break;
					default:break;
					}
					break;
					default:break;
					}
					// Logic state 0 also passes through here when isKeyact is set, so its touch
					// can be mapped a second time.
					if(m_CurrentLogicState!=1&&isKeyact&&m_CurrentLogicState!=3){
						 if(ToolsManager.isPointer(x, y, 0, 0, (SysManager.img_select_w*3/2), (SysManager.img_select_h*3/2)))
							 InputManager.setKey(InputManager.K_LSOFT);
						  else if(ToolsManager.isPointer(x, y, (Define.SCREEN_WIDTH - (SysManager.img_select_w*3/2)), 0,
						(SysManager.img_select_w*3/2), (SysManager.img_select_h*3/2)))
							 InputManager.setKey(InputManager.K_RSOFT);
						 else if(ToolsManager.isPointer(x, y, m_Way_x, m_Way_y, m_WayBack_w,m_WayBack_w))
						 {
		                    if(ToolsManager.isPointer(x, y,24,162,127,46))
							InputManager.setKey(InputManager.K_UP);
							else
							if(ToolsManager.isPointer(x, y,23,250,80,70))
							InputManager.setKey(InputManager.K_DOWN);
							else 
							if(ToolsManager.isPointer(x, y,2,208,85,62))
							InputManager.setKey(InputManager.K_LEFT);
							else 
							if(ToolsManager.isPointer(x, y,91,208,85,62))
							InputManager.setKey(InputManager.K_RIGHT);
						 }
						 else 
						 if(ToolsManager.isPointer(x, y, m_Attkey_x+m_Att_x, m_Attkey_y+m_Att_y,m_Att_w, m_Att_w))
							 InputManager.setKey(InputManager.K_FIRE);
					}
					// KeyProcess runs once after mapping, even if no zone was hit.
					KeyProcess();
				}
			}
	}
	@Override
	 public void pointerReleased(int x, int y)
	    {
		 if(m_CurrentLogicState==0)
		 {
			 // Only lifting the finger that owns the pad frees it, so a second finger on a skill
			 // button can lift without releasing the pad. Keys are still cleared for any lift.
			 if(dirctid==SysManager.mtidup){dirctid=-1;}
			 g_Global.m_InputManager.clearKey();
			 g_Global.m_InputManager.unPointer();
		 }
		 else
		 {
			 // Outside state 0 the pad is always released.
			 dirctid=-1;
			 g_Global.m_InputManager.clearKey();
			 g_Global.m_InputManager.unPointer();
		 }
	    }
	@Override
	    public void pointerDragged(int x, int y) 
		 {
			 if(m_CurrentLogicState==0)
			 {
			 // Drags only steer for the finger recorded in dirctid, and only in logic state 0.
			 if(SysManager.mtidmove==dirctid){
				 
	     		if(ToolsManager.isPointer(x, y,24,162,127,46))
				{
	     		    // A key is set only when the direction changes. Dragging outside all four
	     		    // zones keeps the last direction until release.
	     		    if(dirctcode!=InputManager.K_UP)
					{
						dirctcode=InputManager.K_UP;
						InputManager.setKey(InputManager.K_UP);
					}
				}
				else if(ToolsManager.isPointer(x, y,23,250,80,70))
				{
					 if(dirctcode!=InputManager.K_DOWN)
					{
					    dirctcode=InputManager.K_DOWN;
						InputManager.setKey(InputManager.K_DOWN);
					}
				}
				else
				if(ToolsManager.isPointer(x, y,2,208,85,62))
				{
					 if(dirctcode!=InputManager.K_LEFT)
					{
						dirctcode=InputManager.K_LEFT;
						 InputManager.setKey(InputManager.K_LEFT);
					}
				}
				else
				if(ToolsManager.isPointer(x, y,91,208,85,62))
				{
					   if(dirctcode!=InputManager.K_RIGHT)
					{
						dirctcode=InputManager.K_RIGHT;
					InputManager.setKey(InputManager.K_RIGHT);
					}
				}
             	}
		 }
		 }

	public class Collide
	{
		public short m_Bottom;
		public String[][] m_Command;
		public byte m_Index;
		public short m_Left;
		public short m_Right;
		public short m_Top;
		public byte m_Type;

		public short getWidth()
		{
			// Width is right minus left, for example 10..50 gives 40. It is negative if right is
			// less than left.
			return (short)(m_Right-m_Left);
		}

		public short getHeight()
		{
			return (short)(m_Bottom-m_Top);
		}
	}

	public class GetItem
	{
		public int Index;
		public int DrawX;
		public int DrawY;

		public GetItem(int index,int x,int y)
		{
			Index=index;
			DrawX=x;
			DrawY=y;
		}
	}

	public class HitEffect
	{
		public int m_sprIndex;
		public int x;
		public int y;
		public int num;

		public HitEffect(int x,int y)
		{
			this.x=x;
			this.y=y;
			num=0;
		}

		// each animation frame is shown for four updates
		public void Draw(Graphics g,int offx,int offy)
		{
			// Every hit shares the one static animation, so its frame and position are set on each
			// draw. For example, num 0..3 shows frame 0.
			UI_Scene.m_HitEffect.SetStartFrame(num>>2);
			UI_Scene.m_HitEffect.SetPostion(x,y);
			UI_Scene.m_HitEffect.DrawAnimation(g,offx,offy);
		}

		public void Update()
		{
			num++;
		}

		public boolean Release()
		{
			// This is true once the frame index reaches the maximum. For example, a maximum of 5
			// frames releases when num reaches 20.
			return num>>2>=UI_Scene.m_HitEffect_MaxFrame;
		}
	}

	public class StateNumStruct
	{
		public byte SkipedFrame;
		public int Num;
		public int DrawX;
		public int DrawY;
		public byte Type;
		public byte Times;
		public byte BeginFrame;

		public StateNumStruct(int num,int x,int y,byte type,byte times,byte beginframe)
		{
			Num=num;
			DrawX=x;
			DrawY=y;
			Type=type;
			Times=times;
			BeginFrame=beginframe;
		}
	}
}
