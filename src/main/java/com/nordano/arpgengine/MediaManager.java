package com.nordano.arpgengine;

import com.game.Engine.Midlet;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//声音管理器

/**
 * Music player.
 * <p>
 * Tracks: track <i>index</i> is the Android asset <code>sound/&lt;index&gt;.wav</code> (decimal index,
 * no leading zeros, e.g. <code>sound/0.wav</code> for the title music), stored uncompressed in the APK
 * (aapt keeps .wav uncompressed, so it can be opened with AssetManager.openFd) and played with
 * android.media.MediaPlayer. A missing or unplayable track plays nothing. The mime argument of Play
 * is ignored.
 * <p>
 * Loop count: -1 plays forever; n &gt;= 1 plays n times; 0 (or any other value) plays once. A track
 * that plays again is restarted from the start by the player's completion listener.
 * <p>
 * Save format (big-endian, DataOutputStream), 8 bytes: int m_SaveIndex (last track asked for, -1 =
 * none), int m_SaveLoop (its loop count). Mute is a session setting and is not saved. Load only
 * restores the two fields; it starts nothing.
 */
public class MediaManager
{
	public int m_SaveIndex = -1; // 最后播放的曲目
	public int m_SaveLoop = -1; // 最后播放的循环次数
	private boolean m_IsMute = false;
	private MediaPlayer m_Player = null;
	private int m_PlaysLeft = 0; // 剩余播放次数，-1为无限


	public MediaManager()
	{
	}


	/**
	 * Remembers index and loop, then (unless muted) plays track index from the start. Never throws.
	 */
	public synchronized void Play(int index, String mime, SysManager s, int loop)
	{
		m_SaveIndex = index;
		m_SaveLoop = loop;
		Stop();
		if (m_IsMute || index < 0)
			return;
		AssetFileDescriptor afd = null;
		try
		{
			afd = Midlet.instance.getAssets().openFd("sound/" + index + ".wav");
			MediaPlayer player = new MediaPlayer();
			m_Player = player;
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			m_PlaysLeft = loop == -1 ? -1 : (loop > 1 ? loop : 1);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				public void onCompletion(MediaPlayer mp)
				{
					PlayAgain(mp);
				}
			});
			player.prepare();
			player.start();
		} catch (Throwable e)
		{
			System.out.println("MediaManager: no track " + index + " (" + e + ")");
			Stop();
		} finally
		{
			if (afd != null)
			{
				try
				{
					afd.close();
				} catch (Exception e)
				{
				}
			}
		}
	}


	private synchronized void PlayAgain(MediaPlayer mp)
	{
		if (mp != m_Player)
			return;
		if (m_PlaysLeft == -1 || m_PlaysLeft > 1)
		{
			if (m_PlaysLeft > 1)
				m_PlaysLeft--;
			try
			{
				mp.seekTo(0);
				mp.start();
			} catch (Throwable e)
			{
				Stop();
			}
		}
	}


	/**
	 * Stops and frees the player. The saved index and loop are kept.
	 */
	public synchronized void Stop()
	{
		MediaPlayer player = m_Player;
		m_Player = null;
		if (player != null)
		{
			try
			{
				player.stop();
			} catch (Throwable e)
			{
			}
			try
			{
				player.release();
			} catch (Throwable e)
			{
			}
		}
	}


	/**
	 * Stops and frees the player; mute, index and loop are kept and Play works again afterwards.
	 */
	public void Release()
	{
		Stop();
	}


	public boolean GetMute()
	{
		return m_IsMute;
	}


	public void SetMute(boolean mute)
	{
		m_IsMute = mute;
	}


	public void Save(DataOutputStream dos) throws IOException
	{
		dos.writeInt(m_SaveIndex);
		dos.writeInt(m_SaveLoop);
	}


	public void Load(DataInputStream dis) throws IOException
	{
		m_SaveIndex = dis.readInt();
		m_SaveLoop = dis.readInt();
	}
}
