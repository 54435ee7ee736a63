/*
 * Turns one JSON tracking metadata payload into a StreamInfo holding linear, nonlinear and display
 * ad breaks, session details, pods, actions and leftover avails. parse reads the root's session,
 * pods, breaks, avails and actions sections and handles them in that order. Pods are stored first
 * so that break creation can look them up, and breaks exist before avails are matched to them by
 * break id. The steps share state through the instance lists and pod map, which are handed to
 * StreamInfo at the end. A JSONException yields null and adds an error to the provider's parsing
 * error list.
 */
package com.yospace.admanagement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yospace.admanagement.internal.StreamInfo;

import util.JsonUtils;
import util.Logger2;
import util.TimeUtils;

/**
 * Parses the JSON tracking metadata documents.
 */
final class MetadataParser
{
	/**
	 * Raw JSON text; parse also stores its UTF-8 bytes in the resulting StreamInfo.
	 */
	private final String payload;
	final SessionContext provider;

	final List actions = new ArrayList();
	
	final AdManagementSession.SessionDetails session = new AdManagementSession.SessionDetails();

	final List linearBreaks = new ArrayList();
	final List nonLinearBreaks = new ArrayList();
	final List displayBreaks = new ArrayList();
	/**
	 * Pods from this payload keyed by yospace id; a later pod with the same id replaces an earlier
	 * one, and fetchPod checks this map before the provider.
	 */
	final Map pods = new HashMap();

	/**
	 * Avails not matched to a break in the parser, passed on with the payload.
	 */
	final List avails = new ArrayList();
	
	public MetadataParser(final String payload, final SessionContext provider)
	{
		this.payload = payload;
		this.provider = provider;
	}

	/**
	 * Builds a fresh parser for each call, because the result lists are instance fields that would
	 * otherwise pile up across payloads.
	 */
	public static StreamInfo parse(final String payload, final SessionContext provider)
	{
		return new MetadataParser(payload, provider).parse();
	}

	/**
	 * Provides basic parsing of "url" property from a payload.
	 * @return {@link StreamInfo} data containing {@link String} url
	 */
	public static StreamInfo parseUrl(final String data) throws JSONException
	{
		JSONObject json = new JSONObject(data);

		// Unlike parse, a missing or non-string url throws JSONException to the caller instead of
		// being logged.
		String url = json.getString("url");

		return new StreamInfo(url);
	}

	/**
	 * Used to adjust segmented advert durations when there is a discrepancy with the break value.
	 *
	 * In some scenarios the final advert end can exceed the break duration.
	 */
	void adjustAdBreakDurationWithAvail(final AdBreak2 adBreak, final Avail avail)
	{
		long offset = avail.getTimeOffset();

		long duration = avail.getDuration();

		// Example: break start 10000 ms, end 40000, avail offset 30000, duration 10500 gives
		// availEnd 40500, which is past 40000 + 250, so the new duration is 40500 - 10000 = 30500.
		long availEnd = offset + duration;

		// Allow tolerance
		long tolerance = 250L;

		// Only allow change here if avail end exceeds break end
		if(availEnd > adBreak.getEndTime() + tolerance)
		{
			long adjustedDuration = availEnd - adBreak.getStart();

			adBreak.setDuration((int)adjustedDuration);

			long newDuration = adBreak.getDuration();

			Logger2.w(AdvertLogging.getLogTag(), "Break duration adjusted to align with last advert: " + newDuration);
		}
	}

