package com.yospace.admanagement;

import java.util.HashMap;
import java.util.Map;

import util.Logger2;
import util.TimeUtils;

/**
@hide
Stores pertinent data from ID3 frames as extracted during the parsing of segments from an HLS stream during playback
*/

public final class SegmentMetadata implements Comparable<SegmentMetadata>
{
    /**
     @hide
     Simple storage type used to identify the different events within a segment.
     */

    enum SegmentPosition
    {
        /**
         * Rank orders positions within one segment: START 0, MID 1, END 2.
         */
        END("E", 2), MID("M", 1), START("S", 0);

        private static final Map<String, SegmentPosition> keyLookup = new HashMap<>();

        static {

            for (SegmentPosition pos : SegmentPosition.values())
                keyLookup.put(pos.key, pos);
        }

        static SegmentPosition getForKey(String key)
        {
            return keyLookup.get(key);
        }

        private final String key;
        private final int rank;

        SegmentPosition(String key, int rank) {

            this.key = key;
            this.rank = rank;
        }

        String getKey() {
            return key;
        }

        /**
         * Only MID against MID counts. Two MID tags need their offsets to be ordered.
         */
        boolean isEqualMidType(SegmentPosition type) {

            // handle bad data
            if (type == null)
                return false;

            // only looking for Mid v Mid
            return (rank == 1 && (type.rank == 1));
        }

        /**
         * True only for a strictly later position, so START then MID is in sequence but MID then
         * MID is not. A missing previous position counts as in sequence.
         */
        boolean isInSequence(SegmentPosition type) {

            // special case for non-comparable data
            if (type == null)
                return true;

            return rank > type.rank;
        }
    }

    private final String  mediaId;
    private final long    offset;
    private final int     segmentCount;
    private final int     segmentNumber;
    private final long    playhead;
    private final long    timestamp;
    private final SegmentPosition typeWithinSegment;

    /**
     * timestamp is the creation time in milliseconds and takes no part in equals or hashCode.
     */
    private SegmentMetadata(String streamId, int segmentNumber, int segmentCount, SegmentPosition typeWithinSegment, long offset, long playhead)
    {
        this.mediaId = decodeString(streamId);
        this.offset = offset;
        this.segmentCount = segmentCount;
        this.segmentNumber = segmentNumber;
        this.playhead = playhead;
        this.timestamp = System.currentTimeMillis();
        this.typeWithinSegment = typeWithinSegment;

        Logger2.d(16, AdvertLogging.getLogTag(), toString());
    }

    /**
     Factory method which constructs an object from specified raw segment metadata encoded within ID3 tags
     as extracted from a segment of an HLS stream.
     @param streamId String holding the the metadata for the stream being played (analogous to Video-ID)
     @param sequenceRaw String holding the value of the sequence tag associated with the segment being played
     @param typeRaw String holding the value of the type tag associated with the segment being played
     @param offsetRaw String holding the value of the offset tag associated with the segment being played
     @param playhead Playhead position of the video associated with the frames being processed.
     @return new instance of the SegmentMetadata object constructed using provided values
     */

    public static SegmentMetadata createFromMetadata(String streamId, String sequenceRaw, String typeRaw, String offsetRaw, long playhead) {

        // The type must decode to "S", "M" or "E". Anything else yields null.
        SegmentPosition streamType = SegmentPosition.getForKey(decodeString(typeRaw));

        if (streamType == null) {
            Logger2.e(AdvertLogging.getLogTag(), "Failed to interpret ytyp");
            return null;
        }

        // The sequence has the form "number:count", e.g. "3:10" gives segment 3 of 10.
        String[] pieces = decodeString(sequenceRaw).split(":");
        if (pieces.length != 2) {
            Logger2.e(AdvertLogging.getLogTag(), "Failed to interpret yseq");
            return null;
        }

        int currentseq = getIntegerFromString(pieces[0]);
        int sequencecount = getIntegerFromString(pieces[1]);

        // Zero doubles as the parse failure value, so "0" and non-numeric parts are both rejected.
        if (currentseq == 0 || sequencecount == 0) {
            Logger2.e(AdvertLogging.getLogTag(), "Failed to interpret yseq");
            return null;
        }

        int offset;
        // The offset arrives in seconds and is stored in milliseconds, e.g. "1.5" becomes 1500. An
        // unparsable offset becomes 0 rather than a failure.
        Float parsedFloat = TimeUtils.toFloat(decodeString(offsetRaw));
        if (parsedFloat == null)
            offset = 0;
        else
            offset = Math.round(parsedFloat * 1000.0f);

        // Checked after parsing, so a negative playhead returns null even for well-formed tags.
        if (playhead < 0) {
            Logger2.w(AdvertLogging.getLogTag(), "Invalid playhead provided:" + playhead);
            return null;
        }

        return (new SegmentMetadata(streamId, currentseq, sequencecount, streamType, offset, playhead));
    }

