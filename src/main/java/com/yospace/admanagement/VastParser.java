/*
 * Parses a VMAP document with embedded VAST ad data, given as bytes, into a StreamInfo that holds
 * linear, non-linear and display ad breaks, early-return actions and stream details. parse drives
 * a pull parser over the bytes and forwards each start tag with its attributes, each end tag and
 * each text event to a DocumentHandler. The handler builds its result step by step in reusable
 * builders for the current ad break, advert, creative, icon and fallback image. Attributes are
 * mostly cached when an element starts, and values are mostly stored or turned into finished
 * objects when it ends, using the text of the latest text event. Problems found are added to the
 * session context's parsing error list, and parsing stops early once the VAST version check fails.
 */
package com.yospace.admanagement;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.yospace.admanagement.AdBreak2.AdBreakBuilder;
import com.yospace.admanagement.Advert.AdvertBuilder;
import com.yospace.admanagement.Advert.AdvertType;
import com.yospace.admanagement.Creative2.CreativeData;
import com.yospace.admanagement.Creative2.CreativeType;
import com.yospace.admanagement.AdManagementSession.SessionDetails;
import com.yospace.admanagement.internal.StreamInfo;

import util.Logger2;
import util.TimeUtils;
import util.Version;

/**
 * Has no instances; each parse call creates its own DocumentHandler, so separate calls share only
 * the two constant fields below.
 */
public final class VastParser
{
    /**
     * Lowest accepted value of the VAST element's version attribute, compared through
     * Version.compareTo. A version below this, or one Version cannot parse, marks the document
     * invalid and ends the parse loop.
     */
    private static final Version MIN_VERSION = new Version("4.2");
    /**
     * Captures the yo.p.si query value up to the next '&' or the end of the string; for a suffix
     * such as "a=1&yo.p.si=abc&b=2", group 1 is "abc".
     */
    private static final Pattern PSI_PATTERN = Pattern.compile("yo.p.si=([^&]+)");

    /**
     * Don't allow object creation
     */
    private VastParser()
    {

    }

    /**
     * Convenience overload that always passes linear ad breaks to the session context for
     * alignment.
     */
    public static StreamInfo parse(final byte[] inputData, final SessionContext props)
    {
        return parse(inputData, true, props);
    }

    /**
     * Returns null when the bytes are not well-formed XML, when no vmap:VMAP element is seen, or
     * when the VAST version check failed. The first two cases add an error to props' parsing error
     * list here, while the version error is added by the handler as soon as the VAST element
     * starts.
     */
    public static StreamInfo parse(final byte[] inputData, boolean alignAdBreaks, final SessionContext props)
    {
        StreamInfo result = null;
        try
        {
            ByteArrayInputStream readBytes = new ByteArrayInputStream(inputData);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // Passing an explicit encoding makes the parser decode the bytes as UTF-8 instead of
            // detecting the encoding itself.
            parser.setInput(readBytes, "UTF-8");
            DocumentHandler docHandler = new DocumentHandler(props, alignAdBreaks);
            // On freshly set input this reports START_DOCUMENT, which the switch below ignores
            // before next() advances to the first real event.
            int eventType = parser.getEventType();

            // One attribute map is reused for every start tag and cleared right after
            // onStartElement returns, so the handler must read any attribute it needs during that
            // call; the capacity of 3 only sizes the initial table.
            HashMap<String, String> attrs = new HashMap<String, String>(3);

            // The loop also stops as soon as the handler clears vastValid, so nothing after a VAST
            // element with a rejected version is processed.
            while(docHandler.vastValid && eventType != XmlPullParser.END_DOCUMENT)
            {
                switch(eventType)
                {
                    case XmlPullParser.START_TAG:

                        // Attribute names are stored exactly as the parser reports them, so a
                        // later attribute with the same name in one tag would overwrite an earlier
                        // one in the map.
                        for(int i = 0; i < parser.getAttributeCount(); i++)
                        {
                            attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }

                        // Namespace processing is not enabled on the factory, so getName returns
                        // the raw qualified name; this is why the handler matches prefixed names
                        // such as vmap:AdBreak literally.
                        docHandler.onStartElement(parser.getName(), attrs);
                        attrs.clear();
                        break;

                    case XmlPullParser.END_TAG:
                        docHandler.onEndElement(parser.getName());
                        break;

                    case XmlPullParser.TEXT:
                        // Every text event replaces the handler's stored text, including
                        // whitespace between elements, which getCharacters later trims away.
                        docHandler.onTextData(parser.getText());
                        break;
                }

                eventType = parser.next();
            }

            // vmapFound is checked first, so a document without the VMAP root reports that error
            // even if its VAST version was also rejected.
            if(docHandler.vmapFound)
            {
                if(docHandler.vastValid)
                {
                    // The raw input bytes are kept in the result next to the sorted break lists,
                    // the stream details and the early-return actions.
                    result = new StreamInfo(docHandler.linearBreaks, docHandler.nonLinearBreaks, docHandler.displayBreaks,
                                            docHandler.getStreamData(), docHandler.getActions(), inputData);
                }
                else
                {
                    // Fail
                    Logger2.e(AdvertLogging.getLogTag(), "Failed to parse document: VAST not valid");
                }
            }
            else
            {
                Logger2.e(AdvertLogging.getLogTag(), "Failed to parse document: VMAP not found");
                props.getParsingErrorsList().add(new AdBreakErrors.BreakError(null, "Document is not recognised as VMAP"));
            }
        }
        catch(XmlPullParserException e)
        {
           // Malformed XML and read failures are reported in the same way, and result stays null.
           Logger2.e(AdvertLogging.getLogTag(),"Failed to parse VMAP",e);
           props.getParsingErrorsList().add(new AdBreakErrors.BreakError(null, "XML is not well-formed"));
        }
        catch(IOException e)
        {
           Logger2.e(AdvertLogging.getLogTag(),"Failed to parse VMAP",e);
           props.getParsingErrorsList().add(new AdBreakErrors.BreakError(null, "XML is not well-formed"));
        }

        return result;
    }

    /**
     * Receives the parser's events in document order and builds the ad model step by step. Start
     * elements mostly cache attributes into builders or set context flags. End elements consume
     * that cached data and the latest text, and either store a value or turn a builder into a
     * finished object and reset it. While inExtension or inCreativeExtension is set, every element
     * is instead recorded as an XmlNode tree on a list used as a stack.
     */
    @SuppressWarnings("unused")
    public static class DocumentHandler
    {
        /**
         * Finished ad breaks whose start is not -1, split by break type; they are filled only in
         * parseOnEndVmapAdBreak.
         */
        public final List linearBreaks = new ArrayList();
        public final List nonLinearBreaks = new ArrayList();
        public final List displayBreaks = new ArrayList();
        /**
         * Early-return actions, one for each vmap:AdBreak whose nested AdBreak element gave a
         * non-zero earlyReturn offset; those breaks never reach the three break lists.
         */
        List actions = new ArrayList();
        private boolean vmapFound;
        /**
         * Starts true, so a document with no VAST element still counts as valid; only the version
         * check on a VAST start element can clear it, and the parse loop then stops, so it cannot
         * become true again.
         */
        private boolean vastValid;

        // Set while inside an advert Extension, a CreativeExtension or CompanionAds element
        private boolean inExtension;
        /**
         * Set by a CreativeExtension whose type passes the filter, and cleared when the
         * creative-extension stack shrinks back to two nodes as that element ends.
         */
        private boolean inCreativeExtension;
        /**
         * Together with a COMPANION creative type, this selects the companionAds list instead of
         * trackingEvents as the creative-extension stack.
         */
        private boolean inCompanionAds;

        /**
         * Each builder is a single instance used for the whole document and reset when the element
         * it assembles ends, so values from one break, advert or creative do not carry into the
         * next.
         */
        final AdBreakBuilder adBreakBuilder;
        final AdvertBuilder adBuilder;
        final CreativeData creativeBuilder;
        final IconBuilder iconBuilder;
        /**
         * When true, linear breaks are passed to the session context for alignment before they are
         * stored.
         */
        private final boolean alignAdBreaks;
        /**
         * Non-null only between the start and end of an IconClickFallbackImage element; while it
         * is set, StaticResource and AltText values go to it ahead of the icon and creative
         * builders.
         */
        private FallbackImageBuilder fallbackImageBuilder;

        /**
         * Stream-level details taken from the attributes of the namespaced Stream element.
         */
        final SessionDetails streamData;

        // Text of the most recent text event, reset at every end element
        private String characters;

        /**
         * Passed to every built object and used for the parsing error list and for break
         * alignment.
         */
        private final SessionContext context;

        /**
         * vastValid starts true and vmapFound false; vmapFound becomes true only when a vmap:VMAP
         * start element is seen.
         */
        DocumentHandler(final SessionContext props, final boolean alignAdBreaks)
        {
            super();

            this.vmapFound = false;
            this.vastValid = true;
            this.characters = null;
            this.streamData = new SessionDetails();
            this.context = props;
            this.adBreakBuilder = new AdBreakBuilder();
            this.adBuilder = new AdvertBuilder();
            this.creativeBuilder = new CreativeData();
            this.iconBuilder = new IconBuilder();
            this.alignAdBreaks = alignAdBreaks;
        }

        /**
         * Returns the handler's own list, not a copy.
         */
        public List<AdAction> getActions()
        {
            return this.actions;
        }

