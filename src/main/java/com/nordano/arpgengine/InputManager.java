/*
 * Turns platform key codes and pointer events into per-frame bit masks and one-shot pointer hits.
 * Key callbacks only OR bits into buffers; updateKey, called once per frame, latches them into
 * pressed, released and held masks that the is* queries read until the next update. Pointer
 * callbacks store the last press or release position, and a hit test clears it on a match so one
 * tap triggers one test. All state is static, so every instance shares it. clearButton and
 * clearKey also return the first sprite in UI_Scene to an idle animation.
 */
package com.nordano.arpgengine;

import com.nordano.Custom.Sprite;
import com.nordano.Custom.UI_Scene;
import com.nordano.Extend.Define;

//输入管理器


public class InputManager
{

	/**
	 * Platform key codes for the arrows and the centre key; getKeyMask maps each one to a single
	 * K_ bit.
	 */
	private static final byte KEYCODE_UP = 19;

	private static final byte KEYCODE_DOWN = 20;

	private static final byte KEYCODE_LEFT = 21;

	private static final byte KEYCODE_RIGHT = 22;

	private static final byte KEYCODE_FIRE = 23;

	private static final byte KEYCODE_LSOFT = -6;

	private static final byte KEYCODE_RSOFT = -7;

	/**
	 * Bits of the keys held down, built by updateKey from presses minus releases.
	 */
	private static int keyCurrent;
	/**
	 * Bits pressed since the previous updateKey; they hold only for the frame after it.
	 */
	private static int keyPressed;
	private static int keyReleased;

	private static int keyPressedBuffer;
	private static int keyReleasedBuffer;

	/**
	 * Direction bits set by setKey and by the auto-repeat in updateKey; pointHold is read as a
	 * mask, while pointnum is compared whole and cleared by isPoint.
	 */
	static int pointHold;
	static int pointnum;


	/**
	 * Static initializers run in text order, so each K_ constant takes the next bit: K_UP is 1,
	 * K_DOWN is 2, and so on up to K_POUND at bit 18.
	 */
	private static int linker = 0;

	public static final int K_UP = 1 << linker++;
	public static final int K_DOWN = 1 << linker++;
	public static final int K_LEFT = 1 << linker++;
	public static final int K_RIGHT = 1 << linker++;
	public static final int K_FIRE = 1 << linker++;
	public static final int K_LSOFT = 1 << linker++;
	public static final int K_RSOFT = 1 << linker++;
	public static final int K_0 = 1 << linker++;
	public static final int K_1 = 1 << linker++;
	public static final int K_2 = 1 << linker++;
	public static final int K_3 = 1 << linker++;
	public static final int K_4 = 1 << linker++;
	public static final int K_5 = 1 << linker++;
	public static final int K_6 = 1 << linker++;
	public static final int K_7 = 1 << linker++;
	public static final int K_8 = 1 << linker++;
	public static final int K_9 = 1 << linker++;
	public static final int K_STAR = 1 << linker++;
	public static final int K_POUND = 1 << linker++;

	/**
	 * -1 marks that no press or release is pending.
	 */
	private static int pointerpressX = 0, pointerpressY = 0, pointerreleaseX = 0, pointerreleaseY = 0;

	public static byte num = 0;
	public static boolean isCur = true;


	private final int getKeyMask(int keycode)
	{
		// Negative key codes are folded to positive before matching, so the soft keys match as
		// -KEYCODE_LSOFT and -KEYCODE_RSOFT.
		keycode = keycode <= 0 ? -keycode : keycode;
		int mask = 0;
		switch (keycode)
		{
		case KEYCODE_FIRE:
			mask = K_FIRE;
			break;

		case KEYCODE_UP:
			mask = K_UP;
			break;

		case KEYCODE_DOWN:
			mask = K_DOWN;
			break;

		case KEYCODE_LEFT:
			mask = K_LEFT;
			break;

		case KEYCODE_RIGHT:
			mask = K_RIGHT;
			break;

		case -KEYCODE_LSOFT:
			mask = K_LSOFT;
			break;

		case -KEYCODE_RSOFT:
			mask = K_RSOFT;
			break;

		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			// Digit bits follow each other from K_0, so '5' gives K_0 << 5, which is K_5.
			mask = K_0 << (keycode - '0');
			break;

		case '*':
			mask = K_STAR;
			break;

		case '#':
			mask = K_POUND;
			break;
		default:
			mask = 0;
		}

		return mask;
	}


