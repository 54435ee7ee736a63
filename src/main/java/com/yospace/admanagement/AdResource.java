package com.yospace.admanagement;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

import com.yospace.admanagement.net.HttpConnection;
import com.yospace.admanagement.net.HttpRequest2;
import com.yospace.admanagement.net.HttpResponse2;
import util.Logger2;
import util.ToStringUtils;

/**
 * The resource for an advert.
 */
public final class AdResource implements Validatable {

    private final boolean encoded;
    private final String stringData;
    private final String creativeType;
    private final ResourceType resourceType;
    /**
     * Null until a prefetch succeeds. It is written from the HTTP callback.
     */
    private byte[] prefetchedBytes = null;
    /**
     * Lets a STATIC resource be valid without a creative type.
     */
    private boolean fallbackImage = false;

    /**
     * An enumerated type containing the type of resource created.
     */
    public enum ResourceType {

        /**
         * A static resource.
         */
        STATIC,
        /**
         * A HTML resource.
         */
        HTML,
        /**
         * An iframe resource.
         */
        IFRAME,
        /**
         * Unknown resource type.
         */
        UNKNOWN
    }

    /**
     * Builds a STATIC resource.
     */
    AdResource(String data, String creativeType) {
        this.stringData = data;
        this.creativeType = creativeType;
        this.resourceType = ResourceType.STATIC;
        this.encoded = false;
    }

    /**
     * Builds an IFRAME resource; its data must parse as a URL to be valid.
     */
    AdResource(String data) {
        this.stringData = data;
        this.creativeType = null;
        this.resourceType = ResourceType.IFRAME;
        this.encoded = false;
    }

    /**
     * Builds an HTML resource.
     */
    AdResource(String data, boolean encoded) {
        this.stringData = data;
        this.creativeType = null;
        this.resourceType = ResourceType.HTML;
        this.encoded = encoded;
    }

    /**
     * Creates an {@link AdResource} from the given {@link JSONObject}. Does not do a prefetch.
     *
     * @param json The {@link JSONObject} containing the data for the resource
     * @return {@link AdResource} The resource created from the JSON
     */
    static AdResource createResource(JSONObject json) {

        if (json != null) {
            AdResource resource = null;

            // optString returns "" for missing keys. A static resource without creativeType
            // therefore fails isValid here, because fallbackImage is still false. A missing or
            // unknown type returns null, and HTML from JSON is always unencoded.
            String type = json.optString("type");
            String data = json.optString("data");
            String creativeType = json.optString("creativeType");

            if ("staticResource".equals(type)) {
                resource = new AdResource(data, creativeType);

            } else if ("htmlResource".equals(type)) {
                resource = new AdResource(data, false);

            } else if ("iFrameResource".equals(type)) {
                resource = new AdResource(data);
            }

            if (resource != null && resource.isValid()) {
                return resource;
            }

        }

        return null;
    }

    /**
     * Returns the resource data loaded and cached as a byte array. Will return null if
     * the prefetch function has not been executed or if the resource is of type HTML, as
     * HTML is held as a string rather than a binary.
     *
     * @return A byte array of the resource data, or null if the resource is HTML or has
     * not been prefetched
     */
    public byte[] getByteData() {
        return this.prefetchedBytes;
    }

    /**
     * Returns the creative type of the resource, or null if the resource does not have a type (i.e. an
     * HTML or IFRAME resource)
     *
     * @return The resource creative type
     */
    public String getCreativeType() {
        return this.creativeType;
    }

    /**
     * Returns the resource type
     *
     * @return The resource type
     * @see ResourceType
     */
    public ResourceType getResourceType() {
        return this.resourceType;
    }

    /**
     * Returns the resource as a string format. This will either be a URL in the case of a STATIC or
     * IFRAME resource, or a data string in the case of an HTML resource.
     *
     * @return The resource as a string value
     */
    public String getStringData() {
        return this.stringData;
    }

    /**
     * Returns whether or not the resource is encoded.
     *
     * @return Whether or not the resource is encoded
     * @deprecated Only set for HTML resources.
     */
    @Deprecated
    public boolean isEncoded() {
        return this.encoded;
    }

    @Override
    public boolean isValid() {
        switch (this.resourceType) {
            case STATIC:
                // Static data is required, plus either a creative type or the fallback flag.
                return !TextUtils.isEmpty(this.stringData)
                        && (this.fallbackImage || !TextUtils.isEmpty(this.creativeType));
            case IFRAME:
                try {
                    // The URL object is used only as a parse check and is then discarded.
                    new URL(this.stringData);

                } catch (MalformedURLException e) {
                    return false;
                }
                // a parsed URL is never empty, so the HTML check below returns true
            case HTML:
                return !TextUtils.isEmpty(this.stringData);
            case UNKNOWN:
                return false;
            default:
                return false;
        }
    }

    /**
     * Executes a prefetch of the resource. Does nothing for HTML resources.
     *
     * Call {@link AdResource#getByteData} to retrieve the byte array result.
     *
     * @param timeout The connection read timeout
     */
    void prefetch(int timeout) {
        // Prefetch data if a static resource or iFrame and no cached data exists
        if (null == this.prefetchedBytes && this.resourceType != ResourceType.HTML) {
            // Asynchronous, so getByteData stays null until the callback stores the content. A
            // failed fetch leaves the cache null, and a later call tries again. Once content is
            // stored, further calls do nothing.
            HttpRequest2 request = new HttpRequest2(this.stringData, timeout);
            HttpConnection.get(request, response -> {
                HttpResponse2 httpResponse = (HttpResponse2) response.getPayload();
                if (httpResponse.isFailed()) {
                    Logger2.e(AdConstants.getLogTag(),
                            "Resource prefetch failed, url: " + this.stringData + ", status: "
                                    + httpResponse.getStatus() + ", error: "
                                    + httpResponse.getErrorCode());

                } else {
                    this.prefetchedBytes = httpResponse.getContent();
                }
            });
        }
    }

    void setFallbackImage(boolean fallbackImage) {
        this.fallbackImage = fallbackImage;
    }

    @Override
    public String toString() {

        StringBuilder info = new StringBuilder();
        // UNKNOWN resources produce an empty string.
        switch (this.resourceType) {
            case STATIC:
                info.append("\nStatic resource (").append(this.creativeType).append("): ")
                        .append(this.stringData);
                break;

            case HTML:
                info.append("\nHTML resource (").append(this.encoded
                        ? "encoded): "
                        : "unencoded): ").append(ToStringUtils.formatHtml(this.stringData));
                break;

            case IFRAME:
                info.append("\niFrame resource: ").append(this.stringData);
                break;
        }

        return info.toString();
    }
}
