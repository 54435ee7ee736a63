// Stand-in for the Zendesk Support SDK's ViewArticleActivity (not served by Maven Central).
package zendesk.support.guide;

public class ViewArticleActivity extends SupportScreen {
    /** Settings for articles opened from another screen. */
    public static ViewArticleConfiguration.Builder builder() {
        return new ViewArticleConfiguration.Builder(-1L);
    }

    public static ViewArticleConfiguration.Builder builder(long articleId) {
        return new ViewArticleConfiguration.Builder(articleId);
    }
}
