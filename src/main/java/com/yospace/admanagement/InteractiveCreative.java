package com.yospace.admanagement;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Logger2;
import util.ToStringUtils;

/**
 * This class contains data and functionality for a single interactive creative.
 *
 * It may reference one or more {@link NonLinearCreative} sharing its apiFramework.
 */
public final class InteractiveCreative implements CreativeCallbacks, Validatable
{
	/**
	 * Holds the VastProperty entries built in prepareCreativeData. The constructor swaps in an
	 * empty list when none are supplied, so this is never null.
	 */
	private final List properties;
	private final String source;

	private List nonLinearCreatives;
	private VastProperty adParameters;
	private long advertDuration;
	private boolean visible;

	private final SessionContext reporter;
	private TrackingEvent2 tracking;

	/**
	 * Properties must be assigned before isSIMID() is called below, because isSIMID() reads them.
	 * The start tracking is kept only for SIMID creatives; for any other apiFramework it stays
	 * null unless setTracking is used.
	 */
	InteractiveCreative(Creative2.CreativeData data, final SessionContext reporter)
	{
		source = data.adParametersData;

		properties = data.linearTrackings != null ? data.linearTrackings : Collections.emptyList();

		this.reporter = reporter;

		if(isSIMID())
		{
			this.tracking = data.trackingReport;
		}
	}

