/*
 * Single-method contract that builds a Media3 DrmSessionManager for a given SourceItem.
 */
package com.bitmovin.player.core.drm;

import androidx.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.player.core.control.SourceItem;

public interface DrmSessionManagerFactory {
    DrmSessionManager createSessionManager(SourceItem sourceItem);
}
