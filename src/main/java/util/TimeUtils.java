package util;

import com.yospace.admanagement.util.ConversionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The ad management SDK's time and number conversions: those of {@link ConversionUtils}, plus a
 * UTC timestamp.
 */
public final class TimeUtils extends ConversionUtils
{
  private TimeUtils()
  {
  }

  public static String millisToUTCTimestamp(long millis)
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    return sdf.format(new Date(millis));
  }
}
