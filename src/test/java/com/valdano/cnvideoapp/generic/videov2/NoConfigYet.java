/*
 * Config repository that never delivers a config: getConfig neither emits nor fails,
 * getCurrentConfig is null, and initialize and setServertimeDelta complete at once.
 */
package com.valdano.cnvideoapp.generic.videov2;

import com.valdano.cnvideoapp.domain.entities.Config;
import com.valdano.cnvideoapp.domain.repository.ConfigRepository;
import io.reactivex.Completable;
import io.reactivex.Single;

/** A config repository before the remote config has arrived: no current config. */
public class NoConfigYet implements ConfigRepository {
    /**
     * Single.never leaves a subscriber waiting with no value and no error.
     */
    @Override public Single<Config> getConfig() { return Single.never(); }
    @Override public Completable initialize() { return Completable.complete(); }
    @Override public Config getCurrentConfig() { return null; }
    @Override public Completable setServertimeDelta() { return Completable.complete(); }
}
