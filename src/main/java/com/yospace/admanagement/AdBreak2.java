package com.yospace.admanagement;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import util.JsonUtils;
import util.Logger2;
import util.TimeUtils;

/**
 * An ad break is a sequence of adverts within a content video stream, placed at a position such as the start of the
 * stream (preroll), within it (midroll) or at its end (postroll). It carries a yospaceId and an identifier.
 * 
 * The start time is defined with respect to the beginning of the media.
 */
public final class AdBreak2 implements Validatable, TrackingEventListener {

    /**
     * Kept in start order; getAdvert, adjustForEarlyReturn and setAdvertsInactivePriorTo scan it
     * from one end and rely on ascending start times.
     */
    private ArrayList adverts = new ArrayList();

    private AdBreakCategory category;

    private String identifier;         // ADBREAK ID

    private final BreakType breakType;        // BREAK TYPE

    private String position;       // ADGROUP POSITION

    private String adTagUri;       // AD TAG URI

    private final String sourceId;       // SOURCE ID

    /**
     * Milliseconds from the start of the media; -1 is treated as an unknown start by isValid and
     * createParsingErrors.
     */
    private long start;            // ADBREAK TIME OFFSET

    /**
     * Milliseconds; -1 is reported as an invalid duration outside the NONLINEAR category, and 0
     * invalidates a linear break that has no tracking events.
     */
    private int duration;          // ADBREAK DURATION

    private final String yospaceId;      // ADBREAK YOSPACE ID

    private XmlNode extensions;

    /**
     * A break becomes RESOLVED through createNonLinearOrDisplayAdBreak, through stageAdverts for
     * single avail, or through setStatus.
     */
    private AdBreakStatus status = AdBreakStatus.SCHEDULED;

    private Map trackingMap;

    private SessionContext broker;

    final List podIds;

    final java.util.Map macros;

    private java.util.Map inputData;

    public enum AdBreakStatus
    {
        // ad break scheduled but adverts unresolved
        SCHEDULED,

        // adverts resolved
        RESOLVED
    }
    
    public enum BreakType {
        LINEAR,
        NONLINEAR,
        DISPLAY;
        
        public String getValue() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    static class AdBreakBuilder {

        String identifier;

        String adBreakId;

        String label;

        BreakType breakType;       // ADBREAK TYPE

        String trackingIdentifier;

        String adTagUri;

        String sourceId;             // SOURCE ID

        long startTime;                  // ADBREAK START TIME

        int duration;                   // ADBREAK DURATION

        long offsetMillis;               // OFFSET

        String yospaceId;                   // ADBREAK YOSPACE ID

        XmlNode extensions;

        String categoryName;

        List adverts = new ArrayList();

        final java.util.Map rawAttributes = new java.util.HashMap();

        Map trackingMap = new HashMap();

        List podIdList;

        java.util.Map macros;

        /**
         * Resets only the fields below; yospaceId, sourceId, extensions, label, categoryName,
         * podIdList and macros keep their values when the builder is reused.
         */
        void clear() {
            this.adverts = new ArrayList();
            this.trackingMap = new HashMap();
            this.adBreakId = null;
            this.startTime = 0;
            this.duration = 0;
            this.identifier = null;
            this.breakType = null;
            this.adTagUri = null;
            this.trackingIdentifier = null;
            this.offsetMillis = 0;
            this.rawAttributes.clear();
        }
    }
    
    public enum AdBreakCategory {

        SINGLEAVAIL,

        INTERSTITIAL,

        MULTIAVAIL,

        NONLINEAR; // nonlinear AND display ...

        /**
         * Matches the enum name ignoring case; null or an unrecognised name falls back to
         * SINGLEAVAIL.
         */
        static AdBreakCategory lookup(String aCategory) {
            for (AdBreakCategory category : values()) {
                if (category.name().equalsIgnoreCase(aCategory)) {
                    return category;
                }
            }
            // default single avail
            return SINGLEAVAIL;
        }
    }
    
