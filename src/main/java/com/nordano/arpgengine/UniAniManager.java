package com.nordano.arpgengine;

import com.game.Engine.Graphics;
import com.game.Engine.Manager;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

//组合动画管理器


/**
 * A composite sprite: several AniManager parts sharing one anchor and one action, drawn in file
 * order (first part at the bottom).
 * <p>
 * <b>.aas file</b>, big-endian as written by DataOutputStream (UTF = writeUTF):
 * <pre>
 *   byte  partCount
 *   partCount times:
 *     byte  role             bit flags: 1 base (body), 2 attack (weapon boxes), 4 replaceable
 *     if role has bit 4:
 *       UTF name             files are "/animation/"+name+".sp3" and, for the image,
 *                            "/animation/"+SysManager.GetMappingSp2ToPng(name)
 *     else:
 *       UTF dataPath         e.g. "/animation/100.sp3"
 *       UTF imageBase        image base without extension, e.g. "/animation/hero"
 * </pre>
 * The first part with bit 1 is the base; without one, the first part is. The first part with
 * bit 2 is GetAttackAni() (null if there is none). ChangeSubAni replaces the first part with bit
 * 4, which keeps its role bits. A missing file gives one empty base part.
 * <p>
 * The base part keeps the time: it alone runs Update and the play-N-times protocol, and every other
 * part shows the base's action at the base's step index, so all parts should have the same actions
 * with the same number of steps.
 */
public class UniAniManager
{

	private Vector m_Parts = new Vector();
	private Vector m_Roles = new Vector();
	private String m_SubName; // 可替换部件的名字
	private AniManager m_Base;


