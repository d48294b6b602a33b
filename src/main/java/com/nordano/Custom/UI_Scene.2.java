package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.Extend.Script;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.HelpManager;
import com.nordano.arpgengine.SysManager;
import com.nordano.arpgengine.UniAniManager;
import com.game.Engine.Image;
import java.util.Vector;

/**
 * Loads the scene's UI images and animations in the constructor and drops them in Release. Static
 * fields are shared by every instance.
 */
public class UI_Scene implements Framework {

	public static AniManager m_HitEffect = null;// 武器攻击到怪物 的效果
	public static int m_HitEffect_MaxFrame = 0;
	public static int m_WayBlock1_h=0;
	public static int m_WayBlock1_w=0;
	public static int m_WayBlock_x1=0,m_WayBlock_x2=0; 
	public static int m_WayBlock_y1=0,m_WayBlock_y2=0;
	public static boolean isShowTouch=true,setShowTouch=true;

	
	public static Vector m_PlayerVec=null;//玩家角色的动画   
	public static Vector m_SprVec=null;//玩家技能的动画   
	public static Vector m_MagicVec=null;//魔法火焰的动画   
	public static int []m_ActorAchievementCount=null;//成就计时声明

	public static AniManager m_QMenuAni = null;

	public static UniAniManager m_Rani = null;
	public static AniManager m_FaceAni = null;

	static String tmpst = null;
	public static AniManager Protrait = null;
	public SpriteControl m_SpriteContorl = null;
	
	
	private Image[][] Number = null;
	private Image miss = null;

	public Image m_DropItemIcon = null; //脚底下掉的东西掉落图标


	MessageQueues m_MsgQueue = null;
	public AniManager m_AniDizziness = null;
	public AniManager m_LvUpEffect = null;
	public Image[] m_ItemIcon = null;





	
	public AniManager m_MenuAni = null;

	public AniManager m_QWorld = null;
	public AniManager m_QBox = null;
	public Image m_QMnum1 = null;
	public Image m_QMnum2 = null;
	public Image[] m_angel = null;
	public int[][] m_angColor={{0,0x787878,0,0x1e1e1f,},
			                  {0,0x5c4020,0,0x181005,}};
	AniManager m_GameUI = null;
	AniManager m_Qst = null;
	AniManager m_UIselect = null;
	public int m_AchievementSubState = 0;
	public int m_ItemSubState = 0;
	public int m_ItemNum=0;
	public int m_QuestSubState = 0;
	public int m_SkillSubState = 0;
	public int m_SystemMenuIndex = 0;
	public int m_SkillIndex = 0;
	public int m_SkillShowIndex= 0;
	public int m_ItemTypeIndex = 0;
	public int m_QuestTypeIndex = 0;
	public int m_QuestShowIndex = 0;
	public int m_SelectBoardIndex = 0;
	public int m_AchievementIndex = 0;
	public int m_QuestIndex = 0;
	public int m_ItemUseIndex =0;
	public int m_ItemShowIndex = 0;
	public int m_SelectAction=0;
	/**
	 * Screen centre, used as the anchor for the menu and UI animations.
	 */
	public int m_UIReferencePosX = Define.SCREEN_WIDTH / 2;
	public int m_UIReferencePosY = Define.SCREEN_HEIGHT / 2;
	public Image[] m_UIImage = null;;
	public Image m_AchievementIcon = null;;
	public Image m_SmsIcon = null;;
	public Image m_EquipIcon = null;;
	public Image m_PanelImg = null;;
	public Image m_ScrollBar = null;;
	public Image m_MoneyImg = null;;
	public Image m_RedNumImg = null;;
	public Image m_GrueenNumImg = null;;
	public Image m_PlusImg = null;;
	public Image m_MinusImg = null;;
	public Image m_BuySellImg = null;;
	public Image m_ArrowImg = null;;
	public Image 选中边框图= null;
	public Image BigMac= null;
	public Image MagicKey= null;
	//技能招数数量
	public int[] m_UISHOPITEMNUM={6,3,1,2,4};
	public int[] m_UISHOPITEMSENUM={2,3,4,4,6};
	//成就
	public int[] m_Achievementnum={0,5,6,8};
	int baojinum=0;
	boolean isbaoji=false;
	
