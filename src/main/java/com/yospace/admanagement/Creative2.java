package com.yospace.admanagement;

import com.yospace.admanagement.AdManagementSession.SessionProperties;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.JsonUtils;
import util.ToStringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base class of the companion, linear and nonlinear creative types.
 */
public abstract class Creative2 implements Validatable,CreativeCallbacks {

    enum CreativeType {NONE,
        /**
         * Creative of type companion.
         */
        COMPANION,
        /**
         * Creative of type linear.
         */
        LINEAR,
        /**
         * Creative of type nonlinear.
         */
        NONLINEAR
    }

    final private String advertIdentifier;
    final private String creativeIdentifier;
    private final int sequence;
    private final String apiFramework;

    SessionProperties sessionProperties;

    /**
     * Provides a list of universal identifiers included for this ad.
     */
    private List universalAdIds;

    XmlNode extensions;

    VastProperty adParameters;

    Map trackingMap;

    ClickThrough2 clickThrough;


    private boolean nonLinear;

    /**
     * Empty or null identifiers become "", so the identifier getters never return null. The
     * universal ad id list is copied, so later changes to the list in data do not reach this
     * creative. data.universalAdIds must not be null, because the ArrayList copy constructor
     * throws on null. nonLinear always starts false and changes only through setNonLinear.
     */
    Creative2(final CreativeData data) {
        advertIdentifier = TextUtils.isEmpty(data.advertIdentifier)    ? ""                       : data.advertIdentifier;
        creativeIdentifier = !TextUtils.isEmpty(data.creativeIdentifier) ? data.creativeIdentifier : "";

        universalAdIds = new ArrayList(data.universalAdIds);
        sequence = data.sequence;
        adParameters = data.adParameters;
        extensions = data.extensions;
        nonLinear = false;
        apiFramework = data.apiFramework;
    }


    /**
     * Returns null only when obj is null. optString gives "" for a missing key, so an object with
     * no "data" or "xmlEncoded" still yields a property, with empty values.
     */
    static VastProperty createAdParameters(JSONObject obj) {
        VastProperty adParameters = null;

        if (obj != null) {
            final String data = obj.optString("data");
            final String as = obj.optString("xmlEncoded");
            adParameters = new VastProperty("AdParameters",data,"xmlEncoded",as);
        }

        return adParameters;
    }


    /**
     * Never returns null: a null array gives an empty list. Entries that are not JSON objects are
     * skipped, so the result can be shorter than the array.
     */
    static List<VastProperty> createUniversalAdIds(final JSONArray obj) {

        List<VastProperty> ids = new ArrayList<VastProperty>();

        if (obj != null) {
            for (int i = 0; i < obj.length(); ++i) {
                final JSONObject ad = obj.optJSONObject(i);
                if (ad != null) {
                    final String data = ad.optString("data");
                    final String as = ad.optString("idRegistry");
                    VastProperty vp = new VastProperty("UniversalAdId",data,"idRegistry",as);
                    ids.add(vp);
                }
            }
        }

        return ids;
    }


    /**
     * obj must not be null. Missing keys fall back to optString's "" and optInt's 0, so a creative
     * with no "sequence" gets 0. Fields not set here, such as adParameters, keep their
     * CreativeData defaults.
     */
    static CreativeData prepareCreativeData(final JSONObject obj) {

        final CreativeData data = new CreativeData();

        data.advertIdentifier = obj.optString("adId");
        data.creativeIdentifier = obj.optString("id");
        data.sequence = obj.optInt("sequence");
        data.apiFramework = obj.optString("apiFramework");

        data.universalAdIds = createUniversalAdIds(obj.optJSONArray("universalAdIds"));
        data.customClicks = JsonUtils.toListOfString(obj.optJSONArray("customClicks"));
        data.clickTrackings = JsonUtils.toListOfString(obj.optJSONArray("clickTrackings"));
        data.clickThrough = obj.optString("clickThrough");
        // optString never returns null, so the null check in createXmlNode is not reached from
        // here. A missing "extensions" key passes "" to the parser.
        data.extensions = XmlNode.createXmlNode(obj.optString("extensions"));

        return data;
    }


    /**
     * Provides the ad parameters of the creative.
     *
     * Equivalent to the <code>AdParameters</code> element in the original VAST document.
     * @return a {@link VastProperty} object representing the <code>AdParameters</code> element in the VAST document.
     */
    public VastProperty getAdParameters() {
        return adParameters;
    }


    /**
     * Provides the identifier of the ad with which the creative is associated.
     *
     * <p>Equivalent to the <code>adId</code> attribute of the <code>creative</code> element.</p>
     * @return advert identifier {@link String}
     */
    public String getAdvertIdentifier() {
        return advertIdentifier;
    }


    /**
     * Provides the API framework of the creative, if any.
     *
     * Equivalent to the <code>apiFramework</code> attribute in the original VAST document.
     * @return the API framework {@link String}
     */
    public String getApiFramework() {
        return apiFramework;
    }

    /**
     * Provides the creative identifier.
     *
     * <p>Equivalent to the <code>id</code> attribute of the <code>creative</code> element.</p>
     * @return creative identifier {@link String}
     */
    public String getCreativeIdentifier() {
        return creativeIdentifier;
    }


    /**
     * Provides the custom {@link XmlNode} object.
     *
     * <p>Equivalent to the <code>CreativeExtensions</code> element in the original VAST document.</p>
     * @return an {@link XmlNode} object
     */
    public XmlNode getExtensions() {
        return extensions;
    }


