/*
 * Three enum constants naming the feedback screens, with no extra data.
 */
package com.valdano.cnvideoapp.apps.go.feedback.constants;

public enum FeedbackSection {
    FEEDBACK_SCREEN_1,
    FEEDBACK_SCREEN_2,
    FEEDBACK_SCREEN_3
}
