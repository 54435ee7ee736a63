package com.valdano.cnvideoapp.apps.go.nav.shows;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mutable per-show UI state that UIShowListItem reads and updates. It is parcelable so it can be
 * saved and restored.
 */
public class ShowState implements Parcelable
{
    // ----------------------------------------------------------------------
    //
    // Properties
    //
    // ----------------------------------------------------------------------


    /**
     * Liked state
     */
    public boolean liked;


    /**
     * If the item is loaded
     */
    public boolean loaded;



    // ----------------------------------------------------------------------
    //
    // Constructor
    //
    // ----------------------------------------------------------------------

    /**
     * Constructor
     */
    public ShowState()
    {
    }



    // ----------------------------------------------------------------------
    //
    // Public Interface
    //
    // ----------------------------------------------------------------------


    /**
     * Copy factory method
     *
     * @return an exact copy
     */
    @Override
    public Object clone()
    {
        // Builds a fresh instance through copy instead of super.clone, so clone only carries what
        // copy copies.
        ShowState data = new ShowState();
        data.copy(this);
        
        return data;
    }


    /**
     * Copy
     *
     * @param  p_value
     */
    public void copy(ShowState p_value)
    {
        // Every field must be copied here, because clone depends on it.
        this.liked  = p_value.liked;
        this.loaded = p_value.loaded;
    }



    // ----------------------------------------------------------------------
    //
    // Public Interface [Parcelable]
    //
    // ----------------------------------------------------------------------

    public static final Parcelable.Creator<ShowState> CREATOR = new Parcelable.Creator<ShowState>()
    {
        @Override
        public ShowState createFromParcel(Parcel in)
        {
            return new ShowState(in);
        }


        @Override
        public ShowState[] newArray(int size)
        {
            return new ShowState[size];
        }
    };



    /**
     * Contents are not special
     *
     * @return 0
     */
    @Override
    public int describeContents()
    {
        return 0;
    }


    /**
     * Write to parcel for object persistence
     *
     * @param  p_out
     * @param  p_flags
     */
    @Override
    public void writeToParcel(Parcel p_out, int p_flags)
    {
        // Booleans are written as ints, 1 or 0. ShowState(Parcel) must read them in this same
        // order.
        p_out.writeInt(this.liked ? 1 : 0);
        p_out.writeInt(this.loaded ? 1 : 0);
    }



    // ----------------------------------------------------------------------
    //
    // Protected Interface [Parcelable]
    //
    // ----------------------------------------------------------------------

    /**
     * Constructor for persistence creation
     *
     * @param  p_in The parcel
     */
    protected ShowState(Parcel p_in)
    {
        // Reads must follow the write order, liked then loaded. Any value other than 1 reads as
        // false.
        this.liked  = p_in.readInt() == 1;
        this.loaded = p_in.readInt() == 1;
    }



}
