/*
 * Configuration source offering a suspend getConfig and a synchronous getCurrentConfig.
 */
package app.show.api;

import app.model.AppConfig;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface ConfigStore {
    Object getConfig(Continuation<? super AppConfig> continuation);

    AppConfig getCurrentConfig();

    Object initialize(Continuation<? super Unit> continuation);

    /**
     * Takes no delta argument; it suspends and resumes with Unit.
     */
    Object setServerTimeDelta(Continuation<? super Unit> continuation);
}