	public Image m_Shunt = null;//  分割符
	public int m_Clew_x = 185, m_Clew_y = 294, m_Shunt_x = 420, m_Shunt_y = 100;
	
	public int m_Space_x = 311, m_Space_y = 294;
	public Image m_WayBack = null;//方向盘
	public Image m_WayBlock1 = null;
	public Image m_WayBlock2 = null;
	public int m_Way_x = 4, m_Way_y = 165;
	public int m_mAtt_x1 = 8, m_mAtt_y1 = 107;
	public int m_mAtt_x2 = 0, m_mAtt_y2 = 46;
	public int m_mAtt_x3 = 44, m_mAtt_y3 = 0;
	public int m_mAtt_x4 = 106, m_mAtt_y4 = 9;
	public Image m_smallImg = null;
	public HelpManager m_help = null;
	public  boolean uparr=false;
	public byte uparrnum=0;
	boolean isReHP=true;
	public int FrameOffset=0;
	public boolean FrameOffsetstate=true;
	String [] sendnum={"2","4","5",};
	int sendindex=0;

	public short m_lockaniDelay = 0;
	public short m_lockaninum = 0;
	public short m_curaniDelay = 0;
	public short m_curaninum = 0;
	public short m_arrowaniDelay = 0;
	public short m_arrowaninum = 0;

	public Image m_QRequair = null;
	Image m_UIHP=null;
	Image m_UIMP=null;
	Image m_UIEX=null;
	
	AniManager[] m_UIarrow;
	Image m_LvNum=null;
	Image m_Magicname=null;
	Image m_Magiclvs=null;
	Image m_Shoptitle=null;
	Image m_Shopname=null;
	Image m_UIbname=null;
	Image [] m_UINUM=null;
	int m_UINUM_W=0;
	int m_UINUM_H=0;
	Image m_UIMoney=null;
	
	 public static boolean Isefeat=false;
	 
	 public static boolean []Questlock={false,false,false,false};
	 public static boolean isQuestlockAni=false;
	public int 边框宽;
	public int 边框高;
	
