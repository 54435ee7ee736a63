/*
 * Builds a Map from exactly nine key/value pairs. Each pair becomes a map entry, the entries go
 * into an array in argument order, and the array is passed to EntryMapFactory.fromEntries, whose
 * result is returned.
 */
package com.yospace.admanagement;

import java.util.AbstractMap;
import java.util.Map;

public abstract class ObjectMapBuilder {

    /**
     * All eighteen arguments are positional, and keyN pairs with valueN, so a caller must supply
     * all nine pairs.
     */
    public static Map createMap(final Object key1,
                                final Object value1,
                                final Object key2,
                                final Object value2,
                                final Object key3,
                                final Object value3,
                                final Object key4,
                                final Object value4,
                                final Object key5,
                                final Object value5,
                                final Object key6,
                                final Object value6,
                                final Object key7,
                                final Object value7,
                                final Object key8,
                                final Object value8,
                                final Object key9,
                                final Object value9) {

        // Index i holds pair i+1: key1/value1 sits at index 0 and key9/value9 at index 8.
        // SimpleEntry stores null keys and values without checking them.
        final Map.Entry<Object, Object>[] entries = new Map.Entry[] {
                new AbstractMap.SimpleEntry<>(key1, value1),
                new AbstractMap.SimpleEntry<>(key2, value2),
                new AbstractMap.SimpleEntry<>(key3, value3),
                new AbstractMap.SimpleEntry<>(key4, value4),
                new AbstractMap.SimpleEntry<>(key5, value5),
                new AbstractMap.SimpleEntry<>(key6, value6),
                new AbstractMap.SimpleEntry<>(key7, value7),
                new AbstractMap.SimpleEntry<>(key8, value8),
                new AbstractMap.SimpleEntry<>(key9, value9)
        };

        return EntryMapFactory.fromEntries(entries);
    }
}
