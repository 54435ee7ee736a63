// Stand-in for the Google Mobile Ads SDK's Ad Manager request (see MobileAds).
package com.google.android.gms.ads.admanager;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one extras Bundle per adapter class; a later add for the same class replaces the earlier.
 */
public final class AdManagerAdRequest {
    private final Map<Class<?>, Bundle> networkExtras;

    private AdManagerAdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapter) {
        return networkExtras.get(adapter);
    }

    public static final class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(networkExtras);
        }
    }
}
