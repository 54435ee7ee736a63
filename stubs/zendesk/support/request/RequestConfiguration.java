// Stand-in for the Zendesk Support SDK's RequestConfiguration (not served by Maven Central).
package zendesk.support.request;

import android.content.Context;

import zendesk.configurations.Configuration;
import zendesk.support.guide.SupportScreen;

public class RequestConfiguration implements Configuration {
    public static class Builder {
        public Configuration config() { return new RequestConfiguration(); }

        public void show(Context context, Configuration... configurations) {
            SupportScreen.start(context, RequestActivity.class, new long[0], false);
        }
    }
}
