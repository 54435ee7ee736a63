// Stand-in for the Zendesk Support SDK's HelpCenterConfiguration (not served by Maven Central).
package zendesk.support.guide;

import android.content.Context;

import zendesk.configurations.Configuration;

public class HelpCenterConfiguration implements Configuration {
    final long[] sectionIds;
    final boolean contactUsVisible;
    final boolean conversationsMenuVisible;

    HelpCenterConfiguration(Builder b) {
        sectionIds = b.sectionIds;
        contactUsVisible = b.contactUsVisible;
        conversationsMenuVisible = b.conversationsMenuVisible;
    }

    public static class Builder {
        private long[] sectionIds = new long[0];
        private boolean contactUsVisible = true;
        private boolean conversationsMenuVisible = true;

        public Builder withContactUsButtonVisible(boolean visible) { contactUsVisible = visible; return this; }

        public Builder withShowConversationsMenuButton(boolean visible) { conversationsMenuVisible = visible; return this; }

        public Builder withArticlesForSectionIds(Long... ids) { sectionIds = SupportScreen.toArray(ids); return this; }

        public Configuration config() { return new HelpCenterConfiguration(this); }

        /**
         * The configurations and conversations-menu flag are ignored in this stub, unlike the
         * Zendesk SDK, which hands them to the screen it opens.
         */
        public void show(Context context, Configuration... configurations) {
            SupportScreen.start(context, HelpCenterActivity.class, sectionIds, contactUsVisible);
        }
    }
}
