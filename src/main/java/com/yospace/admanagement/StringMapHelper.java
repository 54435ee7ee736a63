package com.yospace.admanagement;

import java.util.HashMap;
import java.util.Map;

/**
 * Map helpers of the SDK.
 */
final class StringMapHelper
{
    private StringMapHelper()
    {
    }

    /**
     * A modifiable copy; null gives an empty map.
     */
    static Map<String, String> copyMap(final Map<String, String> source)
    {
        return source == null ? new HashMap<>() : new HashMap<>(source);
    }
}
