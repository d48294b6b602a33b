/*
 * Shows short scrolling text lines near the right edge of the top quarter of the screen. AddMsg
 * stacks each new line below the last one, Update moves every line up by SPEED and drops lines
 * once they pass 60 pixels above the quarter mark, and Paint draws them with a one-pixel dark
 * shadow inside a clip.
 */
package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.game.Engine.Graphics;

import java.util.Vector;

public class MessageQueues
{
	/**
	 * Pixels each line rises per Update call.
	 */
	private final int SPEED = 2;
	Vector m_MsgQueues;
	
	public MessageQueues()
	{
		m_MsgQueues = new Vector();
	}
	
	public void AddMsg(String msg)
	{
		if(m_MsgQueues.size() == 0)
		{
			m_MsgQueues.addElement(new 
			MsgQueues(msg, Define.SCREEN_WIDTH - 10 - 30,
			Define.SCREEN_HEIGHT >> 2));
		}
		else
		{
			// Stacks below the newest line unless that line has already risen more than one font
			// height above the quarter mark; in that case the new line starts back at the quarter
			// mark.
			int y = ((MsgQueues)m_MsgQueues.lastElement()).m_y;
			if(y < (Define.SCREEN_HEIGHT >> 2) - Define.FONTHEIGHT)
			{
				m_MsgQueues.addElement(new 
				MsgQueues(msg, Define.SCREEN_WIDTH - 10 - 30,
				Define.SCREEN_HEIGHT >> 2));
			}
			else
			{
				m_MsgQueues.addElement(new 
				MsgQueues(msg, Define.SCREEN_WIDTH - 10 - 30, Define.FONTHEIGHT + y));
			}
		}
	}
	
	public void Paint(Graphics g)
	{
		if(m_MsgQueues.size() == 0)		return;
		// The clip leaves the setting active on g after Paint returns.
		g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT >> 2);
		
		for(int i = 0; i < m_MsgQueues.size(); i ++)
		{
			String str = ((MsgQueues)m_MsgQueues.elementAt(i)).m_Decript;
			int x = ((MsgQueues)m_MsgQueues.elementAt(i)).m_x;
			int y = ((MsgQueues)m_MsgQueues.elementAt(i)).m_y;
			g.setColor(0);
			g.drawString(str, x + 1, y + 1, 20);		
			g.setColor(0xffffff);
			g.drawString(str, x, y, 20);
		}
	}
	
	public void Update()
	{
		if(m_MsgQueues.size() == 0)		return;
		for(int i = 0; i < m_MsgQueues.size(); i ++)
		{
			((MsgQueues)m_MsgQueues.elementAt(i)).m_y -= SPEED;
            if(((MsgQueues)m_MsgQueues.elementAt(i)).m_y < (Define.SCREEN_HEIGHT >> 2) - 60)
            {
            	// Steps i back so the element shifted into this slot is not skipped.
            	m_MsgQueues.removeElementAt(i);
            	i--;
            }
		}
	}
	class MsgQueues
	{
		int			m_x;
		int			m_y;
		String		m_Decript;
		
		public MsgQueues(String dscript, int x, int y)
		{
			m_x = x;
			m_y = y;
			m_Decript = dscript;
		}
	}
}
