// Stand-in for the Zendesk Support SDK's HelpCenterActivity (not served by Maven Central).
package zendesk.support.guide;

public class HelpCenterActivity extends SupportScreen {
    public static HelpCenterConfiguration.Builder builder() {
        return new HelpCenterConfiguration.Builder();
    }
}
