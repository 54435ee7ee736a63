/*
 * Maps a caption text type to an extractor. Only type 37 yields a NexTTMLExtractor, and any other
 * type returns null.
 */
package com.nexstreaming.nexplayerengine;

import android.content.Context;

class NexCaptionExtractorFactory {
    static NexCaptionExtractor create(Context context, int textType) {
        NexCaptionExtractor extractor = null;
        // 37 is the TTML caption text type
        if (37 == textType) {
            extractor = new NexTTMLExtractor(context);
        }
        return extractor;
    }
}
