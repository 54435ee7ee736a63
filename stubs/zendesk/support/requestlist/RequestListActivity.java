// Stand-in for the Zendesk Support SDK's RequestListActivity (not served by Maven Central).
package zendesk.support.requestlist;

import zendesk.support.guide.SupportScreen;

public class RequestListActivity extends SupportScreen {
    public static RequestListConfiguration.Builder builder() {
        return new RequestListConfiguration.Builder();
    }
}
