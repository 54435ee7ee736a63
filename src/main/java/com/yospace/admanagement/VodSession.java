package com.yospace.admanagement;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.yospace.admanagement.AdBreak2.AdBreakStatus;
import com.yospace.admanagement.AdEventListener.SessionErrorType;
import com.yospace.admanagement.internal.StreamInfo;
import com.yospace.admanagement.net.HttpConnection;
import com.yospace.admanagement.net.HttpRequest2;
import com.yospace.admanagement.net.HttpResponse2;

import util.Logger2;

/**
This class implements an AdManagement session for VoD playback (refer to the description for the
{@link AdManagementSession} class). "VoD" means "video on demand".

<p>Application code can create a new instance of this class via the static {@link VodSession#create
(String, com.yospace.admanagement.AdManagementSession.SessionProperties,
com.yospace.admanagement.ResponseHandler) create} function.
*/

public class VodSession extends AbstractAdSession {

	private static final Pattern schemePattern = Pattern.compile("(.+?://)");
	/**
	 * Set when initialisation finds a placeholder ad break. Read and cleared on playback start so
	 * the fulfilment is requested once.
	 */
	private boolean placeholderPending = false;

	protected VodSession(SessionProperties props) {
		super(props);
		setPlaybackPolicyHandler(new SessionPolicy(SessionMode.VOD));
	}

	// ================================================================================================================
	// PUBLIC API METHODS

	/**
	Creates an instance of the VodSession class on the session executor and initialises it from the given URL.
	The handler is notified once initialisation has completed.
	@param url String containing a URL which points to a response holding the session's analytics data
	@param props Instance of <b>AdManagementSession.SessionProperties</b> specifying values for the session which is to be
	instantiated
	@param handler Object implementing <b>ResponseHandler</b> which is to be notified once the process of creating the
	<b>VodSession</b> object has completed.
	*/

	public static void create(final String url, final SessionProperties props, final ResponseHandler handler) {

		// Construction and initialisation both run on the session executor, so this method returns
		// before the handler is notified.
		executor.submit(new Runnable() {

			@Override
			public void run() {

				new VodSession(props).initialiseFromSession(url, handler);
			}
		});
	}

	// ================================================================================================================
	// METHODS

	static String findScheme(String urlString) {

		Matcher m = schemePattern.matcher(urlString);
		if (m.find())
			return m.group(1);

		Logger2.w(AdvertLogging.getLogTag(), "Unable to match scheme in primary Url, assuming: http://");
		return "http://";
	}

	static void logVmapParseWarning(StreamInfo streamInfo) {

		// streamInfo may be null here, and then each field is printed as "null".
		String format = "Unable to parse VMAP data:%n - Stream duration:%s%n - Host node:%s%nHost suffix:%s";
		String msg = String.format(
			format,
			(streamInfo != null) ? streamInfo.getStreamDuration() : "null",
			(streamInfo != null) ? streamInfo.getHostNode() : "null",
			(streamInfo != null) ? streamInfo.getHostSuffix() : "null"
		);

		Logger2.d(2, AdvertLogging.getLogTag(), msg);
	}

	/**
	This fetches a fulfilment for the placeholder ad break. It is called on playback start while a placeholder ad
	break is pending.
	*/

	void fetchPlaceholderFulfilment() {

		Logger2.d(2, AdvertLogging.getLogTag(), "Found partial VMAP");

		// find the ad tag URI of the last ad break that has one
		String tagUri = null;

		// Walks backwards so the last break with a non-empty ad tag URI wins. If none has one,
		// tagUri keeps the first break's value, or stays null when there are no breaks.
		for (int i = linearAdBreaks.size() - 1; i >= 0; i--) {
			tagUri = linearAdBreaks.get(i).getAdTagURI();
			if (TextUtils.isEmpty(tagUri) == false)
				break;
		}

		// A URL that cannot be resolved reports an unresolved break and sends no request.
		if (HttpConnection.getUrl(tagUri) == null) {

			Logger2.e(AdvertLogging.getLogTag(), "adTagURI for partial ad break empty or malformed");
			getReportsManager().raiseSessionErrorCallback(SessionErrorType.UNRESOLVED_BREAK, this);
		}
		else {
			Map<String, String> customHeaders = getSessionProperties().getCustomHttpHeaders();
			customHeaders.put("Sdk-Version", "3.10.1");

			HttpRequest2 request = new HttpRequest2(
				tagUri, customHeaders, getSessionProperties().getUserAgent(), getSessionProperties().getRequestTimeout()
			);

			// A non-success response reports the break as unresolved. A success hands the body to
			// the placeholder merge.
			HttpConnection.get(request, response -> {
				HttpResponse2 httpResponse = (HttpResponse2) response.getPayload();

				if (httpResponse.isSuccess())
					handlePlaceholderWithBreak(httpResponse.getContent());
				else
					getReportsManager().raiseSessionErrorCallback(SessionErrorType.UNRESOLVED_BREAK, this);
			});
		}
	}

