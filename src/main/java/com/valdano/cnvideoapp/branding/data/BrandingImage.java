package com.valdano.cnvideoapp.branding.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Container class for branding images.
 */
public class BrandingImage implements Parcelable
{
    /**
     * The kinds of branding image the screens ask for, with the bundled drawable shown when the
     * remote image can't be had (0: none).
     */
    public enum BrandingImageType
    {
        BACKGROUND_PHONE(0),
        BACKGROUND_TABLET(0),
        GENERIC_ERROR_PHONE(com.valdano.cnvideoapp.R.drawable.general_error_character),
        GENERIC_ERROR_TABLET(com.valdano.cnvideoapp.R.drawable.general_error_character),
        CONNECTION_ERROR_PHONE(com.valdano.cnvideoapp.R.drawable.connection_error_character),
        CONNECTION_ERROR_TABLET(com.valdano.cnvideoapp.R.drawable.connection_error_character),
        SIDEBAR_PHONE(0),
        SIDEBAR_TABLET(0),
        FEEDBACK_SAD(0),
        FEEDBACK_HAPPY(0);

        public final int alternative;

        BrandingImageType(int p_alternative)
        {
            alternative = p_alternative;
        }
    }

    public String contentName;
    public String imageUrl;
    public String platform;
    /** The kind of image this is; null when unknown. */
    public BrandingImageType contentType;

    // <editor-fold defaultstate="collapsed" desc="Parcellable">

    public static final Creator<BrandingImage> CREATOR = new Creator<BrandingImage>()
    {
        @Override
        public BrandingImage createFromParcel(Parcel in)
        {
            return new BrandingImage(in);
        }

        @Override
        public BrandingImage[] newArray(int size)
        {
            return new BrandingImage[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Write order must match the read order in BrandingImage(Parcel). Reordering either side swaps
     * fields on unparcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(contentName);
        parcel.writeString(imageUrl);
        parcel.writeString(platform);
        parcel.writeString(contentType == null ? null : contentType.name());
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Object">

    @Override
    public Object clone()
    {
        // Copies only the three string references.
        BrandingImage data = new BrandingImage();
        data.copy(this);
        return data;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Members">

    /**
     * Copies the fields of the given BrandingImage into this one.
     * @param p_data BrandingImage to be copied.
     */
    public void copy(BrandingImage p_data)
    {
        // A null p_data throws NullPointerException.
        contentName = p_data.contentName;
        imageUrl = p_data.imageUrl;
        platform = p_data.platform;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructor">

    /**
     * Data type that holds Images.
     */
    public BrandingImage()
    {
    }

    /**
     * An image of no kind and with no URL, for a kind that is not there; loading it fails, so the
     * kind's alternative drawable is shown.
     */
    public static BrandingImage createUndefined()
    {
        return new BrandingImage();
    }

    protected BrandingImage(Parcel in)
    {
        contentName = in.readString();
        imageUrl = in.readString();
        platform = in.readString();
        String type = in.readString();
        contentType = type == null ? null : BrandingImageType.valueOf(type);
    }

    // </editor-fold>
}
