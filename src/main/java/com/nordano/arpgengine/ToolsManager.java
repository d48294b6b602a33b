package com.nordano.arpgengine;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import com.game.Engine.Font;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;

/**
 * Static drawing, geometry, random, text and expression helpers, plus two resource readers that
 * are created through an instance: {@code m_tools.new CMyFile()} and
 * {@code m_tools.new PngDecoder()}. All numbers in files are big-endian as written by
 * {@code java.io.DataOutputStream}; "UTF" is {@code DataOutputStream.writeUTF} (2-byte length,
 * then modified UTF-8).
 *
 * <p><b>CMyFile</b> reads any resource (through {@code Manager.getResourceAsStream}) as a plain
 * stream of these items, in whatever order the caller asks for them:
 * <ul>
 * <li>readByte / readShort / readInt / readUTF: one {@code byte}, {@code short}, {@code int}, or
 * one UTF string.</li>
 * <li>readShortArray: {@code short n}, then {@code n} shorts.</li>
 * <li>readCommandArray: {@code short rows}; then per row {@code short tokens}, then that many UTF
 * strings. Token 0 of a row is a backquote and the decimal opcode, e.g. {@code "`19"}; the other
 * tokens are the arguments, each stored whole (they may contain spaces). {@code rows == 0} gives
 * null, as does an unreadable or truncated array.</li>
 * </ul>
 * A read past the end of the file, or on a file that is not open, gives 0 (or null).
 *
 * <p><b>PngDecoder pack</b>: the resource named exactly as given (no extension is added) is
 * {@code int count}, then {@code count} records of {@code int length} followed by
 * {@code length} bytes of a PNG file. Image {@code i} is record {@code i}. A truncated pack keeps
 * the records that were read whole.
 *
 * <p><b>Script expressions</b> ({@link #getMainExpression}): tokens separated by single spaces,
 * as split by {@link #getStringtoVec}. Integer tokens (an optional leading minus, e.g. "-3"), the
 * binary operators {@code * / %}, {@code + -}, {@code < > <= >=}, {@code == !=}, {@code &&},
 * {@code ||} (from tightest to loosest binding; equal levels group left to right), the unary
 * operators {@code - !} and the brackets {@code ( )}, each as its own token. Comparisons and logic
 * give 1 or 0; any nonzero value counts as true. Division or remainder by 0 gives 0. Any other
 * token (such as an opcode that the script engine did not replace) counts as 0. Example:
 * {@code "`2 [ 3 ] + 1 >= 5 && `27 [ 8 ] == 0"}.
 *
 * <p><b>Damage formulas</b> ({@link #GetFormulaResult}, the UTF strings of /bin/magic.bin): the
 * same operators and precedence, written with or without spaces, over decimal integers and the
 * variables {@code v1}..{@code v6} (the value {@code v[k]} passed in; {@code vk} outside the array
 * is 0): v1 attacker attack, v2 attacker defence, v3 target attack, v4 target defence, v5 magic
 * bet, v6 magic damage. Example: {@code "v1*2-v4"} or {@code "(v1+v6)*v5/100-v4"}. The callers
 * raise a result of 0 or less to 1.
 *
 * <p><b>Panel skin</b> ({@link #drawBorder}): {@link #m_BoardImg} is /system/100.png cut as a
 * 9-slice. {@link #PANELBORDERINFO} is {@code {cornerWidth, cornerHeight}}: the four corners are
 * cornerWidth x cornerHeight, the edges are the strips between the corners and the centre is the
 * rest of the image. Edges and centre are tiled, so the skin's middle part should not be tiny
 * (e.g. a 48x48 skin with 8-pixel corners).
 *
 * <p><b>Digit strips</b> (the DrawNumber family): an image of equal cells side by side, cell
 * {@code d} showing digit {@code d}; cell 10 is the "/" of the "cur/max" helpers and cell 11 the
 * "%" of {@link #DrawNumber2}.
 */
public class ToolsManager
{
	/** The panel skin, /system/100.png (set by SysManager at start-up). */
	public static Image m_BoardImg = null;
	/** Frame counter, raised every tick by SysManager; drives the blinking of drawrect. */
	public static int colorindex = 0;
	/** 9-slice geometry of m_BoardImg: {cornerWidth, cornerHeight}. */
	public static int[] PANELBORDERINFO = { 8, 8 };

	private static Random m_Random = new Random();

