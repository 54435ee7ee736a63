/*
 * Turns a VAST XML string into a VastModel and requests tracking pixel URLs. The model holds the
 * first companion or non-linear creative as JSON plus a duration in seconds. setCustomVastModel
 * streams the XML through a pull parser, gathers the text of each element, and acts when the
 * element's end tag arrives. The model is replaced only after the whole document has parsed, so
 * getCustomVastModel returns the last good model, or null before the first. The arrays under
 * trackingEvents have the shape sendTrackingPixel takes.
 */
package app.vast;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import networking.NetworkManager;

/**
 * Holds the overlay ad's VAST definition as a model: its companion (the page URL and the tracking
 * pixels by event, the ad's impressions under "impression") and its duration; and fires pixels.
 */
public class VastTracker2
{
    /** The parts of a VAST definition the overlay needs. */
    public static class VastModel
    {
        private final JSONObject companion;
        private final int adDuration;

        /**
         * Package-private: setCustomVastModel builds the model once parsing ends, and callers read
         * it through the getters.
         */
        VastModel(JSONObject companion, int adDuration)
        {
            this.companion = companion;
            this.adDuration = adDuration;
        }

        /** "url" and "trackingEvents" (event name to an array of pixel URLs); null without a companion or non-linear creative. */
        public JSONObject getCompanion()
        {
            return companion;
        }

        /** Seconds; -1 when the definition gives no duration. */
        public int getAdDuration()
        {
            return adDuration;
        }
    }

    /**
     * Null until setCustomVastModel first completes.
     */
    private VastModel customVastModel;

    public VastModel getCustomVastModel()
    {
        return customVastModel;
    }

    /**
     * Parses a VAST document. Malformed XML throws, and the previous model is kept.
     */
    public void setCustomVastModel(String vast) throws Exception
    {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(vast));
        JSONObject companion = null;
        JSONObject tracking = new JSONObject();
        JSONArray impressions = new JSONArray();
        int duration = -1;
        boolean inCompanion = false;
        String trackingEvent = null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
        {
            if (event == XmlPullParser.START_TAG)
            {
                // Text is gathered per element, so clearing it at each start tag and after each
                // end tag keeps a parent's text out of a child's value.
                text.setLength(0);
                String name = parser.getName();
                if ("Companion".equals(name) || "NonLinear".equals(name))
                {
                    // Only the first Companion or NonLinear element is captured; a later one sets
                    // inCompanion false, so its resources and tracking are ignored.
                    inCompanion = companion == null;
                    if (inCompanion)
                    {
                        companion = new JSONObject();
                        String min = parser.getAttributeValue(null, "minSuggestedDuration");
                        // minSuggestedDuration counts only while no duration is known, and a later
                        // Duration element overwrites it: min "00:00:10" gives 10, then Duration
                        // "00:00:30" gives 30.
                        if (min != null && duration < 0) duration = seconds(min);
                    }
                }
                else if ("Tracking".equals(name))
                {
                    trackingEvent = parser.getAttributeValue(null, "event");
                }
            }
            else if (event == XmlPullParser.TEXT)
            {
                text.append(parser.getText());
            }
            else if (event == XmlPullParser.END_TAG)
            {
                String name = parser.getName();
                String value = text.toString().trim();
                // Impressions are taken from anywhere in the document, not only from inside the
                // companion.
                if ("Impression".equals(name) && !value.isEmpty())
                {
                    impressions.put(value);
                }
                else if ("Duration".equals(name) && !value.isEmpty())
                {
                    duration = seconds(value);
                }
                else if (inCompanion && ("IFrameResource".equals(name) || "StaticResource".equals(name)) && !value.isEmpty())
                {
                    // The first IFrameResource or StaticResource of the captured companion becomes
                    // its url.
                    if (!companion.has("url")) companion.put("url", value);
                }
                else if (inCompanion && "Tracking".equals(name) && trackingEvent != null && !value.isEmpty())
                {
                    // Pixels are grouped by their event attribute, in document order; a Tracking
                    // element outside the captured companion, or one without an event, is dropped.
                    if (!tracking.has(trackingEvent)) tracking.put(trackingEvent, new JSONArray());
                    tracking.getJSONArray(trackingEvent).put(value);
                }
                else if ("Companion".equals(name) || "NonLinear".equals(name))
                {
                    inCompanion = false;
                }
                text.setLength(0);
            }
        }
        if (companion != null)
        {
            // Impressions and trackingEvents are attached only when a companion was found; without
            // one the impressions are discarded and getCompanion returns null.
            tracking.put("impression", impressions);
            companion.put("trackingEvents", tracking);
        }
        customVastModel = new VastModel(companion, duration);
    }

    /** Requests each pixel URL in the array, in the background. */
    public void sendTrackingPixel(JSONArray pixels)
    {
        if (pixels == null) return;
        for (int i = 0; i < pixels.length(); i++)
        {
            // Entries that optString turns to null are skipped, and so are empty strings.
            String url = pixels.optString(i, null);
            if (url != null && !url.isEmpty())
            {
                NetworkManager.sharedManager().makeRequest(url, null, null, 0);
            }
        }
    }

    /** "HH:MM:SS[.mmm]" in whole seconds; -1 when unreadable. */
    private static int seconds(String time)
    {
        try
        {
            String[] parts = time.trim().split(":");
            // Needs exactly three colon-separated fields, so "1:30" gives -1.
            if (parts.length != 3) return -1;
            // Fractional seconds are cut off: "00:01:30.5" gives 0*3600 + 1*60 + 30 = 90.
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + (int) Double.parseDouble(parts[2]);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }
}
