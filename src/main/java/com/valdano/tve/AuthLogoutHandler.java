package com.valdano.tve;

/**
 * Told when a sign-out finished.
 */
public interface AuthLogoutHandler
{
    void onAuthLogoutCompleted();
}
