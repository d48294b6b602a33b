package com.nordano.arpgengine;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;
import com.nordano.Extend.Define;

//地图管理器

/**
 * The scene map: tile layers, the camera, blocking rectangles and front animations.
 * <p>
 * <b>Tileset</b> {@code /map/<a>.png}: cells of {@code Define.TILE_SIZE} x {@code Define.TILE_SIZE}
 * (24x24) pixels, numbered row by row from 0 at the top left; an image W pixels wide has
 * W / 24 cells per row. A missing tileset only leaves the background undrawn.
 * <p>
 * <b>Map data</b> {@code /map/<b>.map}, big-endian (DataInputStream), in this order:
 * <pre>
 * short  cols                 map width in cells  (map width  in pixels = cols * 24)
 * short  rows                 map height in cells (map height in pixels = rows * 24)
 * byte   layerCount           background layers (0..127), drawn in file order, first at the bottom
 *   per layer: short cell[rows * cols], row by row (cell[row * cols + col]);
 *              the value is a tileset cell number, -1 = empty (nothing drawn)
 * byte   rectCount            blocking rectangles (0..127)
 *   per rect:  short id, short x, short y, short w, short h
 *              map pixels; id is the name scripts use (arect 53 / drect 54)
 * byte   frontCount           front animations (0..127), drawn depth-sorted with the sprites
 *   per front: UTF   dataPath   animation file, e.g. "/animation/7.sp3"
 *              UTF   imageBase  its image base without extension, e.g. "/animation/tree"
 *              byte  action     action played (looped)
 *              short x, short y anchor position in map pixels
 * </pre>
 * The map should be at least 480x320 pixels (20x14 cells).
 */
public class MapManager
{
	private Image m_Tiles = null; // 图块
	private short m_Cols = 0;
	private short m_Rows = 0;
	private short m_Layers[][] = new short[0][]; // 背景层
	private Vector m_CollideVec = new Vector(); // short[]{id,x,y,w,h}
	private Vector m_AniFrontVec = new Vector(); // AniManager
	private int m_ViewX = 0;
	private int m_ViewY = 0;

	public MapManager()
	{
	}


	/**
	 * Loads a map, replacing the current one; the view goes back to (0,0).
	 * @param tileImg "/map/a.png"
	 * @param mapData "/map/b.map"
	 */
	public void InitMap(String tileImg, String mapData) throws Exception
	{
		Release();
		try
		{
			m_Tiles = Image.createImage(tileImg);
		} catch (Exception e)
		{
			m_Tiles = null;
		}
		InputStream is = Manager.getResourceAsStream(mapData);
		if (is == null)
		{
			throw new Exception("map file missing: " + mapData);
		}
		DataInputStream dis = new DataInputStream(is);
		try
		{
			m_Cols = dis.readShort();
			m_Rows = dis.readShort();
			int count = dis.readByte();
			m_Layers = new short[count][m_Cols * m_Rows];
			for (int i = 0; i < count; i++)
			{
				for (int j = 0; j < m_Layers[i].length; j++)
				{
					m_Layers[i][j] = dis.readShort();
				}
			}
			count = dis.readByte();
			for (int i = 0; i < count; i++)
			{
				short rect[] = new short[5];
				for (int j = 0; j < 5; j++)
				{
					rect[j] = dis.readShort();
				}
				m_CollideVec.addElement(rect);
			}
			count = dis.readByte();
			for (int i = 0; i < count; i++)
			{
				String data = dis.readUTF();
				String image = dis.readUTF();
				int action = dis.readByte();
				int x = dis.readShort();
				int y = dis.readShort();
				AniManager ani = new AniManager(data, image);
				ani.SetAnimation(action);
				ani.SetPostion(x, y);
				m_AniFrontVec.addElement(ani);
			}
		} finally
		{
			dis.close();
		}
	}


	public void Release()
	{
		for (int i = 0; i < m_AniFrontVec.size(); i++)
		{
			((AniManager) m_AniFrontVec.elementAt(i)).Release();
		}
		m_AniFrontVec.removeAllElements();
		m_CollideVec.removeAllElements();
		m_Layers = new short[0][];
		m_Cols = m_Rows = 0;
		m_Tiles = null;
		m_ViewX = m_ViewY = 0;
	}


	/**
	 * Advances the front animations one tick.
	 */
	public void Update()
	{
		for (int i = 0; i < m_AniFrontVec.size(); i++)
		{
			((AniManager) m_AniFrontVec.elementAt(i)).Update();
		}
	}


	/**
	 * Draws the visible cells of every layer, shifted down by yOffset.
	 */
	public void DrawbackMap(Graphics g, int yOffset)
	{
		if (m_Tiles == null)
			return;
		int ts = Define.TILE_SIZE;
		int tileCols = m_Tiles.getWidth() / ts;
		if (tileCols <= 0)
			return;
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		int col0 = m_ViewX > 0 ? m_ViewX / ts : 0;
		int row0 = m_ViewY > 0 ? m_ViewY / ts : 0;
		int col1 = Math.min(m_Cols - 1, (m_ViewX + Define.SCREEN_WIDTH) / ts);
		int row1 = Math.min(m_Rows - 1, (m_ViewY + Define.SCREEN_HEIGHT) / ts);
		for (int l = 0; l < m_Layers.length; l++)
		{
			for (int row = row0; row <= row1; row++)
			{
				for (int col = col0; col <= col1; col++)
				{
					int v = m_Layers[l][row * m_Cols + col];
					if (v < 0)
						continue;
					int dx = col * ts - m_ViewX;
					int dy = row * ts - m_ViewY + yOffset;
					g.setClip(cx, cy, cw, ch);
					g.clipRect(dx, dy, ts, ts);
					g.drawImage(m_Tiles, dx - (v % tileCols) * ts, dy - (v / tileCols) * ts, 18);
				}
			}
		}
		g.setClip(cx, cy, cw, ch);
	}


