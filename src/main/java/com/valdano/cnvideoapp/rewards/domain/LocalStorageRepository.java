/*
 * Key-value storage contract: read with a default, write, and remove.
 */
package com.valdano.cnvideoapp.rewards.domain;

public interface LocalStorageRepository {

    Object getValue(String key, Object p_default);
    void setValue(String key, Object p_value);
    void remove(String key);
}