        public SessionDetails getStreamData()
        {
            return this.streamData;
        }

        /**
         * Dispatches on the qualified element name through three switches, for VMAP names,
         * advert-level VAST names and creative-level VAST names; the case labels do not overlap,
         * so at most one branch acts for a given name. Inside an extension, every end element goes
         * to the extension stacks instead and none of the normal handlers run. The stored text is
         * cleared afterwards in both paths, so an element's text is only what arrived after the
         * previous end element.
         */
        void onEndElement(final String nsLocalName)
        {
            if(!this.inExtension && !this.inCreativeExtension)
            {
                //
                // vmap elements
                //
                switch(nsLocalName)
                {
                case "vmap:AdTagURI":
                {
                    //
                    // If the AdBreak references an AdTag, its URI will be cached here
                    //
                    this.adBreakBuilder.trackingIdentifier = this.getCharacters();
                    break;
                }

                // Turns everything collected since the break started, including the adverts added
                // at each Ad end, into one AdBreak2 or into an early-return action.
                case "vmap:AdBreak":
                {
                    parseOnEndVmapAdBreak();
                    break;
                }

                // The event name was cached from the start tag's event attribute; the text read
                // here is the tracking URL for that event.
                case "vmap:Tracking":
                {
                    parseOnEndVmapTracking();
                    break;
                }
                }

                switch(nsLocalName)
                {
                // AdSystem, Survey, Category and Advertiser pair their text with an attribute
                // cached on the advert builder when the element started; a missing attribute gives
                // a null attribute value.
                case "AdSystem":
                {
                    this.adBuilder.properties.add(new VastProperty("AdSystem", this.getCharacters(), "version", this.adBuilder.adSystemVersion));
                    break;
                }

                case "AdServingId":
                {
                    this.adBuilder.properties.add(new VastProperty("AdServingId", this.getCharacters()));
                    break;
                }

                // Builds an AdVerification from the vendor, resources, parameters and verification
                // tracking events gathered since the Verification start, then resets those parts
                // of the advert builder.
                case "Verification":
                {
                    parseOnEndVerification();
                    break;
                }

                case "Survey":
                {
                    this.adBuilder.properties.add(new VastProperty("Survey", this.getCharacters(), "type", this.adBuilder.surveyType));
                    break;
                }

                case "Description":
                {
                    this.adBuilder.properties.add(new VastProperty("Description", this.getCharacters()));
                    break;
                }

                case "Category":
                {
                    this.adBuilder.properties.add(new VastProperty("Category", this.getCharacters(), "authority", this.adBuilder.categoryAuthority));
                    break;
                }

                case "InteractiveCreativeFile":
                {
                    parseOnEndInteractiveCreativeFile();
                    break;
                }

                case "CreativeExtensions":
                {
                    // Pops the CreativeExtensions root off the creative-extension stack and stores
                    // it as the finished tree instead of attaching it to a parent; each
                    // CreativeExtension beneath it has already been folded into it by then.
                    this.pop(false, false);
                    break;
                }

                case "Impression":
                {
                    this.parseOnEndImpression(nsLocalName);
                    break;
                }

                case "AdTitle":
                {
                    parseOnEndAdTitle();
                    break;
                }
                case "MediaFile":
                {
                    this.parseOnEndMediaFile();
                    break;
                }
                case "Error":
                {
                    this.parseOnEndError(nsLocalName);
                    break;
                }
                case "VerificationParameters":
                {
                    this.adBuilder.verificationParameters = this.getCharacters();
                    break;
                }
                case "Extensions":
                {
                    // Runs only outside extension mode, which ends when an Extension child closes,
                    // so the stack then holds just the Extensions root; pop moves it to the
                    // advert's lastExtension.
                    this.pop(true, false);
                    break;
                }
                case "Pricing":
                {
                    this.parseOnEndPricing();
                    break;
                }
                case "UniversalAdId":
                {
                    this.parseOnEndUniversalAdId();
                    break;
                }
                case "Advertiser":
                {
                    this.adBuilder.properties.add(new VastProperty("Advertiser", this.getCharacters(), "id", this.adBuilder.advertiserId));
                    break;
                }
                }

                switch(nsLocalName)
                {
                case "Creative":
                {
                    this.parseOnEndCreative();
                    break;
                }

                case "AdParameters":
                {
                    // Relies on the AdParameters start having created a fresh VastProperty
                    // carrying the xmlEncoded attribute; only its text value is filled in here.
                    this.creativeBuilder.adParameters.setValue(this.getCharacters());
                    break;
                }

                case "Duration":
                {
                    this.creativeBuilder.mimeType = this.getCharacters();
                    break;
                }

                case "NonLinear":
                {
                    parseOnEndNonLinear();
                    break;
                }

                case "CompanionAds":
                {
                    // Clearing this flag sends later creative-extension nodes back to the
                    // trackingEvents stack.
                    this.inCompanionAds = false;
                    break;
                }

                case "Companion":
                {
                    parseOnEndCompanion();
                    break;
                }

                case "Ad":
                {
                    this.parseOnEndAd();
                    break;
                }

                case "Tracking":
                {
                    parseOnEndTracking();
                    break;

                }

                case "ClickThrough":
                case "NonLinearClickThrough":
                case "CompanionClickThrough":
                {
                    // All three click-through kinds share one builder field; the Linear, NonLinear
                    // or Companion end that follows decides how it is used.
                    this.creativeBuilder.clickThrough = this.getCharacters();
                    break;
                }

                case "CompanionClickTracking":
                {
                    parseOnEndCompanionClickTracking();
                    break;
                }

                case "NonLinearClickTracking":
                {
                    parseOnEndNonLinearClickTracking();
                    break;

                }

                case "ClickTracking":
                {
                    parseOnEndClickTracking();
                    break;
                }

                case "AltText":
                {
                    // AltText inside an IconClickFallbackImage belongs to the fallback image,
                    // which is detected only by the fallback builder being non-null.
                    if(this.fallbackImageBuilder != null)
                    {
                        this.fallbackImageBuilder.altText = this.getCharacters();
                    }
                    else
                    {
                        this.creativeBuilder.adSystem = this.getCharacters();
                    }
                    break;
                }

                case "Linear":
                {
                    parseOnEndLinear();
                    break;
                }

                case "HTMLResource":
                {
                    parseOnEndHtmlResource();
                    break;
                }

                case "IFrameResource":
                {
                    parseOnEndIFrameResource();
                    break;
                }

                case "StaticResource":
                {
                    parseOnEndStaticResource();
                    break;
                }

                case "JavaScriptResource":
                {
                    parseOnEndJavaScriptResource();
                    break;
                }

                case "ExecutableResource":
                {
                    parseOnEndExecutableResource();
                    break;
                }

                case "Icon":
                {
                    parseOnEndIcon();
                    break;
                }

                case "IconViewTracking":
                {
                    parseOnEndIconViewTracking();
                    break;
                }

                case "IconClickTracking":
                {
                    parseOnEndIconClickTracking();
                    break;
                }

                case "IconClickThrough":
                {
                    this.iconBuilder.clickThrough = this.getCharacters();
                    break;
                }

                case "IconClickFallbackImage":
                {
                    parseOnEndIconClickFallbackImage();
                    break;
                }

                case "CustomClick":
                {
                    parseOnEndCustomClick();
                    break;
                }

                // The three viewability outcomes are stored as separate events keyed by their
                // element name.
                case "Viewable":
                case "NotViewable":
                case "ViewUndetermined":
                {
                    this.parseOnEndViewableImpression(nsLocalName);
                    break;
                }
                }

                // Reset so the next element does not pick up this element's text; getCharacters
                // then returns an empty string until new text arrives.
                this.characters = null;
            }
            else
            {
                // Extension content is routed to whichever extension stack is active, with the
                // advert extension stack taking precedence.
                this.parseOnEndExtensionElement(nsLocalName);
                this.characters = null;
            }
        }

