/*
 * Runs the playing scene of an action role-playing game. It reads a scene file and its map, and
 * each frame it moves sprites and works out combat, bullets, magic, pickups, quests and
 * achievements. It also draws the world, the in-game HUD and every menu, and it saves or loads
 * progress in a record store. The methods share state through fields: m_CurrentLogicState picks
 * game, menu, map or quest handling, and m_CurrentMenuState, UI_MOIVENUM and m_UI_select pick the
 * panel and its sub-step. m_SprVec element 0 is read as the player everywhere. CreateRes or Load
 * must fill the scene before KeyProcess, Update or Paint run.
 */
package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.Extend.Script;
import com.nordano.Other.Charge20;
import com.nordano.Other.Instance;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.EffectMananger;
import com.nordano.arpgengine.HelpManager;
import com.nordano.arpgengine.InputManager;
import com.nordano.arpgengine.MapManager;
import com.nordano.arpgengine.MathFPManager;
import com.nordano.arpgengine.ResManager;
import com.nordano.arpgengine.ScriptManager;
import com.nordano.arpgengine.SysManager;
import com.nordano.arpgengine.ToolsManager;
import com.nordano.arpgengine.UniAniManager;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.RecordStore;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * One instance serves scene after scene: ReleaseRes empties the per-scene lists, and CreateRes or
 * Load fills them again. Static fields such as m_SprVec, m_PlayerVec, m_QMenuAni and
 * m_CurrentLogicState are also read by static members like setQuestlock, so they stay alive across
 * scenes and outlive any one call.
 */
public class UI_Scene implements Framework {
	/**
	 * Length of the combo window in frames. AttackCombo clears m_ComboCount once m_ComboTimesCount
	 * goes past this value, and every hit sets that counter back to zero, so the combo survives
	 * only while hits arrive less than about three seconds' worth of frames apart.
	 */
	public static final int COMBOTIMES = Define.FPS * 3;
	/**
	 * Scratch list that DrawSprite empties and refills on each call. It holds visible Sprite
	 * objects of one layer and, for layer 0, Integer indices of map front animations, so both can
	 * be depth-sorted together before drawing.
	 */
	public Vector m_Sort = new Vector();
	/**
	 * Floating damage numbers. AddStateNum appends a StateNumStruct, and drawStateNum moves each
	 * entry along TrackLine_1 once per painted frame and removes it after the last step.
	 */
	public Vector StateNum = new Vector();
	/**
	 * Trigger rectangles read from the scene file. Update passes the whole list to the player's
	 * TriggerRect when isTriggerRect is set, and any returned commands are queued on the script
	 * manager.
	 */
	public Vector m_CollideVec = new Vector();

	/**
	 * Live bullets. Update drops a bullet when DisMiss reports it finished, or after it hits and
	 * its damage has been applied to its target.
	 */
	public Vector m_BulletVec = new Vector();

	/**
	 * Pickups flying toward the player. UpdateGetItem moves each entry a step per frame. On
	 * arrival an entry with a real item index is added to the bag, while an entry with Index -1 is
	 * only a visual coin whose money was already granted at the kill.
	 */
	public Vector m_GetItemVec = new Vector();
	/**
	 * Short-lived hit sparks. Each HitEffect counts its own frames and is removed once its Release
	 * test passes.
	 */
	public Vector m_HitEffectVec = new Vector();
	/**
	 * A single animation shared by every HitEffect. Each effect sets the start frame and position
	 * just before drawing, so the instances never keep state inside this object between draws.
	 */
	public static AniManager m_HitEffect = null;// 武器攻击到怪物 的效果
	/**
	 * Frame count of the hit animation, read once in the constructor. HitEffect.Release compares
	 * num >> 2 against it, so every frame of the spark stays on screen for four updates.
	 */
	public static int m_HitEffect_MaxFrame;
	private ToolsManager m_tools = new ToolsManager();
	private ToolsManager.CMyFile m_File = null;
	/**
	 * Save permission read from the scene file. changeUI case 8 refuses to save when it is 0.
	 */
	public byte m_CanSave = 0;

	/**
	 * Sprite controller handed to every Sprite built in CreateRes and Load.
	 */
	public SpriteControl m_SpriteContorl = null;
	/**
	 * The player sprite kept between scenes. CreateRes inserts its element 0 at the front of
	 * m_SprVec, and Load rebuilds it from the save record.
	 */
	public static Vector m_PlayerVec = new Vector();
	/**
	 * All sprites of the current scene, with the player inserted at index 0. Most methods read
	 * elementAt(0) as the actor without checking the size.
	 */
	public static Vector m_SprVec = new Vector();
	/**
	 * Active Magic objects. Update steps them and removes each one once its Release call reports
	 * true.
	 */
	public static Vector m_MagicVec = new Vector();
	/**
	 * Two digit sets, indexed [set][digit]. drawStateNum picks the set from StateNumStruct.Type,
	 * which is 1 for damage that carried the bit-28 flag and 0 otherwise.
	 */
	private Image[][] Number = null;

	/**
	 * Drawn by drawStateNum in place of digits whenever the stored number is zero or less.
	 */
	private Image miss = null;
	public Image m_ShowImg = null;

	/**
	 * The icon is read as two stacked squares as tall as the image is wide. Paint shows the upper
	 * square for item pickups and shifts the image up by one width to show the lower square for
	 * money pickups.
	 */
	public Image m_DropItemIcon = null; //脚底下掉的东西掉落图标
	/**
	 * Scene-related short values that are saved and restored. A null array is written as length 0,
	 * and reading length 0 gives null again.
	 */
	public short m_CanAccessTirgetRect[] = null;
	/**
	 * Scene request data: [0] scene number, [1] and [2] player x and y, [3] player animation.
	 * LoadScene parses these from a script command, and CreateRes reads them to open the scene
	 * file and place the player.
	 */
	public static int[] m_SceneData = new int[4];

	/**
	 * Running counters, one per achievement type, added to by CheckAchievement. Save writes each
	 * with writeShort, so only the low 16 bits of each count are stored and Load reads them back
	 * sign-extended.
	 */
	public static int[] m_ActorAchievementCount = new int[9];

	public int m_ComboCount = 0;// combo显示次数
	/**
	 * Record number that the save entry of the menu passes to Save.
	 */
	public int m_RecordIndex = 0;
	/**
	 * Frames since the last hit. AttackCombo adds one per call and resets it to zero whenever a
	 * hit is counted.
	 */
	public int m_ComboTimesCount = 0;

	public int m_CurScrollBarMoveTimes = 0;
	/**
	 * Until this becomes true, Paint covers the whole frame with black after drawing the scene.
	 */
	public boolean m_OpenScene = false;
	/**
	 * When true, Paint fills the screen with the colour held in m_FlashColor as its last step.
	 */
	public boolean m_FlashScreen = false;// 闪屏动画
	/**
	 * Red, green and blue components passed straight to setColor by Paint during a screen flash.
	 */
	public static int[] m_FlashColor = new int[3];
	public static long m_StartTimes = 0;
	public static long m_EndTimes = 0;
	public static int SYSTEMCOUNT = 10;
	/**
	 * While true, Paint draws m_LvUpEffect and clears the flag once that animation reports it has
	 * finished playing.
	 */
	public boolean m_ActorLvUp = true;
	/**
	 * Sprite m_Index values that are left out of drawing, updating and attack targeting. null
	 * means no sprite is left out.
	 */
	public short m_IngoreMonster[] = null;
	/**
	 * Date labels for save slots 1 and 2, stored at indices 0 and 1. SaveRmsDateInfo overwrites
	 * one entry and stores both, and LoadRmsDateInfo reads both back.
	 */
	public String[] m_RmsDateInfo = { "\u65e0\u5b58\u6863", "\u65e0\u5b58\u6863" };

	/**
	 * Optional second map layer. When it is set, Paint draws it first and then draws the main map
	 * with a vertical offset of six tiles.
	 */
	MapManager m_ScrollMap = null;
	/**
	 * On-screen message list. Pickups add lines to it, Update advances it and Paint draws it above
	 * the HUD.
	 */
	MessageQueues m_MsgQueue = null;

    /**
     * Drawn over every sprite whose isDizziness flag is set, at the point taken from that sprite's
     * last frame.
     */
    public  AniManager m_AniDizziness = null;  //眩晕动画    
	public AniManager m_LvUpEffect = null;

	/**
	 * Screen positions of the four direction-pad arrows, computed in the constructor from the pad
	 * image sizes and m_Way_x, m_Way_y.
	 */
	public static int m_WayBlock_x1;
	public static int m_WayBlock_y1;
	public static int m_WayBlock_x2;
	public static int m_WayBlock_y2;
	/**
	 * Width of one of the four frames packed side by side in m_WayBlock1.
	 */
	public static int m_WayBlock1_w;
	public static int m_WayBlock1_h;

	/**
	 * Maps equipment-panel slot 0..3 to the item type given to SoftShowBag and to the m_EquipItem
	 * index. Slot 0 holds -1 because it opens the achievement panel instead of a bag list.
	 */
	public static final int ZhuangTai_item[] = { -1, 2, 5, 1 };
	/**
	 * Absolute index of the highlighted entry in m_ShowItem, unlike m_ItemUseIndex, which is the
	 * cursor cell inside the visible window.
	 */
	public int m_item_index;

	/**
	 * Null entries mean an unused shop. SoftShowBag(…, 6) concatenates the non-null lists, and
	 * Save writes each list with a byte length, or -1 for null.
	 */
	public short[][] m_Shop = new short[6][]; // 商店数据 目前用到商店数量最多是6个

	/**
	 * Integer item indices currently listed in the bag or shop grid. SoftShowBag empties and
	 * refills it, and every grid cursor indexes into it.
	 */
	public Vector m_ShowItem = new Vector();
	/**
	 * One icon strip per item type (item field 10). An icon is cut out by clipping one square and
	 * shifting the strip left by the item's field 0 times the square size.
	 */
	public Image[] m_ItemIcon = null;
	public AniManager			m_MenuAni	= null;													//-- 菜单贴图动画
	/**
	 * Static so that setQuestlock can switch it to the unlock animation from a static context.
	 */
	public static AniManager m_QMenuAni = null;
	public AniManager m_QWorld = null;
	public AniManager m_QBox = null;
	/**
	 * Digit strip with twelve glyphs used on quest pages. Its glyph width is width / 12.
	 */
	public Image m_QMnum1 = null;

	public Image m_QMnum2 = null;
	/**
	 * Two corner images, one per board style. drawBoard treats each as a 2x2 grid and cuts one
	 * quarter for each corner.
	 */
	public Image[] m_angel=null;//边框四角
	/**
	 * Colours for the two board styles, indexed [style]: outer line, first inner rectangle, second
	 * inner rectangle and fill, in the order drawBoard applies them.
	 */
	public int[][] m_angColor={{0,0x787878,0,0x1e1e1f,},
			                  {0,0x5c4020,0,0x181005,}};
	/**
	 * Frames the quest unlock animation has played. Update stops the animation when this reaches
	 * m_lockaniDelay.
	 */
	public static byte qmenuanilocknum = 0;
	/**
	 * Frame counter for the quest arrows. It wraps at m_arrowaniDelay and is divided by the
	 * per-frame duration to pick an entry of arrowindex.
	 */
	public byte qmenuaniarrownum;
	/**
	 * Frame counter for the quest cursor. It wraps at m_curaniDelay, and dividing it by
	 * m_curaniDelay / m_curaninum gives the cursor frame offset.
	 */
	public byte qmenuanicurnum;
	/**
	 * Ping-pong order for the arrow animation: frames 0,1,2 and back to 1 before repeating.
	 */
	public static final byte[] arrowindex = { 0, 1, 2, 1 };
	/**
	 * Status-icon frame for quest states 0, 1 and 3. For state 2 Paint plays the live animation
	 * instead of reading this table.
	 */
	public static final byte[] qstateindex = { 0, 27, 28, 26 };
	/**
	 * Title frame drawn on the quest page for each quest state 0..3.
	 */
	public static final byte[] qstateindexname = { 7, 8, 9, 57 };
	AniManager m_GameUI;
	AniManager m_Qst;
	AniManager m_UIselect;

	/**
	 * Sub-state counters kept per panel. They are declared here, while the panels in this class
	 * step m_UI_select instead.
	 */
	public int m_AchievementSubState;
	public int m_ItemSubState;
	public int m_ItemNum;
	public int m_QuestSubState;
	public int m_SkillSubState;

	/**
	 * Menu-side indices. m_SelectBoardIndex is the highlighted row of a confirm board,
	 * m_ItemTypeIndex the shop or achievement tab, and m_ItemShowIndex the first visible grid row.
	 */
	public int m_SystemMenuIndex;
	public int m_SkillIndex;
	public int m_SkillShowIndex;
	public int m_ItemTypeIndex;
    public int m_QuestTypeIndex;   //主线任务的类别

	public int m_QuestShowIndex;
	/**
	 * Highlighted row of the current option board. It wraps inside 0..2 or 0..1, depending on how
	 * many buttons the board has.
	 */
	public int m_SelectBoardIndex;
	public int m_AchievementIndex;
	public int m_QuestIndex;
    public int m_ItemUseIndex;     //技能的选择 主界面和出售界面共用

	/**
	 * First visible row of the item grid. A slot (row i, column j) shows item (m_ItemShowIndex +
	 * i) * UI_SE_LIE + j.
	 */
	public int m_ItemShowIndex;
	/**
	 * Which of the two buttons DrawEquipPanel and DrawRefinery draw highlighted.
	 */
	public int m_SelectAction;
	/**
	 * Screen centre. Collide boxes and reference points of the menu animations are offsets from
	 * this point, so every menu drawing adds it.
	 */
	public int m_UIReferencePosX = Define.SCREEN_WIDTH / 2;
	public int m_UIReferencePosY = Define.SCREEN_HEIGHT / 2;
	/**
	 * Images /system/0.png to /system/21.png, indexed by number. Image 3 is the HP bar, 4 the MP
	 * bar, 5 the experience bar, 11 the small count digits, 16 the HUD number strip and 19 the
	 * skill icons.
	 */
	public Image[] m_UIImage;//索引表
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
	/**
	 * Corner image for DrawFrame. 边框宽 and 边框高 hold half its width and height, the size of one
	 * corner.
	 */
	public Image 选中边框图;
	public Image BigMac;
	public Image MagicKey;

	//技能招数数量
	public int[] m_UISHOPITEMNUM={6,3,1,2,4};

	/**
	 * Shop tab to next m_UI_select state: tab 0 to 2 (buy board), tab 1 to 3 (use board), tabs 2
	 * and 3 to 4, which KeyProcess turns into 4 or 5 by equipped state, tab 4 to 6.
	 * m_UISHOPITEMNUM, declared just above, maps each tab to the SoftShowBag type.
	 */
	public int[] m_UISHOPITEMSENUM={2,3,4,4,6};
	//成就
	public int[] m_Achievementnum={0,5,6,8};
	/**
	 * Counts player hits whose damage carried the bit-28 flag. Update compares it with a threshold
	 * taken from the crit value and starts m_Baoji when it is exceeded.
	 */
	int baojinum;
	/**
	 * While true, Paint draws m_Baoji in game state, and Update clears the flag when that
	 * animation's Update returns true.
	 */
	boolean isbaoji;
	/**
	 * Script-key image. The touch handler maps a tap inside it to key 0, and DrawGameUI writes
	 * actor.zeroMagicnum over it.
	 */
	public Image m_Shunt = null;//  分割符
	public int m_Clew_x = 185, m_Clew_y = 294, m_Shunt_x = 420, m_Shunt_y = 100;
	public int m_Space_x = 311, m_Space_y = 294;
	public Image m_WayBack = null;//方向盘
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
	/**
	 * Top-left corner of the direction pad. The pad is drawn as a square m_WayBack_w wide.
	 */
	public int m_Way_x = 4, m_Way_y = 165;
	public Image m_Attkey;
	public Image m_Attshut;
	/**
	 * Position of the attack-key image. The skill-button offsets m_mAtt_* and the fire-button
	 * offsets m_Att_x, m_Att_y are measured from it.
	 */
	public static int m_Attkey_x = 323;
	public static int m_Attkey_y = 160;
	public static int m_Att_x = 60;
	public static int m_Att_y = 62;
	/**
	 * Side of the square fire-button touch area.
	 */
	public static int m_Att_w = 100;
	/**
	 * Offsets of the four skill buttons from m_Attkey. Touches on them send keys 1, 3, 7 and 9,
	 * and DrawGameUI draws each one's cooldown overlay there.
	 */
	public int m_mAtt_x1 = 8, m_mAtt_y1 = 107;
	public int m_mAtt_x2 = 0, m_mAtt_y2 = 46;
	public int m_mAtt_x3 = 44, m_mAtt_y3 = 0;
	public int m_mAtt_x4 = 106, m_mAtt_y4 = 9;
	public int m_mAtt_w;
	public int m_mAtt_h;
	public Image m_smallImg;
    /**
     * While non-null, KeyProcess returns at once, Update only polls it until it asks to exit, and
     * Paint draws only it.
     */
    public HelpManager m_help; //帮助信息
	/**
	 * Portrait animation drawn on the HUD. It is static and is released in Release.
	 */
	public static AniManager Protrait = null;
	public boolean uparr;
	public byte uparrnum;
	/**
	 * When true, incoming damage still lowers HP but never triggers the automatic recovery item or
	 * the death check in IsDead.
	 */
	public static boolean Isefeat = false;
	/**
	 * Paint skips the background map while this is false.
	 */
	public static boolean isShowmap = true;
	/**
	 * When true and the menu is closed, KeyProcess turns key presses into script commands instead
	 * of normal controls.
	 */
	public static boolean isKeyact = false;

	/**
	 * Cooldown for the automatic recovery item. It is cleared when an item is used and set again
	 * once more than 1000 ms have passed since ReHPtime.
	 */
	boolean isReHP=true;
	long ReHPtime;
	/**
	 * Values of m_CurrentLogicState. Update, Paint and KeyProcess switch on them.
	 */
	public static final int GS_GAMELOGIC = 0;
	public static final int GS_MENULOGIC = 1;
	public static final int GS_MAPLOGIC = 2;

	public static final int GS_QUESTLOGIC = 3;
	public int FrameOffset;
	public boolean FrameOffsetstate=true;
	/**
	 * Menu entry identifiers. The menu code uses the matching numbers 1..11 directly in
	 * UI_MOIVENUM and changeUI.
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

	/**
	 * Scroll offset shared by drawScroll and drawStringScroll. Callers reset it, to 0, -20 or a
	 * panel width, whenever the shown text changes, so scrolling starts over.
	 */
	public static int m_InfoY = 0;

	/**
	 * Result of the last message-send request. Update treats 1 as success and any other value as
	 * failure.
	 */
	public static int m_result = 0;
	/**
	 * Set by IsSend. The next Update outside system state 7 reports the outcome for sendindex and
	 * clears it.
	 */
	public static boolean isSend = false;
	/**
	 * Arguments for the send command built by IsSend. Only indices 1 and 2 are reached, since
	 * IsSend handles type 0 separately.
	 */
	String [] sendnum={"2","4","5",};
	int sendindex;
	/**
	 * 24 fits in a byte's range of -128 to 127. The field is not final and can be reassigned.
	 */
	private static byte JIANGE = 24;
	// Per-frame offsets of the floating state numbers
	private static final byte[][] TrackLine_1 = { { 1, -2 }, { 1, -2 },
			{ 1, -2 }, { 1, -2 }, { 0, -2 }, { 0, -1 }, { 0, -1 }, { -1, -1 },
			{ -1, 0 }, { 0, 0 }, { 0, 0 }, };
	/**
	 * Total frame counts and sequence lengths of the quest animations 6, 0 and 2, read once in the
	 * constructor. Total divided by length gives the frames each animation frame lasts.
	 */
	public short m_lockaniDelay;
	public short m_lockaninum;
	public short m_curaniDelay;
	public short m_curaninum;
	public short m_arrowaniDelay;
	public short m_arrowaninum;
	/**
	 * World index whose unlock animation plays on the quest screen.
	 */
	public static byte Questlockaninum;
	/**
	 * Unlocked state of the four quest worlds. setQuestlock sets entries, Save and Load persist
	 * them, and locked worlds cannot be opened.
	 */
	public static boolean[] Questlock=new boolean[4];
	public Image m_QRequair;
	public static int[] QuestFace={-1,6,8,7,-1};
	Image m_UIHP;
	Image m_UIMP;
	Image m_UIEX;
	/**
	 * Three arrow animations. changeUI points [0] and [1] at the panel's scroll arrows, and [2]
	 * marks the selected button on option boards.
	 */
	AniManager[] m_UIarrow;// 方向箭头动画
	Image m_LvNum;
	Image m_Magicname;
	Image m_Magiclvs;//技能lv
	Image m_Shoptitle;
	Image m_Shopname;
	Image m_UIbname;//系统按钮图
	/**
	 * Five number strips: 0 plain, 1 for a gain, 2 for a loss, 3 for money and 4 for skill points.
	 * The glyph width m_UINUM_W is the first strip's width / 12.
	 */
	Image[] m_UINUM;//number
	int m_UINUM_W;
	int m_UINUM_H;
	Image m_UIMoney;
	/**
	 * True while a world-unlock animation plays. The quest list ignores input and skips drawing
	 * its cursor until it ends.
	 */
	public static boolean isQuestlockAni;
	/**
	 * Script key values sent by KeyProcess when isKeyact is set, indexed by the pressed button
	 * 0..7.
	 */
	public static String[] st_Keyact={"-1","-2","-3","-4","-5","-6","-7","-8","-9"};
	/**
	 * Set when the menu opens.
	 */
	public static boolean isMove;
	public static final byte QU_INDEX = 0;
	public static final byte QU_SELECT = 1;
	public static final byte QU_STATE = 2;
	public static final byte QU_FIN = 3;
	public static final byte MENU_SELECT = 0;
	public static final byte MENU_FUN = 1;
    /**
     * Visible rows and columns of the item grid. changeUI computes them by dividing the grid's
     * collide box by one cell's box.
     */
    public byte UI_SE_HANG;        //道具界面行数
    public byte UI_SE_LIE;         //道具界面列数
	/**
	 * -1 while the menu's opening animation plays, at which point Paint sets it to 1. Otherwise
	 * 1..11 is the highlighted entry, and after changeUI it names the open panel.
	 */
	byte UI_MOIVENUM;
	/**
	 * Sub-step inside the open panel. For example, in the equipment panel 0 is the slot choice, 1
	 * the grid, 2 the action board and 3 the sell count.
	 */
	public int m_UI_select;
	/**
	 * Option-board id shown for each shop tab when a buy or info board opens.
	 */
	public static int m_UISHOPB[] = { 4, 5, 2, 2, 6 };
	Mbox m_mbox;
	public AniManager m_Baoji;
	/**
	 * Touch id that started on the direction pad, or -1. While it matches the id of a drag event,
	 * pointerDragged can switch direction without lifting the finger.
	 */
	public static int dirctid=-1;
	public static int dirctcode;
	/**
	 * One-shot request: the next GS_GAMELOGIC update tests the player against m_CollideVec and
	 * clears it.
	 */
	public static boolean isTriggerRect;
	/**
	 * Both flags must be true for DrawGameUI to draw the touch controls. setShowTouch alone gates
	 * the rest of the HUD.
	 */
	public static boolean isShowTouch=true,setShowTouch=true;
	public int m_ZhuangTai_index=0;
	/**
	 * Reference-point indices for option boards, read in pairs (label point, arrow point) per
	 * button. Row 0 serves large three-button boards, row 1 large two-button boards and row 2
	 * small boards.
	 */
	public static int[] m_UISE[] = { { 0, 3, 4, 6, 7, 8 }, { 0, 2, 3, 4 },
			{ 0, 1, 2, 3, 4, 5 } };
	/**
	 * Button label ids for each option board. The array length (1..3) picks the layout, and label
	 * id k is row 2k of m_UIbname when selected and row 2k+1 otherwise.
	 */
	public static int[] m_UIB[] = { { 0, 1, 8 }, { 2, 8 }, { 3, 4, 8 },
			{ 6, 4, 8 }, { 5, 8 }, { 7, 4, 8 }, { 8 }, { 3, 8 }, { 6, 8 } };
	/**
	 * Animation of the item in equipment slot 0. changeUI(5) rebuilds it from that item's field 0
	 * and frees the previous one.
	 */
	AniManager m_UIyaodao;
	public static AniManager m_FaceAni = null;
	/**
	 * Static so that setQuestlock can check it without an instance.
	 */
	public static int m_CurrentLogicState = GS_GAMELOGIC;
	public static int					m_CurrentMenuState;									//-- 当前菜单状态
	/**
	 * Script-driven overlays. In game state Paint draws and advances each m_Ani[i] whose m_dAni[i]
	 * flag is set, and the quit path releases them all.
	 */
	public static AniManager[] m_Ani = new AniManager[10];
	public static boolean[] m_dAni = new boolean[10];
	/**
	 * Animation shown in the equipment panel.
	 */
	public static UniAniManager m_Rani = null;
    //短信相关
	public static UniAniManager sms_actor=null;
	public static AniManager sms_enemy=null;
	public static int smsActornum=0;
	public static int smsIconnum=-1;
	static String smsText=null;


