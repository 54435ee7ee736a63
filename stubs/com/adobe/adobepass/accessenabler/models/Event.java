// Stand-in for the Adobe Pass AccessEnabler SDK's tracking event (no registry serves the SDK): type 0
// authentication detection, 1 authorization detection, 2 MVPD selection.
package com.adobe.adobepass.accessenabler.models;

public class Event {
    public static final int EVENT_AUTHN_DETECTION = 0;
    public static final int EVENT_AUTHZ_DETECTION = 1;
    public static final int EVENT_MVPD_SELECTION = 2;

    private final int type;

    public Event(int type) { this.type = type; }

    public int getType() { return type; }
}
