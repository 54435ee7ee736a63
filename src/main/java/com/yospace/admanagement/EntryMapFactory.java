package com.yospace.admanagement;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an unmodifiable map from key-value entries, in entry order. Null keys and values are
 * kept; for a repeated key the later value wins.
 */
final class EntryMapFactory
{
    private EntryMapFactory()
    {
    }

    @SuppressWarnings("unchecked")
    static <K, V> Map<K, V> ofEntries(final Map.Entry<? extends K, ? extends V>[] entries)
    {
        final Map<K, V> map = new LinkedHashMap<>();
        for (Map.Entry<? extends K, ? extends V> entry : entries)
        {
            map.put(entry.getKey(), entry.getValue());
        }
        return Collections.unmodifiableMap(map);
    }

    static <K, V> Map<K, V> fromEntries(final Map.Entry<? extends K, ? extends V>[] entries)
    {
        return ofEntries(entries);
    }
}
