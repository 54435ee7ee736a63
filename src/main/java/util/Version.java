/*
 * Parses a dotted version string into integer parts and orders versions part by part, treating
 * absent trailing parts as zero.
 */
package util;

/**
 * A dotted version number such as "4.2". A part that is not a number throws
 * IllegalArgumentException.
 */
public final class Version implements Comparable<Version>
{
  private final String version;
  private final int[] parts;

  public Version(String version)
  {
    // The trimmed text must be digits separated by single dots, so "4.", ".2" and "v4" are all
    // rejected.
    if (version == null || !version.trim().matches("\\d+(\\.\\d+)*"))
    {
      throw new IllegalArgumentException("Invalid version format: " + version);
    }
    this.version = version.trim();
    String[] fields = this.version.split("\\.");
    parts = new int[fields.length];
    for (int i = 0; i < fields.length; i++)
    {
      parts[i] = Integer.parseInt(fields[i]);
    }
  }

  public String get()
  {
    return version;
  }

  @Override
  public int compareTo(Version other)
  {
    // The shorter version is padded with zeros, so "4.2" equals "4.2.0" and sorts below "4.10",
    // because 2 < 10 as numbers.
    int length = Math.max(parts.length, other.parts.length);
    for (int i = 0; i < length; i++)
    {
      int a = i < parts.length ? parts[i] : 0;
      int b = i < other.parts.length ? other.parts[i] : 0;
      if (a != b) return a < b ? -1 : 1;
    }
    return 0;
  }

  @Override
  public String toString()
  {
    return version;
  }
}
