/*
 * Declares the presenter contract for a help-center screen, driven by view lifecycle calls and
 * user actions.
 */
package zendesk.support.guide;

import java.util.List;

import zendesk.classic.messaging.n_2;
import zendesk.core.RetryAction;

public interface HelpCenterMvp$Presenter {
    void init(HelpCenterConfiguration configuration, List<n_2> viewDataList);

    void onResume(HelpCenterMvp$View view);

    void onPause();

    void onLoad();

    void onErrorWithRetry(HelpCenterMvp$ErrorType errorType, RetryAction retryAction);

    void onSearchSubmit(String query);

    /**
     * These menu visibility queries are answered by the presenter, not the view.
     */
    boolean shouldShowSearchMenuItem();

    boolean shouldShowConversationsMenuItem();
}
