/*
 * Holds everything decoded for one show and carries it between Android components through a
 * Parcel: artwork URLs, colour, flags, counts, set and video lists, and notification text. The
 * no-argument constructor gives each list a fresh empty instance, so decoders can append to them
 * straight away. copy and clone make shallow copies that share those lists with the source.
 * writeToParcel and the Parcel constructor must walk the fields in the same order, with booleans
 * sent as the ints 1 or 0.
 */
package com.valdano.cnvideoapp.shows.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.animation.SpriteSequenceManifest;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;

public class Show implements Parcelable
{
    public String adID;
    public String bannerText;
    public String characterImageURL;
    public String characterSmallImageURL;
    public SpriteSequenceManifest chooserAnimation;
    public ArrayList<Set> clips;
    /**
     * A packed colour int as returned by Color.parseColor; ShowDecoder falls back to #ff9900 when
     * the JSON gives none.
     */
    public int color;
    public ArrayList<Set> episodes;
    public boolean featured;
    public boolean mixWhitelist;
    public Video featuredEpisode;
    /**
     * ShowDecoder's array decode drops any show whose ID is null or the text "null", so shows in
     * its result always have a usable ID.
     */
    public String ID;
    public String imageURL;
    public boolean liked;
    public String logoImageURL;
    public int sequence;
    /**
     * ShowDecoder appends season sets first, then collection sets, to this one list.
     */
    public ArrayList<Set> sets;
    public ArrayList<Set> shortsSets;
    public ArrayList<Video> shorts;
    public String shortTitle;
    public String title;
    public int totalClips;
    public int totalEpisodes;
    public int totalShorts;
    public int totalUnlockedEpisodes;
    public int totalMovies;
    public String tunein;
    public ArrayList<Set> unlockedEpisodes;
    public ArrayList<Video> videos;
    public String notificationGeneralMessage;
    /**
     * Can be null after ShowDecoder runs, because the raw notification decoder returns null when
     * the JSON has no usernotificationrawdata array.
     */
    public ArrayList<NotificationData> notificationRawData;
    public String notificationMessageTemplate;
    public String notificationDeeplinkUrl;
    public ArrayList<Video> movies;
    public boolean displayFeaturedIcon;
    public boolean isMultiProperty;

    /*
     * Constructor
     */
    public Show()
    {
        // featuredEpisode and the strings are not set here and stay null until a decoder or copy
        // fills them.
        chooserAnimation = new SpriteSequenceManifest();
        clips = new ArrayList<Set>();
        episodes = new ArrayList<Set>();
        sets = new ArrayList<Set>();
        shortsSets = new ArrayList<Set>();
        shorts = new ArrayList<Video>();
        unlockedEpisodes = new ArrayList<Set>();
        videos = new ArrayList<Video>();
        notificationRawData = new ArrayList<NotificationData>();
        movies = new ArrayList<Video>();
     }

    /*
     * clone
     */
    public Object clone()
    {
        Show data = new Show();

        // The empty lists just made by the constructor are replaced by the source's own lists, so
        // the clone shares them.
        data.copy(this);

        return data;
    }
    
    /*
     * copy
     */
    public void copy(Show data)
    {
        // Each field is assigned by reference, so afterwards both Show objects hold the same
        // lists, manifest and featured video; adding to one show's list changes the other.
        this.adID = data.adID;
        this.bannerText = data.bannerText;
        this.displayFeaturedIcon = data.displayFeaturedIcon;
        this.characterImageURL = data.characterImageURL;
        this.characterSmallImageURL = data.characterSmallImageURL;
        this.chooserAnimation = data.chooserAnimation;
        this.clips = data.clips;
        this.color = data.color;
        this.featured = data.featured;
        this.mixWhitelist = data.mixWhitelist;
        this.featuredEpisode = data.featuredEpisode;
        this.episodes = data.episodes;
        this.ID = data.ID;
        this.imageURL = data.imageURL;
        this.liked = data.liked;
        this.logoImageURL = data.logoImageURL;
        this.sequence = data.sequence;
        this.sets = data.sets;
        this.shortsSets = data.shortsSets;
        this.shorts = data.shorts;
        this.shortTitle = data.shortTitle;
        this.title = data.title;
        this.totalClips = data.totalClips;
        this.totalEpisodes = data.totalEpisodes;
        this.totalShorts = data.totalShorts;
        this.totalUnlockedEpisodes = data.totalUnlockedEpisodes;
        this.totalMovies = data.totalMovies;
        this.tunein = data.tunein;
        this.unlockedEpisodes = data.unlockedEpisodes;
        this.videos = data.videos;
        this.notificationGeneralMessage = data.notificationGeneralMessage;
        this.notificationRawData = data.notificationRawData;
        this.notificationMessageTemplate = data.notificationMessageTemplate;
        this.notificationDeeplinkUrl = data.notificationDeeplinkUrl;
        this.movies = data.movies;
        this.isMultiProperty = data.isMultiProperty;

    }
    
