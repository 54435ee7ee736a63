// Stand-in for the NexPlayer SDK's NexCodecInformation: one codec of the engine's codec layer.
package com.nexstreaming.nexplayerengine;

public class NexCodecInformation {
    public int mCodecID;
    /** 0: software, 1: hardware. */
    public int mCodecClass;
    public int mCpuInfo;
    /** 0: video, 1: audio. */
    public int mMediaType;
    public int mCodecVersion;

    public NexCodecInformation(int codecID, int codecClass, int mediaType, int codecVersion) {
        mCodecID = codecID;
        mCodecClass = codecClass;
        mMediaType = mediaType;
        mCodecVersion = codecVersion;
    }
}