    /**
     Strips the leading encoding byte (0x03) of an ID3 frame value, if present.
     @param toDecode String holding the frame value
     @return String without the encoding byte.
     */

    private static String decodeString(String toDecode) {

        // skip encoding byte in ID3 frame
        if (toDecode != null && toDecode.length() > 0) {
            if (toDecode.charAt(0) == 0x03)
                toDecode = toDecode.substring(1);
        }
        return toDecode;
    }

    /**
     Returns integer value contained in specified string. Provides zero in order to signify failure if the
     parsed value is not numeric.
     @param toParse String holding integer value in ASCII
     @return Integer value.
     */

    private static int getIntegerFromString(String toParse) {

        int result;
        try {
            // Any parse failure, including null input, gives 0.
            result = Integer.parseInt(toParse);
        } catch (Exception e) {
            result = 0;
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */

    public int compareTo(SegmentMetadata o)
    {
        // Orders by playhead only, so distinct tags at the same playhead compare as equal.
        return Double.compare(playhead, o.playhead);
    }

    @Override
    public boolean equals(java.lang.Object other)
    {
        if (other == null) return false;
        if (this == other) return true;
        if (this.getClass() != other.getClass()) return false;

        SegmentMetadata castobj = (SegmentMetadata) other;

        if (mediaId == null) { if (castobj.mediaId != null) return false; }
        else if (!mediaId.equals(castobj.mediaId)) return false;
        if (offset != castobj.offset) return false;
        if (segmentCount != castobj.segmentCount) return false;
        if (segmentNumber != castobj.segmentNumber) return false;
        if (playhead != castobj.playhead) return false;
        if (typeWithinSegment != castobj.typeWithinSegment) return false;

        return true;
    }

    public String getMediaId() {
        return mediaId;
    }

    public long getOffset() {
        return offset;
    }

    public long getPlayhead() {
        return playhead;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public int getSegmentNumber() {
        return segmentNumber;
    }

    long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return typeWithinSegment.getKey();
    }

    SegmentPosition getTypeWithinSegment() {
        return typeWithinSegment;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 39122 + ((mediaId == null) ? 0 : mediaId.hashCode());
        result = prime * result + (int)(offset ^ (offset >>> 32));
        result = prime * prime * result + segmentCount;
        result = prime * result + segmentNumber;
        result = prime * result + (int)(playhead ^ (playhead >>> 32));
        result = prime * result + ((typeWithinSegment == null) ? 0 : typeWithinSegment.hashCode());
        return result;
    }

    /**
     * Unlike equals, this ignores playhead, so the same tag seen at two playheads counts as a
     * duplicate.
     */
    public boolean isDuplicate(SegmentMetadata other) {

        return other != null
                && mediaId.equals(other.mediaId)
                && segmentNumber == other.segmentNumber
                && segmentCount == other.segmentCount
                && typeWithinSegment == other.typeWithinSegment
                && offset == other.offset;
    }

    boolean isFirstInSegment() {
        return typeWithinSegment == SegmentPosition.START;
    }

    boolean isFirstInSequence() {
        return isFirstInSegment() && isFirstSegment();
    }

    boolean isFirstSegment() {
        return segmentNumber == 1;
    }

    /**
     * Decides whether this tag may follow last. In the same segment it needs a later position, or
     * MID after MID with a larger offset (e.g. 500 then 1000). In another segment it needs a
     * higher segment number. A different media id is accepted only at START of segment 1.
     */
    boolean isInSequence(SegmentMetadata last) {

        // assume start of sequence
        if (last == null)
            return true;

        // compare medias
        if (!mediaId.equals(last.mediaId))
            return isFirstInSequence();

        int segmentDiff = segmentNumber - last.segmentNumber;

        // within same segment?
        if (segmentDiff == 0)
            return typeWithinSegment.isInSequence(last.typeWithinSegment) ||
                            (typeWithinSegment.isEqualMidType(last.typeWithinSegment) && (offset > last.offset));

        return (segmentDiff > 0);
    }

    boolean isLastInSegment() {
        return typeWithinSegment == SegmentPosition.END;
    }

    boolean isLastInSequence() {
        return isLastInSegment() && isLastSegment();
    }

    boolean isLastSegment() {
        // Segment numbers count from 1, so the last one equals the count.
        return segmentNumber == segmentCount;
    }

    @Override
    public String toString() {

        return "Metadata [ @" + playhead + " / " + mediaId + " / " + segmentNumber + ":" + segmentCount + " / " +
                    typeWithinSegment + ":" + offset + " ]";
    }
}
