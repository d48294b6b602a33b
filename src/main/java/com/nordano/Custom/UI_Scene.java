package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.HelpManager;
import com.nordano.arpgengine.MapManager;
import com.nordano.arpgengine.ToolsManager;
import com.nordano.arpgengine.UniAniManager;
import com.game.Engine.Image;
import java.util.Vector;

public class UI_Scene implements Framework {
	/**
	 * Three seconds' worth of frames, so it scales with Define.FPS; with an FPS of 20 it would be
	 * 60.
	 */
	public static final int COMBOTIMES = Define.FPS * 3;
	public Vector m_Sort = new Vector();
	public Vector StateNum = new Vector();
	public Vector m_CollideVec = new Vector();

	public Vector m_BulletVec = new Vector();

	public Vector m_GetItemVec = new Vector();
	public Vector m_HitEffectVec = new Vector();
	public static AniManager m_HitEffect;
	public static int m_HitEffect_MaxFrame;
	private ToolsManager m_tools = new ToolsManager();
	private ToolsManager.CMyFile m_File = null;
	public byte m_CanSave = 0;

	public SpriteControl m_SpriteContorl = null;
	/**
	 * These static collections are shared by every UI_Scene instance. Their contents stay in place
	 * when a new instance is created.
	 */
	public static Vector m_PlayerVec = new Vector();
	public static Vector m_SprVec = new Vector();
	public static Vector m_MagicVec = new Vector();
	private Image[][] Number = null;

	private Image miss = null;
	public Image m_ShowImg = null;

	public Image m_DropItemIcon = null;
	public short m_CanAccessTirgetRect[] = null;
	public static int[] m_SceneData = new int[4];

	public static int[] m_ActorAchievementCount = new int[9];

	public int m_ComboCount = 0;
	public int m_RecordIndex = 0;
	public int m_ComboTimesCount = 0;

	public int m_CurScrollBarMoveTimes = 0;
	public boolean m_OpenScene = false;
	public boolean m_FlashScreen = false;
	public static int[] m_FlashColor = new int[3];
	public static long m_StartTimes = 0;
	public static long m_EndTimes = 0;
	public static int SYSTEMCOUNT = 10;
	public boolean m_ActorLvUp = true;
	public short m_IngoreMonster[] = null;
	/**
	 * Both slots start with the same string and stay that way until they are assigned.
	 */
	public String[] m_RmsDateInfo = { "\u65e0\u5b58\u6863", "\u65e0\u5b58\u6863" };

	MapManager m_ScrollMap = null;
	MessageQueues m_MsgQueue = null;

	public AniManager m_AniDizziness = null;
	public AniManager m_LvUpEffect = null;

	public static int m_WayBlock_x1;
	public static int m_WayBlock_y1;
	public static int m_WayBlock_x2;
	public static int m_WayBlock_y2;
	public static int m_WayBlock1_w;
	public static int m_WayBlock1_h;

	/**
	 * Marking a public array final fixes only the reference. Any class can still overwrite its
	 * entries, and the same holds for the other public static final arrays here.
	 */
	public static final int ZhuangTai_item[] = { -1, 2, 5, 1 };
	public int m_item_index;

	public short[][] m_Shop = new short[6][];

	public Vector m_ShowItem = new Vector();
	public Image[] m_ItemIcon = null;
	public AniManager m_MenuAni = null;
	public static AniManager m_QMenuAni = null;
	public AniManager m_QWorld = null;
	public AniManager m_QBox = null;
	public Image m_QMnum1 = null;

	public Image m_QMnum2 = null;
	public Image[] m_angel = null;
	public int[][] m_angColor;
	public static byte qmenuanilocknum = 0;
	public byte qmenuaniarrownum;
	public byte qmenuanicurnum;
	/**
	 * The value 1 appears twice, so stepping through the array rises to 2 and falls back before
	 * repeating.
	 */
	public static final byte[] arrowindex = { 0, 1, 2, 1 };
	/**
	 * Four entries, the same length as qstateindexname, Questlock and arrowindex.
	 */
	public static final byte[] qstateindex = { 0, 27, 28, 26 };
	public static final byte[] qstateindexname = { 7, 8, 9, 57 };
	AniManager m_GameUI;
	AniManager m_Qst;
	AniManager m_UIselect;

