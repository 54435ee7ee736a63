// Stand-in for the Adobe mobile SDK's Identity extension: the Experience Cloud id is made once per
// process, at random.
package com.adobe.marketing.mobile;

import java.util.UUID;

public final class Identity {
    private static final String experienceCloudId = UUID.randomUUID().toString().replace("-", "");

    private Identity() {}

    public static void registerExtension() {}

    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        callback.call(experienceCloudId);
    }
}
