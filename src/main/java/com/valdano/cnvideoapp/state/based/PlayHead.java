/*
 * Parcelable record of one content item's playback position, with a response code and a name; the
 * Parcel constructor reads fields in the same order writeToParcel writes them.
 */
package com.valdano.cnvideoapp.state.based;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayHead implements Parcelable {
    public String contentID;
    public int playHead;
    public int responseCode;
    public String name;

    /**
     * Leaves contentID null and playHead 0; getPlayheadForShow returns such an instance when no
     * item matches.
     */
    public PlayHead() {}

    protected PlayHead(Parcel in) {
        contentID = in.readString();
        playHead = in.readInt();
        responseCode = in.readInt();
        name = in.readString();
    }

    public static final Parcelable.Creator<PlayHead> CREATOR = new Parcelable.Creator<PlayHead>() {
        @Override
        public PlayHead createFromParcel(Parcel in) {
            return new PlayHead(in);
        }

        @Override
        public PlayHead[] newArray(int size) {
            return new PlayHead[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(contentID);
        parcel.writeInt(playHead);
        parcel.writeInt(responseCode);
        parcel.writeString(name);
    }
}
