/*
 * Holds caption style values where each field starts at a marker meaning "not set": 0xFFFFFF for
 * numbers, null for the typeface, and DEFAULT for the enums. init() puts every field back at its
 * marker, and copyTouchedSettings() overlays only the fields a reference has set, so settings can
 * be layered one over another.
 */
package com.nexstreaming.nexplayerengine;

import android.graphics.Typeface;

class NexCaptionSetting {
    /**
     * Marker for an unset numeric field. 0xFFFFFF is 16777215, below 2^24, so it stays exact when
     * stored in the float fields, and the float comparisons still match.
     */
    static final int DEFAULT = 0xFFFFFF;

    public enum EdgeStyle {
        NONE,
        DEFAULT,
        DROP_SHADOW,
        RAISED,
        DEPRESSED,
        UNIFORM
    }

    public enum StringStyle {
        NONE,
        DEFAULT,
        APPLY,
        REMOVE
    }

    protected float mRelativeFontSize;

    int mWindowColor;
    int mEdgeColor;
    float mEdgeWidth;
    int mGravity;
    float mFontScale;
    int mFontColor;
    int mPaddingLeft;
    int mPaddingRight;
    int mPaddingTop;
    int mPaddingBottom;
    Typeface mFontFamily;
    EdgeStyle mEdgeStyle;
    int mBackgroundColor;
    StringStyle mBold;
    StringStyle mItalic;
    StringStyle mUnderLine;
    protected float mFontSize;

    NexCaptionSetting() {
        init();
    }

    /**
     * Copy constructor. init() first puts every field at its marker, so fields that ref left unset
     * stay unset here too. A null ref gives a plain default setting.
     */
    NexCaptionSetting(NexCaptionSetting ref) {
        init();
        copyTouchedSettings(ref);
    }

    /**
     * Overlays ref onto this object field by field, skipping any field still at its marker in ref,
     * so values already set here survive. For example, if ref has only mGravity = 5 set, then only
     * mGravity changes. A null ref changes nothing.
     */
    protected void copyTouchedSettings(NexCaptionSetting ref) {
        if (null != ref) {
            if (DEFAULT != ref.mWindowColor) {
                this.mWindowColor = ref.mWindowColor;
            }
            if (DEFAULT != ref.mEdgeColor) {
                this.mEdgeColor = ref.mEdgeColor;
            }
            if (DEFAULT != ref.mEdgeWidth) {
                this.mEdgeWidth = ref.mEdgeWidth;
            }
            if (DEFAULT != ref.mGravity) {
                this.mGravity = ref.mGravity;
            }
            if (DEFAULT != ref.mFontScale) {
                this.mFontScale = ref.mFontScale;
            }
            if (DEFAULT != ref.mPaddingLeft) {
                this.mPaddingLeft = ref.mPaddingLeft;
            }
            if (DEFAULT != ref.mPaddingRight) {
                this.mPaddingRight = ref.mPaddingRight;
            }
            if (DEFAULT != ref.mPaddingTop) {
                this.mPaddingTop = ref.mPaddingTop;
            }
            if (DEFAULT != ref.mPaddingBottom) {
                this.mPaddingBottom = ref.mPaddingBottom;
            }
            if (null != ref.mFontFamily) {
                this.mFontFamily = ref.mFontFamily;
            }
            if (EdgeStyle.DEFAULT != ref.mEdgeStyle) {
                this.mEdgeStyle = ref.mEdgeStyle;
            }
            if (DEFAULT != ref.mBackgroundColor) {
                this.mBackgroundColor = ref.mBackgroundColor;
            }
            if (DEFAULT != ref.mFontColor) {
                this.mFontColor = ref.mFontColor;
            }
            if (StringStyle.DEFAULT != ref.mBold) {
                this.mBold = ref.mBold;
            }
            if (StringStyle.DEFAULT != ref.mItalic) {
                this.mItalic = ref.mItalic;
            }
            if (StringStyle.DEFAULT != ref.mUnderLine) {
                this.mUnderLine = ref.mUnderLine;
            }
            if (DEFAULT != ref.mFontSize) {
                this.mFontSize = ref.mFontSize;
            }
        }
    }

    /**
     * Puts each field at its marker. mRelativeFontSize is neither reset here nor copied by
     * copyTouchedSettings.
     */
    public void init() {
        mWindowColor = DEFAULT;
        mEdgeColor = DEFAULT;
        mEdgeWidth = DEFAULT;
        mGravity = DEFAULT;
        mFontScale = DEFAULT;
        mPaddingLeft = DEFAULT;
        mPaddingRight = DEFAULT;
        mPaddingTop = DEFAULT;
        mPaddingBottom = DEFAULT;
        mFontFamily = null;
        mEdgeStyle = EdgeStyle.DEFAULT;
        mBackgroundColor = DEFAULT;
        mFontColor = DEFAULT;
        mBold = StringStyle.DEFAULT;
        mItalic = StringStyle.DEFAULT;
        mUnderLine = StringStyle.DEFAULT;
        mFontSize = DEFAULT;
    }
}
