/*
 * A singleton wrapper over the app's default SharedPreferences and private files, taking its
 * Context from WlanManager. Values and files are either stored as plain data or encrypted with a
 * CryptoUtil key chosen by seed and then Base64-encoded. A value only reads back correctly when
 * the read and write methods use the same seed. Every method catches its own exceptions, so a
 * failure shows up only as null, false or a default value.
 */
package com.b.a.a.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.dravitra.sdk.core.crypto.CryptoUtil;
import com.b.a.a.manager.WlanManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class StorageManager
{
	private static volatile StorageManager instance = null;
	/**
	 * Null if the constructor failed; each getter then falls back to its default through the
	 * caught exception.
	 */
	private SharedPreferences sp = null;
	/**
	 * Replaced by hasFileWithPrefix on each call, so it can change after construction.
	 */
	private Context _context = null;

	private StorageManager()
	{
		try
		{
			_context = WlanManager.getInstance().getContext();
			sp = PreferenceManager.getDefaultSharedPreferences(WlanManager
					.getInstance().getContext());
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
	}

	/**
	 * The instance field is volatile, so the double check publishes the constructor's fields fully
	 * set to other threads.
	 */
	public static StorageManager getInstance()
	{
		if (instance == null)
		{
			synchronized (StorageManager.class)
			{
				if (instance == null)
				{
					instance = new StorageManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Absolute path inside the app's files directory, or null if the context is missing.
	 */
	private String getContextPath(String file)
	{
		String absolutePath = null;
		try
		{
			absolutePath = _context.getFilesDir().getAbsolutePath() + "/"
					+ file;
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
		return absolutePath;
	}

	// SP's data
	public final int getInt(String key, int defaultValue)
	{
		int result = defaultValue;
		try
		{
			result = sp.getInt(key, defaultValue);
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}

		return result;
	}

	/**
	 * Returns false when the key is absent or on any failure.
	 */
	public final boolean getBoolean(String key)
	{
		boolean result = false;
		try
		{
			result = sp.getBoolean(key, false);
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
		return result;
	}

	public final void putInt(String key, int value)
	{
		try
		{
			// commit writes synchronously before returning.
			sp.edit().putInt(key, value).commit();
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
	}

	public final void putBoolean(String key, boolean value)
	{
		try
		{
			sp.edit().putBoolean(key, value).commit();
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
	}

	// SP's encrypted data
	public final String getSecureString(String key)
	{
		String value = null;
		try
		{
			String stored = sp.getString(key, "");
			byte[] data = CryptoUtil.decrypt(
					Base64.decode(stored.getBytes(), Base64.DEFAULT),
					CryptoUtil.getKey(7));
			value = new String(data);
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
		return value;
	}

	/**
	 * A null value throws inside the try, so nothing is stored.
	 */
	public final void putSecureString(String key, String value)
	{
		try
		{
			sp.edit()
					.putString(
							key,
							new String(Base64.encode(
									CryptoUtil.encrypt(value.getBytes(),
											CryptoUtil.getKey(7)), Base64.DEFAULT)))
					.commit();
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
	}

	/**
	 * Same as getSecureString but with key seed 11, which pairs it with putAltSecureString.
	 */
	public final String getAltSecureString(String key)
	{
		String value = null;
		try
		{
			String stored = sp.getString(key, "");
			byte[] data = CryptoUtil.decrypt(Base64.decode(stored.getBytes(),
					Base64.DEFAULT), CryptoUtil.getKey(11));

			value = new String(data);
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}

		return value;
	}

	public final void putAltSecureString(String key, String value)
	{
		try
		{
			sp.edit()
					.putString(
							key,
							new String(Base64.encode(
									CryptoUtil.encrypt(value.getBytes(),
											CryptoUtil.getKey(11)), Base64.DEFAULT)))
					.commit();
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
	}

	// FILE
	public final void saveFile(String name, byte[] data)
	{
		saveEncryptedFile(name, data, 7);
	}

	/**
	 * MODE_PRIVATE truncates, so each call replaces the whole file. Only files saved
	 * with seed 7 or 11 can be read back by the two read methods.
	 */
	public final void saveEncryptedFile(String name, byte[] data, int seed)
	{
		try
		{
			FileOutputStream file = _context.openFileOutput(name, Context.MODE_PRIVATE);
			try
			{
				file.write(Base64.encode(
						CryptoUtil.encrypt(data, CryptoUtil.getKey(seed)), Base64.DEFAULT));
			}
			finally
			{
				file.close();
			}
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
	}

	/**
	 * Reads the whole file in one call sized by available(), then Base64-decodes it and decrypts
	 * it with seed 7; a missing file returns null.
	 */
	public final byte[] readEncryptedFile(String path)
	{
		byte[] result = null;
		try
		{
			FileInputStream in = _context.openFileInput(path);
			try
			{
				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer, 0, length);
				// On a decode or decrypt failure null is returned.
				result = CryptoUtil.decrypt(
						Base64.decode(buffer, Base64.DEFAULT), CryptoUtil.getKey(7));
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}

		return result;
	}

	/**
	 * Counterpart of readEncryptedFile for files saved with seed 11.
	 */
	public final byte[] readAltEncryptedFile(String file)
	{
		byte[] res = null;
		try
		{
			FileInputStream f = _context.openFileInput(file);
			try
			{
				int len = f.available();
				byte[] data = new byte[len];
				f.read(data, 0, len);
				res = CryptoUtil.decrypt(
						Base64.decode(data, Base64.DEFAULT), CryptoUtil.getKey(11));
			}
			finally
			{
				f.close();
			}
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}

		return res;
	}

	/**
	 * Appends the bytes unencrypted, so repeated calls make the file grow; pair it with
	 * readRawFile.
	 */
	public final void saveRawFile(String name, byte[] data)
	{
		try
		{
			FileOutputStream file = _context.openFileOutput(name,
					Context.MODE_APPEND);
			try
			{
				file.write(data);
			}
			finally
			{
				file.close();
			}
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
	}

	/**
	 * Returns the file's bytes as stored, or null if the file cannot be opened.
	 */
	public final byte[] readRawFile(String file)
	{
		byte[] res = null;
		try
		{
			FileInputStream f = _context.openFileInput(file);
			try
			{
				int len = f.available();
				res = new byte[len];
				f.read(res, 0, len);
			}
			finally
			{
				f.close();
			}
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}

		return res;
	}

	/**
	 * True when any file in the app's files directory has a name starting with prefix, so longer
	 * names that share the prefix also match; false on any failure.
	 */
	public final boolean hasFileWithPrefix(String prefix)
	{
		boolean res = false;
		try
		{
			_context = WlanManager.getInstance().getContext();

			String[] fileNames = _context.fileList();
			for (int i = 0; i < fileNames.length; i++)
			{
				try
				{

					if ((fileNames[i] != null) && (fileNames[i].startsWith(prefix)))
					{
						return true;
					}
				}
				catch (Exception e1)
				{
					if (null != e1.getMessage())
					{
						e1.getMessage();
					}
				}
			}
		}
		catch (Exception e2)
		{
			if (null != e2.getMessage())
			{
				e2.getMessage();
			}
		}
		return res;
	}

	/**
	 * File.lastModified returns 0 for a missing file, so a missing file counts as expired; e.g.
	 * with a 900000 ms interval, a file last written 901 seconds ago is expired.
	 */
	public final boolean isFileExpired(String file, long timeInterval)
	{
		try
		{
			String filePath = getContextPath(file);

			File fh2 = new File(filePath);
			long current = System.currentTimeMillis();

			if (current - fh2.lastModified() > timeInterval)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
		return false;
	}

	/**
	 * The result of delete is ignored, so a missing or undeletable file causes no error.
	 */
	public final void deleteFile(String name)
	{
		try
		{
			String filePath = getContextPath(name);

			new File(filePath).delete();
		}
		catch (Exception e)
		{
			if (null != e.getMessage())
			{
				e.getMessage();
			}
		}
	}
}