	/**
	This returns the content position for a given playhead value.
	@param playhead The current media time.
	@return Content position, if known.
	*/

	public long getContentPositionForPlayhead(long playhead) {

		// Breaks are in playhead time, and each break starting before the playhead removes its
		// duration. A zero duration or zero playhead yields 0. With breaks at 0 (30 long) and 100
		// (20 long), playhead 50 maps to 20. Playhead 110 is inside the second break, so it moves
		// to that break's end at 120 and maps to 70.
		long contentPosition = 0;
		int masterDuration = getDuration();

		boolean validMaster = masterDuration != 0;
		boolean validPlayhead = playhead != 0;

		if (validMaster && validPlayhead) {

			if (linearAdBreaks.isEmpty()) {
				contentPosition = playhead;
			}
			else {
				// Adjust position if it is inside ad
				for (AdBreak2 adbreak : linearAdBreaks) {

					if (adbreak.getStart() <= playhead && playhead < adbreak.getStart() + adbreak.getDuration()) {
						playhead = adbreak.getStart() + adbreak.getDuration();
						break;
					}
				}

				contentPosition = playhead;
				// Stops at the first break starting at or after the playhead, so breaks must be
				// ordered by start.
				for (int i = 0; i < linearAdBreaks.size() && linearAdBreaks.get(i).getStart() < playhead; i++)
					contentPosition -= linearAdBreaks.get(i).getDuration();
			}
		}

		return contentPosition;
	}

	@Override
	public PlaybackMode getPlaybackMode() {

		return PlaybackMode.VOD;
	}

	/**
	This returns the playhead position for a given content position.
	@param contentPosition The position inside the content.
	@return Playhead position, if known.
	*/

	public long getPlayheadForContentPosition(long contentPosition) {

		// Inverse mapping over the same ordered breaks. A break starting at or before the running
		// playhead adds its duration, so content at a break start lands after the break. With the
		// breaks above, content 20 maps to 50 and content 70 maps to 120.
		long playhead;

		if (linearAdBreaks.isEmpty()) {
			playhead = contentPosition;
		}
		else {
			playhead = contentPosition;

			for (int i = 0; i < linearAdBreaks.size() && linearAdBreaks.get(i).getStart() <= playhead; i++)
				playhead += linearAdBreaks.get(i).getDuration();
		}

		return playhead;
	}

	@Override
	public SessionMode getSessionMode() { return SessionMode.VOD; }


	/**
	@hide
	Parses the fulfilment data and merges its ad breaks into the existing ad break placeholders.
	@param data byte array containing parsable VAST data.
	*/

	void handlePlaceholderWithBreak(byte[] data) {

		// parse the VMAP
		StreamInfo streamInfo = VastParser.parse(data, false, this);

		// raise an error
		if (!parsingErrors.isEmpty())
			getReportsManager().raiseSessionErrorCallback(SessionErrorType.PARSING_ERROR, this);

		// Parsing errors are reported above even when the merge below succeeds, so both callbacks
		// can fire for one fulfilment.
		if (streamInfo == null || !replacePlaceholderAdbreaks(streamInfo.getLinearAdBreaks())) {

			Logger2.e(AdvertLogging.getLogTag(), "Merging into placeholder ad break(s) failed");
			getReportsManager().raiseSessionErrorCallback(SessionErrorType.UNRESOLVED_BREAK, this);
		}
		else {
			getReportsManager().raiseAnalyticUpdateCallback(this);
		}
	}

	/**
	@hide
	Sets session member variables that contain analytics data using parsed VAST data.
	@param streamInfo parsed stream data.
	@param scheme URL scheme to prefix the playback URL with.
	*/

	void initialiseFromAnalyticData(StreamInfo streamInfo, String scheme) {

		setPlaybackUrl(scheme + streamInfo.getHostNode() + streamInfo.getHostSuffix());

		setDuration(streamInfo.getStreamDuration());
		setIdentifier(streamInfo.getSessionIdentifier());
		// Appends to the existing lists rather than replacing them.
		linearAdBreaks.addAll(streamInfo.getLinearAdBreaks());
		nonLinearAdBreaks.addAll(streamInfo.getNonLinearAdBreaks());
		displayAdBreaks.addAll(streamInfo.getDisplayAdBreaks());

		Logger2.d(64, AdvertLogging.getLogTag(), streamInfo.toString(true));
	}

	/**
	@hide
	Sets the playback URL and begins the session's initialisation sequence.
	@param url String holding the session's analytics URL.
	@param handler Object implementing <b>ResponseHandler</b> which is to be notified once the process of initialising the
	session from data has completed.
	*/