	public int m_AchievementSubState;
	public int m_ItemSubState;
	public int m_ItemNum;
	public int m_QuestSubState;
	public int m_SkillSubState;

	public int m_SystemMenuIndex;
	public int m_SkillIndex;
	public int m_SkillShowIndex;
	public int m_ItemTypeIndex;
	public int m_QuestTypeIndex;

	public int m_QuestShowIndex;
	public int m_SelectBoardIndex;
	public int m_AchievementIndex;
	public int m_QuestIndex;
	public int m_ItemUseIndex;

	public int m_ItemShowIndex;
	public int m_SelectAction;
	public int m_UIReferencePosX;
	public int m_UIReferencePosY;
	public Image[] m_UIImage;
	public Image m_AchievementIcon;
	public Image m_SmsIcon;
	public Image m_EquipIcon;
	public Image m_PanelImg;
	public Image m_ScrollBar;

	public Image m_MoneyImg;
	public Image m_RedNumImg;
	public Image m_GrueenNumImg;
	public Image m_PlusImg;
	public Image m_MinusImg;

	public Image m_BuySellImg;
	public Image m_ArrowImg;
	public Image 选中边框图;
	public Image BigMac;
	public Image MagicKey;

	public int[] m_UISHOPITEMNUM;

	public int[] m_UISHOPITEMSENUM;
	public int[] m_Achievementnum;
	int baojinum;
	boolean isbaoji;
	public Image m_Shunt;
	public int m_Clew_x;
	public int m_Clew_y;
	public int m_Shunt_x;
	public int m_Shunt_y;
	public int m_Space_x;
	public int m_Space_y;
	public Image m_WayBack;
	public Image m_WayBlock1;
	public int 边框宽;

	public int 边框高;
	public Image m_WayBlock2;
	public int m_WayBack_w;
	public int m_WayBlock2_w;
	public int m_WayBlock2_h;
	public int m_WayBlock_x3;
	public int m_WayBlock_x4;
	public int m_WayBlock_y3;
	public int m_WayBlock_y4;
	public int m_Way_x;
	public int m_Way_y;
	public Image m_Attkey;
	public Image m_Attshut;
	/**
	 * These positions are static and not final, so a change made through one instance is seen by
	 * all.
	 */
	public static int m_Attkey_x = 323;
	public static int m_Attkey_y = 160;
	public static int m_Att_x = 60;
	public static int m_Att_y = 62;
	public static int m_Att_w = 100;
	public int m_mAtt_x1;
	public int m_mAtt_y1;
	public int m_mAtt_x2;
	public int m_mAtt_y2;
	public int m_mAtt_x3;
	public int m_mAtt_y3;
	public int m_mAtt_x4;
	public int m_mAtt_y4;
	public int m_mAtt_w;
	public int m_mAtt_h;
	public Image m_smallImg;
	public HelpManager m_help;
	public static AniManager Protrait = null;
	public boolean uparr;
	public byte uparrnum;
	public static boolean Isefeat = false;
	public static boolean isShowmap = true;
	public static boolean isKeyact = false;

	boolean isReHP;
	long ReHPtime;
	public static final int GS_GAMELOGIC = 0;
	public static final int GS_MENULOGIC = 1;
	public static final int GS_MAPLOGIC = 2;

	public static final int GS_QUESTLOGIC = 3;
	public int FrameOffset;
	public boolean FrameOffsetstate;
	/**
	 * The menu codes run without gaps from 0 (UI_OPEN) to 11 (UI_SE_TUICHU).
	 */
	public static final byte UI_OPEN = 0;
	public static final byte UI_SE_CLOSE = 1;
	public static final byte UI_SE_XUEYUE = 2;
	public static final byte UI_SE_MOHE = 3;
	public static final byte UI_SE_ZHUANGTAI = 4;
	public static final byte UI_SE_YAODAO = 5;

	public static final byte UI_SE_DAOJU = 6;
	public static final byte UI_SE_CHENGJIU = 7;
	public static final byte UI_SE_CUNCHU = 8;
	public static final byte UI_SE_BANGZHU = 9;
	public static final byte UI_SE_SHEZHI = 10;
	public static final byte UI_SE_TUICHU = 11;

	public static int m_InfoY = 0;

