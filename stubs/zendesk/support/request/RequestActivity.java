// Stand-in for the Zendesk Support SDK's RequestActivity (not served by Maven Central).
package zendesk.support.request;

import zendesk.support.guide.SupportScreen;

public class RequestActivity extends SupportScreen {
    public static RequestConfiguration.Builder builder() {
        return new RequestConfiguration.Builder();
    }
}
