/*
 * A contract that lets a holder detach button listeners from any feedback screen.
 */
package com.valdano.cnvideoapp.apps.go.feedback.content;

public interface UIFeedbackScreen {
    void removeListeners();
}
