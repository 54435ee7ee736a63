/*
 * Turns one avail JSON node into break and pod ids, a start and duration in milliseconds, a list
 * of ad ids and optional creative and slate filler arrays, and later resolves it into adverts on
 * an AdBreak2. createAvail checks the required fields first and then the content, returning null
 * if either check fails. resolve runs once: it checks ids against the break and pod, moves
 * timeOffset to fit the break, asks the pod for linear adverts starting at that time, appends
 * creative fillers and then slate fillers after them, stages the list on the break and updates the
 * break's duration and status. Because adverts are placed from timeOffset, adjustStartTime must
 * run before any advert is created.
 */
package com.yospace.admanagement;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;
import util.Logger2;
import util.TimeUtils;

/**
 * @exclude This class is not intended for public use.
 */
/** @cond exclude_from_doc */

@SuppressWarnings("JavadocReference")
public class Avail implements Validatable
{
    /**
     * Starts as an empty list so isValid and getAdIds never see null when the constructor is given
     * a null node.
     */
    private List adIds = Collections.emptyList();
    private JSONArray creatives;
    private long duration;
    private boolean empty;
    private String yospaceId;
    private String breakId;
    private String podId;
    /**
     * Set only at the end of a full resolve, after which further resolve calls just log and
     * return.
     */
    private boolean resolved;
    private JSONArray slates;
    /**
     * Milliseconds; adjustStartTime may move it before adverts are placed.
     */
    private long timeOffset;

    public Avail(JSONObject availNode)
    {
        // A null node leaves every field at its default, and isValid then returns false because
        // empty is false, adIds is empty and both filler arrays are null.
        if (availNode != null)
        {
            yospaceId = availNode.optString("yospaceId");
            breakId = availNode.optString("break"); //need this for resolving ads list
            podId = availNode.optString("pod");

            timeOffset = TimeUtils.timeStringtoMillis(availNode.optString("timeOffset"), 0);
            duration = TimeUtils.timeStringtoMillis(availNode.optString("duration"));
            adIds = JsonUtils.toListOfString(availNode.optJSONArray("ads"));

            // With no filler object both filler arrays stay null, and createFiller then returns no
            // assets.
            JSONObject fillerObject = availNode.optJSONObject("filler"); // may be empty bracket avail, not containing fill or adlist
            creatives = (null != fillerObject) ? fillerObject.optJSONArray("creatives") : null;
            slates = (null != fillerObject) ? fillerObject.optJSONArray("slates") : null;

            // Switches isValid between requiring a yospaceId and requiring some content.
            empty = availNode.optBoolean("empty");

        }

    }

    public static Avail createAvail(JSONObject node)
    {
        Avail avail = null;

        // node must not be null, because isValidInput calls methods on it directly.
        if (Avail.isValidInput(node))
        {
            avail = new Avail(node);

            // Drops an avail that has the required fields but no content to play.
            if (!avail.isValid())
            {
                avail = null;
            }
        }
        return avail;
    }


    static boolean isValidInput(JSONObject node)
    {
        // optString returns an empty string for a missing key, so each of break, timeOffset and
        // duration must be present and non-empty; pod and yospaceId are not checked here.
        return  (!"".equals(node.optString("break")) &&
                !"".equals(node.optString("timeOffset")) &&
                !"".equals(node.optString("duration")));
    }

    /**
     * Creative fillers continue from the last advert in the list, and slate fillers continue from
     * whatever is last after that. For example, if the last advert has sequence 3, start 10000 and
     * duration 15000, the first creative filler gets sequence 4 and offset 25000.
     */
    private void resolveFillers(List<Advert> adverts, SessionContext broker)
    {
        Logger2.debug(256, AdConstants.getLogTag(), "Creating creative filler:");

        Advert lastAdvert = null;
        int sequence = 1;
        long offset = timeOffset;

        if (!adverts.isEmpty())
        {
            lastAdvert = adverts.get(adverts.size() - 1);
        }

        if (lastAdvert != null)
        {
            sequence = lastAdvert.getSequence() + 1;
            offset = lastAdvert.getStart() + lastAdvert.getDuration();
        }

        List<Advert> filler = createFiller(creatives, offset, sequence, broker);
        adverts.addAll(filler);

        Logger2.debug(256, AdConstants.getLogTag(), "Created " + filler.size() + " creative filler assets");

        Logger2.debug(256, AdConstants.getLogTag(), "Creating slate filler:");

        // The last advert is looked up again because the list may now end with a creative filler;
        // reusing the old values would place slates on top of the creative fillers.
        lastAdvert = null;

        if (!adverts.isEmpty())
        {
            lastAdvert = adverts.get(adverts.size() - 1);
        }

        if (lastAdvert != null)
        {
            sequence = lastAdvert.getSequence() + 1;
            offset = lastAdvert.getStart() + lastAdvert.getDuration();
        }
        else
        {
            // With nothing placed yet, slates start the avail at its own start time with sequence
            // 1.
            sequence = 1;
            offset = timeOffset;
        }
        filler = createFiller(slates, offset, sequence, broker);

        adverts.addAll(filler);

        Logger2.debug(256, AdConstants.getLogTag(), "Created " + filler.size() + " slate filler assets");
    }

