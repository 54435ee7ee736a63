/*
 * One scheduled airing of an episode, passed between Android components as a Parcelable. Fields
 * are written and read back in one fixed order, and the Creator rebuilds instances through the
 * private Parcel constructor.
 */
package com.valdano.cnvideoapp.schedule.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

@SuppressWarnings({"WeakerAccess", "unused", "JavadocReference"})
public class Airing implements Parcelable
{

    public String episodeID;
    public String episodeTitle;
    public String showID;
    public String showTitle;
    public Date startTime;
    public String tvRating;

    public Airing()
    {

        // Defaults to the moment of construction, which the XML decoders keep when a date fails to
        // parse.
        startTime = new Date();

    }

    @Override
    public Object clone()
    {

        final Airing data = new Airing();

        data.episodeID = episodeID;
        data.episodeTitle = episodeTitle;
        data.showID = showID;
        data.showTitle = showTitle;
        // The Date instance is shared, not copied, so mutating it on one copy changes the other.
        data.startTime = startTime;
        data.tvRating = tvRating;

        return data;

    }

    @Override
    public int describeContents()
    {

        return 0;

    }

    @Override
    public void writeToParcel(Parcel p_out, int p_flags)
    {

        p_out.writeString(episodeID);
        p_out.writeString(episodeTitle);
        p_out.writeString(showID);
        p_out.writeString(showTitle);
        // Stored as epoch milliseconds. startTime must not be null here, and the read order in the
        // Parcel constructor must match this write order.
        p_out.writeLong(startTime.getTime());
        p_out.writeString(tvRating);

    }

    private Airing(Parcel p_in)
    {

        episodeID = p_in.readString();
        episodeTitle = p_in.readString();
        showID = p_in.readString();
        showTitle = p_in.readString();
        startTime = new Date(p_in.readLong());
        tvRating = p_in.readString();

    }

    public static final Creator<Airing> CREATOR = new Creator<Airing>()
    {
        @Override
        public Airing createFromParcel(Parcel in)
        {
            return new Airing(in);
        }

        @Override
        public Airing[] newArray(int size)
        {
            return new Airing[size];
        }
    };

}
