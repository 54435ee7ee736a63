package com.jalsator.net.json;

import com.valdano.cnvideoapp.apteligent.Apteligent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * <p>Decodes a {@link JSONObject} into a {@link HashMap} of decoded values.</p>
 * 
 */
public class HashMapJSONDecoder<T> {

    protected IJSONDecoder m_decoder;
    
    /**
     * <p>Creates and initializes a new {@link HashMapJSONDecoder} instance.</p>
     * @param p_decoder A decoder used to decode values associated with each key.
     */
    public HashMapJSONDecoder(IJSONDecoder p_decoder) {
        m_decoder = p_decoder;
    }

    /**
     * <p>Decodes a {@link JSONObject} into a {@link HashMap}.</p>
     * @param p_input A {@link JSONObject} to decode into a {@link HashMap}.
     * @return A {@link HashMap} containing decoded objects associated with each key.
     * @throws RuntimeException
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, T> decode(JSONObject p_input) throws RuntimeException {

        try {
            HashMap<String, T> data = new HashMap<String, T>();
            Iterator<String> keys = p_input.keys();
            while (keys.hasNext()) {
                try {
                    String key   = keys.next();
                    Object value = p_input.opt(key);
                    // Because of erasure, the cast to T is not checked here; a wrongly typed value
                    // only fails later, where the caller reads it from the map.
                    data.put(key, (T)m_decoder.decode(value));
                }
                
                catch (Exception e) {
                    // A failed entry is logged and skipped, so the map can contain fewer keys than
                    // the input.
                    Apteligent.logHandledException(e);
                }
                
            }
    
            return data;
        }
        
        catch (Throwable e) {
            // Only the message is kept, for example when p_input is null.
            throw new RuntimeException(e.getMessage());
        }
        
    }
    
}