    /**
     * Helper to extend or shortcut the duration by allowing it to match the end time of the last advert.
     * 
     * @return adjustment made P/F
     */
    static boolean adjustDurationToLastAdvert(final AdBreak2 adBreak)
    {
        // the break duration follows the end of its last advert
        boolean adjustmentMade = false;
        List<Advert> adverts = adBreak.getAdverts();
        if (!adverts.isEmpty())
        {
            Advert lastAdvert = adverts.get(adverts.size() - 1);
            // A single avail break moves its end to the last advert's end in either direction once
            // they differ by more than 250 ms; e.g. start 10000 and duration 30000 with the last
            // advert ending at 39000 gives 29000, while an end at 40200 leaves it unchanged.
            if (AdBreakCategory.SINGLEAVAIL == adBreak.getCategory())
            {
                // single avail can shrink AND grow
                if (Math.abs(lastAdvert.getEnd() - adBreak.getEndTime()) > 250)
                {
                    // The int cast assumes the break spans less than about 24 days of
                    // milliseconds.
                    adBreak.setDuration((int) (lastAdvert.getEnd() - adBreak.getStart()));
                    adjustmentMade = true;
                }
            }
            else
            {
                // Other categories only grow: a last advert ending before the break end, or up to
                // 250 ms past it, leaves the duration as is.
                if ((lastAdvert.getEnd()) > (adBreak.getEndTime() + 250))
                {
                    // ad break duration is being extended
                    adBreak.setDuration((int) (lastAdvert.getEnd() - adBreak.getStart()));
                    adjustmentMade = true;
                }
            }
        }
        return adjustmentMade;
    }

    /**
     * Snaps the target's start to the earlier break's end when they overlap or the gap is under
     * 250 ms; e.g. first ending at 60000 moves a target starting at 60100 or 59800 to 60000. Only
     * the start moves, so the target's end shifts by the same amount. Null arguments are ignored.
     */
    public static void alignAdBreakWithPreviousBreak(final AdBreak2 target, final AdBreak2 first)
    {
        if (target != null && first != null)
        {
            if (first.getEndTime() > target.getStart() || target.getStart() - first.getEndTime() < 250)
            {
                target.setStart(first.getEndTime());
            }
        }
    }

    /**
     * Absent JSON keys read as empty strings through optString. The JSON position goes into the
     * builder's identifier field, which the constructor turns into the position; no adTagUri is
     * set, so getIdentifier stays null until populateLinearPodItemData. The break stays SCHEDULED
     * with no adverts.
     */
    static AdBreak2 createLinearAdBreak(final JSONObject jsonBreak, final SessionContext broker) {
        // Create the AdBreak using a builder
        AdBreak2.AdBreakBuilder adBreakBuilder = new AdBreak2.AdBreakBuilder();
        adBreakBuilder.breakType = BreakType.LINEAR;
        adBreakBuilder.yospaceId = jsonBreak.optString("yospaceId");
        adBreakBuilder.startTime = TimeUtils.timeStringtoMillis(jsonBreak.optString("timeOffset"));
        adBreakBuilder.duration= TimeUtils.timeStringtoMillis(jsonBreak.optString("duration"));
        adBreakBuilder.categoryName = jsonBreak.optString("category");
        adBreakBuilder.identifier = jsonBreak.optString("position");
        adBreakBuilder.podIdList = JsonUtils.toListOfString(jsonBreak.optJSONArray("pods"));
        adBreakBuilder.macros = JsonUtils.toMap(jsonBreak.optJSONObject("macros"));

        // Prepare Input Data
        adBreakBuilder.rawAttributes.put("timeOffset", jsonBreak.optString("timeOffset"));
        adBreakBuilder.rawAttributes.put("duration", jsonBreak.optString("duration"));
        return new AdBreak2(adBreakBuilder, broker);
    }

