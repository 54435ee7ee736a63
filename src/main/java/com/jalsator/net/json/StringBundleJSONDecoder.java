package com.jalsator.net.json;

import android.os.Bundle;

import com.valdano.cnvideoapp.apteligent.Apteligent;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * <p>Decodes {@link JSONObject} data into a {@link Bundle}.</p>
 * 
 */
public class StringBundleJSONDecoder {

    /**
     * <p>Decodes data into a {@link Bundle} of string values.</p> 
     * @param p_input The JSON data to decode.
     */
    public Bundle decode(JSONObject p_input) throws RuntimeException {
        
        try {            
            Bundle data = new Bundle();
            Iterator<String> keys = p_input.keys();
            while (keys.hasNext()) {
                try {
                    String key   = keys.next();                
                    // optString converts non-string values to text, so a JSON number 5 is stored
                    // as "5".
                    data.putString(key, p_input.optString(key));
                }                
                catch (Exception e) {
                    Apteligent.logHandledException(e);
                }
                
            }
            
            return data;
        }
        
        catch (Throwable e) {    
            // A null p_input fails at keys() and is rethrown here with only its message.
            throw new RuntimeException(e.getMessage());    
        }
        
    }
    
}