	public ToolsManager()
	{
	}

	/** A random value from lo to hi, both included. hi below lo gives lo. */
	public static int Rand(int lo, int hi)
	{
		if (hi <= lo)
			return lo;
		return lo + m_Random.nextInt(hi - lo + 1);
	}

	/** True when (px, py) lies inside the rectangle (right and bottom edges excluded). */
	public static boolean isPointer(int px, int py, int x, int y, int w, int h)
	{
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** True when the two rectangles overlap (touching edges do not count). */
	public static boolean InsertRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** Same test as InsertRect. */
	public static boolean Insertrect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return InsertRect(x1, y1, w1, h1, x2, y2, w2, h2);
	}

	/** True when the first rectangle wholly contains the second. */
	public static boolean IncludeRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return x2 >= x1 && y2 >= y1 && x2 + w2 <= x1 + w1 && y2 + h2 <= y1 + h1;
	}

	public static int charWidth(char c)
	{
		return Font.charWidth(c);
	}

	public static int stringWidth(String s)
	{
		return Font.stringWidth(s);
	}

	/** Fills the rectangle with colour rgb at opacity alpha (0 clear .. 255 solid). */
	public static void AlphaRect(Graphics g, int x, int y, int w, int h, int rgb, int alpha)
	{
		if (alpha <= 0)
			return;
		if (alpha > 255)
			alpha = 255;
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.setClip(x, y, w, h);
		g.fillAlphaRect(x, y, w, h, (alpha << 24) | (rgb & 0xffffff));
		g.setClip(cx, cy, cw, ch);
	}

	/**
	 * Draws the framed panel (x, y, w, h) from the 9-slice skin (see the class comment). style is
	 * unused. Without a skin the panel is filled black. The clip is left on the panel rectangle,
	 * so text drawn next inside the panel is not cut by an older clip.
	 */
	public static void drawBorder(Graphics g, int x, int y, int w, int h, Image skin, int[] info, int style)
	{
		if (skin == null || info == null)
		{
			g.setClip(x, y, w, h);
			g.setColor(0);
			g.fillRect(x, y, w, h);
			return;
		}
		int sw = skin.getWidth(), sh = skin.getHeight();
		int cw = Math.min(info[0], Math.min(w / 2, (sw - 1) / 2));
		int ch = Math.min(info[1], Math.min(h / 2, (sh - 1) / 2));
		int mw = sw - 2 * info[0], mh = sh - 2 * info[1];
		int iw = w - 2 * cw, ih = h - 2 * ch;
		// corners
		drawPart(g, skin, 0, 0, cw, ch, x, y, cw, ch);
		drawPart(g, skin, sw - cw, 0, cw, ch, x + w - cw, y, cw, ch);
		drawPart(g, skin, 0, sh - ch, cw, ch, x, y + h - ch, cw, ch);
		drawPart(g, skin, sw - cw, sh - ch, cw, ch, x + w - cw, y + h - ch, cw, ch);
		// edges
		drawPart(g, skin, info[0], 0, mw, ch, x + cw, y, iw, ch);
		drawPart(g, skin, info[0], sh - ch, mw, ch, x + cw, y + h - ch, iw, ch);
		drawPart(g, skin, 0, info[1], cw, mh, x, y + ch, cw, ih);
		drawPart(g, skin, sw - cw, info[1], cw, mh, x + w - cw, y + ch, cw, ih);
		// centre
		drawPart(g, skin, info[0], info[1], mw, mh, x + cw, y + ch, iw, ih);
		g.setClip(x, y, w, h);
	}

	/** Tiles the skin area (sx, sy, sw, sh) over the screen area (dx, dy, dw, dh). */
	private static void drawPart(Graphics g, Image img, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh)
	{
		if (sw <= 0 || sh <= 0 || dw <= 0 || dh <= 0)
			return;
		for (int ty = 0; ty < dh; ty += sh)
		{
			for (int tx = 0; tx < dw; tx += sw)
			{
				g.setClip(dx + tx, dy + ty, Math.min(sw, dw - tx), Math.min(sh, dh - ty));
				g.drawImage(img, dx + tx - sx, dy + ty - sy, 18);
			}
		}
	}

	/** Blinking highlight frame (two pixels wide) around the rectangle. */
	public static void drawrect(Graphics g, int x, int y, int w, int h)
	{
		int color = g.getColor();
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.setClip(x, y, w + 1, h + 1);
		g.setColor((colorindex / 4) % 2 == 0 ? 0xffffff : 0xffcc00);
		g.drawRect(x, y, w, h);
		g.drawRect(x + 1, y + 1, w - 2, h - 2);
		g.setClip(cx, cy, cw, ch);
		g.setColor(color);
	}

	/**
	 * Filled isosceles triangle in the current colour, w wide at the base and h high. dir 1
	 * points up (apex at the top, base below it); dir 2 points down (apex at the bottom, base
	 * above it).
	 */
	public static void fillTriangle(Graphics g, int apexX, int apexY, int w, int h, int dir)
	{
		for (int r = 0; r < h; r++)
		{
			int half = h > 1 ? (w / 2) * r / (h - 1) : w / 2;
			int rowY = dir == 2 ? apexY - r : apexY + r;
			g.fillRect(apexX - half, rowY, half * 2 + 1, 1);
		}
	}

	/** Draws n (its absolute value) from a digit strip with cells w x h, placed by anchor. */
	public static void DrawNumber(Graphics g, Image img, int n, int x, int y, int w, int h, int anchor)
	{
		drawCells(g, img, null, Integer.toString(Math.abs(n)), x, y, w, h, anchor);
	}

	/**
	 * Draws n (its absolute value) with one image per digit (digits[d] shows d), each w x h,
	 * placed by anchor. flag (the crit set) does not change the layout.
	 */
	public static void DrawNumber(Graphics g, Image[] digits, int n, int x, int y, int w, int h, int anchor, boolean flag)
	{
		drawCells(g, null, digits, Integer.toString(Math.abs(n)), x, y, w, h, anchor);
	}

	/** Draws n with its top-left at (x, y); percent adds the "%" cell 11. */
	public static void DrawNumber2(Graphics g, Image img, int n, int x, int y, int w, int h, boolean percent)
	{
		drawCells(g, img, null, Integer.toString(Math.abs(n)) + (percent ? "%" : ""), x, y, w, h, 18);
	}

	/** Draws "cur/max" centred on x, top at y. */
	public static void DrawMinMaxNumber(Graphics g, Image img, int cur, int max, int x, int y, int w, int h)
	{
		drawCells(g, img, null, Math.abs(cur) + "/" + Math.abs(max), x, y, w, h, 17);
	}

	/** Draws "cur/max" with its top-left at (x, y). */
	public static void DrawMinMaxNumber2(Graphics g, Image img, int cur, int max, int x, int y, int w, int h)
	{
		drawCells(g, img, null, Math.abs(cur) + "/" + Math.abs(max), x, y, w, h, 18);
	}

	/**
	 * Draws the characters of s ('0'..'9' = cells 0..9, '/' = 10, '%' = 11) as cells w x h, from
	 * the strip img or from the single images of digits. Anchor bits: 4 right (the text ends at
	 * x), 1 horizontal centre, otherwise left; 8 vertical centre, 32 bottom, otherwise top. The
	 * caller's clip is restored.
	 */
	private static void drawCells(Graphics g, Image img, Image[] digits, String s, int x, int y, int w, int h, int anchor)
	{
		int len = s.length();
		if ((anchor & 4) != 0)
			x -= len * w;
		else if ((anchor & 1) != 0)
			x -= len * w / 2;
		if ((anchor & 8) != 0)
			y -= h / 2;
		else if ((anchor & 32) != 0)
			y -= h;
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		for (int i = 0; i < len; i++)
		{
			char c = s.charAt(i);
			int cell = c == '/' ? 10 : c == '%' ? 11 : c - '0';
			int dx = x + i * w;
			g.setClip(dx, y, w, h);
			if (digits != null)
			{
				if (cell < digits.length && digits[cell] != null)
					g.drawImage(digits[cell], dx, y, 18);
			}
			else if (img != null)
			{
				g.drawImage(img, dx - cell * w, y, 18);
			}
		}
		g.setClip(cx, cy, cw, ch);
	}

	/** Splits s on the separator sep and appends the pieces to out; skipEmpty drops empty pieces. */
	public static void getStringtoVec(String s, String sep, Vector out, boolean skipEmpty)
	{
		if (s == null)
			return;
		int start = 0;
		while (true)
		{
			int end = s.indexOf(sep, start);
			String part = end < 0 ? s.substring(start) : s.substring(start, end);
			if (!skipEmpty || part.length() > 0)
				out.addElement(part);
			if (end < 0)
				break;
			start = end + sep.length();
		}
	}

	/** "a,b/c,d" with row '/' and field ',' gives {{a,b},{c,d}}. Empty rows are dropped. */
	public static String[][] splitCommandString(String s, char row, char field)
	{
		Vector rows = new Vector();
		getStringtoVec(s, String.valueOf(row), rows, true);
		String[][] result = new String[rows.size()][];
		for (int i = 0; i < rows.size(); i++)
		{
			Vector fields = new Vector();
			getStringtoVec((String) rows.elementAt(i), String.valueOf(field), fields, false);
			result[i] = new String[fields.size()];
			fields.copyInto(result[i]);
		}
		return result;
	}

	/** Evaluates a script expression token list (see the class comment). Empty gives 0. */
	public static int getMainExpression(Vector tokens)
	{
		return evalOr(tokens, new int[1]);
	}

	/** Evaluates a damage formula over v[1]..v[6] (see the class comment). null gives 0. */
	public static int GetFormulaResult(String formula, int[] v)
	{
		Vector tokens = new Vector();
		if (formula == null)
			return 0;
		int i = 0;
		int len = formula.length();
		while (i < len)
		{
			char c = formula.charAt(i);
			if (c == ' ' || c == '\t')
			{
				i++;
			}
			else if (c >= '0' && c <= '9')
			{
				int start = i;
				while (i < len && Character.isDigit(formula.charAt(i)))
					i++;
				tokens.addElement(formula.substring(start, i));
			}
			else if ((c == 'v' || c == 'V') && i + 1 < len && Character.isDigit(formula.charAt(i + 1)))
			{
				int start = ++i;
				while (i < len && Character.isDigit(formula.charAt(i)))
					i++;
				int k = Integer.parseInt(formula.substring(start, Math.min(i, start + 4)));
				tokens.addElement(Integer.toString(v != null && k < v.length ? v[k] : 0));
			}
			else
			{
				String two = i + 1 < len ? formula.substring(i, i + 2) : "";
				if (two.equals("==") || two.equals("!=") || two.equals("<=") || two.equals(">=") || two.equals("&&") || two.equals("||"))
				{
					tokens.addElement(two);
					i += 2;
				}
				else
				{
					tokens.addElement(String.valueOf(c));
					i++;
				}
			}
		}
		return getMainExpression(tokens);
	}

	private static String peek(Vector t, int[] p)
	{
		return p[0] < t.size() ? (String) t.elementAt(p[0]) : null;
	}

	private static int evalOr(Vector t, int[] p)
	{
		int l = evalAnd(t, p);
		while ("||".equals(peek(t, p)))
		{
			p[0]++;
			int r = evalAnd(t, p);
			l = (l != 0 || r != 0) ? 1 : 0;
		}
		return l;
	}

	private static int evalAnd(Vector t, int[] p)
	{
		int l = evalEq(t, p);
		while ("&&".equals(peek(t, p)))
		{
			p[0]++;
			int r = evalEq(t, p);
			l = (l != 0 && r != 0) ? 1 : 0;
		}
		return l;
	}

	private static int evalEq(Vector t, int[] p)
	{
		int l = evalRel(t, p);
		while (true)
		{
			String op = peek(t, p);
			if (!"==".equals(op) && !"!=".equals(op))
				return l;
			p[0]++;
			int r = evalRel(t, p);
			l = (l == r) == op.equals("==") ? 1 : 0;
		}
	}

	private static int evalRel(Vector t, int[] p)
	{
		int l = evalAdd(t, p);
		while (true)
		{
			String op = peek(t, p);
			if (!"<".equals(op) && !">".equals(op) && !"<=".equals(op) && !">=".equals(op))
				return l;
			p[0]++;
			int r = evalAdd(t, p);
			boolean b;
			if (op.equals("<"))
				b = l < r;
			else if (op.equals(">"))
				b = l > r;
			else if (op.equals("<="))
				b = l <= r;
			else
				b = l >= r;
			l = b ? 1 : 0;
		}
	}

	private static int evalAdd(Vector t, int[] p)
	{
		int l = evalMul(t, p);
		while (true)
		{
			String op = peek(t, p);
			if (!"+".equals(op) && !"-".equals(op))
				return l;
			p[0]++;
			int r = evalMul(t, p);
			l = op.equals("+") ? l + r : l - r;
		}
	}

	private static int evalMul(Vector t, int[] p)
	{
		int l = evalUnary(t, p);
		while (true)
		{
			String op = peek(t, p);
			if (!"*".equals(op) && !"/".equals(op) && !"%".equals(op))
				return l;
			p[0]++;
			int r = evalUnary(t, p);
			if (op.equals("*"))
				l = l * r;
			else if (r == 0)
				l = 0;
			else
				l = op.equals("/") ? l / r : l % r;
		}
	}

	private static int evalUnary(Vector t, int[] p)
	{
		String tok = peek(t, p);
		if ("-".equals(tok))
		{
			p[0]++;
			return -evalUnary(t, p);
		}
		if ("!".equals(tok))
		{
			p[0]++;
			return evalUnary(t, p) == 0 ? 1 : 0;
		}
		if ("+".equals(tok))
		{
			p[0]++;
			return evalUnary(t, p);
		}
		if ("(".equals(tok))
		{
			p[0]++;
			int v = evalOr(t, p);
			if (")".equals(peek(t, p)))
				p[0]++;
			return v;
		}
		if (tok == null)
			return 0;
		p[0]++;
		try
		{
			return Integer.parseInt(tok.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** Sequential reader of one resource file; the encodings are in the class comment. */
	public class CMyFile
	{
		private DataInputStream m_In = null;

		/** Opens the resource; false (and nothing open) when it is missing. */
		public boolean OpenFile(String path)
		{
			CloseFile();
			InputStream in = Manager.getResourceAsStream(path);
			if (in == null)
				return false;
			m_In = new DataInputStream(in);
			return true;
		}

		public void CloseFile()
		{
			try
			{
				if (m_In != null)
					m_In.close();
			}
			catch (Exception e)
			{
			}
			m_In = null;
		}

		public byte readByte()
		{
			try
			{
				return m_In.readByte();
			}
			catch (Exception e)
			{
				return 0;
			}
		}

		public short readShort()
		{
			try
			{
				return m_In.readShort();
			}
			catch (Exception e)
			{
				return 0;
			}
		}

		public int readInt()
		{
			try
			{
				return m_In.readInt();
			}
			catch (Exception e)
			{
				return 0;
			}
		}

		public String readUTF()
		{
			try
			{
				return m_In.readUTF();
			}
			catch (Exception e)
			{
				return null;
			}
		}

		public short[] readShortArray()
		{
			try
			{
				short[] a = new short[m_In.readShort()];
				for (int i = 0; i < a.length; i++)
					a[i] = m_In.readShort();
				return a;
			}
			catch (Exception e)
			{
				return null;
			}
		}

		public String[][] readCommandArray()
		{
			try
			{
				int rows = m_In.readShort();
				if (rows <= 0)
					return null;
				String[][] cmd = new String[rows][];
				for (int i = 0; i < rows; i++)
				{
					cmd[i] = new String[m_In.readShort()];
					for (int k = 0; k < cmd[i].length; k++)
						cmd[i][k] = m_In.readUTF();
				}
				return cmd;
			}
			catch (Exception e)
			{
				return null;
			}
		}
	}

	/** Reads a pack of PNG images (format in the class comment). */
	public class PngDecoder
	{
		public int m_FileCount = 0;
		private byte[][] m_Data = null;

		public void ProcessData(String base)
		{
			m_FileCount = 0;
			m_Data = null;
			InputStream in = Manager.getResourceAsStream(base);
			if (in == null)
				return;
			DataInputStream dis = new DataInputStream(in);
			try
			{
				int count = dis.readInt();
				m_Data = new byte[Math.max(count, 0)][];
				for (int i = 0; i < m_Data.length; i++)
				{
					byte[] b = new byte[dis.readInt()];
					dis.readFully(b);
					m_Data[i] = b;
					m_FileCount = i + 1;
				}
			}
			catch (Exception e)
			{
			}
			try
			{
				dis.close();
			}
			catch (Exception e)
			{
			}
		}

		/** Image i of the pack, or null when i is out of range or its bytes do not decode. */
		public Image GenerateImage(int i)
		{
			if (i < 0 || i >= m_FileCount)
				return null;
			try
			{
				return Image.createImage(m_Data[i], 0, m_Data[i].length);
			}
			catch (Exception e)
			{
				return null;
			}
		}
	}
}
