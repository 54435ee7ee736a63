package com.yospace.admanagement;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yospace.admanagement.internal.HlsParser;
import com.yospace.admanagement.internal.ManifestParser;
import com.yospace.admanagement.internal.ManifestPayload;
import com.yospace.admanagement.internal.Poller;
import com.yospace.admanagement.internal.StreamInfo;
import com.yospace.admanagement.net.HttpConnection;
import com.yospace.admanagement.net.HttpResponse2;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import util.Logger2;

/**
 * A live session with a DVR window. Window start, end and size are kept in milliseconds, measured
 * from the first program date time seen (the stream start), not as wall-clock times. Until the
 * stream start is known, every field holds -1, and pausing, skipping and seeking are held back.
 */
public final class DvrLiveSession extends AbstractAdSession {
  private Poller mPausePoller;
  private Poller mAnalyticPoller;
  private String mPauseUrl;

  // -1 marks a value that has not been established yet
  private long mStreamStart;
  private long mWindowStart;
  private long mWindowEnd;
  private long mWindowSize;

  private DvrLiveSession(SessionProperties props) {
    super(props);
    mStreamStart = -1L;
    mWindowStart = -1L;
    mWindowEnd = -1L;
    mWindowSize = -1L;
    setPlaybackPolicyHandler(
        new SessionPolicy(SessionMode.DVRLIVE));
  }

  /**
   * Build a new session based on the configuration properties provided
   *
   * @param vastUrl Manifest URL of the stream
   * @param props Session configuration properties
   * @param listener Response handler
   */
  public static void create(
      @NonNull final String vastUrl,
      @NonNull final SessionProperties props,
      @NonNull final ResponseHandler listener) {
    // Construction and initialisation run on the shared executor, and create returns before the
    // session exists.
    AdManagementSession.executor.submit(
        () -> {
          final DvrLiveSession session = new DvrLiveSession(props);

          session.initialiseFromSession(vastUrl, listener);
        });
  }

  /**
   * Initiate a session via an overloaded API
   *
   * @param responseHandler {@link ResponseHandler} to populate the available parameters
   * @param props Configuration properties
   * @param manifest Payload containing the manifests
   * @param error HTTP response code
   * @param manifestUrl URL for the playback manifest
   * @param creationListener Calling user reference which will be notified of the operation's
   * completion
   */
  static void createFromProxy(
      @NonNull final ResponseHandler responseHandler,
      @NonNull final SessionProperties props,
      final @Nullable ManifestPayload manifest,
      final int error,
      @NonNull final String manifestUrl,
      final SessionCreationListener creationListener) {
    AdManagementSession.executor.submit(
        () -> {
          final DvrLiveSession session = new DvrLiveSession(props);

          // Only 2xx and 3xx responses with a decoded manifest count as success.
          if (error < 200 || error >= 400 || manifest == null) {
            handleCreateError(session, manifest, error);
          } else {
            session.initialiseFromProxy(manifest, manifestUrl);

            // Pollers are built only for a session that initialised successfully.
            if (session.getSessionState() == SessionState.INITIALISED) {
              session.initialisePoller();
            }
          }

          // The creation listener is told first. The session is then delivered to the handler even
          // when creation failed, so the caller checks its state.
          creationListener.sessionCreationDone();

          responseHandler.handle(new NetworkResponse<>(session));
        });
  }

  /**
   * Handle errors detected during synchronous session creation
   *
   * @param session Session object to modify, if necessary, based on the detected error
   * @param manifest Payload containing the parsing errors to interrogate
   * @param error HTTP response code
   */
  private static void handleCreateError(
      DvrLiveSession session, @Nullable ManifestPayload manifest, int error) {
    // A successful HTTP response whose manifest could not be decoded gives NO_ANALYTICS with
    // result code -20. Other failures keep the HTTP code as the result code and leave the state
    // unchanged.
    if (error == 200 && null == manifest) {
      session.setState(SessionState.NO_ANALYTICS);
      session.setResultCode(-20);
      Logger2.w(AdConstants.getLogTag(), "Playlist/manifest processing unsuccessful");
    } else {
      session.setResultCode(error);
      Logger2.e(
          AdConstants.getLogTag(),
          "DVRLive proxy initialisation failed (" + session.getResultCode() + ")");
    }
  }

