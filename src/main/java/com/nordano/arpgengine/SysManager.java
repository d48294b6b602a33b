/*
 * Runs the game's top-level state machine on a Framework host: Process calls UpDate once per tick
 * and paint draws the frame, both switching on m_SystemCurState, while key, pointer and touch
 * callbacks are routed by that same state. GS_LOGOINIT loads logo images and hands over to
 * GS_LOGO, which steps through them and then falls into GS_SYSINIT, where resources, managers and
 * record stores are created. GS_LOADING waits until the next UI is active and the progress bar has
 * reached 100, then GS_RUNNING drives input, scripts and the current framework. hideNotify only
 * raises a flag that the next UpDate turns into GS_SYSPAUSE, keeping the prior state for resume,
 * and a charge started by cmdSendMsg is polled while the state is GS_SENDSMS.
 */
package com.nordano.arpgengine;

import com.nordano.Custom.UI_Scene;
import com.nordano.Extend.Define;
import com.nordano.Extend.Initialize;
import com.nordano.Extend.Script;
import com.nordano.Other.Charge20;
import com.nordano.Other.Instance;
import com.velrizo.smsones.EntryActivity;
import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;
import com.game.Engine.RecordStore;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class SysManager extends Framework
{
	protected static final byte GS_SYSINIT = 0;
	protected static final byte GS_LOGO = 1;
	protected static final byte GS_BEGINMOVIE = 2;
	public static final byte GS_LOADING = 3;
	public static final byte GS_RUNNING = 4;
	protected static final byte GS_SYSRESET = 5;
	protected static final byte GS_SYSPAUSE = 6;
	public static final byte GS_SENDSMS = 7;
	protected static final byte GS_LOGOINIT = 8;
	
	private static final int FPS = Define.FPS;
	/**
	 * Frame interval derived from Define.FPS by integer division, e.g. FPS 20 gives 50 ms.
	 */
	private static final int SLEEPTIME = 1000 / FPS; // 间隔时间（毫秒数）
	
	/**********模拟Vibra相关常量*********/
	private static final byte[][] m_VibraSerial = {
		{0,2},{0,-1},
		{0,2},{0,-1},
		{0,2},{0,-1}};
	protected static final int SCREEN_WIDTH = Define.SCREEN_WIDTH;
	protected static final int SCREEN_HEIGHT = Define.SCREEN_HEIGHT;
	public static int img_select_w;
	public static int img_select_h;
	public static int mtiddown;
	public static int mtidmove;
	public static int mtidup;
	protected static final int FONTWIDTH = Define.FONTWIDTH; // 当前允许的字体宽
	protected static final int FONTHEIGHT = Define.FONTHEIGHT; // 当前允许的字体高
	
	public static boolean timestate=false;
	public byte m_SystemCurState = GS_SYSINIT; // 当前状态
	private boolean isPainting = false; // 界面绘制中
	
	private static final int LOGOSHOWTIMES = Define.LOGOSHOWTIMES;
	
	protected boolean isUICreated = false; // UI准备就绪
	public boolean isLoadAniComplated = false; // 读取进度条绘制完成
	
	protected boolean isVibra = false;
	
	protected String bwCPID;
	
	private boolean m_isKeep;
	private boolean m_ControlNotify = true;
	private boolean m_IsMute = false;
	
	protected int m_VibraCount = -1;
	protected com.nordano.Extend.Framework m_CurrentWork = null;
	public boolean m_LoadThreadOn = false;
	
	private Thread m_MainThread = null;
	public UIManager m_UIManager = null;
	public ScriptManager m_ScriptManager = null;
	public ResManager m_ResManager = null;
	public MapManager m_MapManager = null;
	public InputManager m_InputManager = null;
	public TextManager m_TextManager = null;
	public MediaManager m_MediaManager = null;
	
	private Initialize m_init = null;
	
	private String[] m_SceneTips = null;
	
	private long UsedMemory = 0;
	private long FreeMemory = 0;
	private long m_frameStart = 0; // 系统运行一秒的起始时间（补差用）
	private byte m_frameTime = 0; // 计帧用的时间
	private byte m_fps = 0; // 系统帧率
	
	private byte m_LogoFrameCount = 0; // Logo循环循环显示帧次
	private byte m_LogoShowIndex = 0; // 第几张Logo
	protected byte m_LoadingPercent = 0; // 加载百分比
	private byte m_SysDelay = 0;// 系统延迟
	
	private int m_VibraIndex = 0;
	/**
	 * Up to four logos, loaded from /logo0.png to /logo3.png; GS_LOGO shows them in order and
	 * stops at the first empty slot, so a gap ends the sequence early.
	 */
	private Image[] m_LogoPic = new Image[4];
	private Image m_LoadingBack = null;
	private Image m_LoadingBarback = null;
	private Image m_LoadingBar = null;
	
	protected int[] m_AlphaData = new int[3]; // 记录Alpha的颜色
	private Image m_JishiImg = null;
	
	/**
	 * State to return to when GS_SYSPAUSE is left.
	 */
	private byte m_PrevSystemState = 0;
	
	/**
	 * Set by hideNotify and consumed at the start of the next UpDate, so the pause switch happens
	 * on the update path.
	 */
	private boolean m_ChangeSysState = false;
	
	/**
	 * Filled from the /news resource as a flat list, three strings per entry, so entry k occupies
	 * indices 3k to 3k+2.
	 */
	public Vector m_urllist=null;
	public Charge20 mCharge;
	protected boolean m_saveSMS = false;
	/**
	 * Index into MessageBoolean for the charge in progress; only written back when m_saveSMS is
	 * set.
	 */
	protected int m_SMSIndex = -1;
	public int m_curTips=0;
	/**
	 * Rows built by ReadTXT: column 0 is the image name, later columns are the names mapped to it,
	 * up to 100 columns per row.
	 */
	private static String[][] m_MappingTable = null;
	/**
	 * One flag byte per charge id, persisted as record 1 of the "message" record store; cmdSendMsg
	 * only starts a charge for an id whose flag is still 0.
	 */
	public static byte[] MessageBoolean = new byte[50];
	public static Image img_select=null;	
	/**
	 * Values 0 to 5 fit the six cells of img_select that Drawselec cuts out.
	 */
	public static byte IMG_SE_MENU =0;
	public static byte IMG_SE_SYS =1;
	public static byte IMG_SE_OK=2;
	public static byte IMG_SE_CANCEL=3;
	public static byte IMG_SE_YES=4;
	public static byte IMG_SE_NO=5;
	public static String[] m_LoadingTips=null;	
	/**
	 * Lets hideNotify capture Script.isstarttime only once per pause, so a second hide event
	 * cannot overwrite the saved timer state with false; reset when the pause is left.
	 */
	static boolean isOne=true;
	public static byte sendtime=0;
	/********************************/
	@Override
	public void paint(Graphics g)// 绘制
	{
		// Guards against re-entry: a paint call arriving while a frame is still being drawn is
		// dropped.
		if (!isPainting)
		{
			isPainting = true; // 锁定绘画
			
			if (isVibra)
			{
				// The modulo keeps the index in range even when the shake loops indefinitely.
				g.translate(m_VibraSerial[m_VibraIndex % m_VibraSerial.length][0],
						m_VibraSerial[m_VibraIndex % m_VibraSerial.length][1]);
			}
			
			switch (m_SystemCurState)
			{
			case GS_SYSINIT:
				g.setColor(0);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0xffffff);
				g.drawString("游戏加载中。。。", Define.SCREEN_WIDTH / 2,
						Define.SCREEN_HEIGHT / 2 - Define.FONTHEIGHT / 2,
						17);
				break;
			case GS_LOGO:				
				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0x263a);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				if (m_LogoPic[m_LogoShowIndex] != null)
				{
					g.drawImage(m_LogoPic[m_LogoShowIndex], SCREEN_WIDTH >> 1,
							SCREEN_HEIGHT >> 1, 9);
				}
				break;
			case GS_BEGINMOVIE:
				g.setColor(0);
				g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
				g.setColor(0xffffff);
				g.drawString("跳过", 2, Define.SCREEN_HEIGHT - 2, 34);
				break;
			case GS_LOADING:
				ShowLoading(g);
				break;
			case GS_RUNNING:
				g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
				g.setColor(0);
				g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
				
				m_CurrentWork.Paint(g);
				
				// A script fade is active; m_AlphaData holds the RGB components, e.g. {255, 0, 0}
				// packs to 0xFF0000.
				if (ScriptManager.m_AlphaStep != 0)
				{
					// At full level the overlay is an opaque fill; lower levels go through
					// ToolsManager.AlphaRect for a blended rectangle.
					if (m_ScriptManager.m_StartAlphaLv == 255)
					{
						g.setColor(m_AlphaData[0] << 16 | m_AlphaData[1] << 8
								| m_AlphaData[2]);
						g.setClip(0, 0, Define.SCREEN_WIDTH,
								Define.SCREEN_HEIGHT);
						g.fillRect(0, 0, Define.SCREEN_WIDTH,
								Define.SCREEN_HEIGHT); // 绘制
					} else
					{
						ToolsManager.AlphaRect(g, 0, 0, Define.SCREEN_WIDTH,
								Define.SCREEN_HEIGHT, m_AlphaData[0] << 16
										| m_AlphaData[1] << 8 | m_AlphaData[2],
								m_ScriptManager.m_StartAlphaLv); // 绘制
					}
				}
				
				if (!m_TextManager.isEmpty())
					m_TextManager.Draw(g);
				
				// Draws the countdown held in ScriptManager.m_Mem[0] as seconds, e.g. 125 splits
				// into min 2 and sec 5.
				if (ScriptManager.m_Mem[0] != 0&&!Define.isHelp && Script.isstarttime)
				{
					int min = ScriptManager.m_Mem[0] / 60;
					int sec = ScriptManager.m_Mem[0] % 60;
					int offx = Define.SCREEN_WIDTH;
					int offy = 40;
					
					try
					{
						offx = Define.SCREEN_WIDTH - 260;
						// Loaded lazily here as well so the timer still draws if the GS_SYSINIT
						// load failed.
						if (m_JishiImg == null)
						{
							m_JishiImg = Image.createImage("/system/110.png");
						}
						// The digit image is a strip of 11 equal cells, so step is one cell width;
						// digits are laid out right to left starting from SCREEN_WIDTH - 260.
						int step = m_JishiImg.getWidth() / 11;
						// Single-digit seconds get a leading 0 drawn one cell to the left, so 5
						// seconds reads as 05 and both cases leave offx two cells left of the
						// start.
						if (sec < 10)
						{
							ToolsManager.DrawNumber(g, m_JishiImg, sec, offx,
									offy, m_JishiImg.getWidth() / 11,
									m_JishiImg.getHeight(),
									20);
							offx -= step;
							ToolsManager.DrawNumber(g, m_JishiImg, 0, offx,
									offy, m_JishiImg.getWidth() / 11,
									m_JishiImg.getHeight(),
									20);
							offx -= step;
						} else
						{
							ToolsManager.DrawNumber(g, m_JishiImg, sec, offx,
									offy, m_JishiImg.getWidth() / 11,
									m_JishiImg.getHeight(),
									20);
							offx -= step * 2;
						}
						g.setClip(offx - step, offy, m_JishiImg.getWidth() / 11,
								m_JishiImg.getHeight());
						g.drawImage(m_JishiImg, offx, offy, 20);
						offx -= step;
						ToolsManager.DrawNumber(g, m_JishiImg, min, offx, offy,
								m_JishiImg.getWidth() / 11,
								m_JishiImg.getHeight(), 20);
						
					} catch (Exception e)
					{
					}
				}
				EffectMananger.DrawJalousie(g);
				break;
			case GS_SYSPAUSE:
				// 显示
				g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
				g.setColor(0);
				g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
				g.setColor(0xffffff);
				g.drawString("点击屏幕继续", Define.SCREEN_WIDTH / 2,
						Define.SCREEN_HEIGHT / 2 - Define.FONTHEIGHT / 2,
						17);
				break;
			case GS_SENDSMS:
				g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
				g.setColor(0);
				g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
				m_CurrentWork.Paint(g);
				mCharge.paint(g);				
				break;
			default:
				break;
			}
			
			// Resets the translation to the origin and advances the shake; with a count set it
			// stops after length * count frames, e.g. count 2 stops after 12 frames, while a count
			// of -1 wraps the index and shakes until SetVibraScreen turns it off.
			if (isVibra)
			{
				g.translate(-g.getTranslateX(), -g.getTranslateY());
				m_VibraIndex++;
				if (m_VibraCount != -1)
				{
					if (m_VibraIndex >= m_VibraSerial.length * m_VibraCount)
					{
						isVibra = false;
						m_VibraCount = -1;
					}
				} else
				{
					if (m_VibraIndex >= m_VibraSerial.length)
					{
						m_VibraIndex = 0;
					}
				}
			}
			isPainting = false; // 解锁绘画
		}
	}
	
	/***************************/
	
	protected void UpDate()
	{
		// Counted every tick; it is copied into m_fps only on the once-per-second step below,
		// which runs only while the script timer is active.
		m_frameTime++;
		if (m_ScriptManager!=null&&ScriptManager.m_Mem!=null&&ScriptManager.m_Mem[0] > 0&&Script.isstarttime)
		{
				StartTime = System.currentTimeMillis();
				// Each time more than a second has passed, one second is taken off the countdown
				// in m_Mem[0] and the frame count is sampled as the FPS.
				if (StartTime - m_frameStart > 1000)
				{
					ScriptManager.m_Mem[0]--;
					m_fps = m_frameTime; // 每秒帧数
					m_frameTime = 0;
					m_frameStart = StartTime;
				}
		}
		ToolsManager.colorindex++;
		if (m_ChangeSysState)
		{
			m_ChangeSysState = false;
			if (m_SystemCurState != GS_SYSPAUSE)
			{
				m_PrevSystemState = m_SystemCurState;
				m_SystemCurState = GS_SYSPAUSE;
			}
		}
		// Shared by the GS_SYSINIT /news read and the GS_LOGOINIT logo probe.
		InputStream stream;
		switch (m_SystemCurState)
		{
		case GS_SYSINIT:
			try
			{
				// 读取短信记录
				SaveMessageBoolean(false);
				m_LoadingBarback = Image.createImage("/system/131.png");
				m_LoadingBar = Image.createImage("/system/132.png");
				
				this.mCharge=Charge20.getInitstance();
				RecordStore rs = RecordStore.openRecordStore("record", true);
				// Ensures the "record" store holds at least two one-byte records.
				if (rs.getNumRecords() < 2)
				{
					rs.addRecord(new byte[1], 0, 1);
					rs.addRecord(new byte[1], 0, 1);
				}
				rs.closeRecordStore();
				
				ToolsManager.m_BoardImg = Image.createImage("/system/100.png");
				
				// 加入读取Sp2对应文件的程序
				this.ReadTXT("/aaa.bin");
				
				m_ResManager = new ResManager();
				ResManager.g_Global = Instance.Smanger;
				m_ResManager.loadProperty("/bin/property.bin");
				m_ResManager.loadItem("/bin/item.bin");
				m_ResManager.loadMagic("/bin/magic.bin");
				m_ResManager.LoadQuest("/bin/quest.bin");
				m_ResManager.LoadAchievement("/bin/achievement.bin");
				m_ResManager.loadSceneTips("/bin/tips.bin");
				
				m_UIManager = new UIManager(Instance.Smanger);
				m_MapManager = new MapManager();
				
				m_InputManager = new InputManager();
				m_MediaManager = new MediaManager();
				
				// ScriptManager is created before TextManager and Initialize because both take it
				// as a constructor argument.
				m_ScriptManager = new ScriptManager(this);
				m_TextManager = new TextManager(m_InputManager, m_ScriptManager);
				
				m_init = new Initialize(m_UIManager, m_ScriptManager,
						Instance.Smanger);
				
				m_JishiImg = Image.createImage("/system/110.png");
				img_select = Image.createImage("/system/146.png");
				img_select_w = img_select.getWidth() / 6;
				img_select_h = img_select.getHeight();
				
				stream = Manager.getResourceAsStream("/news");
				if (stream != null)
				{
					DataInputStream dis = new DataInputStream(stream);
					// Format: a count byte followed by count groups of three UTF strings, stored
					// flat in m_urllist.
					byte count = dis.readByte();
					m_urllist = new Vector();
					for (int i = 0; i < count; i++)
					{
						m_urllist.addElement(dis.readUTF());
						m_urllist.addElement(dis.readUTF());
						m_urllist.addElement(dis.readUTF());
					}
					dis.close();
					stream.close();
				}					
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// Runs even if a load step above threw, since the catch only prints the trace.
			m_UIManager.ChangeUI("UI_0");
			break;
		case GS_LOGO:
			m_LogoFrameCount++;
			if (m_LogoFrameCount >= LOGOSHOWTIMES) // 上一张的循环时间
			{
				m_LogoShowIndex++;
				m_LogoFrameCount = 0;
				// Leaving the logo sequence clears the images so they can be collected before the
				// system is initialised.
				if (m_LogoShowIndex >= m_LogoPic.length || m_LogoPic[m_LogoShowIndex] == null) // 如果没有后面了……
				{
					for (int i = 0; i < m_LogoPic.length; i++)
					{
						m_LogoPic[i] = null;
					}
					m_SystemCurState = GS_SYSINIT;
				}
			}
			break;
		case GS_BEGINMOVIE:
			break;
		case GS_LOADING:
			System.out.println("GS_LOADING");
			// The transition is checked before loading starts, so it can only fire on a later
			// tick, once ShowLoading has finished the bar.
			if (isUICreated && isLoadAniComplated)
			{
				m_SystemCurState = GS_RUNNING;
				EndLoading();
				System.out.println("End_LOADING");
			}
			// ActiveUI is retried every tick until it returns true; that result also lets
			// ShowLoading move past 96%.
			if (!isUICreated)
			{
				StartLoading();
				System.out.println("Start_LOADING");
				if (m_UIManager.ActiveUI(m_UIManager.m_NextFramework))
				{
					isUICreated = true;
				}
			}
			
			break;
		case GS_RUNNING:
			EffectMananger.UpDate();
			m_InputManager.updateKey();
			
			// An open text box takes all input; otherwise the current framework gets keys only
			// when no script is running and the blind transition is done, or when a script has
			// queued a virtual key.
			if (!m_TextManager.isEmpty())
			{
				m_TextManager.KeyProcess();
			} else if (((m_ScriptManager.GetScriptIsNull() && EffectMananger.DrawJalousieComplate) || ScriptManager.m_IsVisualKey))
			{
				m_CurrentWork.KeyProcess();
				// A virtual key is consumed after one KeyProcess pass so it is not applied twice.
				if (ScriptManager.m_IsVisualKey)
				{
					m_InputManager.clearButton();
					ScriptManager.m_IsVisualKey = false;
				}
			}
			
			// Scripts wait for the blind transition to finish before their next command runs.
			if (EffectMananger.DrawJalousieComplate)
				m_ScriptManager.RunCommand(); // 执行脚本
			
			m_CurrentWork.Update();
			break;
		case GS_SYSRESET: // 重置
			m_UIManager.Release(); // 释放界面
			m_MapManager.Release(); // 释放地图
			m_ResManager.ReleaseProperty(); // 释放属性库
			break;
		case GS_SYSPAUSE:
			try
			{
				if (!m_MediaManager.GetMute())
					m_MediaManager.Stop(); // 声音暂停
				// 等待按键或点击
				m_InputManager.updateKey();
				// A screen tap in pause arrives as K_POUND via pointerPressed, so taps and key
				// presses both resume.
				if (m_InputManager.isPressedAnyKey()
						|| m_InputManager.isPoint(InputManager.K_POUND))
				{
					m_SystemCurState = m_PrevSystemState;
					// Restores the timer state saved by hideNotify before the pause.
					Script.isstarttime=timestate;
					isOne=true;
					if (!m_MediaManager.GetMute())
						m_MediaManager.Play(m_MediaManager.m_SaveIndex, "audio/midi", null,
								m_MediaManager.m_SaveLoop);
				}
			} catch (Exception e)
			{
			}
			break;		
		case GS_SENDSMS:
			 try
				{
					// Polls the charge; null or a null first field means it is still in progress
					// and the state stays GS_SENDSMS.
					String[] sms_result=mCharge.update();
					if(sms_result!=null){
						if(sms_result[0]!=null){
							int rt=Integer.parseInt(sms_result[0]);
							// Set before the switch, so any unhandled code still leaves UI_Scene
							// showing 3 while waiting.
							UI_Scene.m_result=3;
							switch (rt) {
							case 2:
							case 3:
							case 4:
								// Code 2 sets both results to 1, records the flag when requested
								// and updates an achievement; codes 3 and 4 set both results to 0;
								// all three then return to GS_RUNNING.
								if (rt==2) {
									ScriptManager.m_result=1;
									UI_Scene.m_result=1;
									if (m_saveSMS) {
										MessageBoolean[m_SMSIndex]=1;
										SaveMessageBoolean(true);
									}
									((UI_Scene)m_UIManager.GetUI("UI_1")).CheckAchievement(0, 1);
								}else {
									ScriptManager.m_result=0;
									UI_Scene.m_result=0;
								}					
								
								m_InputManager.clearButton();
								m_InputManager.clearKey();	
									
								if (!m_MediaManager.GetMute())
									m_MediaManager.Play(
											m_MediaManager.m_SaveIndex,
											"audio/midi", null,
											m_MediaManager.m_SaveLoop); // 恢复													
							
								UI_Scene.m_result=ScriptManager.m_result;	
								m_SystemCurState=GS_RUNNING;
								// The battle actors used during the charge are released as a pair;
								// sms_enemy is expected to be set whenever sms_actor is.
								if (UI_Scene.sms_actor!=null) {
									UI_Scene.sms_actor.Release();
									UI_Scene.sms_actor=null;
									UI_Scene.sms_enemy.Release();
									UI_Scene.sms_enemy=null;
								}
								break;
							default:
								
								break;
							}					
						}
					}				
				} catch (Exception e)
				{				
					e.printStackTrace();
				}
			break;
		case GS_LOGOINIT:
			try
			{
		        for(int i = 0 ; i < m_LogoPic.length ; i++)
				{
					// A resource with 4 bytes or fewer available is treated as absent and leaves
					// the slot null.
					stream = Manager.getResourceAsStream("/logo"+i+".png");
					if (stream != null && stream.available() > 4){
						m_LogoPic[i] = Image.createImage("/logo"+i+".png");
						stream.close();
					}
					else
					{
						if (stream != null)
							stream.close();
						m_LogoPic[i] = null;
					}	
				}				
				m_LoadingBarback = Image.createImage("/system/131.png");
				m_LoadingBar = Image.createImage("/system/132.png");
			} catch (IOException e)
			{}
			// Reached even after an IOException, so GS_LOGO runs with whatever logos loaded.
			m_SystemCurState = GS_LOGO;
			break;
		}
	}
	
	@Override
	public void keyPressed(int keyCode) // 处理键盘敲下
	{
		switch (m_SystemCurState)
		{
		case GS_LOGO:
			break;
		case GS_BEGINMOVIE:
			switch (keyCode)
			{
			case 21:
				m_UIManager.ChangeUI("UI_0");
				try {
					m_MediaManager.Release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			break;
		case GS_RUNNING:
			// While a script supplies virtual keys or the m_isPcenter flag is set, real key
			// presses are ignored.
			if (!ScriptManager.m_IsVisualKey&&!ScriptManager.m_isPcenter)
				m_InputManager.doKeyPressed(keyCode);
			break;
		case GS_SYSPAUSE:
			m_InputManager.doKeyPressed(keyCode);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void keyReleased(int keyCode) // 处理键盘弹起
	{
		switch (m_SystemCurState)
		{
		case GS_RUNNING:
			m_InputManager.doKeyReleased(keyCode);
			break;
		case GS_SYSPAUSE:
			m_InputManager.doKeyReleased(keyCode);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void pointerPressed(int x, int y)
	{
		switch (m_SystemCurState)
		{
		case GS_LOGO:
			break;
		case GS_BEGINMOVIE:
			break;
		case GS_RUNNING:
			m_CurrentWork.pointerPressed(x, y);
			break;
		case GS_SYSPAUSE:
			// Injects K_POUND so the pause branch of UpDate sees a press and resumes.
			InputManager.setKey(InputManager.K_POUND);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void pointerReleased(int x, int y)
	{
		switch (m_SystemCurState)
		{
		case GS_LOGO:
			break;
		case GS_BEGINMOVIE:
			break;
		case GS_RUNNING:
			m_CurrentWork.pointerReleased(x, y);
			break;
		default:
			break;
		}
	}
	
	public void SetUpdateWait(int delay) // 设置延迟帧
	{
		// Stored as a byte, so values above 127 wrap, e.g. 200 becomes -56.
		m_SysDelay = (byte)delay;
	}
	
	/**
	 * A count of -1 keeps the shake running until it is switched off; any other count stops it
	 * after that many passes through m_VibraSerial.
	 */
	public void SetVibraScreen(boolean isVibra, int VibraCount)
	{
		this.isVibra = isVibra;
		m_VibraCount = VibraCount;
		m_VibraIndex = 0;
	}
	
	private void ShowLoading(Graphics g)
	{
		// Nothing is drawn unless StartLoading has switched loading on.
		if (m_LoadThreadOn)
		{
			int x,y,W,H, drawy = SCREEN_HEIGHT - 70;
			int step = Define.SCREEN_WIDTH / 100;
			
			if (!isLoadAniComplated)
			{
				// The bar advances 2% per painted frame and holds at 96% until the UI is created;
				// after that the next frame past 96 sets 100 and isLoadAniComplated, which UpDate
				// needs before moving to GS_RUNNING.
				m_LoadingPercent += 2;
				if (m_LoadingPercent >= 96 && !isUICreated)
				{
					m_LoadingPercent = 96; // 卡在96%
				} else if (isUICreated && m_LoadingPercent >= 96)
				{
					m_LoadingPercent = 100;
					isLoadAniComplated = true;
				}
			}
			
			if (m_LoadingBack != null)
			{
				g.drawImage(m_LoadingBack, Define.SCREEN_WIDTH / 2,
						Define.SCREEN_HEIGHT / 2, 9);
			} else
			{
				// 绘制背景
				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0x0);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				if (m_SceneTips != null)
				{
					g.setColor(0xffffff);
					for (int i = 0; i < m_SceneTips.length; i++)
					{
						g.drawString(m_SceneTips[i], Define.SCREEN_WIDTH / 2,
								(Define.FONTHEIGHT * i) + 50, 17);
					}
				}
			}
			
			// 读条
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			if (m_LoadingBarback != null && m_LoadingBar != null)
			{
				// 绘制读条底
				x = SCREEN_WIDTH - m_LoadingBarback.getWidth() >> 1;
				y = 20;
				g.drawImage(m_LoadingBarback, x, y, 18);
				
				// 绘制读条
				x = SCREEN_WIDTH - m_LoadingBar.getWidth() >> 1;
				y = 250;
				W = m_LoadingBar.getWidth();
				H = m_LoadingBar.getHeight();
				// Clips the bar to the loaded share, e.g. a 300 px bar at 50% shows 150 px.
				g.setClip(x, y, (m_LoadingPercent * W / 100), H);
				g.drawImage(m_LoadingBar, x, y, 18);
				
				// 绘制文字
				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setColor(0xfbaf5d);
				g.drawString(m_LoadingPercent + "%", SCREEN_WIDTH / 2
						+ Define.FONTWIDTH, y - Define.FONTHEIGHT, 20);
			}
			else
			{
				// 绘制读条底
				g.setColor(0xf0f0f0);
				g.fillRect((Define.SCREEN_WIDTH - 100 * step) / 2 - 1,
						drawy - 1, 100 * step + 2, Define.FONTHEIGHT + 4 + 2);
				// 绘制读条
				g.setColor(0x0f0f0f);
				g.fillRect((Define.SCREEN_WIDTH - 100 * step) / 2, drawy,
						m_LoadingPercent * step, Define.FONTHEIGHT + 4);
				
				// 绘制文字
				drawy += 2;
				// The label is drawn four times shifted by 1 px in cyan and once in white on top,
				// giving an outlined text.
				g.setColor(0xffff);
				g.drawString("载入中：" + m_LoadingPercent + "%",
						Define.SCREEN_WIDTH / 2, drawy - 1, 17);
				g.drawString("载入中：" + m_LoadingPercent + "%",
						Define.SCREEN_WIDTH / 2 + 1, drawy, 17);
				g.drawString("载入中：" + m_LoadingPercent + "%",
						Define.SCREEN_WIDTH / 2, drawy + 1, 17);
				g.drawString("载入中：" + m_LoadingPercent + "%",
						Define.SCREEN_WIDTH / 2 - 1, drawy, 17);
				g.setColor(0xffffff);
				g.drawString("载入中：" + m_LoadingPercent + "%",
						Define.SCREEN_WIDTH / 2, drawy, 17);
			}
			//绘制tips
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.setColor(0xffffff);
			int dy,charw,charh,dx;
			if (m_LoadingTips != null) {
				dy=SCREEN_HEIGHT - FONTHEIGHT * 3;
				charw = FONTWIDTH;
				charh = FONTHEIGHT;
				// A tip wider than SCREEN_WIDTH - 240 starts at x 120; a shorter one is centred.
				if (m_LoadingTips[m_curTips].length() * charw > SCREEN_WIDTH - 240) {
					dx = 120;
				} else {
					dx = (SCREEN_WIDTH - m_LoadingTips[m_curTips].length() * charw) >> 1;
				}
				for (int i = 0; i < m_LoadingTips[m_curTips].length(); i++) {
					g.drawChar(m_LoadingTips[m_curTips].charAt(i), dx + 2, dy + 2,
							0);				
					dx += charw;
					// Wraps once past SCREEN_WIDTH - 120, restarting from the remaining length - i
					// characters, e.g. 800 px wide with 20 px characters wraps when dx exceeds
					// 680.
					if (dx > SCREEN_WIDTH - 120) {
						if ((m_LoadingTips[m_curTips].length() - i) * charw > SCREEN_WIDTH - 240) {
							dx = 120;
						} else {

							dx = (SCREEN_WIDTH - (m_LoadingTips[m_curTips].length() - i) * charw) >> 1;
						}
						dy += charh;
					}
				}
			}
			
		}
	}	
	
	public void EndLoading() // 停止加载
	{
		m_LoadThreadOn = false;
	}
	
	public void StartLoading()
	{		
		m_LoadThreadOn = true;
		if (m_LoadingTips!=null) {
			// Picks the tip shown by ShowLoading during this loading pass.
			m_curTips=ToolsManager.Rand(0,m_LoadingTips.length-1);
		}
	}
	
	@Override
	public void CreateResource()
	{
	}
	
	@Override
	public void ReleaseResource()
	{
	}
	
	@Override
	public void showNotify()
	{
		// m_ControlNotify pairs show and hide events, so a show without a preceding hide is
		// ignored; only the music resumes here, the state stays paused until input.
		if (!m_ControlNotify)
		{
			m_ControlNotify = true;
			m_InputManager.clearButton();
			if (m_MediaManager != null && !m_MediaManager.GetMute())
			{
				m_MediaManager.Play(m_MediaManager.m_SaveIndex, "audio/midi",
						null, m_MediaManager.m_SaveLoop);
			}
		}
	}
	
	@Override
	public void hideNotify()
	{
		if (m_ControlNotify)
		{
			// Freezes the script timer and saves its state for the resume in UpDate.
			if (isOne) {
				isOne=false;
				timestate=Script.isstarttime;
				Script.isstarttime=false;
			}
			m_ControlNotify = false;
			// The pause is entered on the next UpDate, not here.
			m_ChangeSysState = true;
			m_InputManager.clearButton();
		}
	}
	
	public void ReadTXT(String path)
	{
		try
		{
			InputStream bin = Manager.getResourceAsStream(path);
			// Reads at most 2048 bytes; a zero byte marks the end of the text.
			byte[] word_utf = new byte[2048];
			try
			{
				bin.read(word_utf);
				bin.close();
				StringBuffer m_tmp = new StringBuffer();
				int line = 1;
				int count = 0;
				// First pass counts CRLF-separated lines to size the table.
				for (int i = 0; i < word_utf.length; i++)
				{
					if (word_utf[i] == 0x0)
					{
						break;
					} else if (word_utf[i] == '\r' && word_utf[i + 1] == '\n')
					{
						line++;
						i++;
					}
				}
				m_MappingTable = new String[line][100];
				line = 0;
				// Second pass splits on spaces: a token is stored when a space ends it, e.g. the
				// line "img0 s1 s2 " fills columns 0 to 2 of that row; bytes become chars one by
				// one, so only single-byte text maps correctly.
				for (int i = 0; i < word_utf.length; i++)
				{
					if (word_utf[i] == 0x0)
					{
						break;
					} else if (word_utf[i] == '\r' && word_utf[i + 1] == '\n')
					{
						line++;
						i++;
						count = 0;
					} else if (word_utf[i] == ' ')
					{
						m_MappingTable[line][count] = m_tmp.toString();
						m_tmp.delete(0, m_tmp.length());
						count++;
					} else
					{
						m_tmp.append((char)word_utf[i]);
					}
				}
			} catch (Exception e)
			{
			} finally
			{
				bin.close();
			}
		} catch (Exception e)
		{}
	}
	
	public void SetSceneTips(String[] tips)
	{
		m_SceneTips = tips;
	}
	
	public void Exit()
	{
		m_urllist=null;
		/* 退出游戏清理 */
		EntryActivity.Release(Instance.m_instance); // 结束程序
	}
	
	private static long StartTime = 0;
	private static long EndTime = 0;
	
	public static String GetMappingSp2ToPng(String sp2Name)
	{
		String ImgName = null;
		
		// Scans every row from column 1 and stops a row at its first empty column; on a match the
		// row's column 0 is returned, and null if nothing matches.
		for (int i = 0; i < m_MappingTable.length; i++)
		{
			for (int j = 1; j < m_MappingTable[i].length; j++)
			{
				if (m_MappingTable[i][j] != null)
				{
					if (m_MappingTable[i][j].equals(sp2Name))
					{
						ImgName = m_MappingTable[i][0];
						break;
					}
				} else
				{
					break;
				}
			}
		}
		
		if (ImgName == null)
		{
			try
			{
				throw (new Exception("sprite创建失败，没有找到对应的图片资源。"));
			} catch (Exception e)
			{
			}
		}
		
		return ImgName;
	}
	
		private static void SaveMessageBoolean(boolean save)
		{
			try
			{
				RecordStore rs = RecordStore.openRecordStore("message", true);
				int size = rs.getNumRecords();
				
				// An empty store gets a zeroed record first; then a save writes the flags to
				// record 1, while a load reads record 1 back into MessageBoolean.
				if (save || size == 0)
				{
					if (size == 0)
					{
						for (int i = 0; i < MessageBoolean.length; i++)
						{
							MessageBoolean[i] = (byte)(0);
						}
						rs.addRecord(MessageBoolean, 0, MessageBoolean.length);
					}
					
					rs.setRecord(1, MessageBoolean, 0, MessageBoolean.length);
					rs.closeRecordStore();
				} else
				{
					rs.getRecord(1, MessageBoolean, 0);
					rs.closeRecordStore();
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		/**
		 * 发起计费短信
		 * @param cmd
		 * @return 已发起计费时返回true
		 */
		public boolean cmdSendMsg(String[] cmd)
		{				
			try{
				if (this.m_MediaManager != null && !this.m_MediaManager.GetMute())
				{
					try
					{
						this.m_MediaManager.Stop();
					} catch (Exception e)
					{
						e.printStackTrace();
					} // 声音暂停
				}
				// cmd[1] is the charge id; it selects the icon in UI_Scene and indexes
				// MessageBoolean, and ids above 6 always get icon 2.
				int id = Integer.parseInt(cmd[1]);
				UI_Scene.smsIconnum=-1;
				switch (id) {
				case 2:
					UI_Scene.smsIconnum=0;
					break;
				case 3:
					UI_Scene.smsIconnum=2;
					break;
				case 5:
					UI_Scene.smsIconnum=1;
					break;
				default:
					break;
				}
				if (id>6) {
					UI_Scene.smsIconnum=2;
				}
				UI_Scene.m_InfoY=-Define.FONTHEIGHT;
				// Result 3 stays set when the id's flag is already 1, in which case no charge
				// starts and false is returned.
				ScriptManager.m_result=3;
				if (SysManager.MessageBoolean[id]==0) {
					this.m_SMSIndex=id;
					// cmd[2] equal to 1 asks for the flag to be persisted once GS_SENDSMS sees
					// code 2.
					if (Integer.parseInt(cmd[2])==1) {
						this.m_saveSMS=true;
					}else {
						this.m_saveSMS=false;
					}
					if (cmd.length>=4) {
						if (Integer.parseInt(cmd[3])==1) {
							
						}
					}			
					SysManager.sendtime=0;
					mCharge.doCharge(id, m_saveSMS);
					return true;
				}
			}
			catch(Exception e){
				 // A missing or non-numeric argument lands here with result 0.
				 ScriptManager.m_result=0;
				e.printStackTrace();
			}
				return false;				
		}
	
	@Override
	public void Process() {
		UpDate();		
	}
	/**
	 * img_select holds six cells side by side; clipping to one cell and shifting the image left by
	 * num cells shows cell num at x, e.g. num 2 with 40 px cells draws the image at x - 80.
	 */
	public static void Drawselec(Graphics g,int num,int x,int y){
		g.setClip(x,y,img_select_w,img_select_h);
		g.drawImage(img_select,x-num*img_select_w,y,18);		
	}
	@Override
	public void multiTouch(int action, int x, int y, int id) {
		// Down and up ids are reset on every event, so only the latest one holds an id; the move
		// id keeps its last value.
		mtiddown=-1; mtidup=-1;
		switch (action) {
		case 0:
		{		
			mtiddown=id;	
			break;
		}
		case 1:
		{
			mtidup=id;
			break;
		}
		case 2:
		{
			mtidmove=id;
			break;
		}		
		}
	}
	@Override
	public void pointerDragged(int x, int y){
		if (m_SystemCurState == GS_RUNNING)
			m_CurrentWork.pointerDragged(x, y);
	}
}
