package com.yospace.admanagement;

import com.yospace.admanagement.util.YoLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The <code>AdBreak</code> class represents a sequence of Advert elements.
 */
public final class AdBreak implements XmlValidation, AdBreakEventHandler {
    public enum BreakType {
        LINEAR, NONLINEAR, DISPLAY;

        /**
         * Returns the same lowercase text as getBreakTypeAsString. The default branch is never
         * reached for these three constants.
         */
        public String getValue() {
            switch (this) {
                case LINEAR:
                    return "linear";
                case NONLINEAR:
                    return "nonlinear";
                case DISPLAY:
                    return "display";
                default:
                    return "";
            }
        }
    }

    private final long mStartMillis;

    private int mDuration;
    private final String mPosition;
    private final BreakType mBreakType;
    private final String mIdentifier;
    private final ArrayList<Advert> mAdverts;
    private final XmlNode mExtensions;
    // AnalyticBroker can be null.  Tracking calls will log a warning when this happens.
    private AnalyticBroker mBroker;
    private final Map<String, TrackingReport> mTrackingMap;

    /**
     * Construct an <code>AdBreak</code> instance.
     *
     * @param start       The offset from the start of the session
     * @param duration    The duration of the break
     * @param position    The position string
     * @param trackingMap The tracking events map
     * @param breakType   The break type
     * @param identifier  The break identifier
     * @param extensions  The extensions node
     */
    AdBreak(final long start, final int duration, final String position, final Map<String, TrackingReport> trackingMap
                    , final String breakType, final String identifier, final XmlNode extensions) {
        super();

        this.mAdverts = new ArrayList<Advert>();

        this.mStartMillis = start;
        this.mDuration = duration;
        // The given map is kept, not copied, so setInactive and getTrackingReport(name, true)
        // change the caller's map. A null map becomes an empty one, so lookups never meet null.
        this.mTrackingMap = (trackingMap != null) ? trackingMap : Collections.<String,TrackingReport> emptyMap();
        this.mBreakType = getBreakTypeFromString(breakType);
        // Reads mStartMillis and mBreakType, so both must be assigned before this line.
        this.mPosition = normalisePosition(position, this.mStartMillis, this.mBreakType);
        this.mIdentifier = identifier;
        this.mExtensions = extensions;

        // Stays null until postParse. Until then, non-linear tracking events are only logged.
        this.mBroker = null;
    }


    /**
     * Getter for the <code>duration</code> property.<br>
     * The total duration of an <code>AdBreak</code> (and thus those of its contained <code>Advert</code> and
     * <code>Creative</code> objects) will commonly be the aggregate of multiple creative durations.
     *
     * @return The duration in milliseconds.
     */
    public int getDuration() {
        return this.mDuration;
    }


    /**
     * Getter for the <code>position</code> property.
     *
     * @return One of 'preroll', 'midroll', 'postroll', or 'unknown' for a non-linear
     * break that doesn't start at zero.
     */
    public String getPosition() {
        return this.mPosition;
    }


    /**
     * Getter for <code>start</code> property.
     *
     * @return Offset of the start of the <code>AdBreak</code> from the start of the Session,
     * represented as a number of milliseconds, or -1 if the start is unknown.
     */
    public long getStart() {
        return this.mStartMillis;
    }


    /**
     * Getter for <code>AdList</code> property.
     *
     * @return The collection of <code>Advert</code> objects contained within this
     * <code>AdBreak</code>.
     */
    public List<Advert> getAdverts() {
        return Collections.unmodifiableList(mAdverts);
    }


    /**
     * Returns the ad-break <code>Extensions</code>
     *
     * @return the ad-break <code>Extensions</code> node.
     */
    public XmlNode getExtensions() {
        return this.mExtensions;
    }


    /**
     * Returns the ad-break type
     *
     * @return the ad-break type
     */
    public BreakType getAdBreakType() {
        return this.mBreakType;
    }


    /**
     * Returns the ad-break identifier
     *
     * @return the identifier in a String format.
     */
    public String getIdentifier() {
        return mIdentifier;
    }


