/*
 * A set carries its ID, title, type and video list through a Parcel. writeToParcel writes them in
 * that order, and CREATOR reads them back in the same order.
 */
package com.valdano.cnvideoapp.shows.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdano.cnvideoapp.video.constants.SetType;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;

/**
 * A group of a show's videos: a season or a collection, with its videos in order.
 */
public class Set implements Parcelable
{
    public String ID;
    public String title;
    public SetType type;
    public ArrayList<Video> videos;

    public Set()
    {
        this(null, null, SetType.NONE);
    }

    public Set(String p_ID, String p_title, SetType p_type)
    {
        ID = p_ID;
        title = p_title;
        type = p_type;
        // Each set built through a constructor gets its own empty list, so videos is non-null
        // until copy or a parcel read replaces it.
        videos = new ArrayList<Video>();
    }

    /**
     * Takes the fields of the given set; the video list is shared, not copied.
     */
    public void copy(Set p_value)
    {
        ID = p_value.ID;
        title = p_value.title;
        type = p_value.type;
        videos = p_value.videos;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p_out, int p_flags)
    {
        p_out.writeString(ID);
        p_out.writeString(title);
        // The enum travels as its name, and null stays null. On the way back, valueOf throws
        // IllegalArgumentException for a name that SetType lacks.
        p_out.writeString(type == null ? null : type.name());
        p_out.writeList(videos);
    }

    public static final Parcelable.Creator<Set> CREATOR = new Parcelable.Creator<Set>()
    {
        @SuppressWarnings("unchecked")
        public Set createFromParcel(Parcel p_in)
        {
            String type;
            // Java evaluates arguments left to right, so the first read is the ID and the second
            // the title. The null type is replaced just below, once the third string is read.
            Set data = new Set(p_in.readString(), p_in.readString(), null);
            type = p_in.readString();
            data.type = type == null ? null : SetType.valueOf(type);
            data.videos = p_in.readArrayList(Video.class.getClassLoader());
            return data;
        }

        public Set[] newArray(int p_size)
        {
            return new Set[p_size];
        }
    };
}