        /**
         * Mirrors onEndElement: outside extensions, three switches cache attributes on the
         * builders or set context such as the creative type, and those values are read when the
         * same element or an enclosing one ends. Inside an extension, every start element,
         * whatever its name, becomes a new node pushed on the active stack.
         */
        void onStartElement(final String nsLocalName, final HashMap<String, String> atts)
        {
            if(!this.inExtension && !this.inCreativeExtension) // Not an Extension
                                                               // element at
                                                               // all.
            {
                //
                // vmap elements
                //
                switch(nsLocalName)
                {
                    case "vmap:VMAP":
                    {
                        // Only the VMAP root sets this flag; parse rejects the whole document if
                        // it never appears.
                        this.vmapFound = true;
                        break;
                    }

                    case "vmap:AdBreak":
                    {
                        // The breakId attribute also serves as the ad tag URI, and yospaceId falls
                        // back to a constant string when breakId is absent.
                        this.adBreakBuilder.breakType = AdBreak2.getBreakTypeFromString(atts.get("breakType"));
                        this.adBreakBuilder.startTime = TimeUtils.timeStringtoMillis(atts.get("timeOffset"));
                        this.adBreakBuilder.adTagUri = atts.get("breakId");
                        this.adBreakBuilder.yospaceId = (this.adBreakBuilder.adTagUri == null) ? "yospace" : this.adBreakBuilder.adTagUri;
                        {
                            String ts = atts.get("timeOffset");
                            // A missing timeOffset is kept as an empty string, so the Display test
                            // below can use isEmpty; a Display break with no offset then starts at
                            // 0 ms instead of at whatever the time conversion returned.
                            this.adBreakBuilder.rawAttributes.put("timeOffset", (TextUtils.isEmpty(ts)) ? "" : ts);
                            if (this.adBreakBuilder.breakType == AdBreak2.BreakType.DISPLAY && TextUtils.isEmpty((CharSequence) this.adBreakBuilder.rawAttributes.get("timeOffset")))
                            {
                                // No time offset on a Display AdBreak yields 0ms time offset.
                                this.adBreakBuilder.startTime = 0;
                            }
                        }
                        break;
                    }

                    case "yospace:Stream":
                    {
                        this.parseOnStartYospaceStream(atts);
                        break;
                    }

                    case "yospace:AdBreak":
                    {
                        parseOnStartYospaceAdBreak(atts);
                        break;
                    }

                    case "vmap:Tracking":
                    {
                        // The tracking event name is cached on the break builder so the
                        // vmap:Tracking end can key its URL by it.
                        this.adBreakBuilder.adBreakId = atts.get("event");
                        break;
                    }
                }

                //
                // VAST elements
                //
                switch(nsLocalName)
                {
                    case "VAST":
                    {
                        String version = atts.get("version");
                        // The version is checked as soon as VAST starts, so on failure parse's
                        // loop stops before any of this element's children are read.
                        this.vastValid = checkValidVersion(version);
                        if(!this.vastValid)
                        {
                            Logger2.e(AdvertLogging.getLogTag(), "Invalid or missing VAST version; is AV tag defined?");
                            // The error text reports the version found, which may be null, and the
                            // required minimum.
                            this.context.getParsingErrorsList().add(new AdBreakErrors.BreakError(null, "Incorrect VAST version", "Version is "+version+", expected >= "+MIN_VERSION.get()));
                        }
                        break;
                    }

                    case "AdSystem":
                    {
                        this.adBuilder.adSystemVersion = atts.get("version");
                        break;
                    }

                    case "AdWrapper":
                    {
                        this.parseOnStartAdWrapper(atts);
                        break;
                    }

                    case "Ad":
                    {
                        this.parseOnStartAd(atts);
                        break;
                    }

                    case "Survey":
                    {
                        this.adBuilder.surveyType = atts.get("type");
                        break;
                    }

                    case "Category":
                    {
                        this.adBuilder.categoryAuthority = atts.get("authority");
                        break;
                    }

                    case "Extensions":
                    {
                        // Pushes the root node of the advert extension stack; Extension children
                        // are pushed on top of it and folded back into it as they close.
                        this.adBuilder.extensions.add(new XmlNode(nsLocalName, atts));
                        break;
                    }

                    case "CreativeExtension":
                    {
                        this.parseOnStartCreativeExtension(nsLocalName, atts);
                        break;
                    }

                    case "Pricing":
                    {
                        this.parseOnStartPricing(atts);
                        break;
                    }

                    case "UniversalAdId":
                    {
                        // The idRegistry attribute is held in mediaFileUrl until the UniversalAdId
                        // end pairs it with the id text.
                        this.creativeBuilder.mediaFileUrl = atts.get("idRegistry");
                        break;
                    }

                    case "Advertiser":
                    {
                        this.adBuilder.advertiserId = atts.get("id");
                        break;
                    }
                }

                switch(nsLocalName)
                {
                    // Creative concrete attributes
                    case "Creative":
                    {
                        this.parseOnStartCreative(atts);
                        break;
                    }

                    case "Linear":
                    {
                        // Setting the creative type here steers later Tracking, CreativeExtensions
                        // and Creative-end handling to the linear paths; skipoffset is kept as the
                        // raw string.
                        this.adBuilder.creativeType = CreativeType.LINEAR;
                        this.creativeBuilder.skipOffset = atts.get("skipoffset");
                        break;
                    }

                    case "AdParameters":
                    {
                        // A new property is made for each AdParameters element, with null text
                        // that the end handler fills in.
                        this.creativeBuilder.adParameters = new VastProperty("AdParameters", null, "xmlEncoded",
                            atts.get("xmlEncoded"));
                        break;
                    }

                    case "Verification":
                    {
                        this.adBuilder.vendor = atts.get("vendor");
                        break;
                    }

                    case "CreativeExtensions":
                    {
                        // The stack is chosen by the companion test, and the CreativeExtensions
                        // end must pick the same stack, so inCompanionAds has to stay unchanged in
                        // between.
                        this.addToCreativeExtensionStack(new XmlNode(nsLocalName, atts));
                        break;
                    }

                    case "NonLinearAds":
                    {
                        this.adBuilder.creativeType = CreativeType.NONLINEAR;
                        break;
                    }

                    case "Icon":
                    {
                        // Non-empty Icon attributes fill iconProperties, and that list being
                        // non-empty is what later resource handlers take as the sign that an Icon
                        // is open.
                        this.populateIconPropertyList(atts);
                        break;
                    }

                    case "InteractiveCreativeFile":
                    {
                        this.populateInteractiveCreativePropertyList(atts);
                        break;
                    }

                    case "Companion":
                    {
                        this.populateCompanionPropertyList(atts);
                        break;
                    }

                    case "StaticResource":
                    {
                        this.parseOnStartStaticResource(atts);
                        break;
                    }

                    case "Tracking":
                    {
                        parseOnStartTracking(atts);
                        break;
                    }

                    case "Extension":
                    {
                        this.parseOnStartExtension(nsLocalName, atts);
                        break;
                    }

                    case "ExecutableResource":
                    {
                        // apiFramework and type are held on the advert builder until the element
                        // ends; both must be present for the resource to be kept.
                        this.adBuilder.resourceApiFramework = atts.get("apiFramework");
                        this.adBuilder.executableType = atts.get("type");
                        break;
                    }

                    case "CompanionAds":
                    {
                        this.adBuilder.creativeType = CreativeType.COMPANION;
                        this.adBuilder.companionRequired = atts.get("required");
                        // Besides the creative type, this flag sends creative-extension nodes to
                        // the companionAds stack until CompanionAds ends.
                        this.inCompanionAds = true;
                        break;
                    }

                    case "JavaScriptResource":
                    {
                        this.adBuilder.resourceApiFramework = atts.get("apiFramework");
                        this.adBuilder.browserOptional = atts.get("browserOptional");
                        break;
                    }

                    case "HTMLResource":
                    {
                        this.parseOnStartHtmlResource(atts);
                        break;
                    }

                    case "NonLinear":
                    {
                        this.populateNonLinearPropertyList(atts);
                        break;
                    }

                    case "IconClickFallbackImage":
                    {
                        // A fresh fallback builder is made for each IconClickFallbackImage, so
                        // nothing carries over from an earlier fallback image.
                        this.fallbackImageBuilder = new FallbackImageBuilder();
                        this.populateIconClickFallbackImagePropertyList(atts);
                        break;
                    }
                }
            }
            else
            {
                //
                // Inside an extension element
                //
                this.parseOnStartExtensionElement(nsLocalName, atts);
            }
        }

        /**
         * Stores the text for the next end element to consume; inside an extension, the text is
         * also attached at once to the node on top of the active stack.
         */
        void onTextData(final String ch)
        {
            this.characters = ch;
            if(this.inExtension || this.inCreativeExtension)
            {
                this.parseOnTextDataForExtensions();
            }
        }

        /**
         * When both extension flags are set, the advert extension stack is used.
         */
        private void parseOnEndExtensionElement(final String nsLocalName)
        {
            if(this.inExtension)
            {
                this.parseAdvertExtensionsForOnEndDefault(nsLocalName);
            }
            else
            {
                this.parseCreativeExtensionsForOnEndDefault(nsLocalName);
            }
        }

        /**
         * Example for Extensions > Extension > A > B, with the stack [Extensions, Extension, A,
         * B]: ending B with four nodes pops B into A, ending A pops A into Extension, and ending
         * Extension finds two nodes, pops it into the root and leaves extension mode. An end whose
         * name differs from the top node leaves the stack unchanged.
         */
        private void parseAdvertExtensionsForOnEndDefault(final String nsLocalName)
        {
            //
            // Two nodes left means the extension itself is closing; otherwise
            // pop the last node into its parent if it is the element that ends.
            //
            int index = this.adBuilder.extensions.size();
            if(index == 2)
            {
                this.pop(true, true);
                this.inExtension = false;
            }
            else if(index > 0)
            {
                XmlNode node = (XmlNode)this.adBuilder.extensions.get(index - 1);
                if(nsLocalName.equals(node.getName()))
                {
                    this.pop(true, true);
                }
            }
        }

        /**
         * Uses the same two-node rule, with the CreativeExtensions root and the open
         * CreativeExtension. The stack is chosen with the same companion test as
         * addToCreativeExtensionStack and pop, so the three must stay in agreement.
         */
        private void parseCreativeExtensionsForOnEndDefault(final String nsLocalName)
        {
            //
            // Same as 'advert' case, but for the 'Creative' extensions.
            //
            final List creativeExtensions;

            if(this.adBuilder.creativeType == CreativeType.COMPANION && this.inCompanionAds)
            {
                creativeExtensions = this.creativeBuilder.companionAds;
            }
            else
            {
                creativeExtensions = this.creativeBuilder.trackingEvents;
            }

            int index = creativeExtensions.size();

            if(index == 2)
            {
                this.pop(false, true);
                this.inCreativeExtension = false;
            }
            else if(index > 0)
            {
                XmlNode node = (XmlNode)creativeExtensions.get(index - 1);
                if(nsLocalName.equals(node.getName()))
                {
                    this.pop(false, true);
                }
            }
        }

