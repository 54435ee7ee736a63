/*
 * Parcelable holder for a server clock reading and its offset from the device clock. writeToParcel
 * and the private Parcel constructor must keep the same two-long order, offset then time.
 */
package com.valdano.cnvideoapp.time.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerTime implements Parcelable
{
	public static final Parcelable.Creator<ServerTime> CREATOR = new Parcelable.Creator<ServerTime>() {
		public ServerTime createFromParcel(Parcel in) {
			return new ServerTime(in);
		}

		public ServerTime[] newArray(int size) {
			return new ServerTime[size];
		}
	};

	/**
	 * Server time minus device epoch millis, as computed by ServerTimeJSONDecoder.
	 */
	public long offset;
	public long time;

	public ServerTime()
	{

	}

    // Parcelable

    public Object clone()
    {
        ServerTime data = new ServerTime();

        data.offset = this.offset;
        data.time = this.time;

        return data;
    }

    public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel p_out, int p_flags) {
		p_out.writeLong(this.offset);
		p_out.writeLong(this.time);
	}

	// PRIVATE

	private ServerTime(Parcel p_in)
	{
		this.offset = p_in.readLong();
		this.time = p_in.readLong();
	}
}
