/*
 * Opens an asset and either reads it fully as UTF-8 text or decodes it as a Drawable;
 * try-with-resources closes the stream in both cases.
 */
package com.jalsator.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files from the app's assets.
 */
public class AssetUtil
{
	public static String getFileAsString(Context p_context, String p_path)
	{
		try(InputStream in = p_context.getAssets().open(p_path))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
			return out.toString("UTF-8");
		}
		catch(IOException e)
		{
			// Any read failure, including a missing asset, gives null, whereas getDrawable lets
			// the IOException through.
			return null;
		}
	}

	public static Drawable getDrawable(Context p_context, String p_path) throws IOException
	{
		try(InputStream in = p_context.getAssets().open(p_path))
		{
			return Drawable.createFromStream(in, p_path);
		}
	}
}