        /**
         * The companionAds and trackingEvents lists of the creative builder serve here as
         * extension stacks, and they are chosen by creative type and the open CompanionAds flag.
         */
        private void addToCreativeExtensionStack(final XmlNode xmlNode)
        {
            if(this.adBuilder.creativeType == CreativeType.COMPANION && this.inCompanionAds)
            {
                this.creativeBuilder.companionAds.add(xmlNode);
            }
            else
            {
                this.creativeBuilder.trackingEvents.add(xmlNode);
            }
        }

        private void populateNonLinearProperty(final HashMap<String, String> atts, final String str)
        {
            this.populateCreativeProperty(atts, str);
        }

        /**
         * Copies every non-empty NonLinear attribute into the creative's linearTrackings as
         * name/value properties, in HashMap key order, which is unspecified.
         */
        private void populateNonLinearPropertyList(final HashMap<String, String> atts)
        {
            for(String str : atts.keySet())
            {
                this.populateNonLinearProperty(atts, str);
            }
        }

        /**
         * Attributes with null or empty values are skipped; for example, width="" adds nothing.
         */
        private void populateCreativeProperty(final HashMap<String, String> atts, final String str)
        {
            String prop = atts.get(str);
            if(!TextUtils.isEmpty(prop))
            {
                // Anything added here makes parseOnEndLinear build an InteractiveCreative, because
                // that method only tests whether this list is empty.
                this.creativeBuilder.linearTrackings.add(new VastProperty(str, prop));
            }
        }

        private void populateCompanionProperty(final HashMap<String, String> atts, final String str)
        {
            this.populateCreativeProperty(atts, str);
        }

        /**
         * Companion attributes land in the same linearTrackings list as NonLinear attributes,
         * through the same non-empty filter.
         */
        private void populateCompanionPropertyList(final HashMap<String, String> atts)
        {
            for(String str : atts.keySet())
            {
                this.populateCompanionProperty(atts, str);
            }
        }

        private void populateIconProperty(final HashMap<String, String> atts, final String str)
        {
            String prop = atts.get(str);
            if(!TextUtils.isEmpty(prop))
            {
                this.iconBuilder.iconProperties.add(new VastProperty(str, prop));
            }
        }

        /**
         * Every non-empty Icon attribute is kept, and doing so marks the icon context for the
         * resource and StaticResource handlers.
         */
        private void populateIconPropertyList(final HashMap<String, String> atts)
        {
            for(String str : atts.keySet())
            {
                this.populateIconProperty(atts, str);
            }
        }

        private void populateIconClickFallbackImageProperty(final HashMap<String, String> atts, final String str)
        {
            String prop = atts.get(str);
            if(!TextUtils.isEmpty(prop))
            {
                // Relies on fallbackImageBuilder having been created just before, at the
                // IconClickFallbackImage start.
                this.fallbackImageBuilder.properties.add(new VastProperty(str, prop));
            }
        }

        /**
         * Only width and height are read; other attributes of the fallback image are ignored.
         */
        private void populateIconClickFallbackImagePropertyList(final HashMap<String, String> atts)
        {
            this.populateIconClickFallbackImageProperty(atts, "width");
            this.populateIconClickFallbackImageProperty(atts, "height");
        }

        private void populateInteractiveCreativeProperty(final HashMap<String, String> atts, final String str)
        {
            this.populateCreativeProperty(atts, str);
        }

        /**
         * apiFramework and type are copied when non-empty, and variableDuration is always added,
         * defaulting to the string "false" when missing or empty, so each InteractiveCreativeFile
         * leaves at least one property.
         */
        private void populateInteractiveCreativePropertyList(final HashMap<String, String> atts)
        {
            this.populateInteractiveCreativeProperty(atts, "apiFramework");
            this.populateInteractiveCreativeProperty(atts, "type");
            if(TextUtils.isEmpty(atts.get("variableDuration")))
            {
                this.creativeBuilder.linearTrackings.add(new VastProperty("variableDuration", "false"));
            }
            else
            {
                this.populateInteractiveCreativeProperty(atts, "variableDuration");
            }
        }

        /**
         * The title property is added whether or not the text is empty.
         */
        private void parseOnEndAdTitle()
        {
            String title = this.getCharacters();
            this.adBuilder.properties.add(new VastProperty("AdTitle", title));

            //
            // A 'filler' title marks the advert as slate filler.
            //
            if("filler".equals(title))
            {
                this.adBuilder.category = AdvertType.SLATE_FILLER;
            }
        }

        private void parseOnEndClickTracking()
        {
            // Empty click-tracking text is logged and dropped instead of being stored.
            if(!TextUtils.isEmpty(this.getCharacters()))
            {
                this.creativeBuilder.clickTrackings.add(this.getCharacters());
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding empty click tracking URL");
            }
        }

        /**
         * Companion and non-linear click trackings share the creative's clickTrackings list with
         * linear ones; only the log message differs.
         */
        private void parseOnEndCompanionClickTracking()
        {
            if(!TextUtils.isEmpty(this.getCharacters()))
            {
                this.creativeBuilder.clickTrackings.add(this.getCharacters());
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding empty Companion click tracking URL");
            }
        }

        private void parseOnEndNonLinearClickTracking()
        {
            if(!TextUtils.isEmpty(this.getCharacters()))
            {
                this.creativeBuilder.clickTrackings.add(this.getCharacters());
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding empty Nonlinear click tracking URL");
            }
        }

        /**
         * A click-through object is built only when there is a click-through URL or at least one
         * custom click. With custom clicks alone, its URL and click trackings are null, so click
         * trackings are not attached in that case.
         */
        private void parseOnEndLinear()
        {
            ClickThrough2 companion = null;
            if(!(TextUtils.isEmpty(this.creativeBuilder.clickThrough)) || !this.creativeBuilder.customClicks.isEmpty())
            {
                if(TextUtils.isEmpty(this.creativeBuilder.clickThrough))
                {
                    companion = new ClickThrough2(null, null, this.creativeBuilder.customClicks);
                }
                else
                {
                    companion = new ClickThrough2(this.creativeBuilder.clickThrough, this.creativeBuilder.clickTrackings,
                        this.creativeBuilder.customClicks);
                }
            }
            this.creativeBuilder.companion = companion;

            // Any property derived from attributes, such as those from an InteractiveCreativeFile,
            // makes an InteractiveCreative that is built from the same builder before the
            // LinearCreative.
            if(!this.creativeBuilder.linearTrackings.isEmpty())
            {
                InteractiveCreative interactiveCreative = new InteractiveCreative(this.creativeBuilder, this.context);
                if(!interactiveCreative.isValid())
                {
                    Logger2.w(AdvertLogging.getLogTag(), "Discarding invalid InteractiveCreative");
                }
                else
                {
                    this.creativeBuilder.interactiveCreatives.add(interactiveCreative);
                }
            }

            // A LinearCreative that fails isValid leaves adBuilder.linearCreative as it was, and
            // parseOnEndCreative skips the universal ad ids when that field is null.
            LinearCreative linearCreative = new LinearCreative(this.creativeBuilder, this.context);
            if(linearCreative.isValid())
            {
                this.adBuilder.linearCreative = linearCreative;
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding invalid LinearCreative");
            }

            // Resets the creative builder, so the next Linear, NonLinear or Companion starts from
            // an empty builder.
            this.creativeBuilder.clear();
        }

        private void parseOnEndMediaFile()
        {
            this.creativeBuilder.mediaType = this.getCharacters();
        }

        /**
         * Unlike Linear, a NonLinear's click-through object has no custom clicks and is built only
         * when a click-through URL exists.
         */
        private void parseOnEndNonLinear()
        {
            if(!TextUtils.isEmpty(this.creativeBuilder.clickThrough))
            {
                this.creativeBuilder.companion = new ClickThrough2(this.creativeBuilder.clickThrough, this.creativeBuilder.clickTrackings, null);
            }

            NonLinearCreative nlCreative = new NonLinearCreative(this.creativeBuilder, this.context);
            if(nlCreative.isValid())
            {
                // Adverts in a linear break keep category LINEAR, so their non-linear creatives
                // get false here.
                nlCreative.setNonLinear(this.adBuilder.category == AdvertType.NONLINEAR);
                this.adBuilder.nonLinearCreatives.add(nlCreative);
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding invalid NonLinear");
            }

            this.creativeBuilder.clear();
        }

        private void parseOnEndCompanion()
        {
            if(!TextUtils.isEmpty(this.creativeBuilder.clickThrough))
            {
                this.creativeBuilder.companion = new ClickThrough2(this.creativeBuilder.clickThrough, this.creativeBuilder.clickTrackings, null);
            }

            CompanionCreative compCreative = new CompanionCreative(this.creativeBuilder, this.context);
            if(compCreative.isValid())
            {
                // As for NonLinear, the flag follows the advert category set at the Ad start from
                // the break type.
                compCreative.setNonLinear(this.adBuilder.category == AdvertType.NONLINEAR);
                this.adBuilder.companionCreatives.add(compCreative);
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding invalid Companion");
            }

            this.creativeBuilder.clear();
        }

