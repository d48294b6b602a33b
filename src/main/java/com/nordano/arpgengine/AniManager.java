package com.nordano.arpgengine;

import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;

import java.io.DataInputStream;
import java.io.InputStream;

//动画管理器


/**
 * Plays one animation file (.sp2 or .sp3) drawn from one image or image set.
 * <p>
 * <b>Data file</b> (.sp2 and .sp3 share one layout), big-endian as written by DataOutputStream:
 * <pre>
 *   byte  'S', byte 'P'      magic (0x53 0x50)
 *   byte  version            2 or 3; both are read the same way
 *   short frameCount         the frame pool
 *   frameCount times:
 *     short x, y, w, h       bounding box of the frame, relative to the anchor
 *     short moduleCount
 *     moduleCount times:     image pieces, drawn in this order (later ones on top)
 *       byte  image          index into the image set; ignored when the image is one png
 *       short sx, sy, w, h   source rectangle inside that image
 *       short dx, dy         where the piece's top-left goes, relative to the anchor
 *     short collideCount
 *     collideCount times:
 *       short x, y, w, h     rectangle relative to the anchor
 *       byte  type           3 hurt box, 4 attack box, 5 attack range; other values are free
 *     short pointCount
 *     pointCount times:
 *       short x, y           point relative to the anchor
 *       byte  type           1 start screen shake, 9 stop it, 2 ranged fire point; 0 plain
 *   short actionCount
 *   actionCount times:       action = ordered list of steps
 *     short stepCount
 *     stepCount times:
 *       short frame          frame id shown at this step
 *       short ticks          Update() calls the step is held; values below 1 count as 1
 * </pre>
 * Frames are addressed by frame id (collide rects and points belong to a frame), actions by
 * action index, and a step by its index inside the action. Sprite files keep their data in the
 * last frame (GetFrameCount()-1): box 0 body and HP bar, box 1 feet (blocking), box 2 hurt box,
 * point 0 head. Sprite actions are block*4+dir (dir 0 up, 1 right, 2 down, 3 left): idle 0-3,
 * walk 4-7, spell 8-11, hurt 12-15, dead 16-19, attack 20-35, kongfu 36-39.
 * <p>
 * <b>Image</b>: imageBase+".png" (cached in ResManager.m_AniImagetable under that key as an Image)
 * or, when there is no such png, the ToolsManager.PngDecoder pack named imageBase (cached under
 * imageBase as an Image[]). Both tables are shared with Script's cImager and counted by name;
 * the parsed data is cached in ResManager.m_AniDatatable under dataPath. Release drops an entry
 * when its count reaches 0.
 * Nothing is thrown for a missing or broken file: without data there are no frames or actions,
 * without an image nothing is drawn. A null dataPath gives an empty animation.
 * <p>
 * Out-of-range frame, box, point and action queries answer 0.
 */
public class AniManager
{

	private static ResManager m_Res = new ResManager();
	private static final short NONE[] = new short[0];

	private short m_Frame[][]; // [frame][x,y,w,h]
	private short m_Module[][]; // [frame][n*7: image,sx,sy,w,h,dx,dy]
	private short m_Collide[][]; // [frame][n*5: x,y,w,h,type]
	private short m_Point[][]; // [frame][n*3: x,y,type]
	private short m_Action[][]; // [ani][n*2: frame,ticks]

	private Image m_Images[]; // 单张png时长度为1
	private String m_DataKey; // 释放后为null
	private String m_ImageKey;

	private int m_X;
	private int m_Y;
	private int m_CurAni;
	private int m_Step;
	private int m_Tick;

	private int m_PlayTimes; // 大于0时处于播放N次状态
	private int m_Played;
	private int m_PrevAni;
	private boolean m_Complated = true;


	public AniManager(String dataPath, String imageBase)
	{
		LoadData(dataPath);
		LoadImage(imageBase);
	}