	/**
	 * Returns null for a null JSON object, and for a creative whose source is null or empty (see
	 * isValid).
	 */
	static InteractiveCreative createInteractiveCreative(final JSONObject jsonCreative,
														 final JSONArray jsonTrackings,
														 final SessionContext provider)
	{
		if(jsonCreative == null)
		{
			return null;
		}

		Creative2.CreativeData data = prepareCreativeData(jsonCreative, jsonTrackings, provider);

		final InteractiveCreative creative = new InteractiveCreative(data, provider);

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
	 * All three properties are always added, even when the key is absent. optString then yields
	 * "", so getProperty("apiFramework") finds a property whose value may be empty.
	 */
	static Creative2.CreativeData prepareCreativeData(final JSONObject jsonCreative,
													  final JSONArray jsonTrackings,
													  final SessionContext provider)
	{
		Creative2.CreativeData creativeData = new Creative2.CreativeData();

		if(jsonCreative != null)
		{
			final List properties = new ArrayList();

			String key = "type";

			VastProperty property = new VastProperty(key,jsonCreative.optString(key));
			properties.add(property);

			key = "apiFramework";

			property = new VastProperty(key,jsonCreative.optString(key));
			properties.add(property);

			key = "variableDuration";

			property = new VastProperty(key,jsonCreative.optString(key));
			properties.add(property);

			creativeData.adParametersData = jsonCreative.optString("data");
			creativeData.linearTrackings = properties;

			Map<String,TrackingEvent2> trackings =  TrackingEvent2.createTrackingMap(
					jsonTrackings,TrackingEvent2.TrackingScope.INTERACTIVE, provider);

			// Only the "interactiveStart" entry is kept; the other tracking events in the array
			// are dropped.
			creativeData.trackingReport = trackings.get("interactiveStart");
		}

		return creativeData;
	}

	/**
	 * Get adParameters property of VAST interactive creative
	 * @return {@link VastProperty} adParameters object.
	 */
	public VastProperty getAdParameters()
	{
		return adParameters;
	}

	/**
	 * Get advertised duration of VAST interactive creative.
	 *
	 * Set once the creative is initialised or its duration is set.
	 *
	 * @return Advert duration in milliseconds
	 */
	public long getAdvertDuration()
	{
		return advertDuration;
	}

	/**
	 * Get list of {@link NonLinearCreative} matching the apiFramework of an interactive creative.
	 *
	 * @return the matching creatives, null until the creative is initialised
	 */
	public List<NonLinearCreative> getNonLinearCreatives()
	{
		return nonLinearCreatives;
	}

	/**
	 * Get List of vastproperties of VAST interactive creative
	 * @return unmodifiable List of {@link VastProperty} objects
	 */
	public List<VastProperty> getProperties()
	{
		return Collections.unmodifiableList(properties);
	}

	/**
	 * Get property of vast interactive creative from property name.
	 *
	 * @param name of property to find
	 * @return {@link VastProperty} if found, else null.
	 */
	public VastProperty getProperty(final String name)
	{
		for(Object object : properties)
		{
			VastProperty property = (VastProperty)object;

			if(property.getName().equals(name))
			{
				return property;
			}
		}

		return null;
	}

	/**
	 * @return The source of the interactive creative.
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * @return Tracking report for interactive creative start
	 */
	TrackingEvent2 getTracking()
	{
		return tracking;
	}

	void initialise(final VastProperty adParameters, long advertDuration, final List<NonLinearCreative> nonLinearCreatives)
	{
		this.adParameters = adParameters;
		this.advertDuration = advertDuration;

		// A fresh list is built on every call, so an earlier set of matches is discarded. If the
		// creative has no apiFramework property, the list stays empty rather than null.
		this.nonLinearCreatives = new ArrayList();

		VastProperty apiFrameworkProperty = getProperty("apiFramework");

		if(apiFrameworkProperty != null)
		{
			String targetAPI = apiFrameworkProperty.getValue();

			for(NonLinearCreative creative : nonLinearCreatives)
			{
				VastProperty property = creative.getProperty("apiFramework");

				// Matching is an exact, case-sensitive string comparison of apiFramework values.
				if(property != null && property.getValue().equals(targetAPI))
				{
					this.nonLinearCreatives.add(creative);
				}
			}
		}
	}

	/**
	 * Check if interactive creative is SIMID based.
	 * @return True for simid creative content
	 */
	boolean isSIMID()
	{
		VastProperty property = getProperty("apiFramework");

		// Case-sensitive: an apiFramework of "simid" is not treated as SIMID.
		return (property != null && property.getValue().equals("SIMID"));
	}

	/**
	 * Checks if creative has all required data, e.g. source
	 * @return True if valid, otherwise false
	 */
	@Override
	public boolean isValid()
	{
		return source != null && !TextUtils.isEmpty(source);
	}

	/**
	 * Check visibility status of interactive creative
	 * @return True for visible creative
	 */
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * Fire a custom tracking report associated to creative events and operations.
	 * @param url must be a valid url format string
	 */
	@Override
	public void onTrackingEvent(final String url)
	{
		// Custom trackers are ignored while hidden, and the URL is only checked for syntax. A
		// well-formed URL still fires only for SIMID creatives.
		if(!visible)
		{
			Logger2.w(AdvertLogging.getLogTag(), "Interactive Creative is not visible");

			return;
		}

		try
		{
			new URL(url);
		}
		catch(MalformedURLException e)
		{
			Logger2.w(AdvertLogging.getLogTag(), "Invalid custom tracker URL");

			return;
		}
		if(isSIMID())
		{
			reporter.fireTrackingReport(new TrackingEvent2("custom", url));
		}
	}

	@Override
	public void onClickThrough()
	{
	}

	/**
	 * A non-zero duration here makes LinearCreative.initialiseInteractiveCreatives skip this
	 * creative.
	 */
	void setDuration(long duration)
	{
		advertDuration = duration;
	}

	void setTracking(TrackingEvent2 tracking)
	{
		this.tracking = tracking;
	}

	/**
	 * Sets the visible flag on the interactive creative,
	 * used for SIMID fires of appropriate tracking.
	 */
	@Override
	public void setVisible(final boolean visible)
	{
		// Start tracking fires only on a transition from hidden to visible. Repeated
		// setVisible(true) calls do not refire it, but hiding and showing again does.
		if(this.visible != visible)
		{
			this.visible = visible;

			// Dispatch creative start tracking if in fact visible
			if(visible && isSIMID() && this.tracking != null)
			{
				reporter.fireTrackingReport(this.tracking);
			}
		}
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("\nInteractiveCreative source:");
		sb.append(source);

		if(!properties.isEmpty())
		{
			sb.append("\nProperties: ");
		}

		for(Object object : properties)
		{
			VastProperty property = (VastProperty)object;

			sb.append("\n");

			sb.append(ToStringUtils.toIndentedString(property));
		}

		if(tracking != null)
		{
			sb.append("\nTracking event: ");
			sb.append(ToStringUtils.toIndentedString("\n " + tracking.toString()));
		}

		return sb.toString();
	}
}
