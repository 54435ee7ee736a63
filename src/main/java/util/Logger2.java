package util;

import android.util.Log;

/**
 * The ad management SDK's logger. Debug output is written only for the categories whose bit is
 * set in the global debug flags; warnings and errors are always written.
 */
public class Logger2
{
  private static final String TRACE_TAG = "YoTrace";
  private static volatile int debugFlags = 0;

  protected Logger2()
  {
  }

  public static int getDebugFlags()
  {
    return debugFlags;
  }

  public static void setDebugFlags(int flags)
  {
    debugFlags = flags;
  }

  /**
   * The set flag bits as a list, for the session's start-up log line.
   */
  public static String resolveDebugFlags()
  {
    if (debugFlags == 0) return "NONE";
    StringBuilder sb = new StringBuilder();
    for (int bit = 0; bit < 31; bit++)
    {
      if ((debugFlags & (1 << bit)) != 0)
      {
        if (sb.length() > 0) sb.append(',');
        sb.append(1 << bit);
      }
    }
    return sb.toString();
  }

  public static void d(int flag, String tag, String msg)
  {
    if ((debugFlags & flag) != 0) Log.d(tag, msg);
  }

  public static void debug(int flag, String tag, String msg)
  {
    d(flag, tag, msg);
  }

  public static void trace(String msg)
  {
    if (debugFlags != 0) Log.v(TRACE_TAG, msg);
  }

  public static void w(String tag, String msg)
  {
    Log.w(tag, msg);
  }

  public static void w(String tag, String msg, Throwable t)
  {
    Log.w(tag, msg, t);
  }

  public static void warn(String tag, String msg)
  {
    w(tag, msg);
  }

  public static void e(String tag, String msg)
  {
    Log.e(tag, msg);
  }

  public static void e(String tag, String msg, Throwable t)
  {
    Log.e(tag, msg, t);
  }

  public static void error(String tag, String msg)
  {
    e(tag, msg);
  }
}