	/**
	 * Sets one cell of a layer (cell coordinates). Out-of-range cells are ignored.
	 */
	public void ChangeMapInfo(int layer, int x, int y, int value, int zero)
	{
		if (layer < 0 || layer >= m_Layers.length || x < 0 || x >= m_Cols || y < 0 || y >= m_Rows)
			return;
		m_Layers[layer][y * m_Cols + x] = (short) value;
	}


	public int GetMapWidth()
	{
		return m_Cols * Define.TILE_SIZE;
	}


	public int GetMapHeight()
	{
		return m_Rows * Define.TILE_SIZE;
	}


	public int GetViewX()
	{
		return m_ViewX;
	}


	public int GetViewY()
	{
		return m_ViewY;
	}


	/**
	 * Sets the view as given; callers clamp it.
	 */
	public void SetViewXY(int x, int y)
	{
		m_ViewX = x;
		m_ViewY = y;
	}


	/**
	 * Same as SetViewXY (used by locksprite); may be negative on maps smaller than the screen.
	 */
	public void SetViewXYS(int x, int y)
	{
		m_ViewX = x;
		m_ViewY = y;
	}


	/**
	 * Moves the view by (dx,dy), clamped to [0, map - screen].
	 * @return false when the view did not move (it is at the edge)
	 */
	public boolean ScrollMap(int dx, int dy)
	{
		int x = Clamp(m_ViewX + dx, GetMapWidth() - Define.SCREEN_WIDTH);
		int y = Clamp(m_ViewY + dy, GetMapHeight() - Define.SCREEN_HEIGHT);
		boolean moved = x != m_ViewX || y != m_ViewY;
		m_ViewX = x;
		m_ViewY = y;
		return moved;
	}


	/**
	 * Logic state 2: a key moves the map by (dx,dy), so the view moves the other way, clamped.
	 */
	public void MoveMiniMap(int dx, int dy, int boxW, int boxH)
	{
		ScrollMap(-dx, -dy);
	}


	private static int Clamp(int v, int max)
	{
		if (v > max)
			v = max;
		if (v < 0)
			v = 0;
		return v;
	}


	public int GetCollideCount()
	{
		return m_CollideVec.size();
	}


	private int GetCollide(int i, int field)
	{
		if (i < 0 || i >= m_CollideVec.size())
			return 0;
		return ((short[]) m_CollideVec.elementAt(i))[field];
	}


	public int GetCollideX(int i)
	{
		return GetCollide(i, 1);
	}


	public int GetCollideY(int i)
	{
		return GetCollide(i, 2);
	}


	public int GetCollideW(int i)
	{
		return GetCollide(i, 3);
	}


	public int GetCollideH(int i)
	{
		return GetCollide(i, 4);
	}


	/**
	 * Adds a blocking rect {id,x,y,w,h}; a rect with the same id is replaced. At most 127 rects
	 * are kept, because callers index them through a byte.
	 */
	public void AddCollideRect(short rect[])
	{
		RemoveCollideRect(rect[0]);
		if (m_CollideVec.size() < 127)
			m_CollideVec.addElement(new short[] { rect[0], rect[1], rect[2], rect[3], rect[4] });
	}


	/**
	 * Removes the blocking rects with this id.
	 */
	public void RemoveCollideRect(int id)
	{
		for (int i = m_CollideVec.size() - 1; i >= 0; i--)
		{
			if (((short[]) m_CollideVec.elementAt(i))[0] == id)
				m_CollideVec.removeElementAt(i);
		}
	}


	public Vector GetAniFrontVec()
	{
		return m_AniFrontVec;
	}


	private AniManager GetAniFront(int i)
	{
		if (i < 0 || i >= m_AniFrontVec.size())
			return null;
		return (AniManager) m_AniFrontVec.elementAt(i);
	}


	public int GetAniFrontX(int i)
	{
		AniManager ani = GetAniFront(i);
		return ani == null ? 0 : ani.GetX() + ani.getFrameX(ani.getSequenceFrame());
	}


	public int GetAniFrontY(int i)
	{
		AniManager ani = GetAniFront(i);
		return ani == null ? 0 : ani.GetY() + ani.getFrameY(ani.getSequenceFrame());
	}


	public int GetAniFrontWidth(int i)
	{
		AniManager ani = GetAniFront(i);
		return ani == null ? 0 : ani.getFrameWidth(ani.getSequenceFrame());
	}


	public int GetAniFrontHeight(int i)
	{
		AniManager ani = GetAniFront(i);
		return ani == null ? 0 : ani.getFrameHeight(ani.getSequenceFrame());
	}


	/**
	 * Draws front animation i at its map position minus the view.
	 */
	public void DrawAniFrontMap(Graphics g, int i)
	{
		AniManager ani = GetAniFront(i);
		if (ani != null)
			ani.DrawAnimation(g, m_ViewX, m_ViewY);
	}
}
