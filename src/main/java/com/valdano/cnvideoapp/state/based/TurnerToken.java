/*
 * Parcelable holder for a token string with its time-to-live and timestamp. The Parcel constructor
 * reads fields in the order writeToParcel writes them, so the two must change together.
 */
package com.valdano.cnvideoapp.state.based;

import android.os.Parcel;
import android.os.Parcelable;

public class TurnerToken implements Parcelable {

    public String token;
    /**
     * When built from preferences, this holds the remaining lifetime (savedTime + ttl - now), not
     * the originally stored TTL.
     */
    public long timeToLive;
    public long timestamp;

    public TurnerToken() {
    }

    protected TurnerToken(Parcel in) {
        token = in.readString();
        timeToLive = in.readLong();
        timestamp = in.readLong();
    }

    public static final Creator<TurnerToken> CREATOR = new Creator<TurnerToken>() {
        @Override
        public TurnerToken createFromParcel(Parcel in) {
            return new TurnerToken(in);
        }

        @Override
        public TurnerToken[] newArray(int size) {
            return new TurnerToken[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(token);
        parcel.writeLong(timeToLive);
        parcel.writeLong(timestamp);
    }
}