	private void LoadData(String dataPath)
	{
		m_Frame = new short[0][];
		m_Module = m_Frame;
		m_Collide = m_Frame;
		m_Point = m_Frame;
		m_Action = m_Frame;
		if (dataPath == null)
			return;
		Object data[] = (Object[]) ResManager.m_AniDatatable.get(dataPath);
		if (data == null)
		{
			data = ReadData(dataPath);
			if (data == null)
				return;
			ResManager.m_AniDatatable.put(dataPath, data);
		}
		m_Res.AddAniDataCount(dataPath);
		m_DataKey = dataPath;
		m_Frame = (short[][]) data[0];
		m_Module = (short[][]) data[1];
		m_Collide = (short[][]) data[2];
		m_Point = (short[][]) data[3];
		m_Action = (short[][]) data[4];
	}


	/**
	 * Null when the file is missing or broken.
	 */
	private static Object[] ReadData(String dataPath)
	{
		InputStream is = Manager.getResourceAsStream(dataPath);
		if (is == null)
			return null;
		DataInputStream dis = new DataInputStream(is);
		try
		{
			if (dis.readByte() != 'S' || dis.readByte() != 'P')
				return null;
			dis.readByte();
			int n = dis.readShort();
			short frame[][] = new short[n][];
			short module[][] = new short[n][];
			short collide[][] = new short[n][];
			short point[][] = new short[n][];
			for (int i = 0; i < n; i++)
			{
				frame[i] = ReadShorts(dis, 1, 4, -1);
				module[i] = ReadShorts(dis, dis.readShort(), 7, 0);
				collide[i] = ReadShorts(dis, dis.readShort(), 5, 4);
				point[i] = ReadShorts(dis, dis.readShort(), 3, 2);
			}
			n = dis.readShort();
			short action[][] = new short[n][];
			for (int i = 0; i < n; i++)
			{
				action[i] = ReadShorts(dis, dis.readShort(), 2, -1);
				for (int j = 1; j < action[i].length; j += 2)
				{
					if (action[i][j] < 1)
						action[i][j] = 1;
				}
			}
			return new Object[] { frame, module, collide, point, action };
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			try
			{
				dis.close();
			}
			catch (Exception e)
			{
			}
		}
	}


	/**
	 * Reads count records of size values each; the value at byteAt is a byte, the others shorts.
	 */
	private static short[] ReadShorts(DataInputStream dis, int count, int size, int byteAt) throws java.io.IOException
	{
		short s[] = new short[count * size];
		for (int i = 0; i < s.length; i++)
		{
			s[i] = i % size == byteAt ? dis.readByte() : dis.readShort();
		}
		return s;
	}


	private void LoadImage(String imageBase)
	{
		if (imageBase == null)
			return;
		String key = imageBase + ".png";
		Object img = ResManager.m_AniImagetable.get(key);
		if (img == null)
		{
			key = imageBase;
			img = ResManager.m_AniImagetable.get(key);
		}
		if (img == null)
		{
			try
			{
				key = imageBase + ".png";
				img = Image.createImage(key);
			}
			catch (Exception pnge)
			{
				key = imageBase;
				img = null;
				try
				{
					ToolsManager m_tools = new ToolsManager();
					ToolsManager.PngDecoder m_pngdecoder = m_tools.new PngDecoder();
					m_pngdecoder.ProcessData(imageBase);
					Image images[] = new Image[m_pngdecoder.m_FileCount];
					for (int i = 0; i < images.length; i++)
					{
						images[i] = m_pngdecoder.GenerateImage(i);
						if (images[i] == null)
							break;
					}
					if (images.length > 0 && images[0] != null)
						img = images;
				}
				catch (Exception e)
				{
				}
			}
			if (img == null)
				return;
			ResManager.m_AniImagetable.put(key, img);
		}
		m_Res.AddAniImageCount(key);
		m_ImageKey = key;
		m_Images = img instanceof Image ? new Image[] { (Image) img } : (Image[]) img;
	}


