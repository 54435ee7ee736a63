/*
 * Turns playlist timed metadata into mid-roll ad opportunities for the Adobe media player.
 * configure records the player item and client, reads the allowed ad tag names from the item
 * config and runs a first update. Each update then walks all of the item's timed metadata. Entries
 * carrying a CAID are stored as airing ids keyed by their time, in a static map shared by every
 * instance. Supported #EXT-X-CUE-OUT entries with a DURATION become Placement opportunities that
 * take the nearest earlier airing id and are passed to client.resolve, while a per-instance set of
 * cue times stops a cue from being resolved twice across repeated updates.
 */
package com.valdano.android.videoplayer.adobe.advertising;

import android.content.Context;

import com.adobe.mediacore.MediaPlayerItem;
import com.adobe.mediacore.MediaPlayerItemConfig;
import com.adobe.mediacore.metadata.AdSignalingMode;
import com.adobe.mediacore.metadata.AdvertisingMetadata;
import com.adobe.mediacore.metadata.Metadata;
import com.adobe.mediacore.metadata.TimedMetadata;
import com.adobe.mediacore.timeline.Opportunity;
import com.adobe.mediacore.timeline.Placement;
import com.adobe.mediacore.timeline.generators.OpportunityGenerator;
import com.adobe.mediacore.timeline.generators.OpportunityGeneratorClient;
import com.adobe.mediacore.utils.NumberUtils;
import com.adobe.mediacore.utils.StringUtils;
import com.adobe.mediacore.utils.TimeRange;
import com.valdano.android.util.Logger;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class CustomOpportunityGenerator implements OpportunityGenerator {
    private static final String TAG = CustomOpportunityGenerator.class.getSimpleName();
    private static final String OPPORTUNITY_TAG_NAME = "#EXT-X-CUE-OUT";
    private static final String SCTE35_TAG_NAME = "#EXT-OATCLS-SCTE35";
    private static final String OPPORTUNITY_DURATION_KEY = "DURATION";
    private static final String OPPORTUNITY_ID_KEY = "CAID";
    private static final String SCTE35_DATA_KEY = "DATA";
    private static final String PSDK_ASSET_ID_KEY = "ASSET_ID";
    private static final String PSDK_AVAIL_DURATION_KEY = "PSDK_AVAIL_DURATION";
    private OpportunityGeneratorClient client;
    private String[] adTags;
    /**
     * Shared by all generator instances and not cleared by cleanup; maps a cue time to the airing
     * id parsed from its CAID, and retrieveAiringIdFor removes an entry once it hands it out.
     */
    private static TreeMap<Long, Long> registeredAiringIds = new TreeMap<>();
    /**
     * Times of cues already considered, including those dropped for a zero duration, so a later
     * update over the same timed metadata does not resolve them again.
     */
    private TreeSet<Long> registeredOpportunityTimes = new TreeSet<>();
    private MediaPlayerItem item;
	/**
	 * Extra values copied into every opportunity's metadata; may be null, in which case none are
	 * added.
	 */
	private Map<String, Object> keyValues;

	CustomOpportunityGenerator(Map<String, Object> keyValues) {
		this.keyValues = keyValues;
	}

	@Override
    public void cleanup() {
        adTags = null;
    }

    @Override
    public void configure(MediaPlayerItem item, Context context, OpportunityGeneratorClient client, AdSignalingMode arg3, long initialPlayerPosition, TimeRange arg5) {
        Logger.v(TAG, "Configured custom generator. Initial position is [" + initialPlayerPosition + "]");
        this.item = item;
        this.client = client;
        adTags = item.getConfig().getAdTags();
        // Runs the first pass at once, so cues already present at configure time are resolved
        // without waiting for the next update.
        update(initialPlayerPosition, arg5);
    }

    @Override
    public void update(long l, TimeRange timeRange) {
        // Without advertising metadata on the config nothing is done, not even airing id
        // registration.
        if (item.getConfig() != null
                && item.getConfig().getAdvertisingMetadata() != null) {

            AdvertisingMetadata contentMetadata =
                    item.getConfig().getAdvertisingMetadata();

            for (TimedMetadata timedMetadata : item.getTimedMetadata()) {
                Logger.d(TAG, timedMetadata.getContent());
                if (isSCTE35Tag(timedMetadata)) {
                    Logger.d(TAG, "SCTE35");
                    processSCTE35();
                } else {
                    // Registration comes before the placement check, so a cue-out tag carrying its
                    // own CAID finds that id: retrieveAiringIdFor accepts a key equal to the cue
                    // time.
                    if (isAiringIdOpportunity(timedMetadata)) {
                        registerAiringId(timedMetadata);
                    }
                    if (isTagSupported(timedMetadata.getName())
                            && isPlacementOpportunity(timedMetadata)) {
                        Opportunity opportunity =
                                createPlacementOpportunity(timedMetadata,
                                        retrieveAiringIdFor(timedMetadata.getTime()),
                                        contentMetadata);
                        if (opportunity != null) {
                            client.resolve(opportunity);
                        }
                    }
                }
            }
        }
    }

    private Opportunity createPlacementOpportunity(TimedMetadata timedMetadata,
                                                   Long airingId,
                                                   Metadata contentMetadata) {

        long time = timedMetadata.getTime();
        Metadata metadata = timedMetadata.getMetadata();
        long duration = 0;
        if (metadata.containsKey(OPPORTUNITY_DURATION_KEY)) {
            // DURATION is read as whole seconds and converted to milliseconds, with 0 as the parse
            // fallback; for example "30" gives 30000.
            duration = NumberUtils.parseNumber(metadata.getValue(OPPORTUNITY_DURATION_KEY), 0L) * 1000L;
        }
        if (registeredOpportunityTimes.contains(time)) {
            // There's already an opportunity for this time.
            return null;
        }
        Logger.d(TAG, String.format(Locale.US, "createPlacementOpportunity duration=%d time=%d airingId=%d",
                duration, time, airingId));

        // The time is recorded before the duration check, so a cue with a zero or unparsable
        // duration is skipped for good rather than retried on every update.
        registeredOpportunityTimes.add(time);
        if (duration <= 0) {
            return null;
        }
        Metadata opportunityMetadata = new Metadata();
        opportunityMetadata.setValue(PSDK_ASSET_ID_KEY,
                String.valueOf(airingId));
        // Converted back to seconds, so 30000 ms is sent as "30".
        opportunityMetadata.setValue(PSDK_AVAIL_DURATION_KEY,
                String.valueOf(duration / 1000));

		if (keyValues != null) {
			for (Map.Entry<String, Object> entry : keyValues.entrySet()) {
				// Because the map accepts string and array values, we need to check for both.
				if (entry.getValue() instanceof String) {
					opportunityMetadata.setValue(entry.getKey(), (String) entry.getValue());
				} else if (entry.getValue() instanceof Collection) {
					// Every string element of a collection is set under the same key in order;
					// non-string elements and other value types are skipped.
					for (Object item : (Collection) entry.getValue()) {
						if (item instanceof String) {
							opportunityMetadata.setValue(entry.getKey(), (String) item);
						}
					}
				}
			}
		}

        // Each cue becomes one mid-roll placement starting at the cue time and lasting the
        // duration in milliseconds.
        Placement placements = new Placement(Placement.Type.MID_ROLL, time,
                duration, Placement.Mode.DEFAULT);
        return new Opportunity(timedMetadata.getId(), placements, contentMetadata,
                opportunityMetadata);
    }

    private boolean isAiringIdOpportunity(TimedMetadata timedMetadata) {
        return timedMetadata.getMetadata() != null
                && timedMetadata.getMetadata().containsKey(OPPORTUNITY_ID_KEY);
    }

    /**
     * Currently support only the #EXT-X-CUE-OUT opportunity tag format.
     */
    private boolean isPlacementOpportunity(TimedMetadata timedMetadata) {
        Metadata metadata = timedMetadata.getMetadata();
        return timedMetadata.getName().equals(OPPORTUNITY_TAG_NAME)
                && metadata != null
                && metadata.containsKey(OPPORTUNITY_DURATION_KEY);
    }

    private boolean isSCTE35Tag(TimedMetadata timedMetadata) {
        Metadata metadata = timedMetadata.getMetadata();
        return timedMetadata.getName().equals(SCTE35_TAG_NAME)
                && metadata != null
                && metadata.containsKey(SCTE35_DATA_KEY);
    }

    private boolean isTagSupported(String tag) {
        if (adTags.length == 0) {
            return false;
        }
        for (String adTag : adTags) {
            // Matches when a configured tag contains the metadata name as a substring, so the
            // configured string need not equal the name exactly.
            if (adTag.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    private void processSCTE35() {
    }

    private void registerAiringId(TimedMetadata timedMetadata) {
        Long time = timedMetadata.getTime();
        Metadata metadata = timedMetadata.getMetadata();
        String airingIdString = metadata.getValue(OPPORTUNITY_ID_KEY);
        Long airingId = 0L;
        if (!StringUtils.isEmpty(airingIdString)) {
            try {
                // The first two characters are dropped and the rest read as hex, so "0x1A" gives
                // 26; a value shorter than two characters or with non-hex digits is caught below
                // and leaves the id at 0.
                airingId = Long.parseLong(airingIdString.substring(2), 16); // remove the "0x bit".
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                // Malformed id.
                e.printStackTrace();
            }
        }
        Logger.d(TAG, "storing airingID " + airingId.toString() + " for time " + time.toString());
        // A second CAID at the same time replaces the earlier id.
        registeredAiringIds.put(time, airingId);
    }

    private static Long retrieveAiringIdFor(Long time) {
        Long airingId = 0L;

        if (!registeredAiringIds.isEmpty()) {
            Set<Long> keys = registeredAiringIds.keySet();
            Iterator<Long> iterator = keys.iterator();
            boolean continueIterating = true;
            Long bestKey = null;
            // Keys come in ascending order, so the walk stops at the first key past the cue time;
            // for keys 1000, 5000, 9000 and time 6000 it picks 5000.
            while (iterator.hasNext() && continueIterating == true) {
                Long key = iterator.next();
                if (key <= time) {
                    if (bestKey == null || bestKey < key) {
                        bestKey = key;
                    }
                } else {
                    continueIterating = false;
                }
            }

            if (bestKey != null) {
                airingId = registeredAiringIds.get(bestKey);
                // Each id is handed out once; when no key is at or before the time the result
                // stays 0, which becomes the asset id "0".
                registeredAiringIds.remove(bestKey);
            }
        }
        return airingId;
    }
}