        /**
         * Creative ends after its Linear, NonLinearAds or CompanionAds child, so the creatives
         * built there already exist and receive the universal ad ids collected inside this
         * Creative. For the non-linear and companion types, the loops cover every creative the
         * advert holds so far, including those from earlier Creative elements.
         */
        private void parseOnEndCreative()
        {
            // Update sub-ad content universal ad ids.
            //
            if(this.adBuilder.creativeType == CreativeType.LINEAR && this.adBuilder.linearCreative != null)
            {
                this.adBuilder.linearCreative.setUniversalAdIds(this.creativeBuilder.universalAdIds);
            }
            else if(this.adBuilder.creativeType == CreativeType.NONLINEAR)
            {
                for (NonLinearCreative nlCreative : (List<NonLinearCreative>) this.adBuilder.nonLinearCreatives)
                {
                    nlCreative.setUniversalAdIds(this.creativeBuilder.universalAdIds);
                }
            }
            else if(this.adBuilder.creativeType == CreativeType.COMPANION)
            {
                for (CompanionCreative compCreative : (List<CompanionCreative>) this.adBuilder.companionCreatives)
                {
                    compCreative.setUniversalAdIds(this.creativeBuilder.universalAdIds);
                    // The merge has to come before setExtensions so that the companion-local
                    // children are included. If no CreativeExtensions element closed in this
                    // Creative, the merge creates an empty CreativeExtensions root to hold them.
                    this.mergeExtensionsForCompanion(compCreative);
                    compCreative.setExtensions(this.creativeBuilder.extensions);
                }
            }
            // Full reset at the end of each Creative, so the next Creative starts with no ids,
            // extensions or cached attributes.
            this.creativeBuilder.clearAll();
        }

        private void parseOnStartExtension(final String nsLocalName, final HashMap<String, String> atts)
        {
            // A missing type is treated as empty, which passes the filter below.
            String type = atts.get("type");
            if (type == null)
            {
                type = "";
            }

            // An Extension whose type contains either excluded marker is not captured, and because
            // inExtension stays false, its children are then handled as ordinary VAST elements;
            // this is how a Verification inside such an extension is parsed.
            if(!type.contains("com.yospace") && !type.contains("AdVerifications"))
            {
                this.inExtension = true;
                this.adBuilder.extensions.add(new XmlNode(nsLocalName, atts));
            }
        }

        /**
         * Routing order matters: an open fallback image comes before an Icon, which comes before
         * the creative, and parseOnEndStaticResource uses the same order so that start and end
         * agree.
         */
        private void parseOnStartStaticResource(final HashMap<String, String> atts)
        {
            if(this.fallbackImageBuilder != null)
            {
                this.fallbackImageBuilder.creativeType = atts.get("creativeType");
            }
            else if(!this.iconBuilder.iconProperties.isEmpty())
            {
                // Can occur within Icon Resources
                this.iconBuilder.creativeType = atts.get("creativeType");
            }
            else
            {
                this.creativeBuilder.staticType = atts.get("creativeType");
            }
        }

        private void parseOnStartCreativeExtension(final String nsLocalName, final HashMap<String, String> atts)
        {
            String type = atts.get("type");
            if (type == null)
            {
                type = "";
            }

            // Uses the same type filter as advert extensions; an excluded CreativeExtension leaves
            // inCreativeExtension false, so its children are parsed normally.
            if(!type.contains("com.yospace") && !type.contains("AdVerifications"))
            {
                this.inCreativeExtension = true;
                this.addToCreativeExtensionStack(new XmlNode(nsLocalName, atts));
            }
        }

        /**
         * Each start element inside an extension becomes a node on top of the active stack; its
         * name is later compared with end tags to decide when to fold it into its parent.
         */
        private void parseOnStartExtensionElement(final String nsLocalName, final HashMap<String, String> atts)
        {
            if(this.inExtension)
            {
                this.adBuilder.extensions.add(new XmlNode(nsLocalName, atts));
            }
            else if(this.inCreativeExtension)
            {
                this.addToCreativeExtensionStack(new XmlNode(nsLocalName, atts));
            }
        }

        private void parseOnEndVmapAdBreak()
        {
            // The AdBreak2 is built first even for an early-return break, because the action needs
            // its start time; for example, a start of 60000 ms with an earlyReturn of 15000 ms
            // gives AdAction(60000, 15000) and no stored break.
            AdBreak2 adBreak = new AdBreak2(this.adBreakBuilder, null);
            if(this.adBreakBuilder.offsetMillis != 0)
            {
                // Early Return Action Time
                this.actions.add(new AdAction(adBreak.getStart(), this.adBreakBuilder.offsetMillis));
                this.adBreakBuilder.clear();
                return;
            }

            // Linear breaks are aligned before their adverts, status and validation are applied.
            if(this.adBreakBuilder.breakType == AdBreak2.BreakType.LINEAR && this.alignAdBreaks)
            {
                this.context.alignAdBreak(adBreak);
            }

            if(!this.adBreakBuilder.adverts.isEmpty())
            {
                adBreak.setAdverts(this.adBreakBuilder.adverts);
            }

            if(adBreak.getAdTagURI() != null)
            {
                // An ad tag still has to be resolved
                adBreak.setStatus(AdBreak2.AdBreakStatus.SCHEDULED);
            }
            else
            {
                // All ad content resolved
                adBreak.setStatus(AdBreak2.AdBreakStatus.RESOLVED);
            }

            // postParse runs after the status is set, so it sees whether the break is SCHEDULED or
            // RESOLVED.
            adBreak.postParse(this.context);

            // Invalid breaks are still stored below; validation only adds parsing errors.
            if(!adBreak.isValid())
            {
                adBreak.createParsingErrors(adBreak.getInputData(), this.context);
            }

            // Breaks whose start is -1 are validated but never stored in any list.
            if(adBreak.getStart() != -1)
            {
                switch(adBreak.getAdBreakType())
                {
                    case LINEAR:
                    {
                        this.linearBreaks.add(adBreak);
                        break;
                    }

                    case NONLINEAR:
                    {
                        this.nonLinearBreaks.add(adBreak);
                        break;
                    }

                    case DISPLAY:
                    {
                        this.displayBreaks.add(adBreak);
                        break;
                    }
                }
            }

            // Clearing here lets the next vmap:AdBreak start fresh; the early-return path above
            // clears before returning for the same reason.
            this.adBreakBuilder.clear();
        }

        /**
         * URLs for the same event name within one break accumulate on a single TrackingEvent2, so
         * two trackers for one event give one event holding both URLs; event names that
         * isValidAdBreakEvent rejects are dropped.
         */
        private void parseOnEndVmapTracking()
        {
            if(!TrackingEvent2.isValidAdBreakEvent(this.adBreakBuilder.adBreakId))
            {
                Logger2.d(64, AdvertLogging.getLogTag(), "Discarding invalid vmap:Tracking event");
            }
            else if(!TextUtils.isEmpty(this.getCharacters()))
            {
                TrackingEvent2 evt = (TrackingEvent2) this.adBreakBuilder.trackingMap.get(this.adBreakBuilder.adBreakId);
                if(evt == null)
                {
                    evt = new TrackingEvent2(this.adBreakBuilder.adBreakId, this.getCharacters(), this.adBreakBuilder.adTagUri, "");
                    this.adBreakBuilder.trackingMap.put(this.adBreakBuilder.adBreakId, evt);
                }
                else
                {
                    evt.addTrackingUrl(this.getCharacters());
                }
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding empty VMAP tracking URL");
            }
        }

        /**
         * The URL is only checked for syntax with java.net.URL, and a bad one adds a parsing error
         * naming the event and stops here. A valid URL is routed by event and creative type:
         * verification events go to the advert's verification map whatever the creative type, and
         * then the linear, companion and non-linear rules apply in that order. A companion event
         * that isValidCompanionEvent rejects matches no branch, so map stays null and the URL is
         * not stored.
         */
        private void parseOnEndTracking()
        {
            if(!TextUtils.isEmpty(this.getCharacters()))
            {
                try
                {
                    new URL(this.getCharacters());
                }
                catch(MalformedURLException ex)
                {
                    // Discard URLs that cannot be triggered
                    Logger2.w(AdvertLogging.getLogTag(), "Discarding invalid tracking URL " + this.getCharacters());
                    this.context.getParsingErrorsList().add(new AdBreakErrors.BreakError(null, "Invalid tracking URL", "Bad tracking url:" + this.getCharacters() + " event:" + this.creativeBuilder.linearUrl));
                    return;
                }

                Map<String, TrackingEvent2> map = null;
                if(TrackingEvent2.isValidVerificationEvent(this.creativeBuilder.linearUrl))
                {
                    map = this.adBuilder.trackingEvents;
                }
                else if(this.adBuilder.creativeType == CreativeType.LINEAR)
                {
                    map = this.handleEndTrackingForLinear();
                }
                else if(this.adBuilder.creativeType == CreativeType.COMPANION &&
                        TrackingEvent2.isValidCompanionEvent(this.creativeBuilder.linearUrl))
                {
                    map = this.creativeBuilder.parameters;
                }
                else if(this.adBuilder.creativeType == CreativeType.NONLINEAR)
                {
                    map = this.handleEndTrackingForNonLinear();
                }

                if(map != null)
                {
                    parseMapForOnEndTracking(map);
                }
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding empty tracking URL");
            }
        }