    /**
     * Returns null for LINEAR or when the pod has no item of the requested type.
     */
    static AdBreak2 createNonLinearOrDisplayAdBreak(final BreakType breakType,
                                                    final AdPod adPod,
                                                    final long startTime,
                                                    final String position,
                                                    final SessionContext broker)
    {
        if(adPod != null && adPod.getPodItem(breakType) != null && breakType != BreakType.LINEAR) {
            // Lookup the PodItem for the NONLINEAR or DISPLAY break type
            final PodItem podItem = adPod.getPodItem(breakType);

            // Create the AdBreak using a builder
            AdBreak2.AdBreakBuilder adBreakBuilder = new AdBreak2.AdBreakBuilder();
            adBreakBuilder.yospaceId = podItem.getBreakId();
            adBreakBuilder.breakType = podItem.getBreakType();
            adBreakBuilder.extensions = podItem.getExtensions();
            adBreakBuilder.trackingMap = podItem.getTrackingEvents();
            // The constructor reads adTagUri into the identifier, so this makes the pod item's
            // break id the break identifier.
            adBreakBuilder.adTagUri = podItem.getBreakId();
            adBreakBuilder.startTime = startTime;
            adBreakBuilder.identifier = position;
            adBreakBuilder.categoryName = AdBreakCategory.NONLINEAR.name();
            // The constructor does not take the builder's adverts; they are added below through
            // setAdverts, which also lays out their start times.
            adBreakBuilder.adverts = podItem.createNonLinearAdverts(startTime);

            AdBreak2 createdAdBreak = new AdBreak2(adBreakBuilder, broker);
            // Marked RESOLVED before validation, so a break with no adverts and no tracking events
            // fails isValid and records parsing errors.
            createdAdBreak.setStatus(AdBreakStatus.RESOLVED);

            if(!adBreakBuilder.adverts.isEmpty()) {
                createdAdBreak.setAdverts(adBreakBuilder.adverts);
            }

            if (!createdAdBreak.isValid()) {
                createdAdBreak.createParsingErrors(
                        createdAdBreak.getInputData(),
                        broker);
            }
            return createdAdBreak;
        }
        return null;
    }

    /**
     * Helper to convert the breaktype string to BreakType enum.
     *
     * @param breakTypeAsString the break type as string
     * @return the break type from string
     */
    static BreakType getBreakTypeFromString(final String breakTypeAsString)
    {
        // Null or any value other than nonlinear or display, in any case, yields LINEAR.
        if ("nonlinear".equalsIgnoreCase(breakTypeAsString))
        {
            return BreakType.NONLINEAR;
        }
        else if ("display".equalsIgnoreCase(breakTypeAsString))
        {
            return BreakType.DISPLAY;
        }
        else
        {
            return BreakType.LINEAR;
        }
    }

    /**
     * An explicit preroll, midroll or postroll always wins and is lowercased; otherwise a start of
     * 0 means preroll for any break type, a later linear break is a midroll, and anything else is
     * unknown. A null position counts as absent.
     */
    static String normalisePosition(final String position, final long startTime, final BreakType type)
    {
        // Ensure that the adbreak position is populated
        // If position is not available, it is assumed as a preroll ( start time zero ), a midroll ( linear break ) or unknown
        if ("preroll".equalsIgnoreCase(position) || "midroll".equalsIgnoreCase(position) || "postroll".equalsIgnoreCase(position))
        {
            return position.toLowerCase();
        }
        else if (startTime == 0)
        {
            return "preroll";
        }
        else if (type == BreakType.LINEAR)
        {
            return "midroll";
        }
        return "unknown";
    }

    /**
     * Builder fields map crosswise: identifier comes from adTagUri, adTagUri from
     * trackingIdentifier, and position from the builder's identifier. Adverts and status are not
     * taken from the builder.
     */
    @SuppressWarnings("unchecked")
    AdBreak2(final AdBreakBuilder adBreakBuilder, final SessionContext broker)
    {
        this.start = adBreakBuilder.startTime;
        this.duration = adBreakBuilder.duration;
        // A null tracking map or break type falls back to an empty map and LINEAR.
        this.trackingMap = (adBreakBuilder.trackingMap != null) ? adBreakBuilder.trackingMap : new HashMap();
        this.breakType = (adBreakBuilder.breakType != null) ? adBreakBuilder.breakType : BreakType.LINEAR;

        this.position = normalisePosition(adBreakBuilder.identifier, adBreakBuilder.startTime, this.breakType);
        this.identifier = adBreakBuilder.adTagUri;
        this.yospaceId = adBreakBuilder.yospaceId;
        this.extensions = adBreakBuilder.extensions;

        this.adTagUri = adBreakBuilder.trackingIdentifier;
        this.sourceId = adBreakBuilder.sourceId;
        this.category = AdBreakCategory.lookup(adBreakBuilder.categoryName);
        this.podIds = adBreakBuilder.podIdList;
        this.macros = adBreakBuilder.macros;

        this.inputData = StringMapHelper.copyMap(adBreakBuilder.rawAttributes);
        this.broker = broker;
    }

