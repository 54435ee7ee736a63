// Stand-in for the NexPlayer SDK's NexALFactory (audio/video codec layer of the native engine). Its
// codecs are the platform's decoders (MediaCodecList) for H.264 (193) and AAC (64); no codec
// download server is reachable, so every download request fails through the listener.
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * init sets a flag that is true only when a context is given, and release clears it. Until the
 * flag is set, both codec queries return null. downloadCodec works in any state: it tells the
 * listener of the failure if one is set, and always returns code 1.
 */
public class NexALFactory {

    public interface ICodecDownListener {
        void onCodecDownloaderEventBegin(int codecID, long totalSize);
        void onCodecDownloaderProgress(int codecID, int size, long receivedSize, long totalSize);
        void onCodecDownloaderEventComplete(int codecID, int result);
        void onCodecDownloaderEventError(NexALFactoryErrorCode error);
    }

    public enum NexALFactoryErrorCode {
        NONE(0, "none"), DOWNLOAD_UNAVAILABLE(1, "codec download server not available");

        private final int mCode;
        private final String mDesc;

        NexALFactoryErrorCode(int code, String desc) { mCode = code; mDesc = desc; }

        public int getIntegerCode() { return mCode; }

        public String getDesc() { return mDesc; }
    }

    private boolean mInitialized;
    private ICodecDownListener mListener;
    private String mAppUniqueCode;

    public boolean init(Context context, String deviceModel, String renderMode, int logLevel, int colorFormat) {
        mInitialized = context != null;
        return mInitialized;
    }

    public void release() { mInitialized = false; }

    public void setCodecDownloadListener(ICodecDownListener listener) { mListener = listener; }

    public void setAppUniqueCode(String code) { mAppUniqueCode = code; }

    public NexCodecInformation[] getAvailableCodecs() {
        if (!mInitialized) return null;
        List<NexCodecInformation> codecs = new ArrayList<NexCodecInformation>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) codecs.add(new NexCodecInformation(193, 1, 0, 1));
                else if ("audio/mp4a-latm".equalsIgnoreCase(type)) codecs.add(new NexCodecInformation(64, 1, 1, 1));
            }
        }
        return codecs.toArray(new NexCodecInformation[0]);
    }

    public NexCodecInformation[] getDownloadableCodecs() {
        return mInitialized ? new NexCodecInformation[0] : null;
    }

    public int downloadCodec(NexCodecInformation codec) {
        if (mListener != null) mListener.onCodecDownloaderEventError(NexALFactoryErrorCode.DOWNLOAD_UNAVAILABLE);
        return NexALFactoryErrorCode.DOWNLOAD_UNAVAILABLE.getIntegerCode();
    }
}
