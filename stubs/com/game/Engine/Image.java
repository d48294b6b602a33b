// A plain stand-in for the unavailable game engine, written from the game's call sites.
// An image is a Bitmap decoded from the game's resources (see Manager.getResourceAsStream:
// game path "/system/a.png" is asset "system/a.png").
package com.game.Engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Image
{
	final Bitmap bitmap;

	private Image(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/** Throws an unchecked exception when the file is missing or cannot be decoded. */
	public static Image createImage(String path)
	{
		byte[] data = Manager.readResource(path);
		if (data == null)
		{
			throw new IllegalArgumentException("image not found: " + path);
		}
		return decode(data, 0, data.length, path);
	}

	/** Throws an unchecked exception when the bytes cannot be decoded. */
	public static Image createImage(byte[] data, int offset, int length)
	{
		return decode(data, offset, length, "byte array");
	}

	private static Image decode(byte[] data, int offset, int length, String what)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inScaled = false;
		Bitmap bmp = BitmapFactory.decodeByteArray(data, offset, length, opts);
		if (bmp == null)
		{
			throw new IllegalArgumentException("image cannot be decoded: " + what);
		}
		return new Image(bmp);
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}
}