    /**
     * An event name already present gets the pod item's URLs appended and a new name is added;
     * when this break has no events yet, the pod item's map is used in their place.
     */
    void addTrackingMap(final PodItem podItem)
    {
        if(trackingMap != null && !trackingMap.isEmpty()) {
            if(podItem.getTrackingEvents() != null) {
                for (Map.Entry trackingEvent : podItem
                        .getTrackingEvents()
                        .entrySet()) {
                    TrackingEvent2 event = (TrackingEvent2) trackingEvent.getValue();
                    TrackingEvent2 existingEvent = (TrackingEvent2) trackingMap.get(trackingEvent.getKey());
                    if (existingEvent != null) {
                        existingEvent.addTrackingUrls(event.getTrackingUrls());
                    } else {
                        trackingMap.put((String) (trackingEvent.getKey()), (TrackingEvent2) (trackingEvent.getValue()));
                    }
                }
            }
        } else {
            trackingMap = podItem.getTrackingEvents();
        }

        // update trackingEvent adbreak identifier value
        for(Object object : trackingMap.values()) {
            ((TrackingEvent2)object).setAdbreakIdentifier(identifier);
        }
    }

    /**
     * Adjusts this {@link com.yospace.admanagement.AdBreak2} for the case an advert has signalled its end prior to the composite duration. An
     * attempt is made to adjust the {@link com.yospace.admanagement.Advert} which contains the EndPosition or remove all the
     * adverts which offset is after the return time.
     *
     * @param returnOffset the return position which was received from the client
     *
     * @return true, if successful
     */
    boolean adjustForEarlyReturn(long returnOffset)
    {
        // The offset arrives relative to the break start; e.g. start 60000 and return offset 12000
        // give 72000 on the media timeline.
        returnOffset += this.start;

        // if the playhead falls within one of the ads, truncate that ad and remove any adverts which come after
        Advert advert = this.getAdvert(returnOffset);
        if (advert != null)
        {
            int index = this.adverts.indexOf(advert);
            // Adverts after the one holding the playhead go first; index stays valid for the
            // removal below because only later entries were dropped.
            this.adverts.subList(index + 1, this.adverts.size()).clear();

            // A return exactly at an advert's start drops that advert too; otherwise the advert
            // keeps its start and ends at the return point.
            if (advert.getStart() == returnOffset)
            {
                // remove this advert as well to cleanly truncate the adbreak
                this.adverts.remove(index);
            }
            else
            {
                // shift the endposition of the pre-early return advert
                advert.adjustForEarlyReturn(returnOffset);
            }

            // E.g. an advert spanning 70000 to 75000 with a return at 72000 leaves a break
            // starting at 60000 12000 ms long.
            this.duration = (int) (returnOffset - this.start);
            return true;
        }
        // return time falls between the adverts of a multi avail break: drop the adverts starting at or after it
        else if (AdBreakCategory.MULTIAVAIL == this.category && returnOffset < this.getEndTime())
        {
            // Walks from the end and stops at the first advert starting before the return point.
            for (int i = this.adverts.size() - 1; i >= 0; i--)
            {
                Advert current = (Advert) this.adverts.get(i);
                if (current.getStart() >= returnOffset)
                {
                    this.adverts.remove(i);
                }
                else
                {
                    break;
                }
            }

            this.duration = (int) (returnOffset - this.getStart());
            return true;
        }
        // Return points past the break end, or in a gap of a break that is not multi avail, leave
        // the break untouched.
        return false;
    }
    /**
     * Appends one error per failed rule, labelled with this break's identifier; the rules are
     * checked independently, so one break can record several errors.
     */
    void createParsingErrors(final java.util.Map<String,String> inputData, final SessionContext sessionContext)
    {
        String timeOffset = inputData.get("timeOffset");
        String durationStr = inputData.get("duration");

        // Breaks in the NONLINEAR category are exempt from the duration check.
        if (!AdBreakCategory.NONLINEAR.equals(this.category) && this.duration == -1)
        {
            sessionContext
                    .getParsingErrorsList()
                    .add(new AdBreakErrors.BreakError(this.identifier,"Invalid duration","Invalid duration: " + durationStr));
        }

        if (this.start == -1)
        {
            sessionContext
                    .getParsingErrorsList()
                    .add(new AdBreakErrors.BreakError(this.identifier,"Invalid start time","Invalid start time: " + timeOffset));
        }

        if (AdBreakCategory.SINGLEAVAIL == this.category || AdBreakCategory.MULTIAVAIL == this.category)
        {
            if (TextUtils.isEmpty(this.yospaceId))
            {
                sessionContext
                        .getParsingErrorsList()
                        .add(new AdBreakErrors.BreakError(this.identifier,"Undefined Yospace Id", "Undefined Yospace Id"));
            }
        }

        // Only NONLINEAR and SINGLEAVAIL breaks are reported as empty, and only when they also
        // have no tracking events.
        if (this.adverts.isEmpty()
                && (AdBreakCategory.NONLINEAR.equals(this.category) || AdBreakCategory.SINGLEAVAIL.equals(this.category))
                && this.trackingMap.isEmpty())
        {
            sessionContext
                    .getParsingErrorsList()
                    .add(new AdBreakErrors.BreakError(this.identifier,"No adverts or tracking","Empty ad break at offset: " + timeOffset));
        }
    }