  /**
   * Initialise the ::DVRLIveSession from a ManifestPayload decoded from the downloaded manifests
   *
   * @param manifest Payload containing the decoded DASH/HLS manifest data
   * @param url Source manifest URL
   */
  private void initialiseFromProxy(@NonNull final ManifestPayload manifest, String url) {
    if (null != manifest) {
      Logger2.trace("sdk initFromProxy");
      setPlaybackUrl(manifest.getLocation());

      initialiseFromPayload(manifest, url);
    }
  }

  /**
   * Live sliding window management. Updates the stream start, window start ,end and size.
   *
   * @param info The parsed metadata
   * @return true if the window start/end/size have been change.
   */
  private boolean moveDVRWindow(StreamInfo info) {
    Date pdtStart = info.getPdtStart();
    Date pdtEnd = info.getPdtEnd();

    boolean slid = false;

    // When either PDT is missing, the window and stream start stay as they were and the method
    // returns false.
    if (pdtStart != null && pdtEnd != null) {
      long start = pdtStart.getTime();
      long end = pdtEnd.getTime();

      // If we have no stream start set the start of the stream
      // to be the start of the first analytic
      if (mStreamStart == -1L) {
        mStreamStart = start;
      }

      // we store windowStart end windowEnd in milliseconds relative to the start
      long offsetWindowStart = start - mStreamStart;
      long offsetWindowEnd = end - mStreamStart;

      // The first valid PDT pair always counts as a slide, because the stored offsets are still -1
      // and the new start offset is at least 0.
      if (offsetWindowStart != mWindowStart || offsetWindowEnd != mWindowEnd) {
        mWindowStart = offsetWindowStart;
        mWindowEnd = offsetWindowEnd;
        mWindowSize = mWindowEnd - mWindowStart;
        slid = true;
      }
    } else {
      // Start date or End date is null, not much we can do about this
      Logger2.w(AdConstants.getLogTag(), "PDT start/end value(s) invalid or missing");
    }

    return slid;
  }

  /**
   * Perform preliminary parsing of the manifest payload content
   *
   * @param manifestData manifest response payload
   * @param manifestUrl URL from which the payload was acquired
   * @return Instance of ManifestPayload containing the decoded manifest information
   */
  private static ManifestPayload parseManifestResponse(
      final String manifestData, final String manifestUrl) {
    final ManifestPayload parsedData;

    if (HlsParser.isHlsManifest(manifestData)) {
      Logger2.d(
          64,
          AdConstants.getLogTag(),
          "Processing HLS master manifest: " + manifestUrl);
      parsedData = HlsParser.parse(manifestData);
    } else {
      Logger2.d(
          64, AdConstants.getLogTag(), "Processing DASH manifest: " + manifestUrl);
      parsedData = ManifestParser.parse(manifestData.getBytes());
    }
    return parsedData;
  }

  /** {@inheritDoc} */
  @Override
  public boolean canPause() {
    boolean canPause = false;

    try {
      // cannot pause if we don't have a stream start yet
      canPause = mStreamStart != -1L && super.canPause();
    } catch (Exception e) {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", e);
      canPause = fallbackPolicyHandler.canPause(getPlayhead(), linearAdBreaks);
    }
    return canPause;
  }

  /** {@inheritDoc} */
  @Override
  public int canSkip() {
    int canSkip = -1;

    try {
      // Skipping reports -1 until the stream start is known.
      if (mStreamStart != -1L) {
        canSkip = playbackPolicyHandler.canSkip(getPlayhead(), linearAdBreaks, getDuration());
      } else {
        canSkip = -1;
      }
    } catch (Exception e) {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", e);
      canSkip = fallbackPolicyHandler.canSkip(getPlayhead(), linearAdBreaks, getDuration());
    }
    return canSkip;
  }

  /** {@inheritDoc} */
  @Override
  public int getDuration() {
    // The reported duration is the window end offset from the stream start, not the window size.
    return (int) mWindowEnd;
  }

  /**
   * Returns the pause URL associated with the session's {@link Poller}. Used for unittesting.
   *
   * @return url used by pause poller
   */
  String getPauseUrl() {
    return mPauseUrl;
  }

  @Override
  public PlaybackMode getPlaybackMode() {
    return PlaybackMode.DVRLIVE;
  }

