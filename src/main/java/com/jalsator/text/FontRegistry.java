/*
 * Caches Typeface objects loaded from the app's assets in a static table keyed by font name,
 * shared by all callers in the process. get falls back to registering a missing name with the name
 * itself as the asset path.
 */
package com.jalsator.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class FontRegistry {
	
	
	/*******************************************************************************************************
	/* Properties
	/*******************************************************************************************************/
	protected static Hashtable<String, Typeface> k_fonts = new Hashtable<String, Typeface>();

	
	/*******************************************************************************************************
	/* Static Methods
	/*******************************************************************************************************/
	public static boolean register(Context p_context, String p_fontName, String p_path) {
		
		// get font from source
		boolean success = false;
		
		try {
			Typeface font = Typeface.createFromAsset(p_context.getAssets(),  p_path);
			// The table only grows; registering a name again replaces its Typeface. On any
			// exception the table is unchanged and false is returned after logging.
			k_fonts.put(p_fontName, font);
			
			success = true;
		
		} catch(Exception e) {
			Log.e("FontRegistry", "error in registering font (" + p_fontName + "): " + e.getMessage());
		}
		
		
		return success;
	}
	
	
	public static Typeface get(Context p_context, String p_fontName) {
		
		// try to register font on the fly (if font is not there)
		// this supports fonts stored in assets (by font file name)     
		if (p_fontName != null && !k_fonts.containsKey(p_fontName)) {
			// A failed load caches nothing, so every later get for the same name tries the asset
			// again.
			register(p_context, p_fontName, p_fontName);
		}
		
        // A null name returns null without loading or logging.
        if (p_fontName != null && k_fonts.containsKey(p_fontName)) return k_fonts.get(p_fontName);
        
        if (p_fontName != null) Log.e("FontRegistry", "Could not get typeface: " + p_fontName);
        
        return null;
	}
	
	

}