    public BreakType getAdBreakType()
    {
        return this.breakType;
    }

    public String getAdTagURI()
    {
        return this.adTagUri;
    }

    /**
     * Each advert covers the half-open range from its start to its end, so an offset at an
     * advert's exact end belongs to the next one. Null when no advert covers it.
     */
    Advert getAdvert(long offset)
    {
        // Find the advert whose time range contains the offset
        Advert result = null;
        for (Object elem : this.adverts)
        {
            Advert advert = (Advert) elem;

            // The requested start offset may be identical to an advert start and must be returned
            if ((advert.getStart() <= offset) && (offset < advert.getEnd()))
            {
                result = advert;
                break;
            }
        }
        return result;
    }

    Advert getAdvertForCreative(Creative2 creative)
    {
        Advert result = null;
        for (Object elem: this.adverts)
        {
            Advert advert = (Advert) elem;
            if (advert.containsCreative(creative))
            {
                result = advert;
                break;
            }
        }

        return result;
    }

    Advert getAdvertFromIdentifier(String identifier)
    {
        Advert result = null;
        for (Object elem : this.adverts)
        {
            Advert advert = (Advert) elem;
            if (advert
                    .getMediaIdentifier()
                    .equals(identifier))
            {
                result = advert;
                break;
            }
        }
        return result;
    }

    /**
     * Read-only view of the live list; it shows later additions but not the new list that merge
     * installs.
     */
    public List<Advert> getAdverts()
    {
        return Collections.unmodifiableList(this.adverts);
    }

    SessionContext getBroker()
    {
        return this.broker;
    }

    public AdBreakCategory getCategory()
    {
        return this.category;
    }

    /**
     * Returns the duration of the {@link AdBreak2}
     */
    public int getDuration()
    {
        return this.duration;
    }

    /**
     * Derived, so moving the start through setStart or alignAdBreakWithPreviousBreak moves the end
     * as well.
     */
    long getEndTime()
    {
        return this.start + this.duration;
    }

    public XmlNode getExtensions()
    {
        return this.extensions;
    }

    public String getIdentifier()
    {
        return this.identifier;
    }

    java.util.Map<String, String> getInputData()
    {
        return inputData;
    }

    List<String> getPodIds() {
        return podIds;
    }

