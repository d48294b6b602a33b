// A plain stand-in for the unavailable game engine, written from the game's call sites.
// J2ME-like drawing over an android.graphics.Canvas. Anchors: HCENTER 1, LEFT 2, RIGHT 4,
// VCENTER 8, TOP 16, BOTTOM 32 (0 = TOP|LEFT). Colours are 0xRRGGBB, the high byte is ignored.
// Clip and coordinates are in translated space; the translation is applied by hand so that the
// canvas matrix stays the identity.
package com.game.Engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Graphics
{
	private static final int HCENTER = 1;
	private static final int LEFT = 2;
	private static final int RIGHT = 4;
	private static final int VCENTER = 8;
	private static final int TOP = 16;
	private static final int BOTTOM = 32;

	private final Canvas canvas;
	private final int width;
	private final int height;
	private final Paint paint = new Paint();
	private final Paint textPaint = new Paint();
	private int color;
	private int tx, ty;
	// The clip in buffer coordinates; w and h are never negative.
	private int cx, cy, cw, ch;
	private int baseSave;

	Graphics(Bitmap buffer)
	{
		canvas = new Canvas(buffer);
		width = buffer.getWidth();
		height = buffer.getHeight();
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		baseSave = canvas.save();
		reset();
	}

	/** Start of a frame: no translation, the clip is the whole buffer. */
	void reset()
	{
		tx = 0;
		ty = 0;
		applyClip(0, 0, width, height);
	}

	private void applyClip(int x, int y, int w, int h)
	{
		cx = x;
		cy = y;
		cw = Math.max(w, 0);
		ch = Math.max(h, 0);
		canvas.restoreToCount(baseSave);
		baseSave = canvas.save();
		canvas.clipRect(cx, cy, cx + cw, cy + ch);
	}

	public void setClip(int x, int y, int w, int h)
	{
		applyClip(x + tx, y + ty, w, h);
	}

	public void clipRect(int x, int y, int w, int h)
	{
		int x1 = Math.max(cx, x + tx);
		int y1 = Math.max(cy, y + ty);
		int x2 = Math.min(cx + cw, x + tx + Math.max(w, 0));
		int y2 = Math.min(cy + ch, y + ty + Math.max(h, 0));
		applyClip(x1, y1, x2 - x1, y2 - y1);
	}

	public int getClipX()
	{
		return cx - tx;
	}

	public int getClipY()
	{
		return cy - ty;
	}

	public int getClipWidth()
	{
		return cw;
	}

	public int getClipHeight()
	{
		return ch;
	}

	public void translate(int dx, int dy)
	{
		tx += dx;
		ty += dy;
	}

	public int getTranslateX()
	{
		return tx;
	}

	public int getTranslateY()
	{
		return ty;
	}

	public void setColor(int rgb)
	{
		color = rgb & 0xffffff;
		paint.setColor(0xff000000 | color);
		textPaint.setColor(0xff000000 | color);
	}

	public void setColor(int r, int g, int b)
	{
		setColor(((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff));
	}

	public int getColor()
	{
		return color;
	}

	/** Fills w x h pixels in buffer coordinates with the given paint. */
	private void fill(int x, int y, int w, int h, Paint p)
	{
		if (w > 0 && h > 0)
		{
			canvas.drawRect(x, y, x + w, y + h, p);
		}
	}

	public void fillRect(int x, int y, int w, int h)
	{
		fill(x + tx, y + ty, w, h, paint);
	}

	/** Fills like fillRect with the colour and the alpha in argb's high byte. */
	public void fillAlphaRect(int x, int y, int w, int h, int argb)
	{
		Paint p = new Paint();
		p.setAntiAlias(false);
		p.setColor(argb);
		fill(x + tx, y + ty, w, h, p);
	}

	/** Outlines (w+1) x (h+1) pixels, as in J2ME. */
	public void drawRect(int x, int y, int w, int h)
	{
		if (w <= 0 || h <= 0)
		{
			return;
		}
		x += tx;
		y += ty;
		fill(x, y, w + 1, 1, paint);
		fill(x, y + h, w + 1, 1, paint);
		fill(x, y + 1, 1, h - 1, paint);
		fill(x + w, y + 1, 1, h - 1, paint);
	}

	/** Draws a one-pixel line that includes both end points. */
	public void drawLine(int x1, int y1, int x2, int y2)
	{
		x1 += tx;
		y1 += ty;
		x2 += tx;
		y2 += ty;
		if (x1 == x2 || y1 == y2)
		{
			fill(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1, paint);
			return;
		}
		int dx = Math.abs(x2 - x1), sx = x1 < x2 ? 1 : -1;
		int dy = -Math.abs(y2 - y1), sy = y1 < y2 ? 1 : -1;
		int err = dx + dy;
		while (true)
		{
			fill(x1, y1, 1, 1, paint);
			if (x1 == x2 && y1 == y2)
			{
				break;
			}
			int e2 = 2 * err;
			if (e2 >= dy)
			{
				err += dy;
				x1 += sx;
			}
			if (e2 <= dx)
			{
				err += dx;
				y1 += sy;
			}
		}
	}

	/** arcW and arcH are the corner diameters. */
	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH)
	{
		if (w <= 0 || h <= 0)
		{
			return;
		}
		x += tx;
		y += ty;
		canvas.drawRoundRect(new RectF(x, y, x + w, y + h), arcW / 2f, arcH / 2f, paint);
	}

	/** Outlines (w+1) x (h+1) pixels; arcW and arcH are the corner diameters. */
	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH)
	{
		if (w <= 0 || h <= 0)
		{
			return;
		}
		x += tx;
		y += ty;
		Paint p = new Paint(paint);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1);
		canvas.drawRoundRect(new RectF(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f), arcW / 2f, arcH / 2f, p);
	}

	private static int alignX(int x, int w, int anchor)
	{
		if ((anchor & HCENTER) != 0)
		{
			return x - w / 2;
		}
		if ((anchor & RIGHT) != 0)
		{
			return x - w;
		}
		return x;
	}

	private static int alignY(int y, int h, int anchor)
	{
		if ((anchor & VCENTER) != 0)
		{
			return y - h / 2;
		}
		if ((anchor & BOTTOM) != 0)
		{
			return y - h;
		}
		return y;
	}

	public void drawImage(Image img, int x, int y, int anchor)
	{
		int left = alignX(x + tx, img.getWidth(), anchor);
		int top = alignY(y + ty, img.getHeight(), anchor);
		canvas.drawBitmap(img.bitmap, left, top, null);
	}

	public void drawString(String s, int x, int y, int anchor)
	{
		int left = alignX(x + tx, Font.stringWidth(s), anchor);
		int top = alignY(y + ty, Font.getHeight(), anchor);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			drawGlyph(c, left, top);
			left += Font.charWidth(c);
		}
	}

	public void drawChar(char c, int x, int y, int anchor)
	{
		drawGlyph(c, alignX(x + tx, Font.charWidth(c), anchor), alignY(y + ty, Font.getHeight(), anchor));
	}

	/**
	 * Draws one character in its cell of Font.charWidth(c) x Font.getHeight() pixels at buffer
	 * position (left, top). A glyph wider than its cell is squeezed to fit, so the drawn text
	 * always matches the Font metrics.
	 */
	private void drawGlyph(char c, int left, int top)
	{
		int size = Font.getHeight();
		String s = String.valueOf(c);
		textPaint.setTextSize(size);
		textPaint.setTextScaleX(1f);
		float real = textPaint.measureText(s);
		int cell = Font.charWidth(c);
		if (real > cell)
		{
			textPaint.setTextScaleX(cell / real);
		}
		canvas.drawText(s, left, top + Math.round(size * 0.88f), textPaint);
	}
}
