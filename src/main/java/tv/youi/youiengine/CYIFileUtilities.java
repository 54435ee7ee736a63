package tv.youi.youiengine;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * CYIFileUtilities
 * Static api for manipulation of file data in the android OS
 */

public final class CYIFileUtilities
{
	private final static String LOG_TAG = "CYIFileUtilities";
	
	private CYIFileUtilities(){};
	
	/**
	 * Copies the asset directory at <tt>fromAssetPath</tt> to <tt>toPath</tt>.
	 * <br>
	 *
	 * @param assetManager The Android application asset manager.
	 * @param fromAssetPath The path to the asset folder that should be copied.
	 * @param toPath The path where the asset directory should be copied.
	 * @return
	 *        True if copy was successful
	 */
	public static boolean copyAssetFolder(AssetManager assetManager,
										  String fromAssetPath,
										  String toPath)
	{
		// Stops at the first failed entry and leaves whatever was already copied in place.
		boolean success = false;
		try
		{
			// The result is ignored; an existing directory is fine.
			new File(toPath).mkdirs();
			String[] files = assetManager.list(fromAssetPath);
			
			for(String file : files)
			{				
				String fileFromPath = fromAssetPath + File.separator + file;
				String fileToPath = toPath + File.separator + file;
				
				 // An entry that opens is copied as a file. Opening a directory fails, so the
				 // recursive call handles subfolders. An empty folder comes out as an empty
				 // directory.
				 if (isAssetFile(assetManager, fileFromPath)
						? !copyAsset(assetManager, fileFromPath, fileToPath)
						: !copyAssetFolder(assetManager, fileFromPath, fileToPath))
				 {
					 Log.e(LOG_TAG, "Failed to copy asset or folder from <"+fromAssetPath+"> to"
							 +"<"+toPath+">.");
					 return success;
				 }
			}
			
			success = true;
			return success;
		}
		catch (IOException exception)
		{
			Log.e(LOG_TAG, "Failed to copy asset folder from <"+fromAssetPath+"> to"
					+"<"+toPath+">. Exception: "+exception.getMessage());
		}
		return success;
	}
	
	/**
	 * Copies the asset at <tt>fromAssetPath</tt> to <tt>toPath</tt>.
	 * <br>
	 *
	 * @param assetManager The Android application asset manager.
	 * @param fromAssetPath The path to the asset that should be copied.
	 * @param toPath The path where the asset should be copied.
	 * @return
	 *        True if copy was successful
	 */
	
	public static boolean copyAsset(AssetManager assetManager,
									String fromAssetPath,
									String toPath)
	{
		boolean success;
		
		try
		{
			InputStream in = assetManager.open(fromAssetPath);
			new File(toPath).createNewFile();
			// FileOutputStream truncates an existing file, so repeat copies overwrite.
			OutputStream out = new FileOutputStream(toPath);
			copyFile(in, out);
			in.close();
			out.close();
			
			success = true;
		}
		catch(Exception exception)
		{
			// Any exception, including a missing asset, yields false.
			success = false;
		}
		
		return success;
	}
	
	private static boolean isAssetFile(AssetManager assetManager, String assetPath)
	{
		try
		{
			assetManager.open(assetPath).close();
			return true;
		}
		catch (IOException exception)
		{
			return false;
		}
	}
	
	public static void copyFile(InputStream in, OutputStream out) throws IOException
	{
	    // Copies in 1 KB chunks until read returns -1. Neither stream is closed here; the caller
	    // owns both.
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1)
	    {
	      out.write(buffer, 0, read);
	    }
	}
	
	/**
	 * Recursively deletes the <tt>file</tt>.
	 * <br>
	 *
	 * @param file The file or directory to delete.
	 */
	public static void deleteFileRecursive(File file)
	{
	    // listFiles is null for a plain file or a missing path, so this works on files as well as
	    // directories.
	    File[] files = file.listFiles();
	    if (files != null)
	    {
	        for (File child : files)
	        {
	            if (child.isDirectory())
	            {
	                deleteFileRecursive(child);
	            }
	            else
	            {
	            	child.delete();
	            }
	        }
	    }

	    // Children go first because a directory must be empty to be deleted. Delete results are
	    // ignored.
	    file.delete();
	}
}