    public String getPosition()
    {
        return this.position;
    }

    /**
     * Measured from the first advert's start, not the break start, and clamped between 0 and the
     * duration; e.g. first advert at 100000, duration 30000: offset 110000 gives 20000, 90000
     * gives 30000, 140000 gives 0. No adverts gives 0.
     */
    public long getRemainingTime(long offset)
    {
        long remaining = 0;
        if (!this.adverts.isEmpty())
        {
            @SuppressWarnings("unchecked")
            Advert advert = (Advert) this.adverts.get(0);
            remaining = Math.min((advert.getStart() + getDuration()) - offset, getDuration());
            remaining = Math.max(0, remaining);
        }

        return remaining;
    }

    /**
     * Gets the start time of the AdBreak.
     *
     * @return the start time of the adbreak in milliseconds
     */
    public long getStart()
    {
        return this.start;
    }

    public AdBreakStatus getStatus()
    {
        return status;
    }

    @SuppressWarnings("unchecked")
    Map<String, TrackingEvent2> getTrackingMap()
    {
        return this.trackingMap;
    }

    /**
     * removeAfter lets a caller fire an event once; onTrackingEvent reads without removing, so its
     * events can fire repeatedly.
     */
    TrackingEvent2 getTrackingReport(String eventName, boolean removeAfter)
    {
        TrackingEvent2 event = (TrackingEvent2) this.trackingMap.get(eventName);
        if ((event != null) && removeAfter)
        {
            this.trackingMap.remove(eventName);
        }
        return event;
    }

    String getYospaceId()
    {
        return this.yospaceId;
    }

    /**
     * Get the active status for this ad break.
     *
     * Returns true if it is a multi avail break that is still scheduled,
     * or if any of its adverts is active.
     *
     * @return active status of ad break
     */
    public boolean isActive() {
        // A scheduled multi avail break counts as active even with no adverts.
        if (AdBreakCategory.MULTIAVAIL == this.category && AdBreakStatus.SCHEDULED == this.status) {
            // multi avail adbreaks in a scheduled state as yet unresolved and should be considered active
            return true;
        }

        for (Object obj : this.adverts) {
            final Advert ad = (Advert) obj;

            if (ad.isActive())
                return true;
        }

        return false;
    }

    public boolean isNonLinear()
    {
        // True for DISPLAY as well as NONLINEAR.
        return this.breakType != BreakType.LINEAR;
    }

    @Deprecated
    public boolean isPlaceholder()
    {
        // Placeholder means a non-null adTagUri; merge clears it.
        return this.adTagUri != null;
    }

    /**
     * Checks run in order and the first match decides: an unknown start, or an empty yospaceId on
     * a linear break, fails even a placeholder, while a non-empty adTagUri skips the duration and
     * emptiness checks. A SCHEDULED break with no adverts passes.
     */
    @Override
    public boolean isValid()
    {
        // AdBreak is invalid if start offset is invalid OR duration is zero (only for linear breaks without tracking events)
        // AdBreak is invalid if it is resolved and there are no adverts in the adbreak and no trackingEvents present
        // AdBreak is invalid if yospace Id is undefined ( for linear breaks only )

        if (this.start == -1)
        {
            Logger2.e(AdvertLogging.getLogTag(), "AdBreak is invalid - start position is unknown");
            return false;
        }
        else if (!isNonLinear() && TextUtils.isEmpty(yospaceId))
        {
            Logger2.e(AdvertLogging.getLogTag(), "AdBreak is invalid - yospace Id is unknown");
            return false;
        }
        else if (!TextUtils.isEmpty(this.adTagUri))
        {
            // placeholders are exempt
            return true;
        }
        else if (BreakType.LINEAR.equals(this.breakType) && this.duration == 0 && this.trackingMap.isEmpty())
        {
            // Only linear breaks are invalidated on the basis of duration
            Logger2.e(AdvertLogging.getLogTag(), "Linear AdBreak is invalid - duration is zero");
            return false;
        }
        else if (this.adverts.isEmpty() && this.trackingMap.isEmpty() && AdBreakStatus.RESOLVED == this.status)
        {
            Logger2.e(AdvertLogging.getLogTag(), "AdBreak is invalid - advert count:" + this.adverts.size() + " report count:" + this.trackingMap.size());
            return false;
        }

        return true;
    }


