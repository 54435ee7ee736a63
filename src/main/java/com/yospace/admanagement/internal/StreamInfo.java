/*
 * Snapshot of a parsed stream. Its linear, nonlinear and display ad breaks and its actions are
 * fixed at construction, session details are copied from a SessionDetails, and pods and avails
 * start empty until their setters are called. Equality and hash code depend only on a hash of the
 * raw content bytes, so two instances built from identical bytes compare equal whatever their
 * other fields hold. The URL-only constructor builds an instance with no breaks, no actions and
 * empty content, and records the URL as a fallback. toString renders a multi-line summary for
 * logging.
 */
package com.yospace.admanagement.internal;

import com.yospace.admanagement.AdAction;
import com.yospace.admanagement.AdBreak2;
import com.yospace.admanagement.AdManagementSession;
import com.yospace.admanagement.AdPod;
import com.yospace.admanagement.Advert;
import com.yospace.admanagement.Avail;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class StreamInfo {
    private final List linearAdBreaks;
    private final List nonLinearAdBreaks;
    private final List displayAdBreaks;
    private final List actions;
    /**
     * Arrays.hashCode of the content bytes; it is the only input to equals and hashCode.
     */
    private final int contentHash;
    /**
     * Set only by the URL-only constructor, and null for instances built from parsed data.
     */
    private String fallbackUrl;
    private Map pods;
    private List avails;
    private String sessionIdentifier;
    private int duration;
    private String hostNode;
    private String hostSuffix;
    private Date pdtInitial;
    private Date pdtStart;
    private Date pdtEnd;
    private String keepAliveSuffix;
    private String sdkSuffix;

    public StreamInfo(final String url) {
        // Empty lists and empty content mean that all URL-only instances share one contentHash and
        // so compare equal to each other.
        this(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), new AdManagementSession.SessionDetails(), Collections.emptyList(), new byte[0]);
        this.fallbackUrl = url;
    }

    public StreamInfo(final List<AdBreak2> linear, final List<AdBreak2> nonLinear, final List<AdBreak2> display, final AdManagementSession.SessionDetails sessionData, final List<AdAction> actions, final byte[] content) {
        // Pods and avails start as empty collections rather than null, so toString's size() calls
        // work before setPods or setAvails run.
        this.pods = Collections.emptyMap();
        this.avails = Collections.emptyList();
        // The getters return read-only views of these lists; changes made to the lists passed in
        // still show through.
        this.linearAdBreaks = Collections.unmodifiableList(linear);
        this.nonLinearAdBreaks = Collections.unmodifiableList(nonLinear);
        this.displayAdBreaks = Collections.unmodifiableList(display);
        this.actions = Collections.unmodifiableList(actions);
        this.contentHash = Arrays.hashCode(content);

        // Scalar session fields are copied once here; the SessionDetails object itself is not
        // kept.
        this.populateStreamData(sessionData);
    }

    private String getPdtString() {
        StringBuilder sb = new StringBuilder();
        // Each date prints through Date.toString, or as the word null, in the order start, end,
        // initial.
        sb.append(" * pdtStart: ").append(this.pdtStart != null ? this.pdtStart.toString() : "null");
        sb.append(" pdtEnd: ").append(this.pdtEnd != null ? this.pdtEnd.toString() : "null");
        sb.append(" pdtInitial: ").append(this.pdtInitial != null ? this.pdtInitial.toString() : "null");
        sb.append("\n");
        return sb.toString();
    }

    private void populateStreamData(final AdManagementSession.SessionDetails data) {
        this.sessionIdentifier = data.getSessionIdentifier();
        this.duration = data.getDuration();
        this.hostNode = data.getHostNode();
        this.hostSuffix = data.getHostSuffix();
        this.pdtInitial = data.getPdtInitial();
        this.pdtStart = data.getPdtStart();
        this.pdtEnd = data.getPdtEnd();
        this.keepAliveSuffix = data.getKeepAliveSuffix();
        this.sdkSuffix = data.getSdkSuffix();
    }

    @Override
    public boolean equals(final Object oth) {
        if (this == oth) {
            return true;
        } else if (oth == null) {
            return false;
        } else if (this.getClass() != oth.getClass()) {
            return false;
        } else {
            StreamInfo other = (StreamInfo) oth;
            // Only the content hash is compared. Different byte arrays whose hashes collide also
            // compare equal, and ad breaks, pods and session fields are ignored.
            return this.contentHash == other.contentHash;
        }
    }

    public List<AdAction> getActions() {
        return this.actions;
    }

    public List<Avail> getAvails() {
        return this.avails;
    }

    public List<AdBreak2> getDisplayAdBreaks() {
        return this.displayAdBreaks;
    }

    public String getFallbackUrl() {
        return this.fallbackUrl;
    }

    public String getHostNode() {
        return this.hostNode;
    }

    public String getHostSuffix() {
        return this.hostSuffix;
    }

    public String getKeepAliveSuffix() {
        return this.keepAliveSuffix;
    }

    public List<AdBreak2> getLinearAdBreaks() {
        return this.linearAdBreaks;
    }

    public List<AdBreak2> getNonLinearAdBreaks() {
        return this.nonLinearAdBreaks;
    }

    public Date getPdtEnd() {
        return this.pdtEnd;
    }

    public Date getPdtInitial() {
        return this.pdtInitial;
    }

    public Date getPdtStart() {
        return this.pdtStart;
    }

    public Map<String, AdPod> getPods() {
        return this.pods;
    }

    public String getSdkSuffix() {
        return this.sdkSuffix;
    }

    public String getSessionIdentifier() {
        return this.sessionIdentifier;
    }

    public int getStreamDuration() {
        return this.duration;
    }

    public boolean hasAdBreaks() {
        return !this.linearAdBreaks.isEmpty() || !this.nonLinearAdBreaks.isEmpty() || !this.displayAdBreaks.isEmpty();
    }

    public boolean hasPlaceholderAdBreak() {
        // Returns true at the first linear break whose status is SCHEDULED, and false for an empty
        // list. Nonlinear and display breaks are never checked.
        Iterator iterator = this.linearAdBreaks.iterator();

        AdBreak2 adBreak;
        do {
            if (!iterator.hasNext()) {
                return false;
            }
            adBreak = (AdBreak2) iterator.next();
        } while (adBreak.getStatus() != AdBreak2.AdBreakStatus.SCHEDULED);

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same value as equals, so equal instances always hash alike.
        return this.contentHash;
    }

    public boolean isValid() {
        // Requires a duration above zero and a non-null, non-empty host node and host suffix; the
        // fallback URL plays no part.
        return this.getStreamDuration() > 0 && this.getHostNode() != null && !this.getHostNode().isEmpty() && this.getHostSuffix() != null && !this.getHostSuffix().isEmpty();
    }

    public void setAvails(final List<Avail> avails) {
        // The list is stored as given, without the read-only wrapping the constructor applies to
        // ad breaks.
        this.avails = avails;
    }

    public void setPods(final Map<String, AdPod> pods) {
        this.pods = pods;
    }

    @Override
    public String toString() {
        // The no-argument form always includes the host, duration and PDT lines.
        return this.toString(true);
    }

    /**
     * With isSummary false, the host, duration and PDT lines are left out. The counts, every ad
     * break with its adverts, and any non-empty avail, pod and action sections are always written.
     */
    public String toString(final boolean isSummary) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n--------------- ANALYTIC PARSING SUMMARY ---------------\n");
        sb.append(" * Number of Pods: ").append(this.pods.size()).append("\n");
        sb.append(" * Number of Avails: ").append(this.avails.size()).append("\n");
        sb.append(" * Number of Actions: ").append(this.actions.size()).append("\n");
        sb.append(" * Number of linear ad breaks: ").append(this.linearAdBreaks.size()).append("\n");
        sb.append(" * Number of nonlinear ad breaks: ").append(this.nonLinearAdBreaks.size()).append("\n");
        sb.append(" * Number of display ad breaks: ").append(this.displayAdBreaks.size()).append("\n");
        if (isSummary) {
            sb.append(" * Host: ").append(this.hostNode);
            // A null suffix prints as nothing, while a null host node is appended by StringBuilder
            // as the text null.
            sb.append(this.hostSuffix == null ? "" : this.hostSuffix).append("\n");
            sb.append(" * Stream duration: ").append(this.duration).append("ms\n");
            sb.append(this.getPdtString());
        }

        sb.append(" * Adbreak data: ").append("\n");
        // Linear, then nonlinear, then display breaks, each followed directly by its own adverts.
        Iterator iterator = this.linearAdBreaks.iterator();

        AdBreak2 ab;
        Iterator advertIterator;
        Advert advert;
        while (iterator.hasNext()) {
            ab = (AdBreak2) iterator.next();
            sb.append(ab.toString());
            advertIterator = ab.getAdverts().iterator();
            while (advertIterator.hasNext()) {
                advert = (Advert) advertIterator.next();
                sb.append(advert.toString());
            }
        }

        iterator = this.nonLinearAdBreaks.iterator();
        while(iterator.hasNext()) {
            ab = (AdBreak2) iterator.next();
            sb.append(ab.toString());
            advertIterator = ab.getAdverts().iterator();
            while (advertIterator.hasNext()) {
                advert = (Advert) advertIterator.next();
                sb.append(advert.toString());
            }
        }

        iterator = this.displayAdBreaks.iterator();
        while(iterator.hasNext()) {
            ab = (AdBreak2) iterator.next();
            sb.append(ab.toString());
            advertIterator = ab.getAdverts().iterator();
            while (advertIterator.hasNext()) {
                advert = (Advert) advertIterator.next();
                sb.append(advert.toString());
            }
        }

        Avail av;
        // The avail section, like the pod and action sections below, is written only when it has
        // entries.
        if(!this.avails.isEmpty()) {
            sb.append(" * Avail data: ").append(this.avails.size()).append("\n");
            iterator = this.avails.iterator();

            while (iterator.hasNext()) {
                av = (Avail) iterator.next();
                sb.append(av.toString());
            }

        }

        if(!this.pods.isEmpty()) {
            sb.append(" * Pod data: ").append(this.pods.size()).append("\n");
            iterator = this.pods.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                AdPod pod = (AdPod) entry.getValue();
                // Null pod values are skipped, and the map keys are never printed.
                if (pod != null) {
                    sb.append(pod.toString());
                }
            }
        }

        if(!this.actions.isEmpty()) {
            sb.append(" * Action data: ").append(this.actions.size()).append("\n");
            iterator = this.actions.iterator();

            while (iterator.hasNext()) {
                AdAction action = (AdAction) iterator.next();
                sb.append(action.toString());
            }
        }

        sb.append("\n--------------- END PARSING SUMMARY ----------------\n");
        return sb.toString();
    }
}
