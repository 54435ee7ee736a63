package com.yospace.admanagement;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Logger2;
import util.ToStringUtils;
import util.TimeUtils;

/**
 * A single {@link LinearCreative} object which contains all data for a linear asset,
 * including tracking and click through information.
 *
 * The target URL for click through may be acquired via the {@link #getClickThroughUrl()} method,
 * custom click urls via the {@link #getCustomClickUrls()} method.
 * In order to register a click-through operation the {@link #onClickThrough()} method must be invoked.
 */
public final class LinearCreative extends Creative2
{
	private final String assetUri;
	private final String skipOffsetValue;

	private List industryIcons;

	private long duration;

	private List interactiveCreatives;

	private Map trackingUrls;

	private final SessionContext reporter;

	JSONObject interactiveArray;
	JSONArray iconsArray;

	/**
	 * Construct a {@link LinearCreative} from parsed creative data.
	 *
	 * @param data parsed creative data
	 * @param reporter used to fire tracking reports
	 */
	LinearCreative(Creative2.CreativeData data, final SessionContext reporter)
	{
		super(data);

		interactiveCreatives = new ArrayList();

		// Must end up greater than 0, or isValid rejects the creative and createLinearCreative
		// returns null.
		this.duration = TimeUtils.timeStringtoMillis(data.mimeType);

		trackingUrls = data.parameters != null ? data.parameters :
			Collections.emptyMap();

		// Never null; an absent media file gives "".
		assetUri = TextUtils.isEmpty(data.mediaType) ? "" : data.mediaType;

		skipOffsetValue = data.skipOffset;

		adParameters = data.adParameters;

		this.reporter = reporter;

		// Object should not be null, so defensive checks
		ClickThrough2 clicks = data.companion == null ?
			new ClickThrough2("",null,null) : data.companion;

		clickThrough = clicks;

		industryIcons = data.icons;

		interactiveCreatives = data.interactiveCreatives;

		iconsArray = data.iconsArray;
		interactiveArray = data.interactiveArray;
	}

