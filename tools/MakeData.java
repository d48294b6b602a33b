import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Writes the game data under src/main/assets (run from the project root: java tools/MakeData.java).
 * Game path "/bin/x.bin" is asset "bin/x.bin". Art is placeholder: each cell or piece is one solid
 * shape in its own colour, with a word where the code shows a label. Content (scenes, maps,
 * sprites, more items, quests) is added by extending content() and the tables.
 */
public class MakeData {
	static final String OUT = "src/main/assets";
	static Font FONT;
	// colours: states and controls are told apart by colour
	static final int RED = 0xC0392B, GRN = 0x27AE60, BLU = 0x2E86C1, YEL = 0xF1C40F, ORG = 0xE67E22,
			PUR = 0x8E44AD, CYA = 0x17A589, GRY = 0x7F8C8D, NAV = 0x1B2631, WHT = 0xECF0F1, BRN = 0x8B5A2B,
			PNK = 0xE84393, DRK = 0x34495E, LIM = 0xA3CB38;
	static final int[] PAL = { RED, GRN, BLU, YEL, ORG, PUR, CYA, PNK, BRN, LIM, GRY, WHT };

	public static void main(String[] args) throws Exception {
		try {
			FONT = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"));
		} catch (Exception e) {
			FONT = new Font(Font.SANS_SERIF, Font.BOLD, 12);
		}
		systemImages();
		uiAnimations();
		tables();
		events();
		misc();
		System.out.println("data written to " + OUT);
	}

	// ------------------------------------------------------------------ drawing helpers

	/** One cell: shape 'r' rectangle, 'e' ellipse, 'o' 2-pixel outline; label centred, fitted. */
	static void cell(Graphics2D g, int x, int y, int w, int h, int rgb, String label, char shape) {
		g.setColor(new Color(rgb, (rgb >>> 24) != 0));
		if (shape == 'e') g.fillOval(x, y, w, h);
		else if (shape == 'o') { g.fillRect(x, y, w, 2); g.fillRect(x, y + h - 2, w, 2); g.fillRect(x, y, 2, h); g.fillRect(x + w - 2, y, 2, h); }
		else g.fillRect(x, y, w, h);
		if (label == null || label.isEmpty()) return;
		int c = rgb & 0xffffff, lum = ((c >> 16) * 3 + ((c >> 8) & 255) * 6 + (c & 255)) / 10;
		g.setColor(shape == 'o' ? new Color(c) : lum > 140 ? Color.BLACK : Color.WHITE);
		for (int size = Math.min(h - 2, 16); size >= 6; size--) {
			g.setFont(FONT.deriveFont((float) size));
			FontMetrics fm = g.getFontMetrics();
			if (fm.stringWidth(label) <= w - 2 || size == 6) {
				g.drawString(label, x + (w - fm.stringWidth(label)) / 2, y + (h - fm.getAscent() - fm.getDescent()) / 2 + fm.getAscent());
				return;
			}
		}
	}

	static Graphics2D gfx(BufferedImage im) {
		Graphics2D g = im.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		return g;
	}

	static void png(String path, BufferedImage im) throws IOException {
		File f = file(path);
		ImageIO.write(im, "png", f);
	}

	static File file(String path) {
		File f = new File(OUT + path);
		f.getParentFile().mkdirs();
		return f;
	}

	/** A single picture: one shape with a label. */
	static void pic(String path, int w, int h, int rgb, String label, char shape) throws IOException {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		cell(gfx(im), 0, 0, w, h, rgb, label, shape);
		png(path, im);
	}

