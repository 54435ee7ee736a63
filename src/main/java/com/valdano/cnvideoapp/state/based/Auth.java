/*
 * Parcelable result of a token request. It holds an access token with its lifetime and timestamp,
 * an error code and message, and a nested TurnerToken.
 */
package com.valdano.cnvideoapp.state.based;

import android.os.Parcel;
import android.os.Parcelable;

public class Auth implements Parcelable {
    public String id;
    public String token;
    public long timeToLive;
    public long timestamp;
    public String errorCode;
    public String errorMessage;
    public TurnerToken turnerToken;

    public Auth() {
        errorCode = "";
        errorMessage = "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, including the nested
     * TurnerToken between the longs and the error strings, so the two methods must change
     * together.
     */
    protected Auth(Parcel in) {
        id = in.readString();
        token = in.readString();
        timeToLive = in.readLong();
        timestamp = in.readLong();

        turnerToken = in.readParcelable(TurnerToken.class.getClassLoader());

        errorCode = in.readString();
        errorMessage = in.readString();
    }

    @Override
    protected Object clone() {
        Auth data = new Auth();

        data.id = id;
        data.token = token;
        data.timeToLive = timeToLive;
        data.timestamp = timestamp;
        data.turnerToken = turnerToken;

        data.errorCode = errorCode;
        data.errorMessage = errorMessage;

        return data;
    }

    public static final Parcelable.Creator<Auth> CREATOR = new Parcelable.Creator<Auth>() {
        @Override
        public Auth createFromParcel(Parcel in) {
            return new Auth(in);
        }

        @Override
        public Auth[] newArray(int size) {
            return new Auth[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(token);
        parcel.writeLong(timeToLive);
        parcel.writeLong(timestamp);

        parcel.writeParcelable(turnerToken, flags);

        parcel.writeString(errorCode);
        parcel.writeString(errorMessage);
    }

    public boolean hasError() {
        // errorCode must be non-null; the default constructor sets it to empty, which means no
        // error.
        return !errorCode.isEmpty();
    }

    public String getTurnerToken() {
        // Requires turnerToken to be set, or this throws NullPointerException; the same holds for
        // getTurnerTokenTTL.
        return turnerToken.token;
    }

    public long getTurnerTokenTTL() {
        return turnerToken.timeToLive;
    }
}