	public int m_WayBack_w = 0, m_WayBlock2_w = 0, m_WayBlock2_h = 0;
	public int m_WayBlock_x3=0,m_WayBlock_x4=0; 
	public int m_WayBlock_y3=0,m_WayBlock_y4=0;
	public Image m_Attkey = null;
	public Image m_Attshut = null;
	public int m_mAtt_w = 0, m_mAtt_h = 0;
	Mbox m_mbox;
	public AniManager m_Baoji;
	/**
	 * Every load sits in one try block. If one image fails, the error is printed and all later
	 * fields stay null, so the instance is only partly built.
	 */
	public UI_Scene(){
		try {
			m_MsgQueue = new MessageQueues();
			m_SpriteContorl = new SpriteControl(g_Global);

		 	
			if (Number == null) {
				// Two digit fonts, each indexed by the digit 0 to 9.
				Number = new Image[2][10];
				for (int i = 0; i < Number[0].length; i++) {
					Number[0][i] = Image.createImage("/system/number1/" + i+ ".png");
				}
				for (int i = 0; i < Number[0].length; i++) {
					Number[1][i] = Image.createImage("/system/number2/" + i+ ".png");
				}
			}
			miss = Image.createImage("/system/miss.png");

			if (m_MenuAni == null) {
				m_MenuAni = new AniManager("/system/0/0.sp2", "/system/0/0");
				m_MenuAni.SetPostion(m_UIReferencePosX, m_UIReferencePosY);


				
				m_QMenuAni = new AniManager("/system/2/2.sp2","/system/2/2");
				m_QMenuAni.SetPostion(m_UIReferencePosX, m_UIReferencePosY);
			
				// getSequenceLength reads the animation currently set, so each SetAnimation must
				// come before its read. m_QMenuAni is left on animation 2 afterwards.
				m_QMenuAni.SetAnimation(6);
				m_lockaniDelay = (short) m_QMenuAni.getAniFrameCount(6);
				m_lockaninum = m_QMenuAni.getSequenceLength();
				m_QMenuAni.SetAnimation(0);
				m_curaniDelay = (short) m_QMenuAni.getAniFrameCount(0);
				m_curaninum = m_QMenuAni.getSequenceLength();
				m_QMenuAni.SetAnimation(2);
				m_arrowaniDelay = (short) m_QMenuAni.getAniFrameCount(2);
				m_arrowaninum = m_QMenuAni.getSequenceLength();

				m_QWorld = new AniManager("/system/9/9.sp2","/system/9/9");
				m_QBox = new AniManager("/system/8/8.sp2","/system/8/8");
				m_angel = new Image[2];
				m_angel[0]=Image.createImage("/system/angleg.png");
				m_angel[1]=Image.createImage("/system/angleo.png");

				m_QMnum1=Image.createImage("/system/qn1.png");
				m_QMnum2=Image.createImage("/system/qn2.png");
				
				m_QRequair = Image.createImage("/system/qt.png");
				
				m_UIHP=Image.createImage("/system/hp.png");
				m_UIMP=Image.createImage("/system/mp.png");
				m_UIEX=Image.createImage("/system/ex.png");
				
				m_GameUI = new AniManager("/system/3/3.sp2","/system/3/3");
				m_GameUI.SetPostion(m_UIReferencePosX, m_UIReferencePosY);
				
				m_Qst = new AniManager("/system/18/18.sp2","/system/18/18");
				
				m_UIselect = new AniManager("/system/4/4.sp2","/system/4/4");
				
				m_UIarrow=new AniManager[3];
				m_UIarrow[0]=new AniManager("/system/5/5.sp2","/system/5/5");
				m_UIarrow[1]=new AniManager("/system/5/5.sp2","/system/5/5");
				m_UIarrow[2]=new AniManager("/system/5/5.sp2","/system/5/5");
				// Only the third arrow plays animation 1. The other two keep the default one.
				m_UIarrow[2].SetAnimation(1);
				
				m_LvNum=Image.createImage("/system/lvnum.png");
				m_Magicname=Image.createImage("/system/magicname.png");
				m_Magiclvs=Image.createImage("/system/mls.png");
				m_Shoptitle=Image.createImage("/system/shopt.png");
				m_Shopname=Image.createImage("/system/shopname.png");
				m_UIbname=Image.createImage("/system/UIbname.png");
				m_UINUM=new Image[5];
				for ( int i = 0; i < m_UINUM.length; i++) {
					m_UINUM[i]= Image.createImage("/system/UInum" + i + ".png");
				}
				// The digit strip is cut into 12 equal cells, but only strip 0 is measured, so all
				// five strips must share its cell size. A width of 120 gives 10 pixels per glyph.
				m_UINUM_W=m_UINUM[0].getWidth()/12;
				m_UINUM_H=m_UINUM[0].getHeight();
				m_UIMoney=Image.createImage("/system/UIMoney.png");
				
			}
			// This field is static. It is only loaded when no instance has already done so.
			// Release clears it, so the next instance reloads it.
			if(m_FaceAni==null)
			{
				m_FaceAni=new AniManager("/system/6/6.sp2","/system/6/6");
			}
			 if(m_UIImage==null)
			 {
				 m_UIImage=new Image[22];
				 for(int i=0;i<m_UIImage.length;i++)
				 {
					 m_UIImage[i]=Image.createImage("/system/" + i + ".png");
				 }
			 }
			if (m_ItemIcon == null) {
				m_ItemIcon = new Image[6];
				// Only the first five slots load files 101 to 105. The last slot below reuses
				// 101.png.
				for (int i = 0; i < m_ItemIcon.length - 1; i++) {
					m_ItemIcon[i] = Image.createImage("/system/" + (i + 101)+ ".png");
				}
				m_ItemIcon[m_ItemIcon.length - 1] = Image.createImage("/system/"+ (101) + ".png");
			}
			if (m_AniDizziness == null) {
				m_AniDizziness = new AniManager("/system/13/13.sp2","/system/13/13");
			}
			if (m_LvUpEffect == null) {
				m_LvUpEffect = new AniManager("/system/12/12.sp2","/system/12/12");
			}
			
			
			

			//////////////////////////////////地图UI///////////////////////////////////////////
			m_AchievementIcon = Image.createImage("/system/109.png");
			m_SmsIcon = Image.createImage("/system/sms.png");
			m_DropItemIcon = Image.createImage("/system/111.png");
			m_PanelImg = Image.createImage("/system/112.png");
			m_EquipIcon = Image.createImage("/system/113.png");
			m_ScrollBar = Image.createImage("/system/114.png");
			m_MoneyImg = Image.createImage("/system/115.png");
			m_RedNumImg = Image.createImage("/system/118.png");
			m_GrueenNumImg = Image.createImage("/system/119.png");
			m_PlusImg = Image.createImage("/system/117.png");
			m_MinusImg = Image.createImage("/system/116.png");
			m_BuySellImg = Image.createImage("/system/120.png");
			m_ArrowImg = Image.createImage("/system/121.png");
			选中边框图=Image.createImage("/system/130.png");
			// Half the frame size, used to centre the selection frame on a point.
			边框宽=选中边框图.getWidth()>>1;
			边框高=选中边框图.getHeight()>>1;
			
			BigMac= Image.createImage("/system/bigm.png");
			
			MagicKey= Image.createImage("/system/mk.png");
			//文本提示的分割符（不分段的文本，只有一段文本的层）
			m_Shunt = Image.createImage("/system/145.png");
			
			//////////////////////////////////方向盘///////////////////////////////////////
			
			m_WayBack = Image.createImage("/system/140.png");
			m_WayBlock1 = Image.createImage("/system/141.png");
			m_WayBlock2 = Image.createImage("/system/142.png");
            
			m_WayBack_w = m_WayBack.getWidth();
			// The block strips hold four frames side by side, so one frame is a quarter of the
			// width: 64 pixels gives 16.
			m_WayBlock1_w = m_WayBlock1.getWidth() >> 2;
			m_WayBlock1_h = m_WayBlock1.getHeight();
			m_WayBlock2_w = m_WayBlock2.getWidth() >>2;
			m_WayBlock2_h = m_WayBlock2.getHeight();
			
			// Both upper and lower arrow blocks are centred horizontally on the pad, so x1 equals
			// x2. With the pad 100 wide and the block 20 wide, x1 = 4 + (100 - 20) / 2 = 44.
			m_WayBlock_x1 = m_Way_x + (m_WayBack_w - m_WayBlock1_w)/2;
			m_WayBlock_x2 = m_Way_x + (m_WayBack_w - m_WayBlock1_w)/2;
			m_WayBlock_x3 = m_Way_x + 3;
			m_WayBlock_x4 = m_Way_x + m_WayBack_w - m_WayBlock2_w-3;
			
			m_WayBlock_y1 = m_Way_y + 3;
			// The pad width is also used as its height, so the pad image must be square. With
			// width 100 and block height 20, y2 = 165 + 100 - 20 - 3 = 242, which keeps a 3 pixel
			// inset from the bottom edge.
			m_WayBlock_y2 = m_Way_y + m_WayBack_w - m_WayBlock1_h-3;
			// Left and right blocks are centred vertically and inset 3 pixels from the side edges,
			// mirroring the upper and lower pair.
			m_WayBlock_y3 = m_Way_y + (m_WayBack_w - m_WayBlock2_h)/2;
			m_WayBlock_y4 = m_Way_y + (m_WayBack_w - m_WayBlock2_h)/2;
			
			//////////////////////////////////技能///////////////////////////////////////
			
			m_Attkey = Image.createImage("/system/143.png");
			m_Attshut = Image.createImage("/system/148.png");
			
			m_mAtt_w = m_Attshut.getWidth();
			m_mAtt_h = m_Attshut.getHeight();
			isShowTouch = true;
			setShowTouch=true;

			//////////////////////////////////图片提示///////////////////////////////////////////
			m_smallImg = Image.createImage("/system/22.png");

			//添加一个命中特效
			m_HitEffect=new AniManager("/system/11/11.sp2","/system/11/11");
			m_HitEffect.SetAnimation(0);
			// The frame count is read after SetAnimation(0), so it belongs to animation 0.
			m_HitEffect_MaxFrame=m_HitEffect.getAniFrameQueue(0);
			
			
			// These flags are static and outlive a scene, so each new instance starts with every
			// quest unlocked and no lock animation running.
			Questlock[0]=false;
			Questlock[1]=false;
			Questlock[2]=false;
			Questlock[3]=false;
			isQuestlockAni=false;
			m_mbox=new Mbox(this);
			m_mbox.init();
			baojinum=0;
			isbaoji=false;
			// The png folder name comes from the SysManager mapping for id 226, not from the sp3
			// file name.
			m_Baoji=new AniManager("/animation/226.sp3", "/animation/"+SysManager.GetMappingSp2ToPng(String.valueOf(226)));
			m_Baoji.SetPostion(m_UIReferencePosX, m_UIReferencePosY);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Frees the objects the constructor built. Every object released here must be non-null, so
	 * call this once, and only after construction has fully succeeded.
	 */
	public void Release() {
		Number = null;
		miss = null;
		UI_Scene.m_SprVec = null; 
		m_Sort=null;
		UI_Scene.m_PlayerVec = null; 
		StateNum = null;
		m_CollideVec = null;
		m_BulletVec = null;
		UI_Scene.m_MagicVec = null;
		m_SpriteContorl = null;
		m_HitEffectVec = null;



		m_MenuAni.Release();
		m_MenuAni = null;
		m_QMenuAni.Release();
		m_QMenuAni = null;
		m_QWorld.Release();
		m_QWorld = null;
		m_QBox.Release();
		m_QBox = null;
		m_angel[0]=null;
		m_angel[1]=null;
		m_angel=null;

		m_QMnum1=null;
		m_QMnum2=null;
		m_QRequair = null;
		m_UIHP=null;
		m_UIMP=null;
		m_UIEX=null;
		
		m_GameUI.Release();
		m_GameUI = null;
		m_UIselect.Release();
		m_UIselect = null;
		m_UIarrow[0].Release();
		m_UIarrow[0] = null;
		m_UIarrow[1].Release();
		m_UIarrow[1] = null;
		m_UIarrow[2].Release();
		m_UIarrow[2] = null;
		m_UIarrow=null;
		m_UIyaodao.Release();
		m_UIyaodao = null;
		m_Rani.Release();
		m_Rani = null;
		m_LvNum = null;
		m_Magicname=null;
		m_Magiclvs=null;
		m_Shoptitle=null;
		m_Shopname=null;
		m_UIbname=null;
		for(int i=0;i<m_UINUM.length;i++)
		{
			m_UINUM[i] = null; 
		}
		m_UINUM=null;
		m_UIMoney=null;

		m_FaceAni.Release();
		m_FaceAni = null;



		m_UIImage = null;

		m_ItemIcon = null;
		m_ActorAchievementCount = null;
		m_Shop = null;
		m_CanAccessTirgetRect = null;

	
		m_AchievementIcon = null;
		m_SmsIcon = null;
		m_MsgQueue = null;
		m_AniDizziness = null;
		m_DropItemIcon = null;
		m_PanelImg = null;
		m_EquipIcon = null;
		m_ScrollBar = null;
		m_MoneyImg = null;
		m_RedNumImg = null;
		m_GrueenNumImg = null;
		m_PlusImg = null;
		m_MinusImg = null;
		m_BuySellImg = null;
		m_ArrowImg = null;
		
		选中边框图 = null;
		BigMac = null;
		MagicKey = null;
		
		m_Shunt = null;

		
		m_WayBack = null;
		m_WayBlock1 = null;
		m_WayBlock2 = null;
        
		m_Attkey = null;
		m_Attshut = null;
		
		
		Protrait.Release();
		Protrait = null;
		
		
		m_smallImg = null;

		tmpst=null;
		 // Shared static state is reset here so the next scene does not inherit it.
		 Isefeat=false;
		Script.isCanTrigerRect=true;
		isKeyact=false;
		m_mbox.Release();
		baojinum=0;
	  	isbaoji=false;
		m_Baoji.Release();
		m_Baoji=null;
		// Runs after every reference has been dropped, so the collector can reclaim the images.
		System.gc();
	}

}