	/**
	 * Loads every image and animation the scene UI uses. Any exception is printed and stops the
	 * remaining loads, so a missing file leaves later fields null.
	 */
	public UI_Scene(){
		try {
			m_MsgQueue = new MessageQueues();
			m_SpriteContorl = new SpriteControl(g_Global);

		 	
			// Digit images are loaded only once; set 0 comes from number1 and set 1 from number2,
			// ten digits each.
			if (Number == null) {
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
			
				// getSequenceLength reads the animation that is currently set, so each
				// SetAnimation must come before its reads. The animation is left at 2 afterwards.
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
				// Index 0 and index 1 of m_angel match the two colour rows of m_angColor.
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
				
				// Three separate instances of the same file, so each arrow keeps its own animation
				// and frame. [2] starts on animation 1.
				m_UIarrow=new AniManager[3];
				m_UIarrow[0]=new AniManager("/system/5/5.sp2","/system/5/5");
				m_UIarrow[1]=new AniManager("/system/5/5.sp2","/system/5/5");
				m_UIarrow[2]=new AniManager("/system/5/5.sp2","/system/5/5");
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
				// The strips hold twelve glyphs in a row, so a 240-pixel-wide strip gives
				// m_UINUM_W = 20.
				m_UINUM_W=m_UINUM[0].getWidth()/12;
				m_UINUM_H=m_UINUM[0].getHeight();
				m_UIMoney=Image.createImage("/system/UIMoney.png");
				
			}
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
			// Item types 0..4 load icons 101..105. The last slot, type 5, reuses 101.
			if (m_ItemIcon == null) {
				m_ItemIcon = new Image[6];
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
			// Half sizes are used because DrawFrame clips one quarter of the image for each
			// corner.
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
            
			// Pad arrows: m_WayBlock1 (up, down) and m_WayBlock2 (left, right) each hold four
			// frames side by side, hence width >> 2.
			m_WayBack_w = m_WayBack.getWidth();
			m_WayBlock1_w = m_WayBlock1.getWidth() >> 2;
			m_WayBlock1_h = m_WayBlock1.getHeight();
			m_WayBlock2_w = m_WayBlock2.getWidth() >>2;
			m_WayBlock2_h = m_WayBlock2.getHeight();
			
			// Up and down arrows are centred horizontally on the pad. For example, a pad 160 wide
			// and an arrow 30 wide give x = m_Way_x + 65.
			m_WayBlock_x1 = m_Way_x + (m_WayBack_w - m_WayBlock1_w)/2;
			m_WayBlock_x2 = m_Way_x + (m_WayBack_w - m_WayBlock1_w)/2;
			m_WayBlock_x3 = m_Way_x + 3;
			// Left and right arrows sit 3 pixels inside the pad's edges, and are centred
			// vertically.
			m_WayBlock_x4 = m_Way_x + m_WayBack_w - m_WayBlock2_w-3;
			
			m_WayBlock_y1 = m_Way_y + 3;
			m_WayBlock_y2 = m_Way_y + m_WayBack_w - m_WayBlock1_h-3;
			m_WayBlock_y3 = m_Way_y + (m_WayBack_w - m_WayBlock2_h)/2;
			m_WayBlock_y4 = m_Way_y + (m_WayBack_w - m_WayBlock2_h)/2;
			
			//////////////////////////////////技能///////////////////////////////////////
			
			m_Attkey = Image.createImage("/system/143.png");
			m_Attshut = Image.createImage("/system/148.png");
			
			m_mAtt_w = m_Attshut.getWidth();
			m_mAtt_h = m_Attshut.getHeight();
			// Each scene construction shows the touch controls again.
			isShowTouch = true;
			setShowTouch=true;

			//////////////////////////////////图片提示///////////////////////////////////////////
			m_smallImg = Image.createImage("/system/22.png");

			//添加一个命中特效
			m_HitEffect=new AniManager("/system/11/11.sp2","/system/11/11");
			m_HitEffect.SetAnimation(0);
			// The count is read after selecting animation 0, the one every HitEffect plays.
			m_HitEffect_MaxFrame=m_HitEffect.getAniFrameQueue(0);
			
			
			// All four quest worlds start locked. Load overwrites them from a save.
			Questlock[0]=false;
			Questlock[1]=false;
			Questlock[2]=false;
			Questlock[3]=false;
			isQuestlockAni=false;
			m_mbox=new Mbox(this);
			m_mbox.init();
			baojinum=0;
			isbaoji=false;
			// The crit animation's image folder name comes from the mapping for animation 226.
			m_Baoji=new AniManager("/animation/226.sp3", "/animation/"+SysManager.GetMappingSp2ToPng(String.valueOf(226)));
			m_Baoji.SetPostion(m_UIReferencePosX, m_UIReferencePosY);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Frees this scene UI. Static vectors and animations are set to null, so m_SprVec, m_PlayerVec
	 * and m_MagicVec cannot be used until they are assigned again.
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



		// Each animation is released before its reference is dropped. m_UIyaodao, m_Rani and
		// Protrait are released without a null check, so they must have been created before
		// Release runs.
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
		// Static array set to null here; Save and Load index it without a check.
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

		smsText=null;
		 Isefeat=false;
		// Resets script flags shared with Script so the next session starts from the defaults.
		Script.isCanTrigerRect=true;
		isKeyact=false;
		m_mbox.Release();
		baojinum=0;
	  	isbaoji=false;
		m_Baoji.Release();
		m_Baoji=null;
		System.gc();
	}

	/**
	 * Loads the scene named by m_SceneData[0]: it clears menu state and scene events, parses
	 * /scene/N.sce, opens the map, queues the scene's opening commands, places the player, then
	 * centres the view on the player.
	 */
	public void CreateRes() throws Exception {
		m_OpenScene = false;
		m_FlashScreen = false;
		isTriggerRect = false;
		m_CurrentLogicState = GS_GAMELOGIC;
		m_CurrentMenuState = 0;
		// Both the running script and the previous scene's private events are cleared before the
		// new file adds its own.
		g_Global.m_ScriptManager.Release();
		g_Global.m_ScriptManager.ReleaseScenePrivateEvent();
		ScriptManager.m_isPcenterOver = false;
		String name = "/scene/" + m_SceneData[0] + ".sce";
		m_File = m_tools.new CMyFile();
		// An unreadable scene file is reported as an exception naming the scene number.
		if (m_File.OpenFile(name) == false) {
			throw new Exception("加载场景错误,"+m_SceneData[0]+"号场景打开失败。");
		}
		//读取地图
		short index_img = m_File.readShort();
		short index_map = m_File.readShort();
		m_File.readShortArray();
		//读取脚本
		m_CanSave = m_File.readByte();
		m_File.readByte();
		String[][] Beforecommand = m_File.readCommandArray();
		//读取NPC
		byte count = m_File.readByte();
		for (int i = 0; i < count; i++) {
			byte index1 = m_File.readByte();
			int x = m_File.readShort();
			int y = m_File.readShort();
			String[][] command = m_File.readCommandArray();
			String sprname = m_File.readUTF();
			short aniTurn = m_File.readByte();
			short sprSpeed = m_File.readByte();
			short ppyIndex = m_File.readShort();
			String ctrlType = m_File.readUTF();
			String[][] serial = m_File.readCommandArray();
			byte isUni = m_File.readByte();
			int flashtimes = m_File.readInt();
			int AniIndex = m_File.readShort();
			Sprite sprite = new Sprite(g_Global, index1, sprname, x, y,
					aniTurn, sprSpeed, ppyIndex, ctrlType, m_SpriteContorl,
					command, serial, isUni == 1, flashtimes, AniIndex);
			m_SprVec.addElement(sprite);
		}
		//读取触发区域
		count = m_File.readByte();
		for (int i = 0; i < count; i++) {
			Collide rect = new Collide();
			rect.m_Index = m_File.readByte();
			rect.m_Type = m_File.readByte();
			rect.m_Left = m_File.readShort();
			rect.m_Top = m_File.readShort();
			rect.m_Right = (short) (rect.m_Left + m_File.readShort());
			rect.m_Bottom = (short) (rect.m_Top + m_File.readShort());
			rect.m_Command = m_File.readCommandArray();
			m_CollideVec.addElement(rect);
		}
		//读取场景私有事件列表
		count = m_File.readByte();
		for (int i = 0; i < count; i++) {
			byte index = m_File.readByte();
			byte retrigger = m_File.readByte();
			byte istrigger = m_File.readByte();
			String[][] cmd = m_File.readCommandArray();
			g_Global.m_ScriptManager.AddScenePrivateEvent(index, istrigger,
					retrigger, cmd);
		}
		m_File.CloseFile();
		//打开地图
		String image = "/map/" + index_img + ".png";
		String mapdata = "/map/" + index_map + ".map";
		// The map opens after the file is closed, using /map/<image>.png and /map/<data>.map.
		g_Global.m_MapManager.InitMap(image, mapdata);
		// The opening commands are queued once and their rows set to null.
		if (Beforecommand != null) {
			g_Global.m_ScriptManager.AddCommand(Beforecommand, false);
			for (int i = 0; i < Beforecommand.length; i++) {
				Beforecommand[i] = null;
			}
		}
		//加入主控
		if (m_PlayerVec.size() > 0) {
			m_SprVec.insertElementAt(m_PlayerVec.elementAt(0), 0);
			((Sprite) m_PlayerVec.elementAt(0)).SetSpriteXY(m_SceneData[1],
					m_SceneData[2]);
			((Sprite) m_PlayerVec.elementAt(0)).SetAnimation(m_SceneData[3]);
			((Sprite) m_PlayerVec.elementAt(0)).isVisiable = true;
			((Sprite) m_PlayerVec.elementAt(0)).isShell = false;
			((Sprite) m_PlayerVec.elementAt(0)).isHurt = false;
			((Sprite) m_PlayerVec.elementAt(0)).m_TriggerEventRectIndex = -1;
			((Sprite) m_PlayerVec.elementAt(0)).m_ControlType = 0;
			SpriteControl.SetLockSprite(((Sprite) m_PlayerVec.elementAt(0)));
		}
		//初始地图视角
		int mapoffx = 0;
		int mapoffy = 0;
		if (m_SceneData[1] > Define.SCREEN_WIDTH / 2) {
			mapoffx = m_SceneData[1] - Define.SCREEN_WIDTH / 2;
			if (mapoffx > g_Global.m_MapManager.GetMapWidth()
					- Define.SCREEN_WIDTH) {
				mapoffx = g_Global.m_MapManager.GetMapWidth()
						- Define.SCREEN_WIDTH;
			}
		}
		if (m_SceneData[2] > Define.SCREEN_HEIGHT / 2) {
			mapoffy = m_SceneData[2] - Define.SCREEN_HEIGHT / 2;
			if (mapoffy > g_Global.m_MapManager.GetMapHeight()
					- Define.SCREEN_HEIGHT) {
				mapoffy = g_Global.m_MapManager.GetMapHeight()
						- Define.SCREEN_HEIGHT;
			}
		}
		g_Global.m_MapManager.SetViewXY(mapoffx, mapoffy);
		isKeyact = false;
	}

	/**
	 * Empties the scene's lists. Sprite release starts at index 1, so the player at index 0 stays
	 * alive for the next scene.
	 */
	public void ReleaseRes() throws Exception {
		for (int i = 1; i < m_SprVec.size(); i++) {
			((Sprite) m_SprVec.elementAt(i)).Release();
		}
		m_SprVec.removeAllElements();
		m_Sort.removeAllElements();
		StateNum.removeAllElements();
		m_CollideVec.removeAllElements();
		m_BulletVec.removeAllElements();
		m_MagicVec.removeAllElements();
		m_GetItemVec.removeAllElements();
		m_HitEffectVec.removeAllElements();
		// Buttons, media, the combo count and the skip list are reset so nothing carries into the
		// next scene.
		g_Global.m_InputManager.clearButton();
		g_Global.m_MediaManager.Release();
		m_ComboCount = 0;
		m_IngoreMonster = null;
		m_CanAccessTirgetRect = null;
		Script.isCanTrigerRect = true;
		isKeyact = false;
		m_File = null;
		System.gc();
	}

	
	/**
	 * Handles one key step for the active logic state: game shortcuts, the main menu ring and each
	 * menu panel, minimap scrolling and the quest screens. Each branch acts on the first matching
	 * key and then breaks or returns.
	 */
	@Override
	public void KeyProcess() {
		if (m_help != null) {
			return;
		}
		//-- 点击屏幕或按键直接发送当前逻辑的按键脚本命令
		if (m_CurrentLogicState != GS_MENULOGIC&&isKeyact) {
			int MainButton = -1;
			if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))MainButton = 0;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))MainButton = 1;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))MainButton = 2;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))MainButton = 3;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_FIRE|InputManager.K_5))MainButton = 4;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_POUND)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[8]))MainButton = 5;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[0]))MainButton = 6;
			else if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[1]))MainButton = 7;
			if(MainButton>-1)
			{
				g_Global.m_ScriptManager.AddCommand(new String[][]{{"`1",st_Keyact[MainButton]}}, false);
				return ;
			}
		}
		// Read before the switch. Every branch assumes m_SprVec holds the player at index 0.
		Sprite actor = (Sprite)m_SprVec.elementAt(0);
		
		switch (m_CurrentLogicState) {
		case GS_GAMELOGIC:
			// Left soft key or panel 0 opens the quest screen at world 0, row 0, and pauses the
			// script timer.
			if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[0]))//-- 按任务菜单
			{
				Script.isstarttime = false;
				Define.isHelp = true;
				m_CurrentLogicState = GS_QUESTLOGIC;
				m_CurrentMenuState = 0;
				m_QuestTypeIndex = m_QuestShowIndex = 0;
		        break;
			}
			// Right soft key or panel 1 opens the main menu. The opening animation plays once, and
			// UI_MOIVENUM stays -1 until Paint sees it finish.
			if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[1]))
			{
				Script.isstarttime = false;
				Define.isHelp = true;
				m_CurrentLogicState = GS_MENULOGIC;
				m_CurrentMenuState = 0;
				isMove = true;
				UI_MOIVENUM = -1;
	    		m_MenuAni.SetWhitchAniPlayTimes(0, 1, 1);
				g_Global.m_InputManager.clearButton();
		        break;
			}
			if (!g_Global.m_InputManager.isPressed(InputManager.K_STAR)&&!g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[7])&&!g_Global.m_InputManager.isPressed(InputManager.K_POUND))
			{
				g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[8]);
			}
			break;

		case GS_MENULOGIC:
			switch (m_CurrentMenuState) {
			case 0:
				// Menu keys are ignored while UI_MOIVENUM is -1, that is until the opening
				// animation has finished.
				if(UI_MOIVENUM>0)
				{
					if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[1]))
					{
						m_CurrentLogicState = GS_GAMELOGIC;
						Script.isstarttime = true;
						Define.isHelp = false;
						return;
					}
					// Up moves through the ring 1, 2, 3, 4, 5, 6 and back to 1; entries 7..11 are
					// left unchanged by up.
					if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
					{
						if(UI_MOIVENUM==1)UI_MOIVENUM = 2;
						else if(UI_MOIVENUM<6)UI_MOIVENUM++;
						else if(UI_MOIVENUM==6)UI_MOIVENUM = 1;
						m_MenuAni.SetAnimation(UI_MOIVENUM);
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
					{
						// Down walks the same ring the other way: 1 goes to 6, and 2..6 step down
						// by one.
						if(UI_MOIVENUM==1)UI_MOIVENUM = 6;
						else if(UI_MOIVENUM>1&&UI_MOIVENUM<7)UI_MOIVENUM--;
						m_MenuAni.SetAnimation(UI_MOIVENUM);
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
					{
						// Left moves through the second ring 1, 7, 8, 9, 10, 11 and back to 1.
						if(UI_MOIVENUM==1)UI_MOIVENUM = 7;
						else if(UI_MOIVENUM>6&&UI_MOIVENUM<11)UI_MOIVENUM++;
						else if(UI_MOIVENUM==11)UI_MOIVENUM = 1;
						m_MenuAni.SetAnimation(UI_MOIVENUM);
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
					{
						// Right walks the second ring backward: 1 goes to 11, 8..11 step down, and
						// 7 returns to 1.
						if(UI_MOIVENUM==1)UI_MOIVENUM = 11;
						else if(UI_MOIVENUM>7&&UI_MOIVENUM<12)UI_MOIVENUM--;
						else if(UI_MOIVENUM==7)UI_MOIVENUM = 1;
						m_MenuAni.SetAnimation(UI_MOIVENUM);
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE))
					{
						// Confirm opens the highlighted entry. changeUI sets the panel state and
						// stores the entry in UI_MOIVENUM.
						changeUI(UI_MOIVENUM);
					}
				}
				break;

			case 1:
				switch (UI_MOIVENUM) {
				case 3:
					// Entry 3 hands all keys to the box panel.
					m_mbox.KeyProcess(actor);
					break;

				case 4:
					// Equipment panel. m_UI_select 0 picks a slot, 1 moves in the item grid, 2 is
					// the equip, sell or back board, and 3 sets the sell count.
					switch (m_UI_select) {
					case 0:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_CurrentMenuState = 0;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))										//-- 左
				        {
							// The slots form a 2x2 grid: 0 top-left, 1 top-right, 2 bottom-left, 3
							// bottom-right. Left works from 1 or 3, and each move refills
							// m_ShowItem for the new slot's item type.
							if(m_ZhuangTai_index==1|m_ZhuangTai_index==3)
							{
								m_ZhuangTai_index--;
								SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
							}
							// Slot 0 uses cursor animation 1, the other slots animation 0.
							if(m_ZhuangTai_index==0)m_UIselect.SetAnimation(1);
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))										//-- 右
				        {
							// Right works from 0 or 2. Leaving slot 0 switches the cursor back to
							// animation 0 before the index changes.
							if(m_ZhuangTai_index==0|m_ZhuangTai_index==2)
							{
								if(m_ZhuangTai_index==0)m_UIselect.SetAnimation(0);
								m_ZhuangTai_index++;
								SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))										//-- 上
				        {
							// Up works from the bottom row and subtracts 2, so slot 3 goes to 1.
							if(m_ZhuangTai_index==2|m_ZhuangTai_index==3)
							{
								m_ZhuangTai_index -= 2;
								SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
							}
							if(m_ZhuangTai_index==0)m_UIselect.SetAnimation(1);
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))										//-- 下
				        {
							if(m_ZhuangTai_index==0|m_ZhuangTai_index==1)
							{
								if(m_ZhuangTai_index==0)m_UIselect.SetAnimation(0);
								m_ZhuangTai_index += 2;
								SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
							// Slot 0 opens the achievement panel. Other slots enter the grid only
							// if the bag holds items of that type; otherwise a message is queued.
							if(m_ZhuangTai_index==0)changeUI(7);else
							{
								SoftShowBag(actor,  ZhuangTai_item[m_ZhuangTai_index]);
								if(m_ShowItem.size()>0)
								{
									m_UI_select = 1;
									m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
						        	m_UIselect.SetAnimation(0);
						        	break; 
								}else g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","行囊空啦\\n快去商店补充吧"}}, false);
							}
				        	break; 
				        }
				        break;
					case 1:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 0;
							m_item_index = 0;
				        	m_UIselect.SetAnimation(0);
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))										//-- 左
				        {
							// Left stops at column 0; the column is m_item_index % UI_SE_LIE, so
							// with five columns item 10 cannot move left.
							if(m_item_index>0&&m_item_index%UI_SE_LIE>0)
							{
								m_item_index--;
								m_ItemUseIndex--;
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))										//-- 右
				        {
							// Right stops at the last column and at the last item.
							if(m_item_index<m_ShowItem.size()-1&&m_item_index%UI_SE_LIE<UI_SE_LIE-1)
							{
								m_item_index++;
								m_ItemUseIndex++;
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))											//-- 上
				        {
							// Up needs a whole row above. The cursor moves up inside the window,
							// or the window scrolls up a row when the cursor is on the top row.
							if(m_item_index - UI_SE_LIE>=0)m_item_index -= UI_SE_LIE;else break;
							if(m_ItemUseIndex - UI_SE_LIE>=0)m_ItemUseIndex -= UI_SE_LIE;else if(m_ItemShowIndex>0)m_ItemShowIndex--; 
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))										//-- 下
				        {
							// Down needs an item a full row below. Example with 5 columns, 3 rows
							// and 17 items: at item 11 (cursor cell 11) down goes to item 16, and
							// since cell 16 is not below 15 the window scrolls one row while the
							// cursor stays in cell 11.
							if(m_item_index + UI_SE_LIE<m_ShowItem.size())m_item_index += UI_SE_LIE;else break;
							if(m_ItemUseIndex + UI_SE_LIE<UI_SE_LIE*UI_SE_HANG)m_ItemUseIndex += UI_SE_LIE;else m_ItemShowIndex++;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
							// The board opens only if the index still points inside the list.
							if(m_ShowItem.size()>0&&m_item_index<m_ShowItem.size())
							{
								m_UI_select = 2;
					        	m_SelectBoardIndex = 0;
							}
				        	break; 
				        }
						break;
					case 2:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 1;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))											//-- 上
				        {
					        // The board has three rows, and up from row 0 wraps to row 2.
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 2;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))										//-- 下
				        {
					        if(m_SelectBoardIndex<2)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        {
								// If the selected item is already in this slot, the negative index
								// unequips it.
								int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
								if(itemindex == actor.m_EquipItem[ZhuangTai_item[m_ZhuangTai_index]])
								{
									actor.EquipItem(-itemindex);
									SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
								}
								else
								{
									boolean ingoreitemlv = false;
									// Field 15 is the item's required level, and property 9 plus 1
									// is the displayed actor level. Item ids listed in
									// m_IngoreItemLv, stored as strings, skip the check.
									int itemneedlv = g_Global.m_ResManager.GetItem(itemindex, 1)[15];
									int actorlv = actor.GetPropertyValue(9, false)+1;
									for(int i=0;i<actor.m_IngoreItemLv.size();i++)
									{
										if(itemindex == Integer.parseInt((String)actor.m_IngoreItemLv.elementAt(i)))
										{
											ingoreitemlv = true;
											break;
										}
									}
									if(actorlv<itemneedlv&&!ingoreitemlv)
									{
										g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","等级不足\\n无法装备"}}, false);
										m_UI_select = 1;
							        	break; 
									}
									// The item leaves the stock and is equipped; each call that
									// reports true refreshes the list.
									if(g_Global.m_ResManager.SetItemCount(itemindex, -1,true))SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
									if(actor.EquipItem(itemindex))SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
								}
								// After equipping the cursor stays in the grid, reset to the first
								// item if it now points past the end; an empty list sends the
								// cursor back to slot choice.
								if(m_ShowItem.size()>0)
								{
									if(m_item_index>=m_ShowItem.size())m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
									m_UI_select = 1;
						        	break; 
								}
								m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
								m_UI_select = 0;
					        	break; 
					        }
					        case 1:
					        	// The sell count starts at one item.
					        	m_UI_select = 3;
								m_ItemNum = 1;
					        	break; 
					        case 2:
					        	m_UI_select = 1;
					        	break; 
					        }
				        	break; 
				        }
						break;
					case 3:
					{
						// Sell-count step. Confirm sells m_ItemNum items, left and right change
						// the count, cancel returns to the grid.
						int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
						if(g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))
						{
							// Each item sells for a quarter of its field 9, counted after
							// multiplying. Selling 3 items of price 40 gives 3 * 40 / 4 = 30
							// coins.
							if(g_Global.m_ResManager.SetItemCount(itemindex, -m_ItemNum,true))SoftShowBag(actor, ZhuangTai_item[m_ZhuangTai_index]);
							actor.SetProperty(false, true, 8, m_ItemNum*g_Global.m_ResManager.GetItem(itemindex, 1)[9]/4);
							g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","得到金币："+m_ItemNum*g_Global.m_ResManager.GetItem(itemindex, 1)[9]/4}}, false);
							if(m_ShowItem.size()>0)
							{
								if(m_item_index>=m_ShowItem.size())m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
								m_UI_select = 1;
							}
								else {m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;m_UI_select = 0;}
				        	break; 
				        }
						else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
						{
							// The count wraps: below 1 it jumps to the owned count, and above the
							// owned count it returns to 1.
							m_ItemNum--;
							if(m_ItemNum<=0)m_ItemNum = g_Global.m_ResManager.GetItemCount(itemindex);
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
						{
							m_ItemNum++;
							if(m_ItemNum>g_Global.m_ResManager.GetItemCount(itemindex))m_ItemNum = 1;
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 取消
							m_UI_select = 1;
					 	break; 
					}
					}
					break;
				// Weapon and skill panel. m_UI_select 0 is the weapon, 1 the skill list, 2 the
				// weapon upgrade board and 3 the skill upgrade board.
				case 5:
					switch (m_UI_select) {
					case 0:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
							m_CurrentMenuState = 0;
						else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))//-- 向右
				        {
							m_UI_select = 1;
				        	m_UIselect.SetAnimation(1);
							// The text scroll restarts two characters inside the info box when the
							// focus moves to skills.
							m_InfoY = m_MenuAni.getCollidesWidth(4,0)-Define.FONTWIDTH * 2;
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
				        	// Fields 11 and 12 are the weapon's current and highest class; when
				        	// they are equal no upgrade board opens.
				        	if(g_Global.m_ResManager.GetItem(actor.m_EquipItem[0], 1)[11]==g_Global.m_ResManager.GetItem(actor.m_EquipItem[0], 1)[12])
				        	{
					        	g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","等级已满"}}, false);
				        		break; 
				        	}
							m_SelectBoardIndex = 0;
							m_UI_select = 2;
				        	break; 
				        }
						break;
					case 1:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_CurrentMenuState = 0;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))//-- 向左
				        {
							m_UI_select = 0;
				        	m_UIselect.SetAnimation(6);
							m_InfoY = m_MenuAni.getCollidesWidth(4, 0);
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入
				        {
				        	// An empty skill slot (-1) ignores confirm, and a skill already at its
				        	// top level only shows a message.
				        	if(actor.m_Skill[m_ItemUseIndex]!=-1)
				        	{
				        		ResManager.MagicData magic = g_Global.m_ResManager.GetMagic(actor.m_Skill[m_ItemUseIndex]);
					        	if(magic.m_magiccurlv==magic.m_Magicmaxlv)
					        	 g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","法术等级已满"}}, false);
					        	 else
					        	 {
					        		 m_SelectBoardIndex = 0;
					        		 m_UI_select = 3;
					        	 }
				        	}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
							// The four skill slots wrap: up from 0 goes to 3.
							if(m_ItemUseIndex>0)m_ItemUseIndex--;else m_ItemUseIndex = 3;
							m_InfoY = m_MenuAni.getCollidesWidth(4,0) - Define.FONTWIDTH * 2;
				        	break; 
				        }
				        
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
							if(m_ItemUseIndex<3)m_ItemUseIndex++;else m_ItemUseIndex = 0;
							m_InfoY = m_MenuAni.getCollidesWidth(4, 0)-Define.FONTWIDTH * 2;
				        	break; 
				        }
						break;
					case 2:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 0;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 2;
				        	break; 
				        }
				        
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<2)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	// Field 13 of the weapon names the item it becomes after an upgrade.
				        	int itemindex = actor.m_EquipItem[0];
				        	int nextindex = g_Global.m_ResManager.GetItem(itemindex, 1)[13];
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        	// Option 0 costs field 14 times 5 coins plus field 15 skill points
					        	// and always succeeds. With field 14 = 30 it costs 150 coins.
					        	if(actor.GetPropertyValue(8, false)>=g_Global.m_ResManager.GetItem(itemindex, 1)[14]*5&&actor.m_SkillPoint>=g_Global.m_ResManager.GetItem(itemindex, 1)[15])
								{
					        		actor.SetProperty(false, true, 8, -g_Global.m_ResManager.GetItem(itemindex, 1)[14]*5);
					        		actor.m_SkillPoint -= g_Global.m_ResManager.GetItem(itemindex, 1)[15];
					        		Sprite.isNoUpItem = false;
									actor.EquipItem(nextindex);
									g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","升级成功！\\n武器附加效果提升！"}}, false);
									// A successful upgrade updates quest type 3 with the new class
									// and adds one to achievement type 5.
									CheckQuest(3,-1,g_Global.m_ResManager.GetItem(nextindex, 1)[11]);
									CheckAchievement(5,1);
									if(g_Global.m_ResManager.GetItem(nextindex, 1)[11]==g_Global.m_ResManager.GetItem(nextindex, 1)[12])//物品等级已满
									{
										g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","等级已满"}}, false);
										m_UI_select = 0;
							        	break; 
									}
								}else
								{
									// Missing coins lead to IsSend(0) and missing skill points to
									// IsSend(2).
									if(actor.GetPropertyValue(8, false)<g_Global.m_ResManager.GetItem(itemindex, 1)[14]*5)IsSend(0);else IsSend(2);
								}
								m_InfoY = m_MenuAni.getCollidesWidth(4,0);
					        	break; 
					        case 1:
					        	// Option 1 costs only the coins and succeeds with chance field 18
					        	// out of 1000: Rand(1, 1000) must not exceed it, so 300 means 30
					        	// %. The coins are spent even if it fails.
					        	if(actor.GetPropertyValue(8, false)>=g_Global.m_ResManager.GetItem(itemindex, 1)[14]*5)//金币足够
								{
					        		actor.SetProperty(false, true, 8, -g_Global.m_ResManager.GetItem(itemindex, 1)[14]*5);
									if(ToolsManager.Rand(1, 1000)>g_Global.m_ResManager.GetItem(itemindex, 1)[18])//强化失败
										g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","升级失败！"}}, false);
									else 
									{//强化成功
										Sprite.isNoUpItem = false;
										actor.EquipItem(nextindex);
										g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","升级成功！\\n武器附加效果提升！"}}, false);
										CheckQuest(3,-1,g_Global.m_ResManager.GetItem(nextindex, 1)[11]);
										CheckAchievement(5,1);
										if(g_Global.m_ResManager.GetItem(nextindex, 1)[11]==g_Global.m_ResManager.GetItem(nextindex, 1)[12])//物品等级已满
										{
											g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","物品等级已满"}}, false);
											m_UI_select = 0;
								        	break; 
										}
									}
								}else IsSend(0);
								m_InfoY = m_MenuAni.getCollidesWidth(4, 0);
					        	break; 
					        case 2:
					        	m_UI_select = 0;
					        	break; 
					        }
				        	break; 
				        }
						break;
					case 3:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 1;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 1;
				        	break; 
				        }
				        
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<1)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	switch (m_SelectBoardIndex) {
							case 0:
							{
								// Upgrading a skill spends m_magiclvrequire coins and replaces the
								// slot with the next skill id, m_magiclvup, stored as a byte.
								ResManager.MagicData magic = g_Global.m_ResManager.GetMagic(actor.m_Skill[m_ItemUseIndex]);
								int nextmagic = magic.m_magiclvup;
								int lvuprequire = magic.m_magiclvrequire;
								if(magic.m_magiccurlv==magic.m_Magicmaxlv)
								{
						        	g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","法术等级已满"}}, false);
									break;
								}
								if(actor.GetPropertyValue(8, false)>=lvuprequire)
								{
									actor.SetProperty(false, true, 8, -lvuprequire);
									actor.m_Skill[m_ItemUseIndex] = (byte)nextmagic;
						        	g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","升级成功！"}}, false);
						        	// Quest type 4 is told the upgraded skill's new level.
						        	CheckQuest(4,magic.m_MagicQuest,g_Global.m_ResManager.GetMagic(actor.m_Skill[m_ItemUseIndex]).m_magiccurlv);
								}else
								{
									IsSend(0);
								}
								m_UI_select = 1;
								m_InfoY = m_MenuAni.getCollidesWidth(4,0);
								break;
							}
							case 1:
								m_UI_select = 1;
								break;
							}
				        	break; 
				        }
						break;
					}
					break;
				// Shop panel. m_UI_select 0 picks a tab, 1 moves in the grid, and 2..8 are the
				// buy, use, equip, unequip, info, sell and buy-count steps.
				case 6:
					switch (m_UI_select) {
					case 0:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_CurrentMenuState = 0;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))										//-- 左
				        {
							// Tabs 0..4 do not wrap. Each change reloads m_ShowItem through
							// m_UISHOPITEMNUM and resets the cursor.
							if(m_ItemTypeIndex>0)
							{
								m_ItemTypeIndex--;
								SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))										//-- 右
				        {
							if(m_ItemTypeIndex<4)
							{
								m_ItemTypeIndex++;
								SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
							// An empty tab shows a message instead of entering the grid.
							if(m_ShowItem.size()>0)
							{
								m_UI_select = 1;
					        	m_UIselect.SetAnimation(0);
								m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
							}else g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","行囊空啦\\n快去商店补充吧"}}, false);
				        	break; 
				        }
						break;
					case 1:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 0;
				        	m_UIselect.SetAnimation(4);
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))										//-- 左
				        {
							if(m_item_index>0&&m_item_index%UI_SE_LIE>0)
							{
								m_item_index--;
								m_ItemUseIndex--;
								// Any cursor move restarts the description scroll at the info box
								// width.
								m_InfoY = m_MenuAni.getCollidesWidth(3, 1);
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))										//-- 右
				        {
							if(m_item_index<m_ShowItem.size()-1&&m_item_index%UI_SE_LIE<UI_SE_LIE-1)
							{
								m_item_index++;
								m_ItemUseIndex++;
								m_InfoY = m_MenuAni.getCollidesWidth(3, 1);
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))											//-- 上
				        {
							if(m_item_index - UI_SE_LIE>=0)m_item_index -= UI_SE_LIE;else break;
							if(m_ItemUseIndex - UI_SE_LIE>=0)m_ItemUseIndex -= UI_SE_LIE;else if(m_ItemShowIndex>0)m_ItemShowIndex--; 
							m_InfoY = m_MenuAni.getCollidesWidth(3, 1);
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))										//-- 下
				        {
							if(m_item_index + UI_SE_LIE<m_ShowItem.size())m_item_index += UI_SE_LIE;else break;
							if(m_ItemUseIndex + UI_SE_LIE<UI_SE_LIE*UI_SE_HANG)m_ItemUseIndex += UI_SE_LIE;else m_ItemShowIndex++;
							m_InfoY = m_MenuAni.getCollidesWidth(3, 1);
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
							if(m_ShowItem.size()>0&&m_item_index<m_ShowItem.size())
							{
								// The next step comes from m_UISHOPITEMSENUM. Tabs 2 and 3 choose
								// 5 (unequip) when the selected item is already equipped, else 4
								// (equip).
								m_UI_select = m_UISHOPITEMSENUM[m_ItemTypeIndex];
					        	m_SelectBoardIndex = 0;
					        	//-- 装备类物品：已装备则进入卸下菜单，否则进入装备菜单
								if(m_ItemTypeIndex==2||m_ItemTypeIndex==3)
								{
									int curindex = actor.m_EquipItem[m_ItemTypeIndex==2?1:2];
									int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
									if(curindex==itemindex)m_UI_select = 5;else m_UI_select = 4;
								}
							}
				        	break; 
				        }
						break;
					case 2:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 1;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 1;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<1)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        	// Items already at Define.ITEMMAXNUM cannot be bought.
					        	if(g_Global.m_ResManager.GetItemCount((Integer)m_ShowItem.elementAt(m_item_index))>=Define.ITEMMAXNUM)
					        	{
						        	g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","已达上限"}}, false);
					        		break;
					        	}
					        	m_UI_select = 8;
					        	m_ItemNum = 1;
					        	break; 
					        case 1:
					        	m_UI_select = 1;
					        	break; 
					        }
				        	break; 
				        }
						break;
					case 3:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 1;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 2;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<2)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        {
								int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
								// Fields 2 and 3 are the HP and MP an item restores. Using it is
								// refused when every stat it restores is already full.
								if(g_Global.m_ResManager.GetItem(itemindex, 1)[2]!=0&&g_Global.m_ResManager.GetItem(itemindex, 1)[3]==0)
								{
									if(actor.GetPropertyValue(0, true)>=actor.GetPropertyValue(0, false))
									{
										g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","生命已满！"}}, false);
										break;
									}
								}
								else if(g_Global.m_ResManager.GetItem(itemindex, 1)[2]==0&&g_Global.m_ResManager.GetItem(itemindex, 1)[3]!=0)
								{
									if(actor.GetPropertyValue(1, true)>=actor.GetPropertyValue(1, false))
									{
										g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","魔力已满！"}}, false);
										break;
									}
								}
								else if(g_Global.m_ResManager.GetItem(itemindex, 1)[2]!=0&&g_Global.m_ResManager.GetItem(itemindex, 1)[3]!=0
										&&actor.GetPropertyValue(0, true)>=actor.GetPropertyValue(0, false)
										&&actor.GetPropertyValue(1, true)>=actor.GetPropertyValue(1, false))
								{
									g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","生命魔力已满！"}}, false);
									break;
								}
								// Once the count reaches zero, the item's first entry is removed
								// from GoodsBag and the list is rebuilt.
								actor.UseItem(itemindex);
								if(g_Global.m_ResManager.GetItemCount(itemindex)==0)
								{
									for(int i=0;i<actor.GoodsBag.size();i++)
									{
										if(((Integer)actor.GoodsBag.elementAt(i)).intValue()==itemindex)
										{
											actor.GoodsBag.removeElementAt(i);
											break;
										}
									}
									SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								}
								// The cursor goes back to the first item if the list shrank past
								// it.
								if(m_item_index>m_ShowItem.size()-1)m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
								m_UI_select = 1;
					        	break; 
					        }
					        case 1:
					        	m_ItemNum = 1;
					        	m_UI_select = 7;
					        	break; 
					        case 2:
					        	m_UI_select = 1;
					        	break; 
					        }
				        	break; 
				        }
						break;
					case 4:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 1;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 2;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<2)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        {
								// Equipping from the shop uses the same level check as the
								// equipment panel, but returns at once after the message.
								int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
								boolean ingoreitemlv = false;
								int itemneedlv = g_Global.m_ResManager.GetItem(itemindex, 1)[15];
								int actorlv = actor.GetPropertyValue(9, false)+1;
								for(int i=0;i<actor.m_IngoreItemLv.size();i++)
								{
									if(itemindex == Integer.parseInt((String)actor.m_IngoreItemLv.elementAt(i)))
									{
										ingoreitemlv = true;
										break;
									}
								}
								if(actorlv<itemneedlv&&!ingoreitemlv)
								{
									g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","等级不足\\n无法装备"}}, false);
									m_UI_select = 1;
									return;
								}
								if(g_Global.m_ResManager.SetItemCount(itemindex, -1,true))SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								if(actor.EquipItem(itemindex))SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								if(m_item_index>m_ShowItem.size()-1)m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
								m_UI_select = 1;
					        	break; 
					        }
					        case 1:
					        	m_ItemNum = 1;
					        	m_UI_select = 7;
					        	break; 
					        case 2:
					        	m_UI_select = 1;
					        	break; 
					        }
				        	// The list is rebuilt after every choice on this board, including
				        	// back.
				        	SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
				        	break; 
				        }
						break;
					case 5:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 1;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 2;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<2)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        {
								int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
								// A negative index unequips the item.
								actor.EquipItem(-itemindex);
								SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								m_UI_select = 1;
					        	break; 
					        }
					        case 1:
					        	m_ItemNum = 1;
					        	m_UI_select = 7;
					        	break; 
					        case 2:
					        	m_UI_select = 1;
					        	break; 
					        }
				        	break; 
				        }
						break;
					case 6:
						// Info board: either confirm or cancel closes it.
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1])
								||g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))
						{
							m_UI_select = 1;
						}
						break;
					case 7:
					{
						int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
						if(g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))
						{
							// Same selling rule as the equipment panel: each item gives a quarter
							// of field 9 in coins.
							if(g_Global.m_ResManager.SetItemCount(itemindex, -m_ItemNum,true))SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
							actor.SetProperty(false, true, 8, m_ItemNum*g_Global.m_ResManager.GetItem(itemindex, 1)[9]/4);
							g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","得到金币："+m_ItemNum*g_Global.m_ResManager.GetItem(itemindex, 1)[9]/4}}, false);
							if(m_item_index>m_ShowItem.size()-1)m_item_index = m_ItemUseIndex = m_ItemShowIndex=0;
							m_UI_select = 1;
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
						{
							m_ItemNum--;
							if(m_ItemNum<=0)m_ItemNum = g_Global.m_ResManager.GetItemCount(itemindex);
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
						{
							m_ItemNum++;
							if(m_ItemNum>g_Global.m_ResManager.GetItemCount(itemindex))m_ItemNum = 1;
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 取消
							m_UI_select = 1;
						break;
					}
					case 8:
					{
						int itemindex = (Integer)m_ShowItem.elementAt(m_item_index);
						if(g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))
						{
							// Buying costs field 9 times 5 per item. Buying 3 items of price 40
							// costs 600 coins; too few coins leads to IsSend(0).
							if(actor.GetPropertyValue(8, false)>=g_Global.m_ResManager.GetItem(itemindex, 1)[9]*5*m_ItemNum)
							{
								actor.SetProperty(false, true, 8, -g_Global.m_ResManager.GetItem(itemindex, 1)[9]*5*m_ItemNum);
								actor.SetGoods(itemindex, m_ItemNum, true);
								SoftShowBag(actor, m_UISHOPITEMNUM[m_ItemTypeIndex]);
								m_UI_select = 1;
							}else IsSend(0);
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
						{
							m_ItemNum--;
							// The buy count runs from 1 to the room left below the cap. With a cap
							// of 99 and 95 owned it wraps inside 1..4.
							if(m_ItemNum<=0)m_ItemNum = Define.ITEMMAXNUM - g_Global.m_ResManager.GetItemCount(itemindex);
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
						{
							m_ItemNum++;
							if(m_ItemNum>Define.ITEMMAXNUM - g_Global.m_ResManager.GetItemCount(itemindex))m_ItemNum = 1;
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 取消
							m_UI_select = 1;
						break;
					}
					}
					break;
				// Achievement panel. m_UI_select 0 picks one of four category tabs, 1 is the equip
				// board, and 2 is the message row entered with up.
				case 7:
					switch (m_UI_select) {
					case 0:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_CurrentMenuState = 0;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
				        {
							if(m_ItemTypeIndex>0)
							{
								m_ItemTypeIndex--;
								// -20 starts the scroll just above the box so the new text slides
								// in.
								m_InfoY = -20;
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
				        {
							if(m_ItemTypeIndex<3)
							{
								m_ItemTypeIndex++;
								m_InfoY = -20;
							}
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选项
				        {
							m_UI_select = 1;
				        	m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
							m_UI_select = 2;
				        	m_UIselect.SetAnimation(3);
							// The message row has three entries, so the index is capped at 2
							// before its text is looked up.
							if(m_ItemUseIndex>2)m_ItemUseIndex = 2;
							smsText = Charge20.getInitstance().getKeyString(Instance.TelephonyType, "SMSTEXT", m_ItemUseIndex);
				        }
						break;
					case 1:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
						{
							m_UI_select = 0;
				        	break; 
						}
				        if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
				        {
					        if(m_SelectBoardIndex>0)m_SelectBoardIndex--;else m_SelectBoardIndex = 1;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
				        {
					        if(m_SelectBoardIndex<1)m_SelectBoardIndex++;else m_SelectBoardIndex = 0;
				        	break; 
				        }
				        if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_FIRE|InputManager.K_5)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 进入选择
				        {
				        	switch (m_SelectBoardIndex) {
					        case 0:
					        {
					        	//-- 已装备当前类型的成就则卸下
								if(actor.m_EquipItem[6]!=-1&&((Integer)g_Global.m_ResManager.GetAchievementData(actor.m_EquipItem[6], 4)).intValue()==m_Achievementnum[m_ItemTypeIndex])
								{
									actor.m_EquipItem[6] = -1;
									m_UI_select = 0;
									break;
								}
								int achievementIndex = 0;
								// Picks the first visible achievement (state 2) whose field 4
								// equals the tab's category. With no match index 0 is used.
								for(int i=0;i<g_Global.m_ResManager.GetAchievementSize();i++)
								{
									if(g_Global.m_ResManager.GetAchievementState(i, 2)&&((Integer)g_Global.m_ResManager.GetAchievementData(i, 4)).intValue()==m_Achievementnum[m_ItemTypeIndex])
									{
										achievementIndex = i;
										break;
									}
								}
								// State 1 means earned. Unearned achievements only queue a
								// message.
								if(!g_Global.m_ResManager.GetAchievementState(achievementIndex, 1))
									g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","尚未获得\\n不可装备"}}, false);
								else
								{
									actor.m_EquipItem[6] = achievementIndex;
									g_Global.m_ScriptManager.AddCommand(new String[][]{{"`20","装备成功！"}}, false);
								}
								m_UI_select = 0;
					        	break; 
					        }
					        case 1:
					        	m_UI_select = 0;
					        	break; 
					        }
				        	break; 
				        }
						break;
					case 2:
						if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 按取消
							m_CurrentMenuState = 0;
						else if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
						{
							m_UI_select = 0;
				        	m_UIselect.SetAnimation(1);
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
						{
							if(m_ItemUseIndex>0)
							{
								m_ItemUseIndex--;
								m_InfoY = -20;
								smsText = Charge20.getInitstance().getKeyString(Instance.TelephonyType, "SMSTEXT", m_ItemUseIndex);
							}
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
						{
							if(m_ItemUseIndex<2)
							{
								m_ItemUseIndex++;
								m_InfoY = -20;
								smsText = Charge20.getInitstance().getKeyString(Instance.TelephonyType, "SMSTEXT", m_ItemUseIndex);
							}
						}
						else if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))
						{
							// Confirm sends script key 7, 8 or 9 for message entries 0, 1 or 2.
							String[] st = new String[3];
							st[0] = "7";
							st[1] = "8";
							st[2] = "9";
							g_Global.m_ScriptManager.AddCommand(new String[][]{{"`1",st[m_ItemUseIndex]}}, false);
						}
						break;
					}
					break;
				case 10:
					// Sound panel. Continue unmutes and replays the saved track and loop; stop
					// mutes and stops. Playback errors are printed and the panel closes either
					// way.
					if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.MUSICRECT[0]))//-- 继续
					{
						try {
							g_Global.m_MediaManager.SetMute(false);
							g_Global.m_MediaManager.Play(g_Global.m_MediaManager.m_SaveIndex, "audio/midi", null, g_Global.m_MediaManager.m_SaveLoop);
						} catch (Exception e) {
							e.printStackTrace();
						}
						m_CurrentMenuState = 0;
				        break; 
					}
					if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.MUSICRECT[1]))//-- 停止
					{
						g_Global.m_MediaManager.SetMute(true);
						try {
							g_Global.m_MediaManager.Stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
						m_CurrentMenuState = 0;
				        break; 
					}
					break;
				case 11:
					// Confirm on the quit panel drops all scripts, switches to the UI named
					// "UI_0", frees the map and overlay animations, and resets quests.
					if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0]))//-- 继续
					{
						g_Global.m_ScriptManager.Release();//清除所有剧情
						g_Global.m_UIManager.ChangeUI("UI_0");
						g_Global.m_MapManager.Release();
						for(int i=0;i<m_Ani.length;i++){if(m_Ani[i]!=null)m_Ani[i].Release(); m_Ani[i] = null;m_dAni[i]=false;}					
						Define.isHelp = false;
						ResManager.initQues();
						break;
					}
					if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 取消
					{
						m_CurrentMenuState = 0;
				        break; 
				    }
					break;
				}
				break;
			}
			break;

		// Map view. rw and rh are the size of the current menu frame's first box, which limits
		// scrolling of the minimap.
		case GS_MAPLOGIC:
			int x, y;
			int rw = m_MenuAni.getCollidesWidth(m_MenuAni.getSequenceFrame(), 0);//-- 获取菜单动画碰撞框的宽度
			int rh = m_MenuAni.getCollidesHeight(m_MenuAni.getSequenceFrame(), 0);//-- 获取菜单动画碰撞框的高度
			if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT|InputManager.K_LSOFT)||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[0])||g_Global.m_InputManager.isPointerPressed(Define.OKCANEL[1]))//-- 返回
			{
				m_CurrentLogicState = GS_GAMELOGIC;
				break;
			}
				// Held keys scroll 6 pixels per step, with the content moving against the key: up
				// passes y = +6.
				if (g_Global.m_InputManager.isKeyHolding(InputManager.K_2|InputManager.K_UP))//-- 上
				{
					x = 0;
					y = 6;
			        g_Global.m_MapManager.MoveMiniMap(x, y, rw, rh);
			        break;
				}
				if (g_Global.m_InputManager.isKeyHolding(InputManager.K_8|InputManager.K_DOWN))//-- 下
				{
					x = 0;
					y = -6;
			        g_Global.m_MapManager.MoveMiniMap(x, y, rw, rh);
			        break;
				}
				if (g_Global.m_InputManager.isKeyHolding(InputManager.K_4|InputManager.K_LEFT))
				{
					x = 6;
					y = 0;
					g_Global.m_MapManager.MoveMiniMap(x, y, rw, rh);
			        break;
				}
				if (g_Global.m_InputManager.isKeyHolding(InputManager.K_6|InputManager.K_RIGHT))
				{
					x = -6;
					y = 0;
					g_Global.m_MapManager.MoveMiniMap(x, y, rw, rh);
			        break;
				}
			break;
		case GS_QUESTLOGIC:
			switch (m_CurrentMenuState) {
			case 0:
				// Quest list keys are ignored while an unlock animation plays.
				if (isQuestlockAni == true) break;
				if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[0]))
				{
					// A locked world ignores confirm. An open one shows its quest page from row 0.
					if (Questlock[m_QuestTypeIndex]) 
					{
						m_CurrentMenuState = 1;
						m_QMenuAni.SetAnimation(7);
						m_QuestShowIndex = 0;
					}
			        break;
				}
				
				if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[1]))
				{
					m_CurrentLogicState = GS_GAMELOGIC;
					Script.isstarttime = true;
					Define.isHelp = false;
					return;
				}
					// Up and down move between the four worlds without wrapping.
					if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
					{
						if (m_QuestTypeIndex > 0) 
							m_QuestTypeIndex--;
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
					{
						if (m_QuestTypeIndex < 3) 
							m_QuestTypeIndex++;
					}
					
					break;
			case 1:
				if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[0]))
				{
					// Quest state 1 opens its details (menu state 2), state 2 opens the reward
					// (state 3); other states ignore confirm.
					if(g_Global.m_ResManager.GetQuestState(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex]) == 1)
					{
						m_CurrentMenuState = 2;
						m_InfoY = -20;
						break;
					}
					else if (g_Global.m_ResManager.GetQuestState(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex]) == 2) {
						m_CurrentMenuState = 3;
						break;
					}
			        break;
				}
				
				if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[1]))
				{
					m_CurrentMenuState = 0;
					break;
				}
					if (g_Global.m_InputManager.isPressed(InputManager.K_2|InputManager.K_UP))
					{
				        if (m_QuestShowIndex > 0) m_QuestShowIndex--; 
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_8|InputManager.K_DOWN))
					{
				        if (m_QuestShowIndex < ResManager.QuestTeam[m_QuestTypeIndex].length-1)
				        	m_QuestShowIndex++;
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_4|InputManager.K_LEFT))
					{
				        // Left and right jump three rows, one page. With 8 quests at row 6, right
				        // gives 9, which is not below 7, so the row becomes 7.
				        if(m_QuestShowIndex - 3 > -1)
				        {
				        	m_QuestShowIndex -= 3;
				        }
					}
					else if (g_Global.m_InputManager.isPressed(InputManager.K_6|InputManager.K_RIGHT))
					{
				        if (m_QuestShowIndex + 3 < ResManager.QuestTeam[m_QuestTypeIndex].length-1)
				        	m_QuestShowIndex += 3;
				        else m_QuestShowIndex = ResManager.QuestTeam[m_QuestTypeIndex].length - 1;
					}
					break;
			case 2:
				if (g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[0]))
				{
					m_CurrentMenuState = 1;
					break;
				}
				if (g_Global.m_InputManager.isPressed(InputManager.K_RSOFT)||g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[1]))
				{
					m_CurrentMenuState = 1;
				}
				break;
			case 3:
				// Confirming the reward screen sets the quest to state 3.
				if (!g_Global.m_InputManager.isPressed(InputManager.K_LSOFT|InputManager.K_5|InputManager.K_FIRE)&&!g_Global.m_InputManager.isPointerPressed(Define.GAMEPANEL[0]))break;
				m_CurrentMenuState = 1;
				g_Global.m_ResManager.SetQuestState(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex], 3);
				break;
			}
				break;
		}
	}
		
    /**
     * A pickup in flight. Index is an item index, or -1 for a money pickup, and DrawX, DrawY are
     * map coordinates that UpdateGetItem moves toward the player.
     */
    public class GetItem
    {
        public int Index;
        public int DrawX;
        public int DrawY;

        public GetItem(int index, int x, int y)
        {
            Index = index;
            DrawX = x;
            DrawY = y;
        }
    }

    /**
     * One hit spark at a map position. num counts updates, and the drawn frame is num >> 2, so
     * each frame lasts four updates.
     */
    public class HitEffect
    {
        public int x;
        public int y;
        public int num;

        public int m_sprIndex;

        public HitEffect(int x, int y)
        {
            this.x = x;
            this.y = y;
            this.num = 0;
        }

        public void Draw(Graphics g, int offx, int offy)
        {
            // The shared animation is repositioned on every call, so many sparks can share one
            // AniManager.
            m_HitEffect.SetStartFrame(num >> 2);
            m_HitEffect.SetPostion(x, y);
            m_HitEffect.DrawAnimation(g, offx, offy);
        }

        public void Update()
        {
            num++;
        }

        public boolean Release()
        {
            // Done once the frame index reaches the frame count: with 5 frames it ends when num
            // reaches 20.
            if ((num >> 2) >= m_HitEffect_MaxFrame)
            {
                return true;
            }
            return false;
        }
    }

    @Override
    public void Paint(Graphics g)
    {
        // Any exception during drawing is caught at the end and dropped, so a failure leaves the
        // rest of that frame undrawn.
        try
        {
            // Without a help layer the whole scene is drawn; otherwise only the help layer is
            // drawn.
            if (m_help == null)
            {
                Sprite actor = (Sprite) m_SprVec.elementAt(0);

                // The screen is cleared to black first, so areas the map does not cover stay
                // black.
                g.setColor(0);
                g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                int idx = -1;

                //背景
                if (isShowmap)
                {
                    // With a second scroll map it goes underneath, and the main map is drawn six
                    // tiles lower.
                    if (m_ScrollMap == null)
                    {
                        g_Global.m_MapManager.DrawbackMap(g, 0);
                    }
                    else
                    {
                        m_ScrollMap.DrawbackMap(g, 0);
                        g_Global.m_MapManager.DrawbackMap(g, Define.TILE_SIZE * 6);
                    }
                }

                //掉落道具
                GetItem item;
                for (idx = 0; idx < m_GetItemVec.size(); idx++)
                {
                    item = (GetItem) m_GetItemVec.elementAt(idx);

                    // Money pickups (Index -1) shift the icon up one width inside the same clip,
                    // showing the lower square; items show the upper square.
                    if (item.Index == -1)
                    {
                        g.setClip(item.DrawX - g_Global.m_MapManager.GetViewX(),
                                item.DrawY - g_Global.m_MapManager.GetViewY(), m_DropItemIcon.getWidth(), m_DropItemIcon.getWidth());
                        g.drawImage(m_DropItemIcon, item.DrawX - g_Global.m_MapManager.GetViewX(),
                                item.DrawY - g_Global.m_MapManager.GetViewY() - m_DropItemIcon.getWidth(), 18);
                    }
                    else
                    {
                        g.setClip(item.DrawX - g_Global.m_MapManager.GetViewX(),
                                item.DrawY - g_Global.m_MapManager.GetViewY(), m_DropItemIcon.getWidth(), m_DropItemIcon.getWidth());
                        g.drawImage(m_DropItemIcon, item.DrawX - g_Global.m_MapManager.GetViewX(),
                                item.DrawY - g_Global.m_MapManager.GetViewY(), 18);
                    }
                }
                // The clip is reset because the pickup loop leaves it on the last icon.
                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                // Layer 5 is drawn first, unsorted, then layers 0..4 are each drawn sorted by
                // depth.
                DrawSprite(g, 5);
                for (idx = 0; idx < 5; idx++)
                {
                    DrawSprite(g, idx);
                }

                //升级
                if (m_ActorLvUp)
                {
                    // The level-up effect is drawn until it finishes, then the flag turns off.
                    if (m_LvUpEffect.GetAniPlayComplated())
                    {
                        m_ActorLvUp = false;
                    }
                    else
                    {
                        m_LvUpEffect.DrawAnimation(g, g_Global.m_MapManager.GetViewX(), g_Global.m_MapManager.GetViewY());
                    }
                }

                //打击效果
                for (idx = 0; idx < m_HitEffectVec.size(); idx++)
                {
                    ((HitEffect) m_HitEffectVec.elementAt(idx)).Draw(g, g_Global.m_MapManager.GetViewX(), g_Global.m_MapManager.GetViewY());
                }

                //子弹
                for (idx = 0; idx < m_BulletVec.size(); idx++)
                {
                    ((Bullet) m_BulletVec.elementAt(idx)).DrawBullet(g);
                }

                //特技
                for (idx = 0; idx < m_MagicVec.size(); idx++)
                {
                    ((Magic) m_MagicVec.elementAt(idx)).Paint(g);
                }

                // World-space overlays are drawn in this order: hit sparks, bullets, magic,
                // floating numbers, then the HUD.
                drawStateNum(g);

                DrawGameUI(g);
                // Passing -1 only advances the combo timer, so the combo expires COMBOTIMES frames
                // after the last hit even when nothing happens.
                AttackCombo(-1);

                //消息
                m_MsgQueue.Paint(g);

                //图片显示
                if (m_ShowImg != null)
                {
                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                    g.drawImage(m_ShowImg, Define.SCREEN_WIDTH / 2, Define.SCREEN_HEIGHT / 2, 9);
                }
                // Until the scene has opened, everything above is hidden under black.
                if (!m_OpenScene)
                {
                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                    g.setColor(0);
                    g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                }

                // System state 7 draws a dedicated overlay from frame 8 of the menu animation in
                // place of the normal UI.
                if (g_Global.m_SystemCurState == 7)
                {
                    int rx, ry, rw, rh;

                    rx = m_UIReferencePosX + m_MenuAni.getCollidesX(8, 4);
                    ry = m_UIReferencePosY + m_MenuAni.getCollidesY(8, 4);
                    rw = m_MenuAni.getCollidesWidth(8, 4);
                    rh = m_MenuAni.getCollidesHeight(8, 4);
                    drawBoard(g, 1, rx, ry, rw, rh);

                    rx = m_UIReferencePosX + m_MenuAni.getCollidesX(8, 5);
                    ry = m_UIReferencePosY + m_MenuAni.getCollidesY(8, 5);
                    rw = m_MenuAni.getCollidesWidth(8, 5);
                    rh = m_MenuAni.getCollidesHeight(8, 5);
                    g.setColor(0);
                    g.fillRect(rx, ry, rw, rh);

                    m_MenuAni.DrawAnimationFrame(g, 8, -1, -1);

                    int dx, dy;
                    dx = m_UIReferencePosX + m_MenuAni.getCollidesX(8, 2);
                    dy = m_UIReferencePosY + m_MenuAni.getCollidesY(8, 2);
                    int dw = m_MenuAni.getCollidesWidth(8, 2);
                    int dh = m_MenuAni.getCollidesHeight(8, 2);

                    // The message icon strip has three frames side by side; smsIconnum picks one
                    // by shifting the strip left by a third of its width per index.
                    if (smsIconnum > -1)
                    {
                        rx = m_UIReferencePosX + m_MenuAni.getCollidesX(8, 3);
                        ry = m_UIReferencePosY + m_MenuAni.getCollidesY(8, 3);
                        rw = m_MenuAni.getCollidesWidth(8, 3);
                        rh = m_MenuAni.getCollidesHeight(8, 3);
                        drawBoard(g, 0, rx, ry, rw, rh);

                        rx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(8, 0);
                        ry = m_UIReferencePosY + m_MenuAni.getRefrencePointY(8, 0);

                        g.setClip(rx, ry, m_SmsIcon.getWidth() / 3, m_SmsIcon.getHeight());
                        g.drawImage(m_SmsIcon, rx - m_SmsIcon.getWidth() / 3 * smsIconnum, ry, 18);
                    }

                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                    if (sms_actor != null)
                    {
                        rx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(8, 1);
                        ry = m_UIReferencePosY + m_MenuAni.getRefrencePointY(8, 1);
                        sms_actor.DrawAnimation(g, -rx, -ry);

                        rx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(8, 2);
                        ry = m_UIReferencePosY + m_MenuAni.getRefrencePointY(8, 2);
                        sms_enemy.DrawAnimation(g, -rx, -ry);

                        // When the player animation finishes, the next of four attack animations
                        // starts, cycling 0..3.
                        if (sms_actor.GetAniPlayComplated())
                        {
                            smsActornum++;
                            smsActornum = smsActornum % 4;
                            sms_actor.SetWhitchAniPlayTimes(Define.SPRITE_ATTACK_RIGHT[smsActornum], 1, 3);
                        }
                        sms_actor.Update();
                        sms_actor.UpdateSetAniPlayTimes();
                        sms_enemy.Update();
                    }
                }
                else
                {
                    switch (m_CurrentLogicState)
                    {
                        case GS_GAMELOGIC:
                            // Overlays that scripts have switched on are drawn and advanced here,
                            // so they only move while the game state is shown.
                            for (int i = 0; i < m_Ani.length; i++)
                            {
                                if (m_dAni[i])
                                {
                                    if (m_Ani[i] != null)
                                    {
                                        m_Ani[i].DrawAnimation(g, -1, -1);
                                        m_Ani[i].Update();
                                    }
                                }
                            }
                            //暴击动画
                            if (isbaoji)
                            {
                                m_Baoji.DrawAnimation(g, -1, -1);
                            }
                            break;
                        case GS_MENULOGIC:
                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                            switch (m_CurrentMenuState)
                            {
                                case 0:
                                    // When the opening animation ends, the first menu entry
                                    // becomes selectable.
                                    if (UI_MOIVENUM == -1)
                                    {
                                        if (m_MenuAni.GetAniPlayComplated())
                                        {
                                            UI_MOIVENUM = 1;
                                        }
                                    }
                                    m_MenuAni.DrawAnimation(g, -1, -1);
                                    break;
                                case 1:
                                    // Panels other than 3 and 10 share a background: a board, two
                                    // black boxes and frame 1.
                                    if (UI_MOIVENUM != 10 && UI_MOIVENUM != 3)
                                    {
                                        int dx, dy, dw, dh;
                                        dx = m_UIReferencePosX + m_MenuAni.getCollidesX(1, 2);
                                        dy = m_UIReferencePosY + m_MenuAni.getCollidesY(1, 2);
                                        dw = m_MenuAni.getCollidesWidth(1, 2);
                                        dh = m_MenuAni.getCollidesHeight(1, 2);
                                        drawBoard(g, 0, dx, dy, dw, dh);

                                        g.setColor(0);

                                        dx = m_UIReferencePosX + m_MenuAni.getCollidesX(1, 3);
                                        dy = m_UIReferencePosY + m_MenuAni.getCollidesY(1, 3);
                                        dw = m_MenuAni.getCollidesWidth(1, 3);
                                        dh = m_MenuAni.getCollidesHeight(1, 3);
                                        g.fillRect(dx, dy, dw, dh);

                                        dx = m_UIReferencePosX + m_MenuAni.getCollidesX(1, 4);
                                        dy = m_UIReferencePosY + m_MenuAni.getCollidesY(1, 4);
                                        dw = m_MenuAni.getCollidesWidth(1, 4);
                                        dh = m_MenuAni.getCollidesHeight(1, 4);
                                        g.fillRect(dx, dy, dw, dh);

                                        m_MenuAni.DrawAnimationFrame(g, 1, -1, -1);
                                    }
                                    // Panel content by UI_MOIVENUM: 3 box, 4 equipment, 5 weapon
                                    // and skills, 6 shop, 7 achievements, 10 sound, 11 quit.
                                    switch (UI_MOIVENUM)
                                    {
                                        case 3:
                                            m_mbox.Paint(g, actor);
                                            break;
                                        case 4://装备栏
                                        {
                                            g.setColor(0);

                                            int dx, dy, rw, rh;
                                            dx = m_UIReferencePosX + m_MenuAni.getCollidesX(2, 1);
                                            dy = m_UIReferencePosY + m_MenuAni.getCollidesY(2, 1);
                                            rw = m_MenuAni.getCollidesWidth(2, 1);
                                            rh = m_MenuAni.getCollidesHeight(2, 1);

                                            g.fillRect(dx, dy, rw, rh);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 7);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 7);
                                            m_Rani.DrawAnimation(g, -dx, -dy);

                                            m_MenuAni.DrawAnimationFrame(g, 2, -1, -1);

                                            // Property 9 is zero-based; the panel shows lv + 1.
                                            int lv = actor.GetPropertyValue(9, false);
                                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 0);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 0);
                                            ToolsManager.DrawNumber(g, m_LvNum, lv + 1, dx, dy, m_LvNum.getWidth() / 10, m_LvNum.getHeight(), 20);
                                            int ActPlus = 0, DefPlus = 0, HpPlus = 0, MpPlus = 0, CritPlus = 0, HitPlus = 0, HedgePlus = 0, XixuePlus = 0;

                                            //现在的数据
                                            int curindex = -1;
                                            // The slot's equipped item, or -1 for slot 0 or an
                                            // empty slot.
                                            if (m_ZhuangTai_index != 0)
                                            {
                                                curindex = actor.m_EquipItem[ZhuangTai_item[m_ZhuangTai_index]];
                                            }

                                            // While browsing the grid, each stat gets a preview
                                            // change: the selected item's value minus the equipped
                                            // item's, or the selected item's raw value when
                                            // nothing is equipped.
                                            if (m_UI_select == 1)
                                            {
                                                int itemindex = -1;
                                                if (m_ShowItem.size() != 0)
                                                {
                                                    itemindex = ((Integer) m_ShowItem.elementAt(m_item_index)).intValue();
                                                }

                                                if (curindex != -1 && itemindex != -1)
                                                {
                                                    HpPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[2] - g_Global.m_ResManager.GetItem(curindex, 1)[2];
                                                    MpPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[3] - g_Global.m_ResManager.GetItem(curindex, 1)[3];
                                                    ActPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[4] - g_Global.m_ResManager.GetItem(curindex, 1)[4];
                                                    DefPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[5] - g_Global.m_ResManager.GetItem(curindex, 1)[5];
                                                    CritPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[8] - g_Global.m_ResManager.GetItem(curindex, 1)[8];
                                                    HitPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[7] - g_Global.m_ResManager.GetItem(curindex, 1)[7];
                                                    HedgePlus = g_Global.m_ResManager.GetItem(itemindex, 1)[6] - g_Global.m_ResManager.GetItem(curindex, 1)[6];
                                                    // The second data block of an item holds the value
                                                    // shown in the last stat row. It is compared only
                                                    // when both items have that block.
                                                    if (g_Global.m_ResManager.GetItem(itemindex, 2) != null)
                                                    {
                                                        if (g_Global.m_ResManager.GetItem(curindex, 2) != null)
                                                        {
                                                            XixuePlus = g_Global.m_ResManager.GetItem(itemindex, 2)[1] - g_Global.m_ResManager.GetItem(curindex, 2)[1];
                                                        }
                                                        else XixuePlus = g_Global.m_ResManager.GetItem(itemindex, 2)[1];
                                                    }
                                                }
                                                else if (itemindex != -1)
                                                {
                                                    HpPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[2];
                                                    MpPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[3];
                                                    ActPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[4];
                                                    DefPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[5];
                                                    CritPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[8];
                                                    HitPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[7];
                                                    HedgePlus = g_Global.m_ResManager.GetItem(itemindex, 1)[6];
                                                    if (g_Global.m_ResManager.GetItem(itemindex, 2) != null)
                                                        XixuePlus = g_Global.m_ResManager.GetItem(itemindex, 2)[1];
                                                }
                                            }

                                            //HP
                                            int curHP = actor.GetPropertyValue(0, true);
                                            int MaxHP = actor.GetPropertyValue(0, false);
                                            // Bar width is the percent filled times the image
                                            // width / 100. HP 30 of 120 gives 25 %, or 20 pixels
                                            // of an 80-pixel bar.
                                            int hpBar = ((curHP * 100 / MaxHP) * m_UIHP.getWidth()) / 100;

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 2);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 2);

                                            g.setClip(dx, dy, hpBar, m_UIHP.getHeight());
                                            g.drawImage(m_UIHP, dx, dy, 18);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 1);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 1);
                                            int uinumindex = 0;
                                            // The maximum is shown with the preview change added,
                                            // drawn with strip 1 for a gain and 2 for a loss.
                                            if (HpPlus > 0) uinumindex = 1;
                                            else if (HpPlus < 0) uinumindex = 2;
                                            ToolsManager.DrawMinMaxNumber2(g, m_UINUM[uinumindex], curHP, MaxHP + HpPlus, dx, dy, m_UINUM_W, m_UINUM_H);

                                            //MP
                                            int curMP = actor.GetPropertyValue(1, true);
                                            int MaxMP = actor.GetPropertyValue(1, false);
                                            int mpBar = ((curMP * 100 / MaxMP) * m_UIMP.getWidth()) / 100;

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 4);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 4);

                                            g.setClip(dx, dy, mpBar, m_UIMP.getHeight());
                                            g.drawImage(m_UIMP, dx, dy, 18);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 3);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 3);
                                            if (MpPlus > 0) uinumindex = 1;
                                            else if (MpPlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            ToolsManager.DrawMinMaxNumber2(g, m_UINUM[uinumindex], curMP, MaxMP + MpPlus, dx, dy, m_UINUM_W, m_UINUM_H);

                                            //EXP
                                            int curEXP = actor.GetPropertyValue(7, false);
                                            // At the top level the table entry before it is used,
                                            // so Define.Exp is never read past its last level.
                                            int MaxEXP = Define.Exp[lv >= Define.MAXLEVEL ? lv - 1 : lv];
                                            int expBar = ((curEXP * 100 / MaxEXP) * m_UIEX.getWidth()) / 100;

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 6);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 6);

                                            g.setClip(dx, dy, expBar, m_UIEX.getHeight());
                                            g.drawImage(m_UIEX, dx, dy, 18);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 5);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 5);
                                            ToolsManager.DrawMinMaxNumber2(g, m_UINUM[0], curEXP, MaxEXP, dx, dy, m_UINUM_W, m_UINUM_H);

                                            //成就加成
                                            int actplus = 0, defplus = 0, critplus = 0, hittingplus = 0, hedgeplus = 0, xixueplus = 0;
                                            // Achievement award rows are [type, value] strings.
                                            // Types 1 and 2 add percent to attack and defence,
                                            // while 3, 4, 5 and 11 add flat points. Attack 200
                                            // with type 1 value 10 shows 220.
                                            if (actor.m_EquipItem[6] != -1)
                                            {
                                                String[][] award = (String[][]) g_Global.m_ResManager.GetAchievementData(actor.m_EquipItem[6], 6);
                                                for (int i = 0; i < award.length; i++)
                                                {
                                                    switch (Integer.parseInt(award[i][0]))
                                                    {
                                                        case 1: actplus = Integer.parseInt(award[i][1]); break;
                                                        case 2: defplus = Integer.parseInt(award[i][1]); break;
                                                        case 3: critplus = Integer.parseInt(award[i][1]); break;
                                                        case 4: hittingplus = Integer.parseInt(award[i][1]); break;
                                                        case 5: hedgeplus = Integer.parseInt(award[i][1]); break;
                                                        case 11: xixueplus = Integer.parseInt(award[i][1]); break;
                                                        default: break;
                                                    }
                                                }
                                            }

                                            //ACT
                                            int act = (actor.GetPropertyValue(2, false) * (actplus + 100)) / 100;
                                            //DEF
                                            int def = (actor.GetPropertyValue(3, false) * (defplus + 100)) / 100;
                                            //CRIT
                                            int crit = actor.GetPropertyValue(6, false) + critplus;
                                            //HITTING
                                            int hitting = actor.GetPropertyValue(4, false) + hittingplus;
                                            //HEDGE
                                            int hedge = actor.GetPropertyValue(5, false) + hedgeplus;
                                            //XIXUE
                                            int xixue = actor.GetSPropertyValue(1) + xixueplus;

                                            //修为
                                            int xiuwei = actor.m_SkillPoint;
                                            //金钱
                                            int jinqian = actor.GetPropertyValue(8, false);

                                            //ACT的表示
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 10);
                                            // Each stat shows its value plus the preview change,
                                            // coloured by the sign of that change.
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 10);
                                            if (ActPlus > 0) uinumindex = 1;
                                            else if (ActPlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            ToolsManager.DrawNumber2(g, m_UINUM[uinumindex], act + ActPlus, dx, dy, m_UINUM_W, m_UINUM_H, false);
                                            //DEF的表示
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 11);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 11);
                                            if (DefPlus > 0) uinumindex = 1;
                                            else if (DefPlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            ToolsManager.DrawNumber2(g, m_UINUM[uinumindex], def + DefPlus, dx, dy, m_UINUM_W, m_UINUM_H, false);
                                            //CRIT
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 12);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 12);
                                            if (CritPlus > 0) uinumindex = 1;
                                            else if (CritPlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            ToolsManager.DrawNumber2(g, m_UINUM[uinumindex], crit + CritPlus, dx, dy, m_UINUM_W, m_UINUM_H, false);
                                            //HITTING
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 13);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 13);
                                            if (HitPlus > 0) uinumindex = 1;
                                            else if (HitPlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            ToolsManager.DrawNumber2(g, m_UINUM[uinumindex], hitting + HitPlus, dx, dy, m_UINUM_W, m_UINUM_H, false);
                                            //HEDGE
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 14);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 14);
                                            if (HedgePlus > 0) uinumindex = 1;
                                            else if (HedgePlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            ToolsManager.DrawNumber2(g, m_UINUM[uinumindex], hedge + HedgePlus, dx, dy, m_UINUM_W, m_UINUM_H, false);
                                            //XIXUE
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 15);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 15);
                                            if (XixuePlus > 0) uinumindex = 1;
                                            else if (XixuePlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            // The final argument is true only for the last stat
                                            // row.
                                            ToolsManager.DrawNumber2(g, m_UINUM[uinumindex], xixue + XixuePlus, dx, dy, m_UINUM_W, m_UINUM_H, true);

                                            //金钱
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 8);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 8);
                                            // darwMoney draws coins with the money icon and skill
                                            // points with the second icon.
                                            darwMoney(g, jinqian, dx, dy, true);
                                            //修为
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 9);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 9);
                                            darwMoney(g, xiuwei, dx, dy, false);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 16);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 16);

                                            m_UIselect.DrawAnimationFrame(g, 1, -dx, -dy);

                                            rw = m_UIselect.getFrameWidth(1);
                                            rh = m_UIselect.getFrameHeight(1);

                                            //获取成就
                                            if (actor.m_EquipItem[6] != -1)
                                            {
                                                int index = ((Integer) g_Global.m_ResManager.GetAchievementData(actor.m_EquipItem[6], 3)).intValue();
                                                // The achievement icon strip has four frames; field
                                                // 3 of the equipped achievement picks one, centred
                                                // in the slot box.
                                                g.setClip((rw - m_AchievementIcon.getWidth() / 4) / 2 + dx, (rh - m_AchievementIcon.getHeight()) / 2 + dy,
                                                        m_AchievementIcon.getWidth() / 4, m_AchievementIcon.getHeight());
                                                g.drawImage(m_AchievementIcon, dx - m_AchievementIcon.getWidth() / 4 * index + (rw - m_AchievementIcon.getWidth() / 4) / 2, (rh - m_AchievementIcon.getHeight()) / 2 + dy, 18);
                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                            }
                                            //当前装备
                                            int tw = m_ItemIcon[2].getHeight();
                                            // Item icons are square; their side is the height of
                                            // one icon strip.
                                            int th = m_ItemIcon[2].getHeight();
                                            int itemicon, itemtype;
                                            int mw;
                                            int mh;

                                            // mw and mh centre the icon inside one grid cell.
                                            mw = (m_UIselect.getFrameWidth(0) - tw) / 2;
                                            mh = (m_UIselect.getFrameHeight(0) - th) / 2;
                                            // Slots 1..3 use reference points 17..19 and show the
                                            // item in m_EquipItem[ZhuangTai_item[i]].
                                            for (int i = 1; i < 4; i++)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, i + 16);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, i + 16);
                                                m_UIselect.DrawAnimationFrame(g, 0, -dx, -dy);
                                                if (actor.m_EquipItem[ZhuangTai_item[i]] != -1)
                                                {
                                                    int itemindex = actor.m_EquipItem[ZhuangTai_item[i]];
                                                    itemtype = g_Global.m_ResManager.GetItem(itemindex, 1)[10];
                                                    itemicon = g_Global.m_ResManager.GetItem(itemindex, 1)[0];
                                                    g.setClip(dx + mw, dy + mh, tw, th);
                                                    g.drawImage(m_ItemIcon[itemtype], (dx + mw) - itemicon * tw, dy + mh, 18);
                                                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                }
                                            }

                                            dx = m_UIReferencePosX + m_MenuAni.getCollidesX(2, 0);
                                            dy = m_UIReferencePosY + m_MenuAni.getCollidesY(2, 0);
                                            rw = m_UIselect.getCollidesWidth(0, 0);
                                            rh = m_UIselect.getCollidesHeight(0, 0);

                                            // Empty cells are drawn first so the grid is complete
                                            // even with few items.
                                            for (int i = 0; i < UI_SE_HANG; i++)
                                                for (int j = 0; j < UI_SE_LIE; j++)
                                                    m_UIselect.DrawAnimationFrame(g, 0, -(dx + j * rw), -(dy + i * rh));
                                            //装备显示
                                            if (m_ShowItem.size() > 0)
                                            {
                                                int itemindex;

                                                dx = m_UIReferencePosX + m_MenuAni.getCollidesX(2, 0);
                                                dy = m_UIReferencePosY + m_MenuAni.getCollidesY(2, 0);
                                                rw = m_UIselect.getCollidesWidth(0, 0);
                                                rh = m_UIselect.getCollidesHeight(0, 0);

                                                mw = (m_UIselect.getFrameWidth(0) - tw) / 2;
                                                mh = (m_UIselect.getFrameHeight(0) - th) / 2;

                                                for (int i = 0; i < UI_SE_HANG; i++)
                                                    for (int j = 0; j < UI_SE_LIE; j++)
                                                    {
                                                        // Only cells that map to an existing item get an
                                                        // icon and a count.
                                                        if ((m_ItemShowIndex + i) * UI_SE_LIE + j < m_ShowItem.size())
                                                        {
                                                            itemindex = ((Integer) m_ShowItem.elementAt((m_ItemShowIndex + i) * UI_SE_LIE + j)).intValue();
                                                            itemtype = g_Global.m_ResManager.GetItem(itemindex, 1)[10];
                                                            itemicon = g_Global.m_ResManager.GetItem(itemindex, 1)[0];

                                                            g.setClip(j * rw + dx + mw, i * rh + dy + mh, tw, th);
                                                            g.drawImage(m_ItemIcon[itemtype], (j * rw + dx + mw) - itemicon * tw, i * rh + dy + mh, 18);
                                                            ToolsManager.DrawNumber(g, m_UIImage[11], g_Global.m_ResManager.GetItemCount(itemindex), j * rw + dx + mw + tw, i * rh + dy + mh + rh - 7, m_UIImage[11].getWidth() / 10, m_UIImage[11].getHeight(), 20);
                                                            //现有装备
                                                            if (curindex == itemindex)
                                                            {
                                                                // The equipped mark shows which listed item is in
                                                                // the current slot.
                                                                g.drawImage(m_EquipIcon, j * rw + dx + mw, i * rh + dy + mh, 18);
                                                            }
                                                        }
                                                    }
                                            }

                                            // At slot choice the cursor sits on the slot's
                                            // reference point; otherwise it sits on grid cell
                                            // m_ItemUseIndex.
                                            if (m_UI_select == 0)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, m_ZhuangTai_index + 16);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, m_ZhuangTai_index + 16);
                                                m_UIselect.DrawAnimation(g, -dx, -dy);
                                            }
                                            else
                                            {
                                                m_UIselect.DrawAnimation(g, -(dx + (m_ItemUseIndex % UI_SE_LIE) * rw), -(dy + (m_ItemUseIndex / UI_SE_LIE) * rh));

                                                if (m_ItemShowIndex > 0)  //箭头
                                                {
                                                    dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 20);
                                                    dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 20);
                                                    m_UIarrow[0].DrawAnimation(g, -dx, -dy);
                                                }
                                                int linenum;
                                                // linenum is the number of rows rounded up: 17 items
                                                // over 5 columns gives 4 rows. The down arrow shows
                                                // while rows remain below the window.
                                                if (m_ShowItem.size() % UI_SE_LIE > 0) linenum = m_ShowItem.size() / UI_SE_LIE + 1;
                                                else linenum = m_ShowItem.size() / UI_SE_LIE;
                                                if (linenum > m_ItemShowIndex + UI_SE_HANG)
                                                {
                                                    dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 21);
                                                    dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 21);
                                                    m_UIarrow[1].DrawAnimation(g, -dx, -dy);
                                                }

                                                if (m_UI_select == 2) //判断使用哪个面板
                                                {
                                                    int selindex = ((Integer) m_ShowItem.elementAt(m_item_index)).intValue();

                                                    // The board shows unequip (3) for the equipped item,
                                                    // or equip (2) otherwise.
                                                    if (curindex == selindex)
                                                        drawSyUIBoard(g, 3, m_SelectBoardIndex, false, -1, -1);
                                                    else
                                                        drawSyUIBoard(g, 2, m_SelectBoardIndex, false, -1, -1);
                                                }
                                                if (m_UI_select == 3)
                                                {
                                                    int selindex = ((Integer) m_ShowItem.elementAt(m_item_index)).intValue();

                                                    // The sell board shows a quarter of field 9 as the
                                                    // unit price, matching the coins KeyProcess grants.
                                                    DrawBuySellBoard(g, GetItemName(selindex), g_Global.m_ResManager.GetItem(selindex, 1)[9] / 4, m_ItemNum, false);
                                                }
                                            }
                                            break;
                                        }
                                        case 5:
                                        {
                                            g.setColor(0);
                                            int dx, dy, rw, rh;
                                            // The three black boxes behind the panel frame are
                                            // filled first.
                                            for (int i = 0; i < 3; i++)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getCollidesX(4, i + 1);
                                                dy = m_UIReferencePosY + m_MenuAni.getCollidesY(4, i + 1);
                                                rw = m_MenuAni.getCollidesWidth(4, i + 1);
                                                rh = m_MenuAni.getCollidesHeight(4, i + 1);
                                                g.fillRect(dx, dy, rw, rh);
                                            }
                                            m_MenuAni.DrawAnimationFrame(g, 4, -1, -1);
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 1);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 1);
                                            // The weapon animation exists only when slot 0 held an
                                            // item when the panel opened.
                                            if (m_UIyaodao != null)
                                                m_UIyaodao.DrawAnimation(g, -dx, -dy);

                                            if (m_UI_select == 0) //移动光标
                                            {
                                                m_UIselect.DrawAnimation(g, -dx, -dy);
                                            }

                                            //绘制装备
                                            int itemindex = actor.m_EquipItem[0];
                                            if (itemindex > -1)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 0);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 0);
                                                // Weapon info: class from field 11, then fields 4, 7
                                                // and 8 drawn at points 2, 3 and 4.
                                                ToolsManager.DrawNumber(g, m_LvNum, g_Global.m_ResManager.GetItem(itemindex, 1)[11], dx, dy, m_LvNum.getWidth() / 10, m_LvNum.getHeight(), 20);

                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 2);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 2);
                                                ToolsManager.DrawNumber(g, m_UINUM[0], g_Global.m_ResManager.GetItem(itemindex, 1)[4], dx, dy, m_UINUM_W, m_UINUM_H, 20);

                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 3);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 3);
                                                ToolsManager.DrawNumber(g, m_UINUM[0], g_Global.m_ResManager.GetItem(itemindex, 1)[7], dx, dy, m_UINUM_W, m_UINUM_H, 20);

                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 4);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 4);
                                                ToolsManager.DrawNumber(g, m_UINUM[0], g_Global.m_ResManager.GetItem(itemindex, 1)[8], dx, dy, m_UINUM_W, m_UINUM_H, 20);
                                                if (m_UI_select == 0) //移动光标
                                                {
                                                    dx = m_UIReferencePosX + m_MenuAni.getCollidesX(4, 0);
                                                    dy = m_UIReferencePosY + m_MenuAni.getCollidesY(4, 0);
                                                    rw = m_MenuAni.getCollidesWidth(4, 0);
                                                    rh = m_MenuAni.getCollidesHeight(4, 0);
                                                    drawStringScroll(g, g_Global.m_ResManager.GetItemName(itemindex) + g_Global.m_ResManager.GetItemDescript(itemindex), dx, dy, rw, rh);
                                                }
                                            }
                                            // Odd m_UI_select values (1 and 3) show the selected
                                            // skill's name and description.
                                            if (m_UI_select % 2 == 1)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 5);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 5);
                                                // The name strip holds seven rows; a skill's
                                                // m_MagicIcon picks the row, and an empty slot shows
                                                // row 0.
                                                g.setClip(dx, dy, m_Magicname.getWidth(), m_Magicname.getHeight() / 7);
                                                if (actor.m_Skill[m_ItemUseIndex] != -1)
                                                    g.drawImage(m_Magicname, dx, dy - m_Magicname.getHeight() / 7 * g_Global.m_ResManager.GetMagic(actor.m_Skill[m_ItemUseIndex]).m_MagicIcon, 18);
                                                else g.drawImage(m_Magicname, dx, dy, 18);

                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                dx = m_UIReferencePosX + m_MenuAni.getCollidesX(4, 0);
                                                dy = m_UIReferencePosY + m_MenuAni.getCollidesY(4, 0);
                                                rw = m_MenuAni.getCollidesWidth(4, 0);
                                                rh = m_MenuAni.getCollidesHeight(4, 0);

                                                if (m_UI_select == 1 && actor.m_Skill[m_ItemUseIndex] != -1)
                                                    drawStringScroll(g, g_Global.m_ResManager.GetMagic(actor.m_Skill[m_ItemUseIndex]).m_magicdescript, dx, dy, rw, rh);
                                            }

                                            // Four skill slots at reference points 6..9.
                                            for (int i = 0; i < 4; i++)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, i + 6);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, i + 6);
                                                drawMagicBoard(g, actor.m_Skill[i], dx, dy);

                                                if (m_UI_select == 1 && i == m_ItemUseIndex) //移动光标
                                                {
                                                    m_UIselect.DrawAnimation(g, -dx, -dy);
                                                }
                                            }

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 12);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 12);
                                            // Arrow 0 shows at even m_UI_select values and arrow 1
                                            // at odd ones.
                                            m_UIarrow[m_UI_select % 2].DrawAnimation(g, -dx, -dy);

                                            //金钱
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 10);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 10);
                                            darwMoney(g, actor.GetPropertyValue(8, false), dx, dy, true);
                                            //修为
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 11);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 11);
                                            darwMoney(g, actor.m_SkillPoint, dx, dy, false);

                                            // The weapon board shows the coin and skill point cost
                                            // that KeyProcess checks: field 14 times 5 and field
                                            // 15.
                                            if (m_UI_select == 2) //判断使用哪个面板
                                                drawSyUIBoard(g, 0, m_SelectBoardIndex, true, g_Global.m_ResManager.GetItem(itemindex, 1)[14] * 5, g_Global.m_ResManager.GetItem(itemindex, 1)[15]);

                                            if (m_UI_select == 3)
                                                drawSyUIBoard(g, 1, m_SelectBoardIndex, true, g_Global.m_ResManager.GetMagic(actor.m_Skill[m_ItemUseIndex]).m_magiclvrequire, -1);
                                            break;
                                        }
                                        case 6://商店界面
                                        {
                                            int tw = m_ItemIcon[2].getHeight();
                                            int th = m_ItemIcon[2].getHeight();
                                            int itemicon, itemtype;
                                            int mw;
                                            int mh;
                                            int dx, dy, rw, rh;
                                            g.setColor(0);
                                            // Shop background boxes, then the shop frame.
                                            for (int i = 0; i < 3; i++)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getCollidesX(3, i + 2);
                                                dy = m_UIReferencePosY + m_MenuAni.getCollidesY(3, i + 2);
                                                rw = m_MenuAni.getCollidesWidth(3, i + 2);
                                                rh = m_MenuAni.getCollidesHeight(3, i + 2);
                                                g.fillRect(dx, dy, rw, rh);
                                            }
                                            m_MenuAni.DrawAnimationFrame(g, 3, -1, -1);

                                            dx = m_UIReferencePosX + m_MenuAni.getCollidesX(3, 0);
                                            dy = m_UIReferencePosY + m_MenuAni.getCollidesY(3, 0);
                                            rw = m_UIselect.getCollidesWidth(0, 0);
                                            rh = m_UIselect.getCollidesHeight(0, 0);

                                            mw = (m_UIselect.getFrameWidth(0) - tw) / 2;
                                            mh = (m_UIselect.getFrameHeight(0) - th) / 2;

                                            for (int i = 0; i < UI_SE_HANG; i++)
                                                for (int j = 0; j < UI_SE_LIE; j++)
                                                {
                                                    m_UIselect.DrawAnimationFrame(g, 0, -(dx + j * rw), -(dy + i * rh));
                                                }
                                            int itemindex;
                                            //现有装备
                                            int curindex = -1;
                                            // Tabs 2 and 3 mark the item already equipped in the
                                            // matching slot.
                                            if (m_ItemTypeIndex == 2 || m_ItemTypeIndex == 3)
                                                curindex = actor.m_EquipItem[m_UISHOPITEMNUM[m_ItemTypeIndex]];
                                            for (int i = 0; i < UI_SE_HANG; i++)
                                                for (int j = 0; j < UI_SE_LIE; j++)
                                                {
                                                    if ((m_ItemShowIndex + i) * UI_SE_LIE + j < m_ShowItem.size())
                                                    {
                                                        itemindex = ((Integer) m_ShowItem.elementAt((m_ItemShowIndex + i) * UI_SE_LIE + j)).intValue();
                                                        itemtype = g_Global.m_ResManager.GetItem(itemindex, 1)[10];
                                                        itemicon = g_Global.m_ResManager.GetItem(itemindex, 1)[0];

                                                        g.setClip(j * rw + dx + mw, i * rh + dy + mh, tw, th);
                                                        g.drawImage(m_ItemIcon[itemtype], (j * rw + dx + mw) - itemicon * tw, i * rh + dy + mh, 18);
                                                        // Tab 0 is the shop's own stock, so it shows no
                                                        // owned count.
                                                        if (m_ItemTypeIndex != 0)
                                                            ToolsManager.DrawNumber(g, m_UIImage[11], g_Global.m_ResManager.GetItemCount(itemindex), j * rw + dx + mw + tw, i * rh + dy + mh + rh - 7, m_UIImage[11].getWidth() / 10, m_UIImage[11].getHeight(), 20);

                                                        if (curindex == itemindex)
                                                        {
                                                            g.drawImage(m_EquipIcon, j * rw + dx + mw, i * rh + dy + mh, 18);
                                                        }
                                                    }
                                                }
                                            if (m_UI_select == 1)
                                            {
                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                m_UIselect.DrawAnimation(g, -(dx + (m_ItemUseIndex % UI_SE_LIE) * rw), -(dy + (m_ItemUseIndex / UI_SE_LIE) * rh));

                                                if (m_ItemShowIndex > 0)
                                                {
                                                    dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 20);
                                                    dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 20);
                                                    m_UIarrow[0].DrawAnimation(g, -dx, -dy);
                                                }
                                                int linenum;
                                                if (m_ShowItem.size() % UI_SE_LIE > 0) linenum = m_ShowItem.size() / UI_SE_LIE + 1;
                                                else linenum = m_ShowItem.size() / UI_SE_LIE;
                                                if (linenum > m_ItemShowIndex + UI_SE_HANG)
                                                {
                                                    dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 21);
                                                    dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 21);
                                                    m_UIarrow[1].DrawAnimation(g, -dx, -dy);
                                                }
                                                dx = m_UIReferencePosX + m_MenuAni.getCollidesX(3, 1);
                                                dy = m_UIReferencePosY + m_MenuAni.getCollidesY(3, 1);
                                                rw = m_MenuAni.getCollidesWidth(3, 1);
                                                rh = m_MenuAni.getCollidesHeight(3, 1);
                                                if (m_item_index < m_ShowItem.size())
                                                {
                                                    int picitemid = ((Integer) m_ShowItem.elementAt(m_item_index)).intValue();
                                                    drawStringScroll(g, g_Global.m_ResManager.GetItemName(picitemid) + g_Global.m_ResManager.GetItemDescript(picitemid), dx, dy, rw, rh);
                                                }
                                            }
                                            //绘制信息标题
                                            tw = m_Shoptitle.getWidth() / 5;
                                            th = m_Shoptitle.getHeight();

                                            int namew = m_Shopname.getWidth();
                                            int nameh = m_Shopname.getHeight() / 5;

                                            rw = m_UIselect.getFrameWidth(4);
                                            rh = m_UIselect.getFrameHeight(4);
                                            for (int i = 0; i < 5; i++)
                                            {
                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(3, i);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(3, i);
                                                m_UIselect.DrawAnimationFrame(g, 4, -dx, -dy);

                                                // Each tab label is cut from the strip and centred
                                                // on its tab box.
                                                g.setClip((rw - tw) / 2 + dx, (rh - th) / 2 + dy, tw, th);
                                                g.drawImage(m_Shoptitle, dx - i * tw + (rw - tw) / 2, (rh - th) / 2 + dy, 18);

                                                if (m_UI_select == 0 && i == m_ItemTypeIndex) //移动光标
                                                {
                                                    // The selected tab also shows its name, taken from
                                                    // row i of a five-row strip and drawn above the tab.
                                                    g.setClip(dx, dy - nameh, namew, nameh);
                                                    g.drawImage(m_Shopname, dx, dy - (i + 1) * nameh, 18);
                                                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                    m_UIselect.DrawAnimation(g, -dx, -dy);
                                                }
                                            }
                                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                            //金钱
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(3, 7);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(3, 7);
                                            darwMoney(g, actor.GetPropertyValue(8, false), dx, dy, true);
                                            //修为
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(3, 8);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(3, 8);
                                            darwMoney(g, actor.m_SkillPoint, dx, dy, false);

                                            // Steps 2..6 show a board. Equip or unequip (4, 5)
                                            // picks board 3 or 2 by equipped state, and the others
                                            // use the tab's board from m_UISHOPB.
                                            if (m_UI_select > 1 && m_UI_select < 7) //判断使用哪个面板
                                            {
                                                if (m_UI_select == 4 || m_UI_select == 5)
                                                {
                                                    curindex = actor.m_EquipItem[m_ItemTypeIndex == 2 ? 0 : 2];
                                                    itemindex = ((Integer) m_ShowItem.elementAt(m_item_index)).intValue();
                                                    if (curindex == itemindex)
                                                        drawSyUIBoard(g, 3, m_SelectBoardIndex, false, -1, -1);
                                                    else
                                                        drawSyUIBoard(g, 2, m_SelectBoardIndex, false, -1, -1);
                                                }
                                                else
                                                    drawSyUIBoard(g, m_UISHOPB[m_ItemTypeIndex], m_SelectBoardIndex, false, -1, -1);
                                            }
                                            // Sell shows a quarter of field 9 as the unit price;
                                            // buy at 2821 shows five times field 9.
                                            if (m_UI_select == 7)
                                            {
                                                itemindex = ((Integer) m_ShowItem.elementAt(m_item_index)).intValue();

                                                DrawBuySellBoard(g, GetItemName(itemindex), g_Global.m_ResManager.GetItem(itemindex, 1)[9] / 4, m_ItemNum, false);
                                            }
                                            if (m_UI_select == 8)
                                            {
                                                itemindex = ((Integer) m_ShowItem.elementAt(m_item_index)).intValue();
                                                DrawBuySellBoard(g, GetItemName(itemindex), g_Global.m_ResManager.GetItem(itemindex, 1)[9] * 5, m_ItemNum, true);
                                            }
                                            break;
                                        }
                                        case 7://成就界面
                                        {
                                            int dx, dy, rw, rh;
                                            g.setColor(0);
                                            for (int i = 0; i < 2; i++)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getCollidesX(5, i + 1);
                                                dy = m_UIReferencePosY + m_MenuAni.getCollidesY(5, i + 1);
                                                rw = m_MenuAni.getCollidesWidth(5, i + 1);
                                                rh = m_MenuAni.getCollidesHeight(5, i + 1);
                                                g.fillRect(dx, dy, rw, rh);
                                            }

                                            rw = m_UIselect.getFrameWidth(3);
                                            rh = m_UIselect.getFrameHeight(3);

                                            // Three message icons with the cursor on
                                            // m_ItemUseIndex when the message row is active.
                                            for (int i = 0; i < 3; i++)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(5, i);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(5, i);
                                                m_UIselect.DrawAnimationFrame(g, 3, -dx, -dy);

                                                g.setClip((rw - m_SmsIcon.getWidth() / 3) / 2 + dx, (rh - m_SmsIcon.getHeight()) / 2 + dy, m_SmsIcon.getWidth() / 3, m_SmsIcon.getHeight());
                                                g.drawImage(m_SmsIcon, dx - m_SmsIcon.getWidth() / 3 * i + (rw - m_SmsIcon.getWidth() / 3) / 2, (rh - m_SmsIcon.getHeight()) / 2 + dy, 18);
                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                                                if (m_UI_select == 2 && i == m_ItemUseIndex) //移动光标
                                                {
                                                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                    m_UIselect.DrawAnimation(g, -dx, -dy);
                                                }
                                            }

                                            rw = m_UIselect.getFrameWidth(1);
                                            rh = m_UIselect.getFrameHeight(1);
                                            // Four category tabs, each with a frame from the
                                            // achievement icon strip, and the equipped mark on the
                                            // category of the worn achievement.
                                            for (int i = 0; i < 4; i++)
                                            {
                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(5, i + 3);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(5, i + 3);
                                                m_UIselect.DrawAnimationFrame(g, 1, -dx, -dy);

                                                //画成就
                                                g.setClip((rw - m_AchievementIcon.getWidth() / 4) / 2 + dx, (rh - m_AchievementIcon.getHeight()) / 2 + dy, m_AchievementIcon.getWidth() / 4, m_AchievementIcon.getHeight());
                                                g.drawImage(m_AchievementIcon, dx - m_AchievementIcon.getWidth() / 4 * i + (rw - m_AchievementIcon.getWidth() / 4) / 2, (rh - m_AchievementIcon.getHeight()) / 2 + dy, 18);

                                                if (m_UI_select == 0 && i == m_ItemTypeIndex) //移动光标
                                                {
                                                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                    m_UIselect.DrawAnimation(g, -dx, -dy);
                                                }
                                                //当前成就
                                                if (actor.m_EquipItem[6] != -1)
                                                {
                                                    int index = ((Integer) g_Global.m_ResManager.GetAchievementData(actor.m_EquipItem[6], 3)).intValue();
                                                    if (index == i)
                                                        g.drawImage(m_EquipIcon, dx + 3, dy + 3, 18);
                                                }
                                            }

                                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(5, 7);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(5, 7);
                                            darwMoney(g, actor.GetPropertyValue(8, false), dx, dy, true);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(5, 8);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(5, 8);
                                            darwMoney(g, actor.m_SkillPoint, dx, dy, false);

                                            dx = m_UIReferencePosX + m_MenuAni.getCollidesX(5, 0);
                                            dy = m_UIReferencePosY + m_MenuAni.getCollidesY(5, 0);
                                            rw = m_MenuAni.getCollidesWidth(5, 0);
                                            rh = m_MenuAni.getCollidesHeight(5, 0);
                                            // The info box describes the first visible achievement
                                            // of the chosen category, or a fixed text when there
                                            // is none.
                                            if (m_UI_select == 0)
                                            {
                                                //根据编号去所有的成就中找到编号一样而且第一个就是含有该项信息的成就
                                                int index = -1;
                                                for (int i = 0; i < g_Global.m_ResManager.GetAchievementSize(); i++)
                                                {
                                                    if (g_Global.m_ResManager.GetAchievementState(i, 2))
                                                    {
                                                        if (((Integer) g_Global.m_ResManager.GetAchievementData(i, 4)).intValue() == m_Achievementnum[m_ItemTypeIndex])
                                                        {
                                                            index = i;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (index > -1)
                                                {
                                                    String infor = (String) g_Global.m_ResManager.GetAchievementData(index, 1);
                                                    infor += (String) g_Global.m_ResManager.GetAchievementData(index, 2);
                                                    drawScroll(g, infor, dx, dy, rw, rh);
                                                }
                                                else
                                                {
                                                    String infor = "尚未激活成就";
                                                    drawScroll(g, infor, dx, dy, rw, rh);
                                                }
                                            }
                                            else if (m_UI_select == 2)
                                            {
                                                // In selection 2 the text is whatever smsText
                                                // currently holds.
                                                drawScroll(g, smsText, dx, dy, rw, rh);
                                            }

                                            // The board shows unequip (8) when the worn
                                            // achievement belongs to this category, else equip
                                            // (7).
                                            if (m_UI_select == 1)
                                            {
                                                //判断当前成就是不是已经装备,如果是那么换成其他的界面
                                                if (actor.m_EquipItem[6] != -1
                                                        && ((Integer) g_Global.m_ResManager.GetAchievementData(actor.m_EquipItem[6], 4)).intValue() == m_Achievementnum[m_ItemTypeIndex])
                                                    drawSyUIBoard(g, 8, m_SelectBoardIndex, false, -1, -1);
                                                else
                                                    drawSyUIBoard(g, 7, m_SelectBoardIndex, false, -1, -1);
                                            }
                                            break;
                                        }
                                        case 10:
                                        {
                                            int dx, dy, dw, dh;
                                            dx = m_UIReferencePosX + m_MenuAni.getCollidesX(9, 2);
                                            dy = m_UIReferencePosY + m_MenuAni.getCollidesY(9, 2);
                                            dw = m_MenuAni.getCollidesWidth(9, 2);
                                            dh = m_MenuAni.getCollidesHeight(9, 2);
                                            drawBoard(g, 0, dx, dy, dw, dh);

                                            // Sound panel: a board, frame 9 and a centred white
                                            // question.
                                            m_MenuAni.DrawAnimationFrame(g, 9, -1, -1);
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(9, 0);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(9, 0);
                                            g.setColor(0xffffff);
                                            g.drawString("是否开启音乐", dx, dy, 17);
                                            break;
                                        }
                                        case 11:
                                            g.setColor(0xffffff);
                                            g.drawString("是否返回主菜单？", Define.SCREEN_WIDTH / 2 + 30, (Define.SCREEN_HEIGHT - Define.FONTHEIGHT) / 2, 17);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case GS_MAPLOGIC:
                        {
                            // Map view: the menu animation is drawn, then the clip is left on its
                            // first box for whatever draws the map next.
                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                            m_MenuAni.DrawAnimation(g, -1, -1);
                            int rx, ry, rw, rh;
                            rx = m_UIReferencePosX + m_MenuAni.getCollidesX(m_MenuAni.getSequenceFrame(), 0);
                            ry = m_UIReferencePosY + m_MenuAni.getCollidesY(m_MenuAni.getSequenceFrame(), 0);
                            rw = m_MenuAni.getCollidesWidth(m_MenuAni.getSequenceFrame(), 0);
                            rh = m_MenuAni.getCollidesHeight(m_MenuAni.getSequenceFrame(), 0);
                            g.setClip(rx, ry, rw, rh);
                            break;
                        }
                        case GS_QUESTLOGIC:
                        {
                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                            // Quest screen: white background, a black panel box and frame 1 of the
                            // quest animation.
                            g.setColor(0x00ffffff);
                            g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                            int dx, dy, dw, dh;
                            dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(1, 0);
                            dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(1, 0);
                            dw = m_QMenuAni.getCollidesWidth(1, 0);
                            dh = m_QMenuAni.getCollidesHeight(1, 0);
                            g.setColor(0);
                            g.fillRect(dx, dy, dw, dh);

                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                            m_QMenuAni.DrawAnimationFrame(g, 1, -1, -1);
                            switch (m_CurrentMenuState)
                            {
                                case 0:
                                    m_QMenuAni.DrawAnimationFrame(g, 2, -1, -1);
                                    // Four world frames. Locked worlds get lock frame 52 on points
                                    // 4..7.
                                    for (int i = 0; i < 4; i++)
                                    {
                                        dx = m_UIReferencePosX + m_QMenuAni.getRefrencePointX(2, i);
                                        dy = m_UIReferencePosY + m_QMenuAni.getRefrencePointY(2, i);
                                        m_QWorld.DrawAnimationFrame(g, i, -dx, -dy);
                                        //判断锁
                                        if (!Questlock[i])
                                        {
                                            dx = m_QMenuAni.getRefrencePointX(2, i + 4);
                                            dy = m_QMenuAni.getRefrencePointY(2, i + 4);
                                            m_QMenuAni.DrawAnimationFrame(g, 52, -dx, -dy);
                                        }
                                    }

                                    // While a world unlocks, only its animation is drawn and the
                                    // cursor and arrows are skipped.
                                    if (isQuestlockAni)
                                    {
                                        dx = m_QMenuAni.getRefrencePointX(2, Questlockaninum + 4);
                                        dy = m_QMenuAni.getRefrencePointY(2, Questlockaninum + 4);
                                        m_QMenuAni.DrawAnimation(g, -dx, -dy);
                                        return;
                                    }
                                    dx = m_QMenuAni.getRefrencePointX(2, m_QuestTypeIndex);
                                    dy = m_QMenuAni.getRefrencePointY(2, m_QuestTypeIndex);
                                    // Cursor frame 36 plus the current animation step. For
                                    // example, a delay of 12 over 4 frames shows each frame for
                                    // three ticks.
                                    m_QMenuAni.DrawAnimationFrame(g, 36 + (qmenuanicurnum / (m_curaniDelay / m_curaninum)), -dx, -dy);

                                    dx = m_QMenuAni.getRefrencePointX(2, 8);
                                    dy = m_QMenuAni.getRefrencePointY(2, 8);
                                    // Arrow frames 40 and 46 plus the ping-pong offset from
                                    // arrowindex.
                                    m_QMenuAni.DrawAnimationFrame(g, 40 + arrowindex[qmenuaniarrownum / (m_arrowaniDelay / m_arrowaninum)], -dx, -dy);
                                    dx = m_QMenuAni.getRefrencePointX(2, 9);
                                    dy = m_QMenuAni.getRefrencePointY(2, 9);
                                    m_QMenuAni.DrawAnimationFrame(g, 46 + arrowindex[qmenuaniarrownum / (m_arrowaniDelay / m_arrowaninum)], -dx, -dy);
                                    break;
                                case 1:  //主线任务具体显示
                                {
                                    m_QMenuAni.DrawAnimationFrame(g, 3, -1, -1);

                                    int xx = m_QMenuAni.getRefrencePointX(4, 0);
                                    int xy = m_QMenuAni.getRefrencePointY(4, 0);
                                    int sx = m_QMenuAni.getRefrencePointX(4, 1);
                                    int sy = m_QMenuAni.getRefrencePointY(4, 1);
                                    int hx = m_QMenuAni.getRefrencePointX(4, 2);
                                    int hy = m_QMenuAni.getRefrencePointY(4, 2);
                                    int stx = m_UIReferencePosX + m_QMenuAni.getCollidesX(4, 1);
                                    int sty = m_UIReferencePosY + m_QMenuAni.getCollidesY(4, 1);
                                    int stw = m_QMenuAni.getCollidesWidth(4, 1);
                                    m_QMenuAni.getCollidesHeight(4, 1);

                                    int namex = m_UIReferencePosX + m_QMenuAni.getCollidesX(4, 2);
                                    int namey = m_UIReferencePosY + m_QMenuAni.getCollidesY(4, 2);
                                    m_QMenuAni.getCollidesWidth(4, 2);
                                    m_QMenuAni.getCollidesHeight(4, 2);

                                    int bx = m_UIReferencePosX + m_QMenuAni.getCollidesX(4, 3);
                                    int by = m_UIReferencePosY + m_QMenuAni.getCollidesY(4, 3);
                                    int bw = m_QMenuAni.getCollidesWidth(4, 3);
                                    int bh = m_QMenuAni.getCollidesHeight(4, 3);
                                    // Quests are shown three per page, and iindex is the page of
                                    // the selected row.
                                    int iindex = m_QuestShowIndex / 3;

                                    int numw = m_QMnum1.getWidth() / 12;
                                    int numh = m_QMnum1.getHeight();

                                    for (int i = 1; i < 4; i++)
                                    {
                                        // A partial last page stops at the end of the quest list.
                                        if (iindex * 3 + i - 1 == ResManager.QuestTeam[m_QuestTypeIndex].length) break;
                                        dx = m_QMenuAni.getRefrencePointX(3, i);
                                        dy = m_QMenuAni.getRefrencePointY(3, i);
                                        drawBoard(g, 1, dx + bx, dy + by, bw, bh);
                                        m_QMenuAni.DrawAnimationFrame(g, 4, -dx, -dy);
                                        int q_state = g_Global.m_ResManager.GetQuestState(ResManager.QuestTeam[m_QuestTypeIndex][iindex * 3 + i - 1]);
                                        // Quest state 0 (not yet known) shows placeholder frames,
                                        // digits and a masked name.
                                        if (q_state == 0)
                                        {
                                            m_QMenuAni.DrawAnimationFrame(g, 13, -dx - xx, -dy - xy);
                                            m_QMenuAni.DrawAnimationFrame(g, 20, -dx - hx, -dy - hy);
                                            for (int j = 0; j < 3; j++)
                                            {
                                                g.setClip(dx + stx + j * numw, dy + sty, numw, numh);
                                                g.drawImage(m_QMnum1, dx + stx - (11 - j) * numw, dy + sty, 18);
                                            }
                                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                                            g.setColor(0xffffff);
                                            g.drawString("????", dx + namex, dy + namey, 18);
                                        }
                                        else
                                        {
                                            // Field 4 is the quest level as a string.
                                            int lv = Integer.parseInt((String) g_Global.m_ResManager.GetQuestData(ResManager.QuestTeam[m_QuestTypeIndex][iindex * 3 + i - 1], 4));
                                            int Qagainnum = g_Global.m_ResManager.GetQuestAgainnum(ResManager.QuestTeam[m_QuestTypeIndex][iindex * 3 + i - 1]);

                                            // The repeat value holds two numbers, value / 100 and
                                            // value % 100, so 305 is drawn as 3 and 5.
                                            ToolsManager.DrawMinMaxNumber(g, m_QMnum1, Qagainnum / 100, Qagainnum % 100, dx + stx + (stw - numw) / 2, dy + sty, m_QMnum1.getWidth() / 12, m_QMnum1.getHeight());
                                            // Two digit frames show the level: frame 10 + tens and
                                            // 14 + units, so level 27 uses frames 12 and 21.
                                            m_QMenuAni.DrawAnimationFrame(g, 10 + lv / 10, -dx - xx, -dy - xy);
                                            // State 2 plays the live status animation, the other
                                            // states use the static frame from qstateindex.
                                            if (q_state == 2) m_QMenuAni.DrawAnimation(g, -dx - sx, -dy - sy);
                                            else m_QMenuAni.DrawAnimationFrame(g, qstateindex[q_state], -dx - sx, -dy - sy);
                                            m_QMenuAni.DrawAnimationFrame(g, 14 + lv % 10, -dx - hx, -dy - hy);

                                            g.setColor(0xffffff);
                                            g.drawString(
                                                    (String) g_Global.m_ResManager.GetQuestData(ResManager.QuestTeam[m_QuestTypeIndex][iindex * 3 + i - 1], 1),
                                                    dx + namex, dy + namey,
                                                    18);

                                            // Each reward row's type picks an icon frame 20 + type
                                            // at point type + 2.
                                            int Qaward[][] = (int[][]) g_Global.m_ResManager.GetQuestData(ResManager.QuestTeam[m_QuestTypeIndex][iindex * 3 + i - 1], 8);

                                            for (int j = 0; j < Qaward.length; j++)
                                            {
                                                int awardst = Qaward[j][0];
                                                int ax = m_QMenuAni.getRefrencePointX(4, awardst + 2);
                                                int ay = m_QMenuAni.getRefrencePointY(4, awardst + 2);
                                                m_QMenuAni.DrawAnimationFrame(g, 20 + awardst, -dx - ax, -dy - ay);
                                            }
                                        }
                                    }

                                    // The cursor row is m_QuestShowIndex % 3 on the current page.
                                    dx = m_QMenuAni.getRefrencePointX(3, m_QuestShowIndex % 3 + 1);
                                    dy = m_QMenuAni.getRefrencePointY(3, m_QuestShowIndex % 3 + 1);
                                    m_QMenuAni.DrawAnimationFrame(g, 38 + (qmenuanicurnum / (m_curaniDelay / m_curaninum)), -dx, -dy);

                                    //完成状态标题
                                    dx = m_QMenuAni.getRefrencePointX(3, 0);
                                    dy = m_QMenuAni.getRefrencePointY(3, 0);
                                    int q_state = g_Global.m_ResManager.GetQuestState(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex]);
                                    // The page title shows the selected quest's state via
                                    // qstateindexname.
                                    m_QMenuAni.DrawAnimationFrame(g, qstateindexname[q_state], -dx, -dy);

                                    //左右箭头
                                    dx = m_QMenuAni.getRefrencePointX(3, 4);
                                    dy = m_QMenuAni.getRefrencePointY(3, 4);
                                    m_QMenuAni.DrawAnimationFrame(g, 49 + arrowindex[qmenuaniarrownum / (m_arrowaniDelay / m_arrowaninum)], -dx, -dy);
                                    dx = m_QMenuAni.getRefrencePointX(3, 5);
                                    dy = m_QMenuAni.getRefrencePointY(3, 5);
                                    m_QMenuAni.DrawAnimationFrame(g, 43 + arrowindex[qmenuaniarrownum / (m_arrowaniDelay / m_arrowaninum)], -dx, -dy);

                                    //绘制滚动条
                                    dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(3, 0);
                                    dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(3, 0);
                                    dw = m_QMenuAni.getCollidesWidth(3, 0);
                                    m_QMenuAni.getCollidesHeight(3, 0);
                                    // Page count rounded up: 7 quests give 3 pages. One dot per
                                    // page, with the current page brighter.
                                    int gundongnum = ResManager.QuestTeam[m_QuestTypeIndex].length / 3 + (ResManager.QuestTeam[m_QuestTypeIndex].length % 3 == 0 ? 0 : 1);
                                    int rrw = dw / gundongnum;
                                    int rkw = 4;//矩形宽度
                                    int rkh = 8;
                                    for (int i = 0; i < gundongnum; i++)
                                    {
                                        if (i == iindex) g.setColor(0x8f8f8f);
                                        else g.setColor(0x383828);

                                        g.fillRect(rrw * i + dx + (rrw - rkw) / 2, dy, rkw, rkh);
                                    }

                                    dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(3, 1);
                                    dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(3, 1);
                                    dw = m_QMenuAni.getCollidesWidth(3, 1);
                                    m_QMenuAni.getCollidesHeight(3, 1);
                                    // The page counter reads current page over page count.
                                    ToolsManager.DrawMinMaxNumber(g, m_QMnum1, iindex + 1, gundongnum, dx + dw / 2, dy, m_QMnum1.getWidth() / 12, m_QMnum1.getHeight());

                                    break;
                                }
                                case 2:
                                case 3:
                                {
                                    dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(5, 1);
                                    dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(5, 1);
                                    dw = m_QMenuAni.getCollidesWidth(5, 1);
                                    dh = m_QMenuAni.getCollidesHeight(5, 1);
                                    drawBoard(g, 0, dx, dy, dw, dh);

                                    dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(5, 2);
                                    dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(5, 2);
                                    dw = m_QMenuAni.getCollidesWidth(5, 2);
                                    dh = m_QMenuAni.getCollidesHeight(5, 2);
                                    g.setColor(0);
                                    g.fillRect(dx, dy, dw, dh);

                                    m_QMenuAni.DrawAnimationFrame(g, 5, -1, -1);

                                    dx = m_QMenuAni.getRefrencePointX(5, 0);
                                    dy = m_QMenuAni.getRefrencePointY(5, 0);
                                    // Reward screen for menu states 2 and 3: up to three reward
                                    // rows from quest field 8.
                                    int Qaward[][] = (int[][]) g_Global.m_ResManager.GetQuestData(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex], 8);

                                    int numw = m_QMnum2.getWidth() / 11;
                                    int numh = m_QMnum2.getHeight();

                                    for (int j = 0; j < 3; j++)
                                    {
                                        if (j == Qaward.length) break;
                                        int awardst = Qaward[j][0];
                                        int ax = m_QMenuAni.getRefrencePointX(5, j + 1);
                                        int ay = m_QMenuAni.getRefrencePointY(5, j + 1);
                                        m_QMenuAni.DrawAnimationFrame(g, 30 + awardst, -ax, -ay);

                                        int axx = m_QMenuAni.getCollidesX(30 + awardst, 0);
                                        int ayy = m_QMenuAni.getCollidesY(30 + awardst, 0);
                                        g.setColor(0xffff00);
                                        switch (Qaward[j][0])
                                        {
                                            case 1:
                                            case 2:
                                            case 3:
                                                String.valueOf(Qaward[j][1]);
                                                // Reward types 1..3 are plain numbers.
                                                ToolsManager.DrawNumber(g, m_QMnum2, Qaward[j][1], m_UIReferencePosX + ax + axx, m_UIReferencePosY + ay + ayy, numw, numh, 18);
                                                break;
                                            case 4:
                                            case 5:
                                                // Reward types 4 and 5 show an item name, then a
                                                // count; glyph 10 of the number strip is drawn just
                                                // before the count.
                                                String st = g_Global.m_ResManager.GetItemName(Qaward[j][1]);
                                                drawStringScroll(g, st, m_UIReferencePosX + ax + axx, m_UIReferencePosY + ay + ayy + 2, 0, 0);
                                                ToolsManager.DrawNumber(g, m_QMnum2, Qaward[j][2], m_UIReferencePosX + ax + axx + Define.FONTWIDTH * (st.length() - 1), m_UIReferencePosY + ay + ayy + 5, numw, numh, 18);
                                                g.setClip(m_UIReferencePosX + ax + axx + Define.FONTWIDTH * (st.length() - 1) - numw, m_UIReferencePosY + ay + ayy + 5, numw, numh);
                                                g.drawImage(m_QMnum2, m_UIReferencePosX + ax + axx + Define.FONTWIDTH * (st.length() - 1) - numw * 11, m_UIReferencePosY + ay + ayy + 5, 18);
                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    // Details (state 2) add the description, progress from
                                    // requirement field 7 as [0][3] over [0][2], and requirement
                                    // icon row [0][0] - 1 of eight. The reward view (state 3)
                                    // shows the box animation instead.
                                    if (m_CurrentMenuState == 2)
                                    {
                                        m_QMenuAni.DrawAnimationFrame(g, 29, -dx, -dy);

                                        m_QMenuAni.DrawAnimationFrame(g, 6, -1, -1);

                                        dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(6, 0);
                                        dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(6, 0);
                                        dw = m_QMenuAni.getCollidesWidth(6, 0);
                                        dh = m_QMenuAni.getCollidesHeight(6, 0);

                                        drawScroll(g, (String) g_Global.m_ResManager.GetQuestData(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex], 2), dx, dy, dw, dh);

                                        dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(6, 1);
                                        dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(6, 1);
                                        dw = m_QMenuAni.getCollidesWidth(6, 1);
                                        m_QMenuAni.getCollidesHeight(6, 1);
                                        int Qrequair[][] = (int[][]) g_Global.m_ResManager.GetQuestData(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex], 7);
                                        ToolsManager.DrawMinMaxNumber(g, m_QMnum1, Qrequair[0][3], Qrequair[0][2], dx + dw / 2, dy, m_QMnum1.getWidth() / 12, m_QMnum1.getHeight());
                                        dx = m_UIReferencePosX + m_QMenuAni.getRefrencePointX(6, 0);
                                        dy = m_UIReferencePosY + m_QMenuAni.getRefrencePointY(6, 0);
                                        g.setClip(dx, dy, m_QRequair.getWidth(), m_QRequair.getHeight() / 8);
                                        g.drawImage(m_QRequair, dx, dy - m_QRequair.getHeight() / 8 * (Qrequair[0][0] - 1), 18);
                                    }
                                    else
                                    {
                                        m_QMenuAni.DrawAnimationFrame(g, 30, -dx, -dy);
                                        dx = 3;
                                        dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(6, 0);

                                        m_QBox.DrawAnimation(g, -dx, -dy);
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // The flash colour covers everything else drawn this frame.
                    if (m_FlashScreen)
                    {
                        g.setColor(m_FlashColor[0], m_FlashColor[1], m_FlashColor[2]);
                        g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                        g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                    }
                }
            }
            else  //帮助层
            {
                m_help.draw(g);
            }
        }
        catch (Exception err)
        {
        }
    }

	/***********************
	 * 功能：绘制滚动条         *
	 * 输入：绘制位置和数据     *
	 * 输出：none             *
	 **********************/
	public void DrawScrollBar(Graphics g,int x,int sy,int ey,int times,int curtimes){
		// The bar travels over the track minus its own height. With sy 10, ey 110, a bar 20 high,
		// times 4 and curtimes 1 it sits at 30, and at curtimes 4 at 90.
		int len=ey - sy-m_ScrollBar.getHeight();
	      if (curtimes==times) 
	    	  g.drawImage(m_ScrollBar,x, sy+len, 17);
	      else
	    	  g.drawImage(m_ScrollBar,x, sy+len*curtimes/times, 17);		
	}
	
	/******************************************************
	 * 功能：显示装备面板数据                                   *
	 * 输入：角色信息,物品信息                             *
	 * 输出：无                                           *
	 *****************************************************/
	public void DrawEquipPanel(Graphics g, int curUI, Sprite actor, int itemIndex){


		// Switches m_MenuAni to animation 10 for the layout, and restores curUI at the end so the
		// caller's animation is unchanged.
		g.setClip(0,0,Define.SCREEN_WIDTH,Define.SCREEN_HEIGHT);
			/*
			绘制动画界面
			 */
		m_MenuAni.SetAnimation(10);
		m_MenuAni.DrawAnimation(g, -1, -1);

		// The item compared against is m_EquipItem[m_ItemTypeIndex].
		int curindex = actor.m_EquipItem[m_ItemTypeIndex];
		int nextIndex = itemIndex;
		int ActPlus;
		int HpPlus;
		int DefPlus;
		int MpPlus;
		int HedgePlus;
		int HitPlus;
		int CritPlus;
		// With nothing equipped each change is the new item's raw stat; otherwise it is new minus
		// current.
		if (curindex == -1){
			HpPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[2];
			MpPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[3];
			ActPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[4];
			DefPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[5];
			CritPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[8];
			HitPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[7];
			HedgePlus = g_Global.m_ResManager.GetItem(nextIndex,1)[6];
		}
		else{
			HpPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[2]-g_Global.m_ResManager.GetItem(curindex,1)[2];
			MpPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[3]-g_Global.m_ResManager.GetItem(curindex,1)[3];
			ActPlus =g_Global.m_ResManager.GetItem(nextIndex,1)[4]-g_Global.m_ResManager.GetItem(curindex,1)[4];
			DefPlus =g_Global.m_ResManager.GetItem(nextIndex,1)[5]-g_Global.m_ResManager.GetItem(curindex,1)[5];
			CritPlus =g_Global.m_ResManager.GetItem(nextIndex,1)[8]-g_Global.m_ResManager.GetItem(curindex,1)[8];
			HitPlus = g_Global.m_ResManager.GetItem(nextIndex,1)[7]-g_Global.m_ResManager.GetItem(curindex,1)[7];
			HedgePlus =g_Global.m_ResManager.GetItem(nextIndex,1)[6]-g_Global.m_ResManager.GetItem(curindex,1)[6];
		}
		
		int pw;
		int ph;
		//生命增加值
		g.drawImage(HpPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 0), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 0),20);
			// Gains draw the plus sign with red digits, losses the minus sign with green digits,
			// and the number itself is drawn without its sign.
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
		
		// Two 95 × 23 buttons sit 47 pixels left of and 11 above their reference points, the one
		// at m_SelectAction highlighted.
		final int FONTW=19;

		pw=FONTW*5;
		ph=FONTW+4;
		// two action buttons, the selected one highlighted
		for(int i=0;i<2;i++)
		{
			if(i==m_SelectAction)
				g.setColor(Define.HIGHLIGHTBOARD);
			else
				g.setColor(Define.LOWLIGHTBOARD);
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
			// The button labels are rows of m_PanelImg picked by shifting the image up inside a
			// clip one font row high.
			g.drawImage(m_PanelImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 7), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 7)-FONTW-9,17);
			
			g.setClip(m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 8)-47,
					m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 8)-11+ 2,
				pw,
				FONTW);
			g.drawImage(m_PanelImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 8), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 8)-95-9, 17);
		// Restores the caller's animation, since the reference points above were read from
		// animation 10.
		m_MenuAni.SetAnimation(curUI);
	}

