/*
 * Runs engine script commands by opcode: CallOperater takes an opcode and a token array, reads
 * arguments from index 1 onward, and either handles the command inline or hands the array to one
 * of the helper methods. Most handlers find their target by scanning UI_Scene.m_SprVec for a
 * matching m_Index. Some use element 0 or the sprite with index 0 as the actor. They then change
 * that sprite, the scene UI fetched as "UI_1", the map manager or the resource tables. Query
 * commands leave their answer in the inherited ScriptManager.m_result, or for GetAniData in a
 * ScriptManager.m_Mem slot, and m_Mem also supplies arguments written with a `2 marker. State
 * shared between commands sits in static fields, such as the serial table filled by Cserial and
 * read by Sserial, and in the two flags that defer a scene change until its transition effect has
 * been queued.
 */
package com.nordano.Extend;

import com.nordano.Custom.Magic;
import com.nordano.Custom.Mbox;
import com.nordano.Custom.Sprite;
import com.nordano.Custom.SpriteControl;
import com.nordano.Custom.UI_Scene;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.EffectMananger;
import com.nordano.arpgengine.HelpManager;
import com.nordano.arpgengine.InputManager;
import com.nordano.arpgengine.ResManager;
import com.nordano.arpgengine.ScriptManager;
import com.nordano.arpgengine.SysManager;
import com.nordano.arpgengine.ToolsManager;
import com.game.Engine.Image;

import java.util.Hashtable;
import java.util.Vector;

public class Script extends ScriptManager
{
	//指令类型定义
	public static final int activesms  = 93;
	/**
	 * Opcode values that arrive in CallOperater as Index; they serve as switch labels there, so
	 * two constants with the same value would stop the class from compiling.
	 */
	public static final int loadimg    = 59;
	public static final int getScene   = 97;
	public static final int getSpriteX = 98;
	public static final int getSpriteY = 99;
	public static final int getSpriteTurn = 100;
	public static final int cImager     = 101;
	public static final int showHideMap = 102;
	public static final int Keyact      = 103;
	public static final int SetAni      = 104;
	public static final int endss      = 107;
	public static final int setss      = 108;
	public static final int setRequire = 109;
	public static final int setActorani= 110;
	public static final int setMaxlv=111;
	public static final int setQuestlock=112;
	public static final int getWeapon=113;
	public static final int getMagicid=114;
	public static final int setBox=115;
	public static final int getSkillPoint=116;
	
	public static final int changetaskstate=66;

	public static final int scene
	= 35;public static final int csprite
	= 36;public static final int aplayer
	= 37;public static final int locksprite
	= 38;public static final int dsprite
	= 39;public static final int control
	= 40;
	
	public static final int msprite
	= 41;public static final int visiable
	= 42;public static final int sfree
	= 43;public static final int cserial
	= 44;public static final int sserial
	= 45;public static final int useitem
	= 47;public static final int equipitem
	= 46;public static final int levelup
	= 48;public static final int setproperty
	= 49;public static final int setskill
	= 50;public static final int getproperty
	= 51;public static final int changemap
	= 52;public static final int arect
	= 53;public static final int drect
	= 54;public static final int vibra
	= 55;public static final int cspeed
	= 56;public static final int canaccessrect
	= 57;public static final int additem
	= 58;public static final int getanidata
	= 60;public static final int backward
	= 61;public static final int setshop
	= 62;public static final int magic
	= 63;public static final int setmagickey
	= 64;public static final int setachievement
	= 65;public static final int save
	= 67;public static final int load
	= 68;public static final int openscene
	= 69;public static final int setspritelayer
	= 70;public static final int useskill
	= 71;public static final int ingoresprite
	= 72;public static final int spritedead
	= 73;public static final int flashscreen
	= 74;public static final int ingoreitemlv
	= 75;public static final int closescene
	= 76;public static final int cansave
	= 77;public static final int skillpoint
	= 78;public static final int reborn
	= 79;public static final int exit
	= 80;public static final int getrand
	= 81;public static final int getqueststate
	= 82;public static final int face
	= 83;public static final int setachievementnum =84;
	public static final int setactor              = 85;
	public static final int sethpmp               = 86;
	public static final int setmenunum            = 87;
	public static final int system                = 88;
	public static final int settime               = 89;
	public static final int starttime             = 90;
	public static final int stoptime              = 91;
	public static final int setzero               = 92;

	public static final int sloadtips             = 94;
	public static final int setdefeat             = 95;
	public static final int setTouched            = 96;
	
	public static final int cAni                  = 105;
	public static final int dAni                  = 106;
	

	/**
	 * Serial action tables keyed by an Integer serial number; Cserial stores into it and Sserial
	 * hands the stored table to sprites, so a serial must be defined before it is started.
	 */
	public static Hashtable m_SerialTable = new Hashtable();


	/**
	 * Taken from Instance.Smanger when the object is built; every handler reaches the script, UI,
	 * map and resource managers through it.
	 */
	public SysManager g_Global = Instance.Smanger;

