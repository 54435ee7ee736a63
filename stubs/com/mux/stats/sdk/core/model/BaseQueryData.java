// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values sent with a view, kept in insertion order; a null value removes the name. */
public class BaseQueryData
{
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Object value)
    {
        if (value == null) values.remove(key);
        else values.put(key, value);
    }

    public Object get(String key)
    {
        return values.get(key);
    }

    public Map<String, Object> getValues()
    {
        return new LinkedHashMap<>(values);
    }

    /** Copies the other data's values over these. */
    public void update(BaseQueryData other)
    {
        if (other != null) values.putAll(other.values);
    }

    @Override
    public String toString()
    {
        return values.toString();
    }
}
