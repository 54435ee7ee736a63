package com.yospace.admanagement;

public class Constant
{
  /**
   * A name may appear in several lists. For example, "mute" is in the linear, non-linear and
   * player operation lists, so belonging to one list does not rule out another.
   */
  static final String[] mLinearEvents = {"loaded","start", "firstQuartile", "midpoint", "thirdQuartile", "complete","progress",
                                         "mute", "unmute", "pause", "resume", "rewind","playerExpand", "playerCollapse",
                                         "closeLinear", "skip", "otherAdInteraction"};
  static final String[] mCompanionEvents = {"creativeView"};
  static final String[] mVerificationEvents = {"verificationNotExecuted"};
  static final String[] mInteractiveEvents = {"interactiveStart"};
  static final String[] mAdBreakEvents = {"breakStart","breakEnd"};
  static final String[] mNonLinearEvents = {"creativeView", "mute", "unmute", "pause", "resume", "rewind", "skip", "playerExpand", "playerCollapse", "adExpand", "adCollapse",
                                            "minimize", "overlayViewDuration", "acceptInvitation", "close", "otherAdInteraction"};
  static final String[] mTimelineEvents = {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "progress"};
  static final String[] mPlayerOperationEvents = {"mute", "unmute", "pause", "resume", "rewind", "playerExpand", "playerCollapse", "closeLinear", "skip"};
  static final String[] mVisibleEvents = {"creativeView", "close", "interactiveStart"};

  /**
   * Read once when the class loads, so a later change to the http.agent property is not picked up.
   */
  public static final String USER_AGENT = (System.getProperty("http.agent") != null ? System.getProperty("http.agent") : "Yospace SDK/3.0");
  public static final int DEFAULT_POLLING_DELAY = 11000; // Default Analytic Polling delay 11 seconds
  public static final int INTERSEGMENT_TIMEOUT = 2700; // Inter segment timeout
  public static final int MAX_CADENCE = 250;// Maximum allowed events cadence

  public static final String EMPTYSTRING = "";
  // Session package payload data keys
  public static final String PAYLOADHOSTNODE = "HOST";
  public static final String PAYLOADIDENTIFIER = "SESSIONIDENTIFIER";
  public static final String PAYLOADLOCATION = "LOCATION";
  public static final String PAYLOADPORT = "PORT";
  public static final String PAYLOADQS = "QUERYSTRING";
  public static final String PAYLOADSCHEME = "SCHEME";
  public static final String PAYLOADANALYTICURL = "ANALYTICURL";
  public static final String PAYLOADPAUSEURL= "PAUSEURL";

  public static final int REQUEST_TIMEOUT = 5000; // Request timeout 5 seconds
  static final int MIN_INTRASEGMENT_TIMEOUT = 2500;//Min wait time for server response
  static final int EVENT_CUEPOINT_TOL = 10;//Tolerance for event cue point
  static final int ADVERT_START_TIMESLOT = 5; // Ad start time slot

  private Constant() { }

  /**
   * Index 0 of the stack is this method and index 1 is its caller, so offset picks the frame the
   * tag describes, e.g. "YoAdManagement:Foo.java:bar:42". An offset beyond the stack depth throws
   * ArrayIndexOutOfBoundsException.
   */
  public static String getLogTag(final int offset)
  {
    Throwable throwable = new Throwable();
    StackTraceElement[] stackTrace = throwable.fillInStackTrace().getStackTrace();

    return "YoAdManagement:" + stackTrace[offset].getFileName() +
      ':' + stackTrace[offset].getMethodName() +
      ':' + stackTrace[offset].getLineNumber();
  }

  /**
   * Offset 2 skips this overload and getLogTag(int), so the tag names the method that called
   * getLogTag().
   */
  public static String getLogTag() { return getLogTag(2); }

  /**
   * Positive codes are HTTP statuses. Zero and negative codes are ResponseErrorCode values.
   */
  static boolean isHTTPResultCode(final int resultCode)
  {
    return resultCode > 0;
  }

  static boolean isNetworkResultCode(final int resultCode)
  {
    // True for HTTP statuses and for -1 and -2 (connection, host and read failures). False for
    // NONE (0), ERR_MALFORMED_URL (-3) and ERR_FALLBACK_URL (-21).
    return resultCode != ResponseErrorCode.NONE.getValue() && resultCode > -3;
  }

  /**
   * Values are not unique: -1 and -2 are each shared by two members, so a code cannot be mapped
   * back to a single member.
   */
  public enum ResponseErrorCode
  {
    /**
     * This enum contains the various error codes.
     * Status errors have a corresponding value:
     * HTTP Response -> The HTTP status code e.g. 404, 503
     * ERR_MALFORMED_URL may occur as a result of incorrect Source URL.
     * ERR_CONNECTION_FAILED may occur as a result of being unable to connect to Source URL.
     * ERR_READ_TIMEOUT may occur as a result of a socket timeout.
     * ERR_READ_STREAM may occur as a result of a premature socket closure.
     */
    NONE
      {
        @Override
        public int getValue()
        {
          return 0;
        }
      },
    ERR_MALFORMED_URL
      {
        @Override
        public int getValue()
        {
          return -3;
        }
      },
    ERR_CONNECTION_FAILED
      {
        @Override
        public int getValue()
        {
          return -1;
        }
      },
    ERR_UNRESOLVABLE_HOST
      {
        @Override
        public int getValue()
        {
          return -1;
        }
      },
    ERR_READ_TIMEOUT
      {
        @Override
        public int getValue()
        {
          return -2;
        }
      },
    ERR_READ_STREAM
      {
        @Override
        public int getValue()
        {
          return -2;
        }
      },
    ERR_FALLBACK_URL
      {
        @Override
        public int getValue()
        {
          return -21;
        }
      };

    /**
     * Obtain value associated with the enum member.
     *
     * @return the numeric code associated with this member.
     */
    public int getValue()
    {
      // Every member overrides this, so none of them returns this default.
      return 0;
    }

  }

}