        /**
         * Keyed by the full event string, so progress trackers with different offsets stay
         * separate: "progress-00:00:05" and "progress-00:00:10" become two events, each named just
         * "progress". A repeat of the same key appends its URL to the existing event.
         */
        private void parseMapForOnEndTracking(final Map<String, TrackingEvent2> parameters)
        {
            TrackingEvent2 evt = parameters.get(this.creativeBuilder.linearUrl);
            if(evt == null)
            {
                // Not tracked already, add with load of
                // info.
                if(this.creativeBuilder.linearUrl.contains("progress"))
                {
                    evt = new TrackingEvent2("progress", this.getCharacters(), this.adBreakBuilder.adTagUri, this.adBuilder.getMediaIdentifier());
                }
                else
                {
                    evt = new TrackingEvent2(this.creativeBuilder.linearUrl, this.getCharacters(), this.adBreakBuilder.adTagUri, this.adBuilder.getMediaIdentifier());
                }
                parameters.put(this.creativeBuilder.linearUrl, evt);
            }
            else
            {
                evt.addTrackingUrl(this.getCharacters());
            }
        }

        /**
         * Pairs the id text with the idRegistry held in mediaFileUrl since the UniversalAdId
         * start; empty ids are dropped with a warning.
         */
        private void parseOnEndUniversalAdId()
        {
            if(!TextUtils.isEmpty(this.getCharacters()))
            {
                this.creativeBuilder.universalAdIds.add(new VastProperty("UniversalAdId", this.getCharacters(), "idRegistry", this.creativeBuilder.mediaFileUrl));
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding empty UniversalAdId URL");
            }
        }

        /**
         * The first URL for each outcome creates its event, tagged with the break's ad tag URI and
         * the advert's media identifier; later URLs for the same outcome are appended to it.
         */
        private void parseOnEndViewableImpression(final String nsLocalName)
        {
            // These events are keyed by the element name.
            if(!TextUtils.isEmpty(this.getCharacters()))
            {
                TrackingEvent2 evt = (TrackingEvent2) this.adBuilder.viewableImpressions.get(nsLocalName);
                if(evt == null)
                {
                    evt = new TrackingEvent2(nsLocalName, this.getCharacters(), this.adBreakBuilder.adTagUri, this.adBuilder.getMediaIdentifier());
                    this.adBuilder.viewableImpressions.put(nsLocalName, evt);
                }
                else
                {
                    evt.addTrackingUrl(this.getCharacters());
                }
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding empty ViewableImpression URL");
            }
        }

        private void parseOnEndCustomClick()
        {
            if(!TextUtils.isEmpty(this.getCharacters()))
            {
                this.creativeBuilder.customClicks.add(this.getCharacters());
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding empty custom click URL");
            }
        }

        /**
         * All Error URLs of an advert collect on one TrackingEvent2 created by the first one;
         * unlike impressions, it is made with empty strings in place of the ad tag URI and the
         * media identifier.
         */
        private void parseOnEndError(final String nsLocalName)
        {
            // VAST Error URL
            if(!TextUtils.isEmpty(this.getCharacters()))
            {
                if(this.adBuilder.errors == null)
                {
                    this.adBuilder.errors = new TrackingEvent2(nsLocalName, this.getCharacters(), "", "");
                }
                else
                {
                    this.adBuilder.errors.addTrackingUrl(this.getCharacters());
                }
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding empty Error");
            }
        }

        private void parseOnEndExecutableResource()
        {
            // Both cached attributes must be non-null for the resource to be kept; they are
            // cleared either way so they cannot pass to the next resource.
            if(this.adBuilder.resourceApiFramework != null && this.adBuilder.executableType != null)
            {
                VastProperty p = new VastProperty("ExecutableResource", this.getCharacters(), "apiFramework", this.adBuilder.resourceApiFramework);
                p.addAttribute("type", this.adBuilder.executableType);
                this.adBuilder.verificationResources.add(p);
            }
            this.adBuilder.resourceApiFramework = null;
            this.adBuilder.executableType = null;
        }

        /**
         * IFrame resources go to the icon when one is open; otherwise they go into the creative's
         * impressions list.
         */
        private void parseOnEndIFrameResource()
        {
            if(!this.iconBuilder.iconProperties.isEmpty())
            {
                this.iconBuilder.resources.add(new AdResource(this.getCharacters()));
            }
            else
            {
                this.creativeBuilder.impressions.add(new AdResource(this.getCharacters()));
            }
        }

        /**
         * Mirrors parseOnEndLinear, with view trackings in place of custom clicks: with view
         * trackings alone, the click-through object has no URL or click trackings.
         */
        private void parseOnEndIcon()
        {
            ClickThrough2 companion = null;
            if(!TextUtils.isEmpty(this.iconBuilder.clickThrough) || !this.iconBuilder.viewTrackings.isEmpty())
            {
                if(TextUtils.isEmpty(this.iconBuilder.clickThrough))
                {
                    companion = new ClickThrough2(null, null, this.iconBuilder.viewTrackings);
                }
                else
                {
                    companion = new ClickThrough2(this.iconBuilder.clickThrough, this.iconBuilder.clickTrackings,
                        this.iconBuilder.viewTrackings);
                }
            }

            Icon2 i = new Icon2(this.iconBuilder.iconProperties, this.iconBuilder.resources, companion,
                this.iconBuilder.fallbackImages, this.context);
            if(i.isValid())
            {
                this.creativeBuilder.icons.add(i);
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding invalid Icon");
            }

            // Clearing empties iconProperties, which ends the icon context for later resource
            // elements.
            this.iconBuilder.clear();
        }

        /**
         * Relies on the fallback builder made at the element start; setting it to null afterwards
         * ends fallback routing for AltText and StaticResource.
         */
        private void parseOnEndIconClickFallbackImage()
        {
            IconClickFallbackImage icfi = new IconClickFallbackImage(this.fallbackImageBuilder.properties, this.fallbackImageBuilder.altText, this.fallbackImageBuilder.staticResource);
            if(icfi.isValid())
            {
                this.iconBuilder.fallbackImages.add(icfi);
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding invalid IconClickFallbackImage");
            }

            this.fallbackImageBuilder = null;
        }

        private void parseOnEndIconClickTracking()
        {
            if(!TextUtils.isEmpty(this.getCharacters()))
            {
                this.iconBuilder.clickTrackings.add(this.getCharacters());
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding empty Icon click tracking URL");
            }
        }

        private void parseOnEndIconViewTracking()
        {
            if(!TextUtils.isEmpty(this.getCharacters()))
            {
                this.iconBuilder.viewTrackings.add(this.getCharacters());
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding empty Icon view tracking URL");
            }
        }

        /**
         * The first Impression URL creates the advert's impression event, tagged with the break's
         * ad tag URI and the advert's media identifier; later URLs are appended to it.
         */
        private void parseOnEndImpression(final String nsLocalName)
        {
            // VAST Impression URL
            if(!TextUtils.isEmpty(this.getCharacters()))
            {
                if(this.adBuilder.impressions == null)
                {
                    this.adBuilder.impressions = new TrackingEvent2(nsLocalName, this.getCharacters(),
                        this.adBreakBuilder.adTagUri, this.adBuilder.getMediaIdentifier());
                }
                else
                {
                    this.adBuilder.impressions.addTrackingUrl(this.getCharacters());
                }
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding empty Impression");
            }
        }

        /**
         * The file's text is stored as adParametersData, while its attributes were already added
         * as properties at the start.
         */
        private void parseOnEndInteractiveCreativeFile()
        {
            this.creativeBuilder.adParametersData = this.getCharacters();
        }

        private void parseOnEndHtmlResource()
        {
            if(!this.iconBuilder.iconProperties.isEmpty())
            {
                this.iconBuilder.resources.add(new AdResource(this.getCharacters(), this.iconBuilder.xmlEncoded));
            }
            else
            {
                this.creativeBuilder.impressions.add(new AdResource(this.getCharacters(), this.creativeBuilder.xmlEncoded));
            }
        }

        /**
         * Adverts collect on the break builder in document order and are attached to the AdBreak2
         * when the vmap:AdBreak ends.
         */
        private void parseOnEndAd()
        {
            // The Ad builder is what will be passed up as an advert
            Advert ad = new Advert(this.adBuilder);
            this.adBreakBuilder.adverts.add(ad);
            this.adBuilder.clear();
        }

        private void parseOnEndJavaScriptResource()
        {
            // Both apiFramework and browserOptional must be non-null for the resource to be kept;
            // they are cleared either way.
            if(this.adBuilder.resourceApiFramework != null && this.adBuilder.browserOptional != null)
            {
                VastProperty p = new VastProperty("JavaScriptResource", this.getCharacters(), "apiFramework", this.adBuilder.resourceApiFramework);
                p.addAttribute("browserOptional", this.adBuilder.browserOptional);
                this.adBuilder.verificationResources.add(p);
            }
            this.adBuilder.resourceApiFramework = null;
            this.adBuilder.browserOptional = null;
        }