    void adjustStartTime(AdBreak2 adBreak)
    {
        if (adBreak == null)
        {
            return;
        }

        // A single-avail break is taken to start with its avail, so the avail start is replaced by
        // the break start whatever it was.
        if (adBreak.getCategory() == AdBreak2.AdBreakCategory.SINGLEAVAIL)
        {
            // single avail starts when the break starts; take the break start
            Logger2.debug(256, AdConstants.getLogTag(), "SAB: aligning Avail start(" + timeOffset + ") to Break start(" + adBreak.getStart() + ")");
            timeOffset = adBreak.getStart();
        }
        else if (adBreak.getCategory() == AdBreak2.AdBreakCategory.MULTIAVAIL)
        {
            // In a multi-avail break the start is clamped up to the break start, or up to the end
            // of the last advert already staged. For example, an avail at 5000 after an advert
            // ending at 8000 moves to 8000. Other categories leave timeOffset unchanged.
            if (timeOffset < adBreak.getStart())
            {
                // Avail cannot precede Break!
                Logger2.warn(AdConstants.getLogTag(), "MAB: first Avail start(" + timeOffset + ") precedes Break start(" + adBreak.getStart() + "), adjusting to align");
                timeOffset = adBreak.getStart();
            }
            // find end of last ad
            else
            {
                List<Advert> adverts = adBreak.getAdverts();
                if (!adverts.isEmpty() && timeOffset < adverts.get(adverts.size() - 1).getEnd())
                {
                    Logger2.warn(AdConstants.getLogTag(), "MAB: Avails are overlapping, adjusting Avail start(" + timeOffset + ") to last Avail end(" + adverts.get(adverts.size() - 1).getEnd() + ")");
                    timeOffset = adverts.get(adverts.size() - 1).getEnd();
                }
            }
        }
    }

    /**
     * Each node gets its offset and sequence written into it before Advert.createFillerAdvert
     * reads it. Offset and sequence advance only when an asset is created, so rejected nodes leave
     * no gaps. For example, starting at offset 30000 and sequence 2 with fillers of 10000 and 5000
     * ms gives offsets 30000 and 40000 and sequences 2 and 3.
     */
    List<Advert> createFiller(JSONArray fillers, long offset, int sequence, SessionContext broker)
    {
        List<Advert> fillAssets = new ArrayList<>();

        if (fillers != null)
        {
            for (int i = 0; i < fillers.length(); i++)
            {
                JSONObject node = fillers.optJSONObject(i);
                try
                {
                    // These writes change the JSON objects held in this avail's own creatives or
                    // slates array.
                    node.put("offset", offset);
                    node.put("sequence", sequence);
                }
                catch (JSONException e)
                {
                    Logger2.error(AdConstants.getLogTag(), "Error when creating filler: " + node.optString("yospaceId"));
                }

                Advert asset = Advert.createFillerAdvert(node, broker);
                if (null != asset)
                {
                    fillAssets.add(asset);
                    offset += TimeUtils.timeStringtoMillis(node.optString("duration"));
                    sequence++;
                }
            }
        }

        return fillAssets;
    }

    List<String> getAdIds()
    {
        return adIds;
    }

    String getBreakId()
    {
        return breakId;
    }

    JSONArray getCreatives()
    {
        return creatives;
    }

    long getDuration()
    {
        return duration;
    }

    String getPodId()
    {
        return podId;
    }

    JSONArray getSlates()
    {
        return slates;
    }

    long getTimeOffset()
    {
        return timeOffset;
    }

    String getYospaceId()
    {
        return yospaceId;
    }

    boolean isResolved()
    {
        return resolved;
    }

    @Override
    public boolean isValid()
    {
        // An empty avail is valid only with a non-empty yospaceId; any other avail needs at least
        // one ad id, creative filler or slate filler.
        return empty ?
                !TextUtils.isEmpty(yospaceId) :
                !adIds.isEmpty() || ((null != creatives) && (creatives.length() > 0)) || ((null != slates) && (slates.length() > 0));
    }

