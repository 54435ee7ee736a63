/*
 * Holds one break item parsed from JSON: its break id, break type, extensions, a tracking-event
 * map scoped to the ad break, and a mutable list of advert JSON objects. Linear adverts are built
 * by taking each requested id out of that list and placing the adverts back to back from a start
 * time. Nonlinear adverts all share one start time and leave the list unchanged. Because popAdvert
 * removes entries, a second request for the same id finds nothing, and getAd and getAds see the
 * shorter list. The session context given to the constructor is passed to every tracking event and
 * advert it creates.
 */
package com.yospace.admanagement;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;
import util.Logger2;

public class PodItem implements Validatable
{
    private String breakId;

    private AdBreak2.BreakType breakType;

    private XmlNode extensions;

    /**
     * Starts as an empty map so it is non-null even when jsonData is null. ads has no such default
     * and stays null in that case.
     */
    private Map trackingEvents = new HashMap();

    private List ads;

    /** Session properties handed to the adverts created from this item. */
    private final SessionContext factory;

    /**
     * With null jsonData only factory is set, and every parsed field keeps its default.
     */
    public PodItem(final JSONObject jsonData, final SessionContext properties) {
        this.factory = properties;

        if (jsonData != null) {
            breakId = jsonData.optString("breakId");
            breakType = AdBreak2.getBreakTypeFromString(jsonData.optString("breakType"));
            extensions = XmlNode.createXmlNode(jsonData.optString("extensions"));
            trackingEvents = TrackingEvent2.createTrackingMap(jsonData.optJSONArray("trackingEvents"), TrackingEvent2.TrackingScope.ADBREAK, factory);
            ads = JsonUtils.toJSONObjectList(jsonData.optJSONArray("ads"));
        }
    }

    /**
     * isValid here always returns true, so null is returned only for null jsonData.
     */
    public static PodItem createPodItem(final JSONObject jsonData, final SessionContext properties) {
        if (jsonData == null) {
            return null;
        }
        final PodItem item = new PodItem(jsonData, properties);
        return item.isValid() ? item : null;
    }

    /**
     * Each id is taken out through popAdvert. start moves on by the duration of each advert that
     * is created, so the adverts are contiguous. For example, start 10000 with durations 15000 and
     * 20000 gives starts of 10000 and 25000. An id with no match passes null data to
     * Advert.createAdvert, and start moves on only when an advert comes back.
     */
    List<Advert> createLinearAdverts(final List<String> list, long start, final Map<String, String> macroSubstitutions) {
        final List<Advert> result = new ArrayList();
        if (list != null) {
            for (int ii = 0; ii < list.size(); ++ii) {
                final String adId = list.get(ii);
                final JSONObject adData = popAdvert(adId);
                if (adData != null) {
                    try {
                        // Copies this item's breakId into the advert data. putOpt does nothing
                        // when breakId is null.
                        adData.putOpt("breakId", breakId);
                    } catch (final JSONException e) {
                        Logger2.d(256, AdConstants.getLogTag(),
                            "Unable to find breakId for advert");
                    }
                }
                // The advert is always created as LINEAR, whatever breakType this item has.
                final Advert advert = Advert.createAdvert(adData, start, AdBreak2.BreakType.LINEAR, factory);
                if (advert != null) {
                    advert.addMacroSubstitutions(macroSubstitutions);
                    result.add(advert);
                    start += advert.getDuration();

                    Logger2.d(256, AdConstants.getLogTag(),
                        "Advert " + advert.getIdentifier() + " at " + advert.getStart() + " duration:"
                            + advert.getDuration());
                }
            }
        }
        return result;
    }

    /**
     * Every advert gets the same start and this item's own breakType. ads is only read, not
     * consumed.
     */
    List<Advert> createNonLinearAdverts(final long start) {
        final List<Advert> result = new ArrayList();
        for (final JSONObject adData : (List<JSONObject>)ads) {
            final Advert advert = Advert.createAdvert(adData, start, breakType, factory);
            if (advert != null) {
                result.add(advert);
            }
        }
        return result;
    }

    /**
     * Returns the first ad that matches and leaves it in the list, unlike popAdvert.
     */
    JSONObject getAd(final String yospaceId) {
        for (final JSONObject ad : (List<JSONObject>)ads) {
            if (yospaceId.equals(ad.optString("yospaceId"))) {
                return ad;
            }
        }
        return null;
    }

    List<JSONObject> getAds() {
        return ads;
    }

    String getBreakId() {
        return breakId;
    }

    AdBreak2.BreakType getBreakType() {
        return breakType;
    }

    XmlNode getExtensions() {
        return extensions;
    }

    Map<String, TrackingEvent2> getTrackingEvents() {
        return trackingEvents;
    }

    /**
     * Finds the first ad whose yospaceId matches, then removes it and returns it. It returns null
     * if none matches.
     */
    JSONObject popAdvert(final String yospaceId) {
        int index = -1;

        for (int ii = 0; ii < ads.size(); ++ii) {
            if (yospaceId.equals(((JSONObject)ads.get(ii)).optString("yospaceId"))) {
                index = ii;
                break;
            }
        }

        final JSONObject result = index != -1 ? (JSONObject)ads.get(index) : null;

        if (index != -1) {
            ads.remove(index);
        }

        return result;
    }

    @Override
    public boolean isValid() {
        // No checks are made, so every constructed item counts as valid.
        return true;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // The advert count reflects the ads remaining after earlier popAdvert removals.
        final StringBuilder sb = new StringBuilder().append(String.format(
              "%n--- PodItem ---%n type:%s breakId:%s, tracking reports:%d, adverts:%d%n",
              breakType.toString(),
              breakId,
              trackingEvents.size(),
              ads.size()));

        return sb.toString();
    }
}