    /**
     * Takes the other break's adverts, duration and position but keeps this break's start,
     * category, status, identifier and yospaceId. The new list holds the same Advert objects. Once
     * adTagUri is nulled, isValid no longer exempts this break as a placeholder.
     */
    @SuppressWarnings("unchecked")
    void merge(AdBreak2 adBreak)
    {
        // Step one: grab the adverts member
        this.adverts = new ArrayList(adBreak.getAdverts());

        // Step two: grab the scalar values
        this.duration = adBreak.getDuration();
        this.position = adBreak.getPosition();

        // Step three: grab the map of tracking events, but not if the map already exists...
        if (this.trackingMap == null || this.trackingMap.isEmpty())
        {
            // Existing events are kept and the other break's are not merged in; when taken, the
            // same map object is shared by both breaks.
            this.trackingMap = adBreak.getTrackingMap();
        }

        // Step Four -> nullify the placeholder
        this.adTagUri = null;
    }

    @Override
    public void onDisplayTrackingEvent(String strEvent) {
        onTrackingEvent(strEvent, BreakType.DISPLAY);
    }

    @Override
    public void onNonLinearTrackingEvent(String strEvent) {
        onTrackingEvent(strEvent, BreakType.NONLINEAR);
    }

    /**
     * Fires only when a broker is set and the caller's break type matches this break's; an unknown
     * event name is ignored. The event stays in the map, so a repeated notification fires it
     * again.
     */
    void onTrackingEvent(String event, BreakType adBreakType)
    {
        if (this.broker == null)
        {
            Logger2.w(AdvertLogging.getLogTag(), "Warning : AnalyticBroker is null - can't fire NonLinearTrackingEvent");
        }
        else if (!adBreakType.equals(breakType))
        {
            Logger2.w(AdvertLogging.getLogTag(), "Warning : AdBreak type does not match - can't fire event: " + event);
        }
        else
        {
            TrackingEvent2 trackingEvent = this.getTrackingReport(event, false);
            if (trackingEvent != null)
            {
                this.broker.fireTrackingReport(trackingEvent);
            }
        }
    }

    /**
     * Helper to populate the linear pod item data in the adbreak object.
     *
     * @param adPod The AdPod containing the PodItem for a specific breakType (i.e. LINEAR)
     */
    void populateLinearPodItemData(final AdPod adPod)
    {
        if (adPod != null && adPod.getPodItem(BreakType.LINEAR) != null) {
            // Populate the adbreak with the linear breaks from the corresponding podItem
            final PodItem podItem = adPod.getPodItem(BreakType.LINEAR);
            if (podItem != null) {
                // The identifier is replaced before addTrackingMap so every tracking event is
                // stamped with the pod item's break id.
                this.identifier = podItem.getBreakId();
                // A position already set to preroll, midroll or postroll stays; an unknown one can
                // become preroll or midroll here from the pod item's break type.
                this.position = normalisePosition(this.position, this.start, podItem.getBreakType());

                if (this.extensions == null) {
                    this.extensions = podItem.getExtensions();
                } else {
                    // Pod item extensions are appended to the existing node rather than replacing
                    // it.
                    for (XmlNode extension : podItem.getExtensions().getChildren()) {
                        this.extensions.addChild(extension);
                    }
                }

                // Add Linear TrackingEvents to the tracking map
                this.addTrackingMap(podItem);
            }
        }
    }