    /**
     * Provides the sequence in creative rotation.
     *
     * <p>Equivalent to the <code>sequence</code> attribute of the <code>creative</code> element in the original VAST document.</p>
     * @return creative sequence {@link Integer}
     */
    public int getSequence() {
        return sequence;
    }


    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller show up in
     * this creative.
     */
    public List<VastProperty> getUniversalAdIds() {
        return universalAdIds;
    }


    /**
     * Indicates the creative is nonlinear.
     *
     * @return <code>true</code> if the creative is nonlinear ad
     */
    public boolean isNonLinear() {
        return nonLinear;
    }

    @Override
    public abstract boolean isValid();

    @Override
    public abstract void onClickThrough();

    @Override
    public abstract void onTrackingEvent(String event);

    @Override
    public abstract void setVisible(boolean visible);

    void setExtensions(final XmlNode extensions) {
        this.extensions = extensions;
    }


    /**
     * @param b
     *    the nonLinear to set
     */
    public void setNonLinear(final boolean b) {
        this.nonLinear = b;
    }


    /**
     * @param universalAdIds
     *    the universalAdIds to set
     */
    void setUniversalAdIds(final List<VastProperty> universalAdIds) {
        // Stores the given list without copying it, unlike the constructor. A null list here makes
        // toString leave out the UniversalAdIds section.
        this.universalAdIds = universalAdIds;
    }

    /**
     * Returns a String containing parsed values from the Creative object.
     *
     * @return creative data in text format
     */
    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // %n writes the platform line separator, while the later sections use "\n". %d formats
        // with the default locale, which the lint suppression accepts.
        sb.append(String.format("%n - Id:%s AdId:%s Sequence:%d", creativeIdentifier, advertIdentifier, sequence));
        if (adParameters != null) {
            sb.append("\n - AdParameters:");
            sb.append("\n");
            sb.append(ToStringUtils.toIndentedString(adParameters));
        }
        if (universalAdIds != null) {
            sb.append("\n - UniversalAdIds:");
            // The unchecked cast depends on universalAdIds holding only VastProperty objects. Any
            // other element type throws ClassCastException here.
            for(VastProperty vp : (List<VastProperty>) universalAdIds) {
                sb.append("\n");
                sb.append(ToStringUtils.toIndentedString(vp));
            }
        }
        if (extensions != null) {
            sb.append("\n - CreativeExtensions:");
            sb.append("\n");
            sb.append(ToStringUtils.toIndentedString(extensions));
        }
        return sb.toString();
    }


    /**
     * This is a mutable holder that is filled in stages and passed to the creative constructors.
     * Fields nobody sets keep the defaults below, so every list starts empty rather than null.
     */
    static class CreativeData {
        boolean nonLinear;
        int sequence;
        String xmlid;
        String advertIdentifier;
        String creativeIdentifier;
        String apiFramework;
        TrackingEvent2 trackingReport;
        XmlNode trackingExtensions;
        SessionProperties sessionProperties;
        List universalAdIds = new ArrayList();
        List trackingEvents = new ArrayList();
        List clickTrackings = new ArrayList();
        Map parameters = new HashMap();
        List icons = new ArrayList();
        List customClicks = new ArrayList();
        List errorUrls = new ArrayList();
        List impressions = new ArrayList();
        /**
         * This list is final and is reset by neither clear nor clearAll, so companion ads collect
         * across both.
         */
        final List companionAds = new ArrayList();
        List linearTrackings = new ArrayList();
        XmlNode extensions;
        VastProperty adParameters;
        String mediaFileUrl;
        String mediaType;
        String nonLinearUrl;
        String clickThrough;
        String assetUrl;
        String adParametersData;
        String linearUrl;
        String mimeType;
        String adSystem;
        String skipOffset;
        String staticType;
        boolean xmlEncoded;
        ClickThrough2 companion;
        JSONArray iconsArray;
        JSONObject interactiveArray;
        List interactiveCreatives = new ArrayList();

        JSONObject rawCreative;
        JSONArray rawUniversalAdIds;

        /**
         * Resets the media, click and tracking data of one creative but keeps its identity,
         * sequence, universal ids, tracking events, extensions, session properties and raw JSON.
         * Lists are replaced with new instances rather than emptied, so lists already handed to a
         * creative are left intact.
         */
        void clear() {
            nonLinear  = false;
            trackingExtensions = null;
            linearTrackings = new ArrayList();
            adParametersData  = null;
            adParameters = null;
            assetUrl  = null;
            mediaType  = null;
            linearUrl  = null;
            nonLinearUrl  = null;
            mediaFileUrl  = null;
            clickThrough  = null;
            clickTrackings = new ArrayList();
            customClicks = new ArrayList();
            errorUrls = new ArrayList();
            impressions = new ArrayList();
            mimeType  = null;
            parameters = new HashMap();
            trackingReport = null;
            icons = new ArrayList();
            companion = null;
            skipOffset = null;
            staticType = null;
            xmlEncoded = false;
            interactiveCreatives = new ArrayList();
        }

        /**
         * Resets the identity fields and then everything that clear() resets. sessionProperties,
         * rawCreative, rawUniversalAdIds and companionAds still survive.
         */
        void clearAll() {
            advertIdentifier = null;
            creativeIdentifier = null;
            sequence = 0;
            universalAdIds = new ArrayList();
            xmlid = null;
            trackingEvents = new ArrayList();
            extensions = null;
            clear();
        }
    }
}
