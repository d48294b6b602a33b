// A plain stand-in for the unavailable game engine, written from the game's call sites.
// Base64.Decode decodes base64 to UTF-8 text and splits it into fields at '|' (every '|' is a
// separator), e.g. "12|Buy a potion" gives {"12", "Buy a potion"}. The result has at least 2
// elements (missing ones are ""); null input gives {"", ""}.
package com.game.Engine;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CUtility
{
	private CUtility()
	{
	}

	public static class Base64
	{
		public static String[] Decode(String text)
		{
			if (text == null)
			{
				return new String[] { "", "" };
			}
			byte[] raw = java.util.Base64.getMimeDecoder().decode(text.trim());
			String[] fields = new String(raw, StandardCharsets.UTF_8).split("\\|", -1);
			if (fields.length >= 2)
			{
				return fields;
			}
			String[] padded = Arrays.copyOf(fields, 2);
			for (int i = 0; i < padded.length; i++)
			{
				if (padded[i] == null)
				{
					padded[i] = "";
				}
			}
			return padded;
		}
	}
}