    /**
     * Also sets the broker that onTrackingEvent needs to fire events.
     */
    void postParse(final SessionContext sessionContext) {
        // Filter out the invalid advert(s) and ensure the adbreak duration is correctly adjusted when new
        // advert(s) are added.
        long startTime = this.start;
        List invalidAdvertList = new ArrayList();
        this.broker = sessionContext;

        // Starts are laid out back to back from the break start before invalid adverts are
        // removed, so an invalid advert still takes up its slot; e.g. start 0 with durations
        // 10000, 5000 and 15000 and the middle one invalid leaves starts 0 and 15000.
        for(Object advertObj: this.adverts) {
            Advert advert = (Advert)advertObj;
            advert.postParse(sessionContext);

            // Validate the advert
            if(!advert.isValid())
            {
                // Add the invalid advert into a temporary collection for later purging
                java.util.HashMap<String, String> validationMap = new HashMap<String, String>();
                validationMap.put("id", advert.getIdentifier());
                validationMap.put("breakId", this.identifier);

                advert.createParsingErrors(validationMap);
                invalidAdvertList.add(advert);
            }

            // Adjust the advert start time
            advert.setStart(startTime);

            // Increment the start time for the following advert
            startTime += advert.getDuration();
        }

        // Cleaning up the invalid adverts if available
        if(!invalidAdvertList.isEmpty()) {
            // Removal waits until after the loop because removing from the list while iterating it
            // would throw ConcurrentModificationException.
            for(Object advertObj: invalidAdvertList) {
                Advert advert = (Advert)advertObj;
                this.adverts.remove(advert);
                Logger2.e(AdvertLogging.getLogTag(), "removing invalid advert " + advert.getMediaIdentifier() + " from adbreak");
            }
        }

        // Only linear breaks then have their duration fitted to the last advert's end.
        if (BreakType.LINEAR == breakType) {
            AdBreak2.adjustDurationToLastAdvert(this);
        }
    }

    /**
     * Appends, then lays out every advert, including those already held, back to back from the
     * break start; e.g. start 60000 with durations 10000 and 20000 gives starts 60000 and 70000.
     */
    void setAdverts(List adverts)
    {
        this.adverts.addAll(adverts);

        // get starting position
        long pos = this.start;
        for (Object elem : this.adverts)
        {
            Advert advert = (Advert) elem;

            advert.setStart(pos);

            pos += advert.getDuration();
        }
    }

    /**
     * Stops at the first advert not yet ended by offset; an advert ending exactly at offset stays
     * active. Returns true only when every advert ended before offset, including when there are
     * none.
     */
    boolean setAdvertsInactivePriorTo(long offset)
    {
        boolean result = true;
        for (Object elem : this.adverts)
        {
            Advert advert = (Advert) elem;

            if (advert.getEnd() < offset)
            {
                advert.setInactive();
            }
            else
            {
                result = false;
                break;
            }
        }

        return result;
    }

    void setCategory(final AdBreakCategory pCategory)
    {
        this.category = pCategory;
    }
    
    void setDuration(int duration)
    {
        this.duration = duration;
    }

    /**
     * Clearing the tracking map stops onTrackingEvent firing anything more for a linear break.
     */
    public void setInactive()
    {
        if (! isNonLinear()) //set adverts as inactive ONLY for linear breaks
        {
            for (Object elem : this.adverts)
            {
                Advert advert = (Advert) elem;

                advert.setInactive();
            }
            this.trackingMap.clear();    // also drop the break's tracking events
        }
    }

    void setStart(long start)
    {
        this.start = start;
    }

    void setStatus(final AdBreakStatus status)
    {
        this.status = status;
    }

    /**
     * Adds the resolved adverts. Only a single avail adbreak is tagged with
     * resolved status; a multi avail adbreak keeps its status.
     */
    void stageAdverts(final List adverts)
    {
        // Unlike setAdverts, the added adverts' start times are not laid out here.
        this.adverts.addAll(adverts);

        if (AdBreakCategory.SINGLEAVAIL.equals(this.category))
        {
            this.status = AdBreakStatus.RESOLVED;
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format(
                "%n--- AdBreak ---%n breakType:%s start:%d milliseconds, duration:%d, position:%s%n Number of adverts:%d%n",
                this.breakType.getValue(),this.start,this.duration,this.position,this.adverts.size()
        ));
        if (this.podIds != null && !this.podIds.isEmpty()) {
            stringBuilder.append(" Pod Ids:");
            for(String podId: (List<String>) this.podIds) {
                stringBuilder.append(podId).append(", ");
            }
            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }
}