	public void Release()
	{
		if (m_DataKey != null)
		{
			if (m_Res.GetAniDataCount(m_DataKey) == 1)
				ResManager.m_AniDatatable.remove(m_DataKey);
			m_Res.SetAniDataCount(-1, m_DataKey);
			m_DataKey = null;
		}
		if (m_ImageKey != null)
		{
			if (m_Res.GetAniImageCount(m_ImageKey) == 1)
				ResManager.m_AniImagetable.remove(m_ImageKey);
			m_Res.SetAniImageCount(-1, m_ImageKey);
			m_ImageKey = null;
		}
		m_Images = null;
	}


	/**
	 * Restarts the action and cancels a pending play-N-times run.
	 */
	public void SetAnimation(int ani)
	{
		m_CurAni = ani;
		m_Step = 0;
		m_Tick = 0;
		m_PlayTimes = 0;
		m_Complated = true;
	}


	/**
	 * Plays ani times times, then UpdateSetAniPlayTimes switches to prevAni.
	 */
	public void SetWhitchAniPlayTimes(int ani, int times, int prevAni)
	{
		SetAnimation(ani);
		m_PlayTimes = times < 1 ? 1 : times;
		m_Played = 0;
		m_PrevAni = prevAni;
		m_Complated = false;
	}


	public void UpdateSetAniPlayTimes()
	{
		if (m_PlayTimes > 0 && m_Played >= m_PlayTimes)
		{
			SetAnimation(m_PrevAni);
		}
	}


	public void setPrevAnimation(int ani)
	{
		m_PrevAni = ani;
	}


	public boolean GetAniPlayComplated()
	{
		return m_Complated;
	}


	/**
	 * Advances one tick. True when the action has just played to its end (a wrap to step 0); the
	 * last play of a play-N-times run stays on its last step until UpdateSetAniPlayTimes. An
	 * action with no steps ends on every call.
	 */
	public boolean Update()
	{
		short seq[] = GetSeq(m_CurAni);
		if (m_PlayTimes > 0 && m_Played >= m_PlayTimes)
			return false;
		if (seq.length > 0)
		{
			if (m_Step >= seq.length / 2)
				m_Step = 0;
			m_Tick++;
			if (m_Tick < seq[m_Step * 2 + 1])
				return false;
			m_Tick = 0;
			m_Step++;
			if (m_Step < seq.length / 2)
				return false;
		}
		if (m_PlayTimes > 0 && ++m_Played >= m_PlayTimes)
			m_Step = seq.length > 0 ? seq.length / 2 - 1 : 0;
		else
			m_Step = 0;
		return true;
	}


	/**
	 * Steps outside the current action are ignored.
	 */
	public void SetStartFrame(int step)
	{
		if (step >= 0 && step < GetSeq(m_CurAni).length / 2)
		{
			m_Step = step;
			m_Tick = 0;
		}
	}


	public void SetPostion(int x, int y)
	{
		m_X = x;
		m_Y = y;
	}


	public void Move(int dx, int dy)
	{
		m_X += dx;
		m_Y += dy;
	}


	public int GetX()
	{
		return m_X;
	}


	public int GetY()
	{
		return m_Y;
	}


	/**
	 * Draws the current step with the anchor at (GetX()-ox, GetY()-oy), inside the caller's clip.
	 * Exactly (-1,-1) means no offset.
	 */
	public void DrawAnimation(Graphics g, int ox, int oy)
	{
		short seq[] = GetSeq(m_CurAni);
		if (m_Step < seq.length / 2)
			DrawAnimationFrame(g, seq[m_Step * 2], ox, oy);
	}


