// Stand-in for the Adobe Pass AccessEnabler SDK's metadata answer (no registry serves the SDK).
package com.adobe.adobepass.accessenabler.models;

public class MetadataStatus {
    private final Object userMetadataResult;
    private final boolean encrypted;

    public MetadataStatus(Object userMetadataResult, boolean encrypted) {
        this.userMetadataResult = userMetadataResult;
        this.encrypted = encrypted;
    }

    public Object getUserMetadataResult() { return userMetadataResult; }

    public boolean isEncrypted() { return encrypted; }
}