// --------------------------------------------------------------------------------------
    
    public void DrawRefinery(Graphics g, int curUI, Sprite actor, int itemIndex)
    {
        // Refinement preview in animation 9: current and top class, the stat change to the next
        // item (field 13), the cost and two buttons. It restores curUI at the end.
        g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
        
        m_MenuAni.SetAnimation(9);
        m_MenuAni.DrawAnimation(g, -1, -1);
        
        int itemindex = itemIndex;
        int nextIndex = g_Global.m_ResManager.GetItem(itemindex, 1)[13];
        int curClass = g_Global.m_ResManager.GetItem(itemindex, 1)[11];
        int maxClass = g_Global.m_ResManager.GetItem(itemindex, 1)[12];
        
        int HpPlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[2] - g_Global.m_ResManager.GetItem(itemindex, 1)[2];
        int MpPlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[3] - g_Global.m_ResManager.GetItem(itemindex, 1)[3];
        int ActPlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[4] - g_Global.m_ResManager.GetItem(itemindex, 1)[4];
        int DefPlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[5] - g_Global.m_ResManager.GetItem(itemindex, 1)[5];
        int CritPlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[8] - g_Global.m_ResManager.GetItem(itemindex, 1)[8];
        int HitPlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[7] - g_Global.m_ResManager.GetItem(itemindex, 1)[7];
        int HedgePlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[6] - g_Global.m_ResManager.GetItem(itemindex, 1)[6];
        
        //绘制
        //当前星/最大星
        ToolsManager.DrawNumber(g, m_RedNumImg, curClass, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 0), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 0), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 20);
        ToolsManager.DrawNumber(g, m_RedNumImg, maxClass, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 1), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 1), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        
        //条目
        g.drawImage(HpPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 2), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 2), 20);
        ToolsManager.DrawNumber(g, HpPlus < 0 ? m_GrueenNumImg : m_RedNumImg, HpPlus < 0 ? -HpPlus : HpPlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 2), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 2), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        g.drawImage(MpPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 3), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 3), 20);
        ToolsManager.DrawNumber(g, MpPlus < 0 ? m_GrueenNumImg : m_RedNumImg, MpPlus < 0 ? -MpPlus : MpPlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 3), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 3), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        g.drawImage(ActPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 4), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 4), 20);
        ToolsManager.DrawNumber(g, ActPlus < 0 ? m_GrueenNumImg : m_RedNumImg, ActPlus < 0 ? -ActPlus : ActPlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 4), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 4), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        g.drawImage(DefPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 5), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 5), 20);
        ToolsManager.DrawNumber(g, DefPlus < 0 ? m_GrueenNumImg : m_RedNumImg, DefPlus < 0 ? -DefPlus : DefPlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 5), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 5), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        g.drawImage(CritPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 6), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 6), 20);
        ToolsManager.DrawNumber(g, CritPlus < 0 ? m_GrueenNumImg : m_RedNumImg, CritPlus < 0 ? -CritPlus : CritPlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 6), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 6), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        g.drawImage(HitPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 7), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 7), 20);
        ToolsManager.DrawNumber(g, HitPlus < 0 ? m_GrueenNumImg : m_RedNumImg, HitPlus < 0 ? -HitPlus : HitPlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 7), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 7), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        g.drawImage(HedgePlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 8), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 8), 20);
        ToolsManager.DrawNumber(g, HedgePlus < 0 ? m_GrueenNumImg : m_RedNumImg, HedgePlus < 0 ? -HedgePlus : HedgePlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 8), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 8), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        //花费
        ToolsManager.DrawNumber(g, m_RedNumImg, g_Global.m_ResManager.GetItem(itemindex, 1)[14] * (m_SelectAction == 1 ? 1 : 5), m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 9), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 9), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        //选项
        int FONTW = 19;
        int pw = FONTW * 5, ph = FONTW + 4;
        for(int i = 0; i < 2; i++)
        {
            if(i == m_SelectAction)
                g.setColor(Define.HIGHLIGHTBOARD);
            else
                g.setColor(Define.LOWLIGHTBOARD);
            g.fillRoundRect(m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), i + 10) - 47, m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), i + 10) - 11, pw, ph, 10, 10);
            g.setColor(0xFFFFFF);
            g.drawRoundRect(m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), i + 10) - 47, m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), i + 10) - 11, pw, ph, 10, 10);
        }

        //选项0
        g.setClip(m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 10) - 47, m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 10) - 11 + 2, pw, FONTW);
        g.drawImage(m_PanelImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 10), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 10) - 6 * FONTW - 9, 17);
        
        //选项1
        g.setClip(m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 11) - 47, m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 11) - 11 + 2, pw, FONTW);
        g.drawImage(m_PanelImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 11), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 11) - 7 * FONTW - 9, 17);
        
        //UI
        m_MenuAni.SetAnimation(curUI);
    }
    
    /**
     * Buy or sell confirm box of eleven font widths by six rows, left of screen centre. It shows
     * the count and total value * num.
     */
    public void DrawBuySellBoard(Graphics g, String name, int value, int num, boolean isbuy)
    {
        int FONTW = 11;
        int FONTH = Define.FONTHEIGHT;
        
        int w = FONTW * 11;
        int h = FONTH * 6;
        int x = Define.SCREEN_WIDTH / 2 - 60;
        int y = Define.SCREEN_HEIGHT / 2 - h / 2;
        
        int bsW = m_BuySellImg.getWidth(), bsH = m_BuySellImg.getHeight() >> 1;
        int aW = m_ArrowImg.getWidth() >> 1, aH = m_ArrowImg.getHeight();
        
        //边框
        ToolsManager.drawBorder(g, x, y, w, h, ToolsManager.m_BoardImg, ToolsManager.PANELBORDERINFO, 0);
        
        //标签
        g.setClip((Define.SCREEN_WIDTH - m_PanelImg.getWidth()) >> 1, y + 5, m_PanelImg.getWidth(), FONTW);
        // The title is row 12 of the panel image for buying and row 4 for selling.
        g.drawImage(m_PanelImg, (Define.SCREEN_WIDTH - m_PanelImg.getWidth()) >> 1, y + 5 - (isbuy ? 12 : 4) * FONTW, 18);

        //BUY/SELL(上)
        g.setClip(x + 14, y + 7 + FONTH * 3, bsW, bsH);
        // m_BuySellImg holds two halves stacked; the upper row shows the top half, the lower row
        // the bottom half.
        g.drawImage(m_BuySellImg, x + 14, (y + 7 + FONTH * 3) , 18);
        
        //BUY/SELL(下)
        g.setClip(x + 14, y + 7 + FONTH * 4, bsW, bsH);
        g.drawImage(m_BuySellImg, x + 14, (y + 7 + FONTH * 4) - bsH, 18);
        
        //箭头(1)
        g.setClip(x + 20 + bsW, y + 7 + FONTH * 3, aW, aH);
        g.drawImage(m_ArrowImg, x + 20 + bsW, (y + 7 + FONTH * 3), 18);
        
        //箭头(2)
        g.setClip(x + 20 + 55 + aW, y + 7 + FONTH * 3, aW, aH);
        // The two arrows around the count are the two halves of m_ArrowImg.
        g.drawImage(m_ArrowImg, x + 20 + 55, (y + 7 + FONTH * 3), 18);
        g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
        
        //値
        ToolsManager.DrawNumber(g, m_MoneyImg, num, x + 20 + 44, (y + 7 + FONTH * 3), m_MoneyImg.getWidth() / 10, m_MoneyImg.getHeight(), 17);
        ToolsManager.DrawNumber(g, m_MoneyImg, value * num, x + 20 + 44, (y + 7 + FONTH * 4), m_MoneyImg.getWidth() / 10, m_MoneyImg.getHeight(), 17);
        
        //name
        g.setColor(0xFFFFFF);
        g.drawString(name, Define.SCREEN_WIDTH >> 1, y + 10 + FONTW, 17);
    }
    
    /**
     * Draws a menu box with an optional title row and amount. Height is rows × 19 + 20 plus 5
     * between rows, plus 5 more with a title: three rows and no title give 87, with a title 111.
     */
    public void DrawSelectBoard(Graphics g, int value, int title, int[] menu, int selectindex)
    {
        int FONTW = 19;
        boolean titleisnull = true;
        if(title != -1)titleisnull = false;
        
        //框大小
        int w = FONTW * 10;
        int h;
        if(title == -1)
            h = menu.length * FONTW + 20;
        else
            h = (menu.length + 1) * FONTW + 20;
        
        if(titleisnull)h += (menu.length - 1) * 5;
        else h = h + (menu.length - 1) * 5 + 5;
        
        int x = Define.SCREEN_WIDTH / 2 - 95;
        int y = Define.SCREEN_HEIGHT / 2 - h / 2;
        
        //框
        ToolsManager.drawBorder(g, x, y, w, h, ToolsManager.m_BoardImg, ToolsManager.PANELBORDERINFO, 0);
        
        //标签
        g.setColor(0xFFFFFF);
        // title -1 means no title row, and the menu rows move up one row.
        if(title != -1)
        {
            g.setClip(x + 5, y + 5, m_PanelImg.getWidth(), FONTW);
            g.drawImage(m_PanelImg, x + 5, (y + 5) - title * FONTW, 18);
            
            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
            //银币
            ToolsManager.DrawNumber(g, m_MoneyImg, value, x + 10 + 76, y + 7, m_MoneyImg.getWidth() / 10, m_MoneyImg.getHeight(), 18);
        }
               
        for(int i = 0; i < menu.length; i++)
        {
            //选中底
            if(i == selectindex)
                g.setColor(Define.HIGHLIGHTBOARD);
            else
                g.setColor(Define.LOWLIGHTBOARD);
            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
            if(titleisnull)
            {
                g.fillRoundRect(x + 10, y + 4 + i * FONTW + i * 5 + 5, 170, 21, 10, 10);
                g.setColor(0xFFFFFF);
                g.drawRoundRect(x + 10, y + 4 + i * FONTW + i * 5 + 5, 170, 21, 10, 10);
                
                //标签
                g.setClip(x + 10, y + 5 + i * FONTW + i * 5 + 5, 170, FONTW);
                // Each row's label is row menu[i] of the panel image, centred on the screen.
                g.drawImage(m_PanelImg, Define.SCREEN_WIDTH / 2, (y + 5 + i * FONTW + i * 5 + 5) - menu[i] * FONTW, 17); 
            }
            else
            {
                g.fillRoundRect(x + 10, y + 4 + (i + 1) * FONTW + i * 5 + 5, 170, 21, 10, 10);
                g.setColor(0xFFFFFF);
                g.drawRoundRect(x + 10, y + 4 + (i + 1) * FONTW + i * 5 + 5, 170, 21, 10, 10);
                
                //标签
                g.setClip(x + 10, y + 5 + (i + 1) * FONTW + i * 5 + 5, 170, FONTW);
                g.drawImage(m_PanelImg, Define.SCREEN_WIDTH / 2, (y + 5 + (i + 1) * FONTW + i * 5 + 5) - menu[i] * FONTW, 17); 
            }
        }
    }

    
    /**
     * Draws one layer. Sprites are tested for visibility, left out if listed in m_IngoreMonster,
     * and culled to the screen; layer 5 draws each sprite at once, other layers collect them into
     * m_Sort, then draw in depth order.
     */
    public void DrawSprite(Graphics g, int layer)
    {
        m_Sort.removeAllElements();
        int i;

        for (i = 0; i < m_SprVec.size(); i++)
        {
            Sprite s = (Sprite) m_SprVec.elementAt(i);
            //跳过 m_IngoreMonster 中列出的精灵
            if (m_IngoreMonster != null)
            {
                boolean isIngore = false;
                for (int j = 0; j < m_IngoreMonster.length; j++)
                {
                    if (m_IngoreMonster[j] == s.m_Index)
                    {
                        isIngore = true;
                        break;
                    }
                }
                if (isIngore)
                    continue;
            }

            if (s.isVisiable && s.isAllVisiable && s.m_AtLayer == layer)
            {
                // Dead sprites are drawn only while their death animation plays.
                if (!s.isDead || s.isDeadAni)
                {
                    int sx = s.GetSpriteLeftPos() - g_Global.m_MapManager.GetViewX();
                    int sy = s.GetSpriteTopPos(false) - g_Global.m_MapManager.GetViewY();
                    int sw = s.GetSpriteWidth();
                    int sh = s.GetSpriteHeight(false);
                    if (ToolsManager.InsertRect(sx, sy, sw, sh, 0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT))
                    {

                        if (layer == 5)
                        {
                            s.DrawSprite(g, g_Global.m_MapManager.GetViewX(), g_Global.m_MapManager.GetViewY());
                        } //第5层直接绘制，不参与排序
                        else
                        {
                            m_Sort.addElement(s);
                        }
                    }
                }
            }
        }
        // Map front animations join the layer 0 sort as Integer indices, so sprites can pass in
        // front of or behind them.
        if (layer == 0)
        {

            for (i = 0; i < g_Global.m_MapManager.GetAniFrontVec().size(); i++)
            {
                int sx = g_Global.m_MapManager.GetAniFrontX(i) - g_Global.m_MapManager.GetViewX();
                int sy = g_Global.m_MapManager.GetAniFrontY(i) - g_Global.m_MapManager.GetViewY();
                int sw = g_Global.m_MapManager.GetAniFrontWidth(i);
                int sh = g_Global.m_MapManager.GetAniFrontHeight(i);

                if (ToolsManager.InsertRect(sx, sy, sw, sh, 0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT))
                {
                    m_Sort.addElement(new Integer(i));
                } //前面的动画
            }
        }

        if (m_Sort.size() == 0)
        {
            return;
        }
        // An index array is sorted instead of the list, so m_Sort keeps its order.
        int[] SortIndex = new int[m_Sort.size()];
        for (i = 0; i < SortIndex.length; i++)
        {
            SortIndex[i] = i;
        }

        //按底边位置冒泡排序，底边较高者先绘制
        for (i = 0; i < m_Sort.size(); i++)
        {
            for (int j = 0; j < m_Sort.size() - i - 1; j++)
            {
                Sprite spr1 = null;
                Sprite spr2 = null;
                int frontIndex1 = -1;
                int frontIndex2 = -1;

                if (m_Sort.elementAt(SortIndex[j]) instanceof Sprite)
                {
                    spr1 = (Sprite) m_Sort.elementAt(SortIndex[j]);
                }
                else
                {
                    frontIndex1 = ((Integer) m_Sort.elementAt(SortIndex[j])).intValue();
                }

                if (m_Sort.elementAt(SortIndex[j + 1]) instanceof Sprite)
                {
                    spr2 = (Sprite) m_Sort.elementAt(SortIndex[j + 1]);
                }
                else
                {
                    frontIndex2 = ((Integer) m_Sort.elementAt(SortIndex[j + 1])).intValue();
                }

                if (spr1 != null && spr2 != null)
                {
                    if (spr1.GetSpriteTopPos(false) + spr1.GetSpriteHeight(false) > spr2.GetSpriteTopPos(false) + spr2.GetSpriteHeight(false))
                    {
                        int temp = SortIndex[j];
                        SortIndex[j] = SortIndex[j + 1];
                        SortIndex[j + 1] = temp;
                    }
                }
                else if (spr1 == null && spr2 == null)
                {
                    if (g_Global.m_MapManager.GetAniFrontY(frontIndex1) + g_Global.m_MapManager.GetAniFrontHeight(frontIndex1) > g_Global.m_MapManager.GetAniFrontY(frontIndex2) + g_Global.m_MapManager.GetAniFrontHeight(frontIndex2))
                    {
                        int temp = SortIndex[j];
                        SortIndex[j] = SortIndex[j + 1];
                        SortIndex[j + 1] = temp;
                    }
                }
                else if (spr1 != null && spr2 == null)
                {
                    if (spr1.GetSpriteTopPos(false) + spr1.GetSpriteHeight(false) > g_Global.m_MapManager.GetAniFrontY(frontIndex2) + g_Global.m_MapManager.GetAniFrontHeight(frontIndex2))
                    {
                        int temp = SortIndex[j];
                        SortIndex[j] = SortIndex[j + 1];
                        SortIndex[j + 1] = temp;
                    }
                }
                else if (spr1 == null && spr2 != null)
                {
                    if (g_Global.m_MapManager.GetAniFrontY(frontIndex1) + g_Global.m_MapManager.GetAniFrontHeight(frontIndex1) > spr2.GetSpriteTopPos(false) + spr2.GetSpriteHeight(false))
                    {
                        int temp = SortIndex[j];
                        SortIndex[j] = SortIndex[j + 1];
                        SortIndex[j + 1] = temp;
                    }
                }
            }
        }

        for (i = 0; i < m_Sort.size(); i++)
        {
            if (m_Sort.elementAt(SortIndex[i]) instanceof Sprite)
            {
                Sprite spr = (Sprite) m_Sort.elementAt(SortIndex[i]);
                spr.DrawSprite(g, g_Global.m_MapManager.GetViewX(), g_Global.m_MapManager.GetViewY());
                // A stunned sprite gets the stun animation at the point from the last frame of its
                // own animation file.
                if (spr.isDizziness)
                {
                    int framecount = spr.GetFrameCountInAniFile() - 1;
                    int[] xy = spr.GetFramePointData(framecount, 0);
                    m_AniDizziness.SetPostion(xy[0], xy[1]);
                    m_AniDizziness.DrawAnimation(g, g_Global.m_MapManager.GetViewX(), g_Global.m_MapManager.GetViewY());
                }
            }
            else
            {
                g_Global.m_MapManager.DrawAniFrontMap(g, ((Integer) m_Sort.elementAt(SortIndex[i])).intValue());
            }
        }
    }


	/**
	 * One logic step. Help layer polling, death and message results are handled first, then the
	 * active state: game (sprites, combat, bullets, magic, effects), menu (panel animations) or
	 * quest (animation counters).
	 */
	public void Update() {

		// 判断是否关闭帮助
		if (m_help != null) {
			// The help layer polls its own keys, and when it exits the script timer resumes only
			// in game state.
			m_help.keyPressed();
			if (m_help.m_Exit) {
				m_help.Release();
				m_help = null;
				if (m_CurrentLogicState == GS_GAMELOGIC) {
					Script.isstarttime = true;
					Define.isHelp = false;
				}
			}
			return;
		}
		Sprite actor = (Sprite) m_SprVec.elementAt(0);
		// A dead player waits while system state 7 is active. Then success restores full HP and
		// MP, queues a command and grants invincibility, while failure clears scripts and returns
		// to the UI named "UI_0".
		if (actor.isDead) {
			if (g_Global.m_SystemCurState == 7) {
				return;
			}
			if (m_result == 1) {
				g_Global.m_ScriptManager
						.AddCommand(new String[][] { { "`20",
								"短信发送成功\\n建议您立刻存档\\n以防数据丢失。" } }, false);

				actor
						.SetProperty(true, false, 0, actor
								.GetPropertyValue(0, false));
				actor
						.SetProperty(true, false, 1, actor
								.GetPropertyValue(1, false));
				g_Global.m_ScriptManager.AddCommand(
						new String[][] { { "`92", "3" } }, false);
				actor.isDead = false;
				actor.SetInvincible();
			} else {
				g_Global.m_ScriptManager.Release();
				g_Global.m_ScriptManager.AddCommand(
						new String[][] { { "`20",
								"短信未发送\\n游戏即将退出" } }, true);
				g_Global.m_UIManager.ChangeUI("UI_0");
				g_Global.m_MapManager.Release();
			}
		}

		// A pending send from IsSend is resolved once system state 7 ends: sendindex 0, 1 or 2
		// picks the reward on success or the message on failure, followed by a reminder on
		// success.
		if (isSend) {
			if (g_Global.m_SystemCurState == 7) {
				return;
			}
			if (m_result == 1) {
				switch (sendindex) {
				case 0:
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`20",
							"获得1000000金币" } }, false);
					actor.SetProperty(false, true, 8, 1000000);
					break;
				case 1:
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`92",
							"10" } }, false);
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`20",
							"获得必杀点\\n10点" } }, false);
					break;
				case 2:
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`78",
							"1", "1000" } }, false);
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`20",
							"获得1000点查克拉" } }, false);
					break;
				default:
					break;
				}

				g_Global.m_ScriptManager.AddCommand(
						new String[][] { { "`20",
								"温馨提示：短信发送成功\\n建议您立刻存档\\n以防数据丢失。" } }, false);

			} else {
				switch (sendindex) {
				case 0:
					g_Global.m_ScriptManager
							.AddCommand(
									new String[][] { { "`20",
											"金币不够啦\\n快去超值兑换吧" } }, false);

					break;
				case 1:
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`20",
							"必杀数量不够" } }, false);
					break;
				case 2:
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`20",
							"查克拉不足。" } }, false);
					break;
				default:
					break;
				}

			}
			isSend = false;
		}

		switch (m_CurrentLogicState) {
		case GS_GAMELOGIC:
			if (m_SprVec.size() != 0) {
				// The trigger request is one-shot and applies only to the sprite with m_Index 0.
				if(isTriggerRect && m_SprVec.size() != 0)
				{
					isTriggerRect = false;
					if (actor.m_Index == 0) {
						String[][] rectevent = actor.TriggerRect(m_CollideVec);
						if (rectevent != null) {
							g_Global.m_ScriptManager.AddCommand(rectevent, false);
						}
					}
				}
				
				// Automatic recovery can run again once more than a second has passed.
				if (!isReHP
						&& (System.currentTimeMillis() - ReHPtime) > 1000)
					isReHP = true;

				// Indices of map blocks overlapping the view, stored as bytes in a buffer of 100.
				// Each sprite's movement checks only these.
				byte tmp[] = new byte[100];
				int blockcount = 0;
				int i, j;
				for (i = 0; i < g_Global.m_MapManager.GetCollideCount(); ++i) {
					if (ToolsManager.InsertRect(g_Global.m_MapManager
							.GetCollideX(i), g_Global.m_MapManager
							.GetCollideY(i), g_Global.m_MapManager
							.GetCollideW(i), g_Global.m_MapManager
							.GetCollideH(i), g_Global.m_MapManager
							.GetViewX(), g_Global.m_MapManager.GetViewY(),
							Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT)) {
						tmp[blockcount] = (byte) i;
						++blockcount;
					}
				}
				byte[] mapblockindex = new byte[blockcount];
				for (i = 0; i < blockcount; ++i) {
					mapblockindex[i] = tmp[i];
				}

				// Pickups step toward the player. Arrived items go into the bag and post a
				// message, and the index steps back after each removal.
				for (i = 0; i < m_GetItemVec.size(); ++i) {
					GetItem item = (GetItem) m_GetItemVec.elementAt(i);
					if (UpdateGetItem(item)) {
						if (item.Index != -1) {
							m_MsgQueue.AddMsg("获得：" + GetItemName(item.Index));
							actor.SetGoods(item.Index, 1, true);
						}
						m_GetItemVec.removeElement(item);
						--i;
					}
				}

				// 更新角色
				for (i = 0; i < m_SprVec.size(); ++i) {
					Sprite spr = (Sprite) m_SprVec.elementAt(i);

					// Listed sprites are left out of the whole update.
					if (m_IngoreMonster != null) {
						boolean isIngore = false;
						for (j = 0; j < m_IngoreMonster.length; ++j) {
							if (m_IngoreMonster[j] == spr.m_Index) {
								isIngore = true;
								break;
							}
						}
						if (isIngore) {
							continue;
						}
					}

					// 死亡动画
					if (spr.isDead) {
						if (spr.isDeadAni) {
							spr.UpdateSetAniPlayTimes(); // 设置动画播放次数
							spr.UpdateAnimation(); // 更新动画

							if (spr.GetSpriteAniPlayComplated()) {
								spr.isDeadAni = false;
							}
						}

						if (spr.runScript) {
							spr.UpdateControl(m_SprVec, mapblockindex);
						}
					}

					// 显示角色
					if (spr.isVisiable && spr.isAllVisiable && !spr.isDead) {
						// 设置动画播放次数
						spr.UpdateSetAniPlayTimes();
						// A live, visible sprite runs control, then animation. Shell and
						// special-move flags end when the animation completes.
						spr.Reset();

						// 更新角色
						spr.UpdateControl(m_SprVec, mapblockindex);

						// 更新动画
						spr.UpdateAnimation();

						if ((spr.isShell || spr.isKongFu)
								&& spr.GetSpriteAniPlayComplated()) {
							spr.isShell = false;
							spr.isKongFu = false;
						}

						// 攻击判定角色
						boolean EstimateActorAct = false;
						if (i != 0) {
							// For sprites other than the player, control types 5, 6 and 7 stop
							// here, skipping combat and the magic check below.
							if (spr.m_ControlType == 7
									|| spr.m_ControlType == 5 || spr.m_ControlType == 6) {
								continue;
							} else {

								// 眩晕状态
								if (spr.isDizziness) {
									// A stunned sprite counts frames until m_DizzyTimes and does
									// nothing else.
									if (spr.m_DizzyCount++ > spr.m_DizzyTimes) {
										spr.isDizziness = false;
										spr.m_DizzyCount = 0;
										spr.m_DizzyTimes = 0;

									}

									continue;
								}
								EstimateActorAct = false;

								// Only attack animation 0 of each direction counts as a monster
								// attack.
								for (j = 0; j < 1; ++j) {
									if (spr.GetSpriteCurAni() == Define.SPRITE_ATTACK_UP[j]
											|| spr.GetSpriteCurAni() == Define.SPRITE_ATTACK_DOWN[j]
											|| spr.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[j]
											|| spr.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[j]) {
										EstimateActorAct = true;
										break;
									}
								}

								// 怪物攻击角色 计算
								if (EstimateActorAct) {
									// Damage is estimated only when the stored previous animation
									// or frame differs from the current one, and only on a frame
									// with a collide box of type 4; control type 2 skips the box
									// test.
									if (spr.m_PrevActAnimate != spr
											.GetSpriteCurAni()
											|| spr.m_PrevActFrames != spr
													.GetSpriteCurFrameIndex()) {

										boolean isAttackFrame = false;
										if (spr.m_ControlType != 2) {
											for (j = 0; j < spr
													.GetCurFrameCollideCount(true); ++j) {
												if (spr.GetCurFrameCollideType(
														j, true) == 4) {
													isAttackFrame = true;
													break;
												}
											}
										} else {
											isAttackFrame = true;
										}
										if (isAttackFrame) {

											int dmg = spr.AttackEstimate(actor,
													g_Global.m_ResManager
															.GetFormula(0),
													m_BulletVec);
											if (dmg >= 0) {
												int framecount = actor
														.GetFrameCountInAniFile() - 1;
												int[] xy = actor
														.GetFramePointData(
																framecount, 0);

												// Invincibility turns the damage into 0 but still
												// shows the number.
												if(actor.isInvincible)
												{
													dmg = 0;
												}
												
												// Bit 28 flags special damage. Values such as
												// 0x10000064 become 100 after the mask and use digit
												// set 1.
												if ((dmg >> 28) == 1) {

													dmg &= 0xfffffff;
													AddStateNum(dmg, xy[0],
															xy[1],
															(byte) 1, (byte) 0);
												} else {
													AddStateNum(dmg, xy[0],
															xy[1],
															(byte) 0, (byte) 0);
												}
												if (!actor.isInvincible) {
													actor.SetProperty(true,
															true, 0, -dmg);
												}
												// Unless Isefeat is set, a player at 0 HP or less
												// uses the bag's recovery item (type 3) with the
												// highest nonzero field 2, if the one-second
												// cooldown allows, and IsDead runs after.
												if (!Isefeat) {

													if (actor
															.GetPropertyValue(
																	0, true) <= 0
															&& isReHP) {
														int itemindex = -1;
														for (int m = 0; m < actor.GoodsBag
																.size(); ++m) {
															int tmpindex = ((Integer) actor.GoodsBag
																	.elementAt(m))
																	.intValue();
															if ((g_Global.m_ResManager
																	.GetItem(
																			tmpindex,
																			1)[10]) == 3) {
																if (itemindex == -1
																		&& g_Global.m_ResManager
																				.GetItem(
																						tmpindex,
																						1)[2] != 0) {
																	itemindex = tmpindex;
																} else if (itemindex != -1
																		&& g_Global.m_ResManager
																				.GetItem(
																						tmpindex,
																						1)[2] > g_Global.m_ResManager
																		.GetItem(
																				itemindex,
																				1)[2]) {
																	itemindex = tmpindex;
																}
															}
														}

														if (itemindex != -1) {
															actor
																	.UseItem(itemindex);
															isReHP = false;
															ReHPtime = System
																	.currentTimeMillis();
														}
													}
													IsDead(actor);
												}
											}
										}
									}
								}

							}
						} else {
							// 检测角色是否使用攻击状态

							for (j = 0; j < Define.SPRITE_ATTACK_UP.length; ++j) {
								if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_UP[j]
										|| actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_DOWN[j]
										|| actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[j]
										|| actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[j]) {
									EstimateActorAct = true;
									break;
								}
							}

							if (actor.isKongFu) {
								EstimateActorAct = true;
							}

							if (EstimateActorAct) {
								if (actor.isKongFu) { // 招式使用
								} else {
									// 计算角色是否需要移动
									int xx = 0, yy = 0;
									final int actorAniNum = actor.actorAniNum;
									// Right attacks read rows 4..7 of m_AttackMoveData, left
									// attacks rows 12..15, each minus actorAniNum × 4. The current
									// frame selects the x and y pair, so frame 3 reads entries 6
									// and 7.
									if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[0]) {
										xx = ResManager.m_AttackMoveData[4 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[4 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 5;
									} else if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[1]) {
										xx = ResManager.m_AttackMoveData[5 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[5 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 5;
									} else if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[2]) {
										xx = ResManager.m_AttackMoveData[6 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[6 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 5;
									} else if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[3]) {
										xx = ResManager.m_AttackMoveData[7 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[7 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 5;
									}

									if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[0]) {
										xx = ResManager.m_AttackMoveData[12 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[12 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 7;
									} else if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[1]) {
										xx = ResManager.m_AttackMoveData[13 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[13 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 7;
									} else if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[2]) {
										xx = ResManager.m_AttackMoveData[14 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[14 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 7;
									} else if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[3]) {
										xx = ResManager.m_AttackMoveData[15 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[15 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 7;
									}

									// The lunge is applied only if no visible map block would
									// collide with it.
									boolean canmove = true;
									for (j = 0; j < mapblockindex.length; ++j) {
										if (!actor.CanMove(g_Global.m_MapManager
												.GetCollideX(mapblockindex[j])
												- xx, g_Global.m_MapManager
												.GetCollideY(mapblockindex[j])
												- yy, g_Global.m_MapManager
												.GetCollideW(mapblockindex[j]),
												g_Global.m_MapManager
														.GetCollideH(mapblockindex[j]))) {
											canmove = false;
											break;
										}
									}
									if (canmove) {
										actor.SpriteMove(xx, yy);
										// After moving, the map scrolls when the player passes
										// screen centre. If it cannot scroll, the player is
										// clamped to the map edge: 0, the map width or the map
										// height.
										switch (actor.m_CurrentTurn) { // 修正角色位置
										case 4: // 向上
											if (actor.GetSpriteY() <= (Define.SCREEN_HEIGHT / 2)
													+ g_Global.m_MapManager
															.GetViewY()
													&& !g_Global.m_MapManager
															.ScrollMap(xx, yy)) {
												if (actor.GetSpriteY() < 0) {
													actor
															.SetSpriteXY(
																	actor
																			.GetSpriteX(),
																	0);
												}
											}
											break;
										case 5: // 向右
											if (actor.GetSpriteX() >= (Define.SCREEN_WIDTH / 2)
													+ g_Global.m_MapManager
															.GetViewX()
													&& !g_Global.m_MapManager
															.ScrollMap(xx, yy)) {
												if (actor.GetSpriteX() > g_Global.m_MapManager
														.GetMapWidth()) {
													actor
															.SetSpriteXY(
																	g_Global.m_MapManager
																			.GetMapWidth(),
																	actor
																			.GetSpriteY());
												}
											}

											break;
										case 6: // 向下
											if (actor.GetSpriteY() >= (Define.SCREEN_HEIGHT / 2)
													+ g_Global.m_MapManager
															.GetViewY()
													&& !g_Global.m_MapManager
															.ScrollMap(xx, yy)) {
												if (actor.GetSpriteY() > g_Global.m_MapManager
														.GetMapHeight()) {
													actor.SetSpriteXY(actor
															.GetSpriteX(),
															g_Global.m_MapManager
																	.GetMapHeight());
												}
											}
											break;
										case 7: // 向左
											if (actor.GetSpriteX() <= (Define.SCREEN_WIDTH / 2)
													+ g_Global.m_MapManager
															.GetViewX()
													&& !g_Global.m_MapManager
															.ScrollMap(xx, yy)) {

												if (actor.GetSpriteX() < 0) {
													actor.SetSpriteXY(0, actor
															.GetSpriteY());
												}
											}
											break;
										}
									}
								}


							}

							// 检测是否攻击到怪
							if (EstimateActorAct) {
								
									// Hits are counted once per frame: when the frame index
									// matches the stored one nothing happens.
									if (actor.m_PrevActFrames == actor
											.GetSpriteCurFrameIndex()) {

									} else {
										actor.m_PrevActAnimate = -1;
										actor.m_PrevActFrames = -1;

										// 判断是否打到怪物
										boolean isAttackFrame = false;
										for (j = 0; j < actor
												.GetCurFrameCollideCount(false); ++j) {
											if (actor.GetCurFrameCollideType(j,
													false) == 4) {
												isAttackFrame = true;
												break;
											}
										}

										// Only frames with a collide box of type 4 hit. Targets
										// must be alive, visible, not listed as left out, not of
										// control type 5 or 7, and on screen.
										if (isAttackFrame) {

											for (int n = 1; n < m_SprVec.size(); ++n) {
												Sprite target = (Sprite) m_SprVec
														.elementAt(n);

												if (m_IngoreMonster != null) {
													boolean isIngore = false;
													for (j = 0; j < m_IngoreMonster.length; ++j) {
														if (m_IngoreMonster[j] == target.m_Index) {
															isIngore = true;
															break;
														}
													}
													if (isIngore) {
														continue;
													}
												}

												if (!target.isDead
														&& target.isVisiable
														&& target.isAllVisiable
														&& target.m_ControlType != 7
														&& target.m_ControlType != 5) {
													int tx = target
															.GetSpriteLeftPos()
															- g_Global.m_MapManager
																	.GetViewX(), ty = target
															.GetSpriteTopPos(false)
															- g_Global.m_MapManager
																	.GetViewY(), tw = target
															.GetSpriteWidth(), th = target
															.GetSpriteHeight(false);
													if (ToolsManager
															.InsertRect(
																	tx,
																	ty,
																	tw,
																	th,
																	0,
																	0,
																	Define.SCREEN_WIDTH,
																	Define.SCREEN_HEIGHT)) {

														// 计算伤害
														int dmg = actor
																.AttackEstimate(
																		target,
																		g_Global.m_ResManager
																				.GetFormula(actor.m_ActPhaseIndex),
																		m_BulletVec);
														// A negative result means a miss.
														if (dmg >= 0) {

															// 成就Achievement
															int dizzinesschange = 0;
															int dizzinesstime = 0;
															int vampirechange = 0;
															int vampirepecentage = 0;
															int money = 0;
															int exp = 0;
															// The worn achievement can add percent gold (7) and
															// experience (6), stun chance (8) and turns (9), and
															// drain chance (10) and percent (11).
															if (actor.m_EquipItem[6] != -1) {

																String[][] award = (String[][]) g_Global.m_ResManager
																		.GetAchievementData(
																				actor.m_EquipItem[6],
																				6);
																for (int m = 0; m < award.length; ++m) {
																	switch (Integer
																			.parseInt(award[m][0])) {

																	case 6: // 经验加成
																		exp = Integer
																				.parseInt(award[m][1]);
																		break;
																	case 7: // 金币加成
																		money = Integer
																				.parseInt(award[m][1]);
																		break;
																	case 8: // 眩晕机率
																		dizzinesschange = Integer
																				.parseInt(award[m][1]);
																		break;
																	case 9: // 眩晕回合
																		dizzinesstime = Integer
																				.parseInt(award[m][1]);
																		break;
																	case 10: // 吸血机率
																		vampirechange = Integer
																				.parseInt(award[m][1]);
																		break;
																	case 11: // 吸血百分比
																		vampirepecentage = Integer
																				.parseInt(award[m][1]);
																		break;

																	}
																}
															}

															int framecount = target
																	.GetFrameCountInAniFile() - 1;
															int[] xy = target
																	.GetFramePointData(
																			framecount,
																			0);
															if ((dmg >> 28) == 1) {
																dmg &= 0xfffffff;
																AddStateNum(
																		dmg,
																		xy[0],
																		xy[1], (byte) 1, (byte) 0);
																++baojinum;
															} else {
																AddStateNum(
																		dmg,
																		xy[0],
																		xy[1], (byte) 0, (byte) 0);
															}
															// 吸血判定
															int randValue = ToolsManager
																	.Rand(0, 99);
															// Drain: chance (special property 0 plus the bonus)
															// against Rand(0, 99), healing (property 1 plus the
															// bonus) percent of damage. 200 damage at 10 % heals
															// 20.
															if ((actor
																	.GetSPropertyValue(0) + vampirechange) > randValue) {// 吸血度百分比
																actor
																		.SetProperty(
																				true,
																				true,
																				0,
																				((actor
																						.GetSPropertyValue(1) + vampirepecentage)
																						* dmg / 100));
															}

															// 攻击到怪物后，对怪物的眩晕机率及回合数
															int turn = 0;
															boolean setted = false;
															randValue = ToolsManager
																	.Rand(0, 99);
															// Stun: same chance test against special property 2,
															// skipped for control type 3. It lasts (special
															// property 3 plus the bonus) × FPS frames and turns
															// the target to face the attacker's side.
															if ((actor
																	.GetSPropertyValue(2) + dizzinesschange) > randValue
																	&& target.m_ControlType != 3) {
																target.isDizziness = true;
																target.m_DizzyCount = 0;
																target.m_DizzyTimes = (actor
																		.GetSPropertyValue(3) + dizzinesstime)
																		* Define.FPS;
																for (j = 0; j < target.m_AttackCombo.length; ++j) {
																	if (target
																			.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[j]) {
																		turn = 1;
																		setted = true;
																		break;
																	} else if (target
																			.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[j]) {
																		turn = 3;
																		setted = true;
																		break;
																	}
																}
																if ((target
																		.GetSpriteCurAni() % 4) == 1
																		&& !setted) {
																	turn = 1;
																}
																if ((target
																		.GetSpriteCurAni() % 4) == 3
																		&& !setted) {
																	turn = 3;
																}

																if (turn == 3) {
																	target
																			.SetAnimation(3);
																} else {
																	target
																			.SetAnimation(1);
																}
															}

															// turn records the player's facing from its attack
															// animation: 1 right, 3 left.
															for (j = 0; j < actor.m_AttackCombo.length; ++j) {
																if (actor
																		.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[j]) {
																	turn = 1;
																	break;
																} else if (actor
																		.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[j]) {
																	turn = 3;
																	break;
																}
															}

															// 后移处理

															final int backward = target
																	.GetPropertyValue(
																			11,
																			false);
															// Knockback pushes the target by property 11 in the
															// hit direction. If that hits a map block it is
															// moved back by the distance plus 2, so 10 pixels
															// blocked ends 2 pixels the other way.
															if (backward > 0) {
																// 计算移动距离
																if (turn == 3) {
																	boolean canmove = true;
																	target
																			.SpriteMove(
																					-backward,
																					0);
																	for (j = 0; j < mapblockindex.length; ++j) {
																		if (!target
																				.CanMove(
																						g_Global.m_MapManager
																								.GetCollideX(mapblockindex[j]),
																						g_Global.m_MapManager
																								.GetCollideY(mapblockindex[j]),
																						g_Global.m_MapManager
																								.GetCollideW(mapblockindex[j]),
																						g_Global.m_MapManager
																								.GetCollideH(mapblockindex[j]))) {
																			canmove = false;
																			break;
																		}
																	}
																	if (!canmove) {
																		target
																				.SpriteMove(
																						backward + 2,
																						0);
																	}
																} else {
																	boolean canmove = true;
																	target
																			.SpriteMove(
																					backward,
																					0);
																	for (j = 0; j < mapblockindex.length; ++j) {
																		if (!target
																				.CanMove(
																						g_Global.m_MapManager
																								.GetCollideX(mapblockindex[j]),
																						g_Global.m_MapManager
																								.GetCollideY(mapblockindex[j]),
																						g_Global.m_MapManager
																								.GetCollideW(mapblockindex[j]),
																						g_Global.m_MapManager
																								.GetCollideH(mapblockindex[j]))) {
																			canmove = false;
																			break;
																		}
																	}
																	if (!canmove) {
																		target
																				.SpriteMove(
																						-backward - 2,
																						0);
																	}
																}
															}

															// Each hit adds one to the combo and places a spark
															// at the target's centre.
															AttackCombo(1);

															m_HitEffectVec
																	.addElement(new HitEffect(
																			target
																					.GetSpriteLeftPos()
																					+ (target
																							.GetSpriteWidth() / 2),
																			target
																					.GetSpriteTopPos(true)
																					+ (target
																							.GetSpriteHeight(true) / 2)));
															target
																	.SetProperty(
																			true,
																			true,
																			0,
																			-dmg);

															// A killed target advances quest type 1 and
															// achievement type 4, drops items from property list
															// 3 as (item, chance) pairs, and always drops a
															// money pickup within two tiles.
															if (target
																	.GetPropertyValue(
																			0,
																			true) <= 0) {
																
																
																// 成就
																CheckQuest(
																		1,
																		target.m_PropertyIndex,
																		1);
																CheckAchievement(
																		4, 1);

																// 随机产生道具
																short[] data = g_Global.m_ResManager
																		.GetProperty(
																				target.m_PropertyIndex,
																				3);
																if (data != null) {
																	for (int m = 0; m < data.length; m += 2) {
																		// 按机率掉落道具
																		if (ToolsManager
																				.Rand(
																						0,
																						100) <= data[m + 1]) {
																			int x = ToolsManager
																					.Rand(
																							target
																									.GetSpriteX()
																									- (Define.TILE_SIZE * 2),
																							target
																									.GetSpriteX()
																									+ (Define.TILE_SIZE * 2));
																			int y = ToolsManager
																					.Rand(
																							target
																									.GetSpriteY()
																									- (Define.TILE_SIZE * 2),
																							target
																									.GetSpriteY()
																									+ (Define.TILE_SIZE * 2));

																			GetItem tmpitem = new GetItem(
																					g_Global.m_ResManager
																							.GetProperty(
																									target.m_PropertyIndex,
																									3)[m],
																					x,
																					y);
																			m_GetItemVec
																					.addElement(tmpitem);
																		}
																	}
																}

																int x = ToolsManager
																		.Rand(
																				target
																						.GetSpriteX()
																						- (Define.TILE_SIZE * 2),
																				target
																						.GetSpriteX()
																						+ (Define.TILE_SIZE * 2));
																int y = ToolsManager
																		.Rand(
																				target
																						.GetSpriteY()
																						- (Define.TILE_SIZE * 2),
																				target
																						.GetSpriteY()
																						+ (Define.TILE_SIZE * 2));
																GetItem tmpitem = new GetItem(
																		-1,
																		x, y);
																m_GetItemVec
																		.addElement(tmpitem);

																target.isDead = true;
																final int sdir = target
																		.GetSpriteCurAni();
																// The death animation faces the same way as the last
																// animation: 17 for right-facing, 19 for
																// left-facing.
																if (sdir % 4 == 1
																		|| (sdir > 23 && sdir < 28)) {
																	target
																			.SetSpriteAniPlayTimes(
																					17,
																					1,
																					1);
																} else if (sdir % 4 == 3
																		|| (sdir > 31 && sdir < 36)) {
																	target
																			.SetSpriteAniPlayTimes(
																					19,
																					1,
																					3);
																}
																target.isDeadAni = true;
																// Gold and experience are the target's value plus
																// the bonus percent: 50 with a 20 % bonus gives 60.
																actor
																		.SetProperty(
																				false,
																				true,
																				8,
																				(target
																						.GetPropertyValue(
																								8,
																								false)
																						+ target
																								.GetPropertyValue(
																										8,
																										false)
																						* money
																						/ 100));
																actor
																		.SetProperty(
																				false,
																				true,
																				7,
																				(target
																						.GetPropertyValue(
																								7,
																								false)
																						+ target
																								.GetPropertyValue(
																										7,
																										false)
																						* exp
																						/ 100));
															}

															// 打到时震动屏幕
															g_Global
																	.SetVibraScreen(
																			true,
																			1);
														}
													}
												}
											}
										}
									}
							}
						}

						// 角色是否使用防御魔法
						if (spr.m_AccessMagicKey != -1 && !spr.isKongFu) {
							// A sprite with a magic key pressed and no special move casts its
							// shell magic.
							spr.ShellMagic(m_MagicVec);
						}
					} else {
						// A dead, hidden sprite respawns at its birth point with full HP and MP
						// after m_ReFlushTimes frames; -1 means never.
						if (spr.isDead) {
							if (spr.m_ReFlushCount++ >= spr.m_ReFlushTimes
									&& spr.m_ReFlushTimes != -1) {
								spr.SetSpriteXY(spr.m_BornX,
										spr.m_BornY);
								spr.m_ReFlushCount = 0;
								spr.m_DizzyTimes = 0;
								spr.m_DizzyCount = 0;
								spr.isDead = false;
								spr.SetProperty(true, false, 0, spr
										.GetPropertyValue(0, false));
								spr.SetProperty(true, false, 1, spr
										.GetPropertyValue(1, false));
							}
						}
					}
				}

				g_Global.m_MapManager.Update();

				for (i = 0; i < m_BulletVec.size(); ++i) {
					Bullet bullet = (Bullet) m_BulletVec.elementAt(i);

					// Finished bullets are released and removed. A bullet whose UpDate reports a
					// hit damages its target.
					if (bullet.DisMiss()) {
						bullet.Release();
						m_BulletVec.removeElement(bullet);
						--i;
					} else {
						Sprite target = bullet.GetTarget();
						// 子弹碰撞判定
						if (bullet.UpDate()) {
							final int[] xy = target.GetFramePointData(target
									.GetFrameCountInAniFile() - 1, 0);
							int dmg = 0;
							// While the player is invincible the bullet's damage and the HP change
							// are both skipped, whatever the target.
							if(!actor.isInvincible)
							{
								dmg = bullet.BulletDmg();
							}
							
							
							if ((dmg >> 28) == 1) {
								dmg &= 0xfffffff;
								AddStateNum(dmg, xy[0], xy[1], (byte) 1,
										(byte) 0);
							} else {
								AddStateNum(dmg, xy[0], xy[1], (byte) 0,
										(byte) 0);
							}
							if(!actor.isInvincible)
							{
								target.SetProperty(true, true, 0, -dmg);
							}
							

							if (!Isefeat) {
								// 是否自动使用回复道具
								if (target.GetPropertyValue(0, true) <= 0
										&& isReHP) {
									int itemindex = -1;
									for (int m = 0; m < actor.GoodsBag.size(); ++m) {
										int tmpindex = ((Integer) actor.GoodsBag
												.elementAt(m)).intValue();
										if ((g_Global.m_ResManager
												.GetItem(tmpindex, 1)[10]) == 3) {
											if (itemindex == -1
													&& g_Global.m_ResManager
															.GetItem(tmpindex,
																	1)[2] != 0) {
												itemindex = tmpindex;
											} else if (itemindex != -1
													&& g_Global.m_ResManager
															.GetItem(tmpindex,
																	1)[2] > g_Global.m_ResManager
															.GetItem(itemindex,
																	1)[2]) {
												itemindex = tmpindex;
											}
										}
									}

									if (itemindex != -1) {
										actor.UseItem(itemindex);
										isReHP = false;
										ReHPtime = System.currentTimeMillis();
									}
								}
								IsDead(actor);
							}

							boolean sethurt = false;
							boolean Setted = false;
							// Control types 0, 1 and 2 with a nonzero m_PropertyData[10][0] play
							// the hurt animation (13 facing right, 15 facing left), clear their
							// combo and set isHurt.
							if (target.m_ControlType == 0
									|| target.m_ControlType == 1
									|| target.m_ControlType == 2) {
								sethurt = true;
							}

							for (j = 0; j < target.m_AttackCombo.length; ++j) {
								if (target.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[j]
										&& sethurt
										&& target.m_PropertyData[10][0] != 0) {
									target
											.SetSpriteAniPlayTimes(
													13,
													1, 1);
									Setted = true;
									break;
								} else if (target.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[j]
										&& sethurt
										&& target.m_PropertyData[10][0] != 0) {

									target
											.SetSpriteAniPlayTimes(
													15,
													1, 3);
									Setted = true;
									break;
								}
							}
							if (!Setted && target.m_PropertyData[10][0] != 0) {
								if (target.GetSpriteCurAni() % 4 == 1
										&& sethurt
										&& target.m_PropertyData[10][0] != 0) {
									target
											.SetSpriteAniPlayTimes(
													13,
													1, 1);
								} else if (target.GetSpriteCurAni() % 4 == 3
										&& sethurt
										&& target.m_PropertyData[10][0] != 0) {
									target
											.SetSpriteAniPlayTimes(
													15,
													1, 3);
								}
							}

							if (sethurt) {
								if (target.m_PropertyData[10][0] != 0) {

									for (j = 0; j < target.m_AttackCombo.length; ++j) {
										target.m_AttackCombo[j] = 0;
									}
									target.isHurt = true;
								}
							}

							m_BulletVec.removeElement(bullet);
							--i;
						}
					}
				}

				for (i = 0; i < m_MagicVec.size(); ++i) {
					Magic magic = (Magic) m_MagicVec.elementAt(i);

					magic.Update(g_Global);

					// Non-type-1 magic is checked every frame; type 1 only when its animation or
					// frame changed.
					if (magic.GetMagicData().m_magictype != 1
							|| (magic.m_PrevActAnimate != magic.GetMagicAni()
									.getCurrentAni() || magic.m_PrevActFrames != magic
									.GetMagicAni().getCurrentFrame())) {
						// Target type 0 hits the player with the same invincibility, automatic
						// recovery and death handling as bullets.
						if (magic.GetTargetType() == 0) {
							if (magic.MagicEstimate(actor)) {
								final int[] xy = actor.GetFramePointData(actor
										.GetFrameCountInAniFile() - 1, 0);

								int dmg = 0;
								if(!actor.isInvincible)
								{
									dmg = magic.GetDamage();
								}
								
								
								if ((dmg >> 28) == 1) {
									dmg &= 0xfffffff;
									AddStateNum(dmg, xy[0], xy[1], (byte) 1,
											(byte) 0);
								} else {
									AddStateNum(dmg, xy[0], xy[1], (byte) 0,
											(byte) 0);
								}
								if(!actor.isInvincible)
								{
									actor.SetProperty(true, true, 0, -dmg);
								}
								
								if (!Isefeat) {
									// 是否自动使用回复道具
									if (actor.GetPropertyValue(0, true) <= 0
											&& isReHP) {
										int itemindex = -1;
										for (int m = 0; m < actor.GoodsBag
												.size(); ++m) {
											int tmpindex = ((Integer) actor.GoodsBag
													.elementAt(m)).intValue();
											if ((g_Global.m_ResManager
													.GetItem(tmpindex, 1)[10]) == 3) {
												if (itemindex == -1
														&& g_Global.m_ResManager
																.GetItem(
																		tmpindex,
																		1)[2] != 0) {
													itemindex = tmpindex;
												} else if (itemindex != -1
														&& g_Global.m_ResManager
																.GetItem(
																		tmpindex,
																		1)[2] > g_Global.m_ResManager
																.GetItem(
																		itemindex,
																		1)[2]) {
													itemindex = tmpindex;
												}
											}
										}

										if (itemindex != -1) {
											actor.UseItem(itemindex);
											isReHP = false;
											ReHPtime = System
													.currentTimeMillis();
										}
									}

									IsDead(actor);
								}

							}
						} else {
							for (j = 1; j < m_SprVec.size(); ++j) {
								Sprite target = (Sprite) m_SprVec.elementAt(j);

								if (m_IngoreMonster != null) {
									boolean isIngore = false;
									for (int m = 0; m < m_IngoreMonster.length; ++m) {
										if (m_IngoreMonster[m] == target.m_Index) {
											isIngore = true;
											break;
										}
									}
									if (isIngore) {
										continue;
									}
								}

								if (!target.isDead
										&& target.isVisiable
										&& target.isAllVisiable
										&& target.m_ControlType != 7
										&& target.m_ControlType != 5) {
									int sx = target.GetSpriteLeftPos()
											- g_Global.m_MapManager.GetViewX();
									int sy = target.GetSpriteTopPos(false)
											- g_Global.m_MapManager.GetViewY();
									int sw = target.GetSpriteWidth();
									int sh = target.GetSpriteHeight(false);

									// A target counts as on screen while at least half of it is
									// inside. With width 40, x may be as low as -20.
									if ((sx >= -sw / 2)
											&& (sy >= -sh / 2)
											&& (((sw / 2) + sx) <= Define.SCREEN_WIDTH)
											&& (((sh / 2) + sy) <= Define.SCREEN_HEIGHT)) {
										if (magic.MagicEstimate(target)) {
											// 成就
											int money = 0;
											int exp = 0;
											if (actor.m_EquipItem[6] != -1) {

												String[][] award = (String[][]) g_Global.m_ResManager
														.GetAchievementData(
																actor.m_EquipItem[6],
																6);
												for ( int m = 0; m < award.length; ++m) {
													switch (Integer
															.parseInt(award[m][0])) {
													case 6: // 经验加成
														exp = Integer
																.parseInt(award[m][1]);
														break;
													case 7: // 金币加成
														money = Integer
																.parseInt(award[m][1]);
														break;
													}
												}
											}

											final int[] xy = target
													.GetFramePointData(target
															.GetFrameCountInAniFile() - 1,
															0);
											int dmg = 0;
											if(!target.isInvincible)
											{
												dmg = magic.GetDamage();
											}
											
											
											if ((dmg >> 28) == 1) {
												dmg &= 0xfffffff;
												AddStateNum(dmg, xy[0], xy[1],
														(byte) 1, (byte) 0);
												++baojinum;
											} else {
												AddStateNum(dmg, xy[0], xy[1],
														(byte) 0, (byte) 0);
											}
											AttackCombo(1);
											target.SetProperty(true, true, 0,
													-dmg);

											if (target.GetPropertyValue(0, true) <= 0) {
												// 成就
												CheckQuest(1,
														target.m_PropertyIndex,
														1);
												CheckAchievement(4, 1);

												// 随机产生道具
												short[] data = g_Global.m_ResManager
														.GetProperty(
																target.m_PropertyIndex,
																3);
												// Magic kills drop items and a money pickup within
												// one tile only when the target has a drop list, and
												// grant experience only below Define.MAXLEVEL.
												if (data != null) {
													for ( int m = 0; m < data.length; m += 2) {

														if (ToolsManager.Rand(
																0, 100) <= data[m + 1]) {

															int x = ToolsManager
																	.Rand(
																			target
																					.GetSpriteX()
																					- (Define.TILE_SIZE * 2),
																			target
																					.GetSpriteX()
																					+ (Define.TILE_SIZE * 2));
															int y = ToolsManager
																	.Rand(
																			target
																					.GetSpriteY()
																					- (Define.TILE_SIZE * 2),
																			target
																					.GetSpriteY()
																					+ (Define.TILE_SIZE * 2));

															GetItem tmpitem = new GetItem(
																	g_Global.m_ResManager
																			.GetProperty(
																					target.m_PropertyIndex,
																					3)[m],
																	x, y);
															m_GetItemVec
																	.addElement(tmpitem);
														}
													}

													int x = ToolsManager.Rand(target.GetSpriteX()
																	- (Define.TILE_SIZE ),
															target.GetSpriteX()
																	+ (Define.TILE_SIZE ));
													int y = ToolsManager.Rand(target.GetSpriteY()
																	- (Define.TILE_SIZE),
															target.GetSpriteY()
																	+ (Define.TILE_SIZE));
													GetItem tmpitem = new GetItem(-1, x, y);
													m_GetItemVec.addElement(tmpitem);
												}

												target.isDead = true;
												final int sdir = target
														.GetSpriteCurAni();
												if (sdir % 4 == 1
														|| (sdir > 23 && sdir < 28)) {
													target
															.SetSpriteAniPlayTimes(
																	17,
																	1,
																	1);
												} else if (sdir % 4 == 3
														|| (sdir > 31 && sdir < 36)) {
													target
															.SetSpriteAniPlayTimes(
																	19,
																	1,
																	3);
												}
												target.isDeadAni = true;
												actor
														.SetProperty(
																false,
																true,
																8,
																(target
																		.GetPropertyValue(
																				8,
																				false) + target
																		.GetPropertyValue(
																				8,
																				false)
																		* money
																		/ 100));
												if (actor
														.GetPropertyValue(9,
																false) < Define.MAXLEVEL){
													actor
													.SetProperty(
															false,
															true,
															7,
															(target
																	.GetPropertyValue(
																			7,
																			false) + target
																	.GetPropertyValue(
																			7,
																			false)
																	* exp
																	/ 100));
												}

											}
										}
									}
								}
							}
						}

						// Magic that reports Release is removed and the loop index steps back.
						if (magic.Release()) {
							m_MagicVec.removeElement(magic);
							--i;
						}
					}
				}

				// 更新受打击记号
				for (i = 0; i < m_HitEffectVec.size(); ++i) {
					HitEffect hit = (HitEffect) m_HitEffectVec.elementAt(i);

					hit.Update();

					if (hit.Release()) {
						m_HitEffectVec.removeElement(hit);
						--i;
					}
				}
				if (isbaoji) {
					if (m_Baoji.Update())
						isbaoji = false;
				}

				// 成就
				int critplus = 0;
				// Award type 3 adds to the crit value used for the crit animation threshold.
				if (actor.m_EquipItem[6] != -1) {
					String[][] award = (String[][]) g_Global.m_ResManager
							.GetAchievementData(actor.m_EquipItem[6], 6);
					for (int m = 0; m < award.length; ++m) {
						if (Integer.parseInt(award[m][0]) == 3) {
							// 对怪物出手，对怪物的暴击及机率百分比
							critplus = Integer.parseInt(award[m][1]);
						}
					}
				}
				final int baojilv = actor.GetPropertyValue(6, false) + critplus;
				// The threshold falls as the crit value rises: below 10 needs 3 flagged hits,
				// below 20 needs 9, up to 65 below 100, while 100..200 needs 80 and above 200
				// needs 3. At 35 the animation starts after more than 25.
				int baojiindex = 80;
				if (baojilv < 10) {
					baojiindex = 3;
				} else if (baojilv < 20) {
					baojiindex = 9;
				} else if (baojilv < 30) {
					baojiindex = 15;
				} else if (baojilv < 40) {
					baojiindex = 25;
				} else if (baojilv < 50) {
					baojiindex = 35;
				} else if (baojilv < 60) {
					baojiindex = 45;
				} else if (baojilv < 80) {
					baojiindex = 55;
				} else if (baojilv < 100) {
					baojiindex = 65;
				} else if (baojilv > 200) {
					baojiindex = 3;
				}
				if (baojinum > baojiindex) {
					baojinum = 0;
					isbaoji = true;
					// One of three crit animations is picked at random.
					m_Baoji.SetAnimation(ToolsManager.Rand(0, 2));
				}

				// 更新系统动画及消息队列
				m_MsgQueue.Update();
				m_AniDizziness.Update();
				m_LvUpEffect.Update();
				m_LvUpEffect.UpdateSetAniPlayTimes();
			}
			break;
		case GS_MENULOGIC:
			m_MenuAni.Update();
			m_UIselect.Update();

			// 设置动画播放次数
			if (UI_MOIVENUM==-1) {
				// The menu's play count advances only during the opening animation.
				m_MenuAni.UpdateSetAniPlayTimes();
			}

			switch (m_CurrentMenuState) {
			case 1:
				// Each panel advances only the animations it draws.
				switch (UI_MOIVENUM) {
				case 3:
					m_mbox.Update();
					break;
				case 4:
					m_Rani.Update();
					m_UIarrow[0].Update();
					m_UIarrow[1].Update();
					m_UIarrow[2].Update();
					break;
				case 5:
					if (m_UIyaodao != null) {
						m_UIyaodao.Update();
					}
					m_UIarrow[0].Update();
					m_UIarrow[1].Update();
					m_UIarrow[2].Update();
					break;
				case 6:
					m_UIarrow[0].Update();
					m_UIarrow[1].Update();
					m_UIarrow[2].Update();
					break;
				case 7:
					m_UIarrow[2].Update();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

			break;
		case GS_QUESTLOGIC:
			// Both quest counters wrap at their animation's total frame count.
			qmenuanicurnum = ++qmenuanicurnum == m_curaniDelay ? 0 : qmenuanicurnum;
			qmenuaniarrownum = ++qmenuaniarrownum == m_arrowaniDelay ? 0 : qmenuaniarrownum;
			switch (m_CurrentMenuState) {
			case 0:// 任务列表
				if (isQuestlockAni) {
					m_QMenuAni.Update();
					// The unlock animation stops after m_lockaniDelay frames and input resumes.
					if (++qmenuanilocknum == m_lockaniDelay) {
						isQuestlockAni = false;
						qmenuanilocknum = 0;
					}
				}
			break;
			case 1:// 任务内容
				 m_QMenuAni.Update();
	 			break;
			case 3:// 宝箱
				m_QBox.Update();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Entries start at step 0. beginframe delays the first draw until SkipedFrame reaches it.
	 */
	public void AddStateNum(int num, int x, int y ,byte type,byte beginframe){
		StateNum.addElement(new StateNumStruct(num,x,y,type,(byte)0,beginframe));
	}
	private void drawStateNum(Graphics g){
		StateNumStruct numdata;
		for(int i = 0 ; i < StateNum.size() ; ++i){
			numdata = (StateNumStruct)StateNum.elementAt(i);
			// SkipedFrame counts draws, so an entry is hidden until the count reaches BeginFrame.
			if(++numdata.SkipedFrame < numdata.BeginFrame) continue;
			// Only positive numbers get digits; zero or less shows the miss image.
			if(numdata.Num > 0){
				ToolsManager.DrawNumber(g,Number[numdata.Type],numdata.Num,numdata.DrawX - g_Global.m_MapManager.GetViewX(),
						numdata.DrawY - g_Global.m_MapManager.GetViewY(),
						Number[numdata.Type][0].getWidth(),
						Number[numdata.Type][0].getHeight(),
						18,
						numdata.Type == 1);
			}else{
				g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
				g.drawImage(miss, numdata.DrawX - g_Global.m_MapManager.GetViewX(), numdata.DrawY - g_Global.m_MapManager.GetViewY(), 18);
			}
			// Each draw adds the next TrackLine_1 step. Over all eleven steps the number drifts 2
			// pixels right and 13 up, then it is removed.
			numdata.DrawX += TrackLine_1[numdata.Times][0];
			numdata.DrawY += TrackLine_1[numdata.Times][1];
			numdata.Times++;
			if(numdata.Times >= TrackLine_1.length){
				StateNum.removeElementAt(i);--i;
			}
		}
	}
	
	public void CheckAchievement(int achievementType,int count){
		// Types 1, 2, 3, 4 and 7 return here, so only types 0, 5, 6 and 8 update counters.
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
		// The current achievement of a type is m_Astate[type][0] plus [type][2]. Field 5 is its
		// target and field 7 the next achievement.
		int temp = ResManager.m_Astate[achievementType][0] +ResManager.m_Astate[achievementType][2];
		if((Integer)g_Global.m_ResManager.GetAchievementData(
				temp,
				5)
				<= m_ActorAchievementCount[achievementType]){
			int next = (Integer)g_Global.m_ResManager.GetAchievementData(
					temp,
					7);
			// On reaching the target, the current achievement is hidden (state 2 false), the next
			// is earned and shown, a worn current one is swapped for the next, and a message names
			// it.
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
			// Each active (state 1) quest whose requirement completes is set to state 2.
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
		// The single-quest types set state 2 once SetQuestRequire reports completion.
		if(isOver){
			g_Global.m_ResManager.SetQuestState(qindex,2);
		}
	}
	/**
	 * 切换背包显示类别
	 */
	public void SoftShowBag(Sprite actor,int Type){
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
			if(actor.m_EquipItem[1] > -1)
				m_ShowItem.addElement(new Integer(actor.m_EquipItem[1]));
			if(actor.m_EquipItem[2] > -1)
				m_ShowItem.addElement(new Integer(actor.m_EquipItem[2]));
			if(actor.m_EquipItem[5] > -1)
				m_ShowItem.addElement(new Integer(actor.m_EquipItem[5]));
			break;
		}
	}
	/**
	 * Draws the HUD from frame 0 of m_GameUI: level, HP, MP and experience bars, portrait, money
	 * and skill points. Then, outside menus, the quest screen and system state 7, it draws the
	 * touch controls.
	 */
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
			// Same bar formula as the equipment panel: percent filled times width / 100.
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
			// At the top level the previous experience entry is used.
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
			
			// Touch controls are skipped in system state 7, on the menu ring or quit panel, and on
			// the quest screen.
			if (g_Global.m_SystemCurState==7
					|| m_CurrentLogicState == GS_MENULOGIC
							&& (m_CurrentMenuState== 0
								|| m_CurrentMenuState== 11)
					|| m_CurrentLogicState == GS_QUESTLOGIC)
				return;
			/**--触屏按键绘制**/
			if (isShowTouch&&setShowTouch) 
			{
				g.setClip(0,0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);		
				g.drawImage(m_Attkey, m_Attkey_x, m_Attkey_y, 18);
				ResManager.MagicData s;
				// Each skill button shows a cooldown overlay whose height is remaining / total ×
				// button height. 30 of 60 on a 40-pixel button gives 20.
				if (actor.m_MagicHotKey[0] != -1&& actor.m_Skill[actor.m_MagicHotKey[0]] != 0 ) {
					s = g_Global.m_ResManager
							.GetMagic(actor.m_Skill[actor.m_MagicHotKey[0]]);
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
				if(m_CurrentLogicState != GS_MENULOGIC){
					SysManager.Drawselec(g,m_CurrentLogicState == GS_MENULOGIC ? 
							m_CurrentMenuState == 0 ? SysManager.IMG_SE_YES : SysManager.IMG_SE_OK
							:SysManager.IMG_SE_SYS,0,0);
					SysManager.Drawselec(g,m_CurrentLogicState == GS_MENULOGIC ? 
							m_CurrentMenuState == 0 ? SysManager.IMG_SE_NO : SysManager.IMG_SE_CANCEL
							:SysManager.IMG_SE_MENU, Define.SCREEN_WIDTH - SysManager.img_select_w, 0);
				}
				/** 绘制方向键&&继 逃**/
				g.setClip(0,0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
				g.drawImage(m_WayBack, m_Way_x, m_Way_y, 18);
				g.setClip(m_WayBlock_x1, m_WayBlock_y1, m_WayBlock1_w,m_WayBlock1_h);
				// Pad frames: up uses frame 0 and 2 when held, down 1 and 3; left and right use
				// the same pattern in the second image.
				g.drawImage(m_WayBlock1, m_WayBlock_x1-(g_Global.m_InputManager.isKeyHolding(InputManager.K_UP)?2:0)*m_WayBlock1_w, m_WayBlock_y1, 18);
				g.setClip(m_WayBlock_x2, m_WayBlock_y2, m_WayBlock1_w,m_WayBlock1_h);
				g.drawImage(m_WayBlock1, m_WayBlock_x2-(g_Global.m_InputManager.isKeyHolding(InputManager.K_DOWN)?3:1)*m_WayBlock1_w, m_WayBlock_y2, 18);
				g.setClip(m_WayBlock_x3, m_WayBlock_y3,m_WayBlock2_w, m_WayBlock2_h);
				g.drawImage(m_WayBlock2, m_WayBlock_x3-(g_Global.m_InputManager.isKeyHolding(InputManager.K_LEFT)?2:0)*m_WayBlock2_w, m_WayBlock_y3, 18);
				g.setClip(m_WayBlock_x4, m_WayBlock_y4, m_WayBlock2_w,m_WayBlock2_h);
				g.drawImage(m_WayBlock2, m_WayBlock_x4-(g_Global.m_InputManager.isKeyHolding(InputManager.K_RIGHT)?3:1)*m_WayBlock2_w, m_WayBlock_y4, 18);
				/**--绘制脚本键**/
				if(m_CurrentLogicState != GS_MENULOGIC){
					g.setClip(0,0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
					g.drawImage(m_Shunt, m_Shunt_x, m_Shunt_y, 18);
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

	/**
	 * Writes save slot number: slot date, public events, resources, scene number, player, shorts,
	 * achievement counters, shops, media, quest locks, two script flags and box data. Load reads
	 * them in exactly this order.
	 */
	public boolean Save(int number) {
		SaveRmsDateInfo(number);
		Sprite spr = (Sprite) m_SprVec.elementAt(0);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try {
			// The record store must already hold the record number, since setRecord replaces an
			// existing record.
			RecordStore rs = RecordStore.openRecordStore("record", true);
			g_Global.m_ScriptManager.SavePublicEvent(dout);
			g_Global.m_ResManager.SaveRes(dout);

			dout.writeInt(m_SceneData[0]);
			dout.writeInt(spr.m_Index);
			dout.writeUTF(spr.m_Name);
			dout.writeInt(spr.aniIndex);

			spr.Save(dout);

			// Length 0 stands for null, and Load turns it back into null.
			if (m_CanAccessTirgetRect == null) {
				dout.writeInt(0);
			} else {
				dout.writeInt(m_CanAccessTirgetRect.length);
				for (int i = 0; i < m_CanAccessTirgetRect.length; i++) {
					dout.writeShort(m_CanAccessTirgetRect[i]);
				}
			}

			for (int i = 0; i < m_ActorAchievementCount.length; i++) {
				dout.writeShort(m_ActorAchievementCount[i]);
			}

			for (int i = 0; i < m_Shop.length; i++) {
				if (m_Shop[i] != null) {
					// Shop lengths are written as single bytes, -1 for an unused shop.
					dout.writeByte(m_Shop[i].length);
					for (int j = 0; j < m_Shop[i].length; j++) {
						dout.writeShort(m_Shop[i][j]);
					}
				} else {
					dout.writeByte(-1);
				}
			}
			g_Global.m_MediaManager.Save(dout);
			dout.writeBoolean(Questlock[0]);
			dout.writeBoolean(Questlock[1]);
			dout.writeBoolean(Questlock[2]);
			dout.writeBoolean(Questlock[3]);
			dout.writeBoolean(Script.m_activesms);
			dout.writeBoolean(Script.isCanTrigerRect);

			m_mbox.save(dout);
			byte[] dat = bout.toByteArray();
			rs.setRecord(number, dat, 0, dat.length);

			dout.close();

			rs.closeRecordStore();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Restores save slot number. It clears the scene, reads the save header, rebuilds the scene
	 * from its file, rebuilds the player, centres the view, then reads the rest of the record. Any
	 * failure returns false.
	 */
	public boolean Load(int number) {
		m_OpenScene = false;
		m_FlashScreen = false;
		isShowTouch = true;
		setShowTouch = true;
		isTriggerRect = false;
		ScriptManager.m_Mem[0] = 0;
		int i, j;
		try {
			// Unlike ReleaseRes, Load releases the player too and clears m_PlayerVec, because the
			// player is rebuilt from the record.
			for (i = 0; i < m_SprVec.size(); i++) {
				((Sprite) m_SprVec.elementAt(i)).Release();
			}
			m_SprVec.removeAllElements();
			m_Sort.removeAllElements();
			StateNum.removeAllElements();
			m_CollideVec.removeAllElements();
			m_BulletVec.removeAllElements();
			m_MagicVec.removeAllElements();
			m_PlayerVec.removeAllElements();
			m_GetItemVec.removeAllElements();

			m_CurrentLogicState = GS_GAMELOGIC;
			m_CurrentMenuState = 0;
			g_Global.m_ScriptManager.Release();
			g_Global.m_ScriptManager.ReleaseScenePrivateEvent();

			m_OpenScene = false;

			String str;
			RecordStore rs = RecordStore.openRecordStore("record", false);

			byte[] dataArray = rs.getRecord(number);
			if (dataArray == null) {
				rs.closeRecordStore();
				return false;
			}
			ByteArrayInputStream bin = new ByteArrayInputStream(dataArray);
			// Records of four bytes or fewer are treated as empty slots.
			if (bin.available() <= 4) {
				rs.closeRecordStore();
				return false;
			}

			DataInputStream din = new DataInputStream(bin);
			g_Global.m_ScriptManager.LoadPublicEvent(din);
			g_Global.m_ResManager.LoadRes(din);

			// The scene file is parsed the same way as in CreateRes, so its layout must stay
			// identical in both.
			m_SceneData[0] = din.readInt();
			ScriptManager.m_isPcenterOver = false;
			// 读取场景数据
			String name = "/scene/" + m_SceneData[0] + ".sce";

			m_File = m_tools.new CMyFile();
			if (!m_File.OpenFile(name)) {
				throw new Exception("\u52a0\u8f7d\u573a\u666f\u9519\u8bef," + m_SceneData[0]
						+ "\u53f7\u573a\u666f\u6253\u5f00\u5931\u8d25\u3002");
			}

			short img_idx = m_File.readShort(); // 贴图索引号
			short mapdata_idx = m_File.readShort(); // 地图数据索引号
			m_File.readShortArray();

			m_CanSave = m_File.readByte();
			m_File.readByte();// 未使用
			String[][] Beforecommand = m_File.readCommandArray();
			// 读取角色数据
			byte spr_count = m_File.readByte();
			for (i = 0; i < spr_count; i++) {
				byte state = m_File.readByte();
				int x = m_File.readShort();
				int y = m_File.readShort();

				String[][] command = m_File.readCommandArray();
				String sprname = m_File.readUTF();

				short aniTrun = m_File.readByte();
				short sprSpeed = m_File.readByte();
				short ppyIndex = m_File.readShort();
				String ControlType = m_File.readUTF();

				String[][] serialCommand = m_File.readCommandArray();
				byte isUnique = m_File.readByte();
				int flashtimes = m_File.readInt();
				int AniIndex = m_File.readShort();
				Sprite spr = new Sprite(g_Global, state, sprname, x, y,
						aniTrun, sprSpeed, ppyIndex, ControlType,
						m_SpriteContorl, command, serialCommand,
						isUnique == 1, flashtimes, AniIndex);
				m_SprVec.addElement(spr);
			}

			byte collide_count = m_File.readByte();
			for (i = 0; i < collide_count; i++) {
				Collide rect = new Collide();

				rect.m_Index = m_File.readByte();
				rect.m_Type = m_File.readByte();
				rect.m_Left = m_File.readShort();
				rect.m_Top = m_File.readShort();
				rect.m_Right = (short) (rect.m_Left + m_File.readShort());
				rect.m_Bottom = (short) (rect.m_Top + m_File.readShort());
				rect.m_Command = m_File.readCommandArray();
				m_CollideVec.addElement(rect);
			}

			byte sceneprivatenum = m_File.readByte();
			for (i = 0; i < sceneprivatenum; i++) {
				byte index = m_File.readByte();
				byte isretrigger = m_File.readByte();
				byte triggerstate = m_File.readByte();
				String[][] cmd = m_File.readCommandArray();
				g_Global.m_ScriptManager.AddScenePrivateEvent(index,
						triggerstate, isretrigger, cmd);
			}

			// 关闭场景文件
			m_File.CloseFile();
			// 初始化地图
			String image = "/map/" + img_idx + ".png";
			String mapdata = "/map/" + mapdata_idx + ".map";

			g_Global.m_MapManager.InitMap(image, mapdata);

			if (Beforecommand != null) {
				g_Global.m_ScriptManager.AddCommand(Beforecommand, false);
				for (i = 0; i < Beforecommand.length; i++) {
					Beforecommand[i] = null;
				}
			}

			// 读取主角数据
			int idx = din.readInt();

			str = din.readUTF();
			int aniidx = din.readInt();

			// The player is built empty and then fills itself from the record with spr.Load.
			Sprite spr = new Sprite(g_Global, idx, str, 0, 0, (short) 0,
					(short) 0, (short) 0, "manual", m_SpriteContorl, null,
					null, true, -1, aniidx);
			spr.Load(din);
			// A changed weapon is applied to the player animation after loading.
			if (spr.m_ChangeWeaponIndex != -1) {
				spr.SetSubAni("-1", spr.m_ChangeWeaponIndex + "");
			}
			m_PlayerVec.addElement(spr);
			if (m_PlayerVec.size() > 0) {
				m_SprVec.insertElementAt(m_PlayerVec.elementAt(0), 0);
				// 当前锁定角色
				SpriteControl.SetLockSprite((Sprite) m_PlayerVec.elementAt(0));
			}
			int offx = 0;
			int offy = 0;
			// The view centres on the player, clamped like in CreateRes.
			if (spr.GetSpriteX() > Define.SCREEN_WIDTH / 2) { // 限制
				offx = spr.GetSpriteX() - Define.SCREEN_WIDTH / 2;
				if (offx > g_Global.m_MapManager.GetMapWidth()
						- Define.SCREEN_WIDTH) {
					offx = g_Global.m_MapManager.GetMapWidth()
							- Define.SCREEN_WIDTH;
				}
			}

			if (spr.GetSpriteY() > Define.SCREEN_HEIGHT / 2) { // 限制
				offy = spr.GetSpriteY() - Define.SCREEN_HEIGHT / 2;
				if (offy > g_Global.m_MapManager.GetMapHeight()
						- Define.SCREEN_HEIGHT) {
					offy = g_Global.m_MapManager.GetMapHeight()
							- Define.SCREEN_HEIGHT;
				}
			}
			g_Global.m_MapManager.SetViewXY(offx, offy);

			int len = din.readInt();
			if (len == 0) {
				m_CanAccessTirgetRect = null;
			} else {
				m_CanAccessTirgetRect = new short[len];
				for (i = 0; i < len; i++) {
					m_CanAccessTirgetRect[i] = din.readShort();
				}
			}

			for (i = 0; i < m_ActorAchievementCount.length; i++) {
				m_ActorAchievementCount[i] = din.readShort();
			}

			// A shop length of -1 restores null, otherwise a list of that many shorts.
			for (i = 0; i < m_Shop.length; i++) {
				int count = din.readByte();
				if (count > -1) {
					m_Shop[i] = new short[count];
					for (j = 0; j < m_Shop[i].length; j++) {
						m_Shop[i][j] = din.readShort();
					}
				} else {
					m_Shop[i] = null;
				}
			}

			g_Global.m_MediaManager.Load(din);
			Questlock[0] = din.readBoolean();
			Questlock[1] = din.readBoolean();
			Questlock[2] = din.readBoolean();
			Questlock[3] = din.readBoolean();
			Script.m_activesms = din.readBoolean();
			Script.isCanTrigerRect = din.readBoolean();

			m_mbox.load(din);
			// 关闭RMS数据
			din.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Stores the current time as the label of slot index (1-based), in a separate record store.
	 * Minutes below 10 get a leading zero, so 7 becomes 07.
	 */
	public void SaveRmsDateInfo(int index) {
		try {
			TimeZone tz = TimeZone.getTimeZone("GMT+8");
			Calendar c = Calendar.getInstance(tz);
			int y = c.get(Calendar.YEAR);
			int m = c.get(Calendar.MONTH) + 1;
			int d = c.get(Calendar.DATE);
			int h = c.get(Calendar.HOUR_OF_DAY);
			int mi = c.get(Calendar.MINUTE);
			String min = null;
			if (mi >= 10) {
				min = mi + "";
			} else {
				min = "0" + mi;
			}
			m_RmsDateInfo[index - 1] = y + "/" + m + "/" + d + "  " + h + ":" + min;

			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(bout);
			for (int i = 0; i < m_RmsDateInfo.length; i++) {
				dout.writeUTF(m_RmsDateInfo[i]);
			}
			byte[] dat = bout.toByteArray();

			// The record is created on first use, then always replaced as record 1.
			RecordStore rs = RecordStore.openRecordStore("RmsDateInfo", true);
			if (rs.getNumRecords() < 1) {
				rs.addRecord(dat, 0, dat.length);
			}
			rs.setRecord(1, dat, 0, dat.length);
			rs.closeRecordStore();
			dout.close();
			bout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean UpdateGetItem(GetItem item) {
		// Moves a pickup toward the player by about 6 pixels per call, and reports arrival when
		// the positions match exactly.
		Sprite play = (Sprite) m_SprVec.elementAt(0);
		if (play.GetSpriteX() == item.DrawX && play.GetSpriteY() == item.DrawY) {
			return true;
		}
		int sx = item.DrawX;
		int sy = item.DrawY;
		int ex = play.GetSpriteX();
		int ey = play.GetSpriteY();
		int longx = Math.abs(sx - ex);
		int longy = Math.abs(sy - ey);
		int longallpoint = MathFPManager.toInt(MathFPManager.sqrt(MathFPManager
				.toFP(longx * longx + longy * longy)));
		// Steps = distance / 6, at least 1. At a distance of 100 with dx 60 and dy 80, steps is 16
		// and each move is 3 and 5.
		int STEP = longallpoint / 6;
		if (STEP == 0)
			STEP = 1;// 距离过近时步数按1计算
		int addx = longx / STEP;
		int addy = longy / STEP;
		int x = 0;
		int y = 0;
		if (sx > ex) {
			x = -addx;
		} else
			x = addx;

		if (sy > ey) {
			y = -addy;
		} else
			y = addy;
		item.DrawX += x;
		item.DrawY += y;
		return false;
	}

	// 读取RMS中的存档时间数据
	public void LoadRmsDateInfo() {
		try {
			RecordStore rs = RecordStore.openRecordStore("RmsDateInfo", true);
			// An empty store keeps the current labels.
			if (rs.getNumRecords() != 0) {
				ByteArrayInputStream bin = new ByteArrayInputStream(
						rs.getRecord(1));
				DataInputStream din = new DataInputStream(bin);
				for (int i = 0; i < m_RmsDateInfo.length; i++) {
					m_RmsDateInfo[i] = din.readUTF();
				}
				din.close();
				bin.close();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pass -1 to advance the timer only, or a hit count to add. The result is capped at 999.
	 */
	public int AttackCombo(int combocount) {
		if (m_ComboTimesCount++ > COMBOTIMES) {
			m_ComboCount = 0;
		}
		if (combocount != -1) {
			m_ComboCount += combocount;
			m_ComboTimesCount = 0;
		}
		if (m_ComboCount > 999) {
			m_ComboCount = 999;
		}
		return m_ComboCount;
	}

	//改变场景//
	public void LoadScene(String[] command) {
		// Parses scene number, x, y and animation from command[1..4], then switches to the UI
		// named "UI_1" so the scene is created again.
		m_SceneData[0] = Integer.parseInt(command[1]);
		m_SceneData[1] = Integer.parseInt(command[2]);
		m_SceneData[2] = Integer.parseInt(command[3]);
		m_SceneData[3] = Integer.parseInt(command[4]);
		g_Global.SetSceneTips(g_Global.m_ResManager
				.GetSceneTips(m_SceneData[0]));
		Script.m_SerialTable.clear();// 清空串行命令里的数据
		g_Global.m_UIManager.ChangeUI("UI_1");
		ScriptManager.m_AlphaStep = 0;

	}

	/**
	 * Draws the four corners of 选中边框图 around a box. FrameOffset swings from -3 to 3 and back, so
	 * each corner moves up to one pixel in and out.
	 */
	public void DrawFrame(Graphics g, int winx, int winy, int width, int height) {
		if (FrameOffsetstate) {
			FrameOffset++;
			if (FrameOffset > 2) {
				FrameOffsetstate = false;
			}
		} else {
			FrameOffset--;
			if (FrameOffset < -2) {
				FrameOffsetstate = true;
			}
		}
		int w = width - 边框宽;
		int h = height - 边框高;
		// Corners move diagonally: the top-left goes up-left when the offset grows, the
		// bottom-right down-right.
		int x = winx - FrameOffset / 2;
		int y = winy - FrameOffset / 2;
		g.setClip(x, y, 边框宽, 边框高);
		g.drawImage(选中边框图, x, y, 18); // 左上

		x = winx + FrameOffset / 2;
		y = winy - FrameOffset / 2;
		g.setClip(x + w, y, 边框宽, 边框高);
		g.drawImage(选中边框图, x + w - 边框宽, y, 18); // 右上

		x = winx - FrameOffset / 2;
		y = winy + FrameOffset / 2;
		g.setClip(x, y + h, 边框宽, 边框高);
		g.drawImage(选中边框图, x, y + h - 边框高, 18); // 左下

		x = winx + FrameOffset / 2;
		y = winy + FrameOffset / 2;
		g.setClip(x + w, y + h, 边框宽, 边框高);
		g.drawImage(选中边框图, x + w - 边框宽, y + h - 边框高, 18); // 右下
	}

	/**
	 * Returns the item name with colour codes removed: a backslash followed by a digit is deleted,
	 * so a name with \2 before it keeps only the rest.
	 */
	public static String GetItemName(int itemindex) {
		StringBuffer stb = new StringBuffer(
				g_Global.m_ResManager.GetItemName(itemindex));
		for (int i = 0; i < stb.length(); i++) {
			if (stb.charAt(i) == '\\'
					&& stb.charAt(i + 1) - '0' >= 0
					&& 9 >= stb.charAt(i + 1) - '0') {
				stb.delete(i, i + 2);
				i--;
			}
		}
		return stb.toString();
	}

	/**
	 * At 0 HP a living sprite is healed for free while Script.m_activesms is false. Otherwise it
	 * is marked dead, a message send starts, and on success system state 7 begins with the script
	 * timer paused.
	 */
	public void IsDead(Sprite spr) {
		if (!spr.isDead && spr.GetPropertyValue(0, true) <= 0) {
			if (!Script.m_activesms) {
				spr.SetProperty(true, false, 0,
						spr.GetPropertyValue(0, false));
				spr.SetProperty(true, false, 1,
						spr.GetPropertyValue(1, false));
				g_Global.m_ScriptManager.AddCommand(
						new String[][] { { "`20", "\u514d\u8d39\u590d\u6d3b" } }, false);
			} else {
				spr.isDead = true;
				ScriptManager.m_result = 0;
				if (g_Global.cmdSendMsg(new String[] { "$30", "6", "0" })) {
					SysManager.timestate = Script.isstarttime;
					Script.isstarttime = false;
					g_Global.m_SystemCurState = 7;
				}
			}
		}
	}

	/**
	 * Type 0 runs script key 7. Other types record sendindex, clear both result fields and queue
	 * the send command, leaving Update to report the result.
	 */
	public void IsSend(int sendtype) {
		if (sendtype == 0) {
			g_Global.m_ScriptManager.AddCommand(new String[][] { { "`1", "7" } },
					false);
		} else {
			sendindex = sendtype;
			isSend = true;
			m_result = 0;
			ScriptManager.m_result = 0;
			g_Global.m_ScriptManager
					.AddCommand(
							new String[][] { { "`30", sendnum[sendindex], "0" } },
							false);
		}
	}

	/**
	 * Unlocks world index 0..3. The unlock animation starts unless the world list is on screen
	 * right now.
	 */
	public static void setQuestlock(int index) {
		if (index > -1 && index < 4) {
			Questlock[index] = true;
			if (m_CurrentLogicState != GS_QUESTLOGIC
					|| (m_CurrentLogicState == GS_QUESTLOGIC && m_CurrentMenuState != 0)) {
				isQuestlockAni = true;
				Questlockaninum = (byte) index;
				qmenuanilocknum = 0;
				m_QMenuAni.SetAnimation(6);
			}
		}
	}

	/**
	 * Draws text wrapped by character count inside a box, with backslash-digit colour codes. Text
	 * taller than the box scrolls up one pixel per call and restarts below it.
	 */
	public void drawScroll(Graphics g, String info, int x, int y, int showWidth,
			int showHeight) {
		// Characters per line is the width over the font width. Positions use the string index, so
		// skipped codes still take a place.
		int showline = showWidth / Define.FONTWIDTH;
		if (info != null) {
			int linecount = info.length() % showline == 0 ? info.length()
					/ showline : info.length() / showline + 1;
			// With 24-pixel rows, a 72-high box shows 3 lines. Four lines scroll until the offset
			// passes 96, then restart at -72.
			if (linecount > showHeight / JIANGE) {
				if (m_InfoY++ > JIANGE * (linecount)) {
					m_InfoY = -showHeight;
				}
			} else {
				m_InfoY = 0;
			}
			g.setColor(0xffffff);
			g.setClip(x, y, showWidth, showHeight);
			for (int i = 0; i < info.length(); i++) {
				if (info.charAt(i) == '\\' && i + 1 < info.length()
						&& info.charAt(i + 1) - '0' >= 0
						&& 9 >= info.charAt(i + 1) - '0') {
					g.setColor(Define.TEXT_COLOR[info.charAt(i + 1) - '0']);
					i++;
					continue;
				}
				if (info.charAt(i) == '\\' && i + 1 < info.length() && info.charAt(i + 1) == 'n') {
					i++;
					continue;
				}
				g.drawChar(info.charAt(i),
						x + i % showline * Define.FONTWIDTH, y + i / showline
								* Define.FONTHEIGHT - m_InfoY, 18);
			}
		}
	}
	
	/**
	 * Draws one line with three modes: w and h both 0 draws from x without clipping; text wider
	 * than w runs as a marquee moving 2 pixels per call; otherwise it is centred.
	 */
	public void drawStringScroll(Graphics animg, String text, int x, int y, int w, int h) {
		// Heights below one font row are raised to one row, unless h is 0.
		if (h < Define.FONTHEIGHT && h != 0)
			h = Define.FONTHEIGHT;
		animg.setClip(x, y, w, h + 3);
		if (text == null) {
			animg.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
			return;
		}
		int centerx = (w - text.length() * Define.FONTWIDTH) / 2;
		animg.setColor(0x00ffffff);
		//反斜杠加数字为颜色控制符
		if (w == 0 && h == 0) {
			animg.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
			for (int ii = 0; ii < text.length(); ii++) {
				if (text.charAt(ii) == '\\' && ii + 1 < text.length() && text.charAt(ii + 1) - '0' >= 0 && 9 >= text.charAt(ii + 1) - '0') {
					animg.setColor(Define.TEXT_COLOR[(text.charAt(ii + 1) - '0')]);
					ii++;
					continue;
				}
				// In this mode character ii sits at x + (ii - 2) × font width.
				animg.drawChar(text.charAt(ii), x + ((ii - 2) * Define.FONTWIDTH), y, 0x12);
			}
		} else {
			if (w < text.length() * Define.FONTWIDTH) {
				y = y + (h - Define.FONTHEIGHT) / 2;
				for (int ii = 0; ii < text.length(); ii++) {
					if (text.charAt(ii) == '\\' && ii + 1 < text.length() && text.charAt(ii + 1) - '0' >= 0 && 9 >= text.charAt(ii + 1) - '0') {
						animg.setColor(Define.TEXT_COLOR[(text.charAt(ii + 1) - '0')]);
						ii++;
						continue;
					}

					animg.drawChar(text.charAt(ii), x + w - m_InfoY + Define.FONTWIDTH * ii, y, 0x12);

				}
				m_InfoY += 2;
				// The marquee restarts once the whole text has passed the box.
				if (m_InfoY > text.length() * Define.FONTWIDTH + w) {
					m_InfoY = 0;
				}
			} else {
				y = y + (h - Define.FONTHEIGHT) / 2;
				for (int ii = 0; ii < text.length(); ii++) {
					if (text.charAt(ii) == '\\' && ii + 1 < text.length() && text.charAt(ii + 1) - '0' >= 0 && 9 >= text.charAt(ii + 1) - '0') {
						animg.setColor(Define.TEXT_COLOR[(text.charAt(ii + 1) - '0')]);
						ii++;
						continue;
					}

					animg.drawChar(text.charAt(ii), x + centerx + Define.FONTWIDTH * ii, y, 0x12);

				}
			}
		}
		animg.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
	}
	
	/**
	 * Draws a board of style num: a rounded outline, two inner rectangles, a fill, and four
	 * corners cut from the 2×2 corner image.
	 */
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
	
	/**
	 * Draws a skill slot: frame 7, an icon box, one level mark per level at points 1..n, and the
	 * icon strip shifted by m_MagicIcon; an empty slot shows icon 0.
	 */
	public void drawMagicBoard(Graphics ag,int magID,int offx,int offy)
	{
		ag.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
		m_MenuAni.DrawAnimationFrame(ag, 7, -(offx-m_UIReferencePosX), -(offy-m_UIReferencePosY));
		int rx=offx+m_MenuAni.getRefrencePointX(7, 0);
		int ry=offy+m_MenuAni.getRefrencePointY(7, 0);
		m_UIselect.DrawAnimationFrame(ag, 1, -rx, -ry);
	
		int curlv;
		int icon;
		
		int imw=m_UIImage[19].getHeight();
		
		int iw=(m_UIselect.getFrameWidth(1)-imw)/2;
		int ih=(m_UIselect.getFrameHeight(1)-imw)/2;			
		if(magID>-1)
		{			
			ResManager.MagicData tmp=g_Global.m_ResManager.GetMagic(magID);
			curlv=tmp.m_magiccurlv;
			icon=tmp.m_MagicIcon;
			for(int j=0;j<curlv;j++)
			{
				ag.drawImage(m_Magiclvs, offx+m_MenuAni.getRefrencePointX(7,j+1) , offy+m_MenuAni.getRefrencePointY(7,j+1) , 18);
			}
			ag.setClip(rx+iw, ry+ih, imw, imw);	
			ag.drawImage(m_UIImage[19], rx-icon*imw+iw, ry+ih, 18);			
		}
		else
		{
			ag.setClip(rx+iw, ry+ih, imw, imw);	
			ag.drawImage(m_UIImage[19], rx+iw, ry+ih, 18);			
		}		
		ag.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
	}
	
	/**
	 * Draws a number box on frame 6: a black box, the left half of the coin image for money or the
	 * right half for skill points, and digits from strip 3 or 4.
	 */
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
		ag.clipRect(offx+rx1, offy+ry1, m_UIMoney.getWidth()>>1,m_UIMoney.getHeight());
		ag.drawImage(m_UIMoney, offx+rx1-(isMoney?0:m_UIMoney.getWidth()/2), offy+ry1, 18);
		ToolsManager.DrawNumber(ag,m_UINUM[isMoney?3:4], num, offx+rx2, offy+ry2, m_UINUM_W, m_UINUM_H, 20);
		ag.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
	}
	
	/**
	 * Opens menu entry num: the menu animation is set to it, the panel state is initialised, and
	 * UI_MOIVENUM is stored last.
	 */
	public void changeUI(int num)
	{
		m_MenuAni.SetAnimation(num);
		
		switch (num) {
		case 1:
			m_CurrentLogicState=GS_GAMELOGIC;			
			Script.isstarttime = true;
			Define.isHelp=false;
			break;
		case 2:
			Script.isstarttime = true;
			Define.isHelp=false;
			g_Global.m_ScriptManager.AddCommand(new String[][] { { "`1","6" } },false);
			break;
		case 3:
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
			// Grid rows and columns come from dividing the grid box by one cell. A 200 × 120 box
			// with 40 × 40 cells gives 5 columns and 3 rows.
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
			if(m_UIyaodao!=null){
				m_UIyaodao.Release();
				m_UIyaodao=null;
			}			
			Sprite actor=(Sprite) m_SprVec.elementAt(0);
			int windex=actor.m_EquipItem[0];
			if(windex!=-1){
				windex=g_Global.m_ResManager.GetItem(windex, 1)[0];
				// The weapon animation path comes from the equipped item's field 0.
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
			m_InfoY=-20;
			
			smsText = Charge20.getInitstance().getKeyString(Instance.TelephonyType, "SMSTEXT", m_ItemUseIndex);
			// Coming from the equipment panel the achievement panel starts on the tabs; otherwise
			// it starts on the message row.
			if(UI_MOIVENUM==4){			
			m_UI_select=0;
			m_UIselect.SetAnimation(1);
			}else{
				m_UIselect.SetAnimation(3);
			}
			break;
		case 8://保存
			System.out.println("是否可以存档变量状态="+m_CanSave);
			// Saving is refused where the scene file forbids it; a save that fails shows no
			// message.
			if(m_CanSave==0){
				g_Global.m_ScriptManager.AddCommand(new String[][] {{"`20", "无法存档"}},false);

			}else{
				if(Save(m_RecordIndex))
					g_Global.m_ScriptManager.AddCommand(new String[][] {{"`20", "存档成功！"}},false);
					
			}
			
			break;
		case 9:
			m_help=null;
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
		UI_MOIVENUM=(byte)num;
	}
	
	
	/**
	 * Draws option board bnum with row index highlighted. Large boards (two or three buttons) also
	 * show costs; small boards use frame 15 minus the button count.
	 */
	private void drawSyUIBoard(Graphics g,int bnum,int index,boolean isbig,int jinqian,int xiuwei){
		g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
		int mw=m_UIbname.getWidth();
		int mh=m_UIbname.getHeight()/18;
		if(isbig){
			int rx,ry,rw,rh;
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
					rx=m_UIReferencePosX+m_MenuAni.getRefrencePointX(11,m_UISE[1][i*2]);
					ry=m_UIReferencePosY+m_MenuAni.getRefrencePointY(11,m_UISE[1][i*2]);
					if(i==index){
						g.setClip(rx, ry, mw, mh);
						// The selected button uses label row 2k, the others row 2k+1, with the red
						// box and arrow on the selection.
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
	
	/**
	 * Touch handling. Text boxes get touches first; scripted control types 5 and 7 map touches to
	 * keys; otherwise each state maps its buttons to keys before KeyProcess runs.
	 */
	@Override
	public void pointerPressed(int x, int y)
	{
		// Touches are ignored while loading or until the screen transition has finished.
		if(g_Global.m_LoadThreadOn||(!EffectMananger.DrawJalousieComplate))return;
		Sprite actor=(Sprite)m_SprVec.elementAt(0);
		
			if(!g_Global.m_TextManager.isEmpty())
			{
				g_Global.m_TextManager.pointerPressed(x, y);
			}
			else if(actor.m_ControlType==5||actor.m_ControlType==7)
			{
				if(m_CurrentLogicState!=GS_MENULOGIC&&isKeyact)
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
	                    // Fixed pad rectangles: up (24,162,127,46), down (23,250,80,70), left
	                    // (2,208,85,62), right (91,208,85,62).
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
				if(m_CurrentLogicState==GS_MENULOGIC&&isKeyact){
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
					g_Global.m_InputManager.doPointerPressed(x, y);
				}
			    else 
				if(setShowTouch)
				 {  
					switch(m_CurrentLogicState)
					{
					case GS_GAMELOGIC:
				    // In game state the previous key and pointer are cleared first, so one touch
				    // maps to one key.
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
						// A touch that starts on the pad stores its id so pointerDragged can
						// follow it.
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
					case GS_MENULOGIC:
					if(m_CurrentMenuState==0)
					{
					 if(ToolsManager.isPointer(x, y, (Define.SCREEN_WIDTH - (SysManager.img_select_w*2)), 0,
					(SysManager.img_select_w*2), (SysManager.img_select_h*2)))
					{
					 InputManager.setKey(InputManager.K_RSOFT);
					 KeyProcess();
					 return;
					}
						// On the menu ring a first tap highlights entry i + 1 and a second tap on
						// it opens it.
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
					case GS_QUESTLOGIC:
						
						
					switch(m_CurrentMenuState)
					{
					case 0:
						
						if(isQuestlockAni)return;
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
						// Tapping a world selects it, and tapping the selected world confirms.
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
								// A tapped row moves the selection within its page of three,
								// clamped to the last quest; tapping the selected row confirms.
								int num=i-1;
								int selindex=m_QuestShowIndex%3;
								if(num==selindex)
								{
								InputManager.setKey(InputManager.K_FIRE);
								}
								else
								if(selindex>num)
								{
								
									m_QuestShowIndex-=selindex-num;
								}
								else
								{
									m_QuestShowIndex+=num-selindex;
									if(m_QuestShowIndex>ResManager.QuestTeam[m_QuestTypeIndex].length-1)
									m_QuestShowIndex=ResManager.QuestTeam[m_QuestTypeIndex].length-1;
								}
									break;
							}
						}
						 break;
					case 2:
						 // Detail and reward screens close or claim on any tap.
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
					// With isKeyact set outside menus and the quest screen, the soft keys, pad and
					// fire button are mapped again.
					if(m_CurrentLogicState!=GS_MENULOGIC&&isKeyact&&m_CurrentLogicState!=GS_QUESTLOGIC){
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
					KeyProcess();
				}
			}
	}
	@Override
	 public void pointerReleased(int x, int y)
	    {
		 // In game state the pad touch is forgotten only when the lifted touch is the one that
		 // started it.
		 if(m_CurrentLogicState==GS_GAMELOGIC)
		 {
			 if(dirctid==SysManager.mtidup){dirctid=-1;}
			 g_Global.m_InputManager.clearKey();
			 g_Global.m_InputManager.unPointer();
		 }
		 else
		 {
			 dirctid=-1;
			 g_Global.m_InputManager.clearKey();
			 g_Global.m_InputManager.unPointer();
		 }
	    }
	/**
	 * Dragging the tracked pad touch into another arrow switches direction, and only sets a key
	 * when it changes.
	 */
	@Override
	    public void pointerDragged(int x, int y) 
		 {
			 if(m_CurrentLogicState==GS_GAMELOGIC)
			 {
			 if(SysManager.mtidmove==dirctid){
				 
	     		if(ToolsManager.isPointer(x, y,24,162,127,46))
				{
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

	/**
	 * A trigger rectangle from the scene file with its right and bottom edges and its commands.
	 * Width and height are derived and cast to short.
	 */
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
			return (short)(m_Right-m_Left);
		}

		public short getHeight()
		{
			return (short)(m_Bottom-m_Top);
		}
	}

	/**
	 * One floating number: value, map position, digit set, step along TrackLine_1, and the draw
	 * count before it appears.
	 */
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