	/**
	 * Set by starttime, cleared by stoptime and by settime; nothing in this class reads it.
	 */
	public static boolean isstarttime = false;
	/**
	 * Only ever set to true here, by the activesms opcode; no command in this class turns it back
	 * off.
	 */
	public static boolean m_activesms = false;
	/**
	 * Reset to true on every canaccessrect command and set to false only when its first argument
	 * is -1.
	 */
	public static boolean isCanTrigerRect = true;
	/**
	 * Dispatches one command: a case that ends in return true returns true, while a case that ends
	 * in break, or an opcode with no case, falls through to the final return false.
	 */
	@Override
	public boolean CallOperater(int Index, String[] Param) 
	{
		switch (Index) 
		{
		// Scene changes run in two passes so the blind transition can start before the load,
		// except for the very first scene.
		case scene:
			//非首次切换场景时，先启动百叶窗效果，再把本指令重新插入执行
			if(!isInserted && !isFirst)
			{
				// Marks the pass so that when the same tokens come back from the queue the load
				// itself runs instead of queuing again.
				isInserted = true;
				EffectMananger.StartJalousie(true);
				// Queues this same argument array again through AddCommand with true; the second
				// pass finds isInserted set and reaches Scene below.
				g_Global.m_ScriptManager.AddCommand(new String[][]{Param}, true);
				break;
			}
			Scene(Param);
			// Clearing both flags here makes every later scene change take the two-pass path.
			isInserted = false;
			isFirst = false;
		break;
		
		case changetaskstate:SetQuest(Param);
		return true;

		case aplayer:AddPlayer(Param);
        
		return true;
		
		case csprite:AddSprite(Param);
		
		return true;

		case locksprite:LockSprite(Param);
        
		return true;

		case dsprite:Dsprite(Param);
        
		return true;

		case control:Control(Param);
        
		return true;

		case msprite:Msprite(Param);

		return true;

		case visiable:Visiable(Param);
        
		return true;

		case sfree:Sfree(Param);
        
		return true;
		
		case cserial:Cserial(Param);
        
		return true;
		
		// These handlers end with break, so CallOperater returns false for them.
		case save:Save(Param);
		break;
		
		case load:Load(Param);
		break;
		
		case openscene:OpenScene(Param);
		break;
		
		case flashscreen:FlashScreen(Param);
		break;
		
		case sserial:Sserial(Param);
		break;
        
		case equipitem:
		// An argument containing `2 names a memory slot between square brackets, and that slot's
		// value replaces the argument; for example "`2[5]" with m_Mem[5] equal to 12 becomes "12".
		// The argument must contain both brackets.
		for(int i = 1;i < Param.length;i++)
		{
			if(Param[i].indexOf("`2")!=-1)
			{
				int start = Param[i].indexOf("[");
				int end = Param[i].indexOf("]");
				int index = Integer.parseInt(Param[i].substring(start+1,end));
				Param[i] = String.valueOf(ScriptManager.m_Mem[index]);
			}
		}
		EquipItem(Param);
		return true;
		
		case additem:AddItem(Param);
		return true;
		
		case useitem:UseItem(Param);
		return true;
		
		case levelup:LevelUp(Param);
		return true;
		
		case setproperty:SetProperty(Param);
		return true;
		
		case setskill:SetSkill(Param);
		return true;
		
		case getproperty:GetProperty(Param);
		return true;
		
		case changemap:ChageMap(Param);
		return true;

		case arect:Arect(Param);
		return true;
		
		case drect:Drect(Param);
		return true;

		case vibra:Vibra(Param);
		return true;

		case cspeed:Cspeed(Param);
		return true;

		case canaccessrect:CanAccessRect(Param);
		return true;

		case loadimg:LoadImg(Param);
		break;
		
		case getanidata:GetAniData(Param);
		return true;

		case backward:BackWard(Param);
		break;

		case setshop:SetShop(Param);
		return true;
		
		case magic:
		// Same memory-slot substitution as for equipitem, applied before the skill arguments are
		// parsed.
		for(int i = 1;i < Param.length;i++)
		{
			if(Param[i].indexOf("`2")!=-1)
			{
				int start = Param[i].indexOf("[");
				int end = Param[i].indexOf("]");
				int index = Integer.parseInt(Param[i].substring(start+1,end));
				Param[i] = String.valueOf(ScriptManager.m_Mem[index]);
			}
		}
		Magic(Param);
			
		return true;

		case setmagickey:SetMagicKey(Param);
		
		return true;
		
		case setachievement:SetAchievement(Param);
		
		return true;
		
		case useskill:UseSkill(Param);break;
		
		case setspritelayer:SetSpriteLayer(Param);
		return true;
		
		case ingoresprite:IngoreSprite(Param);
		
		return true;

		case spritedead:SpriteDead(Param);
		
		return true;

		case ingoreitemlv:IngoreItemLv(Param);
		
		return true;

		case closescene:CloseScene(Param);break;
		
		case cansave:CanSave(Param);
		
		return true;

		case skillpoint:SkillPoint(Param);
		
		return true;

		case reborn:Reborn(Param);break;
		
		case exit:Exit(Param);break;
			
		case getrand:GetRand(Param);
		
		return true;

		case getqueststate:GetQuestState(Param);
		
		return true;

		
		// Starts or clears a face animation on a sprite; the first argument is the sprite index,
		// the second the face animation and an optional third set to 1 makes it replay.
		case face:
		{
			int sprIndex = Integer.parseInt(Param[1]);
			Vector sprvec;
			Sprite spr;
			// Index -1 clears the face on every player and every scene sprite and skips the rest
			// of the command.
			if(sprIndex == -1)
			{
				sprvec = UI_Scene.m_PlayerVec;
				for(int i = 0 ;i < sprvec.size();i++)
				{
					spr = (Sprite)sprvec.elementAt(i);
					spr.uface = -1;
				}
				sprvec = UI_Scene.m_SprVec;
				for(int i = 0 ;i < sprvec.size();i++)
				{
					spr = (Sprite)sprvec.elementAt(i);
					spr.uface = -1;
				}
				return true;
			}
			
			
			
			int faceIndex = Integer.parseInt(Param[2]);
			int facereplay = 0;
			// The replay flag is read only when exactly four tokens are given; otherwise it stays
			// 0 and the face plays once.
			if(Param.length ==4)
				facereplay = Integer.parseInt(Param[3]);
			
			
			sprvec = UI_Scene.m_PlayerVec;
			spr = null;
			
			for(int i = 0 ;i < sprvec.size();i++)
			{
				if(((Sprite)sprvec.elementAt(i)).m_Index==sprIndex)
				{
					spr = (Sprite)sprvec.elementAt(i);
					break;
				}
			}

			// Players are searched first, and the scene sprites only if no player has that index;
			// the index must exist in one of them.
			if(spr==null)
			{
				sprvec = UI_Scene.m_SprVec;
				for(int i = 0 ;i < sprvec.size();i++)
				{
				if(((Sprite)sprvec.elementAt(i)).m_Index==sprIndex)
				{
					spr = (Sprite)sprvec.elementAt(i);
					break;
				}
				}
			}
			
			spr.uface = faceIndex;
			spr.uface_frame = 0;
			// The frame limit comes from the shared face animation, so faceIndex must be an
			// animation that m_FaceAni knows.
			spr.uface_frameMax = UI_Scene.m_FaceAni.getAniFrameQueue(faceIndex);
			spr.uface_replay = facereplay==1;
			spr.uface_start = true;
		   break;
		}
		case setachievementnum:
		{
			// Defaults to a count of 1 and the boss category; the category argument is used only
			// when exactly three tokens are present.
			int num = 1;
			if(Param.length > 1)
				num = Integer.parseInt(Param[1]);
			int type = Define.ACHIEVEMENT_BOSS; 
			if(Param.length==3)
			type = Integer.parseInt(Param[2]);
			UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
			ui.CheckAchievement(type, num);
		   break;
		}
		case setactor:
		{
			int levelnum = 1;
			if(Param.length > 1)
			   levelnum = Integer.parseInt(Param[1]);
			// Element 0 of m_SprVec is taken as the actor here, with no check of its m_Index.
			Sprite actor = (Sprite)UI_Scene.m_SprVec.elementAt(0);
			actor.setLevel(levelnum);
		   break;
		}
		case sethpmp:
		{
			// For each of HP and MP, 0 leaves the current value alone, -1 or a missing argument
			// refills it to the value GetPropertyValue gives with false, and any other number
			// becomes the current value; for example "sethpmp 0 50" keeps HP and sets MP to 50.
			int hp = -1,mp = -1;
			if(Param.length > 1)
				hp = Integer.parseInt(Param[1]);
			if(Param.length > 2)
				mp = Integer.parseInt(Param[2]);
			Sprite actor = (Sprite)UI_Scene.m_SprVec.elementAt(0);
			if(hp != 0)
				if(hp == -1)
					actor.m_PropertyData[Define.PROPERTY_HP][Sprite.PROPERTY_CUR] = actor.GetPropertyValue(Define.PROPERTY_HP, false);
				else
					actor.m_PropertyData[Define.PROPERTY_HP][Sprite.PROPERTY_CUR] = hp;
			if(mp != 0)
				if(mp == -1)
					actor.m_PropertyData[Define.PROPERTY_MP][Sprite.PROPERTY_CUR] = actor.GetPropertyValue(Define.PROPERTY_MP, false);
				else
					actor.m_PropertyData[Define.PROPERTY_MP][Sprite.PROPERTY_CUR] = mp;
		   break;
		}
		case setmenunum:
		{
			UI_Scene.SYSTEMCOUNT = Integer.parseInt(Param[1]);
		   break;
		}
		case system:
		{
			System(Param);
		   break;
		}
		case settime:
		{
			// Memory slot 0 receives the timer value and the timer flag is cleared, so starttime
			// must follow to set it running again.
			ScriptManager.m_Mem[0] = Integer.parseInt(Param[1]);
			isstarttime = false;
		   break;
		}
		case starttime:
		{
			isstarttime = true;
		   break;
		}
		case stoptime:
		{
			isstarttime = false;
		   break;
		}
		case setzero:
		{
			Sprite actor = (Sprite)UI_Scene.m_SprVec.elementAt(0);
			// Adds the signed argument and clamps the total to the range 0 to 99; for example 95
			// plus 10 gives 99 and 3 minus 5 gives 0.
			actor.zeroMagicnum +=Integer.parseInt(Param[1]);
			if(actor.zeroMagicnum > 99)
			actor.zeroMagicnum = 99;
			else
			if(actor.zeroMagicnum < 0)
			actor.zeroMagicnum = 0;
		   break;
		}
		case activesms:
		{
			Script.m_activesms = true;
		   break;
		}
		case sloadtips:
		{
			g_Global.m_LoadingTips = null;
			// Replaces the tips array with the arguments in order; a command with no arguments
			// leaves an empty array.
			g_Global.m_LoadingTips = new String[Param.length - 1];
			for(short i = 0; i < Param.length -1;i++)
			{
				g_Global.m_LoadingTips[i] = Param[i +1];
			}
		   break;
		}
		case setdefeat:
		{
			UI_Scene.Isefeat = Integer.parseInt(Param[1])==1;
		   break;
		}
		case setTouched:
		{
			UI_Scene.setShowTouch = Integer.parseInt(Param[1])==1;
		   break;
		}
		case getScene:
		{
			ScriptManager.m_result = UI_Scene.m_SceneData[0];
		   break;
		}
		// The three sprite queries below search m_SprVec only, so a sprite held only in
		// m_PlayerVec is not found; the index must exist.
		case getSpriteX:
		{
			int num = Integer.parseInt(Param[1]);
			Sprite spr = null;
			for(int i=0;i<UI_Scene.m_SprVec.size();i++)
			{
				Sprite s = (Sprite)UI_Scene.m_SprVec.elementAt(i);
				if(s.m_Index==num)
				{
					spr = (Sprite)UI_Scene.m_SprVec.elementAt(i);
					break;
				}
			}
			ScriptManager.m_result = spr.GetSpriteX();
		   break;
		}
		case getSpriteY:
		{
			int num = Integer.parseInt(Param[1]);
			Sprite spr = null;
			for(int i=0;i<UI_Scene.m_SprVec.size();i++)
			{
				Sprite s = (Sprite)UI_Scene.m_SprVec.elementAt(i);
				if(s.m_Index==num)
				{
					spr = (Sprite)UI_Scene.m_SprVec.elementAt(i);
					break;
				}
			}
			ScriptManager.m_result = spr.GetSpriteY();
		   break;
		}
		case getSpriteTurn:
		{
			int num = Integer.parseInt(Param[1]);
			Sprite spr = null;
			for(int i=0;i<UI_Scene.m_SprVec.size();i++)
			{
				Sprite s = (Sprite)UI_Scene.m_SprVec.elementAt(i);
				if(s.m_Index==num)
				{
					spr = (Sprite)UI_Scene.m_SprVec.elementAt(i);
					break;
				}
			}
			ScriptManager.m_result = spr.m_CurrentTurn;
		   break;
		}
		case cImager:
		{
			// A first argument of -1 releases the named image; any other value loads it. Loaded
			// images are reference counted through the ResManager counters.
			int cur = Integer.parseInt(Param[1]);
			String m_ImgName = Param[2];
			ResManager m_ResManger = new ResManager();
			
			if(cur != -1)
			{
				// Nothing is loaded when the name is already cached under either key, and in that
				// case the counter is not raised either.
				if(!ResManager.m_AniImagetable.containsKey(m_ImgName+".png") && !ResManager.m_AniImagetable.containsKey(m_ImgName))
				{
					try
					{
						// A single PNG is cached under the name with ".png" appended; if creation
						// throws, the catch block tries the name as a packed image set instead.
						Image m_image = Image.createImage(m_ImgName+".png");
						ResManager.m_AniImagetable.put(m_ImgName+".png",m_image);
						m_ResManger.AddAniImageCount(m_ImgName+".png");
					}
					catch(Exception pnge)
					{
						ToolsManager m_tools = new ToolsManager();
						// The decoder splits the named data into m_FileCount images; a null result
						// ends the loop early, leaving the remaining slots null.
						ToolsManager.PngDecoder m_pngdecoder = m_tools.new PngDecoder();
						m_pngdecoder.ProcessData(m_ImgName);
				
						Image m_images[] = new Image[m_pngdecoder.m_FileCount];
				
						for(int i =0 ;i < m_pngdecoder.m_FileCount;i++)
						{
							m_images[i] = m_pngdecoder.GenerateImage(i);
						    if(m_images[i] == null)
							    break;
					    }
			
						// The image array is cached under the bare name, which is why the release
						// branch checks both keys.
						ResManager.m_AniImagetable.put(m_ImgName,m_images);
						m_ResManger.AddAniImageCount(m_ImgName);
					}
				}
		   }
		   else
		   {

				// The bare-name entry is checked before the ".png" entry; an entry is removed only
				// when its count is exactly 1, and the count is decremented in every case.
				if(ResManager.m_AniImagetable.containsKey(m_ImgName))
				{
					if(m_ResManger.GetAniImageCount(m_ImgName) == 1)
					{
						ResManager.m_AniImagetable.remove(m_ImgName);
						m_ResManger.SetAniImageCount(-1,m_ImgName);
					}
					else
					{
						m_ResManger.SetAniImageCount(-1,m_ImgName);
					}
				}
				else if(ResManager.m_AniImagetable.containsKey(m_ImgName+".png"))
				{
					if(m_ResManger.GetAniImageCount(m_ImgName+".png") == 1)
					{
						ResManager.m_AniImagetable.remove(m_ImgName+".png");
						m_ResManger.SetAniImageCount(-1,m_ImgName+".png");
					}
					else
					{
						m_ResManger.SetAniImageCount(-1,m_ImgName+".png");
					}
				} 
			}
		   break;
		}
		case showHideMap:
		{
			UI_Scene.isShowmap = Integer.parseInt(Param[1])==1;
			break;
		}
		case Keyact:
		{
			UI_Scene.isKeyact = Integer.parseInt(Param[1])==1;
			break;
		}
		case SetAni:
		{
			int num = Integer.parseInt(Param[1]);
			Sprite spr = null;
			for(int i=0;i<UI_Scene.m_SprVec.size();i++)
			{
				Sprite s = (Sprite)UI_Scene.m_SprVec.elementAt(i);
				if(s.m_Index==num)
				{
					spr = (Sprite)UI_Scene.m_SprVec.elementAt(i);
					break;
				}
			}
			
			spr.SetAnimation(Integer.parseInt(Param[2]));
			break;
		}
		case cAni:
		{
			int aninum = Integer.parseInt(Param[1]);

			AniManager m_Ani[] = UI_Scene.m_Ani;
			boolean m_dAni[] = UI_Scene.m_dAni;
			// A negative slot number releases one slot: -3 becomes -2 after the increment, so slot
			// index 2, the third slot, is freed and its draw flag cleared.
			if(aninum < 0)
			{
				aninum++;
				if(m_Ani[-aninum]!=null)
				{
					m_Ani[-aninum].Release();
					m_Ani[-aninum] = null;
					m_dAni[-aninum] = false;
				}
			}
			else
			if(aninum == 0)
			{
				for(int i=0;i<m_Ani.length;i++)
				{
					if(m_Ani[i]!=null)
					{
						m_Ani[i].Release();
						m_Ani[i] = null;
						m_dAni[i] = false;
						}
					}
				}
			else
			{
				// A positive number is one-based, so 1 replaces index 0. With three tokens the
				// animation loads from the /animation/ folder and the image name comes from
				// GetMappingSp2ToPng; a fourth token is used as the path prefix for both files
				// instead.
				if(Param.length < 4)
				{
						aninum--;
						if(m_Ani[aninum]!=null)
						{
							m_Ani[aninum].Release();
							m_Ani[aninum] =null;
						}
						// The draw flag is left as it was, so a slot that was being drawn keeps
						// being drawn with the new animation.
						m_Ani[aninum] = new AniManager("/animation/"+Param[2]+".sp3","/animation/"+g_Global.GetMappingSp2ToPng(Param[2]));
				}
				else
				{
					aninum--;
					if(m_Ani[aninum]!=null)
					{
						m_Ani[aninum].Release();
						m_Ani[aninum] =null;
					}
					m_Ani[aninum] = new AniManager(Param[3]+Param[2]+".sp3",Param[3]+Param[2]);
				}
			}
			break;
		}
		case dAni:
		{
			int daninum = Integer.parseInt(Param[1]);
			int anix = Integer.parseInt(Param[2]);
			int aniy = Integer.parseInt(Param[3]);
			int aniindex = Integer.parseInt(Param[4]);
			
			AniManager m_Ani[] = UI_Scene.m_Ani;
			boolean m_dAni[] = UI_Scene.m_dAni;
			
			// The slot number is one-based and must already hold an animation created by cAni; the
			// draw flag switched on here is cleared only by cAni or by System option 3.
			m_Ani[daninum - 1].SetPostion(anix, aniy);
			m_Ani[daninum - 1].SetAnimation(aniindex);
			m_dAni[daninum - 1] = true;
			
			break;
		}
		case endss:
		{
			// endss and setss switch script running off or on for each listed sprite; every listed
			// index must exist in m_SprVec.
			for(int p=1;p<Param.length;p++)
			{
			int num = Integer.parseInt(Param[p]);
			Sprite spr = null;
			for(int i=0;i<UI_Scene.m_SprVec.size();i++)
			{
				Sprite s = (Sprite)UI_Scene.m_SprVec.elementAt(i);
				if(s.m_Index==num)
				{
					spr = (Sprite)UI_Scene.m_SprVec.elementAt(i);
					break;
				}
			}
			spr.runScript=false;
			}
			break;
		}
		case setss:
		{
			for(int p=1;p<Param.length;p++)
			{
			int num = Integer.parseInt(Param[p]);
			Sprite spr = null;
			for(int i=0;i<UI_Scene.m_SprVec.size();i++)
			{
				Sprite s = (Sprite)UI_Scene.m_SprVec.elementAt(i);
				if(s.m_Index==num)
				{
					spr = (Sprite)UI_Scene.m_SprVec.elementAt(i);
					break;
				}
			}
			spr.runScript=true;
			}
			break;
		}
		case setRequire:
		{   
			g_Global.m_ResManager.setRequire(Integer.parseInt(Param[1]),Integer.parseInt(Param[2]),Integer.parseInt(Param[3]));
			break;
		}
		case setActorani:
		{
			int index = Integer.parseInt(Param[1]);
			Sprite spr = null;
			for(int i=0;i<UI_Scene.m_SprVec.size();i++)
			{
				Sprite s = (Sprite)UI_Scene.m_SprVec.elementAt(i);
				if(s.m_Index==index)
				{
					spr = (Sprite)UI_Scene.m_SprVec.elementAt(i);
					break;
				}
			}
			// An unknown sprite index makes this command do nothing.
			if(spr==null)
			{
				break;
			}
			// Both visibility flags are dropped while the animation set is swapped and raised
			// afterwards, so the sprite ends up visible even if it was hidden before.
			spr.isVisiable=false;
			spr.isAllVisiable=false;
			spr.setAni(Integer.parseInt(Param[2]));
			if(Param.length>3)
			spr.SetAnimation(Integer.parseInt(Param[3]));
			
			spr.isVisiable=true;
			spr.isAllVisiable=true;
			break;
		}
		case setMaxlv:
		{
			Define.MAXLEVEL = Integer.parseInt(Param[1]);
			break;
		}
		case setQuestlock:
		{
			UI_Scene.setQuestlock(Integer.parseInt(Param[1]));
			break;
		}
		case getWeapon:
		{
			Sprite spr = (Sprite)UI_Scene.m_SprVec.elementAt(0);
			ScriptManager.m_result = spr.m_EquipItem[Define.ITEMTYPE_WEAPON];
			break;
		}
		case getMagicid:
		{
			Sprite spr = (Sprite)UI_Scene.m_SprVec.elementAt(0);
			ScriptManager.m_result = spr.m_Skill[Integer.parseInt(Param[1])];
			break;
		}
		case setBox:
		{
			int lv = Integer.parseInt(Param[1]);
			// The first box level after a reset zeroes the loop and current level; later calls
			// move the previous maximum into curlv and count one more loop. For example, setting 5
			// and then 8 leaves curlv 5, looplv 1 and Maxlv 8.
			if(Mbox.Maxlv == 0)
			{
				Mbox.looplv = 0;
				Mbox.curlv = 0;
			}
			else
			{
				Mbox.curlv = Mbox.Maxlv;
				Mbox.looplv++;
			}
			
			Mbox.Maxlv = lv;
			
			break;
		}
		case getSkillPoint:
		{
			Sprite spr = (Sprite)UI_Scene.m_SprVec.elementAt(0);
			ScriptManager.m_result = spr.m_SkillPoint;
			break;
		}
		}
		return false;
	}


