/*
 * Carries one video's metadata and moves it between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor form one format: every field is written and
 * read in the same order with the same type. Adding a field means adding it at the same position
 * in both, and also in clone, which copies field by field. Nullable dates become -1, booleans
 * become 1 or 0, enums travel by name, and the parent video is nested as its own parcel.
 */
package com.valdano.cnvideoapp.video.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdano.cnvideoapp.video.constants.PreferenceType;
import com.valdano.cnvideoapp.video.constants.SetType;
import com.valdano.cnvideoapp.video.constants.VideoContentType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class Video implements Parcelable
{
	public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
		public Video createFromParcel(Parcel in) {
			return new Video(in);
		}

		public Video[] newArray(int size) {
			return new Video[size];
		}
	};

	public String adID;
	public String bannerText;
	public String collectionAdID;
	public String collectionCharacterImageURL;
	public String collectionCharacterSmallImageURL;
	public String collectionID;
	public String collectionShortTitle;
	public String collectionTitle;
	public String contentID;
	public VideoContentType contentType;
	public String description;
	public long duration;
	public String episodeNumber;
	public Date expirationDate;
	public String ID;
	public String imageURL;
	/**
	 * Nested parent video; parcelling this one also writes its whole parent chain, recursively.
	 */
	public Video parent;
	public String parentID;
	public String parentTitle;
	public String playbackID;
	/**
	 * Defaulting to NONE keeps writeToParcel's preferenceType.name() call from hitting null on a
	 * video whose preference was never set.
	 */
	public PreferenceType preferenceType = PreferenceType.NONE;
	public Date premiereDate;
	public Date publishedDate;
	public boolean requiresAuth;
	public String setID;
	public String setTitle;
	public SetType setType;
	public boolean sponsored;
	public String teaserID;
	public String title;
	/**
	 * Starts empty so writeToParcel has a set to copy into a list.
	 */
	public HashSet<String> trackingIDs = new HashSet<String>();
	public String trackingURL;
	public String tvRating;
	public int progress = 0;
	public String originalseriesId;
	public String originalseriesName;
	public String mediaId, videoUrl, seasonnumber; public boolean chromecastSkipPreroll; // read by the cast players' load and custom data
	
	public Video()
	{

	}

    // Parcelable

    public Object clone()
    {
        // Shallow copy: parent, the Date objects and trackingIDs are shared, so mutating the
        // copy's set or dates also changes this video.
        Video data = new Video();

        data.adID = this.adID;
        data.bannerText = this.bannerText;
        data.collectionAdID = this.collectionAdID;
        data.collectionCharacterImageURL = this.collectionCharacterImageURL;
        data.collectionCharacterSmallImageURL = this.collectionCharacterSmallImageURL;
        data.collectionID = this.collectionID;
        data.collectionShortTitle = this.collectionShortTitle;
        data.collectionTitle = this.collectionTitle;
        data.contentID = this.contentID;
        data.contentType = this.contentType;
        data.description = this.description;
        data.duration = this.duration;
        data.episodeNumber = this.episodeNumber;
        data.expirationDate = this.expirationDate;
        data.ID = this.ID;
        data.imageURL = this.imageURL;
        data.parent = this.parent;
        data.parentID = this.parentID;
        data.parentTitle = this.parentTitle;
        data.playbackID = this.playbackID;
        data.preferenceType = this.preferenceType;
        data.premiereDate = this.premiereDate;
        data.publishedDate = this.publishedDate;
        data.requiresAuth = this.requiresAuth;
        data.setID = this.setID;
        data.setTitle = this.setTitle;
        data.setType = this.setType;
        data.sponsored = this.sponsored;
        data.teaserID = this.teaserID;
        data.title = this.title;
        data.trackingIDs = this.trackingIDs;
        data.trackingURL = this.trackingURL;
        data.tvRating = this.tvRating;
        data.progress = this.progress;
        data.originalseriesId = this.originalseriesId;
        data.originalseriesName = this.originalseriesName;
        data.mediaId = this.mediaId;
        data.videoUrl = this.videoUrl;
        data.seasonnumber = this.seasonnumber;
        data.chromecastSkipPreroll = this.chromecastSkipPreroll;

        return data;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel p_out, int p_flags) {
		p_out.writeString(this.adID);
		p_out.writeString(this.bannerText);
		p_out.writeString(this.collectionAdID);
		p_out.writeString(this.collectionCharacterImageURL);
		p_out.writeString(this.collectionCharacterSmallImageURL);
		p_out.writeString(this.collectionID);
		p_out.writeString(this.collectionShortTitle);
		p_out.writeString(this.collectionTitle);
		p_out.writeString(this.contentID);
		// Requires a non-null contentType, since name() is called on it; the reader maps the name
		// back with valueOf.
		p_out.writeString(this.contentType.name());
		p_out.writeString(this.description);
		p_out.writeLong(this.duration);
		p_out.writeString(this.episodeNumber);
		// -1 marks a null date; any other value is milliseconds since the epoch, passed to new
		// Date on read.
		p_out.writeLong(this.expirationDate == null ? -1 : this.expirationDate.getTime());
		p_out.writeString(this.ID);
		p_out.writeString(this.imageURL);
		// Writes the parent's own fields behind a class marker, or a null marker when there is no
		// parent; the reader rebuilds it with Video's class loader.
		p_out.writeParcelable(this.parent, p_flags);
		p_out.writeString(this.parentID);
		p_out.writeString(this.parentTitle);
		p_out.writeString(this.playbackID);
		p_out.writeString(this.preferenceType.name());
		p_out.writeLong(this.premiereDate == null ? -1 : this.premiereDate.getTime());
		p_out.writeLong(this.publishedDate == null ? -1 : this.publishedDate.getTime());
		// Booleans go as ints, and the reader treats only 1 as true.
		p_out.writeInt(this.requiresAuth ? 1 : 0);
		p_out.writeString(this.setID);
		p_out.writeString(this.setTitle);
		// setType has no default, so it too must be set before parcelling.
		p_out.writeString(this.setType.name());
		p_out.writeInt(this.sponsored ? 1 : 0);
		p_out.writeString(this.teaserID);
		p_out.writeString(this.title);
		// The set is written as a list and rebuilt into a HashSet on read, so both sides must use
		// the list calls.
		p_out.writeList(new ArrayList<String>(this.trackingIDs));
		p_out.writeString(this.trackingURL);
		p_out.writeString(this.tvRating);
		p_out.writeInt(this.progress);
		p_out.writeString(this.originalseriesId);
		p_out.writeString(this.originalseriesName);
		p_out.writeString(this.mediaId);
		p_out.writeString(this.videoUrl);
		p_out.writeString(this.seasonnumber);
		// Last field written; new fields go after it, and their reads go after the matching read
		// at the end of the constructor.
		p_out.writeInt(this.chromecastSkipPreroll ? 1 : 0);
	}

	// PRIVATE
	
	private Video(Parcel p_in)
	{
		// Reads in exactly writeToParcel's order; reading one field out of place shifts every
		// later value into the wrong field.
		this.adID = p_in.readString();
		this.bannerText =  p_in.readString();
		this.collectionAdID =  p_in.readString();
		this.collectionCharacterImageURL =  p_in.readString();
		this.collectionCharacterSmallImageURL =  p_in.readString();
		this.collectionID =  p_in.readString();
		this.collectionShortTitle = p_in.readString();
		this.collectionTitle =  p_in.readString();
		this.contentID =  p_in.readString();
		// valueOf throws IllegalArgumentException on a name that matches no constant.
		this.contentType = VideoContentType.valueOf(p_in.readString());
		this.description =  p_in.readString();
		this.duration =  p_in.readLong();
		this.episodeNumber =  p_in.readString();
		long expirationDate = p_in.readLong();
		this.expirationDate = expirationDate == -1 ? null : new Date(expirationDate);
		this.ID =  p_in.readString();
		this.imageURL =  p_in.readString();
		// Video's class loader resolves the nested parcel's class, and null comes back when no
		// parent was written.
		this.parent = p_in.readParcelable(Video.class.getClassLoader());
		this.parentID =  p_in.readString();
		this.parentTitle =  p_in.readString();
		this.playbackID =  p_in.readString();
		this.preferenceType = PreferenceType.valueOf(p_in.readString());
		long premiereDate = p_in.readLong();
		this.premiereDate = premiereDate == -1 ? null : new Date(premiereDate);
		long publishedDate = p_in.readLong();
		this.publishedDate = publishedDate == -1 ? null : new Date(publishedDate);
		this.requiresAuth = p_in.readInt() == 1;
		this.setID =  p_in.readString();
		this.setTitle =  p_in.readString();
		this.setType = SetType.valueOf(p_in.readString());
		this.sponsored = p_in.readInt() == 1;
		this.teaserID =  p_in.readString();
		this.title =  p_in.readString();
		// readArrayList fills a raw list that the HashSet constructor copies, restoring the set
		// form.
		this.trackingIDs = new HashSet<String>(p_in.readArrayList(String.class.getClassLoader()));
		this.trackingURL =  p_in.readString();
		this.tvRating =  p_in.readString();
		this.progress = p_in.readInt();
		this.originalseriesId = p_in.readString();
		this.originalseriesName = p_in.readString();
		this.mediaId = p_in.readString();
		this.videoUrl = p_in.readString();
		this.seasonnumber = p_in.readString();
		this.chromecastSkipPreroll = p_in.readInt() == 1;
	}

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
