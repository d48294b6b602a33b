package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.arpgengine.MapManager;
import com.game.Engine.Graphics;

//子弹

/**
 * A ranged attack's projectile. It homes on the target's hurt box (the frame box when the
 * target has none), moving speed pixels per tick, and is drawn as a small orange ball.
 */
public class Bullet
{
	private static final int SIZE = 8; // 子弹直径

	private Sprite m_Target;
	private MapManager m_Map;
	private int m_X; // 地图坐标
	private int m_Y;
	private int m_Speed;
	private int m_Damage;
	private int m_Travel = 0; // 已飞行距离


	public Bullet(Sprite target, MapManager map, int x, int y, int speed, int damage)
	{
		m_Target = target;
		m_Map = map;
		m_X = x;
		m_Y = y;
		m_Speed = speed;
		m_Damage = damage;
	}


	/**
	 * Target box in map pixels {x,y,w,h}.
	 */
	private int[] TargetRect()
	{
		int rect[] = m_Target.GetSpriteCollideData(3);
		if (rect[2] > 0 && rect[3] > 0)
			return new int[] { rect[0], rect[1], rect[2], rect[3] };
		return new int[] { m_Target.GetSpriteLeftPos(), m_Target.GetSpriteTopPos(false), m_Target.GetSpriteWidth(),
				m_Target.GetSpriteHeight(false) };
	}


	/**
	 * Moves one step toward the target's centre.
	 * @return true when it hits the target
	 */
	public boolean UpDate()
	{
		int rect[] = TargetRect();
		int dx = rect[0] + rect[2] / 2 - m_X;
		int dy = rect[1] + rect[3] / 2 - m_Y;
		int dist = (int) Math.sqrt((double) dx * dx + (double) dy * dy);
		if (dist <= m_Speed)
		{
			m_X += dx;
			m_Y += dy;
		} else
		{
			m_X += dx * m_Speed / dist;
			m_Y += dy * m_Speed / dist;
		}
		m_Travel += m_Speed;
		return dist <= m_Speed
				|| (m_X >= rect[0] && m_X < rect[0] + rect[2] && m_Y >= rect[1] && m_Y < rect[1] + rect[3]);
	}


	/**
	 * @return true when the bullet should vanish without a hit: the target is gone, dead or
	 *         hidden, the bullet left the map, or it flew a screen width.
	 */
	public boolean DisMiss()
	{
		if (m_Target == null || m_Target.isDead || !m_Target.isVisiable || !m_Target.isAllVisiable)
			return true;
		if (m_X < 0 || m_Y < 0 || m_X > m_Map.GetMapWidth() || m_Y > m_Map.GetMapHeight())
			return true;
		return m_Travel > Define.SCREEN_WIDTH;
	}


	public Sprite GetTarget()
	{
		return m_Target;
	}


	/**
	 * @return the damage as passed: bit 28 = crit, low 28 bits = value, 0 = dodged
	 */
	public int BulletDmg()
	{
		return m_Damage;
	}


	public void DrawBullet(Graphics g)
	{
		int x = m_X - m_Map.GetViewX() - SIZE / 2;
		int y = m_Y - m_Map.GetViewY() - SIZE / 2;
		g.setColor(0xFF8000);
		g.fillRoundRect(x, y, SIZE, SIZE, SIZE, SIZE);
		g.setColor(0xFFFF80);
		g.fillRoundRect(x + 2, y + 2, SIZE / 2, SIZE / 2, SIZE / 2, SIZE / 2);
	}


	public void Release()
	{
		m_Target = null;
		m_Map = null;
	}
}
