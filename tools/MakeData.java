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
		content();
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
		// aaa.bin: "png-name id id ... " lines, CRLF, every token followed by a space, < 2 KB. The
		// sprite, weapon-layer and magic animations /animation/<id>.sp3 use /animation/a<id>.png.
		StringBuilder aaa = new StringBuilder("fx 226 \r\n");
		for (int id : ANI_IDS) aaa.append("a").append(id).append(" ").append(id).append(" \r\n");
		try (OutputStream o = new FileOutputStream(file("/aaa.bin"))) {
			o.write(aaa.toString().getBytes(StandardCharsets.US_ASCII));
		}
		// property.bin: MAXLEVEL, level rows {HP,MP,ATK,DEF,HIT,DODGE,CRIT,EXP needed,skill points},
		// properties (marker, index, name, data1..data5), then 16 attack-move rows (int length,
		// shorts); a row needs length >= 2 x the steps of the player's attack action.
		bin("/bin/property.bin", d -> {
			int max = 10;
			d.writeByte(max);
			for (int lv = 0; lv < max; lv++)
				for (int v : new int[] { 20, 10, 4, 2, 1, 1, 1, 100 * (lv + 1) * (lv + 1), 5 }) d.writeInt(v);
			// data1: HP, MP, attack, defence, hit, dodge, crit, exp (given), gold (given), level,
			// hurt flag, knock-back, attack cooldown, quest credited by a kill; data2: HP
			// multiplier, life-steal chance/%, stun chance/seconds; data3: drops (item, %)
			String[] name = { "Hero", "Slime", "Elder", "Chest", "Mage", "King Slime", "Bell" };
			int[][] d1 = { { 120, 60, 20, 5, 100, 5, 5, 0, 1200, 0, 1, 0, 10, -1 }, { 40, 0, 14, 2, 80, 5, 0, 40, 12, 0, 1, 6, 30, 0 },
					{ 100, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1 }, { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1 },
					{ 60, 100, 18, 3, 80, 10, 5, 50, 25, 1, 1, 4, 40, -1 }, { 300, 0, 25, 6, 90, 0, 5, 200, 150, 2, 0, 0, 25, 2 },
					{ 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1 } };
			int[][] d3 = { {}, { 7, 60, 0, 20 }, {}, {}, { 2, 40 }, { 6, 100 }, {} };
			d.writeShort(name.length);
			for (int i = 0; i < name.length; i++) {
				d.writeUTF("p");
				d.writeByte(i); // 0 = the player
				d.writeUTF(name[i]);
				shorts(d, d1[i]);
				shorts(d, 1, 0, 0, 0, 0);
				shorts(d, d3[i]);
				shorts(d);
				shorts(d);
			}
			for (int r = 0; r < 16; r++) {
				d.writeInt(16);
				for (int k = 0; k < 16; k++) d.writeShort(0);
			}
		});
		// item.bin: count, then (marker, index, name, description, data1[20], data2, data3); ids 0..n-1.
		// data1: icon (weapons: also /animation/<icon>.sp2), weapon layer, HP, MP, attack, defence,
		// dodge, hit, crit, price unit, type (0 weapon 1 armour 2 jewel 3 potion 4 special 5 other),
		// level, max level, next item, upgrade cost, level needed, buys, money, chance, quest.
		bin("/bin/item.bin", d -> {
			String[][] it = { { "Herb", "Restores 30 HP." }, { "Potion", "Restores 80 HP." }, { "Ether", "Restores 40 MP." },
					{ "Sword", "A plain sword. ATK +10." }, { "Sword+1", "A honed sword. ATK +20." }, { "Leather Armor", "DEF +6, HP +20." },
					{ "Ruby Ring", "ATK +3, CRIT +5, drains life." }, { "Slime Gel", "Sticky. The Elder wants it." },
					{ "Old Map", "A map of the eastern field." } };
			int[][] d1 = { { 0, 0, 30, 0, 0, 0, 0, 0, 0, 2, 3, 0, 0, -1, 0, 0, 0, 0, 0, -1 }, { 1, 0, 80, 0, 0, 0, 0, 0, 0, 4, 3, 0, 0, -1, 0, 0, 0, 0, 0, -1 },
					{ 2, 0, 0, 40, 0, 0, 0, 0, 0, 4, 3, 0, 0, -1, 0, 0, 0, 0, 0, -1 }, { 0, 2, 0, 0, 10, 0, 0, 0, 0, 20, 0, 0, 1, 4, 10, 1, 0, 0, 500, -1 },
					{ 1, 3, 0, 0, 20, 0, 0, 0, 0, 40, 0, 1, 1, -1, 0, 2, 0, 0, 0, -1 }, { 0, 0, 20, 0, 0, 6, 0, 0, 0, 12, 1, 0, 0, -1, 0, 1, 0, 0, 0, -1 },
					{ 0, 0, 0, 0, 3, 0, 0, 0, 5, 16, 2, 0, 0, -1, 0, 2, 0, 0, 0, -1 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 5, 0, 0, -1, 0, 0, 0, 0, 0, 1 },
					{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 4, 0, 0, -1, 0, 0, 0, 0, 0, -1 } };
			d.writeShort(it.length);
			for (int i = 0; i < it.length; i++) {
				d.writeUTF("i");
				d.writeByte(i);
				d.writeUTF(it[i][0]);
				d.writeUTF(it[i][1]);
				shorts(d, d1[i]);
				if (i == 6) shorts(d, 20, 10, 0, 0); // ring: life steal 20% chance, 10%
				else shorts(d);
				shorts(d);
			}
		});
		// magic.bin: formulas (byte count, byte index, UTF in ToolsManager.GetFormulaResult syntax:
		// v1 attacker attack, v4 target defence, v5 bet, v6 damage), then byte magic count and magics.
		// Magic 0 is the empty skill slot: the upgrade screen looks it up (UI_Scene.drawMagicBoard).
		bin("/bin/magic.bin", d -> {
			String[] f = { "v1-v4", "v1-v4", "v1*11/10-v4", "v1*12/10-v4", "v1*15/10-v4", "v1*2+v6-v4", "v6+v1/2-v4/2" }; // 0 monster hit, 1..4 combo, 5 kung-fu, 6 spells
			d.writeByte(f.length);
			for (int i = 0; i < f.length; i++) { d.writeByte(i); d.writeUTF(f[i]); }
			// name, then formula, animate, damage, cooldown, consume, bet, lv, effect, nextlv, type
			// (1 projectile 2 kung-fu 3 full screen), level cur/max, level-up cost, caster actions,
			// description, icon
			Object[][] m = { { "None", 0, 226, 0, 1, 0, 0, 0, 0, 0, 1, "0/0", 0, "`0`0`0`0", "Empty skill slot.", 0 },
					{ "Fireball", 6, 20, 30, 20, 10, 100, 1, 0, 7, 1, "1/2", 100, "`9`9`11`11", "A ball of fire.", 1 },
					{ "Whirl", 5, 21, 20, 30, 12, 100, 1, 0, 2, 2, "1/1", 0, "`36`37`38`39", "The next strike spins.", 2 },
					{ "Quake", 6, 22, 25, 60, 20, 100, 1, 0, 3, 3, "1/1", 0, "`9`9`11`11", "Shakes the whole screen.", 3 },
					{ "Frost", 6, 23, 22, 25, 8, 100, 1, 0, 4, 1, "1/1", 0, "`9`9`11`11", "A shard of ice.", 4 },
					{ "Thunder", 6, 24, 60, 40, 0, 100, 1, 0, 5, 3, "1/1", 0, "`9`9`11`11", "Special move: lightning.", 5 },
					{ "Dark Bolt", 6, 25, 15, 1, 0, 100, 1, 0, 6, 1, "1/1", 0, "`9`9`11`11", "The mage's bolt.", 6 },
					{ "Fireball II", 6, 20, 50, 20, 12, 100, 2, 0, 7, 1, "2/2", 0, "`9`9`11`11", "A great ball of fire.", 1 } };
			d.writeByte(m.length);
			for (int i = 0; i < m.length; i++) {
				d.writeShort(i); // index
				d.writeUTF((String) m[i][0]);
				for (int k = 1; k <= 10; k++) d.writeShort((Integer) m[i][k]);
				d.writeUTF((String) m[i][11]);
				d.writeShort((Integer) m[i][12]);
				d.writeUTF((String) m[i][13]);
				d.writeUTF((String) m[i][14]);
				d.writeShort((Integer) m[i][15]); // icon
				for (int v = 0; v < 8; v++) d.writeShort(0); // canuse, add hp/mp/act/def/hit/crit/dodge
				d.writeShort(-1); // quest
			}
		});
		// quest.bin: primary quests (index, name, description, tab 0..3, level, next, open list,
		// requirement types, counts, award types, values), then the secondary ones (none). Kills
		// count through property data1[13], items through item data1[19].
		bin("/bin/quest.bin", d -> {
			String[][] q = { { "Slime Hunt", "The Elder asks you to defeat 3 slimes in the field.", "0", "0", "2", "1", "3", "1,2,3", "100,50,20" },
					{ "Gel Collector", "Collect 3 Slime Gel from the slimes.", "1", "0", "-1", "2", "3", "4,1", "1/2,60" },
					{ "King Slime", "Defeat the King Slime in the field.", "2", "1", "-1", "1", "1", "1,3", "300,30" } };
			d.writeByte(q.length);
			for (int i = 0; i < q.length; i++) {
				d.writeShort(i);
				d.writeUTF(q[i][0]);
				d.writeUTF(q[i][1]);
				d.writeShort(Integer.parseInt(q[i][2]));
				d.writeShort(Integer.parseInt(q[i][3]));
				d.writeShort(-1); // no follow-up step
				for (int k = 4; k < 9; k++) d.writeUTF(q[i][k]);
			}
			d.writeByte(0);
		});
		// achievement.bin: ids 0..n-1 grouped by type (0 purchase, 5 weapon upgrade, 6 quest done, 8
		// boss). Per type a tracked "not yet" entry whose count opens the earned one after it;
		// the earned one ends the chain at itself. Awards when equipped: code.code / value.value.
		bin("/bin/achievement.bin", d -> {
			String[][] a = { { "Supporter", "0", "2", "10" }, { "Smith", "5", "1", "10" }, { "Quest Hero", "6", "6.7", "20.20" }, { "Slime Slayer", "8", "3.4", "5.5" } };
			d.writeByte(a.length * 2);
			for (int i = 0; i < a.length * 2; i++) {
				String[] r = a[i / 2];
				boolean got = i % 2 == 1;
				d.writeShort(i);
				d.writeUTF(got ? r[0] : r[0] + "?");
				d.writeUTF(got ? "Medal: " + r[0] + "." : "Not earned yet.");
				d.writeShort(i / 2);
				d.writeShort(Integer.parseInt(r[1]));
				d.writeInt(got ? 999 : 1);
				d.writeUTF(got ? r[2] : "1");
				d.writeUTF(got ? r[3] : "0");
				d.writeShort(got ? i : i + 1);
			}
		});
		// tips.bin: byte count, (short scene, UTF text with "\n" as backslash + n)
		bin("/bin/tips.bin", d -> {
			d.writeByte(2);
			d.writeShort(1);
			d.writeUTF("Tap MENU (top right) for items and saving.\\nTap SYS (top left) for quests.");
			d.writeShort(2);
			d.writeUTF("Slimes drop gel.\\nThe King Slime waits north-east.");
		});
		// box.bin (magic box): one 3x3 level; prizes -1 gold, -2 skill points, >= 0 item id
		bin("/bin/box.bin", d -> {
			d.writeByte(1);
			d.writeByte(1); d.writeByte(3); d.writeByte(3);
			d.writeInt(70); d.writeInt(30);
			ints(d, -1, 0); ints(d, 10, 1); ints(d, 50, 2); ints(d, 60, 40); // pItem, pMin, pMax, weights
			ints(d, -1, -2, 0); ints(d, 200, 100, 1); ints(d, 40, 40, 20); // tItem, tNum, weights
			ints(d, 3, 4); ints(d, 4, 6); ints(d, 6, 8); // tRange: opened-cell range of each special
			ints(d, 10, 10, 10, 20, 20, 20, 30, 30, 30); // dep: cost per opened cell
		});
	}

	// ------------------------------------------------------------------ scripts (CMyFile)

	/** readCommandArray layout: short rows (0 reads as null); per row short tokens, then UTF tokens ("`op" first). */
	static void cmds(DataOutputStream d, String[]... rows) throws IOException {
		d.writeShort(rows.length);
		for (String[] r : rows) {
			d.writeShort(r.length);
			for (String t : r) d.writeUTF(t);
		}
	}

	static void commands(String path, String[]... rows) throws IOException {
		bin(path, d -> cmds(d, rows));
	}

	/** One command row: "`op" and the arguments as strings. */
	static String[] c(int op, Object... args) {
		String[] r = new String[args.length + 1];
		r[0] = "`" + op;
		for (int i = 0; i < args.length; i++) r[i + 1] = String.valueOf(args[i]);
		return r;
	}

	static String[][] rows(String[]... r) { return r; }

	/** A purchase offer: charge point id, then the reward rows when paid (script result 1). */
	static String[][] offer(int point, String[]... reward) {
		List<String[]> r = new ArrayList<>();
		r.add(c(30, point, 0));
		r.add(c(12, "`24 == 1"));
		r.addAll(Arrays.asList(reward));
		r.add(c(13));
		r.add(c(12, "`24 == 0"));
		r.add(c(20, "Not bought."));
		r.add(c(13));
		return r.toArray(new String[0][]);
	}

	static void events() throws IOException {
		int n = 11; // code triggers 0 new game, 1 title, 3 boot, 5 load, 6 blood moon, 7-9 offers, 10 no charge
		bin("/bin/event.bin", d -> {
			d.writeShort(n);
			for (int i = 0; i < n; i++) { d.writeShort(i); d.writeByte(1); d.writeByte(0); } // index, retrigger, triggered
		});
		// bodies: "`16" (money) does nothing
		String[][][] body = new String[n][][];
		Arrays.fill(body, rows(c(16)));
		// new game: one second of the title's init screen, the player (uni animation 0, property 0),
		// then the first scene (nothing after `35 runs)
		body[0] = rows(c(18, 20), c(37, 0, "Hero", 1, 4, 0, "manual", 1, 0), c(35, 1, 200, 260, 1));
		body[5] = rows(c(20, "Game loaded."));
		// menu "blood moon": red flash and shaking while the notice shows; from now on a death asks
		// for the paid revive (charge point 6) instead of the free one; the first one opens the
		// magic box (level 1)
		body[6] = rows(c(74, 150, 0, 0), c(55, 1), c(20, "A blood moon rises!\\nRevival now needs a charm."), c(55, 0), c(74, "x"), c(93),
				c(12, "`27 [ 3 ] == 0"), c(15, "`27 [ 3 ] = 1"), c(115, 1), c(13));
		// purchase offers (charge points in game.jad): 7 short of gold / menu option 1, 8 and 9 the
		// other menu options, 10 the special move with no charges left
		body[7] = offer(2, c(49, 0, 0, 1, 8, 10000));
		body[8] = offer(3, c(78, 1, 1000));
		body[9] = offer(7, c(92, 10));
		body[10] = offer(4, c(92, 10));
		for (int i = 0; i < n; i++) commands("/bin/event" + i + ".bin", body[i]);
	}

	// ------------------------------------------------------------------ content: sprites, magic, maps, scenes

	/** Animation ids with an aaa.bin row: weapon layers 1-3, sprites 10-15, magic 20-25. */
	static final int[] ANI_IDS = { 1, 2, 3, 10, 11, 12, 13, 14, 15, 20, 21, 22, 23, 24, 25 };
	static final String[] ARROW = { "^", ">", "v", "<" };
	static final int[][] DIR = { { 0, -1 }, { 1, 0 }, { 0, 1 }, { -1, 0 } };

	static void content() throws IOException {
		// player: body (100.sp3) under a replaceable weapon layer ("1" bare hands; items set 2, 3)
		sprite("/animation/100.sp3", "/animation/hero", 24, 44, BLU, 0, 1).write();
		bin("/animation/0.aas", d -> {
			d.writeByte(2);
			d.writeByte(1); d.writeUTF("/animation/100.sp3"); d.writeUTF("/animation/hero");
			d.writeByte(2 | 4); d.writeUTF("1");
		});
		int[] wc = { WHT, CYA, YEL };
		for (int i = 0; i < 3; i++) sprite("/animation/" + (i + 1) + ".sp3", "/animation/a" + (i + 1), 24, 44, wc[i], 16 + i * 12, 2).write();
		// weapon pictures for the upgrade screen (item icon = /animation/<icon>.sp2)
		for (int i = 0; i < 2; i++) {
			Ani w = new Ani("/animation/" + i + ".sp2", "/animation/" + i, 0, 0);
			w.rel(0).p(0, 0, 100, 44, wc[i + 1], i == 0 ? "Sword" : "Sword+1");
			w.act(0, 1, 0).write();
		}
		// monsters and people, anchored at the feet; the reach is the attack box length
		sprite("/animation/10.sp3", "/animation/a10", 28, 22, LIM, 18, 0).write(); // slime
		sprite("/animation/11.sp3", "/animation/a11", 22, 42, PUR, 16, 0).write(); // mage
		sprite("/animation/12.sp3", "/animation/a12", 24, 46, ORG, 0, 0).write(); // elder / scout
		sprite("/animation/14.sp3", "/animation/a14", 56, 40, PNK, 26, 0).write(); // king slime
		prop("/animation/13.sp3", "/animation/a13", 32, 24, BRN, "?", YEL, "open"); // chest: action 4 = opened
		prop("/animation/15.sp3", "/animation/a15", 20, 36, GRY, "Bell", WHT, "ding");
		// magic: 20 fireball, 21 whirl (kung-fu, no object), 22 quake, 23 frost, 24 thunder, 25 dark bolt
		magic(20, ORG, 1);
		magic(21, CYA, 1);
		magic(22, BRN, 3);
		magic(23, 0xAED6F1, 1);
		magic(24, YEL, 3);
		magic(25, PUR, 1);
		// portraits: frame 0 the HUD face (44x44 from its point), frame 1 the dialogue figure
		// (drawn from the bottom-left corner of the screen)
		portrait(0, BLU, "HERO");
		portrait(12, ORG, "ELDER");
		maps();
		scenes();
	}

	/** A typed collide box on a frame (Frame.b always writes type 0). */
	static Frame box(Frame f, int x, int y, int w, int h, int type) {
		f.boxes.add(new int[] { x - f.ox, y - f.oy, w, h, type });
		return f;
	}

	/**
	 * A fighting sprite per data-formats.md 5.3: actions block*4+dir (0 idle, 1 walk, 2 cast, 3
	 * hurt, 4 dead, 5..8 attack stages 1..4, 9 kung-fu), anchor at the feet, one shape per frame.
	 * part 0: a plain sprite, whose attack hits carry a type-4 box reaching `reach`; 1: the body
	 * of a uni sprite (no type-4 box); 2: a weapon layer of a uni sprite (only the weapon and its
	 * type-4 boxes). Bodies carry a type-3 hurt box on every frame; the last frame is the data
	 * frame: box 0 body (talk target, HP bar), 1 feet, 2 hurt, 3 type-5 attack range, point 0 head.
	 */
	static Ani sprite(String data, String image, int w, int h, int rgb, int reach, int part) {
		Ani a = new Ani(data, image, 0, 0);
		// poses: 0 stand, 1/2 walk, 3 cast, 4 hurt, 5 dead, 6 wind-up, 7 hit, 8 recover
		for (int d = 0; d < 4; d++)
			for (int p = 0; p < 9; p++) {
				Frame f = a.rel(d * 9 + p);
				int dx = DIR[d][0], dy = DIR[d][1], x = -w / 2, y = -h;
				if (part == 2) { // the weapon, held on the facing side
					int l = p == 7 ? reach + 14 : 12, bx = dx == 0 ? w / 2 - 2 : dx > 0 ? w / 2 - 6 : -w / 2 + 6 - l, by = -h * 2 / 3;
					if (p == 5) continue; // no weapon on a dead body
					if (dx == 0) f.p(bx, dy < 0 ? by - l + 6 : by, 6, l, rgb, "");
					else f.p(bx, by, l, 6, rgb, "");
					if (p == 7) {
						if (dx > 0) box(f, 0, -h, w / 2 + reach + 14, h, 4);
						else if (dx < 0) box(f, -w / 2 - reach - 14, -h, w / 2 + reach + 14, h, 4);
						else box(f, -w / 2 - 8, dy < 0 ? -h - reach : -h / 2, w + 16, h / 2 + reach, 4);
					}
					continue;
				}
				int col = p == 1 ? shade(rgb, 20) : p == 2 ? shade(rgb, 40) : p == 4 ? WHT : p == 3 ? YEL : rgb;
				String lab = p == 3 ? "*" : p == 4 ? "!" : p == 5 ? "x" : ARROW[d];
				if (p == 5) f.p(-h / 2, -w / 2, h, w / 2, GRY, lab);
				else f.p(x + (p == 6 ? -3 * dx : p == 7 ? 5 * dx : 0), y + (p == 1 ? -2 : 0) + (p == 6 ? -3 * dy : p == 7 ? 3 * dy : 0), w, h, col, lab);
				box(f, x, y, w, h, 3);
				if (p == 7 && part == 0 && reach > 0) {
					if (dx > 0) box(f, 0, -h, w / 2 + reach, h, 4);
					else if (dx < 0) box(f, -w / 2 - reach, -h, w / 2 + reach, h, 4);
					else box(f, -w / 2 - 6, dy < 0 ? -h - reach : -h / 2, w + 12, h / 2 + reach, 4);
				}
			}
		for (int d = 0; d < 4; d++) {
			int b = d * 9;
			a.act(d, 4, b).act(4 + d, 3, b + 1, b + 2).act(8 + d, 3, b + 3, b + 3).act(12 + d, 3, b + 4, b + 4).act(16 + d, 4, b + 4, b + 5, b + 5);
			for (int k = 0; k < 4; k++) a.act(20 + d * 4 + k, 2, b + 6, b + 7, b + 8);
			a.act(36 + d, 2, b + 6, b + 7, b + 8, b + 8);
		}
		Frame f = a.rel(36);
		if (part != 2) {
			int pad = reach == 0 ? 16 : 0; // people are easier to talk to
			box(f, -w / 2 - pad, -h, w + pad * 2, h + pad, 0).b(-w / 2, -8, w, 8);
			box(f, -w / 2, -h, w, h, 3);
			box(f, -w / 2 - 24, -h - 8, w + 48, h + 16, 5).pt(0, -h - 6);
		}
		return a;
	}

	/** A still sprite with two looks: actions 0-3 the first, action 4 the second; then the data frame. */
	static void prop(String data, String image, int w, int h, int rgb, String lab, int rgb2, String lab2) throws IOException {
		Ani a = new Ani(data, image, 0, 0);
		a.rel(0).p(-w / 2, -h, w, h, rgb, lab);
		a.rel(1).p(-w / 2 - 2, -h - 4, w + 4, h + 4, rgb2, lab2);
		Frame f = box(a.rel(2), -w / 2 - 16, -h, w + 32, h + 16, 0).b(-w / 2, -8, w, 8);
		box(f, -w / 2, -h, w, h, 3).pt(0, -h - 6);
		for (int d = 0; d < 4; d++) a.act(d, 4, 0);
		a.act(4, 4, 1).write();
	}

	/** A magic animation: kind 1 a bolt flying from the caster (actions 0-3 by facing), kind 3 a flash over the screen. */
	static void magic(int id, int rgb, int kind) throws IOException {
		Ani a = new Ani("/animation/" + id + ".sp3", "/animation/a" + id, 0, 0);
		if (kind == 3) {
			for (int k = 0; k < 3; k++) {
				Frame f = a.rel(k).p(-240 + k * 40, -160 + k * 30, 480 - k * 80, 320 - k * 60, (0x70 << 24) | rgb, "");
				if (k == 1) box(f, -240, -160, 480, 320, 4);
				f.pts.add(new int[] { 0, 0, k == 0 ? 1 : k == 2 ? 9 : 0 }); // shake on, off
			}
			for (int d = 0; d < 4; d++) a.act(d, 3, 0, 1, 2);
		} else {
			for (int d = 0; d < 4; d++) {
				int dx = d == 3 ? -1 : 1; // facings 0 and 2 fly right like 1
				for (int k = 0; k < 4; k++) {
					Frame f = a.rel(d * 4 + k).e(-10 + dx * (20 + k * 34), -36, 20 + k * 2, 20 + k * 2, rgb, "");
					box(f, -14 + dx * (20 + k * 34), -40, 28 + k * 2, 28 + k * 2, 4);
				}
				a.act(d, 2, d * 4, d * 4 + 1, d * 4 + 2, d * 4 + 3);
			}
		}
		a.write();
	}

	static void portrait(int id, int rgb, String word) throws IOException {
		Ani a = new Ani("/protrait/" + id + ".sp2", "/protrait/" + id, 0, 0);
		a.rel(0).p(2, 2, 40, 40, rgb, word.substring(0, 1));
		a.rel(1).p(0, -150, 100, 150, rgb, word);
		a.act(0, 1, 0).act(1, 1, 1).write();
	}

	/** Tileset /map/1.png (24 px cells: 0 grass, 1 path, 2 rock = blocking, 3 water = blocking) and the two maps. */
	static void maps() throws IOException {
		strip("/map/1.png", 24, 24, false, new int[] { 0x7DCEA0, 0xD5B77A, 0x5D6D7E, 0x2E86C1 }, "", "", "", "");
		// scene 1, the village: walls with a gate on the right, a house and a pond
		map(1, 2, new int[][] { { 0, 0, 720, 24 }, { 0, 456, 720, 24 }, { 0, 0, 24, 480 }, { 696, 0, 24, 168 }, { 696, 288, 24, 192 }, { 408, 48, 96, 72 } },
				new int[][] { { 72, 336, 120, 72 } }, new int[] { 24, 216, 696, 48 });
		// scene 2, the field: a gate on the left, rocks and a lake
		map(2, 2, new int[][] { { 0, 0, 720, 24 }, { 0, 456, 720, 24 }, { 696, 0, 24, 480 }, { 0, 0, 24, 168 }, { 0, 288, 24, 192 }, { 216, 48, 48, 72 }, { 360, 384, 72, 48 } },
				new int[][] { { 528, 216, 96, 72 } }, new int[] { 24, 216, 240, 48 });
	}

	/** A 30x20-cell map: rock rects and water rects block (cells and rects on the 24 grid), path a strip. */
	static void map(int id, int layers, int[][] rock, int[][] water, int[] path) throws IOException {
		int cols = 30, rows = 20;
		short[] cell = new short[cols * rows];
		fill(cell, cols, path, 1);
		for (int[] r : rock) fill(cell, cols, r, 2);
		for (int[] r : water) fill(cell, cols, r, 3);
		bin("/map/" + id + ".map", d -> {
			d.writeShort(cols);
			d.writeShort(rows);
			d.writeByte(1);
			for (short v : cell) d.writeShort(v);
			d.writeByte(rock.length + water.length);
			int i = 0;
			for (int[][] set : new int[][][] { rock, water })
				for (int[] r : set) { d.writeShort(i++); for (int v : r) d.writeShort(v); }
			d.writeByte(0);
		});
	}

	static void fill(short[] cell, int cols, int[] r, int v) {
		for (int y = r[1] / 24; y < (r[1] + r[3]) / 24; y++)
			for (int x = r[0] / 24; x < (r[0] + r[2]) / 24; x++) cell[y * cols + x] = (short) v;
	}

	/** Scene file per data-formats.md 3: map, can-save, start script, sprites, trigger rects, private events. */
	static void scene(int id, String[][] before, Object[][] sprites, Object[][] rects, String[][][] privates) throws IOException {
		bin("/scene/" + id + ".sce", d -> {
			d.writeShort(1); // tileset /map/1.png
			d.writeShort(id); // /map/<id>.map
			shorts(d);
			d.writeByte(1);
			d.writeByte(0);
			cmds(d, before);
			// sprite: index, x, y, commands, name, turn, speed, property, control, isUni, respawn, animation
			d.writeByte(sprites.length);
			for (Object[] s : sprites) {
				d.writeByte((Integer) s[0]);
				d.writeShort((Integer) s[1]);
				d.writeShort((Integer) s[2]);
				cmds(d, (String[][]) s[3]);
				d.writeUTF((String) s[4]);
				d.writeByte((Integer) s[5]);
				d.writeByte((Integer) s[6]);
				d.writeShort((Integer) s[7]);
				d.writeUTF((String) s[8]);
				cmds(d);
				d.writeByte(0);
				d.writeInt((Integer) s[9]);
				d.writeShort((Integer) s[10]);
			}
			// rect: index, type 1 (fires on overlap), left, top, width, height, commands
			d.writeByte(rects.length);
			for (int i = 0; i < rects.length; i++) {
				d.writeByte(i);
				d.writeByte(1);
				for (int k = 0; k < 4; k++) d.writeShort((Integer) rects[i][k]);
				cmds(d, (String[][]) rects[i][4]);
			}
			d.writeByte(privates.length);
			for (int i = 0; i < privates.length; i++) {
				d.writeByte(i + 1);
				d.writeByte(1); // retrigger
				d.writeByte(0); // triggered
				cmds(d, privates[i]);
			}
		});
	}

	static void scenes() throws IOException {
		String[][] none = {};
		// scene 1, the village. A new game (skill slot 0 still empty) outfits the hero first.
		String[][] elder = { c(83, 1, 0), c(19, "Slimes came from the east. Help us!", 12, 1, 1),
				c(26, "What will you do?", "!90", "Hunt slimes", "!90", "Gather gel", "!90", "Rest"), c(15, "`2 [ 5 ] = `24"), c(83, -1),
				c(12, "`2 [ 5 ] == 1"), c(82, 0), c(12, "`24 == 0"), c(66, 0, 1), c(13), c(13),
				c(12, "`2 [ 5 ] == 2"), c(82, 1), c(12, "`24 == 0"), c(66, 1, 1), c(13), c(13),
				c(12, "`2 [ 5 ] == 3"), c(22, 0, 255, 17, 0, 0, 0), c(86, -1, -1), c(18, 10), c(22, 255, 0, 17, 0, 0, 0),
				c(20, "You rest. HP and MP are full."), c(13),
				c(12, "`32 [ 0 ] > 0"), c(19, "Elder: Use herbs from MENU > Shop.", -1), c(13) };
		String[][] chest = { c(12, "`27 [ 1 ] == 1"), c(20, "The chest is empty."), c(13),
				c(12, "`27 [ 1 ] == 0"), c(15, "`27 [ 1 ] = 1"), c(58, 8, 1), c(104, 3, 4), c(20, "Found: Old Map"),
				c(17, 684, 228, 8), c(18, 20), c(38, 0), c(13) }; // the map shows the gate: the camera pans there and back
		String[][] bell = { c(20, "Key test: press any key."), c(103, 1) };
		scene(1, rows(c(114, 0), c(12, "`24 == 0"), c(46, 0, 3), c(63, 0, 1, 2, 3, 4, 5), c(64, 0, 1, 2, 3, 4), c(92, 3), c(78, 1, 30), c(58, 0, 2),
				c(112, 0), c(112, 1), c(112, 2), c(65, 0, 2, 4), c(13),
				c(62, 1, 0, 1, 2, 3, 5, 6), c(12, "`27 [ 1 ] == 1"), c(104, 3, 4), c(13), c(89, 0), c(77, 1), c(69)),
				new Object[][] { { 1, 290, 200, elder, "Elder", 2, 0, 2, "still", -1, 12 }, { 3, 150, 190, chest, "Chest", 2, 0, 3, "still", -1, 13 },
						{ 4, 260, 320, bell, "Bell", 2, 0, 6, "still", -1, 15 }, { 5, 600, 380, none, "Slime", 3, 2, 1, "fight_1", 200, 10 } },
				new Object[][] { { 672, 168, 48, 120, rows(c(35, 2, 72, 228, 1)) } }, keyEvents());
		// scene 2, the field (no saving): a scout's warning on the first visit, a countdown, slimes, a mage
		// casting Dark Bolt every 60 frames and the King Slime, whose death script counts for
		// the boss achievement (type 8)
		scene(2, rows(c(69), c(77, 0), c(12, "`27 [ 2 ] == 0"), c(15, "`27 [ 2 ] = 1"), c(36, 9, "Scout", 150, 200, 3, 0, 2, "still", 0, -1, 12), c(83, 9, 1),
				c(19, "Scout: The King Slime rules this field. Beat it in time!", -1), c(39, 9), c(13),
				c(50, 6, 60, 6), c(108, 7), c(89, 90), c(90)),
				new Object[][] { { 1, 260, 160, none, "Slime", 3, 2, 1, "fight_1", 200, 10 }, { 2, 300, 330, none, "Slime", 3, 2, 1, "fight_1", 200, 10 },
						{ 3, 470, 250, none, "Slime", 3, 2, 1, "fight_1", 200, 10 }, { 6, 560, 380, none, "Mage", 3, 1, 4, "fight_3", 300, 11 },
						{ 7, 600, 110, rows(c(84, 1), c(20, "The King Slime is defeated!")), "King Slime", 3, 1, 5, "fight_1", -1, 14 } },
				new Object[][] { { 0, 168, 48, 120, rows(c(35, 1, 640, 228, 3)) } }, new String[0][][]);
	}

	/** Private events 1..8 of key-act mode (UP, DOWN, LEFT, RIGHT, FIRE, #, LSOFT, RSOFT): each ends the mode. */
	static String[][][] keyEvents() {
		String[] key = { "UP", "DOWN", "LEFT", "RIGHT", "FIRE", "#", "left soft key", "right soft key" };
		String[][][] e = new String[8][][];
		for (int i = 0; i < 8; i++) e[i] = rows(c(103, 0), c(20, "You pressed " + key[i] + "."));
		return e;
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