	static LinearCreative createLinearCreative(final JSONObject jsonCreative, final SessionContext provider)
	{
		if(jsonCreative == null) return null;

		Creative2.CreativeData creativeData = LinearCreative.prepareCreativeData(jsonCreative,provider);

		final LinearCreative creative = new LinearCreative(creativeData,provider);

		if(creative.isValid())
		{
			return creative;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Click-through data is created only when there is a click-through URL or at least one custom
	 * click. With custom clicks alone, the URL and click trackings are null. With neither, the
	 * constructor substitutes an empty ClickThrough2.
	 */
	static CreativeData prepareCreativeData(final JSONObject jsonCreative, final SessionContext provider)
	{
		Creative2.CreativeData creativeData = Creative2.prepareCreativeData(jsonCreative);

		JSONObject jsonAdParams = jsonCreative.optJSONObject("adParameters");

		creativeData.adParameters = Creative2.createAdParameters(jsonAdParams);

		creativeData.mediaType = jsonCreative.optString("mediaFileUrl");
		creativeData.skipOffset = jsonCreative.optString("skipOffset");
		creativeData.mimeType = jsonCreative.optString("duration");

		JSONArray jsonTrackings = jsonCreative.optJSONArray("trackingEvents");

		creativeData.parameters =
				TrackingEvent2.createTrackingMap(jsonTrackings,TrackingEvent2.TrackingScope.LINEAR,provider);

		if(!TextUtils.isEmpty(creativeData.clickThrough) || !creativeData.customClicks.isEmpty())
		{
			if(TextUtils.isEmpty(creativeData.clickThrough))
			{
				creativeData.companion = new ClickThrough2(null,null,creativeData.customClicks);
			}
			else
			{
				creativeData.companion = new ClickThrough2(
					creativeData.clickThrough,creativeData.clickTrackings,creativeData.customClicks);
			}
		}

		// Icons and interactive data are stored raw and parsed lazily by the getters.
		creativeData.iconsArray = jsonCreative.optJSONArray("icons");
		creativeData.interactiveArray = jsonCreative.optJSONObject("interactive");

		return creativeData;
	}

	/**
	 * Returns the uri to access the creative asset for the break operation.
	 *
	 * @return {@link String}
	 */
	String getAssetUri()
	{
		return assetUri;
	}

	/**
	 * Returns the click through url for this creative element
	 *
	 * @return {@link String}
	 */
	public String getClickThroughUrl()
	{
		return clickThrough.getClickThroughUrl();
	}

	/**
	 * Returns the click tracking urls for this creative element
	 *
	 * @return {@link List} of {@link String}
	 */
	List<String> getClickTrackingUrls()
	{
		return clickThrough.getClickTrackingUrls();
	}

	/**
	 * Returns custom click through urls for this creative element
	 *
	 * @return {@link List} of {@link String}
	 */
	public List<String> getCustomClickUrls()
	{
		return clickThrough.getCustomClicks();
	}

	/**
	 *
	 * @return Duration of the creative in milliseconds
	 */
	long getDuration()
	{
		return duration;
	}

	/**
	 * Returns the industry icons of the creative, parsed on first access if empty.
	 *
	 * @return {@link Icon2} icon objects
	 */
	List<Icon2> getIndustryIcons()
	{
		// An empty result is not remembered, so a creative without icons re-parses on every call.
		// The returned list is read-only.
		if(industryIcons.isEmpty())
		{
			industryIcons = parseIcons();
		}
		return Collections.unmodifiableList(industryIcons);
	}

	/**
	 * Returns the interactive creatives of the creative, parsed on first access if empty.
	 *
	 * @return {@link InteractiveCreative} objects
	 */
	List<InteractiveCreative> getInteractiveCreatives()
	{
		// As with icons, an empty result is re-parsed on each call. Unlike icons, the list is
		// returned directly and is modifiable.
		if(interactiveCreatives.isEmpty())
		{
			interactiveCreatives = parseInteractiveCreatives();
		}
		return interactiveCreatives;
	}

	/**
	 * Accessor for the offset from the start of the break for
	 * when the operation may be skipped.
	 *
	 * @return offset for the skip operation in milliseconds, -1 if no skip
	 */
	long getSkipOffset()
	{
		// A percentage is taken of the creative duration; only the last character is stripped, so
		// the "%" is expected at the end. Example: "25%" with a duration of 30000 gives 7500.
		// "33.3%" with 10000 gives 3330 after rounding. Any other value is parsed as a time
		// string.
		if(TextUtils.isEmpty(skipOffsetValue))
		{
			return -1;
		}
		else if(skipOffsetValue.contains("%"))
		{
			String percent = skipOffsetValue.substring(0,skipOffsetValue.length() - 1);

			Double percentage = TimeUtils.toDouble(percent);

			if(percentage != null)
			{
				double offset = (percentage * duration) / 100;

				return Math.round(offset);
			}
			else
			{
				Logger2.w(AdvertLogging.getLogTag(),"Invalid skipoffset string: " + skipOffsetValue);

				return -1;
			}
		}
		else
		{
			return TimeUtils.timeStringtoMillis(skipOffsetValue);
		}
	}

	/**
	 * Get internal tracking data map for this creative.
	 *
	 * @return {@link Map} of {@link TrackingReport}, keyed to event identifers
	 */
	Map<String,TrackingEvent2> getTrackingMap()
	{
		return trackingUrls;
	}

	/**
	 * Get a specified tracking report from the creative by event identifier.
	 *
	 * @param event key to use for lookup
	 * @return Tracking report matching the event if found, otherwise null
	 */
	TrackingEvent2 getTrackingReport(final String event)
	{
		return (TrackingEvent2)trackingUrls.get(event);
	}

	/**
	 * Initialises each {@link InteractiveCreative} within the linear creative that has no duration yet,
	 * passing the adParameters, duration and the {@link NonLinearCreative} to match against.
	 *
	 * @param nonLinears to be associated with {@link InteractiveCreative}
	 */
	void initialiseInteractiveCreatives(final List<NonLinearCreative> nonLinears)
	{
		// Iterates the field directly, so nothing is parsed here. Interactive creatives must first
		// be loaded through getInteractiveCreatives. Only those still at duration 0 are
		// initialised, so repeat calls leave already-initialised ones untouched.
		for(Object object : interactiveCreatives)
		{
			InteractiveCreative creative = (InteractiveCreative)object;

			if(creative != null && creative.getAdvertDuration() == 0)
			{
				creative.initialise(this.getAdParameters(),this.duration,nonLinears);
			}
		}
	}

	/**
	 * Returns true if a valid {@link LinearCreative} element.<br>
	 * Valid elements are those with a duration greater than 0.
	 *
	 * @return true for a valid element
	 */
	@Override
	public boolean isValid()
	{
		return (duration > 0);
	}

	/**
	 * Visible property is not applied to {@link LinearCreative}.
	 * <br><br>
	 * It is implemented in the interface only.
	 */
	@Override
	public void setVisible(final boolean visible)
	{
	}

	@Override
	public boolean isNonLinear()
	{
		return false;
	}

	/**
	 * Registers a user initiated click through operation.<br><br>
	 *
	 * In order to register a click through this method must be called.<br>
	 * Any click tracking urls will be fired as well as targeting the clickthrough url.
	 */
	@Override
	public void onClickThrough()
	{
		// Click trackers fire only when some are present, but the ClickTracking event is notified
		// on every click.
		List<String> urls =  clickThrough.getClickTrackingUrls();

		if(!urls.isEmpty())
		{
			TrackingEvent2 report = AdUtils.getClickTrackingReport(urls,"ClickTracking");

			reporter.fireTrackingReport(report,this);
		}

		reporter.notifyTrackingEvent("ClickTracking",this);
	}

	@Override
	public void onTrackingEvent(final String event)
	{
		// Custom clicks are checked first. Player-operation and timeline events are refused here.
		// Any other event is looked up in the tracking map, and an unknown one is silently
		// ignored.
		if("customClick".equals(event))
		{
			List<String> urls = clickThrough.getCustomClicks();

			if(!urls.isEmpty())
			{
				TrackingEvent2 report = new TrackingEvent2(event,urls);

				reporter.fireTrackingReport(report,this);
			}
		}
		// Ignore player operation events and timeline events,
		// Timeline events are signalled by the playhead
		else if(TrackingEvent2.isValidPlayerOperationEvent(event)) {
			Logger2.w(AdvertLogging.getLogTag(),"Use PlaybackEventHandler methods to signal event: " + event);

			return;
		}
		else if(TrackingEvent2.isValidTimelineEvent(event)) {
			Logger2.w(AdvertLogging.getLogTag(),"Invalid event: " + event + ", timeline events are signalled by position updates");

			return;
		}
		else {
			TrackingEvent2 report = this.getTrackingReport(event);

			if(report != null)
			{
				reporter.fireTrackingReport(report,this);
			}
		}
	}

	List<Icon2> parseIcons()
	{
		List<Icon2> newIndustry = new ArrayList();

		if(iconsArray != null)
		{
			for(int i = 0; i < iconsArray.length(); i++)
			{
				JSONObject jsonIcon = iconsArray.optJSONObject(i);

				if(jsonIcon != null)
				{
					Icon2 icon = Icon2.createIndustryIcon(jsonIcon,this.reporter);

					if(icon != null)
					{
						newIndustry.add(icon);
					}
				}
			}
		}
		return newIndustry;
	}

	List<InteractiveCreative> parseInteractiveCreatives()
	{
		List<InteractiveCreative> newInteractives = new ArrayList();

		if(interactiveArray != null && interactiveArray.optJSONArray("creative") != null)
		{
			JSONObject jsonCreative = null;

			final JSONArray jsonTrackings = interactiveArray.optJSONArray("trackingEvents");
			final JSONArray jsonArray = interactiveArray.optJSONArray("creative");

			for(int i = 0; i < jsonArray.length(); i++)
			{
				jsonCreative = jsonArray.optJSONObject(i);

				InteractiveCreative interactiveCreative = InteractiveCreative.createInteractiveCreative(
					jsonCreative,jsonTrackings,this.reporter);

				if(interactiveCreative != null && interactiveCreative.isValid()) {
					newInteractives.add(interactiveCreative);
				}
			}
		}
		return newInteractives;
	}

	/**
	 * Also changes the percentage skip offset and the result of isValid.
	 */
	void setDuration(final long duration)
	{
		this.duration = duration;
	}

	/**
	 * Create a human readable description of the {@link LinearCreative} object.
	 */
	@Override 
	public String toString()
	{
		StringBuilder sbTracking = new StringBuilder();
		StringBuilder sbIndustry = new StringBuilder();

		if(!trackingUrls.isEmpty())
		{
			sbTracking.append("\n  ** Tracking events - ");

			for(Object eventOp : trackingUrls.entrySet())
			{
				sbTracking.append(ToStringUtils.toIndentedString("\n "+ eventOp.toString()));
			}
		}

		if(!industryIcons.isEmpty())
		{
			sbIndustry.append("\n  ** Industry Icon(s) - ");

			for(Object object : industryIcons)
			{
				Icon2 icon = (Icon2)object;

				sbIndustry.append(ToStringUtils.toIndentedString(icon));
			}
		}

		StringBuilder sb = new StringBuilder();

		sb.append("\n--- Linear Creative:");
		sb.append("\n - assetUri:" + assetUri);

		if(!interactiveCreatives.isEmpty())
		{
			// Only the first interactive creative is included in the description.
			sb.append(interactiveCreatives.get(0));
		}
		sb.append(super.toString());

		if(!TextUtils.isEmpty(skipOffsetValue))
		{
			sb.append("\n - SkipOffset:");
			sb.append(skipOffsetValue);
		}

		sb.append(sbTracking);
		sb.append(ToStringUtils.toIndentedString(clickThrough));

		sb.append(sbIndustry);

		return sb.toString();
	}
}
