/*
 * Decodes notification records from JSON into NotificationData objects: a title id and two
 * MM/dd/yyyy date strings each. The array form skips any entry that fails to decode. ShowDecoder
 * stores its result in Show.notificationRawData.
 */
package com.valdano.cnvideoapp.shows.data.decoders.json;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.shows.data.NotificationData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class RawNotificationDecoder extends AbstractJSONDecoder<NotificationData>
{
    public NotificationData decode(JSONObject input) throws Throwable
    {
        NotificationData n = new NotificationData();

        // optInt yields 0 when titleid is missing or not numeric.
        n.titleId = input.optInt("titleid");            
        n.originalPremierDate = parseDateString(input.optString("originalpremieredate"));            
        n.pubDate = parseDateString(input.optString("pubdate"));            

        return n;
    }

    @Override
    public ArrayList<NotificationData> decode(JSONArray value) 
    {
        // A null array gives back null rather than an empty list, and ShowDecoder stores that null
        // as it is.
        ArrayList<NotificationData> data = (value == null) ? null : new ArrayList<NotificationData>();
        
        if(value == null)
        {
            return data;
        }
        
        for(int i = 0; i < value.length(); i++)
        {
            try
            {
                // getJSONObject throws for an entry that is not an object; it is skipped, so the
                // result can be shorter than the input.
                NotificationData n = decode(value.getJSONObject(i));
                data.add(n);
            }
            catch(Throwable e)
            {
                
            }
        }
        
        return data;
    }
    
    
    private Date parseDateString(String date)
    {
        Date dateObj = null;
        try
        {
            // A new formatter is built on each call, parsing in the default time zone; a missing
            // key gives an empty string, which fails to parse and yields null.
            SimpleDateFormat curFormater = new SimpleDateFormat("MM/dd/yyyy");
            dateObj = curFormater.parse(date);
            
            return dateObj;             
        }
        catch(Throwable e)
        {
            return null;
        }
    } 
}
