package com.valdano.tve;

/**
 * An IAuthLoginHandler with empty methods: subclasses override the ones they need.
 */
public class AuthLoginHandler implements IAuthLoginHandler
{
    public void onAuthLoginStarted()
    {
    }

    public void onAuthLoginCompleted()
    {
    }

    public void onAuthLoginCancelled()
    {
    }

    public void onAuthLoginSucceeded()
    {
    }
}