  /**
   * Retrieve one of the two session pollers
   *
   * @param type Enumeration identify analytic or pause poller type
   * @return Poller instance
   */
  Poller getPoller(Poller.PollerType type) {
    if (Poller.PollerType.ANALYTIC_POLLER == type) {
      return mAnalyticPoller;
    }
    if (Poller.PollerType.PAUSE_POLLER == type) {
      return mPausePoller;
    }

    return null;
  }

  /** {@inheritDoc} */
  @Override
  public SessionMode getSessionMode() {
    return SessionMode.DVRLIVE;
  }

  public long getStreamStart() {
    return mStreamStart;
  }

  public long getWindowEnd() {
    return mWindowEnd;
  }

  public long getWindowSize() {
    return mWindowSize;
  }

  public long getWindowStart() {
    return mWindowStart;
  }

  /**
   * Initialise the ::DvrLiveSession from the manifest contents
   *
   * @param payload Payload containing the decoded DASH/HLS manifest data
   * @param manifestUrl Source manifest URL
   */
  void initialiseFromPayload(final ManifestPayload payload, final String manifestUrl) {
    // Check for parsing errors
    if (!checkPayloadErrors(payload, manifestUrl)) {
      setPlaybackUrl(payload.getLocation());

      // A pause URL is required in DVR live mode. When it is missing or cannot be parsed, the
      // session ends as NO_ANALYTICS with -11, and no identifier or analytics URL is stored.
      if (TextUtils.isEmpty(payload.getPauseUrl())) {
        Logger2.e(AdConstants.getLogTag(), "Pause URL not found in manifest payload");
        completeWithStatus(SessionState.NO_ANALYTICS, -11);
      } else if (null == HttpConnection.getUrl(payload.getPauseUrl())) {
        Logger2.e(AdConstants.getLogTag(), "Malformed pause URL in manifest payload");
        completeWithStatus(SessionState.NO_ANALYTICS, -11);
      } else {
        setIdentifier(payload.getSessionIdentifier());
        setAnalyticsUrl(payload.getAnalyticUrl());
        mPauseUrl = payload.getPauseUrl();

        completeWithStatus(SessionState.INITIALISED, 0);
        Logger2.d(
            2,
            AdConstants.getLogTag(),
            "Successful, url: " + getPlaybackUrl());
      }
    }
  }

  /**
   * Initialises the analytic poller and pause poller prior to player playback start.
   */
  void initialisePoller() {
    // ensure initialised before trying to build the poller
    if ((null != getAnalyticsUrl())
        && (null != mPauseUrl)
        && (getSessionState() == SessionState.INITIALISED)) {
      mAnalyticPoller =
          new Poller(
              getAnalyticsUrl(),
              this::onResponse,
              getSessionProperties().getRequestTimeout(),
              Poller.PollerType.ANALYTIC_POLLER);

      mPausePoller =
          new Poller(
              mPauseUrl,
              /* responses from the pause poller are ignored */
              (response, targetDuration) -> {},
              getSessionProperties().getRequestTimeout(),
              Poller.PollerType.PAUSE_POLLER);
    }
  }

  @Override
  public synchronized void onPlaybackPause() {
    // The pause poller runs only while paused from a playing, initialised session.
    if (isPlaying()) {
      if (null != mPausePoller && getSessionState() == SessionState.INITIALISED) {
        mPausePoller.start();
      }
    }
    super.onPlaybackPause();
  }

  @Override
  public void onPlaybackReady() {
    super.onPlaybackReady();
    // Before playback has started, one analytic request is made so that ad breaks can be known in
    // advance.
    if (!isPlaying() && null != mAnalyticPoller) {
      mAnalyticPoller.request();
    }
  }

  @Override
  public synchronized void onPlaybackResume() {
    // The pause poller is stopped only when playback is currently paused.
    if (!isPlaying()) {
      // Only stop the PausePoller if the playback actually resumes.
      if (null != mPausePoller) {
        mPausePoller.stop();
      }
    }

    super.onPlaybackResume();
  }

  @Override
  public synchronized void onPlaybackStart(long responseDelay) {
    if (isPlaying()) {
      Logger2.w(
          AdConstants.getLogTag(), "Reporting START when start has already been reported");
    } else if (getSessionState() != SessionState.INITIALISED) {
      Logger2.w(AdConstants.getLogTag(), "Reporting START when session is not initialised");
    } else if (mAnalyticPoller != null) {
      // The base start handling runs before polling begins.
      super.onPlaybackStart(responseDelay);

      mAnalyticPoller.start();
    }
  }