        /**
         * Each branch returns after storing a valid resource, so the warning at the end is reached
         * only when the chosen AdResource is invalid. An invalid fallback resource is not offered
         * to the icon or the creative instead, and the fallback resource is built with no creative
         * type and flagged as a fallback image.
         */
        private void parseOnEndStaticResource()
        {
            AdResource resource = null;

            if(this.fallbackImageBuilder != null)
            {
                resource = new AdResource(this.getCharacters(), null);
                resource.setFallbackImage(true);

                if(resource.isValid())
                {
                    this.fallbackImageBuilder.staticResource = resource;
                    return;
                }
            }
            else if(!this.iconBuilder.iconProperties.isEmpty())
            {
                resource = new AdResource(this.getCharacters(), this.iconBuilder.creativeType);
                if(resource.isValid())
                {
                    this.iconBuilder.resources.add(resource);
                    return;
                }
            }
            else
            {
                resource = new AdResource(this.getCharacters(), this.creativeBuilder.staticType);
                if(resource.isValid())
                {
                    this.creativeBuilder.impressions.add(resource);
                    return;
                }
            }

            Logger2.w(AdvertLogging.getLogTag(), "Discarding invalid StaticResource");
        }

        /**
         * Example: model "cpm" with currency "USD" and text "25" is stored as model "CPM"; without
         * a currency, or with no model attribute (held as ""), the property is logged and dropped.
         */
        private void parseOnEndPricing()
        {
            if(!TextUtils.isEmpty(this.getCharacters()))
            {
                VastProperty p = new VastProperty("Pricing", this.getCharacters(), "currency", this.adBuilder.pricingCurrency);
                p.addAttribute("model", this.adBuilder.pricingModel);

                if(!TextUtils.isEmpty(this.adBuilder.pricingCurrency) && !TextUtils.isEmpty(this.adBuilder.pricingModel))
                {
                    this.adBuilder.properties.add(p);
                }
                else
                {
                    Logger2.w(AdvertLogging.getLogTag(), "Discarding invalid Pricing property");
                }
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding empty Pricing property");
            }
        }

        private void parseOnEndVerification()
        {
            AdVerification ver = new AdVerification(this.adBuilder, this.context);
            if(ver.isValid())
            {
                this.adBuilder.adVerifications.add(ver);
            }
            else
            {
                Logger2.w(AdvertLogging.getLogTag(), "Discarding invalid AdVerification");
            }

            // New containers are assigned instead of emptying the old ones, so whatever the
            // just-built AdVerification holds from them stays intact.
            this.adBuilder.trackingEvents = new HashMap<String, TrackingEvent2>();
            this.adBuilder.verificationResources = new ArrayList<>();
            this.adBuilder.verificationParameters = null;
        }

        /**
         * The id is split on "_YO_": "abc_YO_def" gives prefix "abc" and suffix "def"; "abc" or
         * "abc_YO_" give prefix "abc" and leave the suffix unset here, because split drops
         * trailing empty parts; and "a_YO_b_YO_c" gives two empty parts.
         */
        private void parseOnStartAd(final HashMap<String, String> atts)
        {
            this.adBuilder.sessionContext = this.context;
            this.adBuilder.identifier = atts.get("id");

            if(this.adBuilder.identifier == null)
            {
                this.adBuilder.adIdentifierPrefix = "";
                this.adBuilder.adIdentifierSuffix = "";
            }
            else
            {
                String[] idComponents = this.adBuilder.identifier.split("_YO_");
                if(idComponents.length == 2)
                {
                    this.adBuilder.adIdentifierPrefix = idComponents[0];
                    this.adBuilder.adIdentifierSuffix = idComponents[1];
                }
                else if(idComponents.length == 1)
                {
                    this.adBuilder.adIdentifierPrefix = idComponents[0];
                }
                else
                {
                    this.adBuilder.adIdentifierPrefix = "";
                    this.adBuilder.adIdentifierSuffix = "";
                }
            }

            // A sequence that TimeUtils.toInteger maps to null becomes 0.
            final Integer sequence = TimeUtils.toInteger(atts.get("sequence"));
            this.adBuilder.sequence = (sequence != null) ? sequence.intValue() : 0;
            this.adBuilder.adType = atts.get("adType");

            // Any non-linear break type, including DISPLAY, makes the advert NONLINEAR, and this
            // category later feeds setNonLinear on its non-linear and companion creatives.
            if(this.adBreakBuilder.breakType != AdBreak2.BreakType.LINEAR)
            {
                this.adBuilder.category = AdvertType.NONLINEAR;
            }
            else
            {
                this.adBuilder.category = AdvertType.LINEAR;
            }
        }

        /**
         * Missing or empty attributes become empty strings. Each new AdWrapper start wraps the
         * existing lineage as its child, so after wrappers W1 then W2 the head is W2, with W1 as
         * its child.
         */
        private void parseOnStartAdWrapper(final HashMap<String, String> atts)
        {
            String identifier = atts.get("id");
            identifier = (TextUtils.isEmpty(identifier)) ? "" : identifier;

            String cid = atts.get("creativeId");
            cid = (TextUtils.isEmpty(cid)) ? "" : cid;

            String sys = atts.get("AdSystem");
            sys = (TextUtils.isEmpty(sys)) ? "" : sys;

            WrapperLineage newWrapper = new WrapperLineage(identifier, cid, sys);

            if(this.adBuilder.lineage != null)
            {
                newWrapper.setChild(this.adBuilder.lineage);
            }
            this.adBuilder.lineage = newWrapper;
        }

        /**
         * Creative identifiers and apiFramework are stored as read, possibly null, and a sequence
         * that does not convert becomes 0, as for Ad.
         */
        private void parseOnStartCreative(final HashMap<String, String> atts)
        {
            this.creativeBuilder.advertIdentifier = atts.get("adId");
            this.creativeBuilder.creativeIdentifier = atts.get("id");
            Integer sequence = TimeUtils.toInteger(atts.get("sequence"));
            this.creativeBuilder.sequence = (sequence != null) ? sequence : 0;
            this.creativeBuilder.apiFramework = atts.get("apiFramework");
        }

        /**
         * xmlEncoded is true for "true" in any case or for "1"; anything else, including a missing
         * attribute, gives false.
         */
        private void parseOnStartHtmlResource(final HashMap<String, String> atts)
        {
            if (!this.iconBuilder.iconProperties.isEmpty())
            {
                //
                // Non-empty Icon properties indicate that this Resource
                // is part of an Icon.
                //
                String xml = atts.get("xmlEncoded");
                this.iconBuilder.xmlEncoded = "true".equalsIgnoreCase(xml) || "1".equals(xml);
            }
            else
            {
                String xml = atts.get("xmlEncoded");
                this.creativeBuilder.xmlEncoded = "true".equalsIgnoreCase(xml) || "1".equals(xml);
            }
        }

        /**
         * The model is stored upper-cased, and a missing model is stored as an empty string, which
         * parseOnEndPricing rejects.
         */
        private void parseOnStartPricing(final HashMap<String, String> atts)
        {
            String model = atts.get("model");
            if(model != null)
            {
                this.adBuilder.pricingModel = model.toUpperCase();
            }
            else
            {
                this.adBuilder.pricingModel = "";
            }
            this.adBuilder.pricingCurrency = atts.get("currency");
        }

        /**
         * Progress events get their offset appended so that each offset gives a distinct key; for
         * example, event "progress" with offset "25%" becomes "progress-25%", and a progress
         * tracker without an offset stays "progress".
         */
        private void parseOnStartTracking(final HashMap<String, String> atts)
        {
            this.creativeBuilder.linearUrl = atts.get("event");
            if("progress".equals(this.creativeBuilder.linearUrl))
            {
                String offset = atts.get("offset");
                if(offset != null && !TextUtils.isEmpty(offset))
                {
                    this.creativeBuilder.linearUrl += "-" + offset;
                }
            }
        }

        /**
         * A non-empty earlyReturn turns the enclosing break into an early-return action by setting
         * offsetMillis, which parseOnEndVmapAdBreak tests for non-zero. If the value converts to
         * -1, the error is logged, offsetMillis keeps its value and no duration is taken from this
         * element; without earlyReturn, the duration attribute is converted instead.
         */
        private void parseOnStartYospaceAdBreak(final HashMap<String, String> atts)
        {
            final String networkTime = atts.get("earlyReturn");
            final String duration = atts.get("duration");
            this.adBreakBuilder.label = duration;
            this.adBreakBuilder.rawAttributes.put("duration", TextUtils.isEmpty(duration) ? "" : duration);

            if(!TextUtils.isEmpty(networkTime))
            {
                // Do an 'Early Return' action instead.
                int offTime = TimeUtils.timeStringtoMillis(networkTime);
                if(offTime != -1)
                {
                    this.adBreakBuilder.offsetMillis = offTime;
                }
                else
                {
                    Logger2.e(AdvertLogging.getLogTag(), "Invalid early return value '" + networkTime + "'");
                }
            }
            else
            {
                // An 'Ad Break' action
                this.adBreakBuilder.duration = TimeUtils.timeStringtoMillis(duration);
            }

            this.adBreakBuilder.identifier = atts.get("position");
        }

