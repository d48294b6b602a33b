/*
 * Plays a full-screen black blind transition, either vertical bars or a grid of centred squares,
 * with the style picked at random for each run. StartJalousie chooses the style, fills the
 * matching width array (all 0 to cover the screen, all full to uncover it) and resets the step
 * counter. Each frame, UpDate advances the step and DrawJalousie draws, letting the chosen drawer
 * report when it is done. All state is static, so only one transition runs at a time, and
 * DrawJalousieComplate stays true until the next StartJalousie.
 */
package com.nordano.arpgengine;

import com.nordano.Extend.Define;
import com.game.Engine.Graphics;

//特效管理器


public class EffectMananger
{

	private static final int JALOUSIEWIDTH = 16; // 百叶窗宽度，条状百叶窗
	private static final int TileSize = 20; // 百叶窗宽度，Tile百叶窗

	/**
	 * One width per bar; the +1 covers the strip left over when the screen width is not a multiple
	 * of 16.
	 */
	private static int m_Jalousie_1[] = new int[Define.SCREEN_WIDTH / JALOUSIEWIDTH + 1]; // 百叶窗，条状
	/**
	 * One size per tile column, counted the same way as TileCount_X in DrawJalousie_2.
	 */
	private static int m_Jalousie_2[] = new int[(Define.SCREEN_WIDTH % TileSize) == 0 ? Define.SCREEN_WIDTH / TileSize + 1 : Define.SCREEN_WIDTH
			/ TileSize + 2]; // 百叶窗，Tile
	/**
	 * Piece i starts changing only once this exceeds i, so the pieces start one frame apart from
	 * left to right.
	 */
	private static int m_JalousieStep = 0; // 记录当前的百叶窗播放到的位置，每次加1
	private static boolean isInsert = false; // 是否打开百叶窗
	public static boolean DrawJalousieComplate = true; // 标记百叶窗是否播放完成
	private static int m_JalousieType = 0; // 随机生成的百叶窗类型


	/**
	 * Must follow StartJalousie; drawing stops as soon as the chosen drawer returns true.
	 */
	protected static void DrawJalousie(Graphics g)
	{
		if (!DrawJalousieComplate)
		{
			if (m_JalousieType == 0)
				DrawJalousieComplate = DrawJalousie_1(g, isInsert, m_JalousieStep, m_Jalousie_1);
			else if (m_JalousieType == 1)
				DrawJalousieComplate = DrawJalousie_2(g, isInsert, m_JalousieStep, m_Jalousie_2);
		}
	}


	public static boolean IsDrawJalousieComplate()
	{
		return DrawJalousieComplate;
	}


	protected static void UpDate()
	{
		if (!DrawJalousieComplate)
			m_JalousieStep++;
	}


	/**
	 * 播放百叶窗
	 * @param param true 为展开 false为不展开
	 */
	public static void StartJalousie(boolean param)
	{
		m_JalousieStep = 0;
		DrawJalousieComplate = false;
		isInsert = param;
		m_JalousieType = ToolsManager.Rand(0, 1);

		if (isInsert)
		{
			if (m_JalousieType == 0)
			{
				for (int i = 0; i < m_Jalousie_1.length; i++)
				{
					m_Jalousie_1[i] = 0;
				}
			}
			else if (m_JalousieType == 1)
			{
				for (int i = 0; i < m_Jalousie_2.length; i++)
				{
					m_Jalousie_2[i] = 0;
				}
			}

		}
		else
		{
			if (m_JalousieType == 0)
			{
				for (int i = 0; i < m_Jalousie_1.length; i++)
				{
					m_Jalousie_1[i] = JALOUSIEWIDTH;
				}
			}
			else if (m_JalousieType == 1)
			{
				for (int i = 0; i < m_Jalousie_2.length; i++)
				{
					m_Jalousie_2[i] = TileSize;
				}
			}
		}
	}


