/*
 * Manages one on-screen text box at a time, chosen by m_TextState, which one of the Init methods
 * sets: paged dialogue with a portrait (InitText, 0), a timed popup (InitInfo, 1), full-screen
 * text (InitFtext, 2), rolling credits-style text (InitRolltext, 3), a choice list (InitList, 4)
 * or a quest notice (InitQuset, 5). Each frame the caller paints with Draw, which also advances
 * opening animations, and then calls KeyProcess; pointerPressed turns a touch into a key and calls
 * KeyProcess itself. A box closes by setting m_CurrentStr to null, which isEmpty reports, so an
 * Init call must come before Draw or KeyProcess. A separate scrollable panel splits a string into
 * line ranges in setScrollableText, paints them with draw, and moves its first visible line
 * through scrollText, keyPressed and textpointerPressed.
 */
package com.nordano.arpgengine;

import com.nordano.Custom.UI_Scene;
import com.nordano.Extend.Define;
import com.game.Engine.Graphics;
import com.game.Engine.Image;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class TextManager {
	// 底板宽,高
	private final static int SCREEN_WITDH = Define.SCREEN_WIDTH;
	private final static int SCREEN_HEIGHT = Define.SCREEN_HEIGHT;
	// 字符的宽，高
	private final static int FONT_H = Define.FONTHEIGHT;
	private final static int FONT_W = Define.FONTWIDTH;

	private final static int DEFAULTFONTHEIGHT = Define.FONTHEIGHT;

	/**
	 * Fill and border colours of the dialogue board when talkpanel.png could not be loaded.
	 */
	private final static int FILLCOLOR = 0;
	private final static int SIDECOLOR = 0xFF9600;
	private final static int V_GAP = 2; // 垂直行距
	private final static int H_GAP = 0; // 水平字距
	/**
	 * Height in pixels of each strip in the portrait "shutter" reveal; ClipPos is the number of
	 * strips, rounded up.
	 */
	private final static int LEAF_H = 12; // 翻取时剪切区域高度
	private final static int DISTANCE = 6;// 边线距屏幕边框距离
	// 画面上一页显示3行对话
	private final static int SHOWLINES = 3;
	/** 文本内容 */
	private StringBuffer m_CurrentStr = null;
	// 最大行数和页数
	private byte MaxLine = 0;
	/**
	 * Line and page counts are bytes, so any count above 127 wraps to a negative value.
	 */
	private byte MaxPage = 0;
	// 一行字符数
	private byte MaxWordPerLine = 0;
	// 当前页数
	private byte m_CurrentPages = 0;
	// 底板坐标
	private short m_DrawY = 0;
	private short m_DrawX = 0;
	// 人物形象X坐标，Y坐标
	private short m_CharX = 0;
	private short m_CharY = 0;
	// 头像显示的坐标
	private short m_ProtraitX = 0;
	private short m_ProtraitY = 0;
	// 底板动画
	private AniManager Protrait = null;
	// 文本框底板
	private Image Board = null;
	// 记录文本中的颜色标志所在的位置
	private short m_ColorPos[][] = new short[32][2];
	// 每行的字符数（换行标记处）
	private short m_EnterLinePos[] = new short[10];
	// 用来剪切要显示的那部分头像
	private byte clipH = 0;
	// 头像总共要翻取的次数
	private byte ClipPos = 0;
	// 用来表示底版显示区域
	private int boardXAdd = 0;
	private int boardYAdd = 0;
	private int boardWAdd = 0;
	private int boardHAdd = 0;
	// 是否有翻取动画
	private boolean isShutter = false;
	// 是否有开窗动画
	private boolean isBoarder = false;
	// 翻取动画播完
	private boolean isPaintShuttOver = false;
	// 开窗动画播完
	private boolean isPaintBoardOver = false;
	// 当前页已显示的字符数
	private int m_ShowTextCount = 1;
	// 当前文本框类型 0 = 普通文本框；1 = 提示框;2=FullScreen;3=Rolltext;4=列表;5=任务提示框
	private int m_TextState = 0;
	// 提示框显示的延迟
	private int m_InfoDelay = 0;
	// 手动取消文本框的延迟
	private int m_ManualCancelDelay = 0;
	/**
	 * Top of the full-screen text; 0 makes Draw centre the block vertically.
	 */
	private int m_FTextHeight = 0;
	// 滚动文本
	int m_RollTextX = 0;
	int m_RollTextY = 0;
	int m_RollTextW = 0;
	int m_RollTextH = 0;
	int m_RollTextSpeed = 0;
	/**
	 * Pixels the rolling text has moved so far; Draw adds m_RollTextSpeed every frame.
	 */
	int m_RollTextOff = 0;
	/**
	 * true rolls rows upward inside a horizontal band; false lays the text out in columns that run
	 * right to left and move to the right.
	 */
	boolean isHeng = true;
	boolean isSpeedUp = false;
	// 列表底板
	int m_MenuBoardX;
	int m_MenuBoardY;
	int m_MenuBoardW;
	int m_MenuBoardH;
	// 列表当前选项
	int m_MenuSelect;
	// 列表内容：{显示文字, 结果值}
	String m_Menu[][] = null;
	/** 输入管理对象的引用 */
	private InputManager m_Input = null;
	/** 脚本管理对象的引用 */
	private ScriptManager m_Script = null;
	// 滑动条宽度
	private int scrollbar_width = 20;
	/**
	 * Set by drawScrollBar and read by drawSlider, so the slider must be drawn after the bar.
	 */
	private int scrollbar_height;
	// 滑动条上下端点框的高度
	private int scrollbar_end_box_height = 20;
	// 箭头宽度
	private int scrollbar_arrow_width = scrollbar_width - 2;
	// 箭头高度
	private int scrollbar_arrow_height = scrollbar_end_box_height - 2;
	// 显示的文本数据
	private String scrollableText = null;
	// true表示需要画滑动条
	private boolean scrollableTextScrollBar = false;
	// 在垂直方向调整字符串显示位置
	private int scrollableTextOffset = 0;
	// 矩形框的大小和位置
	private int scrollableTextLeft;
	private int scrollableTextTop;
	private int scrollableTextHeight;
	private int scrollableTextWidth;
	/**
	 * Width in pixels of the widest line found by setScrollableText1, capped at
	 * scrollableTextWidth.
	 */
	private int scrollableTextActualWidth;
	// 文本颜色
	private int scrollableTextColor;
	// 文本对齐
	private int scrollableTextAlignment;
	// 行距
	private int scrollableTextLineSpace;
	// 总行数
	private int scrollableTextTotalLines;
	// 第一行位置
	private int scrollableTextFirstLine;
	// 可视行数
	private int scrollableTextVisibleLines;
	// 滑块位置和高度
	private int scrollbarSliderTop;
	private int scrollbarSliderHeight;
	// 各行位置
	private int[] scrollableTextLines;
	/**
	 * Colours for the scroll bar background and border, its arrows, and its slider; setColor
	 * replaces them.
	 */
	private int m_SlideBackColor = 0xFFFFFF;
	private int m_SlideArrowColor = 0xFF0000;
	private int m_SlideRectColor = 0;

	/**
	 * 构造函数
	 * 
	 * @param input
	 *            输入管理对象引用
	 * @param script
	 *            脚本管理对象引用
	 */
	public TextManager(InputManager input, ScriptManager script) {
		// Only the two references are kept; every box still needs an Init call and the scroll
		// panel a setScrollableText call before drawing.
		m_Input = input;
		m_Script = script;
	}

	/***************************************************************************
	 * 成员函数定义：InitText() 函数功能：初始化文本输出，对内部变量进行初始化设定 参数：Src＝要显示的文本内容
	 * portrait＝头像对应的动画文件的编号 AniIndex＝人物形象的标号 isreplay
	 ***************************************************************************/
	protected void InitText(String Src, int portrait, int AniIndex,
			boolean isreplay, boolean isLeft, boolean shutter) {
		// The whole setup runs inside one handler, so a failure (a missing portrait file, a mark
		// on the last character, more than 32 colour marks) is printed and leaves the fields as
		// far as they were set.
		try {
			// 将文本框显示状态设置为初始状态
			m_TextState = 0;
			// 显示的字符数置为1
			m_ShowTextCount = 1;
			// 当前页数置为0
			m_CurrentPages = 0;
			// 文本内容置为空
			m_CurrentStr = null;
			// 一行的字符数
			MaxWordPerLine = 0;
			// 最大行数
			MaxLine = 0;
			// 用来剪切要显示的头像的位置的变量,0是头像全部显示出来的标志
			clipH = 0;
			// 要翻取的次数
			ClipPos = 0;
			// 用来记住文本底版被开窗口的区域
			boardXAdd = 0;
			boardYAdd = 0;
			boardWAdd = 0;
			boardHAdd = 0;
			// 动画未播完
			isPaintShuttOver = false;
			isPaintBoardOver = false;
			// 是否有显示方式动画
			isShutter = false;
			isBoarder = false;
			// 隐藏鼠标
			UI_Scene.isShowTouch = false;

			// Set the base Panel's coordinate and size
			try {
				// The board image is loaded once and kept for later calls; a load failure leaves
				// it null, and Draw then fills a rectangle instead.
				if (Board == null) {
					Board = Image.createImage("/talkpanel.png");
				}
			} catch (Exception ex) {
				Board = null;
			}
			if (Board != null) {
				m_DrawY = 248;
			} else
				m_DrawY = 248;
			m_DrawX = 22;
			// 获取要显示的文本内容
			m_CurrentStr = new StringBuffer(Src);
			// 初始化颜色处理位置
			for (int i = 0; i < m_ColorPos.length; i++) {
				// Slots left over from a previous text must be cleared, or Draw would recolour
				// characters at their old positions.
				m_ColorPos[i][0] = -1;
				m_ColorPos[i][1] = -1;
			}
			// 头像为-1的话，不显示头像及文本底板
			if (portrait == -1) {
				// 不需要显示人物形象，只需要将起始内容显示坐标设置到很靠近左边那里就行
				MaxWordPerLine = (byte) ( 388 / FONT_W);
				m_CharX = 30;
				m_CharY = 256;
				// 头像置空
				Protrait = null;
			}
			// 显示头像
			else {
				// 加载头像动画
				Protrait = null;
				// The portrait animation is loaded from a sprite file and an image folder, both
				// named by the portrait number.
				Protrait = new AniManager("/protrait/" + portrait + ".sp2",
						"/protrait/" + portrait);
				// 设置动画为默认形象
				Protrait.SetAnimation(AniIndex);
				// Set Shutter display when talk
				isShutter = shutter;
				// 计算人物形象动画的一帧的宽，高
				int proW = Protrait
						.getFrameWidth(AniIndex);
				int proH = Protrait
						.getFrameHeight(AniIndex);
				// 根据动画的高计算要翻取的次数
				if (isShutter) {
					// Strip count is the frame height divided by LEAF_H, rounded up: a 50-pixel
					// frame gives 4 full strips plus 2 rows, so 5.
					if (proH % LEAF_H == 0)
						ClipPos = (byte) (proH / LEAF_H);
					else
						ClipPos = (byte) (proH / LEAF_H + 1);
				}
				// 如果有开窗口的动画，将初始显示区域设置为屏幕中点
				if (isBoarder) {
					// The opening animation starts as a zero-size box at the centre, and Draw
					// grows it outward each frame.
					boardXAdd = Define.SCREEN_WIDTH / 2;
					boardYAdd = m_DrawY + (2 * FONT_H + 12) / 2;
					boardWAdd = 0;
					boardHAdd = 0;
				}
				// 没有开窗口的动画，直接显示
				else {
					// With no opening animation the board gets its final rectangle at once.
					boardXAdd = m_DrawX;
					boardYAdd =  m_DrawY ;
					boardWAdd = SCREEN_WITDH - 1;
					boardHAdd = 2 * FONT_H + 12;
				}
				// 要进行换行的字符数，=底版的宽度-头像区域的宽度
				MaxWordPerLine = (byte) (((Board != null ? Board.getWidth() : SCREEN_WITDH) - 255 - 12) / FONT_W);

				// 文本起始坐标设置
				m_CharX = 209;
				m_CharY = 256;

				// 人物形象的坐标设置：左下角位置
				if (isLeft)
					m_ProtraitX = 0;
				else
					m_ProtraitX = 0;
				m_ProtraitY = (short) Define.SCREEN_HEIGHT;
			}// end if portrait==-1
			int index = 0;
			// The bound re-reads the length each pass because marks are deleted and substitutions
			// inserted while scanning.
			for (int i = 0; i < m_CurrentStr.length(); i++) {
				// A backslash followed by a digit is a colour mark: its position in the
				// already-stripped text and its digit are saved, the two characters are deleted,
				// and i is stepped back so the character that moved into i is examined next.
				if (m_CurrentStr.charAt(i) == '\\'
						&& ((m_CurrentStr.charAt(i + 1) - '0') >= 0 && 9 >= (m_CurrentStr
								.charAt(i + 1) - '0'))) {
					m_ColorPos[index][0] = (short) i;// 保存标记发生的位置
					m_ColorPos[index][1] = (short) (m_CurrentStr.charAt(i + 1) - '0');// 保存是哪个颜色
					m_CurrentStr.delete(i, i + 2);// 将标记删除
					index++;
					i--;
				} else if (m_CurrentStr.charAt(i) == '%'
						&& m_CurrentStr.charAt(i + 1) == '%') {// %%号

					// "%%" followed by up to three digits is replaced by ScriptManager.m_Mem at
					// that index: "%%12" inserts m_Mem[12], and "%%" with no digits reads
					// m_Mem[0]; i is not stepped back, so scanning resumes one character into the
					// inserted text.
					int indexnum = 0;
					int memIndex = 0;
					for (int j = 0; j < 3 && (i + 2 + j) < m_CurrentStr.length()
							&& (m_CurrentStr.charAt(i + 2 + j) - '0') > -1
							&& (m_CurrentStr.charAt(i + 2 + j) - '0') < 10; ++j) {

						indexnum++;
						memIndex = memIndex * 10
								+ (m_CurrentStr.charAt(i + 2 + j) - '0');
					}
					m_CurrentStr.delete(i, i + 2 + indexnum);
					m_CurrentStr.insert(i, ScriptManager.m_Mem[memIndex]);
				}
			}
			// 计算文本要显示的总行数
			MaxLine = (m_CurrentStr.length() % MaxWordPerLine == 0 ? (byte) (m_CurrentStr
					.length() / MaxWordPerLine) : (byte) (m_CurrentStr.length()
					/ MaxWordPerLine + 1));
			// 根据每页要显示的行数计算要显示的总页数
			MaxPage = (MaxLine % SHOWLINES == 0 ? (byte) (MaxLine / SHOWLINES)
					: (byte) (MaxLine / SHOWLINES + 1));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/***************************************************************************
	 * 成员函数定义：InitInfo() 函数功能：初始化提示窗口，对内部变量进行初始化设定 参数：src＝要显示的文本内容 delay=
	 * should hold for how long
	 ***************************************************************************/
	protected void InitInfo(String src, int delay) {
		// 倒计时
		m_InfoDelay = (delay == -1 ? Define.FPS * 3 : delay);
		// 可手动取消文本框的延迟
		m_ManualCancelDelay = Define.FPS / 3;
		// 文本行数
		MaxLine = 1;
		// 文本框类型设为提示型
		m_TextState = 1;
		// 获取文本内容
		m_CurrentStr = new StringBuffer(src);
		int index1 = 0;
		int index2 = 0;
		int pos1 = 0;
		// 行宽
		MaxWordPerLine = 0;
		for (int i = 0; i < m_EnterLinePos.length; i++) {
			m_EnterLinePos[i] = -1;
		}
		for (int i = 0; i < m_ColorPos.length; i++) {
			m_ColorPos[i][0] = -1;
			m_ColorPos[i][1] = -1;
		}
		// Colour marks are handled as in InitText; a "\n" mark records the length of the line it
		// ends, updates the widest line and adds a line. For "ab\ncd": the mark at 2 gives
		// m_EnterLinePos[0] = 2 and pos1 = 2, and the final "cd" is 2 wide, so MaxWordPerLine = 2
		// and MaxLine = 2.
		for (int i = 0; i < m_CurrentStr.length(); i++) {
			if (m_CurrentStr.charAt(i) == '\\'
					&& ((m_CurrentStr.charAt(i + 1) - '0') >= 0 && 9 >= (m_CurrentStr
							.charAt(i + 1) - '0'))) {
				m_ColorPos[index1][0] = (short) i;// 保存标记发生的位置
				m_ColorPos[index1][1] = (short) (m_CurrentStr.charAt(i + 1) - '0');// 保存是哪个颜色
				m_CurrentStr.delete(i, i + 2);// 将标记删除
				index1++;
				i--;
			} else if (m_CurrentStr.charAt(i) == '\\'
					&& m_CurrentStr.charAt(i + 1) == 'n') {
				if (i - pos1 > MaxWordPerLine)
					MaxWordPerLine = (byte) (i - pos1);
				MaxLine++;
				m_EnterLinePos[index2] = (short) (i - pos1);
				// 删除回车标记的2个字符
				m_CurrentStr.delete(i, i + 2);
				index2++;
				pos1 = i;
				i--;
			}
			// 如果字末即是换行下一个同样计算
			else if (i == m_CurrentStr.length() - 1
					&& m_CurrentStr.length() - pos1 > MaxWordPerLine) {
				MaxWordPerLine = (byte) (m_CurrentStr.length() - pos1);
			}
		}
		// With no breaks the box is as wide as the whole text.
		if (MaxLine == 1)
			MaxWordPerLine = (byte) m_CurrentStr.length();
		// 将初始显示区域设置为屏幕中点
		boardXAdd = Define.SCREEN_WIDTH / 2;
		boardYAdd = Define.SCREEN_HEIGHT / 2;
		boardWAdd = 0;
		boardHAdd = 0;
		isPaintBoardOver = false;
	}

	/***************************************************************************
	 * 成员函数定义：InitRolltext() 函数功能：初始化跑动文本 参数：x,y 起点坐标 w 宽 h 高 speed 速度
	 * isHeng 是否作横向移动 isSpeedUp 是否加速 src 文本
	 * 
	 ***************************************************************************/
	protected void InitRolltext(int x, int y, int w, int h, int speed,
			boolean isheng, boolean isspeedup, String src) {
		m_RollTextOff = 0;
		m_RollTextX = x + 160;
		m_RollTextY = y;
		m_RollTextW = w;
		m_RollTextH = h;
		m_RollTextSpeed = speed;
		isHeng = isheng;
		isSpeedUp = isspeedup;
		m_TextState = 3;
		m_CurrentStr = new StringBuffer(src);
		// Rows (columns when vertical) are counted as Draw lays them out: a "\\n" mark or a full
		// row starts the next one.
		this.MaxLine = 1;
		int off = 0;
		for (int i = 0; i < src.length(); i++) {
			if (src.charAt(i) == '\\' && i + 1 < src.length() && src.charAt(i + 1) == 'n') {
				i++;
				MaxLine++;
				off = 0;
			} else if (isHeng ? (off + 1) * FONT_W >= m_RollTextW : (off + 2) * FONT_H >= m_RollTextH) {
				MaxLine++;
				off = 0;
			} else {
				off++;
			}
		}
	}

	/***************************************************************************
	 * 成员函数定义：InitList() 函数功能：初始化选择列表 参数：Title 标题文本 menu 选项{显示文字, 结果值}
	 ***************************************************************************/
	protected void InitList(String Title, String menu[][]) {
		// The title is kept in m_CurrentStr. The board is as wide as the longest label, at least 3
		// characters, plus 10 pixels, and it is centred: labels "Yes" and "Cancel" with a 12-pixel
		// font give max(36, 72) + 10 = 82.
		m_CurrentStr = new StringBuffer(Title);
		m_Menu = menu;
		m_TextState = 4;
		m_MenuBoardW = FONT_W * 3;// get the max length
		for (int i = 0; i < m_Menu.length; i++) {
			if (m_Menu[i][0].length() * FONT_W > m_MenuBoardW) {
				m_MenuBoardW = m_Menu[i][0].length() * FONT_W;
			}
		}
		m_MenuBoardW = m_MenuBoardW + 10;
		m_MenuBoardH = m_Menu.length * FONT_H + 10;
		m_MenuBoardX = SCREEN_WITDH / 2 - m_MenuBoardW / 2;
		m_MenuBoardY = SCREEN_HEIGHT / 2 - m_MenuBoardH / 2;
		m_MenuSelect = 0;
	}

	/***************************************************************************
	 * 成员函数定义：InitFtext() 函数功能：初始化全屏字符 参数：src 内容 textheight=-1居中
	 * textheight=具体高度 delay 停留时间
	 ***************************************************************************/
	protected void InitFtext(String src, int textheight, int delay) {
		// -1 is stored as 0, which Draw reads as "centre vertically".
		m_FTextHeight = textheight == -1 ? 0 : textheight;
		// 倒计时
		m_InfoDelay = (delay == -1 ? Define.FPS * 3 : delay);
		// 文本行数
		MaxLine = 1;
		// 文本框类型设为全屏型
		m_TextState = 2;
		// 获取文本内容
		m_CurrentStr = new StringBuffer(src);
		int index1 = 0;
		int index2 = 0;
		int pos1 = 0;
		// 行宽
		MaxWordPerLine = 0;
		for (int i = 0; i < m_EnterLinePos.length; i++) {
			m_EnterLinePos[i] = -1;
		}
		for (int i = 0; i < m_ColorPos.length; i++) {
			m_ColorPos[i][0] = -1;
			m_ColorPos[i][1] = -1;
		}
		// Same mark parsing as InitInfo, but the last line's width is checked after the loop; this
		// box has no manual-cancel delay, so only the countdown closes it.
		for (int i = 0; i < m_CurrentStr.length(); i++) {
			if (m_CurrentStr.charAt(i) == '\\'
					&& ((m_CurrentStr.charAt(i + 1) - '0') >= 0 && 9 >= (m_CurrentStr
							.charAt(i + 1) - '0'))) {
				m_ColorPos[index1][0] = (short) i;// 保存标记发生的位置
				m_ColorPos[index1][1] = (short) (m_CurrentStr.charAt(i + 1) - '0');// 保存是哪个颜色
				m_CurrentStr.delete(i, i + 2);// 将标记删除
				index1++;
				i--;
			} else if (m_CurrentStr.charAt(i) == '\\'
					&& m_CurrentStr.charAt(i + 1) == 'n') {
				if (i - pos1 > MaxWordPerLine)
					MaxWordPerLine = (byte) (i - pos1);
				m_EnterLinePos[index2] = (short) (i - pos1);
				pos1 = i;
				// 删除回车标记的2个字符
				m_CurrentStr.delete(i, i + 2);
				index2++;
				i--;
				MaxLine++;
			}
		}
		// The last line has no break mark after it.
		if (m_CurrentStr.length() - pos1 > MaxWordPerLine)
			MaxWordPerLine = (byte) (m_CurrentStr.length() - pos1);
	}

	/** 显示对话框，信息框 */
	protected void Draw(Graphics g) {
		// Paints the box for the current state; any exception is swallowed, so a bad state shows
		// nothing for that frame. In states 0, 1 and 5, while the board or portrait is still
		// animating, the case breaks before the text is drawn.
		try {
			int col = g.getColor();
			int OffX = 0;
			int OffY = 0;
			int drawX;
			int drawY;
			switch (m_TextState) {
			case 0:	
				g.setClip(0, 0, SCREEN_WITDH, SCREEN_HEIGHT);
				if (isBoarder) {
					// 向四周展开文字框
					int xadd = Define.SCREEN_WIDTH / 2 / 10;
					int yadd = (2 * FONT_H + 12) / 2 / 10;
					boardXAdd -= xadd;
					boardYAdd -= yadd;
					boardWAdd += 2 * xadd;
					boardHAdd += 2 * yadd;
					// 如果坐标已经达到出始设置的位置了，直接修正到那里
					if (boardXAdd < 0 || boardYAdd < 0) {
						boardXAdd = m_DrawX;
						boardYAdd = m_DrawY;
						boardWAdd = SCREEN_WITDH - 1;
						boardHAdd = 2 * FONT_H + 12;
						isPaintBoardOver = true;
					}
				} else {
					isPaintBoardOver = true;
				}

				// 显示底板
				if (Board != null) {
					// During the opening animation the board image is clipped to the growing
					// rectangle.
					if (!isPaintBoardOver){
						g.setClip(boardXAdd, boardYAdd, boardWAdd, boardHAdd);
					}
					
					g.drawImage(Board, 0, m_DrawY, 18);
					if (!isPaintBoardOver)
						break;
				} else {
					g.setColor(FILLCOLOR);
					g.fillRect( boardXAdd,
							 boardYAdd, boardWAdd,
							SCREEN_HEIGHT - boardYAdd);
					g.setColor(SIDECOLOR);
					g.drawRect( boardXAdd,
							boardYAdd, boardWAdd,
							SCREEN_HEIGHT - boardYAdd);
					if (!isPaintBoardOver)
						break;
				}
				if (Protrait != null) {
					if (isShutter) {

						// Each of the ClipPos strips shows clipH rows from its own top, and clipH
						// grows by one per frame up to LEAF_H, so the portrait appears like
						// opening blinds over 12 frames before any text is drawn.
						if (!isPaintShuttOver) {
							// 画人物形象动画
							for (int i = 0; i < ClipPos; i++) {
								// 做动画过程中要逐帧剪切
								g.setClip(0, m_ProtraitY + i
										* LEAF_H - Protrait.getFrameHeight(0),
										Define.SCREEN_WIDTH, clipH);
								// 保证剪切后能显示正确了设置显示图象的坐标
								Protrait.DrawAnimation(g, -m_ProtraitX,
										-m_ProtraitY);
							}// end for
							if (clipH < LEAF_H) {
								clipH++;
								break;
							}
							isPaintShuttOver = true;
						} else {
							// 画人物形象动画
							Protrait.DrawAnimation(g, -m_ProtraitX, -m_ProtraitY);
						}
					} else {
						Protrait.DrawAnimation(g, -m_ProtraitX, -m_ProtraitY);
					}
				}
				OffX = 0;
				OffY = 0;
				// 文本开始位置的坐标
				drawX =  m_CharX;
				drawY =  m_CharY;
				// 该页开始位置
				int start = m_CurrentPages * MaxWordPerLine * SHOWLINES;
				// 该页结束位置
				int end = m_CurrentPages * MaxWordPerLine * SHOWLINES
						+ MaxWordPerLine * SHOWLINES;
				// 默认文本颜色
				g.setColor(Define.TEXT_COLOR[7]);
				// 必须放在try里面。因数有颜色代码会引起下标超界
				try {
					// The scan starts at index 0, not at the page start, so a colour set on an
					// earlier page still applies to this page.
					for (int i = 0; i < m_CurrentStr.length(); i++) {
						// 查找该位置是否有颜色标记
						for (int j = 0; j < m_ColorPos.length; j++) {
							if (i == m_ColorPos[j][0]) {
								// 将字符颜色与数组里的对应起来
								g
										.setColor(Define.TEXT_COLOR[m_ColorPos[j][1]]);
								break;
							}
						}
						// 如果在要显示的范围内和在此只要显示部分才显示字符
						if (start <= i && i < end && i - start < m_ShowTextCount) {
							g.drawChar(m_CurrentStr.charAt(i), FONT_W * OffX
									+ drawX, FONT_H * OffY + drawY, 18);
							if (OffX >= MaxWordPerLine -1) {
								OffY++;
								OffX = 0;
							} else {
								OffX++;
							}
						}
					}
				} catch (Exception ex) {
				}
				// The typewriter count stops at one full page; KeyProcess resets it to 1 on each
				// new page.
				if (m_ShowTextCount < MaxWordPerLine * SHOWLINES)
					m_ShowTextCount++;
				g.setColor(col);
				break;
			case 1:
				// 文本开始位置的坐标
				OffX = 0;
				OffY = 0;
				if (MaxWordPerLine == 0) {
					drawX = (Define.SCREEN_WIDTH - m_CurrentStr.length()
							* Define.FONTWIDTH) / 2;
				} else {
					drawX = (Define.SCREEN_WIDTH - MaxWordPerLine
							* Define.FONTWIDTH) / 2;
				}
				drawY = (Define.SCREEN_HEIGHT - MaxLine * Define.FONTHEIGHT) / 2;
				// 背景板的宽，高
				int drawW = MaxWordPerLine * Define.FONTWIDTH + 8;
				int drawH = MaxLine * Define.FONTHEIGHT + 8;
				// The box grows by a fifth of its half-size per frame until a limit is crossed:
				// with drawH 40 on a 480-pixel screen, y steps 236, 232, … 216, and at 216 < 220
				// it snaps to the final rectangle.
				if (!isPaintBoardOver) {
					// 向四周展开文字框
					int xadd = drawW / 2 / 5;
					int yadd = drawH / 2 / 5;
					boardXAdd -= xadd;
					boardYAdd -= yadd;
					boardWAdd += 2 * xadd;
					boardHAdd += 2 * yadd;
					// 如果坐标已经达到出始设置的位置了，直接修正到那里
					if (boardXAdd < (Define.FONTWIDTH - drawW) / 2
							|| boardYAdd < (Define.SCREEN_HEIGHT - drawH) / 2) {
						boardXAdd = drawX;
						boardYAdd = drawY;
						boardWAdd = drawW;
						boardHAdd = drawH;
						isPaintBoardOver = true;
					}
				}
				// 显示底板
				if (!isPaintBoardOver) {
					g.setClip(boardXAdd, boardYAdd, boardWAdd, boardHAdd);
					g.setColor(0);
					g.fillRect(boardXAdd, boardYAdd, boardWAdd, boardHAdd);
					break;
				}
				// The border is placed 4 pixels up and left, which balances the 8 pixels of
				// padding added to drawW and drawH.
				ToolsManager.drawBorder(g, boardXAdd - 4, boardYAdd - 4, boardWAdd, boardHAdd,
						ToolsManager.m_BoardImg, ToolsManager.PANELBORDERINFO, 0);
				// 必须放在try里面。因数有颜色代码会引起下标超界
				g.setColor(Define.TEXT_COLOR[7]);
				try {
					for (int i = 0; i < m_CurrentStr.length(); i++) {
						// 查找该位置是否有颜色标记
						for (int j = 0; j < m_ColorPos.length; j++) {
							if (i == m_ColorPos[j][0]) {
								// 将字符颜色与数组里的对应起来
								g
										.setColor(Define.TEXT_COLOR[m_ColorPos[j][1]]);
								break;
							}
						}
						g.drawChar(m_CurrentStr.charAt(i), FONT_W * OffX
								+ drawX, FONT_H * OffY + drawY, 18);
						// A line wraps when its column reaches the recorded length; a -1 entry
						// never wraps, and text past the tenth break throws and is caught, ending
						// the drawing.
						if (OffX >= m_EnterLinePos[OffY] - 1
								&& m_EnterLinePos[OffY] != -1) {
							OffY++;
							OffX = 0;
						} else {
							OffX++;
						}
					}
				} catch (Exception ex) {
				}
				g.setColor(col);
				break;
			case 2:
				// The full-screen mode blacks out the whole screen, then lays out lines as the
				// popup does but without a board.
				g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
				g.setColor(0);
				g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
				// 文本开始位置的坐标
				OffX = 0;
				OffY = 0;
				if (MaxWordPerLine == 0) {
					drawX = (Define.SCREEN_WIDTH - m_CurrentStr.length()
							* Define.FONTWIDTH) / 2;
				} else {
					drawX = (Define.SCREEN_WIDTH - MaxWordPerLine
							* Define.FONTWIDTH) / 2;
				}
				if (m_FTextHeight != 0) {
					drawY = m_FTextHeight;
				} else {
					drawY = (Define.SCREEN_HEIGHT - MaxLine * Define.FONTHEIGHT) / 2;
				}
				// 必须放在try里面。因数有颜色代码会引起下标超界
				g.setColor(Define.TEXT_COLOR[7]);
				try {
					for (int i = 0; i < m_CurrentStr.length(); i++) {
						// 查找该位置是否有颜色标记
						for (int j = 0; j < m_ColorPos.length; j++) {
							if (i == m_ColorPos[j][0]) {
								// 将字符颜色与数组里的对应起来
								g
										.setColor(Define.TEXT_COLOR[m_ColorPos[j][1]]);
								break;
							}
						}
						g.drawChar(m_CurrentStr.charAt(i), FONT_W * OffX
								+ drawX, FONT_H * OffY + drawY, 18);

						if (OffX >= m_EnterLinePos[OffY] - 1
								&& m_EnterLinePos[OffY] != -1) {
							OffY++;
							OffX = 0;
						} else {
							OffX++;
						}
					}
				} catch (Exception ex) {
				}
				g.setColor(col);
				break;
			// The clip limits drawing to the band (or column strip). Text starts below the band's
			// bottom edge and rises by m_RollTextOff; "\n" marks are still in the text and are
			// skipped here.
			case 3:
				if (isHeng)// 横向
				{
					g.setClip(0, m_RollTextY, Define.SCREEN_WIDTH, m_RollTextH);
				} else {
					g.setClip(m_RollTextX, 0, m_RollTextW, Define.SCREEN_HEIGHT);
				}
				OffX = 0;
				OffY = 0;
				g.setColor(0xffffff);
				if (isHeng) {
					for (int i = 0; i < m_CurrentStr.length(); i++) {
						if (m_CurrentStr.charAt(i) == '\\'
								&& m_CurrentStr.charAt(i + 1) == 'n') {
							i++;
							OffY++;
							OffX = 0;
						} else {
							g
									.drawChar(m_CurrentStr.charAt(i), m_RollTextX
											+ FONT_W * OffX, m_RollTextY
											+ m_RollTextH + FONT_H * OffY
											- m_RollTextOff,
											18);

							if ((OffX + 1) * FONT_W >= m_RollTextW) {
								OffY++;
								OffX = 0;
							} else {
								OffX++;
							}
						}
					}
				} else {
					for (int i = 0; i < m_CurrentStr.length(); i++) {
						if (m_CurrentStr.charAt(i) == '\\'
								&& m_CurrentStr.charAt(i + 1) == 'n') {
							i++;
							OffX--;
							OffY = 0;
						} else {
							g.drawChar(m_CurrentStr.charAt(i), m_RollTextX
									+ FONT_W * OffX + m_RollTextOff, m_RollTextY
									+ FONT_H * OffY, 20);
							if ((OffY + 2) * FONT_H >= m_RollTextH) {
								OffX--;
								OffY = 0;
							} else {
								OffY++;
							}
						}
					}
				}

				// Once the offset passes the band size plus all rows, the text is cleared, so
				// isEmpty becomes true with no key press.
				if (isHeng) {
					m_RollTextOff += m_RollTextSpeed;
					if (m_RollTextOff > m_RollTextH + MaxLine * FONT_H) {
						m_CurrentStr = null;
					}
				} else {
					m_RollTextOff += m_RollTextSpeed;
					if (m_RollTextOff > m_RollTextW + MaxLine * FONT_W) {
						m_CurrentStr = null;
					}
				}

				break;
			case 4:
				OffX = 0;
				OffY = 0;// 画底版
				// The title goes in a fixed box at x 140, 200 pixels wide, and wraps once the next
				// character would pass 180 pixels.
				ToolsManager.drawBorder(g, 140,
						SCREEN_HEIGHT - FONT_H * 4 - 10, 200, FONT_H * 4 + 10,
						ToolsManager.m_BoardImg, ToolsManager.PANELBORDERINFO ,
						0);
				g.setColor(0xffffff);
				for (int i = 0; i < m_CurrentStr.length(); i++) {
					g.drawChar(m_CurrentStr.charAt(i), 145 + FONT_W * OffX,
							SCREEN_HEIGHT - FONT_H * 3 - 5 + FONT_H * OffY,
							18);
					if ((OffX + 1) * FONT_W >= 180) {
						OffY++;
						OffX = 0;
					} else {
						OffX++;
					}
				}// 底版
				// The list board is drawn FONT_H + 5 pixels above m_MenuBoardY, leaving room for
				// the highlight bar under the selected row; labels are centred on the screen.
				ToolsManager.drawBorder(g, m_MenuBoardX, m_MenuBoardY - FONT_H - 5,
						m_MenuBoardW, m_MenuBoardH, ToolsManager.m_BoardImg,
						ToolsManager.PANELBORDERINFO , 0);
				g.setColor(0x555555);
				g.fillRect(m_MenuBoardX + 5, m_MenuBoardY - FONT_H - 5 + 5
						+ m_MenuSelect * FONT_H, m_MenuBoardW - 10, FONT_H);
				g.setColor(0xFFFFFF);
				for (int i = 0; i < m_Menu.length; i++) {
					g.drawString(m_Menu[i][0], 
							SCREEN_WITDH / 2, m_MenuBoardY + 5 + FONT_H * i - FONT_H - 5, 17);
				}
				break;
			case 5:
				// 文本开始位置的坐标
				if (MaxWordPerLine == 0) {
					drawX = (Define.SCREEN_WIDTH - m_CurrentStr.length()
							* Define.FONTWIDTH) / 2;
				} else {
					drawX = (Define.SCREEN_WIDTH - MaxWordPerLine
							* Define.FONTWIDTH) / 2;
				}

				drawY = (Define.SCREEN_HEIGHT - MaxLine * Define.FONTHEIGHT) / 2;
				// 背景板的宽，高
				drawW = MaxWordPerLine * Define.FONTWIDTH + 8;
				drawH = MaxLine * Define.FONTHEIGHT + 8;
				if (!isPaintBoardOver) {
					// 向四周展开文字框
					int xadd = drawW / 2 / 5;
					int yadd = drawH / 2 / 5;
					boardXAdd -= xadd;
					boardYAdd -= yadd;
					boardWAdd += 2 * xadd;
					boardHAdd += 2 * yadd;
					// 如果坐标已经达到出始设置的位置了，直接修正到那里
					if (boardXAdd < (Define.FONTWIDTH - drawW) / 2
							|| boardYAdd < (Define.SCREEN_HEIGHT - drawH) / 2) {
						boardXAdd = drawX;
						boardYAdd = drawY;
						boardWAdd = drawW;
						boardHAdd = drawH;
						isPaintBoardOver = true;
					}
				}
				// 显示底板
				if (!isPaintBoardOver) {
					g.setClip(boardXAdd, boardYAdd, boardWAdd, boardHAdd);
					g.setColor(0);
					g.fillRect(boardXAdd, boardYAdd, boardWAdd, boardHAdd);
					break;
				}
				ToolsManager.drawBorder(g, boardXAdd - 4, boardYAdd - 4, boardWAdd, boardHAdd,
						ToolsManager.m_BoardImg, ToolsManager.PANELBORDERINFO, 0);
				g.setColor(0xFBE70C);
				g.drawString(Qusetstate == 1 ? "任务激活" : "任务完成", 
						Define.SCREEN_WIDTH / 2, drawY, 17);
				
				g.setColor(0x9CFE09);
				g.drawString(m_CurrentStr.toString(), Define.SCREEN_WIDTH / 2, FONT_H
						+ drawY, 17);
				
				g.setColor( Define.TEXT_COLOR[0]);
				g.drawString(Qusetstate == 1 ? "左键任务菜单查看详情" : "左键任务菜单领取奖励", 
						Define.SCREEN_WIDTH / 2, FONT_H * 2
						+ drawY, 17);
				g.setColor(col);
				break;
			}
		} catch (Exception ex) {
		}
	}

	/** 文本内容是否为空 */
	public boolean isEmpty() {
		// true before any Init call and after a box closes; Draw and KeyProcess read m_CurrentStr
		// without a null check.
		return m_CurrentStr == null;
	}

	/** 监听按键 */
	public boolean KeyProcess() {
		// Returns true only on the call that closes the box.
		switch (this.m_TextState) {
		case 0:
			if (m_Input.isPressed( InputManager.K_5 |  InputManager.K_FIRE)) {
				// 动画还未播完
				if ((!isPaintShuttOver && isShutter)
						|| (!isPaintBoardOver && isBoarder)) {
					// Presses are ignored until the shutter or board animation has finished.
					return false;
				}// 当前页未显示完整
				// The first press fills the current page, the next turns the page, and on the last
				// page it closes: 70 characters at 31 per line (93 per page) with 40 shown jumps
				// to 93, and the next press closes because MaxPage is 1.
				if (m_ShowTextCount < MaxWordPerLine * SHOWLINES
						&& m_ShowTextCount < m_CurrentStr.length() - MaxWordPerLine
								* SHOWLINES * m_CurrentPages) {
					m_ShowTextCount = MaxWordPerLine * SHOWLINES;
				} else if (m_CurrentPages < MaxPage - 1) {
					m_ShowTextCount = 1;
					// 已读页的叠加
					m_CurrentPages++;
				}// 所有页已读完
				else {
					m_CurrentStr = null;
					// 重新显示鼠标
					UI_Scene.isShowTouch = true;
					m_Input.clearButton();
					return true;
				}
			}
			break;
		case 1:
		case 5:
			// Both counters drop once per call, so KeyProcess must run once per frame for the
			// delays to be measured in frames.
			m_InfoDelay--;
			m_ManualCancelDelay--;
			// 倒计时结束，或手动取消延迟过后按键关闭
			if (m_InfoDelay <= 0
					|| (m_ManualCancelDelay <= 0 && m_Input.isKeyHolding( InputManager.K_5
							|  InputManager.K_FIRE))) {
				m_CurrentStr = null;
				m_Input.clearButton();
				return true;
			}
			break;
		case 2:
			m_InfoDelay--;
			// 倒计时结束后关闭
			if (m_InfoDelay <= 0) {
				m_CurrentStr = null;
				m_Input.clearButton();
				return true;
			}
			break;
		case 3:
			// Holding confirm adds a second speed step on top of the one Draw adds, so the text
			// moves twice as fast.
			if (isSpeedUp && m_Input.isKeyHolding(InputManager.K_5 |  InputManager.K_FIRE)) {
				m_RollTextOff += m_RollTextSpeed;
			}
			break;
		case 4:
			if (m_Input.isPressed(InputManager.K_2 |  InputManager.K_UP 
					)) {
				// Selection wraps at both ends of the list.
				m_MenuSelect--;
				if (m_MenuSelect < 0) {
					m_MenuSelect = m_Menu.length - 1;
				}
			}
			if (m_Input.isPressed(InputManager.K_8 |  InputManager.K_DOWN 
					)) {
				m_MenuSelect++;
				if (m_MenuSelect > m_Menu.length - 1) {
					m_MenuSelect = 0;
				}
			}
			//menu  select OK
			if (m_Input.isPressed(InputManager.K_5 |  InputManager.K_FIRE)) {
				m_CurrentStr = null;
				m_Input.clearButton();
				m_Input.clearKey();
				// Both button and key state are cleared so the confirm press is not reused; a
				// non-numeric result string makes Integer.parseInt throw out of this method.
				ScriptManager.m_result = Integer.parseInt(m_Menu[m_MenuSelect][1]);
				return true;
			}
			break;
		}
		return false;
	}

	public void setColor(int Back, int Arrow, int Rect) {
		m_SlideBackColor = Back;
		m_SlideArrowColor = Arrow;
		m_SlideRectColor = Rect;
	}

	/**
	 * 滚动数据
	 */
	public void scrollText(boolean up) {
		// 上翻
		if (up) {
			// Keeps the first line between 0 and total minus visible lines, so the last page stays
			// full.
			if (scrollableTextFirstLine > 0) {
				--scrollableTextFirstLine;
			}
		} else {
			if (scrollableTextFirstLine + scrollableTextVisibleLines < scrollableTextTotalLines) {
				++scrollableTextFirstLine;
			}
		}
	}

	public void Release() {
		scrollableText = "";
	}

	public int getSliderTop() {
		return scrollbarSliderTop;
	}

	public int getSliderHeight() {
		return scrollbarSliderHeight;
	}

	/**
	 * 按键
	 */
	public void keyPressed() {
		// While a key is held, each call moves one line.
		if (m_Input.isKeyHolding(InputManager.K_2 |  InputManager.K_UP )) {
			scrollText(true);
		} else if (m_Input.isKeyHolding(InputManager.K_8 |  InputManager.K_DOWN )) {
			scrollText(false);
		}
	}

	/**
	 * 绘制
	 * 
	 * @param g
	 */
	public void draw(Graphics g) {
		try {
			g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
			g.setColor(scrollableTextColor);
			// 第一行开始
			int y = scrollableTextTop + scrollableTextOffset;
			// 第一行left
			int left = 5;
			// left starts at 5; bit 1 centres the widest line inside the panel, and bit 2
			// overrides it with the panel's left edge. With bit 1 each line is also centred within
			// the widest line's width.
			if ((scrollableTextAlignment & 1) != 0) {
				left = scrollableTextLeft
						+ (scrollableTextWidth - scrollableTextActualWidth)
						/ 2;
			}
			if ((scrollableTextAlignment & 2) != 0) {
				left = scrollableTextLeft;
			}
			for (int i = scrollableTextFirstLine; i < scrollableTextFirstLine
					+ scrollableTextVisibleLines
					&& i < scrollableTextTotalLines; i++) {
				String str = scrollableText.substring(
						scrollableTextLines[i * 2],
						scrollableTextLines[i * 2 + 1]);
				int w = ToolsManager.stringWidth(str);
				int x = left
						+ (((scrollableTextAlignment & 1) != 0) ? ((scrollableTextActualWidth - w) / 2)
								: 0);
				g.drawString(str, x, y, 18);
				y += DEFAULTFONTHEIGHT + scrollableTextLineSpace;
			}
			if (scrollableTextScrollBar && scrollableTextTotalLines > 0) {
				drawScrollBar(
						g,
						scrollableTextLeft + scrollableTextWidth + 0
								+ scrollbar_width - 1,
						scrollableTextTop,
						scrollableTextHeight,
						scrollableTextFirstLine * 100
								/ scrollableTextTotalLines + 1,
						scrollableTextVisibleLines * 100
								/ scrollableTextTotalLines);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * x is the bar's right edge; subtracting the width gives its left column. The height is stored
	 * for drawSlider, which is called afterwards.
	 */
	private void drawScrollBar(Graphics g, int x, int y, int height,
			int sliderBegin, int sliderSize) {
		// The height of the scroll bar
		//
		// The height of the entire slider in percents. Ranges from 0 to 100.
		// slider size has 2 pixels minimum height
		int scrollBarCol;

		// Decrement the x value so the scroll bar is in the correct
		// place on screen
		scrollBarCol = x - scrollbar_width;
		scrollbar_height = height;

		g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
		int oldColor = g.getColor();

		int scrollBarRow = y;
		// Scroll Bar
		g.setColor(m_SlideBackColor);
		g.fillRect(scrollBarCol, y, scrollbar_width, height);

		g.setColor(m_SlideArrowColor);
		// Scroll Bar Arrows
		int arrowPointColumn = scrollBarCol + (scrollbar_width / 2); // to be
																		// centered
		// Upper Arrow
		ToolsManager.fillTriangle(g, arrowPointColumn, y + 2, scrollbar_arrow_width,
				scrollbar_arrow_height, 1);

		// Lower Arrow
		ToolsManager.fillTriangle(g, arrowPointColumn, y + height - 2,
				scrollbar_arrow_width, scrollbar_arrow_height,
				2);

		// Draw the Slider
		drawSlider(g, scrollBarCol, scrollBarRow, sliderBegin, sliderSize);

		// Border Lines
		g.setColor( m_SlideBackColor);
		int scrollBarLeftEdge = scrollBarCol;
		g.drawRect(scrollBarLeftEdge, y, scrollbar_width, height);
		int lineRow = scrollbar_end_box_height + scrollBarRow + 1;
		// Upper End Box Line
		g.drawLine(scrollBarLeftEdge, lineRow, scrollbar_width
				+ scrollBarLeftEdge, lineRow);
		lineRow = scrollbar_height + y - scrollbar_end_box_height - 1;
		// Lower End Box Line
		g.drawLine(scrollBarLeftEdge, lineRow, scrollbar_width
				+ scrollBarLeftEdge, lineRow);
		// Return the graphics object back to the original colour
		g.setColor(oldColor);
	}

	private void drawSlider(Graphics g, int scrollBarX, int scrollBarY,
			int sliderBegin, int sliderSize) {
		int oldColor = g.getColor();
		// Get the available pixel length of the slider
		// subtracting the arrow box heights from the scroll bar
		int maxHeight = scrollbar_height - (2 * scrollbar_end_box_height);
		// Draw Slider top position
		int beginRow = scrollbar_end_box_height + scrollBarY
				+ Math.max(1, (sliderBegin * maxHeight) / 100);
		// Set the length of the slider proportional to the number of entries
		int sliderLength = (sliderSize * maxHeight) / 100;
		// A slider that rounds to 0 is drawn 2 pixels tall, and one longer than the track is
		// clipped to it.
		if (sliderLength == 0) {
			sliderLength = 2;
		} else if (sliderLength > maxHeight) {
			sliderLength = maxHeight;
		}
		g.setColor(m_SlideRectColor);
		// Draw Slider Rect
		g.fillRect(scrollBarX + 1, beginRow, scrollbar_width - 1, sliderLength);
		g.setColor(oldColor);
		// The slider's last drawn position is cached for textpointerPressed's page-up and
		// page-down hit tests.
		scrollbarSliderTop = beginRow;
		scrollbarSliderHeight = sliderLength;
	}

	/**
	 * 设置滚动的文本
	 * 
	 * @param str
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param linespace
	 * @param color
	 * @param alignment
	 *            按位组合：&1 水平居中，&2 靠左，&8 文本行数少于可视行数时按实际行数计算垂直偏移
	 * @param scrollbar
	 *            是否显示拖动条
	 */
	public void setScrollableText(String str, int left, int top, int width,
			int height, int linespace, int color, int alignment,
			boolean scrollbar) {
		// The first layout uses the full width; if the lines then exceed the visible rows and a
		// bar is wanted, the layout is redone narrower to make room for the bar, and the bar stays
		// on even if the narrower pass changes the count.
		scrollableTextScrollBar = false;
		setScrollableText1(str, left, top, width, height, linespace, color,
				alignment);
		if (scrollbar && scrollableTextVisibleLines < scrollableTextTotalLines) {
			scrollableTextScrollBar = true;
			setScrollableText1(str, left, top, width - scrollbar_width + 0,
					height, linespace, color, alignment);
		}
	}

	public void setScrollableText1(String str, int left, int top, int width,
			int height, int linespace, int color, int alignment) {
		scrollableText = str;
		scrollableTextColor = color;
		scrollableTextLeft = left;
		scrollableTextTop = top;
		scrollableTextWidth = width;
		scrollableTextActualWidth = 0;
		scrollableTextHeight = height;
		scrollableTextAlignment = alignment;
		scrollableTextTotalLines = 0;
		scrollableTextFirstLine = 0;
		scrollableTextLineSpace = linespace;
		// Visible rows are the height over the font height plus line spacing: 200 / (20 + 4) = 8.
		scrollableTextVisibleLines = height
				/ (DEFAULTFONTHEIGHT + linespace);
		// Line boundaries are written as ints to a byte stream because the line count is not known
		// until the split ends.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		int offset = 0;
		try {
			int linew = 0; // 本行的累加宽度
			int linestart = 0; // 本行的起始字符位置
			// 每循环一次，分割一行，直到str结束
			while (offset < str.length()) {
				// 当前字符的宽度
				int w = ToolsManager.charWidth(str.charAt(offset));
				// 当前字符
				char ch = str.charAt(offset);
				// 本行是否需要回车\n
				boolean cr = (ch == '\n' || ch == '\r');
				// 回车时额外跳过的字符数：=1表示用\\n两个字符记录回车
				int skip = 0;
				// 替代回车符:\n和\\n
				if (offset + 1 < str.length()) {
					// The two-character "\n" mark is also a break; skip = 1 consumes its 'n' after
					// the line is recorded.
					if (ch == '\\' && str.charAt(offset + 1) == 'n') {
						skip = 1;
						cr = true;
					}
				}
				linew += w;
				// 累加本行宽度，如果这一次没有超过一行宽度且不是回车，
				// 则继续累加；否则，处理本行
				if (linew <= scrollableTextWidth && !cr) {
					++offset;
					continue;
				}
				// 记录本行
				dos.writeInt(linestart); // 起始字符位置
				// At a break the break character is left out of the line, and a following CR or LF
				// different from it is consumed too, so CRLF or LFCR counts as one break.
				if (cr) {
					dos.writeInt(offset); // 结束字符位置
					++offset;
					if (offset < str.length()) {
						char ch2 = str.charAt(offset);
						if (ch != ch2 && (ch2 == '\r' || ch2 == '\n')) {
							++offset;
						}
					}
					offset += skip;
				} else {
					// 减去刚才多累加的一个字符宽度
					linew -= w;
					// On overflow, the character that did not fit is both this line's exclusive end
					// and the next line's start, so it is measured again on the new line.
					dos.writeInt(offset); // 结束字符位置
				}
				// 保存最大本行宽度
				if (linew > scrollableTextActualWidth) {
					scrollableTextActualWidth = linew;
				}
				// 重置累加宽度
				linew = 0;
				linestart = offset;
			}
			// A partial line left when the text ends has no break after it and is recorded here.
			if (linew > 0) {
				dos.writeInt(linestart); // 起始字符位置
				dos.writeInt(str.length()); // 结束字符位置
			}
		} catch (Exception e) {
		}
		byte[] buf = baos.toByteArray();
		// Each int is four bytes, and each line takes two ints, so total lines is the int count
		// over 2.
		scrollableTextLines = new int[buf.length / 4];
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buf));
		try {
			for (int i = 0; i < buf.length / 4; i++) {
				scrollableTextLines[i] = dis.readInt();
			}
			scrollableTextTotalLines = scrollableTextLines.length / 2;
		} catch (Exception e) {
			scrollableTextLines = null;
		}
		// 求文本行数与显示行数二者中的最小数
		int calclines = scrollableTextVisibleLines;
		// With bit 8, a text shorter than the panel is centred on its real line count instead of
		// on the visible rows.
		if ((alignment & 8) != 0 && calclines > scrollableTextTotalLines) {
			calclines = scrollableTextTotalLines;
		}
		// 计算上下偏移位置
		scrollableTextOffset = (height - (DEFAULTFONTHEIGHT + linespace)
				* calclines + linespace) / 2;
		if (scrollableTextActualWidth == 0
				|| scrollableTextActualWidth > scrollableTextWidth) {
			scrollableTextActualWidth = scrollableTextWidth;
		}
	}

	public void pointerPressed(int x, int y) {
		// In states 0-3 and 5 any touch acts as the confirm key; in the list, touches on
		// UI_Scene's up, down and attack areas become those keys. KeyProcess then runs at once, so
		// a touch also uses up one frame of any countdown.
		switch (m_TextState) {
		case 1:
		case 5:
		case 0:
		case 2:
		case 3:
			InputManager.setKey(InputManager.K_5);
			break;
		case 4:
			if (ToolsManager.isPointer(x, y, UI_Scene.m_WayBlock_x1,
					UI_Scene.m_WayBlock_y1, UI_Scene.m_WayBlock1_w,
					UI_Scene.m_WayBlock1_h)) {
				InputManager.setKey(InputManager.K_UP );
			} else if (ToolsManager.isPointer(x, y, UI_Scene.m_WayBlock_x2,
					UI_Scene.m_WayBlock_y2, UI_Scene.m_WayBlock1_w,
					UI_Scene.m_WayBlock1_h)) {
				InputManager.setKey(InputManager.K_DOWN );
			} else if (ToolsManager.isPointer(x, y, UI_Scene.m_Attkey_x
					+ UI_Scene.m_Att_x, UI_Scene.m_Attkey_y
					+ UI_Scene.m_Att_y, UI_Scene.m_Att_w, UI_Scene.m_Att_w)) {
				InputManager.setKey(InputManager.K_FIRE );
			}
			break;
		}
		KeyProcess();
	}

	/** 指定坐标是否在指定长方形内 */
	private boolean isInRect(int x, int y, int left, int top, int width,
			int height) {
		// All edges are inclusive, so the area is width + 1 by height + 1 pixels.
		return (x >= left && y >= top && x <= left + width && y <= top + height);
	}

	/**
	 * The bar's column is measured from the right screen edge. A hit on the top or bottom end box
	 * scrolls one line, and a hit on the track above or below the slider scrolls a page of visible
	 * rows; the slider bounds come from the last drawSlider call, so a draw must come first.
	 */
	public void textpointerPressed(int x, int y) {
		// 判断按钮点击
		int xx = Define.SCREEN_WIDTH + 0 - 1 - scrollbar_width;
		int yy = scrollableTextTop;
		if (isInRect(x, y, xx, yy, scrollbar_width, scrollbar_end_box_height)) {
			scrollText(true);
		} else if (isInRect(x, y, xx, scrollableTextHeight + yy
				- scrollbar_end_box_height, scrollbar_width,
				scrollbar_end_box_height)) {
			scrollText(false);
		} else if (isInRect(x, y, xx, yy + scrollbar_end_box_height,
				scrollbar_width, getSliderTop() - yy - scrollbar_end_box_height)) {
			// 翻页
			for (int i = 0; i < scrollableTextVisibleLines; i++) {
				scrollText(true);
			}
		} else if (isInRect(x, y, xx, getSliderHeight() + getSliderTop(),
				scrollbar_width, scrollableTextHeight + yy - scrollbar_end_box_height
						- getSliderHeight() - getSliderTop())) {
			// 翻页
			for (int i = 0; i < scrollableTextVisibleLines; i++) {
				scrollText(false);
			}
		}
	}

	/**
	 * 1 shows the "activated" heading and hint in Draw case 5; any other value shows the
	 * "completed" ones.
	 */
	int Qusetstate = 0;

	/**
	 * The notice lasts three seconds and can be closed by key after half that; its text is not
	 * parsed for marks, and the board is sized for a fixed 3 lines of 10 characters.
	 */
	protected void InitQuset(String src,int num ) {
		Qusetstate = num;
		// 倒计时
		m_InfoDelay =  Define.FPS * 3 ;
		// 可手动取消文本框的延迟
		m_ManualCancelDelay = m_InfoDelay/2;
		// 文本行数
		MaxLine = 3 ;
		// 文本框类型设为任务提示型
		m_TextState = 5;
		// 获取文本内容
		m_CurrentStr = new StringBuffer(src);
		// 行宽
		MaxWordPerLine = 10;
		// 将初始显示区域设置为屏幕中点
		boardXAdd = Define.SCREEN_WIDTH / 2;
		boardYAdd = Define.SCREEN_HEIGHT / 2;
		boardWAdd = 0;
		boardHAdd = 0;
		isPaintBoardOver = false;
	}
}
