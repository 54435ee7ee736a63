/*
 * Holds one caption text run with its colors and style flags.
 */
package com.nexstreaming.nexplayerengine;

class NodeString {
	String mString;
	int mBackgroundColor;
	int mFontColor;
	boolean mBold;
	boolean mItalic;
	boolean mUnderLine;
}
