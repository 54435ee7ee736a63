package com.yospace.admanagement;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import util.JsonUtils;
import util.Logger2;
import util.TimeUtils;

import static util.ToStringUtils.toIndentedString;

/**
 * 
 * This encapsulates an Advert that maybe either
 * within a Linear or NonLinear AdBreak.
 * 
 * An Advert may hold a Linear or NonLinear Creative
 * - but not both.
 * 
 * Methods are provided to create and parse all 
 * information grouped as an Advert Element 
 * within both VAST and VMAP.
 * 
 *
 */
public final class Advert implements Validatable, ViewabilityListener {
	public enum AdvertType { LINEAR, NONLINEAR, CREATIVE_FILLER, SLATE_FILLER }
	private static final Map<ViewableState, String> viewableLabels = new EnumMap<>(ViewableState.class);
	static {
		viewableLabels.put(ViewableState.VIEWABLE,"Viewable");
		viewableLabels.put(ViewableState.NOT_VIEWABLE,"NotViewable");
		viewableLabels.put(ViewableState.VIEW_UNDETERMINED,"ViewUndetermined");
	}

	JSONObject ancillary;
	private final String identifier;
	private final String mediaIdentifier;
	private final String adType;
	private final int sequence;
	private final LinearCreative linearCreative;
	private List<NonLinearCreative> nonLinearCreatives;
	private List<CompanionCreative> companionCreatives;
	private String companionRequired;
	private final TrackingEvent2 errors;
	private XmlNode extensions;
	private Map<String,TrackingEvent2> viewableImpressions;
	private List<AdVerification> adVerifications;
	private final int segments;
	private long start;
	private final Map<String,String> macroSubstitutions;
	private final Map<Integer,String> trackingSchedule;
	private List<VastProperty> properties;                // A place to hold transient metadata VAST properties
	private TrackingEvent2 impressions;
	final private AdBreak2.BreakType breakType;
	private AdvertType category;
	private SessionContext sessionContext;
	private WrapperLineage lineage;
	private boolean active;
	private boolean truncated;

	/**
	 * Creates an Advert instance from it's builder
	 * @param builder the AdvertBuilder instance
	 * that holds all of the parsed data.
	 */
	Advert(AdvertBuilder builder) {
		trackingSchedule = new TreeMap<>();
		macroSubstitutions = new HashMap<>();
		// Null identifiers become "", so getters and TextUtils.isEmpty checks never see null.
		identifier = builder.identifier != null ? builder.identifier : "";
		mediaIdentifier = builder.mediaIdentifier != null ? builder.mediaIdentifier : "";
		properties = builder.properties != null ? builder.properties : Collections.emptyList();

		linearCreative = builder.linearCreative;
		nonLinearCreatives = builder.nonLinearCreatives;
		companionCreatives = builder.companionCreatives;
		companionRequired = builder.companionRequired;
		extensions = builder.lastExtension;
		impressions = builder.impressions;
		errors = builder.errors;
		viewableImpressions = builder.viewableImpressions != null ? builder.viewableImpressions : Collections.emptyMap();
		adVerifications = builder.adVerifications != null ? builder.adVerifications : Collections.emptyList();
		sequence = builder.sequence;
		adType = builder.adType;
		segments = builder.segments;
		
		category = builder.category;
		breakType = builder.breakType;
		// Only a valid wrapper is kept as lineage
		lineage = (builder.lineage != null && builder.lineage.isValid()) ? builder.lineage : null;
		sessionContext = builder.sessionContext;
		// A new advert starts inactive. createAdvert, createFillerAdvert or postParse activate it.
		active = false;
		truncated = false;
		ancillary = builder.ancillary;
	}

	private void addTrackingScheduleEntry(String type, double proportion) {
		int duration = (int)(proportion * linearCreative.getDuration());
		// Keys are whole milliseconds from the advert start, and each key holds one event. On a
		// collision the key moves on by 1 ms, so no event overwrites another. With a 30000 ms
		// creative, firstQuartile lands at 7500, midpoint at 15000 and complete at 30000. The
		// linear creative must be non-null here.
		for(; trackingSchedule.containsKey(duration); duration++);
		trackingSchedule.put(duration,type);
	}

	private boolean allNonLinearsAreInactive() {
		for(NonLinearCreative nl: nonLinearCreatives)
			if (nl.isVisible()) return false;
		return true;
	}