	void createNonLinearAndDisplayAdBreaks(final JSONObject jsonBreak)
	{
		List<String> podIds = JsonUtils.toListOfString(jsonBreak.optJSONArray("pods"));

		// One offset and position are parsed per break and shared by every break built from its
		// pods.
		long breakOffset = TimeUtils.timeStringtoMillis(jsonBreak.optString("timeOffset"));

		String position = jsonBreak.optString("position");

		// Each pod can yield both a nonlinear and a display break, so one JSON break may produce
		// several entries in each list.
		for(String podId : podIds)
		{
			AdPod pod = fetchPod(podId);

			// Pods found neither in the payload nor in the provider are skipped; fetchPod has
			// already logged the miss.
			if(pod == null) continue;

			if(pod.getPodItem(AdBreak2.BreakType.NONLINEAR) != null)
			{
				AdBreak2 adBreak =
					AdBreak2.createNonLinearOrDisplayAdBreak(AdBreak2.BreakType.NONLINEAR,pod,breakOffset,position,provider);

				if(adBreak != null)
				{
					nonLinearBreaks.add(adBreak);
				}
				else
				{
					Logger2.e(AdvertLogging.getLogTag(),"Nonlinear break could not be created");
				}
			}

			if(pod.getPodItem(AdBreak2.BreakType.DISPLAY) != null)
			{
				AdBreak2 adBreak =
					AdBreak2.createNonLinearOrDisplayAdBreak(AdBreak2.BreakType.DISPLAY,pod,breakOffset,position,provider);

				if(adBreak != null)
				{
					displayBreaks.add(adBreak);
				}
				else
				{
					Logger2.e(AdvertLogging.getLogTag(),"Display break could not be created");
				}
			}
		}
	}

	AdPod fetchPod(final String podId)
	{
		AdPod pod = (AdPod)pods.get(podId);

		if(pod != null)
		{
			return pod;
		}

		Logger2.d(256,AdvertLogging.getLogTag(),"Pod " + podId + " not found in payload, checking prefetched");

		// Return pre-fetched pod if not found in doc
		return provider.getPod(podId);
	}

	/**
	 * Returns true for an empty pod list, so a break without pods is still built as linear.
	 * Otherwise it returns true as soon as one found pod has a linear item, and false when every
	 * pod is missing or has none.
	 */
	boolean mayHaveReplacedContent(final List<String> podIds)
	{
		if(podIds.isEmpty())
		{
			return true;
		}

		for(String podId : podIds)
		{
			AdPod pod = fetchPod(podId);

			if(pod != null && pod.getPodItem(AdBreak2.BreakType.LINEAR) != null)
			{
				return true;
			}
		}
		return false;
	}

	void parseActionList(final JSONArray jsonActions)
	{
		if(jsonActions == null) return;

		for(int i = 0; i < jsonActions.length(); i++)
		{
			JSONObject jsonAction = jsonActions.optJSONObject(i);

			final AdAction action = AdAction.createAction(jsonAction);

			if(action != null)
			{
				actions.add(action);
			}
			else
			{
				Logger2.e(AdvertLogging.getLogTag(),"Action for break: " + jsonAction.optString("yospaceId")
						+ " could not be created: " + jsonAction.optString("type"));

			}
		}
	}

	void parseAvails(final JSONArray jsonAvails)
	{
		// An absent or empty avails array returns here, before removeInvalidBreaks runs, so breaks
		// with start -1 stay in the lists in that case.
		if(JsonUtils.isEmpty(jsonAvails)) return;

		for(int i = 0; i < jsonAvails.length(); i++)
		{
			JSONObject jsonAvail = jsonAvails.optJSONObject(i);

			final Avail avail = Avail.createAvail(jsonAvail);

			if(avail != null)
			{
				// Avails that match no linear break are kept in avails and passed on through
				// StreamInfo.
				final boolean resolved = resolveAvail(avail);

				if(!resolved)
				{
					Logger2.d(256,AdvertLogging.getLogTag(),"Avail "
							+ avail.getYospaceId() + " not resolved in parser, adding to payload");

					avails.add(avail);
				}
			}
			else
			{
				Logger2.e(AdvertLogging.getLogTag(),"Avail could not be created: " + jsonAvail.optString("yospaceId"));
			}
		}

		// Remove any failed breaks from parsed list
		removeInvalidBreaks();
	}

