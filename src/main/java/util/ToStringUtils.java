package util;

import com.yospace.admanagement.util.CustomStringBuilder;

/**
 * The ad management SDK's toString helpers, those of {@link CustomStringBuilder}.
 */
public final class ToStringUtils extends CustomStringBuilder
{
  private ToStringUtils()
  {
  }
}