    boolean ismEmpty()
    {
        return empty;
    }

    void resolve(AdBreak2 adBreak, AdPod pod)
    {
        if (resolved)
        {
            Logger2.warn(AdConstants.getLogTag(), "Avail already resolved: " + yospaceId);
            return;
        }

        // Resolution needs the break and both ids; a null pod is allowed and leads to filler-only
        // adverts.
        if (adBreak == null ||
            breakId == null ||
            podId == null)
        {
            Logger2.warn(AdConstants.getLogTag(), "Invalid data to resolve");
            return;
        }

        // An id mismatch or a pod not listed in the break is only logged, and resolution goes on
        // with the given break and pod.
        if (!TextUtils.isEmpty(podId) && pod != null)
        {
            if (!breakId.equals(adBreak.getYospaceId()) || !podId.equals(pod.getYospaceId()))
            {
                Logger2.warn(AdConstants.getLogTag(), "ID mismatch, Break: " + adBreak.getIdentifier() + "(" + adBreak.getYospaceId() + ")" + " Pod: " + pod.getYospaceId() + "(" + podId + ")");
            }
            else
            {
                if (!adBreak.getPodIds().contains(pod.getYospaceId()))
                {
                    Logger2.warn(AdConstants.getLogTag(), "Avail(" + yospaceId + ") declares Pod(" + podId + ") " + "that is not listed in Break(" + adBreak.getYospaceId() + ") Pods: " + adBreak.getPodIds());
                }
            }
        }
        else // ads/pod will be merged with filler, pod may be null
        {
            Logger2.warn(AdConstants.getLogTag(), "No pod Id specified for avail, computing filler");
        }

        // noinspection SpellCheckingInspection
        Logger2.debug(256, AdConstants.getLogTag(), "Resolving: " + toString());

        // Must run before the pod creates adverts, because they are placed from timeOffset.
        adjustStartTime(adBreak);

        List<Advert> adverts = new ArrayList<>();

        if (pod != null)
        {
            Logger2.debug(256, AdConstants.getLogTag(), "Creating adverts:");

            // The pod builds linear adverts for this avail's ad ids, starting at the adjusted
            // timeOffset and using the break's macros.
            List<Advert> podAds = pod.createLinearAdverts(adIds, timeOffset, adBreak.macros);
            adverts.addAll(podAds);

            Logger2.debug(256, AdConstants.getLogTag(), "Created " + podAds.size() + " adverts");
        }


        // Runs even when pod is null, in which case the fillers start at timeOffset with sequence
        // 1.
        resolveFillers(adverts, adBreak.getBroker());

        adBreak.stageAdverts(adverts);

        // now update Break duration with Break->last Advert delta
        AdBreak2.adjustDurationToLastAdvert(adBreak);

        // Marked before the validity check, so an avail whose break turns out invalid is still not
        // resolved a second time.
        resolved = true;

        // Only a single-avail break is marked resolved here; a multi-avail break's status is not
        // changed by this method.
        if (AdBreak2.AdBreakCategory.SINGLEAVAIL.equals(adBreak.getCategory()))
        {
            adBreak.setStatus(AdBreak2.AdBreakStatus.RESOLVED);
        }

        // When the staged result leaves the break invalid, parsing errors are built from the
        // break's original input data.
        if (!adBreak.isValid())
        {
            adBreak.createParsingErrors(adBreak.getInputData(),adBreak.getBroker());
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        // Used in the debug log written by resolve; EMPTY is appended for an empty avail.
        builder.append(String.format("%n--- Avail ---%n yospaceId:%s, breakId:%s, podId:%s, start:%d, duration:%d %s%n", yospaceId, breakId, podId, timeOffset, duration, (ismEmpty() ? "EMPTY" : "")));

        if ((null != creatives) && (creatives.length() > 0))
        {
            for (int i = 0; i < creatives.length(); i++)
            {
                JSONObject node = creatives.optJSONObject(i);

                builder.append(String.format(" - Creative filler:%s, duration:%s%n", node.optString("yospaceId") ,node.optString("duration")));
            }
        }

        if ((null != slates) && (slates.length() > 0))
        {
            for (int i = 0; i < slates.length(); i++)
            {
                JSONObject node = slates.optJSONObject(i);
                builder.append(String.format(" - Slate filler:%s, duration:%s, segments:%d%n", node.optString("yospaceId"), node.optString("duration"), node.optInt("segments")));
            }
        }

        return builder.toString();
    }
}