  @Override
  synchronized void onPlaybackStop() {
    super.onPlaybackStop();

    if (null != mAnalyticPoller) {
      mAnalyticPoller.stop();
    }
    if (null != mPausePoller) {
      mPausePoller.stop();
    }
  }

  @Override
  public void onPlayerEvent(PlayerEvent2 event, long position) {
    // Set pending flag to guard against reacting to
    // all Analytic Updates during a seek operation
    // Any of the following event types can lead to seeking.
    if (event == PlayerEvent2.SEEK
        || event == PlayerEvent2.ADVERT_SKIP
        || event == PlayerEvent2.ADVERT_REWIND) {
      seekPending = true;
    }
    super.onPlayerEvent(event, position);
  }

  @Override
  public void onPlayheadUpdate(long position) {
    handleHeartbeat(position);
    super.onPlayheadUpdate(position);
  }

  /**
   * Test whether Analytic has expired and restart, handle the incoming content
   *
   * @param response the http response
   * @param targetDuration to configure the next update interval
   */
  void onResponse(HttpResponse2 response, int targetDuration) {
    // An HTTP 400 from the analytic endpoint ends the session. Any other status updates the poll
    // interval, and content is parsed only when it is non-empty.
    if (response.getStatus() == 400) {
      onSessionTimeout();
    } else {
      byte[] content = response.getContent();
      setTargetDuration(targetDuration);
      if (content.length > 0) {
        parseAnalyticPayload(content, response.getContentType());
      }
    }
  }

  /**
   * Parse an analytic payload, JSON or XML, and apply its ad breaks and window data to the session
   *
   * @param content Raw payload content
   * @param contentType Content type of the payload
   */
  synchronized void parseAnalyticPayload(byte[] content, String contentType) {
    // Cleared first, so the error callback below reflects only this payload.
    getParsingErrorsList().clear();

    final StreamInfo streamInfo;
    // JSON payloads are decoded as UTF-8 for the metadata parser. Any other content type is handed
    // to the VAST parser as raw bytes.
    if (contentType.contains("application/json")) {
      streamInfo = MetadataParser.parse(new String(content, StandardCharsets.UTF_8), this);
    } else {
      streamInfo = VastParser.parse(content, this);
    }

    if (!parsingErrors.isEmpty()) {
      getReportsManager().raiseSessionErrorCallback(AdEventListener.SessionErrorType.PARSING_ERROR, this);
    }

    if (null == streamInfo) {
      Logger2.d(
          4,
          AdConstants.getLogTag(),
          "Analytic Poll complete, no data");
      return;
    }

    Logger2.d(
        4,
        AdConstants.getLogTag(),
        "Analytic Poll complete, data received");

    // A payload equal to the last delivered update returns here, before any breaks are merged or
    // actions executed.
    if (streamInfo.equals(getLastAnalyticUpdate())) {
      Logger2.d(
          64, AdConstants.getLogTag(), "Content unchanged, analytic update not delivered");
      return;
    }

    // grab the first PDT value.
    if (mStreamStart == -1L && streamInfo.getPdtInitial() != null) {
      mStreamStart = streamInfo.getPdtInitial().getTime();
    }

    // Runs before resolveAvails, which looks pods up through getPod by the avail's pod id.
    storePodDataFromPayload(streamInfo);

    // move the window and see if it has changed
    boolean windowSlid = moveDVRWindow(streamInfo);

    List<AdBreak2> newLinearBreaks = streamInfo.getLinearAdBreaks();
    List<AdBreak2> newNonLinearBreaks = streamInfo.getNonLinearAdBreaks();
    List<AdBreak2> newDisplayBreaks = streamInfo.getDisplayAdBreaks();

    // Only used for logging purposes.
    int nlBreaksCount = newLinearBreaks.size();
    int nnlBreaksCount = newNonLinearBreaks.size();
    int displayBreaksCount = newDisplayBreaks.size();

    // New breaks are appended before avails are resolved, so that avails in this payload can match
    // breaks declared in the same payload.
    linearAdBreaks.addAll(newLinearBreaks);
    nonLinearAdBreaks.addAll(newNonLinearBreaks);
    displayAdBreaks.addAll(newDisplayBreaks);

    boolean structureChanged = resolveAvails(streamInfo);

    Logger2.d(64, AdConstants.getLogTag(), streamInfo.toString(true));
    if (mStreamStart == -1L) {
      Logger2.d(
          64,
          AdConstants.getLogTag(),
          "Received: "
              + nlBreaksCount
              + " linear, "
              + nnlBreaksCount
              + " nonlinear, "
              + displayBreaksCount
              + " display ad breaks");
    } else {
      Logger2.d(
          64,
          AdConstants.getLogTag(),
          "Received: "
              + nlBreaksCount
              + " linear, "
              + nnlBreaksCount
              + " nonlinear, "
              + displayBreaksCount
              + " display ad breaks, new window start:"
              + mWindowStart
              + ", end:"
              + mWindowEnd
              + " (total:"
              + mWindowSize
              + ")");
    }

    // Runs after the merge, so breaks that already lie behind the window in this payload are
    // dropped at once.
    removeExpiredBreaks();

    executeActions(streamInfo.getActions());

    // Only notify application of new ad breaks, if the windows have moved or adbreaks were added.
    if ((mStreamStart != -1L && windowSlid) || streamInfo.hasAdBreaks() || structureChanged) {
      Logger2.trace(
          "sdk analytics "
              + nlBreaksCount
              + " "
              + nnlBreaksCount
              + " "
              + displayBreaksCount
              + " "
              + getDuration());

      // Only a delivered update is stored, so the equality check above compares against the last
      // payload the application was told about.
      setLastAnalyticUpdate(streamInfo);
      getReportsManager().raiseAnalyticUpdateCallback(this);
    }
  }

