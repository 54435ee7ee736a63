/*
 * Holds the notifications settings (an auto-send message, a notifications URL and an integer
 * auto-send interval) and carries them through an Android Parcel as two strings followed by an
 * int.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationsConfig implements Parcelable
{
    public String autoSendMessage;
    public String notificationsURL;
    /**
     * Defaults to 0 when the object is built by the no-argument constructor, and is passed through
     * the Parcel unchanged.
     */
    public int autoSendInterval;

    public NotificationsConfig() {}

    @Override public int describeContents()
    {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(autoSendMessage);
        dest.writeString(notificationsURL);
        dest.writeInt(autoSendInterval);
    }

    public static final Creator<NotificationsConfig> CREATOR = new Creator<NotificationsConfig>()
    {
        public NotificationsConfig createFromParcel(Parcel source)
        {
            return new NotificationsConfig(source);
        }

        public NotificationsConfig[] newArray(int size)
        {
            return new NotificationsConfig[size];
        }
    };

    private NotificationsConfig(Parcel source)
    {
        autoSendMessage = source.readString();
        notificationsURL = source.readString();
        // The int is read last, matching its place after both strings in writeToParcel.
        autoSendInterval = source.readInt();
    }
}
