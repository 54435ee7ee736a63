/*
 * Snapshot of a schedule block's state sent as a Parcelable: the current airing, the time block,
 * whether the block is active, and flags for whether the airing or the active state changed.
 * Nested objects are written with writeParcelable and booleans as 1 or 0 ints. The Parcel
 * constructor reads them back in the same order.
 */
package com.valdano.cnvideoapp.schedule.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.time.TimeBlock;
import com.valdano.cnvideoapp.schedule.data.Airing;

public class BlockStateEvent implements Parcelable
{

    public Airing airing;
    public boolean airingChanged;
    public TimeBlock block;
    public boolean blockActive;
    public boolean blockActiveChanged;

    public BlockStateEvent()
    {


    }

    public BlockStateEvent(Airing p_airing, boolean p_airingChanged, TimeBlock p_block, boolean p_blockActive, boolean p_blockActiveChanged)
    {

        airing = p_airing;
        airingChanged = p_airingChanged;
        block = p_block;
        blockActive = p_blockActive;
        blockActiveChanged = p_blockActiveChanged;

    }

    @Override
    public Object clone()
    {

        // Shallow copy: airing and block are shared with the original.
        return new BlockStateEvent(airing, airingChanged, block, blockActive, blockActiveChanged);

    }

    @Override
    public int describeContents()
    {

        return 0;

    }

    @Override
    public void writeToParcel(Parcel p_out, int p_flags)
    {

        p_out.writeParcelable(airing, p_flags);
        p_out.writeInt(airingChanged ? 1 : 0);
        p_out.writeParcelable(block, p_flags);
        p_out.writeInt(blockActive ? 1 : 0);
        p_out.writeInt(blockActiveChanged ? 1 : 0);

    }

    private BlockStateEvent(Parcel p_in)
    {

        // Class loaders let the parcel rebuild the nested types; a null airing or block written
        // above reads back as null.
        airing = p_in.readParcelable(Airing.class.getClassLoader());
        airingChanged = p_in.readInt() == 1;
        block = p_in.readParcelable(TimeBlock.class.getClassLoader());
        blockActive = p_in.readInt() == 1;
        blockActiveChanged = p_in.readInt() == 1;

    }

    public static final Creator<BlockStateEvent> CREATOR = new Creator<BlockStateEvent>()
    {

        @Override
        public BlockStateEvent createFromParcel(Parcel in)
        {

            return new BlockStateEvent(in);

        }

        @Override
        public BlockStateEvent[] newArray(int size)
        {

            return new BlockStateEvent[size];

        }

    };

}