	/** A strip of equal cells (side by side, or stacked when vertical), one per label, colours cols[i % n]. */
	static void strip(String path, int cw, int ch, boolean vertical, int[] cols, String... labels) throws IOException {
		int n = labels.length;
		BufferedImage im = new BufferedImage(vertical ? cw : cw * n, vertical ? ch * n : ch, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(im);
		for (int i = 0; i < n; i++)
			cell(g, vertical ? 0 : i * cw, vertical ? i * ch : 0, cw, ch, cols[i % cols.length], labels[i], 'r');
		png(path, im);
	}

	/** Digit strip: cells "0".."9" then extra glyphs; one base colour per strip, shade varies per cell. */
	static void digits(String path, int cw, int ch, int rgb, String... extra) throws IOException {
		String[] l = new String[10 + extra.length];
		int[] cols = new int[l.length];
		for (int i = 0; i < l.length; i++) {
			l[i] = i < 10 ? "" + i : extra[i - 10];
			cols[i] = shade(rgb, (i % 3) * 12);
		}
		strip(path, cw, ch, false, cols, l);
	}

	static int shade(int rgb, int d) {
		int r = Math.max(0, ((rgb >> 16) & 255) - d), g = Math.max(0, ((rgb >> 8) & 255) - d), b = Math.max(0, (rgb & 255) - d);
		return (r << 16) | (g << 8) | b;
	}

	static String[] seq(String prefix, int from, int n) {
		String[] s = new String[n];
		for (int i = 0; i < n; i++) s[i] = prefix + (from + i);
		return s;
	}

	// ------------------------------------------------------------------ /system images

	static void systemImages() throws IOException {
		// start-up (SysManager GS_SYSINIT): loading banner and bar, panel skin, timer digits, soft keys
		pic("/system/131.png", 320, 28, DRK, "LOADING", 'r');
		pic("/system/132.png", 320, 12, GRN, "", 'r');
		BufferedImage skin = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB); // 9-slice, 8-px corners (ToolsManager)
		Graphics2D g = gfx(skin);
		cell(g, 0, 0, 48, 48, WHT, null, 'r');
		cell(g, 3, 3, 42, 42, NAV, null, 'r');
		png("/system/100.png", skin);
		digits("/system/110.png", 12, 16, YEL, ":");
		strip("/system/146.png", 60, 24, false, new int[] { BLU, PUR, GRN, RED, CYA, ORG }, "MENU", "SYS", "OK", "CANCEL", "YES", "NO");
		// UI_Title: menu label rows, row = function id (2 and 7 unused)
		strip("/system/106.png", 180, 40, true, PAL, "New Game", "Continue", "", "More Games", "Music", "Help", "About", "", "Exit");
		// UI_Scene constructor
		for (int i = 0; i < 10; i++) {
			pic("/system/number1/" + i + ".png", 12, 16, RED, "" + i, 'r');
			pic("/system/number2/" + i + ".png", 14, 18, ORG, "" + i, 'r');
		}
		pic("/system/miss.png", 40, 16, GRY, "MISS", 'r');
		corners("/system/angleg.png", 6, GRN); // board corners, 2x2 cells
		corners("/system/angleo.png", 6, ORG);
		digits("/system/qn1.png", 8, 12, WHT, "/", "?");
		digits("/system/qn2.png", 8, 12, YEL, "x");
		strip("/system/qt.png", 80, 16, true, PAL, "Kill", "Collect", "Weapon Lv", "Skill Lv", "Cast", "Level", "-", "Box");
		pic("/system/hp.png", 120, 8, RED, "", 'r');
		pic("/system/mp.png", 120, 8, BLU, "", 'r');
		pic("/system/ex.png", 120, 8, YEL, "", 'r');
		digits("/system/lvnum.png", 10, 14, LIM);
		strip("/system/magicname.png", 80, 16, true, PAL, seq("Skill ", 0, 7));
		pic("/system/mls.png", 6, 6, YEL, "", 'e');
		strip("/system/shopt.png", 36, 16, false, PAL, "Shop", "Items", "Weapon", "Jewel", "Misc");
		strip("/system/shopname.png", 80, 16, true, PAL, "Shop", "Potions", "Weapons", "Jewels", "Other");
		// UIbname: button id b uses row 2b (selected, bright) and row 2b+1 (normal, dim)
		String[] btn = { "Sure Up", "Try Up", "Learn", "Equip", "Sell", "Buy", "Unequip", "Use", "Back" };
		String[] rows = new String[18];
		int[] rc = new int[18];
		for (int i = 0; i < 18; i++) {
			rows[i] = btn[i / 2];
			rc[i] = i % 2 == 0 ? YEL : DRK;
		}
		strip("/system/UIbname.png", 56, 20, true, rc, rows);
		int[] numCol = { WHT, GRN, RED, YEL, CYA }; // plain, better, worse, gold, skill points
		for (int i = 0; i < 5; i++) digits("/system/UInum" + i + ".png", 8, 12, numCol[i], "/", "%");
		strip("/system/UIMoney.png", 14, 14, false, new int[] { YEL, CYA }, "G", "S");
		for (int i = 0; i < 22; i++) pic("/system/" + i + ".png", 8, 8, GRY, "", 'r'); // unused ones stay tiny
		pic("/system/3.png", 100, 8, RED, "", 'r'); // HP bar
		pic("/system/4.png", 100, 8, BLU, "", 'r'); // MP bar
		pic("/system/5.png", 200, 4, YEL, "", 'r'); // EXP bar
		digits("/system/11.png", 6, 8, WHT); // item counts
		digits("/system/16.png", 7, 10, WHT, "/"); // HUD cur/max
		strip("/system/19.png", 24, 24, false, PAL, seq("S", 0, 8)); // skill icons, square cells
		String[] type = { "W", "A", "J", "P", "X" }; // item icon strips per type, square cells of side 24
		for (int t = 0; t < 5; t++) strip("/system/" + (101 + t) + ".png", 24, 24, false, PAL, seq(type[t], 0, 8));
		strip("/system/109.png", 24, 24, false, PAL, "A0", "A1", "A2", "A3");
		strip("/system/sms.png", 32, 32, false, new int[] { YEL, CYA, PNK }, "$1", "$2", "$3");
		strip("/system/111.png", 16, 16, true, new int[] { YEL, ORG }, "i", "i");
		String[] panel = new String[13]; // text rows of 11 px: row 4 "Sell", row 12 "Buy" (DrawBuySellBoard)
		Arrays.fill(panel, "");
		panel[4] = "Sell";
		panel[12] = "Buy";
		strip("/system/112.png", 60, 11, true, new int[] { DRK, NAV }, panel);
		pic("/system/113.png", 12, 12, GRN, "E", 'r');
		pic("/system/114.png", 8, 20, GRY, "", 'r');
		digits("/system/115.png", 8, 12, YEL);
		pic("/system/116.png", 12, 12, GRN, "-", 'r');
		pic("/system/117.png", 12, 12, RED, "+", 'r');
		digits("/system/118.png", 8, 12, RED);
		digits("/system/119.png", 8, 12, GRN);
		strip("/system/120.png", 40, 16, true, new int[] { BLU, PUR }, "Qty", "Total");
		strip("/system/121.png", 16, 16, false, new int[] { ORG, CYA }, "<", ">");
		corners("/system/130.png", 8, YEL); // selection-frame corners
		pic("/system/bigm.png", 16, 16, GRY, "", 'r');
		pic("/system/mk.png", 16, 16, GRY, "", 'r');
		pic("/system/22.png", 16, 16, GRY, "", 'r');
		pic("/system/145.png", 48, 48, PUR, "0", 'e'); // fifth skill key at (420,100)
		pic("/system/145-1.png", 48, 48, PNK, "0", 'e');
		pic("/system/140.png", 155, 155, 0x99495E6B, "", 'e'); // d-pad back at (4,165), square
		strip("/system/141.png", 40, 36, false, new int[] { BLU, BLU, YEL, YEL }, "UP", "DOWN", "UP", "DOWN");
		strip("/system/142.png", 40, 36, false, new int[] { BLU, BLU, YEL, YEL }, "LEFT", "RIGHT", "LEFT", "RIGHT");
		keyCluster("/system/143.png", RED);
		keyCluster("/system/143-1.png", PNK);
		pic("/system/148.png", 44, 44, 0x80000000, "", 'r'); // cooldown shade
		// Mbox (read only when /bin/box.bin opens)
		strip("/system/boxtitle.png", 20, 20, false, new int[] { YEL, CYA, GRN }, "G", "SP", "It");
		strip("/system/boxiname.png", 80, 16, true, PAL, seq("Box Lv", 1, 11));
		pic("/system/getend.png", 30, 16, GRN, "GOT", 'r');
	}

