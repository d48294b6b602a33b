/*
 * Shows a full-screen scrolling help or about page with a back button in the bottom-right corner.
 * Construction loads the button image and then either reads both texts from a packed resource or
 * takes a given string. The text goes to TextManager with a height that leaves room for the
 * button. The caller passes input to keyPressed and pointerPressed, draws each frame, and checks
 * m_Exit to leave the page.
 */
package com.nordano.arpgengine;

import com.nordano.Extend.Define;
import com.nordano.Other.Instance;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;

import java.io.DataInputStream;
import java.io.InputStream;

//帮助层


public class HelpManager
{

	TextManager m_text;
	InputManager m_Input;

	String m_HelpString; // 帮助信息
	String m_AboutString; // 关于信息
	private boolean m_isHelp; // 是否是帮助页
	/**
	 * Set by keyPressed and polled by the caller; this class never resets it.
	 */
	public boolean m_Exit; // 退出

	private Image im; // 图片
	/**
	 * Also used when no image is loaded, to size the drawn text button.
	 */
	private int m_arrowH; // 箭头图片的高度
	private int m_arrowW; // 箭头图片的宽度


	/**
	 * @param tm TextManager类
	 * @param im InputManager类
	 * @param ishelp true 为帮助文件 false为about
	 */
	public HelpManager(TextManager tm, InputManager im, boolean ishelp)
	{
		m_Input = im;
		m_text = tm;
		m_isHelp = ishelp;
		m_Exit = false;
		Create();
		LoadFile();
	}


	public HelpManager(TextManager tm, InputManager im, String newhelp)
	{
		m_Input = im;
		m_text = tm;
		m_Exit = false;
		Create();
		// The text area stops above the button: its height is the screen height minus the button
		// height and a 4-pixel margin.
		m_text.setScrollableText(newhelp, 2, 2, Define.SCREEN_WIDTH - 2, Define.SCREEN_HEIGHT - 4 - m_arrowH, 1, 0xffffff, 18, true);
	}


	public void Release()
	{
	}


	private void Create()
	{
		try
		{
			// If the image cannot be loaded, im stays null and the button size comes from the font
			// size, wide enough for two characters.
			im = Image.createImage("/c.png");
			m_arrowH = im.getHeight();
			m_arrowW = im.getWidth();
		}
		catch (Exception e)
		{
			m_arrowH = Define.FONTHEIGHT + 2;
			m_arrowW = (Define.FONTWIDTH * 2 + 4);
		}
	}


	private void LoadFile()
	{
		try
		{
			String book = null;
			// Picks a carrier-specific help file for TelephonyType 1 to 3; any other value leaves
			// book null.
			switch (Instance.TelephonyType)
			{
			case 1: // 中国移动
				book = "/help-cmcc.bin";
				break;

			case 2: // 中国联通
				book = "/help-cucc.bin";
				break;

			case 3: // 中国电信
				book = "/help-ctcc.bin";
				break;

			}

			InputStream bin = null;
			if (book != null)
			{
				try
				{
					bin = Manager.getResourceAsStream(book);
				}
				catch (Exception e)
				{
					;
				}
			}

			// Falls back to the generic file when no carrier file was chosen or its stream could
			// not be opened.
			if (bin == null)
				bin = Manager.getResourceAsStream("/help.bin");

			DataInputStream din = new DataInputStream(bin);
			// The resource holds two UTF strings in order: the help text first, then the about
			// text.
			m_HelpString = din.readUTF();
			m_AboutString = din.readUTF();
			din.close();
		}
		catch (Exception e)
		{
		}

		if (m_isHelp)
		{
			m_text.setScrollableText(m_HelpString, 2, 2, Define.SCREEN_WIDTH - 2, Define.SCREEN_HEIGHT - 4 - m_arrowH, 1, 0xffffff, 10, true);
		}
		else
		{
			m_text.setScrollableText(m_AboutString, 2, 2, Define.SCREEN_WIDTH - 2, Define.SCREEN_HEIGHT - 4 - m_arrowH, 1, 0xffffff, 10, true);
		}

	}


	private void drawHelp(Graphics g)
	{
		g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
		g.setColor(0x000000);
		g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

		g.setColor(0xffffff);
		g.drawRect(0, 0, Define.SCREEN_WIDTH - 1, Define.SCREEN_HEIGHT);

		m_text.draw(g);
	}


	public void draw(Graphics g)
	{
		drawHelp(g);
		// 画软键
		g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
		if (im != null)
			g.drawImage(im, Define.SCREEN_WIDTH - im.getWidth() - 1, Define.SCREEN_HEIGHT - im.getHeight(), 18);
		else
		{
			g.setColor(255, 255, 255);
			g.drawRect(Define.SCREEN_WIDTH - m_arrowW - 1, Define.SCREEN_HEIGHT - m_arrowH - 2, m_arrowW, m_arrowH);
			g.setColor(0x000000);
			g.fillRect(Define.SCREEN_WIDTH - m_arrowW, Define.SCREEN_HEIGHT - m_arrowH - 1, m_arrowW - 2, m_arrowH - 2);
			g.setColor(255, 255, 255);
			g.drawString("返回", Define.SCREEN_WIDTH - m_arrowW + 1, Define.SCREEN_HEIGHT - m_arrowH, 18);
		}
	}


	public void keyPressed()
	{

		// Leaves the page when the right soft key is held or the 98 by 30 area at the bottom right
		// is tapped; the tap test also consumes the stored press. Returning early keeps the exit
		// key from also scrolling the text.
		if (m_Input.isKeyHolding(InputManager.K_RSOFT) || m_Input.isPointerPressed(Define.SCREEN_WIDTH - 98, Define.SCREEN_HEIGHT - 30, 98, 30))
		{
			m_Exit = true;
			return;
		}

		m_text.keyPressed();

	}


	public void pointerPressed(int pointX, int pointY)
	{
		m_text.textpointerPressed(pointX, pointY);
	}

}
