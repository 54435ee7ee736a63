// Stand-in for the Google Mobile Ads SDK's old DFP request (see MobileAds); the request is only
// carried to PublisherAdView, which reaches no ad server.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.NetworkExtras;
import java.util.ArrayList;
import java.util.List;

/**
 * Built requests copy the builder's extras and flags, so later builder calls leave them unchanged;
 * only the manual-impressions flag can be read back.
 */
public final class PublisherAdRequest {
    private final List<NetworkExtras> networkExtras;
    private final boolean manualImpressionsEnabled;
    private final boolean childDirected;

    private PublisherAdRequest(Builder b) {
        networkExtras = new ArrayList<>(b.networkExtras);
        manualImpressionsEnabled = b.manualImpressionsEnabled;
        childDirected = b.childDirected;
    }

    public boolean getManualImpressionsEnabled() {
        return manualImpressionsEnabled;
    }

    public static final class Builder {
        private final List<NetworkExtras> networkExtras = new ArrayList<>();
        private boolean manualImpressionsEnabled;
        private boolean childDirected;

        public Builder addNetworkExtras(NetworkExtras extras) {
            networkExtras.add(extras);
            return this;
        }

        public Builder setManualImpressionsEnabled(boolean enabled) {
            manualImpressionsEnabled = enabled;
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean value) {
            childDirected = value;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