	@Override
	void initialiseFromSession(final String url, final ResponseHandler handler) {

		// Set first because parseResponse takes the scheme from the current playback URL.
		// initialiseFromAnalyticData then overwrites it.
		setPlaybackUrl(url);

		super.initialiseFromSession(url, handler);
	}

	@Override
	public synchronized void onPlaybackStart(long playhead) {

		super.onPlaybackStart(playhead);

		// The fetch runs on the executor, not on the caller's thread.
		if (placeholderPending == true) {
			// populate the placeholder
			executor.submit(this::fetchPlaceholderFulfilment);

			// not waiting any more
			placeholderPending = false;
		}
	}

	@Override
	public void onPlayerEvent(PlayerEvent2 event, long playhead) {

		// Advert skip and rewind count as seeks, and the flag is set before the base class handles
		// the event.
		if (event == PlayerEvent2.SEEK || event == PlayerEvent2.ADVERT_SKIP || event == PlayerEvent2.ADVERT_REWIND)
			seekPending = true;

		super.onPlayerEvent(event, playhead);
	}

	@Override
	public void onPlayheadUpdate(long playhead) {

		// Heartbeat handling runs before the base playhead processing.
		handleHeartbeat(playhead);

		super.onPlayheadUpdate(playhead);
	}

	/**
	@hide
	Parses specified data as VMAP and initialises session member variables using that parsed data. Status is set to
	<b>INITIALISED</b> on success or <b>NO_ANALYTICS</b> on failure. Completion handler's response function is called
	before this function completes.
	@param data byte array to parse.
	@param playbackUrl Playback URL.
	*/

	@Override
	void parseResponse(byte[] data, String playbackUrl) {

		// Errors from an earlier parse are cleared so only this document's errors are collected.
		getParsingErrorsList().clear();

		StreamInfo streamInfo = VastParser.parse(data, this);

		if (streamInfo == null || !streamInfo.isValid()) {
			// log a warning
			logVmapParseWarning(streamInfo);

			// A null parse result and an invalid one both end in NO_ANALYTICS, but with different
			// codes.
			if (streamInfo == null)
				completeWithStatus(SessionState.NO_ANALYTICS, -20);
			else
				completeWithStatus(SessionState.NO_ANALYTICS, 0);
		}
		else {
			// Initialise session variables using parsed VMAP document
			initialiseFromAnalyticData(streamInfo, findScheme(getPlaybackUrl()));

			if (!streamInfo.hasPlaceholderAdBreak()) {
				completeWithStatus(SessionState.INITIALISED, 0);
			}
			else {
				// don't do anything else - we need to wait until playback starts before we try to find the fulfilment.
				synchronized (this) {
					placeholderPending = true;
				}
				completeWithStatus(SessionState.INITIALISED, -22);
				// The session still reports INITIALISED. Resolving the placeholder waits for
				// onPlaybackStart.
			}
		}
	}

	/**
	Replace each placeholding ad break with the corresponding ad break from the non-placeholder. If any of the
	ad breaks could not be populated, the method retusn false.
	@param fulfilledAdbreaks list of ad breaks from the fulfilled stream.
	@return true if all placeholder ad breaks were sucessfully populated
	*/

	boolean replacePlaceholderAdbreaks(List<AdBreak2> fulfilledAdbreaks) {

		// Placeholders are the breaks still SCHEDULED. Each takes the first fulfilled break with
		// exactly the same start. Any placeholder left without a match makes the result false,
		// though breaks already merged stay merged. With no placeholders this returns true.
		boolean hasFulfilled = true;

		for (int i = 0; i < linearAdBreaks.size(); i++) {

			AdBreak2 adBreak = linearAdBreaks.get(i);

			if (adBreak.getStatus() == AdBreakStatus.SCHEDULED) {
				// look for a matching ad break in the fulfilled breaks
				for (AdBreak2 fulfilledBreak : fulfilledAdbreaks) {

					if (fulfilledBreak.getStart() == adBreak.getStart()) {
						adBreak.merge(fulfilledBreak);
						adBreak.setStatus(AdBreakStatus.RESOLVED);
						break;
					}
				}
				// not found.
				if (linearAdBreaks.get(i).getStatus() == AdBreakStatus.SCHEDULED)
					hasFulfilled = false;
			}
		}

		if (hasFulfilled == false)
			Logger2.e(AdvertLogging.getLogTag(), "At least one placeholder ad break was not fulfilled");

		return (hasFulfilled);
	}

	@Override
	public void setAdBreaksInactivePriorTo(long startTimestamp) {

		super.setAdBreaksInactivePriorTo(startTimestamp);
	}
}
