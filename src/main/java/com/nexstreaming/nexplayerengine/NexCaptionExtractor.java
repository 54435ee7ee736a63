/*
 * Abstract base for caption extractors: extract turns one NexClosedCaption into rendering
 * attributes, after the video area and font scale are supplied.
 */
package com.nexstreaming.nexplayerengine;

import android.graphics.Rect;

abstract class NexCaptionExtractor {
    protected static final float DEFAULT_HORIZONTAL_CELL = 32;
    protected static final float DEFAULT_VERTICAL_CELL = 15;

    abstract NexCaptionRenderingAttribute extract(NexClosedCaption nexClosedCaption);
    abstract void setVideoSizeInformation(Rect videoRect, float fontScale);
}