  /**
   * Initialise the session object with the decoded content of the manifest files
   *
   * @param data Byte buffer containing the decoded manifest content
   * @param manifestUrl URL from which the content has been resolved
   */
  @Override
  void parseResponse(final byte[] data, final String manifestUrl) {
    // The manifest bytes are decoded with the platform default charset.
    ManifestPayload manifest = parseManifestResponse(new String(data), manifestUrl);

    initialiseFromPayload(manifest, manifestUrl);
    if (getSessionState() == SessionState.INITIALISED) {
      initialisePoller();
    }
  }

  /**
   * Remove ad breaks that have already been played through. If the break being removed is the
   * current active ad break, its advert and the break are ended first.
   */
  void removeExpiredBreaks() {
    // Before the stream start is known, breaks that end at or before the playhead expire. After
    // that, breaks that end at or before the window start expire.
    long expiryTime = mStreamStart == -1L ? getPlayhead() : mWindowStart;
    AdBreak2 currentAdBreak = getAdBreakForPlayhead(getPlayhead());

    // Iterates backwards so that remove(i) does not shift unvisited entries.
    for (int i = linearAdBreaks.size() - 1; i >= 0; i--) {
      AdBreak2 adbreak = linearAdBreaks.get(i);
      // Worked example: a break starting at 30000 with duration 15000 ends at 45000. It is removed
      // once the expiry time reaches 45000.
      long endTime = adbreak.getStart() + adbreak.getDuration();

      if (endTime <= expiryTime) {
        Logger2.d(
            2,
            AdConstants.getLogTag(),
            "Removing adbreak, start:"
                + adbreak.getStart()
                + ", duration:"
                + adbreak.getDuration());

        // Removing the playing break would leave its advert and break open, so the end callbacks
        // are raised before removal.
        if (adbreak == currentAdBreak) {
          Logger2.d(2, AdConstants.getLogTag(), "Removing the current adbreak");
          // Declare the current advert as inactive and issue the necessary callbacks
          Advert activeAd = currentAdBreak.getAdvert((int) getPlayhead());

          if (null != activeAd) {
            activeAd.setInactive();
          }
          onAdvertEnd();
          onAdvertBreakEnd();
        }

        linearAdBreaks.remove(i);
      }
    }
  }

