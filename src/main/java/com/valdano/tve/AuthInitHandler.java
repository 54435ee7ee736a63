package com.valdano.tve;

/**
 * Told when AuthManager's set-up finished: 1 on success, 0 on failure.
 */
public interface AuthInitHandler
{
    void onAuthInitCompleted(int p_statusCode);
}