	/** A 2x2-cell corner image (cells w x w): one disc cut into the four corners. */
	static void corners(String path, int w, int rgb) throws IOException {
		BufferedImage out = new BufferedImage(w * 2, w * 2, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(out);
		g.setColor(new Color(rgb));
		g.fillOval(0, 0, w * 2, w * 2);
		png(path, out);
	}

	/** Attack key and the four skill slots, at the offsets UI_Scene uses from (323,160). */
	static void keyCluster(String path, int rgb) throws IOException {
		BufferedImage im = new BufferedImage(160, 160, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = gfx(im);
		cell(g, 60, 60, 100, 100, rgb, "ATTACK", 'e');
		int[][] slot = { { 8, 107 }, { 0, 46 }, { 44, 0 }, { 106, 9 } };
		String[] key = { "1", "3", "7", "9" };
		for (int i = 0; i < 4; i++) cell(g, slot[i][0], slot[i][1], 44, 44, PAL[i + 1], key[i], 'e');
		png(path, im);
	}

	// ------------------------------------------------------------------ animations (AniManager .sp2/.sp3)

	/** A frame: pieces {x,y,w,h,rgb,shape} with labels, collide boxes {x,y,w,h,type}, points {x,y,type}. */
	static class Frame {
		int ox, oy;
		List<int[]> pcs = new ArrayList<>(), boxes = new ArrayList<>(), pts = new ArrayList<>();
		List<String> labels = new ArrayList<>();

		Frame pc(int x, int y, int w, int h, int rgb, String label, char shape) {
			pcs.add(new int[] { x - ox, y - oy, w, h, rgb, shape });
			labels.add(label);
			return this;
		}
		Frame p(int x, int y, int w, int h, int rgb, String l) { return pc(x, y, w, h, rgb, l, 'r'); }
		Frame e(int x, int y, int w, int h, int rgb, String l) { return pc(x, y, w, h, rgb, l, 'e'); }
		Frame o(int x, int y, int w, int h, int rgb) { return pc(x, y, w, h, rgb, "", 'o'); }
		Frame b(int x, int y, int w, int h) { boxes.add(new int[] { x - ox, y - oy, w, h, 0 }); return this; }
		Frame b(int i, int x, int y, int w, int h) { while (boxes.size() < i) b(ox, oy, 0, 0); return b(x, y, w, h); }
		Frame pt(int x, int y) { pts.add(new int[] { x - ox, y - oy, 0 }); return this; }
		Frame pt(int i, int x, int y) { while (pts.size() < i) pt(ox, oy); return pt(x, y); }
	}

	static class Ani {
		String data, image;
		int ox, oy;
		List<Frame> frames = new ArrayList<>();
		List<int[]> acts = new ArrayList<>();

		/** Coordinates of the frames are screen positions minus (ox, oy). */
		Ani(String data, String image, int ox, int oy) { this.data = data; this.image = image; this.ox = ox; this.oy = oy; }
		Frame f(int i) { return f(i, ox, oy); }
		Frame rel(int i) { return f(i, 0, 0); }
		Frame f(int i, int x, int y) {
			while (frames.size() <= i) { Frame fr = new Frame(); fr.ox = ox; fr.oy = oy; frames.add(fr); }
			Frame fr = frames.get(i);
			fr.ox = x;
			fr.oy = y;
			return fr;
		}
		/** Action i: the frames in order, each held ticks updates. */
		Ani act(int i, int ticks, int... fr) {
			while (acts.size() <= i) acts.add(new int[0]);
			int[] s = new int[fr.length * 2];
			for (int k = 0; k < fr.length; k++) { s[k * 2] = fr[k]; s[k * 2 + 1] = ticks; }
			acts.set(i, s);
			return this;
		}

		/** Packs the distinct pieces into one png (shelves) and writes the data file. */
		void write() throws IOException {
			Map<String, int[]> at = new LinkedHashMap<>();
			int x = 0, y = 0, rowH = 0, W = 1, H = 1;
			for (Frame f : frames)
				for (int k = 0; k < f.pcs.size(); k++) {
					int[] p = f.pcs.get(k);
					String key = p[2] + "," + p[3] + "," + p[4] + "," + p[5] + "," + f.labels.get(k);
					if (at.containsKey(key)) continue;
					if (x + p[2] > 256 && x > 0) { x = 0; y += rowH; rowH = 0; }
					at.put(key, new int[] { x, y });
					W = Math.max(W, x + p[2]);
					H = Math.max(H, y + p[3]);
					x += p[2];
					rowH = Math.max(rowH, p[3]);
				}
			BufferedImage im = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = gfx(im);
			DataOutputStream d = new DataOutputStream(new FileOutputStream(file(data)));
			d.writeByte('S'); d.writeByte('P'); d.writeByte(data.endsWith(".sp3") ? 3 : 2);
			d.writeShort(frames.size());
			for (Frame f : frames) {
				int x0 = 0, y0 = 0, x1 = 0, y1 = 0; // frame box = union of its pieces
				for (int k = 0; k < f.pcs.size(); k++) {
					int[] p = f.pcs.get(k);
					if (k == 0) { x0 = p[0]; y0 = p[1]; x1 = p[0] + p[2]; y1 = p[1] + p[3]; }
					x0 = Math.min(x0, p[0]); y0 = Math.min(y0, p[1]);
					x1 = Math.max(x1, p[0] + p[2]); y1 = Math.max(y1, p[1] + p[3]);
				}
				for (int v : new int[] { x0, y0, x1 - x0, y1 - y0 }) d.writeShort(v);
				d.writeShort(f.pcs.size());
				for (int k = 0; k < f.pcs.size(); k++) {
					int[] p = f.pcs.get(k);
					int[] s = at.get(p[2] + "," + p[3] + "," + p[4] + "," + p[5] + "," + f.labels.get(k));
					cell(g, s[0], s[1], p[2], p[3], p[4], f.labels.get(k), (char) p[5]);
					d.writeByte(0);
					for (int v : new int[] { s[0], s[1], p[2], p[3], p[0], p[1] }) d.writeShort(v);
				}
				d.writeShort(f.boxes.size());
				for (int[] b : f.boxes) { for (int k = 0; k < 4; k++) d.writeShort(b[k]); d.writeByte(b[4]); }
				d.writeShort(f.pts.size());
				for (int[] p : f.pts) { d.writeShort(p[0]); d.writeShort(p[1]); d.writeByte(p[2]); }
			}
			d.writeShort(acts.size());
			for (int[] a : acts) { d.writeShort(a.length / 2); for (int v : a) d.writeShort(v); }
			d.close();
			png(image + ".png", im);
		}
	}

	static Ani sys(int k, int ox, int oy) {
		return new Ani("/system/" + k + "/" + k + ".sp2", "/system/" + k + "/" + k, ox, oy);
	}

	static final int CX = 240, CY = 160; // UI animations sit at the screen centre (m_UIReferencePos)

	static void uiAnimations() throws IOException {
		title();
		menu();
		quest();
		mbox();
		Ani a;
		// 3: HUD, frame 0. Points: 0 level, 1 HP numbers (centre), 2 HP bar, 3 MP numbers, 4 MP bar,
		// 5 EXP bar, 6 portrait (top-left of a 44x44 slot: portrait frame 0 is drawn from there),
		// 7 gold widget, 8 skill-point widget. Kept clear of the soft-key corners.
		a = sys(3, CX, CY);
		a.f(0).p(92, 0, 296, 54, NAV, "").p(96, 4, 44, 44, DRK, "").p(144, 4, 22, 14, GRY, "Lv")
				.p(144, 22, 24, 10, RED, "HP").p(144, 34, 24, 10, BLU, "MP").p(144, 45, 24, 8, YEL, "XP")
				.pt(168, 4).pt(326, 27).pt(170, 23).pt(326, 39).pt(170, 35).pt(170, 47).pt(96, 4).pt(196, 4).pt(288, 4);
		a.act(0, 1, 0).write();
		// 4: selection cells, anchored at their top-left. Frames 0 item cell (box 0 = grid pitch),
		// 1 medal/skill slot, 3 offer slot, 4 shop tab; cursors: action 0 cell, 1 slot, 3 offer,
		// 4 tab, 6 skill board (100x44).
		a = sys(4, 0, 0);
		a.f(0).p(0, 0, 36, 36, DRK, "").o(0, 0, 36, 36, GRY).b(0, 0, 36, 36);
		a.f(1).p(0, 0, 40, 40, NAV, "");
		a.f(3).p(0, 0, 44, 44, NAV, "");
		a.f(4).p(0, 0, 40, 24, DRK, "");
		int[][] cur = { { 36, 36 }, { 40, 40 }, { 44, 44 }, { 40, 24 }, { 100, 44 } };
		for (int i = 0; i < 5; i++) {
			a.f(5 + i * 2).o(0, 0, cur[i][0], cur[i][1], YEL);
			a.f(6 + i * 2).o(0, 0, cur[i][0], cur[i][1], WHT);
		}
		a.act(0, 4, 5, 6).act(1, 4, 7, 8).act(2, 4, 5, 6).act(3, 4, 9, 10).act(4, 4, 11, 12).act(5, 4, 5, 6).act(6, 4, 13, 14).write();
		// 5: arrows centred on their point. Actions: 0 up, 1 pointer at a button, 2 down, 3 as 1, 4 left, 5 right.
		a = sys(5, 0, 0);
		String[] sym = { "^", ">", "v", "<", ">" };
		int[][] dir = { { 0, -2 }, { 2, 0 }, { 0, 2 }, { -2, 0 }, { 2, 0 } };
		for (int i = 0; i < 5; i++) {
			a.f(i * 2).e(-8, -8, 16, 16, i == 1 ? ORG : YEL, sym[i]);
			a.f(i * 2 + 1).e(-8 + dir[i][0], -8 + dir[i][1], 16, 16, i == 1 ? ORG : YEL, sym[i]);
		}
		a.act(0, 4, 0, 1).act(1, 4, 2, 3).act(2, 4, 4, 5).act(3, 4, 2, 3).act(4, 4, 6, 7).act(5, 4, 8, 9).write();
		// 6: emotes over a sprite's head point (script face); one action per face, two frames each
		a = sys(6, 0, 0);
		String[] face = { "!", "?", "...", "<3", "#", "Zz", "~", "$" };
		for (int i = 0; i < face.length; i++) {
			a.f(i * 2).e(-11, -26, 22, 20, PAL[i], face[i]);
			a.f(i * 2 + 1).e(-11, -29, 22, 20, PAL[i], face[i]);
			a.act(i, 1, i * 2, i * 2 + 1);
		}
		a.write();
		// 11: weapon hit spark at the hit point, action 0 (steps read one by one)
		a = sys(11, 0, 0);
		a.f(0).e(-8, -8, 16, 16, WHT, "");
		a.f(1).e(-14, -14, 28, 28, YEL, "");
		a.f(2).e(-20, -20, 40, 40, ORG, "");
		a.act(0, 2, 0, 1, 2).write();
		// 12: level-up text rising above the sprite, action 0 played once
		a = sys(12, 0, 0);
		for (int i = 0; i < 4; i++) a.f(i).p(-40, -64 - i * 6, 80, 18, i % 2 == 0 ? YEL : ORG, "LEVEL UP");
		a.act(0, 3, 0, 1, 2, 3).write();
		// 13: dizziness stars at the head point
		a = sys(13, 0, 0);
		a.f(0).e(-14, -20, 28, 12, YEL, "@ @");
		a.f(1).e(-14, -23, 28, 12, ORG, "@ @");
		a.act(0, 4, 0, 1).write();
		// 9: quest-type pictures (tab i drawn at quest frame 2 point i); 8: reward chest (action 0)
		a = sys(9, 0, 0);
		String[] qt = { "Story", "Side", "Hunt", "Extra" };
		for (int i = 0; i < 4; i++) a.f(i).p(0, 0, 200, 48, PAL[i], qt[i]);
		a.act(0, 1, 0).write();
		a = sys(8, 0, 0);
		a.f(0).p(0, 0, 48, 36, BRN, "Chest");
		a.f(1).p(0, -4, 48, 40, YEL, "Chest");
		a.act(0, 5, 0, 1).write();
		a = sys(18, 0, 0); // loaded, never drawn
		a.f(0).p(0, 0, 40, 20, GRY, "Quest");
		a.act(0, 1, 0).write();
		// /animation/226.sp3 + /animation/fx.png (aaa.bin "fx 226"): critical-hit banner at the
		// screen centre, actions 0..2 (picked at random), each ends after its last step.
		a = new Ani("/animation/226.sp3", "/animation/fx", CX, CY);
		for (int i = 0; i < 3; i++) {
			for (int k = 0; k < 3; k++) a.f(i * 3 + k).p(180 - k * 10, 70, 120 + k * 20, 24 + k * 4, PAL[i * 3 + k], "CRITICAL!");
			a.act(i, 3, i * 3, i * 3 + 1, i * 3 + 2);
		}
		a.write();
	}

	/** 1: title. Actions 0 movie, 1 logo, 2 menu, 3 music, 4 load; frame = action. */
	static void title() throws IOException {
		Ani a = sys(1, CX, CY);
		a.f(0).e(120, 60, 240, 100, PUR, "MOVIE");
		a.f(1).e(100, 50, 280, 110, BLU, "ARPG").p(140, 250, 200, 26, GRY, "Touch to start");
		// menu: rows 44 px apart from y 13 (UI_Title touch test), x 291; points 0..6 = rows where
		// the selected label from 106.png is drawn over the plain row
		Frame m = a.f(2).e(20, 110, 230, 100, BLU, "ARPG");
		String[] lab = { "New Game", "Continue", "More Games", "Music", "Help", "About", "Exit" };
		for (int k = 0; k < 7; k++) m.p(291, 15 + 44 * k, 180, 40, DRK, lab[k]).pt(291, 15 + 44 * k);
		// music: point 0 = the question's centre (drawn by the code over this panel)
		a.f(3).p(190, 100, 100, 20, PUR, "Music").p(110, 124, 260, 36, DRK, "").pt(240, 140);
		// load: boxes 0,1 = slot highlight (touch rows 67 px from y 104), points 0,1 = slot text centre
		Frame l = a.f(4);
		for (int i = 0; i < 2; i++)
			l.p(222, 106 + 67 * i, 199, 63, DRK, "").p(140, 127 + 67 * i, 76, 20, GRY, "Slot " + (i + 1)).b(222, 104 + 67 * i, 199, 67).pt(321, 137 + 67 * i);
		for (int i = 0; i < 5; i++) a.act(i, i == 0 ? 3 : 1, i);
		a.write();
	}

	/** 0: in-game menu (UI_Scene m_MenuAni); see the frame comments. */
	static void menu() throws IOException {
		Ani a = sys(0, CX, CY);
		// frame 0: the ring, boxes 0..10 = entries 1..11 (touch); frames 16+k: same with entry k+1
		// lit (action k+1); frame 27 + 0: opening (action 0, played once)
		String[] lab = { "Resume", "Blood Moon", "Magic Box", "Status", "Upgrade", "Shop", "Rewards", "Save", "Help", "Music", "Title" };
		for (int sel = -1; sel < 11; sel++) {
			Frame f = a.f(sel < 0 ? 0 : 16 + sel);
			for (int k = 0; k < 11; k++) {
				int x = k == 0 ? 180 : k < 6 ? 100 : 250, y = k == 0 ? 6 : 50 + ((k - 1) % 5) * 48, w = k == 0 ? 120 : 130;
				f.p(x, y, w, k == 0 ? 36 : 40, k == sel ? PAL[k] : DRK, lab[k]);
				if (sel < 0) f.b(x, y, w, k == 0 ? 36 : 40);
			}
			a.act(sel + 1, 1, sel < 0 ? 27 : 16 + sel);
		}
		a.f(27).e(200, 120, 80, 80, BLU, "MENU");
		a.act(0, 3, 27, 0);
		// frame 1: shared board of the sub-screens: box 2 board, 3 left and 4 right black areas
		a.f(1).b(2, 8, 54, 464, 262).b(16, 62, 208, 246).b(232, 62, 232, 246);
		// frame 2: status. Box 0 item grid (6x4 cells of 36), 1 figure area. Points: 0 level, 1/2 HP
		// numbers/bar, 3/4 MP, 5/6 EXP, 7 figure (feet, bottom centre of box 1), 8 gold, 9 skill
		// points, 10..15 attack, defence, crit, hit, dodge, drain, 16 medal slot, 17..19
		// jewel/other/armour slots, 20/21 grid arrows.
		Frame f = a.f(2).b(234, 124, 216, 144).b(24, 64, 110, 110)
				.p(140, 64, 32, 16, GRY, "Lv").p(24, 186, 34, 12, RED, "HP").p(24, 210, 34, 12, BLU, "MP").p(24, 234, 34, 12, YEL, "EXP");
		f.pt(176, 64).pt(62, 198).pt(62, 188).pt(62, 222).pt(62, 212).pt(62, 246).pt(62, 236).pt(79, 168).pt(140, 90).pt(140, 110);
		String[] st = { "ATK", "DEF", "CRT", "HIT", "DOD", "LS" };
		for (int i = 0; i < 6; i++) f.p(i < 3 ? 24 : 120, 262 + (i % 3) * 14, 32, 12, ORG, st[i]).pt(i < 3 ? 58 : 154, 262 + (i % 3) * 14);
		String[] slot = { "Medal", "Jewel", "Other", "Armor" };
		for (int i = 0; i < 4; i++) f.p(234 + i * 46, 60, 40, 12, GRY, slot[i]).pt(234 + i * 46, 74);
		f.pt(458, 132).pt(458, 260);
		// frame 3: shop. Box 0 grid (as frame 2, so its arrows fit), 1 description, 2..4 black areas;
		// points 0..4 tabs (name row drawn above), 7 gold, 8 skill points
		f = a.f(3).b(234, 124, 216, 144).b(24, 64, 192, 190).b(20, 60, 200, 200).b(230, 100, 224, 172).b(20, 266, 200, 44);
		for (int i = 0; i < 5; i++) f.pt(234 + i * 44, 76);
		f.pt(7, 30, 270).pt(30, 290);
		// frame 4: upgrade. Box 0 description, 1..3 black areas; points 0 weapon level, 1 weapon
		// picture (its top-left; the cursor there is 100x44), 2..4 attack/hit/crit, 5 skill name,
		// 6..9 skill boards (frame 7), 10 gold, 11 skill points, 12 arrow
		f = a.f(4).b(24, 232, 192, 72).b(20, 60, 200, 140).b(20, 206, 200, 100).b(230, 60, 234, 250)
				.p(140, 64, 36, 16, GRY, "Lv").p(140, 140, 36, 12, ORG, "ATK").p(140, 156, 36, 12, ORG, "HIT").p(140, 172, 36, 12, ORG, "CRT");
		f.pt(180, 64).pt(30, 90).pt(180, 140).pt(180, 156).pt(180, 172).pt(24, 212);
		for (int i = 0; i < 4; i++) f.pt(240, 64 + i * 52);
		f.pt(350, 272).pt(350, 292).pt(226, 160);
		// frame 5: rewards. Box 0 text, 1..2 black areas; points 0..2 offer slots, 3..6 medal slots,
		// 7 gold, 8 skill points (frame 5 itself is never drawn)
		f = a.f(5).b(24, 200, 432, 60).b(20, 60, 440, 134).b(20, 196, 440, 68);
		for (int i = 0; i < 3; i++) f.pt(40 + i * 58, 70);
		for (int i = 0; i < 4; i++) f.pt(240 + i * 50, 72);
		f.pt(30, 272).pt(130, 272);
		// frame 6: money widget, relative to its point: box 0 black back, point 0 icon, 1 digits
		a.rel(6).b(0, 0, 84, 16).pt(1, 1).pt(18, 2);
		// frame 7: skill board, relative: point 0 icon slot, 1..10 level pips
		f = a.rel(7).p(0, 0, 100, 44, DRK, "").pt(2, 2);
		for (int j = 0; j < 10; j++) f.pt(46 + j * 5, 32);
		// frame 8: SMS panel (GS_SENDSMS): box 2 spare, 3 icon board, 4 board, 5 black; points 0 icon,
		// 1 fighter, 2 enemy
		a.f(8).p(180, 74, 120, 20, ORG, "SMS Offer").b(2, 100, 90, 280, 150).b(84, 96, 52, 52).b(60, 60, 360, 200).b(70, 70, 340, 180)
				.pt(94, 106).pt(200, 220).pt(320, 220);
		// frame 9: music: box 2 board, point 0 question
		a.f(9).p(190, 104, 100, 18, PUR, "Music").b(2, 120, 100, 240, 110).pt(240, 130);
		// frames 10/11: big button boards (3/2 buttons; points per UI_Scene.m_UISE rows 0 and 1),
		// frames 12/13/14: small boards for 3/2/1 buttons (m_UISE row 2); boxes 0.. = buttons, then
		// the board. Label points take 56x20 UIbname rows, arrow points the pointer arrow.
		f = a.f(10);
		for (int i = 0; i < 3; i++) f.b(150, 126 + i * 44, 180, 36);
		f.b(130, 70, 220, 200).pt(212, 134).pt(146, 80).pt(246, 80).pt(170, 144).pt(212, 178).pt(146, 100).pt(170, 188).pt(212, 222).pt(170, 232);
		f = a.f(11).b(150, 140, 180, 36).b(150, 184, 180, 36).b(130, 90, 220, 160);
		f.pt(212, 148).pt(146, 100).pt(170, 158).pt(212, 192).pt(170, 202);
		for (int n = 3; n >= 1; n--) {
			f = a.f(15 - n);
			int top = 160 - n * 20;
			for (int i = 0; i < n; i++) f.b(180, top + i * 40, 120, 32);
			f.b(170, top - 10, 140, n * 40 + 12);
			for (int i = 0; i < n; i++) f.pt(212, top + 6 + i * 40).pt(190, top + 16 + i * 40);
		}
		a.write();
	}

	/** 2: quest screens (m_QMenuAni, at the centre). */
	static void quest() throws IOException {
		Ani a = sys(2, CX, CY);
		a.f(0); // empty: the blink gap of action 7
		a.f(1).p(16, 14, 100, 22, PUR, "QUESTS").b(10, 10, 460, 300);
		// frame 2: types. Boxes 0..3 tabs, 4 up, 5 down (touch); points 0..3 tab pictures, 4..7
		// lock marks, 8 up arrow, 9 down arrow
		Frame f = a.f(2);
		for (int i = 0; i < 4; i++) f.b(140, 50 + i * 56, 200, 48);
		f.b(200, 22, 80, 28).b(200, 272, 80, 28);
		for (int i = 0; i < 8; i++) f.pt(140, 50 + (i % 4) * 56);
		f.pt(240, 36).pt(240, 286);
		// frame 3: list. Box 0 page bar, 1 page number, 2 left, 3 right (touch); points 0 state name,
		// 1..3 rows, 4 left arrow, 5 right arrow
		f = a.f(3).b(140, 270, 200, 8).b(200, 282, 80, 12).b(14, 120, 40, 60).b(426, 120, 40, 60).pt(370, 14);
		for (int i = 0; i < 3; i++) f.pt(60, 44 + i * 74);
		f.pt(34, 150).pt(446, 150);
		// frame 4: one row, relative to its point. Box 0 touch, 1 count, 2 name, 3 board; points 0
		// level tens, 1 state, 2 level units, 3..7 award types 1..5
		f = a.rel(4).b(0, 0, 360, 66).b(250, 44, 100, 14).b(64, 8, 180, 16).b(0, 0, 360, 66).pt(8, 8).pt(8, 38).pt(26, 8);
		for (int k = 0; k < 5; k++) f.pt(150 + k * 26, 40);
		// frame 5: detail. Box 1 board, 2 black; point 0 = origin of frames 29/30, 1..3 awards
		f = a.f(5).b(1, 40, 36, 400, 250).b(50, 46, 380, 230).pt(CX, CY);
		for (int j = 0; j < 3; j++) f.pt(70 + j * 130, 236);
		// frame 6: description. Box 0 text, 1 requirement count; point 0 requirement label (qt.png)
		a.f(6).b(60, 56, 360, 120).b(300, 190, 120, 12).pt(70, 190);
		// state names 7/8/9/57, glyphs 10..25 (10-12 level tens 0-2, 13 "?", 14-19 level units 0-5,
		// 20 "?", 21-25 awards; so quest levels should keep units <= 5), state icons 26-28
		String[] sn = { "Unknown", "Active", "Done", "Claimed" };
		int[] sf = { 7, 8, 9, 57 };
		for (int i = 0; i < 4; i++) a.rel(sf[i]).p(0, 0, 100, 20, PAL[i + 2], sn[i]);
		String[] gl = { "0", "1", "2", "?", "0", "1", "2", "3", "4", "5", "?" };
		for (int i = 0; i < gl.length; i++) a.rel(10 + i).p(0, 0, 16, 16, i < 4 ? BLU : i < 10 ? CYA : GRY, gl[i]);
		String[] aw = { "Gold", "Exp", "SP", "Item", "Item" };
		for (int i = 0; i < 5; i++) {
			a.rel(21 + i).e(0, 0, 22, 22, PAL[i], aw[i].substring(0, 1));
			a.rel(31 + i).e(0, 0, 24, 24, PAL[i], aw[i].substring(0, 1)).b(28, 4, 0, 0);
		}
		a.rel(26).p(0, 0, 50, 22, GRY, "Claimed");
		a.rel(27).p(0, 0, 50, 22, BLU, "Active");
		a.rel(28).p(0, 0, 50, 22, GRN, "Done");
		a.f(29).p(300, 250, 120, 24, GRN, "Claim: OK");
		a.f(30).p(170, 56, 140, 24, YEL, "Reward!");
		// cursors 36/37 (tab) and 38/39 (row), arrows 40-42 up, 43-45 right, 46-48 down, 49-51 left
		for (int i = 0; i < 2; i++) {
			a.rel(36 + i).o(-3, -3, 206, 54, i == 0 ? YEL : WHT);
			a.rel(38 + i).o(-3, -3, 366, 72, i == 0 ? YEL : WHT);
		}
		String[] ar = { "^", ">", "v", "<" };
		int[][] dir = { { 0, -1 }, { 1, 0 }, { 0, 1 }, { -1, 0 } };
		for (int d = 0; d < 4; d++)
			for (int k = 0; k < 3; k++) a.rel(40 + d * 3 + k).e(-10 + dir[d][0] * k * 2, -10 + dir[d][1] * k * 2, 20, 20, YEL, ar[d]);
		// 52 lock mark on a tab, 53-56 unlocking (action 6)
		a.rel(52).p(150, 8, 46, 32, RED, "Lock");
		int[] lc = { RED, ORG, YEL, GRN };
		for (int k = 0; k < 4; k++) a.rel(53 + k).p(150, 8, 46, 32, lc[k], k == 3 ? "Open" : "Lock");
		// actions: 0 cursor (2 steps), 2 arrows (4 steps), 6 unlock, 7 blinking "Done"
		a.act(0, 4, 36, 37).act(1, 1, 36).act(2, 3, 40, 41, 42, 41).act(3, 1, 0).act(4, 1, 0).act(5, 1, 0)
				.act(6, 4, 53, 54, 55, 56).act(7, 5, 28, 0);
		a.write();
	}

	/** 15/16/17: magic box (Mbox). */
	static void mbox() throws IOException {
		Ani a = sys(15, CX, CY);
		// frame 0: box 1 board, 2 grid area, 3 info area; points 0 skill points, 1 cost, 2..4 prize
		// bubbles (frames 1, 2, 3 are relative to them)
		a.f(0).p(252, 70, 40, 14, CYA, "SP").p(252, 90, 40, 14, ORG, "Cost").b(1, 20, 52, 440, 262).b(30, 62, 210, 242).b(248, 62, 202, 242)
				.pt(300, 70).pt(300, 90).pt(252, 116).pt(252, 166).pt(252, 216);
		String[] prize = { "Gold prize", "SP prize" };
		for (int i = 0; i < 2; i++) a.rel(1 + i).p(100, 26, 90, 14, i == 0 ? YEL : CYA, prize[i]).b(0, 0, 194, 44).pt(6, 12).pt(34, 16);
		a.rel(3).pt(6, 12).pt(34, 14);
		// frames 4..7: cell points for 6 (3x2), 9 (3x3), 16 (4x4), 25 (5x5) cells, 40-px pitch
		int[][] grid = { { 3, 2 }, { 3, 3 }, { 4, 4 }, { 5, 5 } };
		for (int g = 0; g < 4; g++) {
			Frame f = a.f(4 + g);
			int c = grid[g][0], r = grid[g][1], x0 = 30 + (210 - c * 40) / 2, y0 = 62 + (242 - r * 40) / 2;
			for (int i = 0; i < c * r; i++) f.pt(x0 + (i % c) * 40 + 2, y0 + (i / c) * 40 + 2);
		}
		a.act(0, 1, 0).write();
		// 16: cells, relative to a cell point: 1 closed, 2 opened; action 0 glow, 1 prize flash
		a = sys(16, 0, 0);
		a.f(1).p(0, 0, 36, 36, BRN, "?");
		a.f(2).p(0, 0, 36, 36, GRY, "-");
		a.f(3).o(0, 0, 36, 36, YEL);
		a.f(4).o(0, 0, 36, 36, WHT);
		a.f(5).e(2, 2, 32, 32, WHT, "!");
		a.f(6).e(2, 2, 32, 32, YEL, "!");
		a.act(0, 3, 3, 4).act(1, 3, 5, 6).write();
		// 17: cursor on the chosen cell
		a = sys(17, 0, 0);
		a.f(0).o(-2, -2, 40, 40, RED);
		a.f(1).o(-2, -2, 40, 40, WHT);
		a.act(0, 4, 0, 1).write();
	}

	// ------------------------------------------------------------------ tables (/aaa.bin, /bin/*.bin)

	interface Body { void write(DataOutputStream d) throws IOException; }

	static void bin(String path, Body b) throws IOException {
		DataOutputStream d = new DataOutputStream(new FileOutputStream(file(path)));
		b.write(d);
		d.close();
	}

	static void shorts(DataOutputStream d, int... v) throws IOException {
		d.writeShort(v.length);
		for (int x : v) d.writeShort(x);
	}

	static void ints(DataOutputStream d, int... v) throws IOException { // byte count, then ints (box.bin)
		d.writeByte(v.length);
		for (int x : v) d.writeInt(x);
	}

	static void tables() throws IOException {
		// aaa.bin: "png-name id id ... " lines, CRLF, every token followed by a space, < 2 KB
		try (OutputStream o = new FileOutputStream(file("/aaa.bin"))) {
			o.write("fx 226 \r\n".getBytes(StandardCharsets.US_ASCII));
		}
		// property.bin: MAXLEVEL, level rows {HP,MP,ATK,DEF,HIT,DODGE,CRIT,EXP needed,skill points},
		// properties (marker, index, name, data1..data5), then 16 attack-move rows (int length,
		// shorts); a row needs length >= 2 x the steps of the player's attack action.
		bin("/bin/property.bin", d -> {
			int max = 10;
			d.writeByte(max);
			for (int lv = 0; lv < max; lv++)
				for (int v : new int[] { 20, 10, 4, 2, 1, 1, 1, 100 * (lv + 1) * (lv + 1), 5 }) d.writeInt(v);
			d.writeShort(1);
			d.writeUTF("p");
			d.writeByte(0); // 0 = the player
			d.writeUTF("Hero");
			shorts(d, 100, 50, 20, 5, 100, 5, 5, 0, 500, 0, 1, 0, 10, -1); // data1: 14 stats
			shorts(d, 1, 0, 0, 0, 0); // data2: HP multiplier, specials
			shorts(d);
			shorts(d);
			shorts(d);
			for (int r = 0; r < 16; r++) {
				d.writeInt(16);
				for (int k = 0; k < 16; k++) d.writeShort(0);
			}
		});
		// item.bin: count, then (marker, index, name, description, data1[20], data2, data3); ids 0..n-1
		bin("/bin/item.bin", d -> {
			String[][] it = { { "Herb", "Restores 30 HP." }, { "Potion", "Restores 80 HP." } };
			int[][] d1 = { { 0, 0, 30, 0, 0, 0, 0, 0, 0, 2, 3, 0, 0, -1, 0, 0, 0, 0, 0, -1 }, { 1, 0, 80, 0, 0, 0, 0, 0, 0, 4, 3, 0, 0, -1, 0, 0, 0, 0, 0, -1 } };
			d.writeShort(it.length);
			for (int i = 0; i < it.length; i++) {
				d.writeUTF("i");
				d.writeByte(i);
				d.writeUTF(it[i][0]);
				d.writeUTF(it[i][1]);
				shorts(d, d1[i]);
				shorts(d);
				shorts(d);
			}
		});
		// magic.bin: formulas (byte count, byte index, UTF in ToolsManager.GetFormulaResult syntax:
		// v1 attacker attack, v4 target defence, v5 bet, v6 damage), then byte magic count and magics.
		// Magic 0 is the empty skill slot: the upgrade screen looks it up (UI_Scene.drawMagicBoard).
		bin("/bin/magic.bin", d -> {
			String[] f = { "v1-v4", "v1-v4", "v1*11/10-v4", "v1*12/10-v4", "v1*15/10-v4" }; // 0 monster hit, 1..4 combo
			d.writeByte(f.length);
			for (int i = 0; i < f.length; i++) { d.writeByte(i); d.writeUTF(f[i]); }
			d.writeByte(1);
			d.writeShort(0); // index
			d.writeUTF("None");
			for (int v : new int[] { 0, 226, 0, 1, 0, 0, 0, 0, 0, 1 }) d.writeShort(v); // formula, animate, damage, cooldown, consume, bet, lv, effect, nextlv, type
			d.writeUTF("0/0"); // level cur/max
			d.writeShort(0); // level-up cost
			d.writeUTF("`0`0`0`0"); // caster actions up/right/down/left
			d.writeUTF("Empty skill slot.");
			for (int v = 0; v < 9; v++) d.writeShort(0); // icon, canuse, add hp/mp/act/def/hit/crit/dodge
			d.writeShort(-1); // quest
		});
		bin("/bin/quest.bin", d -> { d.writeByte(0); d.writeByte(0); }); // primary, secondary counts
		// achievement.bin: ids 0..8 grouped by type (type = id), chain ends at itself, award "1"/"0"
		bin("/bin/achievement.bin", d -> {
			String[] n = { "Supporter", "Collector", "Explorer", "Veteran", "Hunter", "Smith", "Hero", "Lucky", "Legend" };
			d.writeByte(n.length);
			for (int i = 0; i < n.length; i++) {
				d.writeShort(i);
				d.writeUTF(n[i]);
				d.writeUTF("Medal: " + n[i] + ".");
				d.writeShort(i % 4);
				d.writeShort(i);
				d.writeInt(1);
				d.writeUTF("1");
				d.writeUTF("0");
				d.writeShort(i);
			}
		});
		// tips.bin: byte count, (short scene, UTF text with "\n" as backslash + n)
		bin("/bin/tips.bin", d -> {
			d.writeByte(1);
			d.writeShort(1);
			d.writeUTF("Tap MENU (top right) for items and saving.\\nTap SYS (top left) for quests.");
		});
		// box.bin (magic box): one 3x3 level; prizes -1 gold, -2 skill points, >= 0 item id
		bin("/bin/box.bin", d -> {
			d.writeByte(1);
			d.writeByte(1); d.writeByte(3); d.writeByte(3);
			d.writeInt(70); d.writeInt(30);
			ints(d, -1, -2); ints(d, 10, 5); ints(d, 50, 20); ints(d, 60, 40); // pItem, pMin, pMax, weights
			ints(d, -1, -2, 0); ints(d, 200, 100, 1); ints(d, 40, 40, 20); // tItem, tNum, weights
			ints(d, 2, 4); ints(d, 4, 6); ints(d, 6, 8); // t123 ranges
			ints(d, 10, 10, 10, 20, 20, 20, 30, 30, 30); // dep: cost per opened cell
		});
	}

	// ------------------------------------------------------------------ scripts (CMyFile)

	/** readCommandArray layout: short rows; per row short tokens, then UTF tokens ("`op" first). */
	static void commands(String path, String[]... rows) throws IOException {
		bin(path, d -> {
			d.writeShort(rows.length);
			for (String[] r : rows) {
				d.writeShort(r.length);
				for (String t : r) d.writeUTF(t);
			}
		});
	}

	static void events() throws IOException {
		int n = 11; // code triggers 0 new game, 1 title, 3 boot, 5 load, 6 blood moon, 7-9 offers, 10 no charge
		bin("/bin/event.bin", d -> {
			d.writeShort(n);
			for (int i = 0; i < n; i++) { d.writeShort(i); d.writeByte(1); d.writeByte(0); } // index, retrigger, triggered
		});
		// bodies: "`16" (money) does nothing; content replaces 0 and 6..10
		for (int i = 0; i < n; i++) commands("/bin/event" + i + ".bin", new String[] { "`16" });
	}

	// ------------------------------------------------------------------ other files

	static void misc() throws IOException {
		bin("/help.bin", d -> {
			d.writeUTF("HELP\nMove: the pad at the bottom left, or 2/4/6/8.\nAttack: the big red key, or 5.\n"
					+ "Skills: keys 1, 3, 7, 9; special: 0.\nMENU (top right): status, items, shop, saving.\n"
					+ "SYS (top left): quests.\nTalk: stand next to someone and attack.\n"
					+ "Status: equip and sell.\nItems: use potions.\nShop: buy and sell.\nRefinery: upgrade weapons.\n"
					+ "Skills: spend skill points.\nMagic box: open cells.\nAchievements: equip titles.\n"
					+ "Save: two slots.\nMusic: on or off.\nUp/down or the bar on the right scroll this page.");
			d.writeUTF("ABOUT\nAn action RPG.\nPlaceholder art and data.");
		});
		pic("/talkpanel.png", 480, 72, 0xE01B2631, "", 'r'); // dialogue board at y 248
		pic("/c.png", 98, 30, GRY, "BACK", 'r'); // help page back key (bottom right)
		// title music, MediaManager track 0 = asset sound/0.wav: a short soft tone
		int rate = 8000, len = rate * 4 / 5;
		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		for (int i = 0; i < len; i++) {
			double env = Math.min(1, Math.min(i, len - i) / 800.0);
			pcm.write((int) (128 + 40 * env * Math.sin(2 * Math.PI * 440 * i / rate)));
		}
		bin("/sound/0.wav", d -> {
			d.writeBytes("RIFF");
			d.writeInt(Integer.reverseBytes(36 + len));
			d.writeBytes("WAVEfmt ");
			d.writeInt(Integer.reverseBytes(16));
			d.writeShort(Short.reverseBytes((short) 1)); // PCM
			d.writeShort(Short.reverseBytes((short) 1)); // mono
			d.writeInt(Integer.reverseBytes(rate));
			d.writeInt(Integer.reverseBytes(rate));
			d.writeShort(Short.reverseBytes((short) 1));
			d.writeShort(Short.reverseBytes((short) 8));
			d.writeBytes("data");
			d.writeInt(Integer.reverseBytes(len));
			d.write(pcm.toByteArray());
		});
		// JAD (Midlet.getJadInfo): charge points (code: 4, 5, 6; scripts: 2, 3, 7), values are base64 of
		// "field0|field1" (SMS-Content field 1 = tip, SMS-Billing field 1 = billing code), menu texts
		String[][] pts = { { "2", "Buy 10000 gold?" }, { "3", "Buy a full heal?" }, { "4", "Buy 10 special moves?" },
				{ "5", "Buy 1000 skill points?" }, { "6", "Revive now?" }, { "7", "Unlock the next chapter?" } };
		StringBuilder j = new StringBuilder("MIDlet-Name: ARPG\n");
		Base64.Encoder b = Base64.getEncoder();
		for (String[] p : pts) {
			j.append("SMS-Content").append(p[0]).append(": ").append(b.encodeToString((p[0] + "|" + p[1]).getBytes(StandardCharsets.UTF_8))).append('\n');
			j.append("SMS-Billing").append(p[0]).append(": ").append(b.encodeToString(("2|00" + p[0]).getBytes(StandardCharsets.UTF_8))).append('\n');
		}
		String[] text = { "Gold pack", "Skill pack", "Chapter pack" };
		for (int i = 0; i < 3; i++) j.append("SMSTEXT").append(i).append(": ").append(text[i]).append('\n');
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file("/game.jad")), StandardCharsets.UTF_8)) {
			w.write(j.toString());
		}
	}
}
