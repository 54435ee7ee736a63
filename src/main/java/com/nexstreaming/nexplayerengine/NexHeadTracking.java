package com.nexstreaming.nexplayerengine;

import android.util.Log;

public class NexHeadTracking {
    private static final String LOG_TAG = "NexHeadTracking";

    /** To determine which sound effect to use.
      * @see int #setHeadTrackingDirectionQuaternion() or
      * @see int #setHeadTrackingDirectionEuler() or
      * @see int #setHeadTrackingOutputChannel()
      */

    public static final int SOUND_EFFECT_NONE   = 0;
    /**
     * The nonzero effect values 1, 2 and 4 are distinct powers of two, so each has its own bit.
     */
    public static final int SOUND_EFFECT_NEXSOUND = 1;
    public static final int SOUND_EFFECT_HEADPHONE_X = 2;
    public static final int SOUND_EFFECT_HEAD_TRACKING = 4;

    /**
     * This is the handle from _Constructor. Every native call gets it back together with
     * mNexSoundEffect. It stays 0 only if the constructor has not assigned it.
     */
    private int mNexHeadTrackingInstance = 0;
    /**
     * This keeps the effect chosen at construction, so later native calls are made under that same
     * effect.
     */
    private int mNexSoundEffect = 0;

    private final native int _Constructor(int soundEffect, String package_path);
    private native int installLicenseFileInternal(String licenseFilePath, int mNexSoundEffect, int mNexHeadTrackingInstance);
    private native int installLicenseKeyDataInternal(byte[] codes, int mNexSoundEffect, int mNexHeadTrackingInstance);
    private native int setHeadTrackingDirectionQuaternionInternal(float w, float x, float y, float z , int mNexSoundEffect, int mNexHeadTrackingInstance);
    private native int setHeadTrackingDirectionEulerInternal(float fAzimuth, float fElevation, int mNexSoundEffect, int mNexHeadTrackingInstance);
    private native int setHeadTrackingOutputChannelInternal(int numChannels, int mNexSoundEffect, int mNexHeadTrackingInstance);

    public NexHeadTracking (int soundEffect, String package_path) {
        Log.i(LOG_TAG, "NexDTSHeadTracking Constructor : Sound Effect : " + soundEffect);
        mNexSoundEffect = soundEffect;
        // The returned handle is stored without any check. Each public method forwards it and
        // returns the native result unchanged, so callers must check those return codes
        // themselves.
        mNexHeadTrackingInstance = _Constructor (soundEffect, package_path);
    }

    /** The player argument is not used; this behaves like {@link #NexHeadTracking(int, String)}. */
    public NexHeadTracking (NexPlayer mp, int soundEffect, String package_path) {
        Log.i(LOG_TAG, "NexDTSHeadTracking Constructor : Sound Effect : " + soundEffect);
        mNexSoundEffect = soundEffect;
        mNexHeadTrackingInstance = _Constructor (soundEffect, package_path);
    }

    static {
        // The native library loads once, when the class is first used, so it is present before any
        // native method below is called. If it cannot be found, class initialization fails and no
        // instance can be created.
        System.loadLibrary("NexHeadTracking");
    }


    /**
     *  Install license file for using.  <br>
     *  This function must be called. It installs a license for sound effect.<br>
     *  If it failed to install license, sound effect will not work. And 'None' sound effect will operate. <br>
     *
     *  @param  licenseFilePath Address(path) of a license file(DTSSDK...so).
     *
     *  @return 0 is succeeded or -1 is failed
     *
     *  @see    #NexHeadTracking(int, String)
     *  @see    #installLicenseKeyData(byte[])
     */
    public int installLicenseFile(String licenseFilePath) {
        Log.i(LOG_TAG, "installLicenseFile");
        // The license is applied to this instance's handle and effect. A failure here shows up
        // only in the returned code.
        return installLicenseFileInternal(licenseFilePath, mNexSoundEffect, mNexHeadTrackingInstance);
    }

    /**
     *  Install license file for using.  <br>
     *  This function must be called. It installs a license for sound effect.<br>
     *  If it failed to install license, sound effect will not work. And 'None' sound effect will operate. <br>
     *
     *  @param  licenseKeyData Byte[] that points to location in memory that is readable to program and contains license.
     *
     *  @return 0 is succeeded or -1 is failed
     *
     *  @see    #NexHeadTracking(int, String)
     *  @see    #installLicenseFile(String)
     */
    public int installLicenseKeyData(byte[] licenseKeyData) {
        Log.i(LOG_TAG, "installLicenseKeyData");
        return installLicenseKeyDataInternal(licenseKeyData, mNexSoundEffect, mNexHeadTrackingInstance);
    }

    /** Sets number of head tracking output channels.<br>
     *
     * @param numChannels set to end up with 2,6,8 output channels.<br>
     * Note that calling with 6 or 8 may change buffer size and sampling rate used by the application
     *
     * @return 0 is succeeded or -1 is failed
     *
     * @see #NexHeadTracking(int, String)
     */
    public int setHeadTrackingOutputChannel(int numChannels) {
        Log.i(LOG_TAG, "setHeadTrackingOutputChannel : (numChannels : " + numChannels + ")");
        // numChannels is passed through without range checking. Only the native side decides which
        // counts it accepts.
        return setHeadTrackingOutputChannelInternal(numChannels, mNexSoundEffect, mNexHeadTrackingInstance);
    }

    /**
     * Sets head tracking direction using Euler angles. <br>
     *
     * @param fAzimuth Amount of rotation about z axis at NED coordinate system (in degree)
     * @param fElevation Amount of rotation about x axis at NED coordinate system (in degree)
     *
     * @return 0 is succeeded or -1 is failed
     *
     * @see #setHeadTrackingDirectionQuaternion(float, float, float, float)
     * @see #NexHeadTracking(int, String)
     */
    public int setHeadTrackingDirectionEuler(float fAzimuth, float fElevation) {
        Log.i(LOG_TAG, "setHeadTrackingDirection : (fAzimuth : " + fAzimuth + ", fElevation : " + fElevation + ")" );
        return setHeadTrackingDirectionEulerInternal(fAzimuth, fElevation , mNexSoundEffect, mNexHeadTrackingInstance);
    }

    /**
      * Sets head tracking direction using Quaternion value. <br>
      *
      * @param w Quaternion w value
      * @param x Quaternion x value
      * @param y Quaternion y value
      * @param z Quaternion z value
      *
      * @return 0 is succeeded or -1 is failed
      *
      * @see #setHeadTrackingDirectionEuler(float, float)
      * @see #NexHeadTracking(int, String)
      */
    public int setHeadTrackingDirectionQuaternion(float w,float x,float y,float z) {
        Log.i(LOG_TAG, "setHeadTrackingDirection : (w : " + w + ", x : "  + x +  ", y : " + y + ", z : " + z + ")" );
        return setHeadTrackingDirectionQuaternionInternal(w, x, y, z , mNexSoundEffect, mNexHeadTrackingInstance);
    }
}