	public void DrawAnimationFrame(Graphics g, int frame, int ox, int oy)
	{
		if (m_Images == null || frame < 0 || frame >= m_Module.length || m_Module[frame].length == 0)
			return;
		if (ox == -1 && oy == -1)
		{
			ox = 0;
			oy = 0;
		}
		int ax = m_X - ox;
		int ay = m_Y - oy;
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		short m[] = m_Module[frame];
		for (int i = 0; i < m.length; i += 7)
		{
			Image img = m_Images.length == 1 ? m_Images[0] : (m[i] >= 0 && m[i] < m_Images.length ? m_Images[m[i]] : null);
			if (img == null)
				continue;
			int dx = ax + m[i + 5];
			int dy = ay + m[i + 6];
			g.setClip(cx, cy, cw, ch);
			g.clipRect(dx, dy, m[i + 3], m[i + 4]);
			g.drawImage(img, dx - m[i + 1], dy - m[i + 2], 18);
		}
		g.setClip(cx, cy, cw, ch);
	}


	public short getCurrentAni()
	{
		return (short) m_CurAni;
	}


	public short getCurrentFrame()
	{
		return (short) m_Step;
	}


	public short getSequenceFrame()
	{
		short seq[] = GetSeq(m_CurAni);
		return m_Step < seq.length / 2 ? seq[m_Step * 2] : 0;
	}


	public short getSequenceLength()
	{
		return (short) (GetSeq(m_CurAni).length / 2);
	}


	public int GetFrameCount()
	{
		return m_Frame.length;
	}


	/**
	 * Total ticks of the action.
	 */
	public int getAniFrameCount(int ani)
	{
		short seq[] = GetSeq(ani);
		int n = 0;
		for (int i = 1; i < seq.length; i += 2)
			n += seq[i];
		return n;
	}


	/**
	 * Number of steps of the action.
	 */
	public int getAniFrameQueue(int ani)
	{
		return GetSeq(ani).length / 2;
	}


	public int getCollidesCount(int frame)
	{
		return frame >= 0 && frame < m_Collide.length ? m_Collide[frame].length / 5 : 0;
	}


	public int getCollidesX(int frame, int i)
	{
		return Get(m_Collide, frame, i, 5, 0);
	}


	public int getCollidesY(int frame, int i)
	{
		return Get(m_Collide, frame, i, 5, 1);
	}


	public int getCollidesWidth(int frame, int i)
	{
		return Get(m_Collide, frame, i, 5, 2);
	}


	public int getCollidesHeight(int frame, int i)
	{
		return Get(m_Collide, frame, i, 5, 3);
	}


	public int getCollidesType(int frame, int i)
	{
		return Get(m_Collide, frame, i, 5, 4);
	}


	public int getRefrenceCount(int frame)
	{
		return frame >= 0 && frame < m_Point.length ? m_Point[frame].length / 3 : 0;
	}


	public int getRefrencePointX(int frame, int i)
	{
		return Get(m_Point, frame, i, 3, 0);
	}


	public int getRefrencePointY(int frame, int i)
	{
		return Get(m_Point, frame, i, 3, 1);
	}


	public int getFrameRefrencePointType(int frame, int i)
	{
		return Get(m_Point, frame, i, 3, 2);
	}


	public int getFrameX(int frame)
	{
		return Get(m_Frame, frame, 0, 4, 0);
	}


	public int getFrameY(int frame)
	{
		return Get(m_Frame, frame, 0, 4, 1);
	}


	public int getFrameWidth(int frame)
	{
		return Get(m_Frame, frame, 0, 4, 2);
	}


	public int getFrameHeight(int frame)
	{
		return Get(m_Frame, frame, 0, 4, 3);
	}


	private short[] GetSeq(int ani)
	{
		return ani >= 0 && ani < m_Action.length ? m_Action[ani] : NONE;
	}


	/**
	 * Value k of record i of the frame, 0 when out of range.
	 */
	private static int Get(short table[][], int frame, int i, int size, int k)
	{
		if (frame < 0 || frame >= table.length || i < 0 || i * size + k >= table[frame].length)
			return 0;
		return table[frame][i * size + k];
	}
}
