package com.yospace.admanagement;

import com.yospace.admanagement.util.ConversionUtils;
import com.yospace.admanagement.util.YoLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to represent metadata extracted from an HLS playlist tag.
 * <p>
 * Using the contained data this object will deduce its "order" relative to other metadata objects.
 * Order is used to validate whether metadata occurs in the correct sequence.
 *
 */
public final class TimedMetadata implements Comparable<TimedMetadata>
    {
    /* **************************
     * Static methods
     ***************************/

    public static TimedMetadata createFromMetadata(String mediaId, String segmentId, String midInfo,
	String vidLength, long playhead)
	{
	TypeWithinSegment tws;
	String type = decodeString(midInfo);
	// The decoded key must be exactly "S", "M" or "E"; anything else, including null, gives null.
	if ((tws = TypeWithinSegment.getForKey(type)) == null)
	    {
	    YoLog.e(Constant.getLogTag(), "Failed to interpret ytyp");
	    return null;
	    }

	// Parse Segment Info
	String[] parts = decodeString(segmentId).split(":");
	if (parts.length != 2)
	    {
	    YoLog.e(Constant.getLogTag(), "Failed to interpret yseq");
	    return null;
	    }

	int segNumber;
	int segCount;
	// Since 0 marks a parse failure, a segment number or count of 0 is rejected. Negative values
	// pass.
	if ((segNumber = getIntegerFromString(parts[0])) == 0
	    || (segCount = getIntegerFromString(parts[1])) == 0)
	    {
	    YoLog.e(Constant.getLogTag(), "Failed to interpret yseq");
	    return null;
	    }

	// Parse Video Length
	int videoLength = 0;
	Float value = ConversionUtils.toFloat(decodeString(vidLength));
	if (value != null)
	    {
	    // Seconds become milliseconds, e.g. "12.5" gives 12500. An unparsable value leaves 0. The
	    // result is stored as the offset.
	    videoLength = Math.round(value * 1000);
	    }

	// Current playhead value.
	if (playhead < 0)
	    {
	    YoLog.w(Constant.getLogTag(), "Invalid playhead provided:" + playhead);
	    return null;
	    }

	return new TimedMetadata(mediaId, segNumber, segCount, tws, videoLength, playhead);
	}

    private static String decodeString(String value)
	{
	// Strip a leading control character with code 3, if present.
	if (value != null && value.length() > 0 && value.charAt(0) == 3)
	    {
	    value = value.substring(1);
	    }
	return value;
	}

    /**
     * Returns an integer from a string, or 0 if failed to parse string.
     * 
     * @param aString - the string to parse.
     * @return the parsed integer, or 0.
     */
    private static int getIntegerFromString(String aString)
	{
	try
	    {
	    return Integer.parseInt(aString);
	    }
	catch (Exception e)
	    {
	    return 0;
	    }
	}

    /* **************************
     * Public methods
     ***************************/

    public String getMediaId()
	{
	return mMediaId;
	}

    public long getOffset()
	{
	return mOffset;
	}

    public int getSegmentCount()
	{
	return mSegmentCount;
	}

    public int getSegmentNumber()
	{
	return mSegmentNumber;
	}

    public long getPlayhead()
	{
	return mPlayhead;
	}

    public String getType()
	{
	return mTypeWithinSegment.getKey();
	}

    public boolean isDuplicate(TimedMetadata last)
	{
	// Playhead and timestamp are ignored, so the same tag seen again at another playhead counts as
	// a duplicate.
	return (last != null
	    && mMediaId.equals(last.mMediaId)
	    && mSegmentNumber == last.mSegmentNumber
	    && mSegmentCount == last.mSegmentCount
	    && mTypeWithinSegment == last.mTypeWithinSegment
	    && mOffset == last.mOffset);
	}

    /* **************************
     * Package access methods
     ***************************/

    // Returns the taxonomy of this metadata object (start, end, mid).
    TypeWithinSegment getTypeWithinSegment()
	{
	return mTypeWithinSegment;
	}

    // Returns true if this metadata object is the start of a segment
    boolean isFirstInSegment()
	{
	return mTypeWithinSegment == TypeWithinSegment.START;
	}

    // Returns true if this metadata object is the end of a segment
    boolean isLastInSegment()
	{
	return mTypeWithinSegment == TypeWithinSegment.END;
	}

    // Returns true if this metadata object is the first segment start of the
    // stream
    boolean isFirstInSequence()
	{
	return isFirstInSegment() && isFirstSegment();
	}

    /**
     * Returns true if this metadata object is in sequence relative to the metadata object given as
     * a parameter.
     * 
     * @param last - the previous metadata object.
     * @return true if in sequence.
     */
    boolean isInSequence(TimedMetadata last)
	{
	if (last == null)
	    {
	    return true;
	    }

	// Metadata from a different media is only in sequence if it starts a new sequence.
	if (!mMediaId.equals(last.mMediaId))
	    {
	    // Different media is in sequence only at the start of segment 1.
	    return isFirstInSequence();
	    }

	int delta = mSegmentNumber - last.mSegmentNumber;

	// Within a segment, types must strictly rise, S to M to E. A repeated M needs a larger offset.
	if (delta == 0)
	    {
	    // Types within the same segment should occur in order.
	    if (mTypeWithinSegment.isInSequence(last.mTypeWithinSegment))
		{
		return true;
		}
	    // Consecutive mid types are in sequence if the offset has increased.
	    else if (mTypeWithinSegment.isEqualMidType(last.mTypeWithinSegment))
		{
		return (mOffset > last.mOffset);
		}
	    else
		{
		return false;
		}
	    }
	else if (delta > 0)
	    {
	    return true;
	    }
	else
	    {
	    return false;
	    }
	}

    // Returns true if this metadata object is the final segment end of the
    // stream
    boolean isLastInSequence()
	{
	return isLastInSegment() && isLastSegment();
	}

    // Returns true if this metadata object is the first segment of the stream
    boolean isFirstSegment()
	{
	return mSegmentNumber == 1;
	}

    // Returns true if this metadata object is the last segment of the stream
    boolean isLastSegment()
	{
	return mSegmentNumber == mSegmentCount;
	}

    // Returns the creation timestamp of the metadata object
    long getTimestamp()
	{
	return mTimestamp;
	}

    /* **************************
     * Overrides
     ***************************/

    @Override
    public int compareTo(TimedMetadata that)
	{
	// Ordering uses playhead alone, so metadata at the same playhead compares as 0 even when
	// equals is false.
	return Double.compare(this.mPlayhead, that.mPlayhead);
	}

    @Override
    public boolean equals(Object obj)
	{
	if (obj == null)
	    {
	    return false;
	    }
	if (this == obj)
	    {
	    return true;
	    }
	if (getClass() != obj.getClass())
	    {
	    return false;
	    }
	TimedMetadata other = (TimedMetadata) obj;
	if (mMediaId == null)
	    {
	    if (other.mMediaId != null)
		{
		return false;
		}
	    }
	else if (!mMediaId.equals(other.mMediaId))
	    {
	    return false;
	    }

	if (mOffset != other.mOffset)
	    {
	    return false;
	    }
	if (mSegmentCount != other.mSegmentCount)
	    {
	    return false;
	    }
	if (mSegmentNumber != other.mSegmentNumber)
	    {
	    return false;
	    }
	if (mPlayhead != other.mPlayhead)
	    {
	    return false;
	    }
	if (mTypeWithinSegment != other.mTypeWithinSegment)
	    {
	    return false;
	    }

	return true;
	}

    @Override
    public int hashCode()
	{
	final int prime = 31;
	// Uses the same fields as equals. The creation timestamp is in neither.
	int result = 39122 + ((mMediaId == null) ? 0 : mMediaId.hashCode());
	result = prime * result + (int) (mOffset ^ (mOffset >>> 32));
	result = prime * prime * result + mSegmentCount;
	result = prime * result + mSegmentNumber;
	result = prime * result + (int) (mPlayhead ^ (mPlayhead >>> 32));
	result = prime * result + ((mTypeWithinSegment == null) ? 0 : mTypeWithinSegment.hashCode());
	return result;
	}

    @Override
    public String toString()
	{
	return "Metadata [ @" + mPlayhead + " / " + mMediaId + " / " + mSegmentNumber + ":" + mSegmentCount
	    + " / " + mTypeWithinSegment + ":" + mOffset + " ]";
	}

    /* **************************
     * Class TypeWithinSegment
     ***************************/

    enum TypeWithinSegment
	{
    /**
     * The order values set the sequence within a segment, START < MID < END.
     */
    END("E",2), 
    MID("M",1), 
    START("S",0);

	private final String mKey;
	private final int mOrder;
	private static final Map<String, TypeWithinSegment> KEY_MAP;
	
	static
	    {
	    KEY_MAP = new HashMap<String, TypeWithinSegment>();
	    for (TypeWithinSegment each : values())
		{
		KEY_MAP.put(each.mKey, each);
		}
	    }

	String getKey()
	    {
	    return mKey;
	    }
	
	static TypeWithinSegment getForKey(String key)
	    {
	    return KEY_MAP.get(key);
	    }

	private TypeWithinSegment(String key, int order)
	    {
	    mKey = key;
	    mOrder = order;
	    }

	boolean isInSequence(TypeWithinSegment existing)
	    {
	    if (existing == null)
		{
		return true;
		}

	    return (mOrder > existing.mOrder);
	    }

	boolean isEqualMidType(TypeWithinSegment existing)
	    {
	    if (existing == null)
		{
		return false;
		}

	    return (mOrder == 1 && existing.mOrder == 1);
	    }
	}

    /* **************************
     * Instance variables
     ***************************/
    
    private final String mMediaId;
    private final long mOffset;
    private final int mSegmentCount;
    private final int mSegmentNumber;
    private final long mPlayhead;
    private final long mTimestamp;
    private final TypeWithinSegment mTypeWithinSegment;

    private TimedMetadata(String mediaId, int segmentNumber, int segmentCount, TypeWithinSegment tws,
	long offset, long playhead)
	{
	// The media id is decoded here, because createFromMetadata passes it through raw.
	mMediaId = decodeString(mediaId);
	mOffset = offset;
	mSegmentCount = segmentCount;
	mSegmentNumber = segmentNumber;
	mPlayhead = playhead;
	// Wall-clock creation time. It is not part of equals or hashCode.
	mTimestamp = System.currentTimeMillis();
	mTypeWithinSegment = tws;

	YoLog.d(16, Constant.getLogTag(), toString());
	}
    }
