// Stand-in for the Helpshift support SDK (com.helpshift.support.Support), which nothing installs
// here: a support service that opens no conversation or FAQ screen; it keeps the delegate it is given.
package com.helpshift.support;

import android.app.Activity;
import java.io.File;
import java.util.HashMap;

public final class Support {
    public enum EnableContactUs { ALWAYS, NEVER, AFTER_VIEWING_FAQS }

    public interface Delegate {
        void sessionBegan();

        void sessionEnded();

        void newConversationStarted(String newConversationMessage);

        void userRepliedToConversation(String newMessage);

        void userCompletedCustomerSatisfactionSurvey(int rating, String feedback);

        void displayAttachmentFile(File downloadedFile);

        void didReceiveNotification(int newMessageCount);
    }

    private static Delegate delegate;

    private Support() {}

    public static void setDelegate(Delegate value) {
        delegate = value;
    }

    public static void showConversation(Activity activity, HashMap config) {}

    public static void showFAQs(Activity activity, HashMap config) {}

    public static void showFAQSection(Activity activity, String sectionPublishId, HashMap config) {}
}
