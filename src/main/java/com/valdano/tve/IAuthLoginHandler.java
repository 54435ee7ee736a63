/*
 * Callbacks through which a sign-in attempt reports its progress and outcome.
 */
package com.valdano.tve;

/**
 * Follows one sign-in attempt.
 */
public interface IAuthLoginHandler
{
    void onAuthLoginStarted();

    void onAuthLoginCompleted();

    void onAuthLoginCancelled();

    void onAuthLoginSucceeded();
}