	/**
	 * Leaves the stored state of the quest in m_result.
	 */
	public void GetQuestState(String[] cmd)
	{
		int questindex = Integer.parseInt(cmd[1]);
		
		m_result = g_Global.m_ResManager.GetQuestState(questindex);
	}
	
	/**
	 * The bounds go to ToolsManager.Rand unchanged and the draw lands in m_result.
	 */
	public void GetRand(String[] cmd)
	{	
		int lo = Integer.parseInt(cmd[1]);
		int hi = Integer.parseInt(cmd[2]);
		m_result = ToolsManager.Rand(lo, hi);
	}
	
	/**
	 * Releases the script queue, switches to UI_0 and releases the map; System option 3 does the
	 * same and also clears the animation slots.
	 */
	public void Exit(String[] cmd)
	{	
		g_Global.m_ScriptManager.Release();
		g_Global.m_UIManager.ChangeUI("UI_0");
		g_Global.m_MapManager.Release();
	}
	
	/**
	 * The second argument chooses between reviving (1) and killing (any other value); the sprite
	 * index must exist.
	 */
	public void Reborn(String[] cmd)
	{	
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==Integer.parseInt(cmd[1]))
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}

		// Reviving puts the sprite back on its birth position, resets its refresh counter and
		// raises current HP and MP to the value GetPropertyValue gives with false.
		if(Integer.parseInt(cmd[2])==1)
		{
			spr.SetSpriteXY(spr.m_BornX, spr.m_BornY);
			spr.m_ReFlushCount = 0;
			spr.isDead = false;
			spr.SetProperty(true, false, Define.PROPERTY_HP, spr.GetPropertyValue(Define.PROPERTY_HP, false));
			spr.SetProperty(true, false, Define.PROPERTY_MP, spr.GetPropertyValue(Define.PROPERTY_MP, false));
		}else
		{
			spr.isDead = true;
		}
	}
	
	/**
	 * Works on the sprite whose m_Index is 0. With no arguments it returns the points in m_result;
	 * otherwise a mode of 0 sets and 1 adds the given amount, and any other mode changes nothing.
	 */
	public static void SkillPoint(String[] cmd)
	{	
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index== 0)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		if(cmd.length==1)
		{
			ScriptManager.m_result = spr.m_SkillPoint;
		}else
		{
			int isadd = Integer.parseInt(cmd[1]);
			int point = Integer.parseInt(cmd[2]);
			if(isadd == 0)
			{
				spr.m_SkillPoint = point;
			}
			if(isadd == 1)
			{
				spr.m_SkillPoint += point;
			}
		}
	}

	/**
	 * Stores the flag as a byte; System option 0 refuses to save while it is 0.
	 */
	public void CanSave(String[] cmd)
	{
		UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
		ui.m_CanSave = Byte.parseByte(cmd[1]);
	}

	/**
	 * CloseScene and OpenScene set the scene-open flag and start the blind effect with opposite
	 * arguments.
	 */
	public void CloseScene(String[] cmd)
	{
		UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
		ui.m_OpenScene = false;
		EffectMananger.StartJalousie(true);
	}

	/**
	 * Appends each argument string to the list of the sprite with index 0; repeated entries are
	 * not filtered.
	 */
	public void IngoreItemLv(String[] cmd)
	{
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index== 0)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}

		for(int i = 1;i < cmd.length;i++)
		{
		    spr.m_IngoreItemLv.addElement(new String(cmd[i]));
		}
		
	}

	public void FlashScreen(String[] cmd)
	{
		// A single argument switches flashing off; otherwise three numbers are needed and are
		// stored as the three flash colour components.
		if(cmd.length == 2)
		{
			UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
			ui.m_FlashScreen = false;
		}else
		{
			UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
			ui.m_FlashScreen = true;
			
			UI_Scene.m_FlashColor[0] = Integer.parseInt(cmd[1]);
			UI_Scene.m_FlashColor[1] = Integer.parseInt(cmd[2]);
			UI_Scene.m_FlashColor[2] = Integer.parseInt(cmd[3]);
		}
		
	}

	/**
	 * Sets m_result to 1 unless a listed sprite is found alive, in which case the scan stops and
	 * the result is 0; with no arguments the result is 1.
	 */
	public void SpriteDead(String[] cmd)
	{
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		boolean alldead = true;

		for(int i = 1;i < cmd.length;i++)
		{
			for(int j = 0 ;j < sprvec.size();j++)
			{
				if(((Sprite)sprvec.elementAt(j)).m_Index == Integer.parseInt(cmd[i]))
				{
					spr = (Sprite)sprvec.elementAt(j);
					break;
				}
			}
			if(spr == null)
				continue;
		    if(!spr.isDead)
			{
		    	alldead = false;
				break;
			}
		}
		
		if(alldead)
			m_result = 1;
		else
			m_result = 0;
	}

	/**
	 * A lone -1 ignores every sprite whose control type is 1, 2, 3, 4, 8 or 9, the fight and magic
	 * NPC types that Control assigns.
	 */
	public void IngoreSprite(String[] cmd)
	{
	    if(cmd.length ==2 && Integer.parseInt(cmd[1])==-1)
	    {
	    	// The scratch array has room for every sprite and the copy below trims it to the n
	    	// that matched.
	    	short[] ingorem = new short[UI_Scene.m_SprVec.size()];
	    	int n = 0;
	    	Sprite s;
	    	for(int i=0;i<UI_Scene.m_SprVec.size();i++)
	    	{
	    		s = (Sprite)UI_Scene.m_SprVec.elementAt(i);
	    		if(s.m_ControlType==1 ||
	    		   s.m_ControlType==2 ||
	    		   s.m_ControlType==3 ||
	    		   s.m_ControlType==4 ||
	    		   s.m_ControlType==8 ||
	    		   s.m_ControlType==9)
	    	    {
	    			ingorem[n] = (short)(s.m_Index);
	    			n++;
	    		}
	    		
	    	}
	    	UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
			ui.m_IngoreMonster = null;
			ui.m_IngoreMonster = new short[n];
			for(int i=0;i<n;i++)
			    ui.m_IngoreMonster[i] = ingorem[i];
	     return;
	    }
	    // No arguments clears the ignore list; otherwise the listed indices become the list, each
	    // of which must fit in a short.
	    if(cmd.length == 1)
	    {
	    	UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
			ui.m_IngoreMonster = null;
	    }
	    else
	    {
			UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
			ui.m_IngoreMonster = null;
			ui.m_IngoreMonster = new short[cmd.length - 1];
			for(int i = 1;i < cmd.length;i++)
			{
				ui.m_IngoreMonster[i - 1] = Short.parseShort(cmd[i]);
			}
	    }
	}

	/**
	 * Sets the sprite's pending skill key and its shell flag and clears its hurt flag; whatever
	 * consumes these flags lies outside this class.
	 */
	public void UseSkill(String[] cmd)
	{
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==Integer.parseInt(cmd[1]))
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		spr.m_AccessMagicKey = Byte.parseByte(cmd[2]);
		spr.isHurt = false;
		spr.isShell = true;
	}

	/**
	 * Every sprite whose index appears among the arguments after the first is moved to the given
	 * layer; listed indices with no sprite are ignored.
	 */
	public void SetSpriteLayer(String[] cmd)
	{
		int layer = Integer.parseInt(cmd[1]);
		Vector sprvec = UI_Scene.m_SprVec;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			for(int j = 2;j < cmd.length;j++)
		    {
		    	if(((Sprite)sprvec.elementAt(i)).m_Index==Integer.parseInt(cmd[j]))
		    	{
		    		Sprite spr = (Sprite)sprvec.elementAt(i);
		    		spr.m_AtLayer = layer;
		    		break;
		    	}
		    }
		}
	}

	public void OpenScene(String[] cmd)
	{
		UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
		ui.m_OpenScene = true;
		EffectMananger.StartJalousie(false);
	}

	public void Load(String[] cmd)
	{
		UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
		ui.Load(Integer.parseInt(cmd[1]));
	}

	public void Save(String[] cmd)
	{
		UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
		ui.Save(Integer.parseInt(cmd[1]));
	}

	public void SetQuest(String[] cmd)
	{
		int questindex = Integer.parseInt(cmd[1]);
		int state = Integer.parseInt(cmd[2]);
	    
		g_Global.m_ResManager.SetQuestState(questindex, state);
	}

	/**
	 * Each listed achievement gets state 2 with the flag true, and then every per-actor
	 * achievement counter goes back to 0.
	 */
	public void SetAchievement(String[] cmd)
	{
		for(int i=1;i<cmd.length;i++)
		{
			g_Global.m_ResManager.SetAchievementState(Integer.parseInt(cmd[i]),2, true);
		}
		for(int i =0;i<UI_Scene.m_ActorAchievementCount.length;i++)
		{
			UI_Scene.m_ActorAchievementCount[i] = 0;
		}
	}

	public void SetMagicKey(String[] cmd)
	{
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index== 0)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		
		// One argument is read for every hotkey slot, so the command must supply at least as many
		// numbers as m_MagicHotKey has slots.
		for(int i = 0;i < spr.m_MagicHotKey.length;i++)
		{
			spr.m_MagicHotKey[i] = Byte.parseByte(cmd[i+1]);
		}
	}

	public void Magic(String[] cmd)
	{
		int sprindex = Integer.parseInt(cmd[1]);
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index== sprindex)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		// With a single skill argument the skill goes into the first of the four leading slots
		// holding -1 or 0, and that slot's hotkey is set to its own index.
		if(cmd.length==3)
		{
			for(byte i=0;i<4;i++)
			{
				if(spr.m_Skill[i]==-1 || spr.m_Skill[i]==0)
				{
					spr.m_Skill[i] = Byte.parseByte(cmd[2]);
					spr.m_MagicHotKey[i] =i;
					return;
				}
			}
		}
		
		// When no free slot exists, control falls to this loop and the skill is written into slot
		// 0 with hotkey 0. Otherwise argument i fills slot i minus 2: -2 leaves the slot alone, -1
		// clears the slot and its hotkey, and any other value sets the hotkey to the slot index.
		for(int i = 2;i < cmd.length;i++)
		{
		    if(Integer.parseInt(cmd[i])  == -2)
		    	continue;
		    spr.m_Skill[i-2] = Byte.parseByte(cmd[i]);
		    if(Integer.parseInt(cmd[i]) != -1)
		        spr.m_MagicHotKey[i-2] =(byte)(i-2);
		    else
		    	spr.m_MagicHotKey[i-2] = -1;
		}
		

		// Prints every skill slot to standard output after each change.
		for(int i = 0;i < spr.m_Skill.length;i++)
		{
			System.out.println("m_Skill["+i+"]="+spr.m_Skill[i]);
		}
	}

	/**
	 * Shop type n, from 1 to 6, is stored in slot n minus 1 as a fresh short array holding the
	 * arguments after the type, in order.
	 */
	public void SetShop(String[] cmd)
	{
		int type = Integer.parseInt(cmd[1]);
		
		((UI_Scene)g_Global.m_UIManager.GetUI("UI_1")).m_Shop[type - 1] = null; 
	    ((UI_Scene)g_Global.m_UIManager.GetUI("UI_1")).m_Shop[type - 1] = new short[cmd.length - 2]; 
		    
	    for(int i = 2;i < cmd.length;i++)
		{
					
		    // Each case writes the row whose index is its type minus 1, so any type from 1 to 6
		    // fills the row just allocated.
		    switch(type)
			{
		        case 1:
			       ((UI_Scene)g_Global.m_UIManager.GetUI("UI_1")).m_Shop[0][i - 2] = (short)Integer.parseInt(cmd[i]);
			       break;
				case 2:
				   ((UI_Scene)g_Global.m_UIManager.GetUI("UI_1")).m_Shop[1][i - 2] = (short)Integer.parseInt(cmd[i]);
				   break;
				case 3:
				   ((UI_Scene)g_Global.m_UIManager.GetUI("UI_1")).m_Shop[2][i - 2] = (short)Integer.parseInt(cmd[i]);
				   break;
				case 4:
				   ((UI_Scene)g_Global.m_UIManager.GetUI("UI_1")).m_Shop[3][i - 2] = (short)Integer.parseInt(cmd[i]);
				   break;
				case 5:
				   ((UI_Scene)g_Global.m_UIManager.GetUI("UI_1")).m_Shop[4][i - 2] = (short)Integer.parseInt(cmd[i]);
				   break;
				case 6:
				   ((UI_Scene)g_Global.m_UIManager.GetUI("UI_1")).m_Shop[5][i - 2] = (short)Integer.parseInt(cmd[i]);
				   break;
			}
			    		
		}
	}

	public void BackWard(String[] cmd)
	{
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index== 0)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		//按当前朝向后退一格
		switch(spr.m_CurrentTurn)    
		{
		// Turns 0 and 4 share a direction, as do 1 and 5, 2 and 6, and 3 and 7; each moves one
		// tile opposite to it, so turn 0 adds TILE_SIZE to y and turn 1 subtracts it from x. Other
		// turn values leave the sprite where it is.
		case 0:
		case 4:spr.SetSpriteXY(spr.GetSpriteX(), spr.GetSpriteY() + Define.TILE_SIZE);break;
		case 1:
		case 5:spr.SetSpriteXY(spr.GetSpriteX() - Define.TILE_SIZE, spr.GetSpriteY());break;
		case 2:
		case 6:spr.SetSpriteXY(spr.GetSpriteX(), spr.GetSpriteY() - Define.TILE_SIZE);break;
		case 3:
		case 7:spr.SetSpriteXY(spr.GetSpriteX() + Define.TILE_SIZE, spr.GetSpriteY());break;
		}
	}

	public void GetAniData(String[] cmd)
	{
		//读取某个精灵某一动画的帧数，第一个参数为精灵的编号，第二个为动画，第三个为要把读到的数据传给
		//系统的哪一个变量
		int sprIndex = Integer.parseInt(cmd[1]);
		int ani = Integer.parseInt(cmd[2]);
		int memindex = Integer.parseInt(cmd[3]);
		
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==sprIndex)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		// The frame count goes into the chosen m_Mem slot rather than m_result.
		ScriptManager.m_Mem[memindex] = spr.GetSpriteCurAniFrameCount(ani);
	}

	public void LoadImg(String[] cmd)
	{
		if(cmd.length == 1)
		{
			UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
			ui.m_ShowImg = null;
		}
		else
		{
			UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
			ui.m_ShowImg = null;
			try 
			{
				// An argument of 3 loads "/s3.png"; if loading fails the stack trace is printed
				// and the image stays null, so nothing is shown.
				ui.m_ShowImg = Image.createImage("/s" + cmd[1] + ".png");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void AddItem(String[] cmd)
	{
		 int itemtype;
		 int index = Integer.parseInt(cmd[1]);
		 int count = Integer.parseInt(cmd[2]);
		 
		 //当玩家删除某个装在身上的物品的话，就要脱下装在身上的装备
		 Sprite actor = (Sprite)UI_Scene.m_SprVec.elementAt(0);
		 if(count < 0)
		 {
		     // The stored count is read before SetGoods applies this change, so the equipped slot
		     // is released only when the count is already 0 or below before the removal.
		     if(g_Global.m_ResManager.GetItemCount(index) <= 0)
		     {
		         itemtype = g_Global.m_ResManager.GetItem(index, 1)[Define.ITEM_TYPE];
		         // Drugs and special items are mapped to -1 and never released from equipment; any
		         // other type is released by its type number.
		         switch(itemtype)
			     {
		             case Define.ITEMTYPE_DRUG:
		             case Define.ITEMTYPE_SPECIAL:
			        	 itemtype = -1;
			        	 break;
			     }
			     
			     if(itemtype == -1)
			     {}
			     else
			     {
			    	 actor.ReleaseItem(itemtype);
			     }
			 }
		 }
		 
		 // The stock change is applied in every case, whether positive or negative.
		 actor.SetGoods(index, count, true);
		 	
	}

	public void CanAccessRect(String[] cmd)
	{
		UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
		
		// Every call starts from no list and triggers allowed; no arguments keeps that, a first
		// argument of -1 turns triggers off, and otherwise the arguments become the list of rect
		// ids, each cast to short.
		ui.m_CanAccessTirgetRect = null;
		isCanTrigerRect = true;
		
		if(cmd.length==1)
		{
			
		}
		else
		{
			if(Integer.parseInt(cmd[1])!=-1)
			{
			    short[] tmp;
			
			    tmp = new short[cmd.length - 1];
			    
			    for(int i=0;i<tmp.length;i++)
			    {
			    	tmp[i] = (short)Integer.parseInt(cmd[i+1]);
			    }
			    
			    ui.m_CanAccessTirgetRect = tmp;
			}
			else
			{
				isCanTrigerRect = false;
			}
		}
	}

	/**
	 * Sets the sprite's movement speed directly; the sprite index must exist.
	 */
	public void Cspeed(String[] cmd)
	{
		int sprIndex = Integer.parseInt(cmd[1]);
		int speed = Integer.parseInt(cmd[2]);
		
		
	    Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==sprIndex)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		spr.m_CurrentSpeed = speed;
	}

	public void Vibra(String[] cmd)
	{
		int isVibra = Integer.parseInt(cmd[1]);
		
		// 1 turns screen shaking on and any other value turns it off.
		g_Global.SetVibraScreen(isVibra==1, -1);
	}
	
	/**
	 * Used only by the scene case of CallOperater to defer a scene change and skip the blind
	 * effect for the first scene.
	 */
	boolean isInserted = false;
	boolean isFirst    = true;
	
	public void Drect(String[] cmd)
	{
		int index = Integer.parseInt(cmd[1]);
		
		g_Global.m_MapManager.RemoveCollideRect(index);
	}
	
	/**
	 * Builds the rect array in the order index, x, y, width, height; each value must fit in a
	 * short, or parsing throws.
	 */
	public void Arect(String[] cmd)
	{
		
		short[] rect;
		short index,x,y,w,h;
		
		index = Short.parseShort(cmd[1]);
		x = Short.parseShort(cmd[2]);
		y = Short.parseShort(cmd[3]);
		w = Short.parseShort(cmd[4]);
		h = Short.parseShort(cmd[5]);
		
		rect = new short[]{index,x,y,w,h};
		
		g_Global.m_MapManager.AddCollideRect(rect);
	}

	public void ChageMap(String[] cmd)
	{
		
		int layer = Integer.parseInt(cmd[1]);
		int x     = Integer.parseInt(cmd[2]);
		int y     = Integer.parseInt(cmd[3]);
		
		int value = Integer.parseInt(cmd[4]);
		
		// Passes layer, tile position and the new value through and always sends 0 as the last
		// argument.
		g_Global.m_MapManager.ChangeMapInfo(layer, x, y, value, 0);
	}

	public void GetProperty(String[] cmd)
	{
		
		int sprIndex = Integer.parseInt(cmd[1]);
		int proIndex = Integer.parseInt(cmd[2]);
		
		
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==sprIndex)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		
		// HP and MP are read with the flag true, while every other property is read with false.
		if(proIndex == Define.PROPERTY_HP || proIndex == Define.PROPERTY_MP)
	         m_result = spr.GetPropertyValue(proIndex, true); 
		else
			m_result = spr.GetPropertyValue(proIndex, false);
	}
	
	public void SetSkill(String[] cmd)
	{
		int sprIndex = Integer.parseInt(cmd[1]);
		
		
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==sprIndex)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		
		// All labels go back to -1 first, so slots beyond the arguments given are cleared; the
		// argument count must not exceed the array length.
		for(int i = 0;i < spr.m_SkillLable.length;i++)
		{
			spr.m_SkillLable[i] = -1;
		}
		
		for(int i = 2;i < cmd.length;i++)
		{
		    spr.m_SkillLable[i-2] = Integer.parseInt(cmd[i]);
		}
		
		// The cooldown counter and skill cursor restart so the new list is used from its first
		// entry.
		spr.m_Skill_CD_Count = 0;
		spr.m_SkillIndex = 0;
	}
	
	public void SetProperty(String[] cmd)
	{
		boolean iscurrent;
		// Tokens in order are sprite, current flag, add flag, property and value; only 1 counts as
		// true for either flag.
		if(Integer.parseInt(cmd[2]) == 1)
			iscurrent = true;
		else
			iscurrent = false;
		
		boolean isAdd;
		if(Integer.parseInt(cmd[3]) == 1)
			isAdd = true;
		else
			isAdd = false;
		
		int sprIndex = Integer.parseInt(cmd[1]);
		int proIndex = Integer.parseInt(cmd[4]);
		int proValue = Integer.parseInt(cmd[5]);
		
		
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==sprIndex)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}

		spr.SetProperty(iscurrent, isAdd, proIndex, proValue);
	}

	public void LevelUp(String[] cmd)
	{
		int levelupcount = Integer.parseInt(cmd[1]);
		int sprIndex = Integer.parseInt(cmd[2]);

	    Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==sprIndex)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		
		// The count comes before the sprite index, and a count of 0 or less levels nothing.
		for(int i = 0;i < levelupcount;i++)
		{
			spr.LevelUp();
		}
	}
	
    /**
     * Tokens are sprite index then item index; the sprite must exist.
     */
    public void UseItem(String[] cmd)
    {
    	int itemIndex = Integer.parseInt(cmd[2]);
    	int sprIndex = Integer.parseInt(cmd[1]);
        
    	Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==sprIndex)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		
		spr.UseItem(itemIndex);
    }
	public void EquipItem(String[] cmd)
	{
		int itemIndex = Integer.parseInt(cmd[2]);
		int sprIndex = Integer.parseInt(cmd[1]);
		
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==sprIndex)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		
		// A positive argument equips that item, while 0 or a negative one calls ReleaseItem with
		// the negated value, so -2 releases 2.
		if(itemIndex > 0)
		  spr.EquipItem(itemIndex);
		else
		  spr.ReleaseItem(-itemIndex);
	}

	public void Cserial(String[] cmd)
	{
		int index = Integer.parseInt(cmd[1]);
		// The text of the third token is split with '/' and ',' as separators and stored under the
		// index, replacing any serial already there.
		m_SerialTable.put(new Integer(index), ToolsManager.splitCommandString(cmd[2], '/', ','));
	}
	
	public void Sserial(String[] cmd)
	{
		// A single argument switches the input flag: -1 clears it and any other value sets it.
		if(cmd.length==2)
		{
			if(Integer.parseInt(cmd[1])==-1)
				InputManager.isCur = false;
			else
				InputManager.isCur = true;
			return;
		}
		
		int index = Integer.parseInt(cmd[1]);
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
	    for(int i = 2;i < cmd.length;i++)
	    {
	    	for(int j = 0 ;j < sprvec.size();j++)
	    	{
	    		if(((Sprite)sprvec.elementAt(j)).m_Index==Integer.parseInt(cmd[i]))
	    		{
	    			spr = (Sprite)sprvec.elementAt(j);
	    			break;
	    		}
	    	}
	    	// Each listed sprite restarts at action 0 of the chosen serial; a serial number never
	    	// stored leaves m_Action null.
	    	spr.m_ActionPoint = 0;
	    	spr.m_Action = (String[][])m_SerialTable.get(new Integer(index));
	    }
	}
	
	/**
	 * A second argument of 1 lets the sprite ignore blocking; any other value makes blocking apply
	 * again.
	 */
	public void Sfree(String[] cmd)
	{
		int index = Integer.parseInt(cmd[1]);
		int sfree = Integer.parseInt(cmd[2]);
		Vector sprvec = UI_Scene.m_SprVec;
		
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==index)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		spr.isIngoreBlock = (sfree == 1);
	}	

	public void Visiable(String[] cmd)
	{
		Sprite spr = null;
		Vector sprvec = UI_Scene.m_SprVec;
		int index = Integer.parseInt(cmd[1]);
		
		// With a single argument, -1 hides every sprite through isAllVisiable and 1 shows them
		// all; any other lone value falls through to the per-sprite path below, which needs a
		// second argument.
		if(cmd.length == 2)
		{
			if(index == -1)
			{
				for(int i = 0 ;i < sprvec.size();i++)
				{
					spr = (Sprite)sprvec.elementAt(i);
					spr.isAllVisiable = false;
				}
				return;
			}
			if(index == 1)
			{
				for(int i = 0 ;i < sprvec.size();i++)
				{
					spr = (Sprite)sprvec.elementAt(i);
					spr.isAllVisiable = true;
				}
				return;
			}
		}
		
		int visiable = Integer.parseInt(cmd[2]);
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==index )
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		// Showing a sprite also sets isAllVisiable, but hiding one leaves isAllVisiable as it was.
		spr.isVisiable = (visiable==1);
		if(spr.isVisiable)
		    spr.isAllVisiable = true;
		
	}

	public void Msprite(String[] cmd)
	{
		int index = Integer.parseInt(cmd[1]);
		int x = Integer.parseInt(cmd[2]);
		int y = Integer.parseInt(cmd[3]);
		int ani = Integer.parseInt(cmd[4]);
		
		Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==index)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
	    
		spr.SetSpriteXY(x, y);
		spr.SetAnimation(ani);
		// The new animation is also recorded as the previous one.
		spr.setSpritePreAni(ani);
		
		// When the moved sprite is the camera target and the view has not been marked centred over
		// it, the view is recentred on it.
		if(spr.equals(SpriteControl.m_LockSprite) && !m_isPcenterOver)
		{
			int mapoffx = 0;
			int mapoffy = 0;
			// The view offset is the position minus half the screen, kept at 0 near the top or
			// left edge and capped at map size minus screen size; with a 240-wide screen and an
			// 800-wide map, x of 700 gives 580, capped to 560.
			if(spr.GetSpriteX() > (Define.SCREEN_WIDTH / 2))
			{
			    mapoffx =  (spr.GetSpriteX() - (Define.SCREEN_WIDTH / 2));
			    if(mapoffx > g_Global.m_MapManager.GetMapWidth() - Define.SCREEN_WIDTH)
			    {
			    	mapoffx = g_Global.m_MapManager.GetMapWidth() - Define.SCREEN_WIDTH;
			    }
			}
			
			if(spr.GetSpriteY() > (Define.SCREEN_HEIGHT / 2))
			{
			    mapoffy =  (spr.GetSpriteY() - (Define.SCREEN_HEIGHT / 2));
			    if(mapoffy > g_Global.m_MapManager.GetMapHeight() - Define.SCREEN_HEIGHT)
			    {
			    	mapoffy = g_Global.m_MapManager.GetMapHeight() - Define.SCREEN_HEIGHT;
			    }
			}
			
			g_Global.m_MapManager.SetViewXY(mapoffx, mapoffy);
		}
	}
	
	public void Control(String[] cmd)
	{
		int index = Integer.parseInt(cmd[1]);
		
		
	    Vector sprvec = UI_Scene.m_SprVec;
		Sprite spr = null;
		for(int i = 0 ;i < sprvec.size();i++)
		{
			if(((Sprite)sprvec.elementAt(i)).m_Index==index)
			{
				spr = (Sprite)sprvec.elementAt(i);
				break;
			}
		}
		
		
		// Names select control types: manual 0, fight_1 to fight_4 give 1 to 4, still 5, auto 6,
		// serial 7, MAGICNPC1 8 and MAGICNPC2 9. An unknown name leaves the type unchanged.
		if(cmd[2].equals("manual"))
		{
			spr.m_ControlType = 0;
		}
		else if(cmd[2].equals("fight_1"))
		{
			spr.m_ControlType = 1;
		}
		else if(cmd[2].equals("fight_2"))
		{
			spr.m_ControlType = 2;
		}
		else if(cmd[2].equals("fight_3"))
		{
			// This type and the two magic NPC types also get a new 50-entry label array, which
			// SetSkill then fills.
			spr.m_ControlType = 3;
			spr.m_SkillLable = new int[50];
		}
		else if(cmd[2].equals("fight_4"))
		{
			spr.m_ControlType = 4;
		}
		else if(cmd[2].equals("auto"))
		{
			spr.m_ControlType = 6;
		}
		else if(cmd[2].equals("still"))
		{
			spr.m_ControlType = 5;
		}
		else if(cmd[2].equals("serial"))
		{
			spr.m_ControlType = 7;
		}
		else if(cmd[2].equals("MAGICNPC1"))
		{
			spr.m_ControlType = 8;
			spr.m_SkillLable = new int[50];
		}
		else if(cmd[2].equals("MAGICNPC2"))
		{
			spr.m_ControlType = 9;
			spr.m_SkillLable = new int[50];
		}
	}
	
	/**
	 * The same memory-slot substitution as in CallOperater runs on every argument before the scene
	 * loads.
	 */
	public void Scene(String[] cmd)
	{
		for(int i = 1;i < cmd.length;i++)
		{
			if(cmd[i].indexOf("`2")!=-1)
			{
				int start = cmd[i].indexOf("[");
				int end = cmd[i].indexOf("]");
				int index = Integer.parseInt(cmd[i].substring(start+1,end));
				cmd[i] = String.valueOf(ScriptManager.m_Mem[index]);
			}
		}
        
		((UI_Scene)g_Global.m_UIManager.GetUI("UI_1")).LoadScene(cmd);
	}
	
	public void AddSprite(String[] cmd)
	{
		// Tokens 1 to 11 are index, name, two ints, three shorts, a second name, a flag (1 is
		// true) and two more ints; the scene's sprite controller goes in as well.
		Sprite sprite = new Sprite(g_Global,
		Integer.parseInt(cmd[1]),
		cmd[2], 
		Integer.parseInt(cmd[3]), 
		Integer.parseInt(cmd[4]), 
		(short)Integer.parseInt(cmd[5]), 
		(short)Integer.parseInt(cmd[6]), 
		(short)Integer.parseInt(cmd[7]),
		cmd[8],
		((UI_Scene)g_Global.m_UIManager.GetUI("UI_1")).m_SpriteContorl,
		null,
		null,
		Integer.parseInt(cmd[9]) == 1,
		Integer.parseInt(cmd[10]),
		Integer.parseInt(cmd[11]));
		
		UI_Scene.m_SprVec.addElement(sprite);
	}

	/**
	 * Uses the same constructor as AddSprite, with 0 for both ints, -1 in place of the tenth token
	 * and token 8 last.
	 */
	public void AddPlayer(String[] cmd)
	{
		Sprite sprite = new Sprite(g_Global,
		Integer.parseInt(cmd[1]),
		cmd[2], 
		0, 
		0, 
		(short)Integer.parseInt(cmd[3]), 
		(short)Integer.parseInt(cmd[4]), 
		(short)Integer.parseInt(cmd[5]),
		cmd[6],
		((UI_Scene)g_Global.m_UIManager.GetUI("UI_1")).m_SpriteContorl,
		null,
		null,
		Integer.parseInt(cmd[7])==1,
		-1,
		Integer.parseInt(cmd[8]));
		
		UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
		// The player list is emptied first, so it only ever holds the sprite added last.
		ui.m_PlayerVec.removeAllElements();
		
		ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
		ui.m_PlayerVec.addElement(sprite);
	}
	
	/**
	 * Locks the camera on the sprite and places the view at once; an index with no sprite leaves
	 * the lock unchanged and puts the view at 0,0.
	 */
	public void LockSprite(String[] cmd)
	{
		int lockx=0,locky=0;
		Vector SprVec = UI_Scene.m_SprVec;
		for(int i = 0 ;i < SprVec.size();i++)
		{
			Sprite spr = (Sprite)SprVec.elementAt(i);
			if(spr.m_Index == Integer.parseInt(cmd[1]))
			{
				lockx = spr.GetSpriteX();
				locky = spr.GetSpriteY();
			    SpriteControl.SetLockSprite(spr);
				break;
			}
		}
		
		// The view is the sprite position minus half the screen, raised to 0 if negative and then
		// capped at map size minus screen size, so the sprite appears centred except near the map
		// edges.
		int finalx,finaly;
		
		if((lockx - (Define.SCREEN_WIDTH / 2)) < 0)
		{
			finalx = 0;
		}
		else
		{
			finalx = (lockx - (Define.SCREEN_WIDTH / 2));
		}
		
		if((locky - (Define.SCREEN_HEIGHT / 2)) < 0)
		{
			finaly = 0;
		}
		else
		{
			finaly = (locky - (Define.SCREEN_HEIGHT / 2));
		}
		
		if(finalx > g_Global.m_MapManager.GetMapWidth() - Define.SCREEN_WIDTH)
		{
			finalx = g_Global.m_MapManager.GetMapWidth() - Define.SCREEN_WIDTH;
		}
		
		if(finaly > g_Global.m_MapManager.GetMapHeight() - Define.SCREEN_HEIGHT)
		{
			finaly = g_Global.m_MapManager.GetMapHeight() - Define.SCREEN_HEIGHT;
		}
		
		g_Global.m_MapManager.SetViewXYS(finalx, finaly);
		
		// Clears the centred flag so the camera recentres when Msprite next moves the locked
		// sprite.
		ScriptManager.m_isPcenterOver = false;
	}
	
	/**
	 * Only the first sprite with the given index is removed, after every magic that reports
	 * belonging to it.
	 */
	public void Dsprite(String[] cmd)
	{
		Vector SprVec = UI_Scene.m_SprVec;
		Vector MagVec = UI_Scene.m_MagicVec;
		for(int i = 0 ;i < SprVec.size();i++)
		{
			Sprite spr = (Sprite)SprVec.elementAt(i);
			if(spr.m_Index == Integer.parseInt(cmd[1]))
			{
				for(int j = 0;j < MagVec.size();j++)
			    {
					Magic magic = (Magic)MagVec.elementAt(j);
					if(magic.isItsMagic(spr.m_Index))
					{
						magic.Release();
						MagVec.removeElement(magic);
						// Stepping j back after a removal keeps the next magic, which has shifted
						// into slot j, from being skipped.
						j--;
					}
				}
				
				spr.Release();
				SprVec.removeElement(spr);
				return;
			}
		}
	}
	
	public void System(String [] cmd)
	{
		
		UI_Scene ui = (UI_Scene)g_Global.m_UIManager.GetUI("UI_1");
		
		switch(Integer.parseInt(cmd[1]))
		{
		// Option 0 saves to the current record slot, unless saving is disabled, and queues a
		// message command either way; no message is queued when Save returns false.
		case 0://保存
			if(ui.m_CanSave==0)
			{
    	        g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","无法存档"}},false);
			}else
			{
				if(ui.Save(ui.m_RecordIndex))
					g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","存档成功！"}},false);
			}
			break;
			
		// Option 2 replaces the help screen with a new HelpManager.
		case 2://说明
			ui.m_help = null;
	        ui.m_help = new HelpManager(g_Global.m_TextManager,g_Global.m_InputManager,true);
			break;
			
		// Option 3 leaves the game like Exit, then releases every animation slot, clears its draw
		// flag, turns help off and resets the quest data through ResManager.initQues.
		case 3://离开
			
			g_Global.m_ScriptManager.Release();
			g_Global.m_UIManager.ChangeUI("UI_0");
			g_Global.m_MapManager.Release();
			
			for(int i=0;i<ui.m_Ani.length;i++)
			{
			    if(ui.m_Ani[i]!= null)
				{
			        ui.m_Ani[i].Release();
				}
				
			    ui.m_Ani[i] = null;
			    ui.m_dAni[i] = false;
			}
			
			Define.isHelp = false;
			ResManager.initQues();
			
			break;
			
		}
		
	}
	
	
}
