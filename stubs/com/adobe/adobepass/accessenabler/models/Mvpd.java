// Stand-in for the Adobe Pass AccessEnabler SDK's MVPD model (the SDK is an Adobe download that no
// registry serves): a TV provider as the sign-in service lists it.
package com.adobe.adobepass.accessenabler.models;

public class Mvpd {
    private final String id;
    private final String displayName;
    private final String logoUrl;

    public Mvpd(String id, String displayName, String logoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.logoUrl = logoUrl;
    }

    public String getId() { return id; }

    public String getDisplayName() { return displayName; }

    public String getLogoUrl() { return logoUrl; }
}