	void parseBreaks(final JSONArray jsonBreaks)
	{
		if(jsonBreaks == null) return;

		for(int i = 0; i < jsonBreaks.length(); i++)
		{
			JSONObject jsonBreak = jsonBreaks.optJSONObject(i);

			final List<String> podIds = JsonUtils.toListOfString(jsonBreak.optJSONArray("pods"));

			// Peek pods to ensure plausibility of replaced advert content
			boolean isLinear = mayHaveReplacedContent(podIds);

			if(isLinear)
			{
				// Pod data is merged in the order the ids are listed. The provider then aligns the
				// break before it is stored, so later avail matching sees the aligned break.
				AdBreak2 adBreak = AdBreak2.createLinearAdBreak(jsonBreak,provider);

				// Merge break-level podItem data from each pod
				for(String podId : podIds)
				{
					Logger2.d(256,AdvertLogging.getLogTag(),
							"Merging break-level PodItem data from Pod:" + podId);

					AdPod pod = fetchPod(podId);

					adBreak.populateLinearPodItemData(pod);
				}
				provider.alignAdBreak(adBreak);

				linearBreaks.add(adBreak);
			}

			// Runs for every break, whether or not a linear break was made, so a pod's nonlinear
			// and display items are never skipped.
			createNonLinearAndDisplayAdBreaks(jsonBreak);
		}
	}

	void parsePods(final JSONArray jsonPods)
	{
		// An absent or empty pods array leaves the map empty, and breaks then rely on pods
		// prefetched by the provider.
		if(JsonUtils.isEmpty(jsonPods)) return;

		for(int i = 0; i < jsonPods.length(); i++)
		{
			JSONObject jsonPod = jsonPods.optJSONObject(i);
			AdPod adPod = AdPod.createPod(jsonPod,provider);

			if(adPod != null)
			{
				pods.put(adPod.getYospaceId(),adPod);
			}
			else
			{
				Logger2.e(AdvertLogging.getLogTag(),"Pod could not be created: " + jsonPod.optString("yospaceId"));
			}
		}
	}

	void parseSession(final JSONObject jsonSession)
	{
		if(jsonSession == null) return;

		// The has() checks keep absent keys null, whereas optString alone would return an empty
		// string.
		session.sessionIdentifier = jsonSession.has("identifier") ? jsonSession.optString("identifier") : null;
		session.hostNode = jsonSession.has("urlDomain") ? jsonSession.optString("urlDomain") : null;
		session.hostSuffix = jsonSession.has("urlSuffix") ? jsonSession.optString("urlSuffix") : null;
		session.sdkSuffix = jsonSession.has("sdkSuffix") ? jsonSession.optString("sdkSuffix") : null;
		session.keepAliveSuffix = jsonSession.has("keepAliveSuffix") ? jsonSession.optString("keepAliveSuffix") : null;
		session.duration = TimeUtils.timeStringtoMillis(jsonSession.optString("duration"),0);

		String pdtInitial 	= jsonSession.optString("pdtinitial");
		String pdtStart 	= jsonSession.optString("pdtstart");
		String pdtEnd 		= jsonSession.optString("pdtend");

		// Any absent pdt key reaches setPdtValues as an empty string from optString.
		session.setPdtValues(pdtInitial,pdtStart,pdtEnd);
	}

