/*
 * Holds three playback-state strings, one each for getting and setting state and one for a token
 * service, and moves them through an Android Parcel.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayBackStateConfig implements Parcelable {
    public String getplaybackstate;
    public String setplaybackstate;
    public String tokenservice;

    public PlayBackStateConfig() {
    }

    /**
     * Being protected, this constructor is also open to subclasses and same-package code. It reads
     * the three strings in the order writeToParcel writes them: get, then set, then token.
     */
    protected PlayBackStateConfig(Parcel in) {
        getplaybackstate = in.readString();
        setplaybackstate = in.readString();
        tokenservice = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getplaybackstate);
        dest.writeString(setplaybackstate);
        dest.writeString(tokenservice);
    }

    public static final Creator<PlayBackStateConfig> CREATOR = new Creator<PlayBackStateConfig>() {
        @Override
        public PlayBackStateConfig createFromParcel(Parcel in) {
            return new PlayBackStateConfig(in);
        }

        @Override
        public PlayBackStateConfig[] newArray(int size) {
            return new PlayBackStateConfig[size];
        }
    };
}
