/*
 * Selects from a DrmInitData the scheme entries that match a DRM system UUID and carry a data
 * payload, keeping their original order. filterSchemeData is the public entry and delegates to
 * collectMatchingSchemes, which copies all entries into a list before filtering.
 */
package com.bitmovin.player.core.drm;

import kotlin.ranges.RangesKt;

import androidx.media3.common.DrmInitData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

public abstract class SchemeDataFilter {
    public static final List filterSchemeData(DrmInitData drmInitData, UUID uuid) {
        return collectMatchingSchemes(drmInitData, uuid);
    }

    private static final List collectMatchingSchemes(DrmInitData drmInitData, UUID uuid) {
        // Indices run from 0 up to schemeDataCount, exclusive, so a count of zero gives an empty
        // result.
        Iterable indices = RangesKt.until(0, drmInitData.schemeDataCount);
        ArrayList schemes = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            schemes.add(drmInitData.get(((IntIterator) it).nextInt()));
        }
        // Keep only schemes for the requested DRM system that carry init data
        Collection matching = new ArrayList();
        Iterator schemeIterator = schemes.iterator();
        while (schemeIterator.hasNext()) {
            Object element = schemeIterator.next();
            DrmInitData.SchemeData schemeData = (DrmInitData.SchemeData) element;
            // Example: for entries [A with data, B, A with null data] and uuid A, only the first
            // entry survives. The third matches the UUID but fails the null-data check.
            if (schemeData.matches(uuid) && schemeData.data != null) {
                matching.add(element);
            }
        }
        return CollectionsKt.toList(matching);
    }
}
