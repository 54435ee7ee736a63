/*
 * Describes one sprite sequence by id, folder path, an ordered list of frame names and an optional
 * sound. It can be passed through a Parcel, and SpriteSequenceManifestDecoder fills it from JSON.
 */
package com.jalsator.animation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SpriteSequenceManifest implements Parcelable
{
	//=========================================================================
	// public properties
	//=========================================================================
	public ArrayList<String> frames;
	public String folderPath;
	public String ID;
	public String sound;

	//=========================================================================
	// constructor
	//=========================================================================

	public SpriteSequenceManifest()
	{
		// frames starts as an empty list, so a new manifest never holds a null list.
		frames = new ArrayList<String>();
	}

	//=========================================================================
	// public methods
	//=========================================================================

	public SpriteSequenceManifest clone()
	{
		SpriteSequenceManifest data = new SpriteSequenceManifest();
		data.folderPath = folderPath;
		// The clone shares this frames list, so adding or removing frames through either object
		// affects both.
		data.frames = frames;
		data.sound = sound;
		return data;
	}

	//=========================================================================
	// implement Parcelable
	//=========================================================================

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The write order is folderPath, frames, ID, sound, and the private constructor must read
		// the fields back in that same order.
		out.writeString(folderPath);
		out.writeList(frames);
		out.writeString(ID);
		out.writeString(sound);
	}

	public static final Parcelable.Creator<SpriteSequenceManifest> CREATOR = new Parcelable.Creator<SpriteSequenceManifest>()
	{
	    public SpriteSequenceManifest createFromParcel(Parcel in)
	    {
	        return new SpriteSequenceManifest(in);
	    }

	    public SpriteSequenceManifest[] newArray(int size)
	    {
	        return new SpriteSequenceManifest[size];
	    }
	};

	@SuppressWarnings("unchecked")
	private SpriteSequenceManifest(Parcel in)
	{
		folderPath = in.readString();
		// The list is read back as an ArrayList, using the String class loader for its elements.
		frames = in.readArrayList(String.class.getClassLoader());
		ID = in.readString();
		sound = in.readString();
	}
}