	public static int m_result = 0;
	public static boolean isSend = false;
	String[] sendnum;
	int sendindex;
	/**
	 * 24 fits in a byte's range of -128 to 127, so the cast keeps the value. The field is not
	 * final and can be reassigned.
	 */
	private static byte JIANGE = (byte) 24;
	/**
	 * Eleven two-value rows; the last two rows are all zeros. Being private and final fixes only
	 * the array reference, not its entries.
	 */
	private static final byte[][] TrackLine_1 = { { 1, -2 }, { 1, -2 },
			{ 1, -2 }, { 1, -2 }, { 0, -2 }, { 0, -1 }, { 0, -1 }, { -1, -1 },
			{ -1, 0 }, { 0, 0 }, { 0, 0 }, };
	public short m_lockaniDelay;
	public short m_lockaninum;
	public short m_curaniDelay;
	public short m_curaninum;
	public short m_arrowaniDelay;
	public short m_arrowaninum;
	public static byte Questlockaninum;
	/**
	 * Every lock starts as false, the Java default for a new boolean array.
	 */
	public static boolean[] Questlock=new boolean[4];
	public Image m_QRequair;
	/**
	 * Five entries, with -1 at both ends (indexes 0 and 4).
	 */
	public static int[] QuestFace={-1,6,8,7,-1};
	Image m_UIHP;
	Image m_UIMP;
	Image m_UIEX;
	AniManager[] m_UIarrow;
	Image m_LvNum;
	Image m_Magicname;
	Image m_Magiclvs;
	Image m_Shoptitle;
	Image m_Shopname;
	Image m_UIbname;
	Image[] m_UINUM;
	int m_UINUM_W;
	int m_UINUM_H;
	Image m_UIMoney;
	public static boolean isQuestlockAni;
	public static String[] st_Keyact={"-1","-2","-3","-4","-5","-6","-7","-8","-9"};
	public static boolean isMove;
	public static final byte QU_INDEX = (byte) 0;
	public static final byte QU_SELECT = (byte) 1;
	public static final byte QU_STATE = (byte) 2;
	public static final byte QU_FIN = (byte) 3;
	public static final byte MENU_SELECT = (byte) 0;
	public static final byte MENU_FUN = (byte) 1;
	public byte UI_SE_HANG;
	public byte UI_SE_LIE;
	byte UI_MOIVENUM;
	public int m_UI_select;
	/**
	 * Five entries and not final. m_Shop has six rows, so the two arrays do not line up one to
	 * one.
	 */
	public static int m_UISHOPB[] = { 4, 5, 2, 2, 6 };
	Mbox m_mbox;
	public AniManager m_Baoji;
	public static int dirctid=-1;
	public static int dirctcode;
	public static boolean isTriggerRect;
	public static boolean isShowTouch;
	public static boolean setShowTouch;
	public int m_ZhuangTai_index=0;
	/**
	 * A jagged table with rows of length 6, 4 and 6. Check each row's own length before indexing
	 * into it.
	 */
	public static int[] m_UISE[] = { { 0, 3, 4, 6, 7, 8 }, { 0, 2, 3, 4 },
			{ 0, 1, 2, 3, 4, 5 } };
	/**
	 * Nine rows of different lengths, each ending in 8. The row count matches st_Keyact and
	 * m_ActorAchievementCount, which also hold nine entries.
	 */
	public static int[] m_UIB[] = { { 0, 1, 8 }, { 2, 8 }, { 3, 4, 8 },
			{ 6, 4, 8 }, { 5, 8 }, { 7, 4, 8 }, { 8 }, { 3, 8 }, { 6, 8 } };
	AniManager m_UIyaodao;
	public static AniManager m_FaceAni = null;
	/**
	 * Holds one of the GS_ constants, 0 to 3, and starts at GS_GAMELOGIC.
	 */
	public static int m_CurrentLogicState = GS_GAMELOGIC;
	public static int m_CurrentMenuState = 0;
	/**
	 * This array and m_dAni both have ten slots. They start as null and false until filled.
	 */
	public static AniManager[] m_Ani = new AniManager[10];
	public static boolean[] m_dAni = new boolean[10];
	public static UniAniManager m_Rani = null;
	public static UniAniManager sms_actor=null;
	public static AniManager sms_enemy=null;
	public static int smsActornum=0;
	public static int smsIconnum=-1;
	static String tmpst=null;
}
