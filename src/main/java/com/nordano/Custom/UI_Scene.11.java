package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.Extend.Script;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.MathFPManager;
import com.nordano.arpgengine.ScriptManager;
import com.nordano.arpgengine.SysManager;
import com.nordano.arpgengine.ToolsManager;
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

public class UI_Scene implements Framework {
	public int m_ComboTimesCount = 0;
	public Vector m_Sort = new Vector();
	public Vector StateNum = new Vector();
	public Vector m_CollideVec = new Vector();
	public static Vector m_PlayerVec;// 存放主角色
	public Vector m_BulletVec = new Vector();
	public static Vector m_SprVec;
	public static Vector m_MagicVec;

	public Vector m_GetItemVec = new Vector();
	public static int[] m_SceneData;
	public static int[] m_ActorAchievementCount;// 成就统计

	private static byte JIANGE;
	public static int m_InfoY;
	public static AniManager m_QMenuAni;
	public static int m_CurrentLogicState;// 画面绘制状态
	public static int m_CurrentMenuState;

	public static boolean[] Questlock;
	public static int m_result;

	public static boolean isShowTouch;
	public static boolean setShowTouch;
	public static boolean isTriggerRect;

	public static final int COMBOTIMES;

	public class Collide {

		public String[][] m_Command; // 触发条件
		public byte m_Index;
		public byte m_Type;
		public short m_Left;
		public short m_Right;
		public short m_Top;
		public short m_Bottom;

		public short getWidth() {
			return (short) (m_Right - m_Left);
		}

		public short getHeight() {
			return (short) (m_Bottom - m_Top);
		}
	}

	public class GetItem {
		public int Index;
		public int DrawX;
		public int DrawY;

		public GetItem(int index, int x, int y) {
			this.Index = index;
			this.DrawX = x;
			this.DrawY = y;
		}
	}

	private ToolsManager m_tools = new ToolsManager();
	private ToolsManager.CMyFile m_File = null;
	public byte m_CanSave = 0;
	public SpriteControl m_SpriteContorl = null;
	public short[] m_CanAccessTirgetRect = null;
	public short[][] m_Shop = new short[6][]; // 商店数据 目前用到商店数量最多是6个
	public int m_ComboCount = 0;// combo显示次数
	public boolean m_OpenScene = false;
	public boolean m_FlashScreen = false;// 闪屏动画
	public String[] m_RmsDateInfo = { "\u65e0\u5b58\u6863", "\u65e0\u5b58\u6863" };
	Mbox m_mbox;