	protected final void doKeyPressed(int keycode)
	{
		// setKey then overwrites keyCurrent with this key alone, dropping other held keys. It clears
		// the buffer, so the press is buffered after it for the next updateKey.
		setKey(getKeyMask(keycode));
		keyPressedBuffer |= getKeyMask(keycode);
	}


	protected final void doKeyReleased(int keycode)
	{
		keyReleasedBuffer |= getKeyMask(keycode);
	}


	/**
	 * A new press drops any unhandled release, and a release drops the press, so at most one of
	 * the two is pending.
	 */
	public final void doPointerPressed(int x, int y)
	{
		pointerreleaseX = -1;
		pointerreleaseY = -1;
		pointerpressX = x;
		pointerpressY = y;
	}


	public final void doPointerReleased(int x, int y)
	{
		pointerpressX = -1;
		pointerpressY = -1;
		pointerreleaseX = x;
		pointerreleaseY = y;
	}


	public final void unPointer()
	{
		pointerpressX = -1;
		pointerpressY = -1;
		pointerreleaseX = -1;
		pointerreleaseY = -1;
	}


	protected final void updateKey()
	{
		// A key pressed and released within one frame reads as both pressed and released this
		// frame but ends up not held, because the release mask is applied after the press mask.
		keyPressed = keyPressedBuffer;
		keyReleased = keyReleasedBuffer;

		keyCurrent |= keyPressed;
		keyCurrent &= ~keyReleased;

		keyPressedBuffer = 0;
		keyReleasedBuffer = 0;

		// 无按键时，每隔几帧用界面方向键的值模拟按键
		if (UI_Scene.dirctid != -1 && keyCurrent == 0 && keyCurrent != UI_Scene.dirctcode)
		{
			// num++ > 3 is true on the fifth call in a row with no key held, so the direction code
			// from UI_Scene repeats every five frames; num then goes back to 0.
			if (num++ > 3)
			{
				num = 0;
				keyCurrent = UI_Scene.dirctcode;
				pointHold = UI_Scene.dirctcode;
				pointnum = UI_Scene.dirctcode;
			}

		}

	}


	/**
	 * Replaces all key state with k alone: other held bits are lost, pending presses are dropped
	 * and the repeat counter restarts.
	 */
	public static void setKey(int k)
	{
		keyPressed = k;
		keyCurrent = keyPressed;
		keyPressedBuffer = 0;
		pointnum = keyPressed;
		pointHold = keyPressed;
		num = 0;
	}


	public final boolean isPointerPressed(int x, int y, int w, int h)
	{
		boolean result;
		// The bounds are strict, so a press exactly on the rectangle's edge does not count. A hit
		// clears the stored press, so later tests in the same frame return false.
		if ((x < pointerpressX && pointerpressX < x + w) && (y < pointerpressY && pointerpressY < y + h))
		{
			pointerpressX = -1;
			pointerpressY = -1;
			result = true;
		}
		else
			result = false;
		return result;
	}


	/**
	 * v holds x, y, width and height, in that order.
	 */
	public final boolean isPointerPressed(int[] v)
	{
		boolean result = true;
		if ((v[0] < pointerpressX && pointerpressX < v[0] + v[2]) && (v[1] < pointerpressY && pointerpressY < v[1] + v[3]))
		{
			pointerpressX = -1;
			pointerpressY = -1;
		}
		else
			result = false;
		return result;
	}


	/**
	 * Same strict test and the same consumption as isPointerPressed, but against the last release.
	 */
	public final boolean isPointerRelease(int x, int y, int w, int h)
	{
		boolean result;
		if ((x < pointerreleaseX && pointerreleaseX < x + w) && (y < pointerreleaseY && pointerreleaseY < y + h))
		{
			pointerreleaseX = -1;
			pointerreleaseY = -1;
			result = true;
		}
		else
			result = false;
		return result;
	}


	public final boolean isPointerRelease(int[] v)
	{
		boolean result = true;
		if ((v[0] < pointerreleaseX && pointerreleaseX < v[0] + v[2]) && (v[1] < pointerreleaseY && pointerreleaseY < v[1] + v[3]))
		{
			pointerreleaseX = -1;
			pointerreleaseY = -1;
		}
		else
			result = false;
		return result;
	}


	public final boolean isPressed(int theKey)
	{
		return (keyPressed & theKey) != 0;
	}