    /** 
     * Parcelable Implementation
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the wire format; the protected Parcel constructor reads them in
     * exactly this order, so any new field must be added on both sides at the same position.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(adID);
        out.writeString(bannerText);
        out.writeString(characterImageURL);
        out.writeString(characterSmallImageURL);
        out.writeParcelable(chooserAnimation, flags);
        // writeList stores each element with its class, so Set, Video and NotificationData
        // elements must themselves be writable to a Parcel.
        out.writeList(clips);
        out.writeInt(color);
        out.writeList(episodes);
        // Booleans travel as 1 or 0; the reader treats any value other than 1 as false.
        out.writeInt(featured ? 1 : 0);
        out.writeInt(mixWhitelist ? 1 : 0);
        out.writeParcelable(featuredEpisode, flags);
        out.writeString(ID);
        out.writeString(imageURL);
        out.writeInt(liked ? 1 : 0);
        out.writeString(logoImageURL);
        out.writeInt(sequence);
        out.writeList(sets);
        out.writeList(shortsSets);
        out.writeList(shorts);
        out.writeString(shortTitle);
        out.writeString(title);
        out.writeInt(totalClips);
        out.writeInt(totalEpisodes);
        out.writeInt(totalShorts);
        out.writeInt(totalUnlockedEpisodes);
        out.writeInt(totalMovies);
        out.writeString(tunein);
        out.writeList(unlockedEpisodes);
        out.writeList(videos);
        out.writeString(notificationGeneralMessage);
        // The template is written before the raw data here, not in declaration order, and the
        // reader follows this same order.
        out.writeString(notificationMessageTemplate);
        out.writeList(notificationRawData);
        out.writeString(notificationDeeplinkUrl);
        out.writeList(movies);
        // isMultiProperty goes before displayFeaturedIcon here and in the reader, although copy
        // assigns them in a different order.
        out.writeInt(isMultiProperty ? 1 : 0);
        out.writeInt(displayFeaturedIcon ? 1 : 0);

    }

    public static final Parcelable.Creator<Show> CREATOR = new Parcelable.Creator<Show>()
    {
        public Show createFromParcel(Parcel in) 
        {
            return new Show(in);
        }

        public Show[] newArray(int size) 
        {
            return new Show[size];
        }
    };

    /**
     * This constructor does not run the no-argument constructor, so each list is whatever the
     * Parcel holds, including null if null was written.
     */
    protected Show(Parcel in)
    {
        adID = in.readString();
        bannerText = in.readString();
        characterImageURL = in.readString();
        characterSmallImageURL = in.readString();
        chooserAnimation = in.readParcelable(SpriteSequenceManifest.class.getClassLoader());
        // The class loader passed here lets the Parcel find each element's CREATOR when it
        // rebuilds the list.
        clips = in.readArrayList(Set.class.getClassLoader());
        color = in.readInt();
        episodes = in.readArrayList(Set.class.getClassLoader());
        featured = in.readInt() == 1 ? true : false;
        mixWhitelist = in.readInt() == 1 ? true : false;
        featuredEpisode = in.readParcelable(Video.class.getClassLoader());
        ID = in.readString();
        imageURL = in.readString();
        liked = in.readInt() == 1 ? true : false;
        logoImageURL = in.readString();
        sequence = in.readInt();
        sets = in.readArrayList(Set.class.getClassLoader());
        shortsSets = in.readArrayList(Set.class.getClassLoader());
        shorts = in.readArrayList(Video.class.getClassLoader());
        shortTitle = in.readString();
        title = in.readString();
        totalClips = in.readInt();
        totalEpisodes = in.readInt();
        totalShorts = in.readInt();
        totalUnlockedEpisodes = in.readInt();
        totalMovies = in.readInt();
        tunein = in.readString();
        unlockedEpisodes = in.readArrayList(Set.class.getClassLoader());
        videos = in.readArrayList(Video.class.getClassLoader());
        notificationGeneralMessage = in.readString();
        notificationMessageTemplate = in.readString();
        notificationRawData = in.readArrayList(NotificationData.class.getClassLoader());
        notificationDeeplinkUrl = in.readString();
        movies = in.readArrayList(Video.class.getClassLoader());
        isMultiProperty = in.readInt() == 1 ? true : false;
        displayFeaturedIcon = in.readInt() == 1 ? true : false;

    }
}
