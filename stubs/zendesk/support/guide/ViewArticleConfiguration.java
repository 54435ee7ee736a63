// Stand-in for the Zendesk Support SDK's ViewArticleConfiguration (not served by Maven Central).
package zendesk.support.guide;

import android.content.Context;

import zendesk.configurations.Configuration;

public class ViewArticleConfiguration implements Configuration {
    final long articleId;
    final boolean contactUsVisible;

    ViewArticleConfiguration(Builder b) {
        articleId = b.articleId;
        contactUsVisible = b.contactUsVisible;
    }

    public static class Builder {
        private final long articleId;
        private boolean contactUsVisible = true;

        Builder(long articleId) { this.articleId = articleId; }

        public Builder withContactUsButtonVisible(boolean visible) { contactUsVisible = visible; return this; }

        public Configuration config() { return new ViewArticleConfiguration(this); }

        /**
         * The configurations are ignored in this stub, unlike the Zendesk SDK, which hands them to
         * the article screen.
         */
        public void show(Context context, Configuration... configurations) {
            SupportScreen.start(context, ViewArticleActivity.class, new long[]{articleId}, contactUsVisible);
        }
    }
}
