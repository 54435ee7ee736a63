/*
 * Plain holder for one caption's rendering data, filled by an extractor: timing, text strings,
 * style settings, stacking order, visibility, direction, wrapping, view, image, and absolute and
 * relative placement.
 */
package com.nexstreaming.nexplayerengine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;

class NexCaptionRenderingAttribute {
    int mStartTime;
    int mEndTime;
    int mRemoveTime;
    ArrayList<NodeString> mStrings;
    NexCaptionSetting mCaptionSettings;
    int mZOrder;
    int mVisibility;
    int mDirection;
    boolean mWrap;
    View view;
    Bitmap mImage;
    Rect mWindowRect;
    RectF mRelativeRect;
}