	private static String buildMapString(final Map<String,TrackingEvent2> map) {
		final StringBuilder builder = new StringBuilder();
		// An empty map prints "NONE".
		if(!map.isEmpty()) { 
			String path;
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
		    String entry = iter.next().toString();
		    path = "\n " + entry;
		    builder.append(toIndentedString(path));
			}
			
		}
		else {
			builder.append("NONE");
		}
		return builder.toString();
	}		
	
	/**
	 * Creates a valid Advert instance, or returns null 
	 * 
	 * @param obj JSONObject holding all parser info
	 * @return A created and started Advert instance
	 */
	static Advert createAdvert(JSONObject obj, long start, AdBreak2.BreakType breakType, SessionContext context) {
		if (obj == null) return null;

		AdvertBuilder builder = prepareAdvertData(obj, breakType, context);
		builder.sessionContext = context;

		// Check if there is "the correct" creative
		if (breakType == AdBreak2.BreakType.NONLINEAR && builder.linearCreative != null) {
			context.getParsingErrorsList().add(
					new AdBreakErrors.BreakError(null, "Inappropriate Linear Creative")
			);
			return null;
		}

		Advert advert = new Advert(builder);
		// Start and the active flag are set before validation. The tracking schedule is only built
		// when a linear creative exists, because the schedule scales by its duration.
		advert.setStart(start);
		advert.setActive();
		if(advert.linearCreative != null)
			advert.createTrackingSchedule();

		if(advert.isValid()) { 
			return advert;
		}
		
		Logger2.w(AdConstants.getLogTag(), 
				"Invalid advert, discarding (" + builder.identifier + ")");
		
		// The error record uses the raw JSON "id" and "breakId". These may be empty strings when
		// absent.
		final Map<String,String> errorInfoMap = new HashMap<>();
		errorInfoMap.put("id",obj.optString("id"));
		errorInfoMap.put("breakId",obj.optString("breakId"));
		
		advert.createParsingErrors(errorInfoMap);
		return null;
	}

	/**
	 * Creates a valid Filler Advert instance, or returns null
	 * @param obj JSONObject holding all parser info
	 * @return A created and started Advert instance
	 */

	static Advert createFillerAdvert(JSONObject obj, SessionContext sessionContext) {
		if (obj == null) return null;

		AdvertBuilder builder = new AdvertBuilder();
		builder.sessionContext = sessionContext;
		// Both identifiers come from "yospaceId", so a filler with no such field fails nothing
		// here but logs an empty mediaId in isValid.
		builder.identifier = obj.optString("yospaceId");
		builder.mediaIdentifier = obj.optString("yospaceId");
		builder.sequence = obj.optInt("sequence");
		builder.segments = obj.optInt("segments");

		// Create an empty linear creative for filler
		Creative2.CreativeData data = new Creative2.CreativeData();
		LinearCreative creative =new LinearCreative(data,sessionContext);
		creative.setDuration(TimeUtils.timeStringtoMillis(obj.optString("duration")));
		builder.linearCreative = creative;
		// Segmented filler media is slate filler
		builder.category =  builder.segments > 0 ? AdvertType.SLATE_FILLER :  AdvertType.CREATIVE_FILLER;

		Advert advert = new Advert(builder);
		advert.setActive();

		if(advert.isValid()) {
			// Start is set only for a valid filler, taken from "offset" read as an int.
			advert.setStart(obj.optInt("offset"));
			return advert;
		}
		return null;
	}

	private double getProportion(final Entry<String,TrackingEvent2> entry) {
		// The key must split on "-" into exactly two tokens, or -1 is returned and the caller
		// drops the event. "progress-25%" gives 0.25. A time token is divided by the creative
		// duration: "progress-00:00:05" on a 20000 ms creative gives 5000/20000 = 0.25.
		String[] tokens = entry.getKey().split("-");
		double proportion = -1;

		if (tokens.length != 2) {
			Logger2.w(AdConstants.getLogTag(), "Badly formed progress event in VAST/VMAP:"+ entry.getKey());
		}
		else {
			if (tokens[1].contains("%")) {
				// Only the last character is dropped, so "%" is expected at the end of the token.
				Double value = TimeUtils.toDouble(
						tokens[1].substring(0,tokens[1].length() - 1));
				proportion = (value != null) ? value/100 : -1;

				if (proportion < 0) 
					Logger2.w(AdConstants.getLogTag(), 
							"Badly formed percentage string in VAST/VMAP:"+tokens[1]);
			}
			else {
				proportion = (double)TimeUtils.timeStringtoMillis(tokens[1])/ linearCreative.getDuration();
			}
		}
		return proportion;
	}

	private void prefetchCompanionCreativeResources(AdManagementSession.SessionProperties sessionProperties) {
	    for(CompanionCreative companionCreative : companionCreatives) {
	        companionCreative.prefetchResources(sessionProperties.getResourceTimeout());
	    }
	}  
	
	private void prefetchNonLinearCreativeResources(AdManagementSession.SessionProperties sessionProperties) {
      for(NonLinearCreative nl : nonLinearCreatives) { 
        nl.prefetchResources(sessionProperties.getResourceTimeout());
      }
  }  
	
  private void prefetchResources(AdManagementSession.SessionProperties sessionProperties) {
    if (sessionProperties.getPrefetchResources()) {
      prefetchNonLinearCreativeResources(sessionProperties);
      prefetchCompanionCreativeResources(sessionProperties);
    }
  }
    	
  /**
	 * Takes the JSONObject data structure and prepares it for Advert creation.
	 * 
	 * @param obj The JSON Advert data
	 * @return A partially rehydrated Advert instance
	 */
	private static AdvertBuilder prepareAdvertData(JSONObject obj, AdBreak2.BreakType breakType, SessionContext sessionContext) {
		AdvertBuilder builder = new AdvertBuilder();

		builder.sessionContext = sessionContext;
		builder.breakType = breakType;
		builder.identifier = obj.optString("id");
		builder.mediaIdentifier = obj.optString("yospaceId");
		builder.sequence = obj.optInt("sequence",0);
		builder.adType = obj.optString("adType");

		JSONArray array = obj.optJSONArray("impressions");
		// Impressions and errors stay null unless the array is present and non-empty. Readers
		// check for null rather than empty.
		if (array != null && array.length() > 0)
			builder.impressions = new TrackingEvent2("Impression", JsonUtils.toListOfString(array));

		array = obj.optJSONArray("errors");
		if (array != null && array.length() > 0)
			builder.errors = new TrackingEvent2("Error", JsonUtils.toListOfString(array));

		builder.linearCreative = LinearCreative.createLinearCreative(obj.optJSONObject("linear"),sessionContext);

		// Every break type other than LINEAR produces a NONLINEAR advert here.
		builder.category = (breakType != AdBreak2.BreakType.LINEAR) ? AdvertType.NONLINEAR : AdvertType.LINEAR;

		builder.ancillary = obj.optJSONObject("ancillary");
		// Pick up filler category from ancillary data
		if (builder.ancillary != null && "filler".equals(builder.ancillary.optString("adTitle"))) {
			builder.category = AdvertType.SLATE_FILLER;
		}
			
		return builder;
	}

	/**
	 * Updates/Adds a macro substitution pair
	 *
	 * @param macro			the string content to be replaced
	 * @param substitute	the string content to replace the macro string
	 *
	 */
	public void addMacroSubstitution(String macro, String substitute) {
		// An existing macro is overwritten.
		macroSubstitutions.put(macro, substitute);
	}

	/**
	 *
	 * Add a map containing a list of macro substitution pairs
	 * @param map		the map of macro substitution pairs to be added
	 *
	 */
	void addMacroSubstitutions(Map<String,String> map) {
		// A null map is ignored. Existing macros with the same key are overwritten.
		if (map != null) 
			this.macroSubstitutions.putAll(map);
	}

	/**
	 * Possibility that a playhead position update
	 * is received reporting an earlier end of Advert
	 * during early returns from adbreaks.
	 *
	 */
	void adjustForEarlyReturn(long position) {

		// Adjust linear duration to reflect early return
		long newDuration = position - getStart();
		linearCreative.setDuration(newDuration);

		// Adjust tracking schedule to ensure that no 
		// events are fired beyond the newly adjusted end of advert
		Iterator<Entry<Integer,String>> it =
				trackingSchedule.entrySet().iterator();

		while (it.hasNext()) {
			Entry<Integer,String> entry
			= it.next();
			// Entries at exactly the new duration are kept. Only later ones are removed, so the
			// midpoint at 15000 of a former 30000 ms advert still fires.
			if (entry.getKey() > newDuration) {
				it.remove();
			}
		}
		truncated = true; 
	}

	boolean containsCreative(final Creative2 creative) {
		// The linear creative is matched by identity. Nonlinears and companions are matched by the
		// lists' contains.
		if(creative instanceof LinearCreative) return (linearCreative == creative ? true : false);
		if(creative instanceof NonLinearCreative) return nonLinearCreatives.contains(creative);
		if(creative instanceof CompanionCreative) return companionCreatives.contains(creative);
		return false;
	}

	boolean containsIcon(final Icon2 icon) {
		return linearCreative.getIndustryIcons().contains(icon);
	}

	VastProperty createNestedCategory(JSONArray array) {
	  VastProperty property = new VastProperty("Category", null);
	  
	  for(int i=0; i < array.length(); i++) {
	    JSONObject object = array.optJSONObject(i);
	    if (object != null && isValidData("Category",object)) {
	        VastProperty childProperty = new VastProperty("Category",object.optString("data"));
	        childProperty.addAttribute("authority",object.optString("authority"));
	        property.addVastProperty(childProperty);
	    }
	  }
	  return property;
	}
	
	void createParsingErrors(final Map<String,String> errorInfo) {

		String breakId = errorInfo.get("breakId");
		AdBreakErrors.BreakError breakError;
				
		// Check if there is a linear ad creative for the advert and is not a nonlinear..
		if (category != AdvertType.NONLINEAR) {
			String advertId = errorInfo.get("id");
			
			// Error check to ensure there is a Linear creative... if not mark the ad break
			// as having errors.
			if(linearCreative == null) { 
				breakError = new AdBreakErrors.BreakError(breakId, 
						"Missing Linear Creative");			
				sessionContext.getParsingErrorsList().add(breakError);
	    }

			// Error check to ensure there is an yospaceId
			if(TextUtils.isEmpty(mediaIdentifier)) {
				breakError = new AdBreakErrors.BreakError(breakId, 
						"Yospace media Id not found",
						"Yospace media Id not found: " + advertId);			
				sessionContext.getParsingErrorsList().add(breakError);
			}
			
		}
		else {
			// A Nonlinear Advert must not hold a Linear creative
			if (linearCreative != null) {
				breakError = new AdBreakErrors.BreakError(breakId, 
						"Inappropriate Linear Creative",
						"Inappropriate Linear Creative");			
				sessionContext.getParsingErrorsList().add(breakError);
			}
		}
	}

	VastProperty createSingleCategory(JSONArray array) {
	  JSONObject object = array.optJSONObject(0);
	  VastProperty property = null;
	  
	  if (object != null && isValidData("Category",object)) {
	      property = new VastProperty("Category",object.optString("data"));
	      property.addAttribute("authority",object.optString("authority"));
	  }
	  
	  return property;
	}
	
	/**
	 * Creates the schedule of tracking events for the Adverts Lifetime
	 */
	void createTrackingSchedule() {
		// Call order decides which event gets the earlier slot. "loaded" takes 0 and "start" is
		// pushed to 1. Progress events come last, so one that falls on a quartile is placed 1 ms
		// after it. The TreeMap keeps keys ascending, so iterating the schedule gives firing
		// order.
		addTrackingScheduleEntry("loaded",0.0);
		addTrackingScheduleEntry("start",0.0);
		addTrackingScheduleEntry("firstQuartile",0.25);
		addTrackingScheduleEntry("midpoint",0.5);
		addTrackingScheduleEntry("thirdQuartile",0.75);
		addTrackingScheduleEntry("complete",1.0);
		for(Entry<String,TrackingEvent2> e : linearCreative.getTrackingMap().entrySet()) {
			if (e.getKey().contains("progress")) {
				double proportion = getProportion(e);
				if (proportion >= 0) 
					addTrackingScheduleEntry(e.getKey(),proportion);
			}
		}
	}

	/**
	 * Return the ad type
	 *
	 * @return  the ad type
	 *
	 */
	public String getAdType() {
		return adType;
	}

	/**
	 * Returns the list of ad verification objects
	 *
	 * @return  the list of ad verification objects
	 *
	 */
	public List<AdVerification> getAdVerifications() {
		// An empty list means not yet parsed. Once ancillary is null the empty list is returned as
		// it is.
		if (adVerifications.isEmpty() && ancillary != null) {
			adVerifications = parseAdVerifications();
		}
		return Collections.unmodifiableList(adVerifications);
	}

	/**
	 * Returns linear asset asset URL
	 *
	 * @return  linear asset asset URL
	 *
	 */
	public String getAssetUrl() { 
		return (linearCreative != null && linearCreative.getAssetUri() != null) 
				? linearCreative.getAssetUri() : ""; }

	/**
	 * Returns the category of this Advert
	 *
	 * @return category of this Advert
	 *
	 */
	public AdvertType getCategory() {
		return category;
	}

	/**
	 * Returns list of CompanionCreatives for the specified resource type.
	 *
	 * @param resourceType the ResourceType desired
	 * @return  list of CompanionCreatives for the specified resource type.
	 */
	public List<CompanionCreative> getCompanionCreative(AdResource.ResourceType resourceType) {
		final List<CompanionCreative> list = new ArrayList<CompanionCreative>();
		for (CompanionCreative creative : getCompanionCreatives()) {
			if (creative.getResource(resourceType) != null
					|| (resourceType == AdResource.ResourceType.UNKNOWN && creative.getResources().isEmpty())) {
				list.add(creative);
			}
		}
		return list;
	}
	
	List<CompanionCreative> getCompanionCreatives() {
		// An empty list triggers parsing and prefetching on each call. After the first parse has
		// removed "companionAds", later parses add nothing.
		if (companionCreatives == null || companionCreatives.isEmpty()) {
		  parseCompanions();
		  prefetchCompanionCreativeResources(sessionContext.getSessionProperties());
		}
		return companionCreatives;
	}

	/**
	 * Returns the required attribute of the Companion Ads
	 * @return the required attribute of the Companion Ads
	 */
	public String getCompanionRequired() {
		// Check for companion population required initialising 
	  if (companionCreatives == null || companionCreatives.isEmpty()) {
      parseCompanions();
    }
		
		return companionRequired;
	}

	/**
	 * Returns total duration of the current Advert - This may change in light
	 * of truncation due to early exit from AdvertBreak.
	 * 
	 * @return the duration
	 */
	public long getDuration() {
		// Nonlinear adverts always report zero duration, whatever creative they hold.
		if(category == AdvertType.NONLINEAR) return(0);
		if(linearCreative != null) return linearCreative.getDuration(); 
		return(0);
	}

	long getEnd() {
		// The linear creative must be non-null. After an early return this reflects the truncated
		// duration.
		return start + linearCreative.getDuration();
	}

	/**
	 * Returns an Extensions object - the root of the XML extensions
	 * tree if present.
	 * @return the extensions associated with this Advert
	 */
	public XmlNode getExtensions() {
		if (extensions == null && ancillary != null) {
			extensions = parseExtensions();
		}
		return extensions;
	}

	/**
	 * Returns the value of the identifier attribute
	 * @return the value of the identifier attribute
	 */
	public String getIdentifier() {
		return identifier;
	}


	TrackingEvent2 getImpressions(boolean clear) {
		if (impressions == null) 
			return null;
		
		// A copy is returned. With clear set, the stored impressions are dropped, so that caller
		// gets them only once.
		final TrackingEvent2 copy = new TrackingEvent2(impressions);

		if (clear) {
			impressions = null;
		}
		return copy;
	}

	/**
	 * Returns an array of Icon objects, where each individual Icon contains all VAST-defined Icon properties and trackings.
	 * @return returns an array of Icon objects
	 * @see Icon
	 */
	public List<Icon2> getIndustryIcons() {
		return linearCreative.getIndustryIcons();
	}

	/**
	 * Returns the first InteractiveCreative of this Advert
	 * @return the first InteractiveCreative, otherwise null
	 */
	@Deprecated
	public InteractiveCreative getInteractiveCreative() {
		final List<InteractiveCreative> list = getInteractiveCreatives();
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Returns list of InteractiveCreatives if one or more was matched with the linear creative.
	 * @return a list of InteractiveCreatives
	 */
	public List<InteractiveCreative> getInteractiveCreatives() {
		if (linearCreative.getInteractiveCreatives() != null)
			linearCreative.initialiseInteractiveCreatives(getNonLinearCreatives());
		return linearCreative.getInteractiveCreatives();
	}

	/**
	 * @return AdWrapper instance if this Advert has one
	 * otherwise null.
	 */
	public WrapperLineage getLineage() {
		if (lineage == null && ancillary != null) {
			lineage = parseWrapper();
		}
		return lineage;
	}

	/**
	 * Returns the LinearCreative component
	 * @return the LinearCreative component of this Advert
	 * otherwise null
	 */
	public LinearCreative getLinearCreative() {
		return linearCreative;
	}

	/**
	 * Returns a replacement map of key value pairs
	 *
	 * @return an immutable map of replacement keys and values
	 *
	 */
	public Map<String,String> getMacroSubstitutions() {
		return Collections.unmodifiableMap(macroSubstitutions);
	}

	public String getMediaIdentifier() {return mediaIdentifier;}

	/**
	 * Returns list of NonLinearCreatives for the specified resource type.
	 *
	 * @param resourceType ResourceType desired
	 * @return list of NonLinearCreatives for the specified resource type.
	 */
	public List<NonLinearCreative> getNonLinearCreatives(AdResource.ResourceType resourceType) {
		final List<NonLinearCreative> list = new ArrayList<NonLinearCreative>();

		for (NonLinearCreative creative : getNonLinearCreatives()) {
			if (creative.getResource(resourceType) != null) 
				list.add(creative);
		}
		return list;
	}
	
	/**
	 * List of any metadata stored in the Ad Advert element that can be read as Vast properties
	 * @return A list of metat properties
	 */
	public List<VastProperty> getProperties() {
		// If no properties map is present, replace it with one that is initialised by parsing
		if(properties.isEmpty()) {
			properties = parseAllVASTProperties();	
		}
		else if (ancillary != null) {
			properties.addAll(parseAllVASTProperties());
		}
		
		return Collections.unmodifiableList(properties);
	}

	/**
	 * Returns a VASTProperty matching the provided name
	 * @param name The Vast property to extract
	 * @return A single Vast property matching the provided name.
	 */
	public VastProperty getProperty(final String name) {
		// Retrieve it if already parsed
		for(VastProperty prop : properties) {
			if(prop.getName().equals(name)) {
				return prop;
			}
		}
		
		// Try to parse the single property from JSON
		VastProperty prop = parseVASTProperty(name);
		if(prop != null) {
			properties.add(prop);
			return prop;
		}

		return null;
	}
	
	/**
	 * Inferred remaining time for this Advert based on supplied position.
	 * @param currentMillis the reference playhead position.
	 * @return the inferred remaining time in milliseconds
	 */
	public long getRemainingTime(long currentMillis) {
		// clip to duration in case currentMillis has made a forward jump
		return Math.max(0, Math.min(start + getDuration() - currentMillis, getDuration())); 
	}

	/**
	 *
	 * @return number of 'virtual' breaks for media containing a slate
	 */
	int getSegments() {
		return segments;
	}
	/**
	 *
	 * @return the sequence number of this Advert
	 */
	public int getSequence() {
		return sequence;
	}

	/**
	 * Returns the VAST defined skipOffset time for an advert.
	 * @return skipOffset of linearCreative
	 */
	public long getSkipOffset() {
		return linearCreative.getSkipOffset();
	}

	/**
	 * Returns the time that this advert starts in the member adbreak
	 * @return the start time of this Advert
	 */
	public long getStart() {
		return(start);
	}

	TrackingEvent2 getTrackingReportLinear(final String eventType) {
		return linearCreative.getTrackingReport(eventType);
	}

	TrackingEvent2 getTrackingReportNonLinear(final String eventType) {
		// The result is null when no nonlinear is visible, which includes an empty list. Otherwise
		// only the first nonlinear's report is used.
		if (allNonLinearsAreInactive() || nonLinearCreatives.isEmpty()) 
			return null;
		return nonLinearCreatives.get(0).getTrackingReports().get(eventType);
	}

	List<TrackingEvent2> getTrackingReports(final String eventType) {
		final List<TrackingEvent2> list = new ArrayList<TrackingEvent2>();
		final TrackingEvent2 lin = linearCreative.getTrackingReport(eventType);
		if (lin != null) 
			list.add(lin);
		final TrackingEvent2 nonlin = getTrackingReportNonLinear(eventType);
		if (nonlin != null) 
			list.add(nonlin);
		return(Collections.unmodifiableList(list));
	}

	Map<Integer,String> getTrackingSchedule() {
		return Collections.unmodifiableMap(trackingSchedule);
	}


	/**
	 * <p>Returns all ViewableImpressions set on the current active advert
	 * or an empty set if none is set.</p>
	 *
	 * @return all ViewableImpressions set on the current active advert or an empty set if none is set.
	 *
	 */
	Map<String, TrackingEvent2> getViewableImpressions() {
		if (viewableImpressions.isEmpty()) {
			viewableImpressions = parseViewableImpression();
		}
		return Collections.unmodifiableMap(viewableImpressions);
	}

	/**
	 * Indicates if the Advert is active
	 * @return boolean indicating active state of the Advert.
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * @return boolean indicating if this is a creative or slate filler Advert.
	 */
	public boolean isFiller() {
		return (category == AdvertType.CREATIVE_FILLER || category == AdvertType.SLATE_FILLER);
	}

	/**
	 * Indicates if the Advert is non-linear
	 * @return boolean indicating the Advert is non-linear
	 */
	@Deprecated
	public boolean isNonLinear()  {
		return category == AdvertType.NONLINEAR;
	}

	/**
	 * Indicates whether the advert has been truncated
	 * @return boolean indicating truncation
	 */
	boolean isTruncated() {
		return truncated;
	}

	/**
	 * @see com.yospace.admanagement.Validatable#isValid()
	 */

	@Override
	public boolean isValid() {
		// An empty media id only warns. Validity depends on category and linear creative alone.
		if(TextUtils.isEmpty(mediaIdentifier)) {
			Logger2.w(AdConstants.getLogTag(), "Advert mediaId is empty, advert " +
					"cannot be tracked with timed metadata playback");
		}

		// A nonlinear advert must have no linear creative, and every other category must have one.
		if((category == AdvertType.NONLINEAR) && (linearCreative != null)) {
			Logger2.e(AdConstants.getLogTag(), "Non-linear Advert is invalid - " +
					"contains a linear creative");
			return false;
		}
		else if((category != AdvertType.NONLINEAR) && linearCreative == null) {
			Logger2.e(AdConstants.getLogTag(), "Advert is invalid - mediaId:" +
			    mediaIdentifier + " linear creative:" + linearCreative);
			return false;
		}
		return true;
	}

	boolean isValidData(final String prop, final JSONObject object) {
		// Pricing needs model, currency and data. Category needs authority and data. Any other
		// name is always accepted.
		boolean valid = true;
		
		if("Pricing".equals(prop)) {
			if(object.optString("model").isEmpty() || object.optString("currency").isEmpty() || object.optString("data").isEmpty()) {
				valid = false;
			}
		}
		else if ("Category".equals(prop)) {
			if(object.optString("authority").isEmpty() || object.optString("data").isEmpty()) {
				valid = false;
			}
		}
		return valid;
	} 
	
	/**
	 * Fires the error trackings of this Advert, substituting
	 * the error code when it is positive.
	 */
	@Override
	public void onErrorEvent(int errorCode) {
		if(sessionContext == null) {
			Logger2.w(AdConstants.getLogTag(),"Warning : AnalyticBroker is null - can't signal ErrorEvent");
			return;
		}
		if(errors != null) {
			// ERRORCODE is only set for positive codes. A code set by an earlier call stays in the
			// map and is substituted again.
			if (errorCode > 0) {
				addMacroSubstitution("ERRORCODE", Integer.toString(errorCode));
			}
			sessionContext.fireTrackingReport(errors);
			
		}
	}
	
	/**
	 * Fires the impression trackings of a non-linear Advert
	 */
	@Override
	public void onImpressionEvent() {
		if(sessionContext == null) {
			Logger2.w(AdConstants.getLogTag(),"Warning : AnalyticBroker is null - can't signal ImpressionEvent");
			return;
		}

		if(category != AdvertType.NONLINEAR) {
			Logger2.w(AdConstants.getLogTag(),"Warning : Advert is not nonlinear - can't signal ImpressionEvent");
			return;
		}
		
		// The impressions are not cleared, so every call fires them again.
		TrackingEvent2 report = getImpressions(false);
		if(report != null) {
			sessionContext.fireTrackingReport(report);
		}
	}
	
	/**
	 * Fires a viewable impression by looking up the viewablestate passed
	 * to the corresponding tracking report assigned in the ad metadata.
	 */
	@Override
	public void onViewableEvent(final ViewableState value) {
		if(sessionContext == null) {
			Logger2.w(AdConstants.getLogTag(),"Warning : AnalyticBroker is null - can't fire ViewableEvent");
			return;
		}

		// These labels must match the keys used in parseViewableImpression, or lookups return null
		// and nothing fires.
		String lookupkey = viewableLabels.get(value);
		TrackingEvent2 report = getViewableImpressions().get(lookupkey);
		if(report != null) {
			sessionContext.fireTrackingReport(report);
		}
	}

	List<AdVerification> parseAdVerifications() {
		final List<AdVerification> list = new ArrayList<>();
		final JSONArray jsonList = ancillary.optJSONArray("adVerifications");
		if (jsonList != null) {
			for(int i=0 ; i < jsonList.length() ; i++) {
				JSONObject object = jsonList.optJSONObject(i);
				if (object == null)
					continue;

				final AdvertBuilder builder = new AdvertBuilder();
				// A null default keeps an absent vendor as null rather than "".
				builder.vendor = object.optString("vendor",null);
				builder.verificationParameters = object.optString("verificationParameters");

				parseVerificationResources(object, builder);
				parseTrackingEvents(object, builder);

				final AdVerification adVerification = new AdVerification(builder,sessionContext);
				// Each verification event stores its payload as the REASON macro, overwriting any
				// earlier value.
				adVerification.addEventListener(event -> 
				    addMacroSubstitution("REASON",String.valueOf(event.getPayload())));
				
				// Invalid verifications are logged and left out of the list.
				if(adVerification.isValid()) {
					list.add(adVerification);
				} 
				else {
					Logger2.w(AdConstants.getLogTag(), "Discarding invalid AdVerification");
				}
			}
		}
		// Each lazy parser removes its own key from the ancillary data once read, so a section is
		// parsed at most once. When the last key is gone, ancillary becomes null, and every lazy
		// getter treats that as "nothing left to parse".
		ancillary.remove("adVerifications");
		if (ancillary.length() == 0) {
		  ancillary = null;
		}
		return list;
	}

	/**
	 * Parses all present VastProperty from the Ancillary data
	 * Will cope with some not being present. 
	 * @return All available VastProperty values in the Advert
	 */	
	List<VastProperty> parseAllVASTProperties() {
		final List<VastProperty> list = new ArrayList<VastProperty>();

		final Map<String,String> map = Map.of("Advertiser", "advertiser",
				"AdSystem","adSystem",
				"Survey","survey",
				"Pricing","pricing",
				"Category","categories",
				"Description","description",
				"AdServingId","adServingId",
				"AdTitle","adTitle",
				"Expires","expires");

		// Map.of gives no fixed iteration order, so the order of the returned properties is not
		// fixed.
		for(final String s : map.keySet()) {
			final VastProperty p = parseVASTProperty(s);
			if(p != null) list.add(p);
		}		
		return list;
	}

	VastProperty parseCategoryProperty(JSONArray array) {
	  VastProperty property = null;
	  
	  if(array != null) {
	    // Exactly one element gives a flat Category. Any other count, including zero, gives a
	    // parent Category whose children are the valid elements.
	    property = (array.length() == 1) ? createSingleCategory(array) : createNestedCategory(array);
	  }
	  ancillary.remove("categories");
	  if (ancillary.length() == 0) {
	    ancillary = null;
	  }
	  return property;
	}
	
	/**
	 * Parses CompanionAds from the ancillary data and adds
	 * them to the companion collection.
	 * 
	 */
	void parseCompanions() {
		final List<CompanionCreative> list = new ArrayList<CompanionCreative>();

		if (ancillary != null) {
			JSONObject nested = ancillary.optJSONObject("companionAds");
			if (nested != null) {
				final JSONArray jsonList = nested.optJSONArray("companions");

				for(int i=0 ; jsonList != null && i < jsonList.length() ; i++) { 
					final JSONObject object = jsonList.optJSONObject(i);
					CompanionCreative creative =  CompanionCreative.createCompanionCreative(nested,object,
							category == AdvertType.NONLINEAR, sessionContext);
					if(creative != null) list.add(creative);
				}
				companionRequired = nested.optString("required");
			}
			ancillary.remove("companionAds");
			if (ancillary.length() == 0) {
			  ancillary = null;
			}
			// The list is replaced only when something was parsed. Otherwise the previous list
			// stays, and companionRequired is still taken from the nested object.
			if(!list.isEmpty()) companionCreatives = list;
		}
	}

	XmlNode parseExtensions() {
		XmlNode extension = XmlNode.createXmlNode(ancillary.optString("extensions"));
		ancillary.remove("extensions");
		if (ancillary.length() == 0) {
		  ancillary = null;
		}
		return extension;
	}

	/**
	 * Parses NonLinearCreatives from the ancillary data and adds
	 * them to the nonLinearAds collection.
	 * 
	 */
	List<NonLinearCreative> parseNonLinears() {
		final List<NonLinearCreative> list = new ArrayList<NonLinearCreative>();

	  if (ancillary != null) {
	    final JSONObject nested = ancillary.optJSONObject("nonlinearAds");
	    if (nested != null) {
	      final JSONArray array = nested.optJSONArray("nonlinears");
	      
	      for(int i=0 ; array != null && i < array.length() ; i++) { 
	        final JSONObject object = array.optJSONObject(i);
	        final NonLinearCreative creative = NonLinearCreative.createNonLinearCreative(nested,object,breakType,sessionContext);
	        if(creative != null) list.add(creative);
	      }
	    }
	    ancillary.remove("nonlinearAds");
	    if (ancillary.length() == 0) {
	      ancillary = null;
	    }
	  }
	  
	  return list;
	}
	
	VastProperty parseOtherVastProperty(final String property) {
	  VastProperty vastProperty;
		final Map<String,String[]> attributeMap = Map.of("AdSystem",new String[] { "version" },
				"Survey",new String[] { "type"},
				"Pricing",new String[] {"model" ,"currency"},
				"Advertiser",new String[] {"id"}
				);

		final Map<String,String> tokenMap = Map.of("Advertiser","advertiser",
				"AdSystem","adSystem",
				"Survey","survey",
				"Pricing","pricing",
				"Category","categories",
				"Description","description",
				"AdServingId","adServingId",
				"AdTitle","adTitle",
				"Expires","expires");

		
		// The ancillary value may be an object or a plain string. An object yields a property only
		// for names listed in attributeMap that also pass isValidData. A string yields a property
		// holding that string. The key is removed in every case.
		JSONObject object = ancillary.optJSONObject(tokenMap.get(property));
		if (object != null) {

			if (attributeMap.containsKey(property) && isValidData(property,object)) {
				vastProperty = new VastProperty(property, object.optString("data"));
				for(final String s : attributeMap.get(property)) {
					vastProperty.addAttribute(s, object.optString(s));
				}
			}
			else {
				vastProperty = null;
			}
		}
		else {
			vastProperty = (ancillary.has(tokenMap.get(property))) ? 
					new VastProperty(property,ancillary.optString(tokenMap.get(property))) : null;
		}
		
		ancillary.remove(tokenMap.get(property));
    if (ancillary.length() == 0) {
      ancillary = null;
    }
		return vastProperty;
	}

	void parseTrackingEvents(final JSONObject object, final AdvertBuilder builder) {
		// Parse further tracking events sent by sequence
		final JSONArray array = object.optJSONArray("trackingEvents");
		if(array != null)
			builder.trackingEvents = TrackingEvent2.createTrackingMap(array, TrackingEvent2.TrackingScope.OTHER, sessionContext);
	}

	VastProperty parseVASTProperty(final String property) {
	  return (ancillary != null) ? 
	        ("Category".equals(property)) ? 
	            parseCategoryProperty(ancillary.optJSONArray("categories")) : parseOtherVastProperty(property) 
	        : null;
	}

	void parseVerificationResources(final JSONObject object, final AdvertBuilder builder) {
		final JSONArray execs = object.optJSONArray("executableResources");
		if(execs != null) {
			builder.verificationResources
			.addAll(AdVerification.createVerificationResources(execs,"ExecutableResource"));
		}

		final JSONArray jsArray = object.optJSONArray("javascriptResources");
		if(jsArray != null) {
			builder.verificationResources
			.addAll(AdVerification.createVerificationResources(jsArray,"JavaScriptResource"));
		}
	}

	TrackingEvent2 parseViewableEvent(String event) {
		final Map<String, String> map = Map.of("Viewable", "viewable", 
				"NotViewable", "notViewable", 
				"ViewUndetermined", "viewUndetermined");
		TrackingEvent2 report = null;

		if (ancillary != null) {
			JSONObject object = ancillary.optJSONObject("viewableImpression");
			if (object != null) {
				// Each label maps to a lower-camel JSON key. An absent or empty array gives no
				// report.
				JSONArray array = object.optJSONArray(map.get(event));
				if (array != null) {
					final List<String> list = JsonUtils.toListOfString(array);
					if (!list.isEmpty())
						report = new TrackingEvent2(event,list);
				}
			}
		}
		return(report);
	}

	Map<String,TrackingEvent2> parseViewableImpression() {
		final Map<String, String> map = Map.of("Viewable", "viewable",
				"NotViewable", "notViewable",
				"ViewUndetermined", "viewUndetermined");
		final Map<String,TrackingEvent2> viewableImpressions = new HashMap<>();

		if (ancillary != null && ancillary.optJSONObject("viewableImpression") != null) {
			for (String entry : map.keySet()) {
				final TrackingEvent2 report =  parseViewableEvent(entry);
				if (report != null)
					viewableImpressions.put(entry,report);
			}

			ancillary.remove("viewableImpression");
			if (ancillary.length() == 0) {
			  ancillary = null;
			}
		}
		return viewableImpressions;
	}
	
	WrapperLineage parseWrapper() {
		WrapperLineage wrapper = WrapperLineage.createWrapper(ancillary.optJSONObject("wrappers"));
		ancillary.remove("wrappers");
		if (ancillary.length() == 0) {
		  ancillary = null;
		}
		return wrapper;
	}

	void postParse(final SessionContext sessionContext) {
		// The context must be set first, because verification parsing and prefetching below read
		// it.
		this.sessionContext = sessionContext;
		
		for(final AdVerification adVerification : getAdVerifications()) {
			adVerification.addEventListener(event -> {
			    addMacroSubstitution("REASON",String.valueOf(event.getPayload()));
			});
		}

		// The schedule is only built for adverts with a linear creative that are not nonlinear.
		if (category != AdvertType.NONLINEAR && linearCreative != null) {
			createTrackingSchedule();
		}
		
		// Tie up any InteractiveCreatives
		if (linearCreative != null) {
			linearCreative.initialiseInteractiveCreatives(nonLinearCreatives);
		}

		prefetchResources(sessionContext.getSessionProperties());
		
		// The advert becomes active only after parsing, scheduling and prefetch have been started.
		active = true;
	}

	void removeFromTrackingSchedule(int key) {
		trackingSchedule.remove(key);
	}

	/**
	 * Removes a macro string as a replacement target
	 *
	 * @param macro 	macro string to remove as a substitution target
	 *
	 */
	public void removeMacroSubstitution(String macro) {
		this.macroSubstitutions.remove(macro);
	}

	void removeTrackingSchedule() {
		trackingSchedule.clear();
	}

	void setActive() { active = true;}
	void setInactive() { active = false;}

	void setStart(final long seconds) {
		this.start = seconds;
	}

	/**
	 * @see Object#toString()
	 */	
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		final StringBuilder impBuilder = new StringBuilder();
		final StringBuilder errBuilder = new StringBuilder();
		final StringBuilder viewableBuilder = new StringBuilder();
		final StringBuilder adVerifBuilder = new StringBuilder();
		String path;
		
		// Fillers print only their kind and duration.
		if (isFiller()) {
			builder.append("\n--- Advert ---\n");
			builder.append(" - ");
			builder.append((category == AdvertType.CREATIVE_FILLER) ? "Creative" : "Slate");
			builder.append(" filler duration:"); builder.append(getDuration());builder.append("\n");
			return(builder.toString());
		}

		impBuilder.append("\n* Impression(s):");
		if (impressions != null) {
			for (String entry: impressions.getTrackingUrls()) {
				path = "\n" + " - " + entry;
				impBuilder.append(toIndentedString(path));
			}
		}		
		else {
			impBuilder.append("NONE");
		}

		viewableBuilder.append("\n* Viewable Impression(s):");
		// This may trigger parsing and remove viewable data from the ancillary object as a side
		// effect.
		viewableBuilder.append(buildMapString(getViewableImpressions()));
		
		adVerifBuilder.append("\n* Ad Verification(s):");
		adVerifBuilder.append(toIndentedString(adVerifications));

		errBuilder.append("\n* Error(s):");
		if (errors != null) {
			for (String entry: errors.getTrackingUrls()) {
				path = "\n" + " - " + entry;
				errBuilder.append(toIndentedString(path));
			}
		}		
		else {
			errBuilder.append("NONE");
		}

		builder.append("\n--- Advert ---\n");
		builder.append(" ID:"); builder.append(mediaIdentifier);
		builder.append("(");builder.append(identifier);builder.append(")");
		builder.append(" duration:"); builder.append(getDuration());
		builder.append(" sequence:"); builder.append(sequence);
		builder.append(" adtype:"); builder.append(adType);
		builder.append(" isActive:"); builder.append(isActive());

		for (final VastProperty prop : properties) {
			path = "\n" + toIndentedString(prop);
			builder.append(path);
		}

		if (extensions != null) { 
			path = "\n * Extensions:" + "\n";
			builder.append(path); 
			
			path = toIndentedString(getExtensions());
			builder.append(path);
		}
		if (lineage != null) {
			path = "\n * Lineage -\n";
			builder.append(path);
			path =  toIndentedString(lineage);
			builder.append(path);
		}
		builder.append(toIndentedString(impBuilder));
		builder.append(toIndentedString(viewableBuilder));
		builder.append(toIndentedString(adVerifBuilder));
		builder.append(toIndentedString(errBuilder));

		if (category != AdvertType.NONLINEAR)		
			builder.append(toIndentedString(linearCreative));

		builder.append(toIndentedString(nonLinearCreatives));
		builder.append(toIndentedString(companionCreatives));
		// Only ancillary sections not yet parsed are still present here.
		if (ancillary != null) {
			path = "\n * Ancillary data:" + "\n";
			builder.append(path);
			
			path = toIndentedString(ancillary);
			builder.append(path);
		}
		return builder.toString();
	}

	List<NonLinearCreative> getNonLinearCreatives() {
		// The same lazy rule as companions applies. A parse that finds nothing returns an empty
		// list, which is kept.
		if (nonLinearCreatives == null || nonLinearCreatives.isEmpty()) {
		  nonLinearCreatives = parseNonLinears();
		  prefetchNonLinearCreativeResources(sessionContext.getSessionProperties());
		}
	
		return nonLinearCreatives;
	}

	/**
	 * Use an AdvertBuilder to create Advert type.
	 */
	static class AdvertBuilder {
		SessionContext sessionContext;
		String identifier;
		String mediaIdentifier;
		List properties = new ArrayList();
		String adType;
		int segments;
		AdvertType category;
		int sequence;
		AdBreak2.BreakType breakType;
		Creative2.CreativeType creativeType;
		LinearCreative linearCreative;
		List nonLinearCreatives = new ArrayList();
		List companionCreatives = new ArrayList();
		String companionRequired;
		List extensions = new ArrayList();
		List adTagList = new ArrayList();
		String timeOffset;
		String advertiser;
		String adServingId;
		String survey;
		String pricing;
		String description;
		String expires;
		String adTitle;
		TrackingEvent2 impressions;
		TrackingEvent2 errors;
		Map viewableImpressions = new HashMap();
		List verificationResources = new ArrayList();
		List adVerifications = new ArrayList();
		String verificationParameters;
		String vendor;
		Map trackingEvents = new HashMap();
		WrapperLineage lineage;
		JSONObject ancillary;
		String verificationUrl;
		String apiFramework;
		String adSystemVersion;
		String surveyType;
		String categoryAuthority;
		String advertiserId;
		String resourceApiFramework;
		String executableType;
		String browserOptional;
		String pricingCurrency;
		String pricingModel;
		String adIdentifierPrefix;
		String adIdentifierSuffix;
		XmlNode lastExtension;

		/**
		 * Only per-advert content is reset. sessionContext, mediaIdentifier, segments, category,
		 * breakType, companionRequired, timeOffset, ancillary, verificationUrl and apiFramework
		 * carry over when a builder is reused.
		 */
		void clear() {
			creativeType = Creative2.CreativeType.NONE;
			linearCreative = null;
			nonLinearCreatives = new ArrayList();
			companionCreatives = new ArrayList();

			extensions = new ArrayList();
			lastExtension = null;
			adTagList = new ArrayList();
			properties = new ArrayList();

			sequence = 0;
			adType = null;
			advertiser = null;
			survey = null;
			pricing = null;
			description = null;
			adServingId = null;
			adTitle = null;
			impressions = null;
			errors = null;
			viewableImpressions = new HashMap();
			adVerifications = new ArrayList();
			vendor = null;
			trackingEvents = new HashMap();
			verificationResources = new ArrayList();
			verificationParameters = null;
			identifier = null;
			lineage = null;
		}

		String getMediaIdentifier() {
			// This never returns null. A missing id reads as "".
			return mediaIdentifier != null ? mediaIdentifier : "";
		}
	}
}
