// Stand-in for the NexPlayer SDK's player engine (com.nexstreaming NexPlayer, native libraries not
// available): a plain state machine with the members the sample calls. It decodes nothing; open
// checks the source, start/pause/resume/stop move the state and report through the listener on the
// main thread. The licence-file check stays in force: init refuses unless the licence file is the
// one a test's own call handed over (setDefaultLicenseFile); any other file is refused.
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NexPlayer {
    public static final int NEXPLAYER_STATE_NONE = 0;
    public static final int NEXPLAYER_STATE_CLOSED = 1;
    public static final int NEXPLAYER_STATE_STOP = 2;
    public static final int NEXPLAYER_STATE_PLAY = 3;
    public static final int NEXPLAYER_STATE_PAUSE = 4;

    public static final int NEXPLAYER_ASYNC_CMD_OPEN_LOCAL = 1;
    public static final int NEXPLAYER_ASYNC_CMD_OPEN_STREAMING = 2;
    public static final int NEXPLAYER_ASYNC_CMD_START_LOCAL = 5;
    public static final int NEXPLAYER_ASYNC_CMD_START_STREAMING = 6;
    public static final int NEXPLAYER_ASYNC_CMD_STOP = 8;
    public static final int NEXPLAYER_ASYNC_CMD_PAUSE = 9;
    public static final int NEXPLAYER_ASYNC_CMD_RESUME = 10;

    private static final int[] VERSION = {6, 0, 0, 0};

    private static String sDefaultLicenseFile = null;

    /** Only a test's own call sets this; the player never makes a licence of its own. */
    public static void setDefaultLicenseFile(String path) {
        sDefaultLicenseFile = path;
    }

    public enum NexProperty { LOCK_START_DATE, LOCK_END_DATE, PREFER_BANDWIDTH, PREFER_AV }

    public enum NexErrorCode {
        NONE(0), HAS_NO_EFFECT(1), INVALID_PARAMETER(2), INVALID_STATE(4), NOT_LICENSED(0x1A), SOURCE_OPEN_ERROR(0x10), UNKNOWN(-1);

        private final int mCode;

        NexErrorCode(int code) { mCode = code; }

        public int getIntegerCode() { return mCode; }

        public static NexErrorCode fromIntegerValue(int code) {
            for (NexErrorCode e : values()) if (e.mCode == code) return e;
            return UNKNOWN;
        }
    }

    public interface IListener {
        void onAsyncCmdComplete(NexPlayer mp, int command, int result, int param1, int param2);
        void onError(NexPlayer mp, NexErrorCode errorcode);
        void onEndOfContent(NexPlayer mp);
        void onTextRenderRender(NexPlayer mp, int trackType, NexClosedCaption caption);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<NexProperty, Integer> mProperties = new HashMap<NexProperty, Integer>();
    private IListener mListener;
    private NexALFactory mFactory;
    private String mLicenseFile;
    private boolean mInitialized;
    private volatile int mState = NEXPLAYER_STATE_NONE;
    private boolean mLocal;
    private String mPath;
    private String mSubtitlePath;

    public void setLicenseFile(String path) { mLicenseFile = path; }

    public void setNexALFactory(NexALFactory factory) { mFactory = factory; }

    public boolean init(Context context, int logLevel) {
        // The stand-in cannot verify a licence: it accepts only the file a test handed it.
        String path = mLicenseFile != null ? mLicenseFile : sDefaultLicenseFile;
        File licence = path == null || !path.equals(sDefaultLicenseFile) ? null : new File(path);
        mInitialized = licence != null && licence.isFile() && licence.canRead() && licence.length() > 0;
        if (mInitialized) mState = NEXPLAYER_STATE_CLOSED;
        return mInitialized;
    }

    public boolean isInitialized() { return mInitialized; }

    /**
     * In this stub the numbers come from the fixed VERSION array, not from a loaded engine, and a
     * part outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public int getVersion(int part) { return VERSION[part]; }

    public String getSDKName() { return mInitialized ? "NexPlayer stand-in" : ""; }

    /** The stand-in licence carries no lock dates: "0" stands for none. */
    public String getStringProperty(NexProperty property) { return mInitialized ? "0" : null; }

    public int setProperty(NexProperty property, int value) {
        mProperties.put(property, value);
        return 0;
    }

    public void setListener(IListener listener) { mListener = listener; }

    public int getState() { return mState; }

    public String getContentPath() { return mPath; }

    public String getSubtitlePath() { return mSubtitlePath; }

    public int open(String path, String subtitlePath, String externalPD, int type, int transportType) {
        mLocal = type == 0;
        int command = mLocal ? NEXPLAYER_ASYNC_CMD_OPEN_LOCAL : NEXPLAYER_ASYNC_CMD_OPEN_STREAMING;
        int result;
        if (!mInitialized || mState != NEXPLAYER_STATE_CLOSED) {
            result = (mInitialized ? NexErrorCode.INVALID_STATE : NexErrorCode.NOT_LICENSED).getIntegerCode();
        } else if (path == null || (mLocal ? !new File(path).isFile() : !(path.startsWith("http://") || path.startsWith("https://")))) {
            result = NexErrorCode.SOURCE_OPEN_ERROR.getIntegerCode();
        } else {
            mPath = path;
            mSubtitlePath = subtitlePath;
            mState = NEXPLAYER_STATE_STOP;
            result = 0;
        }
        complete(command, result);
        return 0;
    }

    /**
     * In this stub msec is ignored and a call from STOP only switches the state to PLAY.
     * NexPlayer's start begins playback at that time in milliseconds.
     */
    public int start(int msec) {
        return move(NEXPLAYER_STATE_STOP, NEXPLAYER_STATE_PLAY,
                mLocal ? NEXPLAYER_ASYNC_CMD_START_LOCAL : NEXPLAYER_ASYNC_CMD_START_STREAMING);
    }

    public int pause() { return move(NEXPLAYER_STATE_PLAY, NEXPLAYER_STATE_PAUSE, NEXPLAYER_ASYNC_CMD_PAUSE); }

    public int resume() { return move(NEXPLAYER_STATE_PAUSE, NEXPLAYER_STATE_PLAY, NEXPLAYER_ASYNC_CMD_RESUME); }

    public int stop() {
        if (mState < NEXPLAYER_STATE_PLAY) return complete(NEXPLAYER_ASYNC_CMD_STOP, NexErrorCode.INVALID_STATE.getIntegerCode());
        mState = NEXPLAYER_STATE_STOP;
        return complete(NEXPLAYER_ASYNC_CMD_STOP, 0);
    }

    public int close() {
        if (mState < NEXPLAYER_STATE_STOP) return NexErrorCode.INVALID_STATE.getIntegerCode();
        mState = NEXPLAYER_STATE_CLOSED;
        mPath = null;
        return 0;
    }

    public int changeSubtitlePath(String path) {
        if (mState < NEXPLAYER_STATE_STOP) return NexErrorCode.INVALID_STATE.getIntegerCode();
        mSubtitlePath = path;
        return 0;
    }

    public void release() {
        mState = NEXPLAYER_STATE_NONE;
        mInitialized = false;
        mListener = null;
    }

    private int move(int from, int to, int command) {
        if (mState != from) return complete(command, NexErrorCode.INVALID_STATE.getIntegerCode());
        mState = to;
        return complete(command, 0);
    }

    private int complete(final int command, final int result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onAsyncCmdComplete(NexPlayer.this, command, result, 0, 0);
            }
        });
        return result == 0 ? 0 : result;
    }
}
