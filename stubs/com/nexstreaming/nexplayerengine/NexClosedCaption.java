// Stand-in for the NexPlayer SDK's NexClosedCaption: one caption the engine hands to the app. The
// stand-in engine decodes no captions; this carries a caption's text type and plain text.
package com.nexstreaming.nexplayerengine;

public class NexClosedCaption {
    public static final int TEXT_TYPE_SMI = 0x30;
    public static final int TEXT_TYPE_SRT = 0x31;

    private final int mTextType;
    private final String mText;

    public NexClosedCaption(int textType, String text) {
        mTextType = textType;
        mText = text;
    }

    public int getTextType() { return mTextType; }

    public String getText() { return mText; }
}
