package com.valdano.tve;

import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;

/**
 * Receives the answer to a metadata request.
 */
public interface AuthMetadataHandler
{
    void onAuthMetadataReceived(MetadataKey p_key, MetadataStatus p_result);
}
