/*
 * Turns a JSON array of service notifications into a list of ServiceNotification objects. The
 * array method calls the single-object decode for each element. It keeps only records whose
 * message, deeplink and id are all non-empty, and silently skips elements that throw while
 * decoding.
 */
package com.valdano.cnvideoapp.pushnotifications.data.decoders.json;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.pushnotifications.data.ServiceNotification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceNotificationsDecoder extends AbstractJSONDecoder<ServiceNotification>
{

    @Override
    public ServiceNotification decode(JSONObject p_input) throws RuntimeException
    {

        try
        {

            final ServiceNotification notification = new ServiceNotification();

            notification.message = p_input.optString("message", "");
            notification.deeplink = p_input.optString("deeplink", "");
            // The id comes from the "contentid" key, and any missing key becomes an empty string
            // rather than null.
            notification.id = p_input.optString("contentid", "");

            return notification;

        } catch (Throwable error)
        {

            throw new RuntimeException(error.getMessage());

        }

    }

    @Override
    public ArrayList<ServiceNotification> decode(JSONArray p_value) throws Throwable
    {

        final ArrayList<ServiceNotification> data = new ArrayList<>();

        for (int i = 0; i < p_value.length(); i++)
        {

            try
            {

                final ServiceNotification notification = decode(p_value.getJSONObject(i));

                // Missing keys decode to "", so this drops any record lacking one of the three
                // fields.
                if(!notification.message.equals("") && !notification.deeplink.equals("") && !notification.id.equals(""))
                {

                    data.add(notification);

                }

            } catch (Throwable error)
            {

                //ignore bad records

            }

        }

        return data;

    }

}
