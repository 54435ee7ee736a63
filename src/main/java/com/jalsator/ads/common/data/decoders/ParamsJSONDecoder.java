package com.jalsator.ads.common.data.decoders;

import android.os.Bundle;

import com.jalsator.net.json.IJSONValueSelector;
import com.jalsator.net.json.JSONPlatformValueSelector;
import com.valdano.cnvideoapp.apteligent.Apteligent;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * <p>Decodes a {@link JSONObject} containing a set of parameters into Map data.</p>
 * 
 * <p>The following data represents parameters that will be decoded:</p>
 * 
 * <pre class="code">
 * {"keyword": "Race Car", "color": "purple-and-green"}
 * </pre>
 * 
 * <p>Resulting in a {@link Bundle} containing the values associated with each key:</p>
 * 
 * <pre class="code">
 * Bundle: {keyword = Race Car, color = purple-and-green}
 * </pre>
 * 
 */
public class ParamsJSONDecoder {

    /**
     * <p>Default {@link IJSONValueSelector} for all {@link ParamsJSONDecoder} instances.</p> 
     */
    public static IJSONValueSelector defaultValueSelector = new JSONPlatformValueSelector();
            
    /**
     * <p>Decodes data into a particular type.</p> 
     */
    protected IJSONValueSelector m_valueSelector;
    
    /**
     * <p>Initializes a new {@link ParamsJSONDecoder} instance.</p>
     */
    public ParamsJSONDecoder() {
        
        // The default selector is read once here, so later changes to defaultValueSelector do not
        // affect decoders already created.
        m_valueSelector = defaultValueSelector;
        
    }
    
    /**
     * <p>Initializes a new {@link ParamsJSONDecoder} instance.</p>
     * @param p_valueSelector A value selector.
     */
    public ParamsJSONDecoder(IJSONValueSelector p_valueSelector) {
        
        m_valueSelector = p_valueSelector;
        
    }

    /**
     * <p>Decodes a {@link JSONObject} containing parameters into a {@link Bundle}.</p>
     * @param p_input A {@link JSONObject} to decode into Map data.
     * @return A {@link Bundle}.
     * @throws RuntimeException
     */
    public Bundle decode(JSONObject p_input) throws RuntimeException {

        try {
            Bundle data = new Bundle();
            Iterator<String> keys = p_input.keys();
            while (keys.hasNext()) {
                try {
                    String key   = keys.next();
                    Object value = p_input.opt(key);
                    // A selected value that is not a String throws ClassCastException, which is
                    // logged below and leaves that key out of the bundle.
                    data.putString(key, (String)(m_valueSelector.get(value)));
                 
                }
                 
                catch (Exception e) {
                    Apteligent.logHandledException(e);
                }
                 
            }
 
            return data;
        }
        
        catch (Throwable e) {
            // Only the message is kept; a null p_input fails at keys() and surfaces here as a
            // RuntimeException.
            throw new RuntimeException(e.getMessage());
        }        
        
    }

}
