/*
 * Holds the shared state and behaviour of an ad-tracking playback session: its configuration,
 * stream timing details, the linear, non-linear and display ad break lists, prefetched pods, the
 * current break and advert, and the player's playhead and playing and buffering flags.
 * Initialisation fetches the session URL over HTTP. It then either reads a JSON fallback URL or
 * hands the body to the subclass's parseResponse, and reports the outcome through a
 * ResponseHandler. After that, the player drives the session through onPlayerEvent,
 * onPlayheadUpdate and the view-size and volume callbacks, which update the flags and playhead and
 * fire beacons and callbacks through the AnalyticsDispatcher. Navigation questions go to a
 * pluggable policy handler, and a fallback handler answers whenever that handler throws.
 */
package com.yospace.admanagement;

import android.text.TextUtils;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;

import com.yospace.admanagement.AnalyticsDispatcher.BeaconContext;
import com.yospace.admanagement.internal.StreamInfo;
import com.yospace.admanagement.net.HttpConnection;
import com.yospace.admanagement.net.HttpRequest2;
import com.yospace.admanagement.net.HttpResponse2;

import util.JsonUtils;
import util.Logger2;

/**
 * Subclasses supply the playback and session modes, parse the initial response body and handle the
 * position-carrying START event; tracking, policy and state handling below is shared by all of
 * them.
 */
