/*
 * Holds one notification record, made of a title id, two dates and a count. It moves between
 * Android components by writing its fields to a Parcel and reading them back in a fixed order.
 * RawNotificationDecoder fills these records from JSON.
 */
package com.valdano.cnvideoapp.shows.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class NotificationData implements Parcelable
{

    public NotificationData()
    {

    }

    public int titleId;
    public Date originalPremierDate;
    public Date pubDate;
    public int total = 1;

    @Override
    public Object clone()
    {
        // The copy shares the same Date objects as the source, so changing a Date through one
        // instance also changes it for the other.
        NotificationData data = new NotificationData();

        data.titleId = this.titleId;
        data.originalPremierDate = this.originalPremierDate;
        data.pubDate = this.pubDate;

        return data;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // Parcel values carry no names, so this order must match the private Parcel constructor
        // exactly.
        out.writeInt(titleId);
        out.writeSerializable(originalPremierDate);
        out.writeSerializable(pubDate);

    }

    /**
     * Android finds this field by its name, CREATOR, when rebuilding the object from a Parcel.
     */
    public static final Parcelable.Creator<NotificationData> CREATOR = new Parcelable.Creator<NotificationData>() 
    {
        public NotificationData createFromParcel(Parcel in) 
        {
            return new NotificationData(in);
        }

        public NotificationData[] newArray(int size) 
        {
            return new NotificationData[size];
        }
    };

    private NotificationData(Parcel in) 
    {
        titleId = in.readInt();
        originalPremierDate = (Date)in.readSerializable();
        pubDate = (Date)in.readSerializable();

    }
}