  /**
   * Resolve one avail with an adbreak and its pod data
   *
   * @param avail The avail to apply
   * @param adbreak The ad break to match against the avail
   * @return true if the avail resolved the break and the break is valid.
   */
  boolean resolveAvailWithBreak(Avail avail, AdBreak2 adbreak) {
    // Avails match breaks only by identifier. A break without an identifier is never resolved.
    if ((null != adbreak.getYospaceId()) && adbreak.getYospaceId().equals(avail.getBreakId())) {
      // not an FBU so resolve. resolve even if the break already exists
      // it might be partially resolved, and/or the new avail is
      // extending the break duration
      if (!avail.ismEmpty()) {
        AdPod breakInfo = getPod(avail.getPodId());

        avail.resolve(adbreak, breakInfo);
        boolean valid = adbreak.isValid();

        // A break is marked resolved only when this avail ends exactly at the break's end time.
        if (avail.getTimeOffset() + avail.getDuration() == adbreak.getEndTime()) {
          Logger2.d(
              256,
              AdConstants.getLogTag(),
              "Final Avail, break "
                  + adbreak.getYospaceId()
                  + " is now resolved");
          adbreak.setStatus(AdBreak2.AdBreakStatus.RESOLVED);
        }

        // Returns the break's validity after resolution, whether or not it is now fully resolved.
        return valid;
      } else {
        // Avail is an FBU
        Logger2.d(
            256,
            AdConstants.getLogTag(),
            "Avail " + avail.getYospaceId() + " declares empty - FBU");
        long end = avail.getTimeOffset() + avail.getDuration();

        // if the FBU ends later than the break, extend the break's duration
        // to maintain alignment between the break and the last advert
        if (end > adbreak.getEndTime() + 250L) {
          adbreak.setDuration((int) (end - adbreak.getStart()));
          Logger2.w(
              AdConstants.getLogTag(),
              "Break duration adjusted to align with last advert: " + adbreak.getDuration());
        }
      }
    }

    return false;
  }

  /**
   * Loops through the passed avails and attempts to match them to the break.
   *
   * @param info stream info
   * @return returns if any pod information has been added as a result of the operation
   */
  boolean resolveAvails(final StreamInfo info) {
    // No avails in the payload means no structural change.
    if (null == info.getAvails()) {
      return false;
    }

    boolean dataAdded = false;

    for (Avail avail : info.getAvails()) {
      // find the break with the same identifier and update it

      for (AdBreak2 adbreak : linearAdBreaks) {
        if (resolveAvailWithBreak(avail, adbreak)) {
          dataAdded = true;
        }
      }
    }

    return dataAdded;
  }

  /** {@inheritDoc} */
  @Override
  public void setAdBreaksInactivePriorTo(long position) {
    super.setAdBreaksInactivePriorTo(position);
  }

  /**
   * Initialise the internal poller interface with a supplied implementation
   *
   * @param type Enumeration indicating which poller, Analytic or Pause, is required
   * @param poller The internal poller to use when making analytics requests
   */
  void setPoller(Poller.PollerType type, Poller poller) {
    if (Poller.PollerType.ANALYTIC_POLLER.equals(type)) {
      mAnalyticPoller = poller;
    } else if (Poller.PollerType.PAUSE_POLLER.equals(type)) {
      mPausePoller = poller;
    }
  }

  void setStreamStart(long streamStart) {
    mStreamStart = streamStart;
  }

  void setWindowEnd(long windowEnd) {
    mWindowEnd = windowEnd;
  }

  void setWindowStart(long windowStart) {
    mWindowStart = windowStart;
  }

  @Override
  public synchronized void shutdown() {
    super.shutdown();

    // Pollers are nulled after shutdown, so the null checks in the playback callbacks skip them
    // afterwards.
    if (null != mAnalyticPoller) {
      mAnalyticPoller.shutdown();
      mAnalyticPoller = null;
    }
    if (null != mPausePoller) {
      mPausePoller.shutdown();
      mPausePoller = null;
    }

    Logger2.d(2, AdConstants.getLogTag(), "resources released");
  }

  @Override
  public long willSeekTo(long seekPosition) {
    long position = 0;
    try {
      // Before the stream start is known, a seek resolves to the current playhead.
      if (mStreamStart == -1L) {
        position = getPlayhead();
      } else {
        position = super.willSeekTo(seekPosition);
      }
    } catch (Exception e) {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", e);
      position = fallbackPolicyHandler.willSeekTo(seekPosition, linearAdBreaks, getPlayhead());
    }
    return position;
  }

  /**
   * A test-only constructor that sets the analytics URL directly, without parsing a manifest.
   */
  @VisibleForTesting
  DvrLiveSession(SessionProperties props, String url) {
    this(props);
    setAnalyticsUrl(url);
    setPlaybackPolicyHandler(new SessionPolicy(SessionMode.DVRLIVE));
  }
}