    /**
     * Returns the remaining duration of this adbreak.
     *
     * @param playhead the time in milliseconds from the start of the session.
     * @return the remaining time in milliseconds for this adbreak.
     */
    public long getRemainingTime(final long playhead) {
        long remainingTime = 0;
        if (!mAdverts.isEmpty()) {
            Advert advert = this.mAdverts.get(0);
            // Example: the first advert starts at 10000 and the break lasts 30000. At playhead
            // 25000 this gives 15000; at 5000 the min caps it at 30000; past 40000 it goes
            // negative and is clamped to 0. With no adverts the result is 0.
            remainingTime = Math.min(advert.getStart() + getDuration() - playhead, getDuration());
        }
        return Math.max(0, remainingTime);
    }


    /**
     * Test the active status of this ad-break.
     *
     * @return true if any contained adverts are currently active, false otherwise.
     */
    public boolean isActive() {
        for (Advert mAdvert : mAdverts) {
            if (mAdvert.isActive())
                return true;
        }
        return false;
    }


    /**
     * Set all <code>Tracking</code> properties within all of <code>this</code> Ad object as being
     * inactive.
     */
    public void setInactive() {
        // Non-linear and display breaks keep their adverts active and their tracking map, so their
        // events can still fire.
        if (isNonLinear()) {
            return;
        }

        for (Advert a : mAdverts) {
            a.setInactive();
        }
        // Drops the break-level tracking reports, so isValid then depends on adverts alone.
        mTrackingMap.clear();
    }


    /**
     * Returns nonlinear state of this ad-break.
     *
     * @return true if the ad-break is of nonlinear type, false otherwise.
     */
    public boolean isNonLinear() {
        // DISPLAY counts as non-linear here too.
        return mBreakType != BreakType.LINEAR;
    }


    @Override
    public String toString() {
        String format;
        format = "%n--- AdBreak ---%n breakType:%s start:%d milliseconds, duration:%d, position:%s%n Number of adverts:%d";
        return String.format(format, mBreakType.getValue(), mStartMillis, mDuration, mPosition, mAdverts.size());
    }


    ///////////////////////////////////////////////////////////
    /// Internal methods
    ///////////////////////////////////////////////////////////
    boolean adjustForEarlyReturn(final long returnValue) {
        // Example: a break at 60000 has adverts 60000-75000, 75000-90000 and 90000-105000. A
        // return at 80000 keeps the first two and shortens the second, giving duration 20000. A
        // return at 75000 drops the second and third, giving 15000. Returns false and changes
        // nothing if no advert covers returnValue.
        Advert advertToReturnAt = getAdvert(returnValue);
        if (advertToReturnAt == null) {
            return false;
        }
        int indexToReturnAt;
        indexToReturnAt = this.mAdverts.indexOf(advertToReturnAt);
        // Trims the adverts after the match first, so indexToReturnAt still points at the match
        // for the removal below.
        this.mAdverts.subList(indexToReturnAt + 1, this.mAdverts.size()).clear();

        // If the advert starts on the return value, then don't shorten it, just remove it completely
        if (advertToReturnAt.getStart() == returnValue) {
            this.mAdverts.remove(indexToReturnAt);
        }
        else {
            advertToReturnAt.adjustForEarlyReturn(returnValue);
        }

        this.mDuration = (int) (returnValue - this.mStartMillis);

        return true;
    }


    /**
     * Returns the first advert whose media identifier matches, or null.
     */
    Advert getAdvertFromIdentifier(final String identifier) {
        for (Advert advert : this.mAdverts) {
            if (advert.getMediaIdentifier().equals(identifier)) {
                return advert;
            }
        }

        return null;
    }


    Advert getAdvert(final long start) {
        for (Advert advert : this.mAdverts) {
            // Half-open range: at a shared boundary the later advert is returned.
            if (advert.getStart() <= start && start < advert.getEnd()) {
                return advert;
            }
        }

        return null;
    }


    Advert getAdvertForCreative(final Creative creative) {
        for (Advert ad : mAdverts) {
            if (ad.containsCreative(creative)) {
                return ad;
            }
        }
        return null;
    }


    Map<String, TrackingReport> getTrackingMap() {
        return this.mTrackingMap;
    }


    TrackingReport getTrackingReport(final String trackingName, boolean unmap) {

        TrackingReport report = mTrackingMap.get(trackingName);
        if (report != null && unmap) {
            this.mTrackingMap.remove(trackingName);
        }

        return report;
    }