	/**
	 * Slot number is the record id in "record" and also picks the 1-based date label. The write
	 * order below must match Load field for field, because nothing in the stream is tagged.
	 */
	public boolean Save(int number) {
		SaveRmsDateInfo(number);
		Sprite spr = (Sprite) m_SprVec.elementAt(0);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try {
			RecordStore rs = RecordStore.openRecordStore("record", true);
			g_Global.m_ScriptManager.SavePublicEvent(dout);
			g_Global.m_ResManager.SaveRes(dout);

			dout.writeInt(m_SceneData[0]);
			dout.writeInt(spr.m_Index);
			dout.writeUTF(spr.m_Name);
			dout.writeInt(spr.aniIndex);

			spr.Save(dout);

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
		return true;
	}

	/**
	 * Live scene state is cleared before the record is opened, so a missing or short record leaves
	 * an empty scene behind.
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
			for (i = 0; i < m_SprVec.size(); i++) {
				Sprite Rtmp = (Sprite) m_SprVec.elementAt(i);
				Rtmp.Release();
			}
			m_SprVec.removeAllElements();
			m_Sort.removeAllElements();
			StateNum.removeAllElements();
			m_CollideVec.removeAllElements();
			m_BulletVec.removeAllElements();
			m_MagicVec.removeAllElements();
			m_PlayerVec.removeAllElements();
			m_GetItemVec.removeAllElements();

			m_CurrentLogicState = 0;
			m_CurrentMenuState = 0;
			g_Global.m_ScriptManager.Release();
			g_Global.m_ScriptManager.ReleaseScenePrivateEvent();

			m_OpenScene = false;

			String str;
			RecordStore rs = RecordStore.openRecordStore("record", false);

			byte[] dataArray = rs.getRecord(number);
			if (dataArray == null) {
				return false;
			}
			ByteArrayInputStream bin = new ByteArrayInputStream(dataArray);
			// A record of 4 bytes or fewer is refused before any field is read.
			if (bin.available() <= 4) {
				return false;
			}

			DataInputStream din = new DataInputStream(bin);
			g_Global.m_ScriptManager.LoadPublicEvent(din);
			g_Global.m_ResManager.LoadRes(din);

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
				// The scene file stores width and height, and they are turned into edges here;
				// getWidth and getHeight give them back.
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
				String[][] pcenter = m_File.readCommandArray();
				g_Global.m_ScriptManager.AddScenePrivateEvent(index,
						triggerstate, isretrigger, pcenter);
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

			Sprite spr = new Sprite(g_Global, idx, str, 0, 0, (short) 0,
					(short) 0, (short) 0, "manual", m_SpriteContorl, null,
					null, true, -1, aniidx);
			spr.Load(din);
			if (spr.m_ChangeWeaponIndex != -1) {
				spr.SetSubAni("-1", spr.m_ChangeWeaponIndex + "");
			}
			m_PlayerVec.addElement(spr);
			if (m_PlayerVec.size() > 0) {
				// The player always goes to slot 0 of m_SprVec, after the scene sprites; Save and
				// UpdateGetItem read element 0 as the player.
				m_SprVec.insertElementAt(m_PlayerVec.elementAt(0), 0);
				// 当前锁定角色
				SpriteControl.SetLockSprite((Sprite) m_PlayerVec.elementAt(0));
			}
			// The view centres on the player and is clamped to the map edge. For example, with a
			// 240-wide screen, a 600-wide map and the player at x 500: 500 - 120 = 380, clamped to
			// 600 - 240 = 360.
			int offx = 0;
			int offy = 0;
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

			// The achievement count is not stored, so both sides depend on the array having the
			// same length. Values are written as shorts and must fit in 16 bits.
			for (i = 0; i < m_ActorAchievementCount.length; i++) {
				m_ActorAchievementCount[i] = din.readShort();
			}

			for (i = 0; i < m_Shop.length; i++) {
				// The shop length is written with writeByte and read back signed, so it must stay
				// below 128. Otherwise it returns negative and the slot loads as null, which is
				// the same as the -1 marker.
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
		}

		return true;
	}

	/**
	 * index is 1-based (1 or 2), matching the two entries of m_RmsDateInfo. Both labels are kept
	 * together in record 1 of "RmsDateInfo".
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
			// Minutes are zero-padded so 7 shows as "07".
			if (mi >= 10) {
				min = mi + "";
			} else {
				min = "0" + mi;
			}
			String tmp = y + "/" + m + "/" + d + "  " + h + ":" + min;

			m_RmsDateInfo[index - 1] = tmp;

			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(bout);
			for (int i = 0; i < m_RmsDateInfo.length; i++) {
				dout.writeUTF(m_RmsDateInfo[i]);
			}
			byte[] dat = bout.toByteArray();

			RecordStore rs = RecordStore.openRecordStore("RmsDateInfo", true);
			// setRecord needs record 1 to exist, so an empty store gets it added first and then
			// overwritten.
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

	/**
	 * Moves the item one step toward the player per call. It returns true only when the positions
	 * are exactly equal. For example, dx 30 and dy 40 give a distance of 50, STEP 8, and a move of
	 * 3, 5.
	 */
	public boolean UpdateGetItem(GetItem item) {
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
		int STEP = longallpoint / 6;
		// Below a distance of 12 the step count is 1, so the item jumps the whole remaining offset
		// and lands exactly on the player.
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
			if (rs.getNumRecords() != 0) {
				ByteArrayInputStream bin = new ByteArrayInputStream(
						rs.getRecord(1));
				DataInputStream din = new DataInputStream(bin);
				for (int i = 0; i < m_RmsDateInfo.length; i++) {
					m_RmsDateInfo[i] = din.readUTF();
				}
				din.close();
				bin.close();
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pass -1 to only tick the timer. Because of the post-increment, the combo resets on the call
	 * where the counter was already above COMBOTIMES. Any hit adds to the combo and restarts the
	 * timer. The total is capped at 999.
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
		// command[0] is not read; fields 1 to 4 must be integers or parseInt throws.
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

	public Image 选中边框图;
	public int 边框宽;
	public int 边框高;

	/**
	 * FrameOffset swings between -3 and 3. Halved, this moves each corner by up to 1 px, with
	 * left/top and right/bottom moving in opposite directions so the frame pulses. The right and
	 * bottom corners draw the image shifted back by one frame size, so their clip shows its second
	 * column or row.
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

	public static String GetItemName(int type) {
		StringBuffer stb = new StringBuffer(
				g_Global.m_ResManager.GetItemName(type));
		for (int i = 0; i < stb.length(); i++) {
			// A backslash followed by a digit is a colour code and is removed. i-- re-checks the
			// same position after the delete, for example "A\3B" becomes "AB".
			if (stb.charAt(i) == '\\'
					&& stb.charAt(i + 1) - '0' >= 0
					&& 9 >= stb.charAt(i + 1) - '0') {
				stb.delete(i, i + 2);
				i--;
			}
		}
		return stb.toString();
	}

	public void IsDead(Sprite spr) {
		// The isDead guard makes this branch run once per death.
		if (!spr.isDead && spr.GetPropertyValue(0, true) <= 0) {
			if (!Script.m_activesms) {
				// Properties 0 and 1 are refilled from the values read with false, and the sprite
				// is not marked dead.
				spr.SetProperty(true, false, 0,
						spr.GetPropertyValue(0, false));
				spr.SetProperty(true, false, 1,
						spr.GetPropertyValue(1, false));
				g_Global.m_ScriptManager.AddCommand(
						new String[][] { { "`20", "\u514d\u8d39\u590d\u6d3b" } }, false);
			} else {
				spr.isDead = true;
				ScriptManager.m_result = 0;
				// The state only changes to 7 when cmdSendMsg returns true.
				if (g_Global.cmdSendMsg(new String[] { "$30", "6", "0" })) {
					SysManager.timestate = Script.isstarttime;
					Script.isstarttime = false;
					g_Global.m_SystemCurState = 7;
				}
			}
		}
	}

	String[] sendnum;
	int sendindex;
	public static boolean isSend;

	public void IsSend(int sendtype) {
		if (sendtype == 0) {
			g_Global.m_ScriptManager.AddCommand(new String[][] { { "`1", "7" } },
					false);
		} else {
			// Any nonzero sendtype indexes sendnum, so sendnum must have that many entries.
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

	public static byte Questlockaninum;
	public static boolean isQuestlockAni;
	public static byte qmenuanilocknum;

	public static void setQuestlock(int index) {
		// Only indices 0 to 3 are taken, matching the four Questlock flags saved and loaded.
		if (index > -1 && index < 4) {
			Questlock[index] = true;
			// This is the same as "not (state 3 with menu 0)": the unlock animation plays
			// everywhere except that one screen.
			if (m_CurrentLogicState != 3
					|| (m_CurrentLogicState == 3 && m_CurrentMenuState != 0)) {
				isQuestlockAni = true;
				Questlockaninum = (byte) index;
				qmenuanilocknum = 0;
				m_QMenuAni.SetAnimation(6);
			}
		}
	}

	public int FrameOffset;
	public boolean FrameOffsetstate;

	public void drawScroll(Graphics g, String info, int x, int y, int showWidth,
			int showHeight) {
		int showline = showWidth / Define.FONTWIDTH;
		if (info != null) {
			// This is a ceiling division, for example 25 characters at 10 per line gives 3 lines.
			int linecount = info.length() % showline == 0 ? info.length()
					/ showline : info.length() / showline + 1;
			// When the text is taller than the box, it scrolls up 1 px per call. After passing
			// JIANGE times linecount, it restarts at -showHeight so it comes in from the bottom.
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
				if (info.charAt(i) == '\\'
						&& info.charAt(i + 1) - '0' >= 0
						&& 9 >= info.charAt(i + 1) - '0') {
					// Colour and line codes are skipped, but positions still use the raw index i,
					// so skipped characters leave gaps in the layout.
					g.setColor(Define.TEXT_COLOR[info.charAt(i + 1) - '0']);
					i = i + 2;
				}
				if (info.charAt(i) == '\\' && info.charAt(i + 1) == 'n') {
					i = i + 2;
				}
				g.drawChar(info.charAt(i),
						x + i % showline * Define.FONTWIDTH, y + i / showline
								* Define.FONTHEIGHT - m_InfoY, 18);
			}
		}
	}
}
