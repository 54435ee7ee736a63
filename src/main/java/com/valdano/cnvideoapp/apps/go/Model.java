/*
 * Holds app-wide state that screens read and fill in: the config, the show list, the poster, and
 * flags for whether startup and the mix have finished loading. One instance is bound in
 * DependencyModule, so it is shared; copy() and the Parcelable methods move its fields between
 * instances. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order, or restored values land in the wrong fields.
 */
package com.valdano.cnvideoapp.apps.go;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdano.cnvideoapp.apps.go.config.data.Config;
import com.valdano.cnvideoapp.poster.data.Poster;
import com.valdano.cnvideoapp.shows.data.Show;

import java.util.ArrayList;

public class Model implements Parcelable
{
    public Config config;
    public boolean initialized;
    public boolean mixInitialized;
    public ArrayList<Show> shows;
    public Poster poster;
    /** The branding images of the screens; none until loaded, and the screens then show their alternatives. */
    public com.valdano.cnvideoapp.branding.data.BrandingImages brandingImages;

    public boolean showsAreInvalid;

    /**
     * Starts with an empty Config and an empty show list so callers can read them without a null
     * check; poster stays null until it is set.
     */
    public Model()
    {
        this.config = new Config();
        this.shows = new ArrayList<Show>();
    }

    /**
     * Copies references, not contents: after copy both models share the same Config, show list and
     * Poster objects.
     */
    public void copy(Model p_value)
    {
        this.config = p_value.config;
        this.initialized = p_value.initialized;
        this.mixInitialized = p_value.mixInitialized;
        this.shows = p_value.shows;
        this.poster = p_value.poster;
        this.showsAreInvalid=p_value.showsAreInvalid;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p_out, int p_flags)
    {
        p_out.writeParcelable(this.config, p_flags);
        // Booleans are written as the ints 1 or 0; the reader treats any value other than 1 as
        // false.
        p_out.writeInt(this.initialized ? 1: 0);
        p_out.writeInt(this.mixInitialized ? 1: 0);
        p_out.writeList(this.shows);
        p_out.writeParcelable(this.poster, p_flags);
        p_out.writeInt(this.showsAreInvalid ? 1:0);
    }

    private Model(Parcel p_in)
    {
        this.config = (Config) p_in.readParcelable(Config.class.getClassLoader());
        this.initialized = (p_in.readInt() == 1 ? true: false);
        this.mixInitialized = (p_in.readInt() == 1 ? true: false);
        this.shows = p_in.readArrayList(Show.class.getClassLoader());
        this.poster = (Poster) p_in.readParcelable(Poster.class.getClassLoader());
        this.showsAreInvalid = p_in.readInt() == 1 ? true: false;
    }

    public static final Parcelable.Creator<Model> CREATOR = new Parcelable.Creator<Model>()
    {
        public Model createFromParcel(Parcel p_in)
        {
            return new Model(p_in);
        }

        public Model[] newArray(int p_size)
        {
            return new Model[p_size];
        }
    };
}