    void postParse(final AnalyticBroker broker) {
        this.mBroker = broker;

        // Starts are reassigned back to back from the break start, in list order. For example, a
        // break at 30000 with durations 10000 and 15000 gives 30000 and 40000.
        long start = this.mStartMillis;
        for (Advert advert : mAdverts) {
            advert.setStart(start);

            start += advert.getDuration();
            advert.postParse(broker);
        }
    }


    void setAdverts(final List<Advert> adverts) {
        // Appends to any adverts already held, then renumbers every start from the break start,
        // including earlier ones.
        this.mAdverts.addAll(adverts);

        long current = this.mStartMillis;
        for (Advert adv : mAdverts) {
            adv.setStart(current);
            current += adv.getDuration();
        }
    }


    boolean setAdvertsInactivePriorTo(long time) {
        // Assumes start order and stops at the first advert not ended strictly before time.
        // Returns true only when every advert, or none at all, ended before it.
        for (Advert a : mAdverts) {
            if (a.getEnd() < time) {
                a.setInactive();
            }
            else {
                return false;
            }
        }
        return true;
    }


    /**
     * Parse the ad-break type from a given string
     *
     * @param breakType the ad-break type in a String format
     * @return the ad-break type, one of: LINEAR, NONLINEAR or DISPLAY
     */
    static BreakType getBreakTypeFromString(final String breakType) {
        // Case-insensitive. Null or any other value gives LINEAR.
        if ("nonlinear".equalsIgnoreCase(breakType)) {
            return BreakType.NONLINEAR;
        }
        else if ("display".equalsIgnoreCase(breakType)) {
            return BreakType.DISPLAY;
        }
        else {
            return BreakType.LINEAR;
        }
    }


    /**
     * Getter for the <code>BreakType</code> property
     *
     * @return the string representation of break type
     */
    String getBreakTypeAsString() {
        if (this.mBreakType == BreakType.NONLINEAR) {
            return "nonlinear";
        }
        else if (this.mBreakType == BreakType.DISPLAY) {
            return "display";
        }
        else {
            return "linear";
        }
    }


    static String normalisePosition(final String position, long startMillis, BreakType breakType) {
        String result;

        if ("preroll".equalsIgnoreCase(position) || "midroll".equalsIgnoreCase(position) || "postroll".equalsIgnoreCase(position)) {
            // Lowercasing with Locale.ENGLISH keeps the result independent of the device locale.
            result = position.toLowerCase(Locale.ENGLISH);
        }
        else {
            // Any other value, including null, is derived. Start 0 gives preroll for every type; a
            // linear break with unknown start -1 becomes midroll.
            if (startMillis == 0) {
                result = "preroll";
            }
            else {
                // Only linear breaks are treated as midroll
                if (breakType == BreakType.LINEAR) {
                    result = "midroll";
                }
                else {
                    result = "unknown";
                }
            }
        }

        return result;
    }


    ///////////////////////////////////////////////////////////
    /// XmlValidation interface methods
    ///////////////////////////////////////////////////////////
    @Override
    public boolean isValid() {
        // A linear break needs a known start. Otherwise a break counts only if it has adverts or
        // break-level tracking reports.
        if (mBreakType == BreakType.LINEAR && mStartMillis == -1) {
            YoLog.e(Constant.getLogTag(), "Linear AdBreak is invalid - start position is unknown");
            return false;
        }
        return !mAdverts.isEmpty() || !mTrackingMap.isEmpty();
    }

    ///////////////////////////////////////////////////////////
    /// AdBreakEventHandler interface methods
    ///////////////////////////////////////////////////////////
    @Override
    public void onNonLinearTrackingEvent(String eventName) {
        if (mBroker == null) {
            YoLog.w(Constant.getLogTag(), "Warning : AnalyticBroker is null - can't fire NonLinearTrackingEvent");
            return;
        }
        if (!isNonLinear()) {
            YoLog.w(Constant.getLogTag(), "Warning : AdBreak is not nonlinear - can't fire NonLinearTrackingEvent");
            return;
        }
        // Passing false keeps the report mapped, so the same event fires again on later calls. An
        // unknown event name is ignored silently.
        TrackingReport report = getTrackingReport(eventName, false);
        if (report != null) {
            mBroker.fireTrackingReport(report);
        }
    }
}