	public final boolean isKeyHolding(int theKey)
	{
		return (keyCurrent & theKey) != 0;
	}


	public final boolean isReleased(int theKey)
	{
		return (keyReleased & theKey) != 0;
	}


	public final boolean isPressedAnyKey()
	{
		return keyPressed != (0);
	}


	/**
	 * Clears the masks, then sets the first sprite in UI_Scene to idle on the side it faces. Any
	 * left-facing walk, idle, spell, hurt, dead, attack or SPRITE_KONGFU_1_LEFT animation gives
	 * idle left, and anything else gives idle right. clearKey then repeats the check only if a
	 * direction is still set in pointHold.
	 */
	public void clearButton()
	{
		keyPressed = 0;
		keyReleased = 0;
		keyCurrent = 0;

		if (isCur && UI_Scene.m_SprVec.size() > 0)
		{
			Sprite actor = (Sprite) UI_Scene.m_SprVec.elementAt(0);
			int tmp = actor.GetSpriteCurAni();
			// 根据当前动作切换到对应的站立动作
			if ((tmp == Define.SPRITE_WALK_LEFT) || (tmp == Define.SPRITE_IDLE_LEFT) || (tmp == Define.SPRITE_SPELL_LEFT) || (tmp == Define.SPRITE_HURT_LEFT)
					|| (tmp == Define.SPRITE_DEAD_LEFT) || (tmp == Define.SPRITE_ATTACK_LEFT[0]) || (tmp == Define.SPRITE_ATTACK_LEFT[1])
					|| (tmp == Define.SPRITE_ATTACK_LEFT[2]) || (tmp == Define.SPRITE_ATTACK_LEFT[3]) || (tmp == Define.SPRITE_KONGFU_1_LEFT))
				actor.SetAnimation(Define.SPRITE_IDLE_LEFT);
			else
				actor.SetAnimation(Define.SPRITE_IDLE_RIGHT);
		}

		clearKey();
	}


	/**
	 * Resets the sprite only when a direction (an arrow or 2, 4, 6, 8) is set in pointHold, then
	 * zeroes every mask including pointnum and pointHold; the input buffers are left as they are.
	 */
	public void clearKey()
	{
		if (isHoldPoint(K_UP) || isHoldPoint(K_DOWN) || isHoldPoint(K_LEFT) || isHoldPoint(K_RIGHT) || isHoldPoint(K_2) || isHoldPoint(K_4) || isHoldPoint(K_6)
				|| isHoldPoint(K_8))
		{
			if (isCur && UI_Scene.m_SprVec.size() > 0)
			{
				Sprite actor = (Sprite) UI_Scene.m_SprVec.elementAt(0);
				int tmp = actor.GetSpriteCurAni();
				// 在播放动作的时候松开了方向键，再进原地
				if ((tmp == Define.SPRITE_WALK_LEFT) || (tmp == Define.SPRITE_IDLE_LEFT) || (tmp == Define.SPRITE_SPELL_LEFT) || (tmp == Define.SPRITE_HURT_LEFT)
						|| (tmp == Define.SPRITE_DEAD_LEFT) || (tmp == Define.SPRITE_ATTACK_LEFT[0]) || (tmp == Define.SPRITE_ATTACK_LEFT[1])
						|| (tmp == Define.SPRITE_ATTACK_LEFT[2]) || (tmp == Define.SPRITE_ATTACK_LEFT[3]) || (tmp == Define.SPRITE_KONGFU_1_LEFT))
					actor.SetAnimation(Define.SPRITE_IDLE_LEFT);
				else
					actor.SetAnimation(Define.SPRITE_IDLE_RIGHT);
			}
		}

		keyPressed = 0;
		keyReleased = 0;
		keyCurrent = 0;
		pointnum = 0;
		pointHold = 0;
	}


	/**
	 * Matches only when pointnum equals theKey exactly, so combined bits never match a single key.
	 * pointnum is cleared either way, so a second call returns false.
	 */
	public boolean isPoint(int theKey)
	{
		boolean matched;
		if (pointnum == theKey)
			matched = true;
		else
			matched = false;

		pointnum = 0;

		return matched;
	}


	/**
	 * Unlike isPoint, this leaves pointHold set.
	 */
	public boolean isHoldPoint(int theKey)
	{
		return (pointHold & theKey) != 0;
	}

}