public abstract class AdManagementSession
    implements PlayerEventListener, PlaybackPolicy, SessionContext
{

  /**
   * Timing and host details of a stream. The package-private fields are filled directly by code in
   * this package; only the three PDT values have a setter here.
   */
  public static final class SessionDetails
  {
    String sessionIdentifier;
    int duration;
    Date pdtInitial;
    Date pdtStart;
    Date pdtEnd;
    String hostNode;
    String hostSuffix;
    String sdkSuffix;
    String keepAliveSuffix;

    public int getDuration()
    {
      return duration;
    }

    public String getHostNode()
    {
      return hostNode;
    }

    public String getHostSuffix()
    {
      return hostSuffix;
    }

    public String getKeepAliveSuffix()
    {
      return keepAliveSuffix;
    }

    /**
     * Get the PDT time of the end of the stream.
     * 
     * @return A date or null if not set
     */
    public Date getPdtEnd()
    {
      return pdtEnd;
    }

    /**
     * Get the initial PDT time of the stream.
     * 
     * @return A date or null if not set
     */
    public Date getPdtInitial()
    {
      return pdtInitial;
    }

    /**
     * Get the PDT time of the start of the stream. (See also {@link #getPdtInitial()})
     * 
     * @return A date or null if not set
     */
    public Date getPdtStart()
    {
      return pdtStart;
    }

    public String getSdkSuffix()
    {
      return sdkSuffix;
    }

    public String getSessionIdentifier()
    {
      return sessionIdentifier;
    }

    /**
     * Nothing changes unless both start and end are non-empty. The initial value is optional and
     * is handled apart from start and end, so a bad initial value only leaves pdtInitial null.
     */
    public void setPdtValues(String initial, String start, String end)
    {
      if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end))
      {
        // The pattern has no zone designator, so SimpleDateFormat reads the values in the device's
        // default time zone.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

        if (!TextUtils.isEmpty(initial))
        {
          try
          {
            pdtInitial = sdf.parse(initial);
          }
          catch (ParseException e)
          {
            pdtInitial = null;
          }
        }

        try
        {
          Date startDate = sdf.parse(start);
          Date endDate = sdf.parse(end);

          // When end precedes start, the stored start and end are left as they were and only
          // pdtInitial is cleared; otherwise both are replaced together.
          if (endDate != null && endDate.before(startDate))
          {
            Logger2.w(AdConstants.getLogTag(), "PDT end before start for STREAM");
            pdtInitial = null;
          }
          else
          {
            pdtStart = startDate;
            pdtEnd = endDate;
          }
        }
        catch (ParseException e)
        {
          // A parse failure of either start or end clears all three values, including an initial
          // value parsed a moment earlier.
          Logger2.w(AdConstants.getLogTag(), "Invalid PDT start or end for STREAM");
          pdtInitial = null;
          pdtStart = null;
          pdtEnd = null;
        }
      }
    }
  }

  /**
   * Mutable configuration handed to a session. The session copies it in its constructor, so later
   * edits to the caller's object don't reach a running session, except through the two retry
   * lists, which the copy shares by reference.
   */
  public static class SessionProperties
  {
    /**
     * Both timeouts start at 5000; requestTimeout is the value passed to the initial HttpRequest2
     * built by the session.
     */
    private int requestTimeout = 5000;
    private int resourceTimeout = 5000;

    private String userAgent = "";
    private String proxyUserAgent = "";
    private boolean keepProxyAlive = false;
    private boolean prefetchResources = false;
    private boolean fireHistoricalBeacons = true;
    private boolean applyEncryptedTracking = false;
    private int excludedCategories = 0;

    /**
     * Each new instance gets a random token. A copy keeps the same token, and the session's
     * shutdown passes it to SessionFactory.
     */
    private UUID token = UUID.randomUUID();
    /**
     * Case-insensitive ordering makes header names that differ only in case, such as "sdk-version"
     * and "Sdk-Version", one entry, so the later put replaces the earlier value.
     */
    private final Map customHttpHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private boolean alignConsecutiveBreaks = true;

    private boolean retryFailedBeacons = false;
    private List retryBeaconsExcludeCodes = new ArrayList<>();
    private List retryBeaconsExcludeEvents = new ArrayList<>();

    /**
     * DEPRECATED. Has no effect.
     * 
     * @deprecated
     * @param breakTolerance ignored
     */
    @Deprecated
    public void setConsecutiveBreakTolerance(int breakTolerance)
    {
      // Unused
    }

    public SessionProperties()
    {
      super();
    }

    /**
     * A null source leaves every field at its default. Header entries are copied into this
     * object's own map, while the retry exclusion lists become the very same list objects as in
     * the source.
     */
    protected SessionProperties(SessionProperties props)
    {
      super();
      if (props != null)
      {
        this.requestTimeout = props.requestTimeout;
        this.resourceTimeout = props.resourceTimeout;
        this.userAgent = props.userAgent;
        this.proxyUserAgent = props.proxyUserAgent;
        this.keepProxyAlive = props.keepProxyAlive;
        this.prefetchResources = props.prefetchResources;
        this.fireHistoricalBeacons = props.fireHistoricalBeacons;
        this.applyEncryptedTracking = props.applyEncryptedTracking;
        this.excludedCategories = props.excludedCategories;
        this.alignConsecutiveBreaks = props.alignConsecutiveBreaks;
        this.token = props.token;
        this.customHttpHeaders.putAll(props.customHttpHeaders);
        this.retryFailedBeacons = props.retryFailedBeacons;
        this.retryBeaconsExcludeCodes = props.retryBeaconsExcludeCodes;
        this.retryBeaconsExcludeEvents = props.retryBeaconsExcludeEvents;
      }
    }

    /**
     * Replaces the whole flag set rather than adding to it: calling with 1 and then with 2 leaves
     * 2, not 3.
     */
    public void excludeFromSuppression(int flags)
    {
      excludedCategories = flags;
    }

    public boolean getAlignConsecutiveBreaks()
    {
      return alignConsecutiveBreaks;
    }

    public boolean getApplyEncryptedTracking()
    {
      return applyEncryptedTracking;
    }

    /**
     * DEPRECATED. Always returns 0.
     * 
     * @deprecated
     * @return 0
     */
    @Deprecated
    public int getConsecutiveBreakTolerance()
    {
      return 0;
    }

    /**
     * Returns the live map, not a copy, so puts on the result change these properties;
     * createInitialHttpRequest adds its version header this way, and the header stays for later
     * reads.
     */
    public Map<String, String> getCustomHttpHeaders()
    {
      return customHttpHeaders;
    }

    public int getExcludedCategories()
    {
      return excludedCategories;
    }

    @Deprecated
    public boolean getFireHistoricalBeacons()
    {
      return fireHistoricalBeacons;
    }

    public boolean getKeepProxyAlive()
    {
      return keepProxyAlive;
    }

    public boolean getPrefetchResources()
    {
      return prefetchResources;
    }

    public String getProxyUserAgent()
    {
      return proxyUserAgent;
    }

    public int getRequestTimeout()
    {
      return requestTimeout;
    }

    public int getResourceTimeout()
    {
      return resourceTimeout;
    }

    /**
     * A list set to null is reported as a fresh empty list, so additions made to that returned
     * list are not stored.
     */
    public List<Integer> getRetryBeaconsExcludeCodes()
    {
      return this.retryBeaconsExcludeCodes == null ? new ArrayList<Integer>()
          : this.retryBeaconsExcludeCodes;
    }

    public List<String> getRetryBeaconsExcludeEvents()
    {
      return this.retryBeaconsExcludeEvents == null ? new ArrayList<String>()
          : this.retryBeaconsExcludeEvents;
    }

    /**
     * This method returns {@code true} when the failed beacon retry is enabled or it returns
     * {@code false} when it is not.
     * 
     * @return whether the failed beacon retry is enabled
     */
    public boolean getRetryFailedBeacons()
    {
      return this.retryFailedBeacons;
    }

    public UUID getToken()
    {
      return token;
    }

    public String getUserAgent()
    {
      return userAgent;
    }

    public void setAlignConsecutiveBreaks(boolean align)
    {
      alignConsecutiveBreaks = align;
    }

    public void setApplyEncryptedTracking(boolean apply)
    {
      applyEncryptedTracking = apply;
    }

    /**
     * Clears before copying, so headers absent from the new map are dropped. Names are matched
     * case-insensitively, as for the field.
     */
    public void setCustomHttpHeaders(Map<String, String> customHttpHeaders)
    {
      this.customHttpHeaders.clear();
      this.customHttpHeaders.putAll(customHttpHeaders);
    }

    @Deprecated
    public void setFireHistoricalBeacons(boolean fireHistoricalBeacons)
    {
      this.fireHistoricalBeacons = fireHistoricalBeacons;
    }

    public void setKeepProxyAlive(boolean keepProxyAlive)
    {
      this.keepProxyAlive = keepProxyAlive;
    }

    public void setPrefetchResources(boolean prefetch)
    {
      prefetchResources = prefetch;
    }

    public void setProxyUserAgent(String agent)
    {
      proxyUserAgent = agent;
    }

    public void setRequestTimeout(int timeout)
    {
      requestTimeout = timeout;
    }

    public void setResourceTimeout(int timeout)
    {
      resourceTimeout = timeout;
    }

    public void setRetryBeaconsExcludeCodes(List<Integer> retryBeaconsExcludeCodes)
    {
      this.retryBeaconsExcludeCodes = retryBeaconsExcludeCodes;
    }

    public void setRetryBeaconsExcludeEvents(List<String> retryBeaconsExcludeEvents)
    {
      this.retryBeaconsExcludeEvents = retryBeaconsExcludeEvents;
    }

    /**
     * Set whether failed beacons should be retried.
     * 
     * @param retry set this to true if you wish to enable retries
     */
    public void setRetryFailedBeacons(boolean retry)
    {
      this.retryFailedBeacons = retry;
    }

    public void setToken(UUID token)
    {
      this.token = token;
    }

    public void setUserAgent(String agent)
    {
      userAgent = agent;
    }

    /**
     * Printed by the session constructor's debug log; the retry settings are not part of the
     * output.
     */
    @Override
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      sb.append("\n--------------- SessionProperties ---------------");
      sb.append("\n timeout: ").append(this.requestTimeout);
      sb.append("\n resourceTimeout: ").append(this.resourceTimeout);
      sb.append("\n keepProxyAlive: ").append(this.keepProxyAlive);
      sb.append("\n userAgent: ").append(this.userAgent);
      sb.append("\n proxyUserAgent: ").append(this.proxyUserAgent);
      sb.append("\n prefetchResources: ").append(this.prefetchResources);
      sb.append("\n fireHistoricalBeacons: ").append(this.fireHistoricalBeacons);
      sb.append("\n applyEncryptedTracking: ").append(this.applyEncryptedTracking);
      sb.append("\n excludeFromSuppression: ").append(this.excludedCategories);
      sb.append("\n alignConsecutiveBreaks: ").append(this.alignConsecutiveBreaks);
      sb.append("\n token: ").append(this.token);
      sb.append("\n customHeaders: ").append(
          this.customHttpHeaders.isEmpty() ? "NONE" : this.customHttpHeaders);
      return sb.toString();
    }

    /**
     * Both debug-flag methods pass straight through to Logger2's static methods, so the flags are
     * not stored in this object and are not carried by the copy constructor.
     */
    public static int getDebugFlags()
    {
      return Logger2.getDebugFlags();
    }

    public static void setDebugFlags(int flags)
    {
      Logger2.setDebugFlags(flags);
    }
  }

  /**
   * Session state
   */
  public enum SessionState
  {
    /**
     * Not initialised
     */
    NONE,
    /**
     * Initialised
     */
    INITIALISED,
    /**
     * Execution or initialisation failure
     */
    FAILED,
    /**
     * Non-analytic session
     */
    NO_ANALYTICS,
    /**
     * Shutdown
     */
    SHUTDOWN;
  }

  static final String SDK_VERSION = "3.10.1";
  /**
   * Static, so one single-threaded executor serves all session instances, and tasks given to it
   * run one at a time in submission order.
   */
  final static ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * Each break list is wrapped as a synchronized list, so single add, remove and get calls are
   * atomic. The policy handlers receive these same list objects, and getAdBreaks returns read-only
   * views of them.
   */
  final List<AdBreak2> linearAdBreaks = Collections.synchronizedList(new ArrayList());
  final List nonLinearAdBreaks = Collections.synchronizedList(new ArrayList());
  final List displayAdBreaks = Collections.synchronizedList(new ArrayList());

  /**
   * Prefetched pods keyed by pod id: filled by storePodDataFromPayload, read by getPod, and
   * emptied entry by entry through REMOVE_POD actions and removeExpiredPods.
   */
  Map pods = Collections.synchronizedMap(new HashMap());
  /**
   * Playing and buffering form a small state machine: buffering is only set while playing, and a
   * stop clears both.
   */
  private boolean buffering = false;
  private boolean playing = false;

  private String analyticsUrl;

  private String identifier = "";

  private StreamInfo lastAnalyticUpdate = null;

  /**
   * playhead is the latest reported position, lastPlayed the one before it, and lastPlayheadUpdate
   * the position last written to the trace log, which throttles that log.
   */
  private long playhead = 0;
  private long lastPlayed = 0;
  private long lastPlayheadUpdate = 0;

  private AdBreak2 currentAdBreak;
  private Advert currentAdvert;

  /**
   * State and result code are normally set together through completeWithStatus when initialisation
   * ends.
   */
  private SessionState state = SessionState.NONE;
  private int resultCode = 0;
  /**
   * The primary handler answers navigation questions; the fallback answers when the primary
   * throws, and it is also installed as the primary when a null handler is set.
   */
  TrackedPlaybackPolicy playbackPolicyHandler = null;
  TrackedPlaybackPolicy fallbackPolicyHandler = null;
  private String playbackUrl;
  /**
   * Default target duration is 11 * 1000 = 11000 until setTargetDuration replaces it.
   */
  private int targetDuration = 11 * 1000;

  /**
   * Errors collected while parsing breaks; addAnalyticObserver tells observers about them when
   * they register.
   */
  final AdBreakErrors parsingErrors = new AdBreakErrors();

  private final SessionProperties sessionProperties;

  private AnalyticsDispatcher reportsManager;

  /**
   * The given properties are copied first, so the dispatcher is built on the session's own copy.
   * The dispatcher's tracking-error callback looks up getReportsManager at call time, so it
   * follows any dispatcher later installed with setReportsManager.
   */
  AdManagementSession(SessionProperties sessionProperties)
  {
    super();
    this.sessionProperties = new SessionProperties(sessionProperties);
    reportsManager = new AnalyticsDispatcher(this.sessionProperties,
        error -> AdManagementSession.this.getReportsManager()
            .raiseTrackingErrorCallback(error, AdManagementSession.this));

    // getSessionMode is abstract and runs here, during construction and before subclass field
    // initialisers, so a subclass's answer cannot depend on its own fields.
    Log.d(AdConstants.getLogTag(),
        String.format("Yospace AdManagement SDK for Android v%s (%s)", SDK_VERSION,
            getSessionMode()));

    if (this instanceof LiveSession)
    {
      Log.d(AdConstants.getLogTag(),
          "++++ LIVE PLAYBACK MODE (YOSessionLive) is now DEPRECATED. Use YOSessionDVRLive instead ++++");
    }

    Logger2.trace(String.format("sdk android %s %s", SDK_VERSION, getSessionMode()));
    Log.d(AdConstants.getLogTag(), "Debug flag(s): " + Logger2.resolveDebugFlags());
    Log.d(AdConstants.getLogTag(), this.sessionProperties.toString());
  }

  /**
   * An error code value of 0 means the request got an HTTP answer, so its status is used; for
   * example, error 0 with status 404 gives 404, while a non-zero error code is returned whatever
   * the status.
   */
  static int getResponseErrorStatus(HttpResponse2 response)
  {
    int errorCode = response.getErrorCode().getValue();
    return errorCode == 0 ? response.getStatus() : errorCode;
  }

  /**
   * Fires the current advert's beacons for a player action such as pause or mute, then raises the
   * tracking callback. It does nothing without an active, non-filler current advert or with an
   * empty event type. The callback is raised even when the advert has no beacons for that event.
   */
  private void signalActionTrackingEvent(String eventType)
  {
    // Read once into a local so a concurrent setCurrentAdvert cannot swap the advert between the
    // checks and its use.
    Advert advert = currentAdvert;
    if (advert == null || !advert.isActive() || advert.isFiller() || TextUtils.isEmpty(eventType))
    {
      return;
    }

    Logger2.trace("actionEvent " + eventType);

    List<TrackingEvent2> events = advert.getTrackingReports(eventType);
    BeaconContext beaconContext = new BeaconContext(getPlayhead(), advert.getStart(),
        advert.getLinearCreative().getAssetUri(), advert.getMacroSubstitutions());
    if (!events.isEmpty())
    {
      reportsManager.fireBeacons(events, beaconContext);
    }

    reportsManager.raiseTrackingCallback(eventType, this);
  }

  /**
   * A null listener is only logged. When parsing errors were already collected, a PARSING_ERROR
   * session error is raised right after registering, so an observer added after parsing still
   * hears of them.
   */
  public void addAnalyticObserver(AdEventListener listener)
  {
    if (listener != null)
    {
      reportsManager.addAnalyticObserver(listener);
      if (!parsingErrors.isEmpty())
      {
        getReportsManager()
            .raiseSessionErrorCallback(AdEventListener.SessionErrorType.PARSING_ERROR, this);
      }
    }
    else
    {
      Logger2.e(AdConstants.getLogTag(), "addAnalyticObserver: observer was null");
    }
  }

  void addLinearAdBreak(AdBreak2 adBreak)
  {
    linearAdBreaks.add(adBreak);
  }

  void adjustForEarlyReturn(AdAction action)
  {
    // A positive time offset finds the break containing that position; otherwise the action's id
    // is used, with null mapped to an empty string so getAdBreak's equals call has a non-null
    // receiver.
    AdBreak2 adBreak = action.getTimeOffset() > 0 ? getAdBreakForPlayhead(action.getTimeOffset())
        : getAdBreak(action.getYospaceId() == null ? "" : action.getYospaceId());
    // When the break reports it was shortened, observers get an early-return callback, and a break
    // that is no longer valid is dropped from the linear list.
    if (adBreak != null && adBreak.adjustForEarlyReturn(action.getDuration()))
    {
      getReportsManager().raiseEarlyReturnCallback(adBreak, this);
      if (!adBreak.isValid())
      {
        linearAdBreaks.remove(adBreak);
      }
    }
  }

  @Override
  public void alignAdBreak(AdBreak2 adBreak)
  {
    // Aligns a break against the last break in the linear list. If the break has already been
    // added, the last entry is the break itself and no alignment happens. The
    // alignConsecutiveBreaks setting turns this off.
    if (!linearAdBreaks.isEmpty())
    {
      AdBreak2 previous = linearAdBreaks.get(linearAdBreaks.size() - 1);
      if (previous != null && previous != adBreak && sessionProperties.alignConsecutiveBreaks)
      {
        AdBreak2.alignAdBreakWithPreviousBreak(adBreak, previous);
      }
    }
  }

  public boolean analyticsSuppressed()
  {
    return reportsManager.reportsSuppressed();
  }

  @Override
  public boolean canChangeVolume(boolean state)
  {
    try
    {
      return playbackPolicyHandler.canChangeVolume(state, playhead, linearAdBreaks);
    }
    catch (Exception ex)
    {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", ex);
    }
    return fallbackPolicyHandler.canChangeVolume(state, playhead, linearAdBreaks);
  }

  @Override
  public boolean canClickThrough(String urlString)
  {
    try
    {
      return playbackPolicyHandler.canClickThrough(urlString, playhead, linearAdBreaks);
    }
    catch (Exception ex)
    {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", ex);
    }
    return fallbackPolicyHandler.canClickThrough(urlString, playhead, linearAdBreaks);
  }

  @Override
  public boolean canPause()
  {
    try
    {
      return playbackPolicyHandler.canPause(playhead, linearAdBreaks);
    }
    catch (Exception ex)
    {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", ex);
    }
    return fallbackPolicyHandler.canPause(playhead, linearAdBreaks);
  }

  @Override
  public boolean canResize(boolean state)
  {
    try
    {
      return playbackPolicyHandler.canResize(state, playhead, linearAdBreaks);
    }
    catch (Exception ex)
    {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", ex);
    }
    return fallbackPolicyHandler.canResize(state, playhead, linearAdBreaks);
  }

  @Override
  public boolean canResizeCreative(boolean state)
  {
    try
    {
      return playbackPolicyHandler.canResizeCreative(state, playhead, linearAdBreaks);
    }
    catch (Exception ex)
    {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", ex);
    }
    return fallbackPolicyHandler.canResizeCreative(state, playhead, linearAdBreaks);
  }

  @Override
  public int canSkip()
  {
    try
    {
      return playbackPolicyHandler.canSkip(playhead, linearAdBreaks, 0);
    }
    catch (Exception ex)
    {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", ex);
    }
    return fallbackPolicyHandler.canSkip(playhead, linearAdBreaks, 0);
  }

  @Override
  public boolean canStop()
  {
    try
    {
      return playbackPolicyHandler.canStop(playhead, linearAdBreaks);
    }
    catch (Exception ex)
    {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", ex);
    }
    return fallbackPolicyHandler.canStop(playhead, linearAdBreaks);
  }

  /**
   * Returns true when the payload cannot drive tracking. In that case the given URL becomes the
   * playback URL and the session completes as NO_ANALYTICS, with a code set by the failed check:
   * -20 for no payload, 0 for a missing URL and -3 for an unparseable one. Checks run in order and
   * stop at the first failure; false means the caller carries on with the payload.
   */
  protected boolean checkPayloadErrors(com.yospace.admanagement.internal.ManifestPayload payload,
      String playbackUrl)
  {
    if (payload == null)
    {
      setPlaybackUrl(playbackUrl);
      Logger2.w(AdConstants.getLogTag(), "Manifest processing unsuccessful");
      completeWithStatus(SessionState.NO_ANALYTICS, -20);
      return true;
    }

    if (TextUtils.isEmpty(payload.getAnalyticUrl()))
    {
      setPlaybackUrl(playbackUrl);
      Logger2.w(AdConstants.getLogTag(), "Analytics URL not found in manifest payload");
      completeWithStatus(SessionState.NO_ANALYTICS, 0);
      return true;
    }

    // A null result from HttpConnection.getUrl is treated as a malformed URL.
    if (HttpConnection.getUrl(payload.getAnalyticUrl()) == null)
    {
      setPlaybackUrl(playbackUrl);
      Logger2.w(AdConstants.getLogTag(), "Malformed analytics URL in manifest payload");
      completeWithStatus(SessionState.NO_ANALYTICS, -3);
      return true;
    }

    if (TextUtils.isEmpty(payload.getLocation()))
    {
      setPlaybackUrl(playbackUrl);
      Logger2.w(AdConstants.getLogTag(), "Unable to build playback URL from manifest payload");
      completeWithStatus(SessionState.NO_ANALYTICS, 0);
      return true;
    }

    if (HttpConnection.getUrl(payload.getLocation()) == null)
    {
      setPlaybackUrl(playbackUrl);
      Logger2.w(AdConstants.getLogTag(), "Malformed playback URL in manifest payload");
      completeWithStatus(SessionState.NO_ANALYTICS, -3);
      return true;
    }
    return false;
  }

  void clearLinearAdBreaks()
  {
    linearAdBreaks.clear();
  }

  /**
   * State is set before the result code, and only INITIALISED writes the sessionStart trace.
   */
  void completeWithStatus(SessionState state, int resultCode)
  {
    setState(state);
    setResultCode(resultCode);

    if (state == SessionState.INITIALISED)
    {
      Logger2.trace("sessionStart");
    }
  }

  HttpRequest2 createInitialHttpRequest(String url)
  {
    // getCustomHttpHeaders returns the properties' own map, so the Sdk-Version entry is put into
    // the session's header set and stays there for later reads of it.
    Map<String, String> headers = getSessionProperties().getCustomHttpHeaders();
    headers.put("Sdk-Version", SDK_VERSION);
    return new HttpRequest2(url, headers, getSessionProperties().getUserAgent(),
        getSessionProperties().getRequestTimeout());
  }

  /**
   * Runs server actions in list order, and a null list does nothing. Action types without a case
   * here are skipped.
   */
  void executeActions(List<AdAction> actions)
  {
    if (actions == null)
    {
      return;
    }
    for (AdAction action : actions)
    {
      Logger2.d(256, AdConstants.getLogTag(), "Executing:" + action.toString());
      switch (action.type)
      {
        case REMOVE_POD:
          pods.remove(action.getYospaceId());
          break;
        case TRUNCATE_BREAK:
          adjustForEarlyReturn(action);
          break;
        case RECALIBRATE_BREAK:
          // For RECALIBRATE_BREAK, continue moves on to the next action when the session is a
          // LiveSession or the action has no id; the id check lets executeRecalibrateBreakAction
          // call equals on it.
          if ((AdManagementSession.this instanceof LiveSession))
          {
            Logger2.e(AdConstants.getLogTag(),
                "Action recalibrate break not valid for Live/multi-avail");
            continue;
          }
          if (action.getYospaceId() == null)
          {
            continue;
          }
          executeRecalibrateBreakAction(action);

          break;
      }
    }
  }

  /**
   * Only the first linear break with a matching id is looked at, and the loop stops after it
   * whether or not it was recalibrated. Multi-avail breaks and breaks with no adverts are
   * recalibrated; any other break is only logged.
   */
  void executeRecalibrateBreakAction(AdAction action)
  {
    for (AdBreak2 adBreak : this.linearAdBreaks)
    {
      if (!action.getYospaceId().equals(adBreak.getYospaceId()))
      {
        continue;
      }
      if ((AdBreak2.AdBreakCategory.MULTIAVAIL != adBreak.getCategory())
          && (!adBreak.getAdverts().isEmpty()))
      {
        Logger2.w(AdConstants.getLogTag(),
            "Action recalibrate break not valid for this break category:"
                + adBreak.getCategory());
      }
      else
      {
        recalibrateBreak(adBreak, action);
      }

      break;
    }
  }

  /**
   * Beacons the current advert's impression: a copy tagged with the current break and media ids is
   * fired, and then the original's tracking URLs are removed, so a later call has no URLs left to
   * send.
   */
  void fireImpressionReport()
  {
    Advert advert = currentAdvert;
    if (advert == null || !advert.isActive())
    {
      return;
    }

    TrackingEvent2 impression = advert.getImpressions(true);
    if (impression != null)
    {
      TrackingEvent2 impressionClone = new TrackingEvent2(impression);
      setBreakAndMediaIdentifiersToTrackingReport(impressionClone);

      BeaconContext beaconContext = new BeaconContext(getPlayhead(), advert.getStart(),
          advert.getLinearCreative().getAssetUri(), advert.getMacroSubstitutions());
      reportsManager.fireBeacon(impressionClone, beaconContext);
      impression.removeTrackingUrls();
      Logger2.trace("impression");
    }
  }

  @Override
  public void fireTrackingReport(TrackingEvent2 trackingEvent)
  {
    // Works even with no current advert: start falls back to 0 and the asset URL and substitutions
    // to null. The event object itself, not a copy, is tagged with break and media ids before
    // firing.
    Advert advert = getCurrentAdvert();
    long avertStart = 0;
    String contentAssetUrl = null;
    Map substitutions = null;
    if (advert != null)
    {
      avertStart = advert.getStart();
      substitutions = advert.getMacroSubstitutions();
      if (advert.getLinearCreative() != null)
      {
        contentAssetUrl = advert.getLinearCreative().getAssetUri();
      }
    }
    Logger2.trace("trackingEvent " + trackingEvent.getEventType());
    BeaconContext beaconContext = new BeaconContext(getPlayhead(), avertStart, contentAssetUrl,
        substitutions);
    setBreakAndMediaIdentifiersToTrackingReport(trackingEvent);
    reportsManager.fireBeacon(trackingEvent, beaconContext);
  }

  /**
   * Searches linear breaks only and returns the first match. yospaceId must not be null because
   * equals is called on it.
   */
  AdBreak2 getAdBreak(String yospaceId)
  {
    for (AdBreak2 adBreak : this.linearAdBreaks)
    {
      if (yospaceId.equals(adBreak.getYospaceId()))
      {
        return adBreak;
      }
    }
    return null;
  }

  /**
   * Breaks cover the half-open range from start to start + duration: with start 60000 and duration
   * 30000, a playhead of 89999 matches and 90000 does not.
   */
  protected synchronized AdBreak2 getAdBreakForPlayhead(long playhead)
  {
    for (AdBreak2 adBreak : this.linearAdBreaks)
    {
      if ((adBreak.getStart() <= playhead)
          && (playhead < adBreak.getStart() + adBreak.getDuration()))
      {
        return adBreak;
      }
    }
    return null;
  }

  /**
   * Returns read-only views of the live lists, so later changes made by the session show through
   * them; a type without a case gets an empty list.
   */
  public List<AdBreak2> getAdBreaks(AdBreak2.BreakType type)
  {
    switch (type)
    {
      case LINEAR:
        return Collections.unmodifiableList(this.linearAdBreaks);
      case NONLINEAR:
        return Collections.unmodifiableList(this.nonLinearAdBreaks);
      case DISPLAY:
        return Collections.unmodifiableList(this.displayAdBreaks);
    }
    return Collections.emptyList();
  }

  /**
   * The current active advert wins when its linear creative is this exact object. Non-linear
   * creatives are then searched in the non-linear breaks first and the display breaks second.
   */
  Advert getAdvertForCreative(Creative2 creative)
  {
    Advert advert = currentAdvert;
    if ((advert != null) && advert.isActive() && (advert.getLinearCreative() == creative))
    {
      return advert;
    }

    if (creative.isNonLinear())
    {
      Advert result = getAdvertForCreative(creative, this.nonLinearAdBreaks);
      if (result != null)
      {
        return result;
      }

      return getAdvertForCreative(creative, this.displayAdBreaks);
    }

    // A LinearCreative that isn't the current advert's yields null without a search; other
    // creatives that aren't non-linear are looked up in the linear breaks.
    if (!(creative instanceof LinearCreative))
    {
      return getAdvertForCreative(creative, this.linearAdBreaks);
    }

    return null;
  }

  String getAnalyticsUrl()
  {
    return this.analyticsUrl;
  }

  public synchronized AdBreak2 getCurrentAdBreak()
  {
    return this.currentAdBreak;
  }

  public synchronized Advert getCurrentAdvert()
  {
    return currentAdvert;
  }

  public String getIdentifier()
  {
    return this.identifier;
  }

  com.yospace.admanagement.internal.StreamInfo getLastAnalyticUpdate()
  {
    return lastAnalyticUpdate;
  }

  long getLastPlayed()
  {
    return lastPlayed;
  }

  /**
   * @return a COPY of the parsing errors list encountered on this session
   */
  public List<AdBreakErrors.BreakError> getParsingErrors()
  {
    return (List) parsingErrors.copy();
  }

  /**
   * Unlike getParsingErrors, this returns the live error collection that parsing writes to.
   */
  @Override
  public AdBreakErrors getParsingErrorsList()
  {
    return parsingErrors;
  }

  /**
   * @return the URL of the session
   */
  public String getPlaybackUrl()
  {
    return playbackUrl;
  }

  long getPlayhead()
  {
    return playhead;
  }

  public abstract AdManagementSession.PlaybackMode getPlaybackMode();

  /**
   * A null result means no pod was prefetched for the id or it has since been removed.
   */
  @Override
  public AdPod getPod(String podId)
  {
    Logger2.d(256, AdConstants.getLogTag(),
        pods.get(podId) != null ? "prefetched Pod found" : "prefetched Pod not found");
    return (AdPod) pods.get(podId);
  }

  Map<String, AdPod> getPods()
  {
    return pods;
  }

  AnalyticsDispatcher getReportsManager()
  {
    return reportsManager;
  }

  public int getResultCode()
  {
    return resultCode;
  }

  @Override
  public SessionProperties getSessionProperties()
  {
    return sessionProperties;
  }

  public SessionState getSessionState()
  {
    return state;
  }

  public abstract AdManagementSession.SessionMode getSessionMode();

  int getTargetDuration()
  {
    return targetDuration;
  }

  public UUID getToken()
  {
    return sessionProperties.getToken();
  }

  public String getVersion()
  {
    return SDK_VERSION;
  }

  /**
   * A JSON body carries only a fallback URL. It becomes the playback URL and the session ends as
   * NO_ANALYTICS with -21. If the JSON can't be parsed or the URL is malformed, the session is
   * FAILED with the same code; building a java.net.URL is what checks the URL.
   */
  void initialiseFromJsonResponse(HttpResponse2 response)
  {
    try
    {
      StreamInfo streamInfo = MetadataParser
          .parseUrl(new String(response.getContent(), StandardCharsets.UTF_8));
      setPlaybackUrl(new URL(streamInfo.getFallbackUrl()).toString());
      completeWithStatus(SessionState.NO_ANALYTICS, -21);
    }
    catch (JSONException | MalformedURLException e)
    {
      Logger2.e(AdConstants.getLogTag(), "Could not parse URL from JSON", e);
      completeWithStatus(SessionState.FAILED, -21);
    }
  }

  /**
   * Sends the initial GET. The callback branches on success and content type, then calls the
   * handler in every case, so the caller sees the final state and result code. A JSON content type
   * goes to initialiseFromJsonResponse; any other body goes to parseResponse with the final
   * response URL.
   */
  void initialiseFromSession(final String url, final ResponseHandler handler)
  {
    final AtomicLong startTime = new AtomicLong(System.currentTimeMillis());
    Logger2.trace("sdk init");
    HttpConnection.get(createInitialHttpRequest(url), response ->
    {

      // Timing example: request sent at 1000, callback at 1400 and setup finished at 1450 give
      // HTTP 400 ms, setup 50 ms and a total of 450 ms.
      long fetchDelta = System.currentTimeMillis() - startTime.get();

      long intialisationStartedAt = System.currentTimeMillis();
      HttpResponse2 payload = (HttpResponse2) response.getPayload();
      if (payload.isSuccess())
      {
        if (JsonUtils.isJSON(payload.getContentType()))
        {
          initialiseFromJsonResponse(payload);
        }
        else
        {
          parseResponse(payload.getContent(), payload.getResponseUrl());
        }

        long initialisationDelta = System.currentTimeMillis() - intialisationStartedAt;
        long duration = fetchDelta + initialisationDelta;
        Logger2.d(Integer.MAX_VALUE, AdConstants.getLogTag(), "initialisation took " + duration
            + "ms (HTTP request:" + fetchDelta + "ms setup:" + initialisationDelta + "ms)");
      }
      else
      {
        Logger2.e(AdConstants.getLogTag(), "HTTP request failed: " + url + ", status: "
            + payload.getStatus() + ", error: " + payload.getErrorCode());
        // A failed request marks the session FAILED with the transport error code or, when that is
        // 0, the HTTP status.
        completeWithStatus(SessionState.FAILED, getResponseErrorStatus(payload));
      }
      handler.handle(new NetworkResponse(AdManagementSession.this));
    });
  }

  boolean isPlaybackBuffering()
  {
    return buffering;
  }

  boolean isPlaying()
  {
    return playing;
  }

  /**
   * Raises only the callback, with no beacon, and only when the creative belongs to a known
   * advert.
   */
  @Override
  public void notifyTrackingEvent(String event, Creative2 creative)
  {
    if (getAdvertForCreative(creative) != null)
    {
      Logger2.trace("trackingEvent " + event);
      reportsManager.raiseTrackingCallback(event, this);
    }
  }

  abstract void onPlaybackStart(long position);

  /**
   * The skip beacon fires while the old playhead is still current. The policy then sees both the
   * old and new positions before playhead moves, and the fallback's didSkip runs only when the
   * primary's throws.
   */
  synchronized void onAdvertSkip(long position)
  {
    signalActionTrackingEvent("skip");
    try
    {
      playbackPolicyHandler.didSkip(playhead, position, this.linearAdBreaks);
    }
    catch (Exception ex)
    {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", ex);
      fallbackPolicyHandler.didSkip(playhead, position, this.linearAdBreaks);
    }
    playhead = position;
  }

  /**
   * CONTINUE only ends buffering; reported while not buffering it is just logged.
   */
  synchronized void onPlaybackContinue()
  {
    if (this.buffering)
    {
      this.buffering = false;
      Logger2.trace("playbackEvent continue");
    }
    else
    {
      Logger2.d(1, AdConstants.getLogTag(), "Reporting CONTINUE when not buffering");
    }
  }

  /**
   * The pause beacon fires only on a change from playing to paused; repeated pauses are logged and
   * ignored. Resume mirrors this.
   */
  synchronized void onPlaybackPause()
  {
    if (this.playing)
    {
      this.playing = false;
      signalActionTrackingEvent("pause");
    }
    else
    {
      Logger2.d(1, AdConstants.getLogTag(), "Reporting PAUSE when already paused");
    }
  }

  /**
   * Only writes a trace entry, and only when not yet playing and the session is INITIALISED; other
   * cases are logged.
   */
  public void onPlaybackReady()
  {
    if (this.isPlaying())
    {
      Logger2.d(1, AdConstants.getLogTag(), getSessionMode()
          + " reporting READY when start has already been reported");
    }
    else if (!this.state.equals(SessionState.INITIALISED))
    {
      Logger2.d(1, AdConstants.getLogTag(),
          getSessionMode() + " reporting READY when session is not initialised");
    }
    else
    {
      Logger2.trace("playbackEvent ready");
    }
  }

  synchronized void onPlaybackResume()
  {
    if (!this.playing)
    {
      this.playing = true;
      signalActionTrackingEvent("resume");
    }
    else
    {
      Logger2.d(1, AdConstants.getLogTag(),
          "Reporting RESUME when already playing");
    }
  }

  /**
   * The rewind beacon fires before the playhead moves; no policy handler is consulted.
   */
  synchronized void onPlaybackRewind(long position)
  {
    signalActionTrackingEvent("rewind");
    playhead = position;
  }

  /**
   * The policy sees the move from the old playhead to position before the playhead is updated; no
   * beacon is fired for a seek.
   */
  synchronized void onPlaybackSeek(long position)
  {
    try
    {
      playbackPolicyHandler.didSeek(playhead, position, this.linearAdBreaks);
    }
    catch (Exception ex)
    {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", ex);
      fallbackPolicyHandler.didSeek(playhead, position, this.linearAdBreaks);
    }
    Logger2.trace("playbackEvent seek " + position);
    playhead = position;
  }

  /**
   * A stall counts only while playing and not already buffering; the log message also covers the
   * case of not playing.
   */
  synchronized void onPlaybackStall()
  {
    if (this.playing && !this.buffering)
    {
      this.buffering = true;
      Logger2.trace("playbackEvent stall");
    }
    else
    {
      Logger2.d(1, AdConstants.getLogTag(), "Reporting STALL when already buffering");
    }
  }

  /**
   * No-position start; onPlayerEvent sends START to the abstract onPlaybackStart(long) instead of
   * this method.
   */
  public synchronized void onPlaybackStart()
  {
    if (!this.playing)
    {
      this.playing = true;
      Logger2.trace("playbackEvent start");
    }
    else
    {
      Logger2.d(1, AdConstants.getLogTag(), "Reporting START when already playing");
    }
  }

  /**
   * Acts only while playing: it clears both flags, then fires the current advert's closeLinear
   * beacon if one exists. When already stopped it does nothing, so shutdown can call it without
   * checking.
   */
  synchronized void onPlaybackStop()
  {
    if (this.playing)
    {
      this.playing = false;
      this.buffering = false;
      Logger2.trace("playbackEvent stop");

      if (currentAdvert != null)
      {
        TrackingEvent2 trackingEvent = currentAdvert.getTrackingReportLinear("closeLinear");

        if (trackingEvent != null)
        {
          fireTrackingReport(trackingEvent);
        }

      }

    }

  }

  @Override
  public void onPlayerEvent(PlayerEventListener.PlayerEvent2 event, long position)
  {
    Logger2.d(1, AdConstants.getLogTag(),
        "New player event: " + event + " at:" + position);

    // Note: for unsupported player events add a 'no-op' case statement
    switch (event)
    {
      case READY:
        onPlaybackReady();
        break;
      case START:
        onPlaybackStart(position);
        break;
      case STOP:
        onPlaybackStop();
        break;
      case PAUSE:
        onPlaybackPause();
        break;
      case RESUME:
        onPlaybackResume();
        break;
      case STALL:
        onPlaybackStall();
        break;
      case CONTINUE:
        onPlaybackContinue();
        break;
      case ADVERT_REWIND:
        onPlaybackRewind(position);
        break;
      case ADVERT_SKIP:
        onAdvertSkip(position);
        break;
      case SEEK:
        onPlaybackSeek(position);
    }
    Logger2.d(1, AdConstants.getLogTag(),
        "Playing: " + this.playing + ", Buffering:" + this.buffering);
  }

  @Override
  public void onPlayheadUpdate(long position)
  {
    // The trace is written on the first update, on a backward jump, or once at least 5000 has
    // passed since the last logged position: after logging 10000, 14000 is skipped and 15000 is
    // logged. A logged position of 0 keeps the first-update test true.
    if ((this.lastPlayheadUpdate == 0) || (position < this.lastPlayheadUpdate)
        || (position - this.lastPlayheadUpdate >= 5000))
    {
      Logger2.trace("sdk playhead " + position);
      this.lastPlayheadUpdate = position;
    }
    // lastPlayed keeps the previous playhead before the new position replaces it.
    this.lastPlayed = this.playhead;
    this.playhead = position;
  }

  /**
   * The base session ignores timed metadata.
   */
  @Override
  public void onTimedMetadata(SegmentMetadata segmentMetadata)
  {

  }

  /**
   * Only the state changes here. Shutdown's steps (stop, dispatcher shutdown, factory removal) are
   * not run, and observers then get a TIMEOUT session error.
   */
  void onSessionTimeout()
  {
    Logger2.e(AdConstants.getLogTag(), "Yospace Session has expired");
    setState(SessionState.SHUTDOWN);
    getReportsManager()
        .raiseSessionErrorCallback(AdEventListener.SessionErrorType.TIMEOUT, this);
  }

  @Override
  public void onViewSizeChange(PlayerEventListener.ViewSize newViewSize)
  {
    // Only EXPANDED and COLLAPSED produce tracking events; any other size is ignored.
    switch (newViewSize)
    {
      case EXPANDED:
        signalActionTrackingEvent("playerExpand");
        break;
      case COLLAPSED:
        signalActionTrackingEvent("playerCollapse");
        break;
    }
  }

  @Override
  public void onVolumeChange(boolean muted)
  {
    if (muted)
    {
      signalActionTrackingEvent("mute");
    }
    else
    {
      signalActionTrackingEvent("unmute");
    }
  }

  /**
   * initialiseFromSession passes the response body and, as the second argument, the final response
   * URL.
   */
  abstract void parseResponse(byte[] content, String encoding);

  /**
   * The requested duration plus a 250 tolerance must reach the last advert's end. Example: start
   * 60000 and duration 30000 give 90250; a last advert ending at 91000 makes the duration 31000
   * and returns false, while one ending at 90200 gives 30000 and true.
   */
  boolean recalibrateBreak(AdBreak2 adBreak, AdAction action)
  {
    Advert lastAdvert = null;
    List adverts = adBreak.getAdverts();
    if (!adverts.isEmpty())
    {
      lastAdvert = (Advert) adverts.get(adverts.size() - 1);
    }

    long recalibratedBreakEnd = adBreak.getStart() + action.getDuration() + 250;
    if ((lastAdvert != null)
        && (lastAdvert.getEnd() > recalibratedBreakEnd))
    {
      Logger2.w(AdConstants.getLogTag(), "Recalibrated break end:" + recalibratedBreakEnd
          + " would be shorter than last Avail end:" + lastAdvert.getEnd()
          + " (including tolerance). Trimming to match avail instead");

      adBreak.setDuration((int) (lastAdvert.getEnd() - adBreak.getStart()));
      return false;
    }
    Logger2.d(256, AdConstants.getLogTag(),
        "Adjusting break (" + adBreak.getYospaceId() + ") duration to "
            + action.getDuration());
    adBreak.setDuration((int) action.getDuration());
    return true;
  }

  public void removeAllNonLinearAdBreaks()
  {
    this.nonLinearAdBreaks.clear();
    this.displayAdBreaks.clear();
  }

  public void removeAnalyticObserver(AdEventListener listener)
  {
    reportsManager.removeAnalyticObserver(listener);
  }

  /**
   * Removes every pod id the break lists; a null break or id list does nothing.
   */
  void removeExpiredPods(AdBreak2 pod)
  {
    if ((pod == null) || (pod.getPodIds() == null))
    {
      return;
    }
    for (String podId : pod.getPodIds())
    {
      this.pods.remove(podId);
    }
  }

  /**
   * Requires a non-null current advert. It is called after the schedule loop, so entries aren't
   * removed while the schedule is being iterated.
   */
  void removeKeysFromTrackingSchedule(List<Integer> keysToRemove)
  {
    for (Integer key : keysToRemove)
    {
      currentAdvert.removeFromTrackingSchedule(key);
    }
  }

  /**
   * The break is removed from both lists, since it may sit in either.
   */
  public void removeNonLinearAdBreak(AdBreak2 adBreak)
  {
    this.nonLinearAdBreaks.remove(adBreak);
    this.displayAdBreaks.remove(adBreak);
  }

  void setAnalyticsUrl(String url)
  {
    analyticsUrl = url;
  }

  void setBreakAndMediaIdentifiersToTrackingReport(TrackingEvent2 tracking)
  {
    // Read once so the null check and the id come from the same break; with no break or advert,
    // the identifiers are set to null.
    AdBreak2 aCurrentAdBreak = currentAdBreak;
    tracking.setAdbreakIdentifier(aCurrentAdBreak != null ? aCurrentAdBreak.getIdentifier() : null);
    tracking
        .setMediaIdentifier(getCurrentAdvert() != null ? getCurrentAdvert().getMediaIdentifier()
            : null);
  }

  synchronized void setCurrentAdBreak(AdBreak2 adBreak)
  {
    this.currentAdBreak = adBreak;
  }

  synchronized void setCurrentAdvert(Advert advert)
  {
    currentAdvert = advert;
  }

  void setIdentifier(String identifier)
  {
    this.identifier = identifier;
  }

  void setLastAnalyticUpdate(com.yospace.admanagement.internal.StreamInfo info)
  {
    lastAnalyticUpdate = info;
  }

  /**
   * A null handler installs the current fallback. A SessionPolicy handler also becomes the
   * fallback, and exceptions from setSessionMode are only logged.
   */
  public void setPlaybackPolicyHandler(TrackedPlaybackPolicy policyHandler)
  {
    playbackPolicyHandler = policyHandler != null ? policyHandler : fallbackPolicyHandler;
    try
    {
      playbackPolicyHandler.setSessionMode(getSessionMode());
    }
    catch (Exception ex)
    {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", ex);
    }
    if ((playbackPolicyHandler instanceof SessionPolicy))
    {
      fallbackPolicyHandler = playbackPolicyHandler;
    }
  }

  void setPlaybackUrl(String url)
  {
    playbackUrl = url;
  }

  void setPlayhead(long playhead)
  {
    this.playhead = playhead;
  }

  void setReportsManager(AnalyticsDispatcher analyticsDispatcher)
  {
    reportsManager = analyticsDispatcher;
  }

  void setResultCode(int resultCode)
  {
    this.resultCode = resultCode;
  }

  void setState(SessionState state)
  {
    this.state = state;
  }

  void setTargetDuration(int targetDuration)
  {
    this.targetDuration = targetDuration;
  }

  /**
   * Order matters: the stop runs first, so a closeLinear beacon is fired before the dispatcher
   * shuts down, and the factory entry is then removed by token.
   */
  public synchronized void shutdown()
  {
    Logger2.d(2, AdConstants.getLogTag(), "Session shutdown");

    onPlaybackStop();
    reportsManager.shutdown();
    setState(SessionState.SHUTDOWN);

    SessionFactory.shutdown(this.sessionProperties.getToken());
    Logger2.trace("sessionEnd");
  }

  /**
   * Fires every schedule entry the playhead has reached, plus a tolerance of 10, for an active
   * non-filler current advert, then removes those entries so each fires once.
   */
  void signalTimelineTrackingEvents(long playhead)
  {
    // Small offset added to the play-head when matching schedule entries
    int tolerance = 10;
    Advert advert = currentAdvert;
    if (advert == null || !advert.isActive() || advert.isFiller())
    {
      return;
    }

    BeaconContext beaconContext = new BeaconContext(getPlayhead(), advert.getStart(),
        advert.getLinearCreative().getAssetUri(), advert.getMacroSubstitutions());
    List<Integer> keysToRemove = new ArrayList<>();
    Map<Integer, String> schedule = advert.getTrackingSchedule();
    for (Map.Entry<Integer, String> entry : schedule.entrySet())
    {
      // Example: an entry at 15000 fires at playhead 14990, since 14990 + 10 >= 15000, but not at
      // 14989.
      if (playhead + tolerance >= entry.getKey())
      {
        Logger2.d(8, AdConstants.getLogTag(), String.format(Locale.ROOT,
            "Tracking entry retrieved: %s at:%dms", entry.getValue(), playhead + tolerance));

        keysToRemove.add(entry.getKey());
        TrackingEvent2 event = advert.getTrackingReportLinear(entry.getValue());
        if (event != null)
        {
          setBreakAndMediaIdentifiersToTrackingReport(event);
          reportsManager.fireBeacon(event, beaconContext);
        }
        // Event names containing "progress" are reported to the trace and callbacks as plain
        // "progress", while the beacon lookup uses the full name.
        Logger2.trace(
            "timelineEvent " + (!entry.getValue().contains("progress") ? entry.getValue()
                : "progress"));
        reportsManager.raiseTrackingCallback(
            !entry.getValue().contains("progress") ? entry.getValue() : "progress", this);
      }
    }
    removeKeysFromTrackingSchedule(keysToRemove);
  }

  /**
   * Merges recovered pods into the map; a pod id already held is replaced by the payload's pod.
   */
  void storePodDataFromPayload(com.yospace.admanagement.internal.StreamInfo payloadData)
  {
    Map<String, AdPod> recoveredPods = payloadData.getPods();
    if ((recoveredPods != null) && (!recoveredPods.isEmpty()))
    {
      this.pods.putAll(recoveredPods);
    }
  }

  /**
   * Turning suppression off during a break fires that break's breakStart beacon at once, with a
   * context holding only the playhead; turning it on fires nothing.
   */
  public void suppressAnalytics(boolean suppress)
  {
    reportsManager.suppressReports(suppress);
    if (!suppress && (currentAdBreak != null))
    {
      TrackingEvent2 trackingEvent = currentAdBreak.getTrackingReport("breakStart", true);
      getReportsManager().fireBeacon(trackingEvent, new BeaconContext(getPlayhead()));
    }
  }

  /**
   * Returns the position the policy allows seeking to from the current playhead, with the same
   * fallback rule as the can* queries.
   */
  @Override
  public long willSeekTo(long destination)
  {
    try
    {
      return playbackPolicyHandler.willSeekTo(destination, this.linearAdBreaks, playhead);
    }
    catch (Exception ex)
    {
      Logger2.e(AdConstants.getLogTag(), "Exception caught from policy handler", ex);
    }
    return fallbackPolicyHandler.willSeekTo(destination, this.linearAdBreaks, playhead);
  }

  public static enum PlaybackMode
  {
    NONE, LIVE, DVRLIVE, VOD
  }

  public static enum SessionMode
  {
    NONE, LIVE, DVRLIVE, VOD
  }

  /**
   * Searches breaks in list order and returns the first advert that any break reports for the
   * creative.
   */
  private static Advert getAdvertForCreative(Creative2 creative, List<AdBreak2> adBreaks)
  {
    for (AdBreak2 adBreak : adBreaks)
    {
      Advert advert = adBreak.getAdvertForCreative(creative);
      if (advert != null)
      {
        return advert;
      }
    }
    return null;
  }

  /**
   * Unlike the single-argument version, nothing is fired when the creative belongs to no known
   * advert.
   */
  @Override
  public void fireTrackingReport(TrackingEvent2 trackingEvent, Creative2 creative)
  {
    Advert advert = getAdvertForCreative(creative);
    if (advert != null)
    {
      long avertStart = advert.getStart();
      String contentAssetUrl = null;
      Map<String, String> substitutions = advert.getMacroSubstitutions();
      if (advert.getLinearCreative() != null)
      {
        contentAssetUrl = advert.getLinearCreative().getAssetUri();
      }
      Logger2.trace("trackingEvent " + trackingEvent.getEventType());
      BeaconContext beaconContext = new BeaconContext(getPlayhead(), avertStart, contentAssetUrl,
          substitutions);
      setBreakAndMediaIdentifiersToTrackingReport(trackingEvent);
      reportsManager.fireBeacon(trackingEvent, beaconContext);
    }
  }

  /**
   * Fires only when the current advert is active and contains the icon; the event is tagged with
   * the current break and media ids first.
   */
  @Override
  public void fireTrackingReport(TrackingEvent2 trackingEvent, Icon2 icon)
  {
    Advert advert = currentAdvert;
    if (advert == null || !advert.isActive() || !advert.containsIcon(icon))
    {
      return;
    }

    long avertStart = advert.getStart();
    String contentAssetUrl = null;
    Map<String, String> substitutions = advert.getMacroSubstitutions();
    if (advert.getLinearCreative() != null)
    {
      contentAssetUrl = advert.getLinearCreative().getAssetUri();
    }
    Logger2.trace("trackingEvent " + trackingEvent.getEventType());
    BeaconContext beaconContext = new BeaconContext(getPlayhead(), avertStart, contentAssetUrl,
        substitutions);
    setBreakAndMediaIdentifiersToTrackingReport(trackingEvent);
    reportsManager.fireBeacon(trackingEvent, beaconContext);
  }

  interface SessionCreationListener
  {
    void sessionCreationDone();
  }
}
