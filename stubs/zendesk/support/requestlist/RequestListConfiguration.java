// Stand-in for the Zendesk Support SDK's RequestListConfiguration (not served by Maven Central).
package zendesk.support.requestlist;

import android.content.Context;

import zendesk.configurations.Configuration;
import zendesk.support.guide.SupportScreen;

public class RequestListConfiguration implements Configuration {
    public static class Builder {
        public Configuration config() { return new RequestListConfiguration(); }

        public void show(Context context, Configuration... configurations) {
            SupportScreen.start(context, RequestListActivity.class, new long[0], false);
        }
    }
}
