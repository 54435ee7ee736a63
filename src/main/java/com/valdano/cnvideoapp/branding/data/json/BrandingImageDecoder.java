/*
 * Turns branding service JSON into BrandingImage objects. The object form reads three string
 * fields. The array form runs each element through the object form and collects the results into a
 * list, skipping elements that fail.
 */
package com.valdano.cnvideoapp.branding.data.json;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.branding.data.BrandingImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Decoder for network branding image
 */
public class BrandingImageDecoder extends AbstractJSONDecoder<BrandingImage>
{
    // <editor-fold defaultstate="collapsed" desc="IJSONDecoder">

    @Override
    public BrandingImage decode(JSONObject p_input) throws Throwable
    {
        try
        {
            BrandingImage data = new BrandingImage();
            // optString with a "" fallback means a missing key gives an empty string, not null.
            // contentType is not read and stays null.
            data.contentName = p_input.optString("contentname", "");
            data.imageUrl = p_input.optString("image", "");
            data.platform = p_input.optString("platform", "");

            return data;
        }
        catch (Throwable e)
        {
            // Any failure is rethrown as a RuntimeException that keeps only the message.
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public ArrayList<BrandingImage> decode(JSONArray p_value) throws Throwable
    {
        ArrayList<BrandingImage> data = new ArrayList<>();

        for (int i = 0; i < p_value.length(); i++)
        {
            try
            {

                // getJSONObject throws for an element that is not an object. The catch below skips
                // it, so [obj, 5, obj] gives a list of two images.
                BrandingImage brandingImage = decode(p_value.getJSONObject(i));
                data.add(brandingImage);
            }
            catch (Throwable e)
            {
                /** Swallow error. */
            }
        }

        return data;
    }

    // </editor-fold>
}
