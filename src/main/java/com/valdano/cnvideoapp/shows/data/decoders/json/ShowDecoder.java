/*
 * Builds Show objects from JSON show records. The object form reads the scalar fields with
 * defaults, appends decoded season and collection sets to Show.sets, and fills the notification
 * fields through RawNotificationDecoder. The array form keeps only shows that decoded and have a
 * real ID. On Android, a JSON null comes back from optString as the text "null", so several fields
 * are checked against that text.
 */
package com.valdano.cnvideoapp.shows.data.decoders.json;

import android.graphics.Color;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.shows.data.Set;
import com.valdano.cnvideoapp.shows.data.Show;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowDecoder extends AbstractJSONDecoder<Show>
{
    /**
     * One instance of each helper decoder is reused for every show this decoder handles.
     */
    protected CollectionDecoder k_COLLECTION_LIST_DECODER = new CollectionDecoder();
    protected SeasonDecoder k_SEASON_LIST_DECODER = new SeasonDecoder();
    protected RawNotificationDecoder k_RAW_NOTIFICATION_DECODER = new RawNotificationDecoder();
  
    @Override
    public Show decode(JSONObject input) throws RuntimeException
    {
        try
        {
            Show data = new Show();

            // The "ros" default applies only when adshowid is absent; a JSON null is kept as the
            // text "null".
            data.adID = input.optString("adshowid", "ros");
            data.characterImageURL = input.optString("characterhead");
            data.characterSmallImageURL = input.optString("characterheadsd");
            // Both a missing key and the text "null" end up as #ff9900. A valid value such as
            // "#3366cc" becomes 0xFF3366CC, but an unparseable colour throws, and the whole show
            // then fails to decode.
            data.color = Color.parseColor(input.optString("secondarycolor").equalsIgnoreCase("null") ? "#ff9900" : input.optString("secondarycolor", "#ff9900"));
            // Only the text "true", in any case, sets the flag; a JSON boolean true also reads as
            // "true".
            data.featured = input.optString("introwhitelistflag", "false").equalsIgnoreCase("true") ? true : false;
            data.mixWhitelist = input.optString("mixwhitelistflag", "false").equalsIgnoreCase("true") ? true : false;
            // ID is null when the key is absent; the array decode later filters out both null and
            // the text "null".
            data.ID = input.optString("seriestitleid", null);
            data.imageURL = input.optString("charactergroup");       
            data.logoImageURL = input.optString("logo"); 
            data.sequence = input.optInt("sequence");       
            data.shortTitle = input.optString("shorttitle");
            
            // bannerText stays null unless featuredmessage is present and is not JSON null.
            if(input.has("featuredmessage") && !input.optString("featuredmessage", "").equalsIgnoreCase("null"))
            {
                data.bannerText = input.optString("featuredmessage", null);
            }
  
            if(input.has("seasons"))
            {
                data.sets.addAll((Collection<? extends Set>) k_SEASON_LIST_DECODER.decode(input.optJSONArray("seasons")));
            }
            
            if(input.has("collections"))
            {
                data.sets.addAll((Collection<? extends Set>) k_COLLECTION_LIST_DECODER.decode(input.optJSONArray("collections")));
            }
            
            data.title = input.optString("title");      
            // Both an absent key and JSON null leave tunein as an empty string, never null.
            data.tunein = input.optString("tuneinmsg", "");
            if(data.tunein.equalsIgnoreCase("null"))
            {
                data.tunein = "";
            }
            data.notificationGeneralMessage = input.optString("generalmessage");
            data.notificationMessageTemplate = input.optString("usernotificationtemplate");
            // optJSONArray returns null when the key is absent, so notificationRawData becomes
            // null and replaces the empty list made by the constructor.
            data.notificationRawData = k_RAW_NOTIFICATION_DECODER.decode(input.optJSONArray("usernotificationrawdata"));
            data.notificationDeeplinkUrl = input.optString("usernotificationdeeplinkurl");
            data.isMultiProperty = input.optBoolean("ismultipropertycollection", false);

            return data;
        }
        catch(Throwable e)
        {
            // Any failure, including a bad colour, becomes a RuntimeException that keeps only the
            // original message.
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public ArrayList<Show> decode(JSONArray value) throws Throwable
    {
        ArrayList<Show> data = new ArrayList<Show>();

        // value must not be null, because length() is called on it before any per-entry handling.
        for(int i = 0; i < value.length(); i++)
        {
            try
            {
                Show show = decode(value.getJSONObject(i));

                // An entry whose ID is missing or JSON null is dropped, and so is any entry that
                // throws while decoding; the rest still come through.
                if(show.ID != null && !show.ID.equalsIgnoreCase("null"))
                {
                    data.add(show);
                }
            }
            catch(Throwable e)
            {
                // ignore malformed data
            }
        }

        return data;
    }
}
