package com.jalsator.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valdano.cnvideoapp.apteligent.Apteligent;

/**
 * <p>An {@link Intent} used to launch an url.</p>
 * 
 */
public class URLIntent extends Intent {

    /**
     * <p>Creates a new {@link URLIntent} instance with the specified URL.</p>
     * @param p_URL The URL contained in the URL intent.
     */
    public URLIntent(String p_URL) {
        
        // Uri.parse does not validate the string, so a malformed URL only fails when the intent is
        // started.
        super(android.content.Intent.ACTION_VIEW, Uri.parse(p_URL));
        
    }
    
    /**
     * <p>Creates a new {@link URLIntent} instance with the specified URL and starts it.</p>
     * @param p_context The context used to start the activity.
     * @param p_URL The URL used to create the {@link URLIntent}.
     */
    public static void createAndStart(Context p_context, String p_URL) {

        try {
            // If no installed app can open the URL, startActivity throws
            // ActivityNotFoundException, which is caught and logged below.
            p_context.startActivity(new URLIntent(p_URL));            
        }
        
        catch (Throwable t) {            
            Apteligent.logHandledException(t);
        }
    
    }
    
}