	/**
	 * Any failed breaks should be removed from the master list.
	 */
	void removeInvalidBreaks()
	{
		// Each list is walked from the end so that removing by index never shifts an element that
		// has not been checked yet. A start of -1 marks a break whose timeOffset was invalid.
		int index = linearBreaks.size() - 1;

		while(index >= 0)
		{
			AdBreak2 adBreak = (AdBreak2)linearBreaks.get(index);

			if(adBreak.getStart() == -1)
			{
				Logger2.d(256,AdvertLogging.getLogTag(),"Removing linear break from payload with invalid timeOffset");

				linearBreaks.remove(index);
			}

			index--;
		}

		index = nonLinearBreaks.size() - 1;

		while(index >= 0)
		{
			AdBreak2 adBreak = (AdBreak2)nonLinearBreaks.get(index);

			if(adBreak.getStart() == -1)
			{
				Logger2.d(256,AdvertLogging.getLogTag(),"Removing nonlinear break from payload with invalid timeOffset");

				nonLinearBreaks.remove(index);
			}

			index--;
		}

		index = displayBreaks.size() - 1;

		while(index >= 0)
		{
			AdBreak2 adBreak = (AdBreak2)displayBreaks.get(index);

			if(adBreak.getStart() == -1)
			{
				Logger2.d(256,AdvertLogging.getLogTag(),"Removing display break from payload with invalid timeOffset");

				displayBreaks.remove(index);
			}

			index--;
		}
	}

	/**
	 * Searches linear breaks from the last one and stops at the first whose yospace id equals the
	 * avail's break id. With duplicate ids, the later break wins. An empty avail only stretches
	 * the break and, for a single-avail break, marks it resolved. Any other avail is resolved
	 * against the break and its pod. Any id match returns true, whatever the outcome.
	 */
	boolean resolveAvail(final Avail avail)
	{
		// Iterate break to check for match with avail
		int index = linearBreaks.size() - 1;

		while(index >= 0)
		{
			AdBreak2 adBreak = (AdBreak2)linearBreaks.get(index);

			String yospaceId = adBreak.getYospaceId();

			if(yospaceId != null && yospaceId.equals(avail.getBreakId()))
			{
				Logger2.d(256,AdvertLogging.getLogTag(),"Break " + adBreak.getYospaceId() + " matched with Avail");

				if(avail.ismEmpty())
				{
					Logger2.d(256,AdvertLogging.getLogTag(),"Avail "
							+ avail.getYospaceId() + " declares empty - FBU");

					adjustAdBreakDurationWithAvail(adBreak,avail);

					if(AdBreak2.AdBreakCategory.SINGLEAVAIL == adBreak.getCategory())
					{
						Logger2.d(256,AdvertLogging.getLogTag(),"Final Avail in Single Avail break now resolved");

						adBreak.setStatus(AdBreak2.AdBreakStatus.RESOLVED);
					}
				}
				else
				{
					String podId = avail.getPodId();

					AdPod adPod = fetchPod(podId);

					avail.resolve(adBreak,adPod);
				}
				return true;
			}
			index--;
		}

		return false;
	}

	public StreamInfo parse()
	{
		StreamInfo info = null;

		try
		{
			// Malformed text throws JSONException here, so none of the sections is parsed and the
			// lists stay empty.
			JSONObject root = new JSONObject(payload);

			final JSONObject jsonSession = root.optJSONObject("session");
			final JSONArray jsonPods = root.optJSONArray("pods");
			final JSONArray jsonBreaks = root.optJSONArray("breaks");
			final JSONArray jsonAvails = root.optJSONArray("avails");
			final JSONArray jsonActions = root.optJSONArray("actions");

			// Order matters: pods must be stored before breaks fetch them, and breaks must exist
			// before avails are matched and invalid breaks are pruned.
			parseSession(jsonSession);
			parsePods(jsonPods);
			parseBreaks(jsonBreaks);
			parseAvails(jsonAvails);
			parseActionList(jsonActions);

			info = new StreamInfo(
				linearBreaks,nonLinearBreaks,displayBreaks,session,actions,
					payload.getBytes(StandardCharsets.UTF_8));

			info.setPods(pods);
			info.setAvails(avails);
		}
		catch(JSONException e)
		{
			Logger2.e(AdvertLogging.getLogTag(),"Failed to parse json data");

			// The error carries no break because the document as a whole failed.
			provider.getParsingErrorsList().add(
				new AdBreakErrors.BreakError(null,"Document is not recognised as JSON"));
		}
		// Null only when a JSONException was caught; otherwise it is the populated StreamInfo.
		return info;
	}

}
