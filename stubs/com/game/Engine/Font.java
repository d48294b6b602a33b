// A plain stand-in for the unavailable game engine, written from the game's call sites.
// Metrics of the default font (size set by Manager.setDefaultFontSize), computed in code so that
// they do not depend on the graphics mode: ASCII characters are size/2 wide, all others size,
// and the height is size. Graphics draws text in these cells.
package com.game.Engine;

public class Font
{
	static int size = 18;

	private Font()
	{
	}

	public static int charWidth(char c)
	{
		return c < 0x80 ? size / 2 : size;
	}

	public static int getHeight()
	{
		return size;
	}

	public static int stringWidth(String s)
	{
		int w = 0;
		for (int i = 0; i < s.length(); i++)
		{
			w += charWidth(s.charAt(i));
		}
		return w;
	}
}
