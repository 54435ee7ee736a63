/*
 * Parses a JSON string into a map from each key to the ContentState its value names.
 * decode(String) returns a map only when the top-level value is an object. decode(JSONObject)
 * builds the map entry by entry, and a key whose value names no state maps to NEUTRAL.
 */
package com.valdano.cnvideoapp.mix.constants.decoders.json;

import com.jalsator.net.IStringDecoder;
import com.valdano.cnvideoapp.mix.constants.ContentState;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ContentStateDecoder implements IStringDecoder
{
    // <editor-fold defaultstate="collapsed" desc="IStringDecoder">

    @Override
    public Object decode(String p_input) throws Throwable
    {
        JSONTokener tokener = new JSONTokener(p_input);
        // nextValue reads only the first JSON value, so an array or bare string at the top level
        // makes the method return null.
        Object value = tokener.nextValue();

        if (value instanceof JSONObject)
        {
            return decode(((JSONObject)value));
        }

        return null;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="IJSONDecoder">

    public HashMap<String, ContentState> decode(JSONObject p_input) throws RuntimeException
    {
        try
        {
            HashMap<String, ContentState> data = new HashMap<>();

            Iterator<String> iterator = p_input.keys();

            while (iterator.hasNext())
            {
                try
                {
                    String id = iterator.next();
                    // optString turns a missing or non-string value into text that
                    // ContentState.create maps to NEUTRAL, so {"a":"Like","b":1} gives a=LIKE and
                    // b=NEUTRAL.
                    data.put(id, ContentState.create(p_input.optString(id)));
                }
                catch (Exception e) { } // swallow
            }

            return data;
        }
        catch (Throwable p_error)
        {
            // Failures outside the per-key loop are rethrown as a RuntimeException that keeps only
            // the message.
            throw new RuntimeException(p_error.getMessage());
        }
    }

    // </editor-fold>
}
