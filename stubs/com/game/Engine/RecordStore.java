// A plain stand-in for the unavailable game engine, written from the game's call sites.
// A J2ME-like record store kept in the file "rms_<name>.db" in Midlet.instance.getFilesDir().
// Record ids start at 1. Every write rewrites the file at once, so data is durable without
// closeRecordStore. A store that is opened again before it was closed gives the same object.
// File layout: int record count, then for each record an int length and its bytes.
package com.game.Engine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class RecordStore
{
	// Open stores by file path.
	private static final HashMap<String, RecordStore> open = new HashMap<String, RecordStore>();

	private final File file;
	private final ArrayList<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file)
	{
		this.file = file;
	}

	public static synchronized RecordStore openRecordStore(String name, boolean createIfNecessary) throws IOException
	{
		File file = new File(Midlet.instance.getFilesDir(), "rms_" + name + ".db");
		RecordStore rs = open.get(file.getPath());
		if (rs != null && file.exists())
		{
			return rs;
		}
		rs = new RecordStore(file);
		if (file.exists())
		{
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try
			{
				int n = in.readInt();
				for (int i = 0; i < n; i++)
				{
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					rs.records.add(data);
				}
			}
			finally
			{
				in.close();
			}
		}
		else if (createIfNecessary)
		{
			rs.save();
		}
		else
		{
			throw new FileNotFoundException("record store not found: " + name);
		}
		open.put(file.getPath(), rs);
		return rs;
	}

	public void closeRecordStore()
	{
		synchronized (RecordStore.class)
		{
			open.remove(file.getPath());
		}
	}

	public synchronized int getNumRecords()
	{
		return records.size();
	}

	public synchronized int addRecord(byte[] data, int offset, int length) throws IOException
	{
		records.add(copy(data, offset, length));
		save();
		return records.size();
	}

	public synchronized void setRecord(int id, byte[] data, int offset, int length) throws IOException
	{
		check(id);
		records.set(id - 1, copy(data, offset, length));
		save();
	}

	/** Returns a copy of record id. */
	public synchronized byte[] getRecord(int id)
	{
		check(id);
		return records.get(id - 1).clone();
	}

	/** Copies record id into buf at offset and returns its length. */
	public synchronized int getRecord(int id, byte[] buf, int offset)
	{
		check(id);
		byte[] data = records.get(id - 1);
		System.arraycopy(data, 0, buf, offset, data.length);
		return data.length;
	}

	private void check(int id)
	{
		if (id < 1 || id > records.size())
		{
			throw new IllegalArgumentException("invalid record id " + id + " in " + file.getName());
		}
	}

	private static byte[] copy(byte[] data, int offset, int length)
	{
		byte[] b = new byte[length];
		System.arraycopy(data, offset, b, 0, length);
		return b;
	}

	/** Writes all records to a temporary file and renames it over the store file. */
	private void save() throws IOException
	{
		File tmp = new File(file.getPath() + ".tmp");
		FileOutputStream fos = new FileOutputStream(tmp);
		DataOutputStream out = new DataOutputStream(fos);
		try
		{
			out.writeInt(records.size());
			for (byte[] data : records)
			{
				out.writeInt(data.length);
				out.write(data);
			}
			out.flush();
			fos.getFD().sync();
		}
		finally
		{
			out.close();
		}
		if (!tmp.renameTo(file))
		{
			throw new IOException("cannot write " + file);
		}
	}
}