        /**
         * hostSuffix is searched with PSI_PATTERN, and sessionIdentifier is left unset when the
         * suffix is null or does not match. The three PDT attribute strings are passed to
         * setPdtValues as read, possibly null.
         */
        private void parseOnStartYospaceStream(final HashMap<String, String> atts)
        {
            // Set host node from domain and suffix attributes.
            this.streamData.hostNode = atts.get("urlDomain");
            this.streamData.hostSuffix = atts.get("urlSuffix");
            this.streamData.duration = TimeUtils.timeStringtoMillis(atts.get("duration"), 0);

            // Set session identifier, extract psi value from host suffix
            if(this.streamData.hostSuffix != null)
            {
                Matcher m = PSI_PATTERN.matcher(this.streamData.hostSuffix);
                if(m.find())
                {
                    this.streamData.sessionIdentifier = m.group(1);
                }
            }

            // Set PDT attributes.
            Map<String, String> map = atts;
            String initD = map.get("pdtinitial");
            String staD = map.get("pdtstart");
            String endD = map.get("pdtend");
            this.streamData.setPdtValues(initD, staD, endD);
        }

        /**
         * Text is attached to the node on top of the active stack, which is the innermost open
         * element; whitespace-only text between child elements is ignored because getCharacters
         * trims it to empty.
         */
        private void parseOnTextDataForExtensions()
        {
            if(!TextUtils.isEmpty(this.getCharacters()))
            {
                final List nodes;

                if(this.inExtension)
                {
                    nodes = this.adBuilder.extensions;
                }
                else if(this.adBuilder.creativeType == CreativeType.COMPANION && this.inCompanionAds)
                {
                    nodes = this.creativeBuilder.companionAds;
                }
                else
                {
                    nodes = this.creativeBuilder.trackingEvents;
                }

                if(!nodes.isEmpty())
                {
                    ((XmlNode)nodes.get(nodes.size() - 1)).setInnerText(this.getCharacters());
                }
            }
        }

        /**
         * With isPush, the top node becomes a child of the node below it, so the stack needs at
         * least two nodes. Without isPush, the removed node is a finished root and is stored on
         * the advert or creative builder. Example: [Extensions, Extension] with pop(true, true)
         * leaves [Extensions], with Extension as its child.
         */
        private void pop(boolean extension, boolean isPush)
        {
            //
            // Select the advert extension stack or the creative extension stack
            //
            final List xmlList;

            if(extension)
            {
                xmlList = this.adBuilder.extensions;
            }
            else if(this.adBuilder.creativeType == CreativeType.COMPANION && this.inCompanionAds)
            {
                xmlList = this.creativeBuilder.companionAds;
            }
            else
            {
                xmlList = this.creativeBuilder.trackingEvents;
            }

            //
            // Remove the last node and attach it to its parent, or store it as the finished root
            //
            int index = xmlList.size() - 1;
            XmlNode xmlNode = (XmlNode)xmlList.get(index);
            xmlList.remove(index);

            if(isPush)
            {
                index--;
                XmlNode parent = (XmlNode)xmlList.get(index);
                parent.addChild(xmlNode);
            }
            else
            {
                if(extension)
                {
                    this.adBuilder.lastExtension = xmlNode;
                }
                else if(this.adBuilder.creativeType == CreativeType.COMPANION && this.inCompanionAds)
                {
                    this.creativeBuilder.trackingExtensions = xmlNode;
                }
                else
                {
                    this.creativeBuilder.extensions = xmlNode;
                }
            }
        }

        private void mergeExtensionsForCompanion(CompanionCreative comp)
        {
            //
            // Support for <Extensions> tag inside of a companion ad. We'll merge
            // these
            // into the 'creative' element that contains the companion creatives.
            //
            XmlNode other = comp.getCompanionLocalExtensions();
            if(other != null)
            {
                final List otherChildList = other.getChildren();
                if(this.creativeBuilder.extensions == null && !otherChildList.isEmpty())
                {
                    // An empty root is created only when there are children to hold, so a
                    // companion without local extension children leaves creativeBuilder.extensions
                    // null.
                    this.creativeBuilder.extensions = new XmlNode("CreativeExtensions", new HashMap<String, String>());
                }
                XmlNode child = null;
                for(int i = 0; i < otherChildList.size(); i++)
                {
                    child = (XmlNode)otherChildList.get(i);
                    this.creativeBuilder.extensions.addChild(child);
                }
            }
        }

        /**
         * Returns the map to store the tracker in, or null when the event was either handled here
         * or discarded. Interactive events all go to one trackingReport. An event name that is
         * neither linear nor progress is looked up in AdvertLogging.eventAliases, and if found the
         * builder's event name is replaced, so the stored key is the alias.
         */
        private Map<String, TrackingEvent2> handleEndTrackingForLinear()
        {
            String aliasedEvent = (String) AdvertLogging.eventAliases.get(this.creativeBuilder.linearUrl);
            final Map<String, TrackingEvent2> params;
            if(TrackingEvent2.isValidInteractiveEvent(this.creativeBuilder.linearUrl))
            {
                // Interactive events - these can have one or more tracking
                // endpoints, so we need to edit this structure as such.
                this.parseOnEndInteractiveTracking();
                return null;
            }
            else if(TrackingEvent2.isValidLinearEvent(this.creativeBuilder.linearUrl)
                    || this.creativeBuilder.linearUrl.startsWith("progress"))
            {
                params = this.creativeBuilder.parameters;
            }
            else if(aliasedEvent != null)
            {
                this.creativeBuilder.linearUrl = aliasedEvent;
                params = this.creativeBuilder.parameters;
            }
            else
            {
                // Some other Linear trackable, unrecognised. Discard.
                Logger2.w(AdvertLogging.getLogTag(),
                    "Discarding invalid event : " + this.creativeBuilder.linearUrl);
                return null;
            }
            return params;
        }

        /**
         * Works like the linear routing but with no interactive or progress handling: valid
         * non-linear events and aliased names return the creative's parameters map, and anything
         * else returns null.
         */
        private Map<String, TrackingEvent2> handleEndTrackingForNonLinear()
        {
            final Map<String, TrackingEvent2> params;
            String aliasedEvent = (String) AdvertLogging.eventAliases.get(this.creativeBuilder.linearUrl);
            if(TrackingEvent2.isValidNonLinearEvent(this.creativeBuilder.linearUrl))
            {
                params = this.creativeBuilder.parameters;
            }
            else if(aliasedEvent != null)
            {
                this.creativeBuilder.linearUrl = aliasedEvent;
                params = this.creativeBuilder.parameters;
            }
            else
            {
                params = null;
                Logger2.w(AdvertLogging.getLogTag(),"Discarding invalid event : " + this.creativeBuilder.linearUrl);
            }
            return params;
        }

        private String getCharacters()
        {
            // No text event since the last end element means empty content
            return this.characters == null ? "" : this.characters.trim();
        }

        /**
         * All interactive-event URLs of the creative collect on one TrackingEvent2 named after the
         * first such event, whatever the names of later ones.
         */
        private void parseOnEndInteractiveTracking()
        {
            if(this.creativeBuilder.trackingReport == null)
            {
                this.creativeBuilder.trackingReport = new TrackingEvent2(this.creativeBuilder.linearUrl,
                    this.getCharacters(), this.adBreakBuilder.adTagUri, this.adBuilder.getMediaIdentifier());
            }
            else
            {
                this.creativeBuilder.trackingReport.addTrackingUrl(this.getCharacters());
            }
        }

        /**
         * A string that Version rejects with IllegalArgumentException counts as invalid, just like
         * one below MIN_VERSION; "4.2" itself passes because the comparison allows equality.
         */
        private static boolean checkValidVersion(final String value)
        {
            boolean valid = false;
            try
            {
                Version version = new Version(value);
                valid = version.compareTo(MIN_VERSION) >= 0;
            }
            catch(IllegalArgumentException ex)
            {
                // Leave as false
            }
            return valid;
        }

        //
        // Nested types
        // ------------
        //
        private static class IconBuilder
        {
            /**
             * Collects one Icon's attributes, resources, click data and fallback images between
             * its start and end; a non-empty iconProperties list doubles as the sign that an Icon
             * is open.
             */
            private List resources = new ArrayList();
            private List iconProperties = new ArrayList();
            private String clickThrough;
            private String creativeType;
            private List clickTrackings = new ArrayList();
            private List fallbackImages = new ArrayList();
            private List viewTrackings = new ArrayList();
            private boolean xmlEncoded;

            /**
             * Assigns fresh lists instead of emptying the old ones, so an Icon2 built from the
             * previous lists keeps them intact.
             */
            void clear()
            {
                this.iconProperties = new ArrayList();
                this.resources = new ArrayList();
                this.clickThrough = null;
                this.creativeType = null;
                this.clickTrackings = new ArrayList();
                this.fallbackImages = new ArrayList();
                this.viewTrackings = new ArrayList();
                this.xmlEncoded = false;
            }
        }

        private static class FallbackImageBuilder
        {
            /**
             * Holds one IconClickFallbackImage's width and height properties, alt text and static
             * resource until its end builds the fallback image.
             */
            private List properties = new ArrayList();
            private AdResource staticResource = null;
            private String creativeType;
            private String altText;

            void clear()
            {
                this.properties = new ArrayList();
                this.staticResource = null;
                this.creativeType = null;
                this.altText = null;
            }
        }
    }
}