	/**
	 * Each width moves by 2 per call, so a bar takes 8 calls to go from 0 to 16, and each call
	 * draws the widths from before its own change. JALOUSIEWIDTH must stay even, because the
	 * equality tests are only met by widths stepped by 2 from 0 or from full.
	 */
	private static boolean DrawJalousie_1(Graphics g, boolean insert, int step, int[] array)
	{
		// 计算出需要使用条状百叶窗门效果的块的数量
		short splitecount = (short) (Define.SCREEN_WIDTH / JALOUSIEWIDTH + 1);
		boolean complate = true; // 标记百叶窗需要绘制的部分是否绘制完毕

		// 张开的百叶窗
		if (insert)
		{
			g.setColor(0x000000); // 设置背景色
			g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
			for (int i = 0; i < splitecount; i++)
			{
				// When covering, each bar grows from the left edge of its 16-pixel slot.
				g.fillRect(i * JALOUSIEWIDTH, 0, array[i], Define.SCREEN_HEIGHT);

				if (i < step && array[i] < JALOUSIEWIDTH)
					array[i] += 2;
				if (array[i] != JALOUSIEWIDTH)
					complate = false;
			}

			// 闭合的百叶窗
		}
		else
		{
			g.setColor(0x000000); // 设置背景色
			g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
			for (int i = 0; i < splitecount; i++)
			{
				// When uncovering, the bar stays flush with the right edge of its slot: with
				// array[i] = 10 in slot 0, the rect spans x 6 to 16.
				g.fillRect((i + 1) * JALOUSIEWIDTH - array[i], 0, array[i], Define.SCREEN_HEIGHT);

				if (i < step && array[i] > 0)
					array[i] -= 2;
				if (array[i] != 0)
					complate = false;
			}
		}
		return complate;
	}


	/**
	 * Tiles are squares centred in 20-pixel cells, and their side is stored once per column, so
	 * every tile in a column has the same size. The counts add one extra row and column, or two
	 * when the screen size is not a multiple of 20.
	 */
	private static boolean DrawJalousie_2(Graphics g, boolean insert, int step, int[] array)
	{
		// 计算出横向和纵向的块数
		int TileCount_X;
		if ((Define.SCREEN_WIDTH % TileSize) == 0)
			TileCount_X = Define.SCREEN_WIDTH / TileSize + 1; // 块的数量
		else
			TileCount_X = Define.SCREEN_WIDTH / TileSize + 2; // 块的数量，除不尽就多出一个裁减不完整的块

		int TileCount_Y;
		if ((Define.SCREEN_HEIGHT % TileSize) == 0)
			TileCount_Y = Define.SCREEN_HEIGHT / TileSize + 1; // 块的数量
		else
			TileCount_Y = Define.SCREEN_HEIGHT / TileSize + 2; // 块的数量，除不尽就多出一个裁减不完整的块
		boolean complate = true; // 标记百叶窗需要绘制的部分是否绘制完毕
		g.setColor(0x000000); // 设置背景色
		g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

		// 张开的百叶窗
		if (insert)
		{
			for (int i = 0; i < TileCount_Y; i++)
			{
				for (int j = 0; j < TileCount_X; j++)
				{
					// The centring offset is half the free space: a side of 6 gives (20 - 6) / 2 =
					// 7 pixels.
					g.fillRect(j * TileSize + (TileSize - array[j]) / 2, i * TileSize + (TileSize - array[j]) / 2, array[j], array[j]);

					if (j < step && array[j] < TileSize && i == 0) // 每列的尺寸只在第一行时更新
						array[j] += 2;
					if (array[j] != TileSize)
						complate = false;
				}
			}

			// 闭合的百叶窗
		}
		else
		{
			for (int i = 0; i < TileCount_Y; i++)
			{
				for (int j = 0; j < TileCount_X; j++)
				{
					g.fillRect(j * TileSize + (TileSize - array[j]) / 2, i * TileSize + (TileSize - array[j]) / 2, array[j], array[j]);

					// Updating only on row 0 changes each column once per call; the completion
					// check still scans every tile.
					if (j < step && array[j] > 0 && i == 0)
						array[j] -= 2;
					if (array[j] != 0)
						complate = false;
				}
			}
		}
		return complate;
	}
}