	public UniAniManager(String aasPath)
	{
		InputStream is = Manager.getResourceAsStream(aasPath);
		if (is != null)
		{
			DataInputStream dis = new DataInputStream(is);
			try
			{
				int n = dis.readByte();
				for (int i = 0; i < n; i++)
				{
					int role = dis.readByte();
					AniManager ani;
					if ((role & 4) != 0)
					{
						String name = dis.readUTF();
						ani = NewSubAni(name);
						if (m_SubName == null)
							m_SubName = name;
					} else
					{
						ani = new AniManager(dis.readUTF(), dis.readUTF());
					}
					m_Parts.addElement(ani);
					m_Roles.addElement(Integer.valueOf(role));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				dis.close();
			}
			catch (Exception e)
			{
			}
		}
		if (m_Parts.size() == 0)
		{
			m_Parts.addElement(new AniManager(null, null));
			m_Roles.addElement(Integer.valueOf(1));
		}
		m_Base = Find(1);
		if (m_Base == null)
			m_Base = (AniManager) m_Parts.elementAt(0);
	}


	private static AniManager NewSubAni(String name)
	{
		return new AniManager("/animation/" + name + ".sp3", "/animation/" + SysManager.GetMappingSp2ToPng(name));
	}


	/**
	 * First part whose role has the bit, or null.
	 */
	private AniManager Find(int bit)
	{
		for (int i = 0; i < m_Parts.size(); i++)
		{
			if ((((Integer) m_Roles.elementAt(i)).intValue() & bit) != 0)
				return (AniManager) m_Parts.elementAt(i);
		}
		return null;
	}


	/**
	 * Puts every other part on the base's action and step.
	 */
	private void Sync()
	{
		for (int i = 0; i < m_Parts.size(); i++)
		{
			AniManager ani = (AniManager) m_Parts.elementAt(i);
			if (ani != m_Base)
			{
				if (ani.getCurrentAni() != m_Base.getCurrentAni())
					ani.SetAnimation(m_Base.getCurrentAni());
				ani.SetStartFrame(m_Base.getCurrentFrame());
			}
		}
	}


	public AniManager GetBaseAnimate()
	{
		return m_Base;
	}


	public AniManager GetAttackAni()
	{
		return Find(2);
	}


	/**
	 * oldName is ignored: the replaceable part becomes newName unless it already is.
	 */
	public void ChangeSubAni(String oldName, String newName)
	{
		for (int i = 0; i < m_Parts.size(); i++)
		{
			if ((((Integer) m_Roles.elementAt(i)).intValue() & 4) != 0)
			{
				if (newName.equals(m_SubName))
					return;
				AniManager old = (AniManager) m_Parts.elementAt(i);
				AniManager ani = NewSubAni(newName);
				ani.SetPostion(old.GetX(), old.GetY());
				old.Release();
				m_Parts.setElementAt(ani, i);
				if (old == m_Base)
					m_Base = ani;
				m_SubName = newName;
				Sync();
				return;
			}
		}
	}


	public void SetAnimation(int ani)
	{
		m_Base.SetAnimation(ani);
		Sync();
	}


	public void SetWhitchAniPlayTimes(int ani, int times, int prevAni)
	{
		m_Base.SetWhitchAniPlayTimes(ani, times, prevAni);
		Sync();
	}


	public void UpdateSetAniPlayTimes()
	{
		m_Base.UpdateSetAniPlayTimes();
		Sync();
	}


	public void setPrevAnimation(int ani)
	{
		m_Base.setPrevAnimation(ani);
	}


	public boolean GetAniPlayComplated()
	{
		return m_Base.GetAniPlayComplated();
	}


	public void Update()
	{
		m_Base.Update();
		Sync();
	}


	public short GetCurrentAni()
	{
		return m_Base.getCurrentAni();
	}


	public short getSequenceLength()
	{
		return m_Base.getSequenceLength();
	}


	public void SetPostion(int x, int y)
	{
		for (int i = 0; i < m_Parts.size(); i++)
			((AniManager) m_Parts.elementAt(i)).SetPostion(x, y);
	}


	public void Move(int dx, int dy)
	{
		for (int i = 0; i < m_Parts.size(); i++)
			((AniManager) m_Parts.elementAt(i)).Move(dx, dy);
	}


	public int GetX()
	{
		return m_Base.GetX();
	}


	public int GetY()
	{
		return m_Base.GetY();
	}


	public void DrawAnimation(Graphics g, int ox, int oy)
	{
		for (int i = 0; i < m_Parts.size(); i++)
			((AniManager) m_Parts.elementAt(i)).DrawAnimation(g, ox, oy);
	}


	public void Release()
	{
		for (int i = 0; i < m_Parts.size(); i++)
			((AniManager) m_Parts.elementAt(i)).Release();
	}


	public int GetFactX()
	{
		return Fact()[0];
	}


	public int GetFactY()
	{
		return Fact()[1];
	}


	public int GetFactWidth()
	{
		return Fact()[2];
	}


	public int GetFactHeight()
	{
		return Fact()[3];
	}


	/**
	 * Union of the parts' current frame boxes in map coordinates; an empty box at the anchor when
	 * no part has one.
	 */
	private int[] Fact()
	{
		int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
		boolean has = false;
		for (int i = 0; i < m_Parts.size(); i++)
		{
			AniManager ani = (AniManager) m_Parts.elementAt(i);
			int f = ani.getSequenceFrame();
			int w = ani.getFrameWidth(f);
			int h = ani.getFrameHeight(f);
			if (w <= 0 || h <= 0)
				continue;
			int x = ani.GetX() + ani.getFrameX(f);
			int y = ani.GetY() + ani.getFrameY(f);
			if (!has || x < x1)
				x1 = x;
			if (!has || y < y1)
				y1 = y;
			if (!has || x + w > x2)
				x2 = x + w;
			if (!has || y + h > y2)
				y2 = y + h;
			has = true;
		}
		if (!has)
			return new int[] { GetX(), GetY(), 0, 0 };
		return new int[] { x1, y1, x2 - x1, y2 - y1 };
	}
}
