package com.yospace.admanagement;

/**
 * Listens to verification events.
 */
public interface VerificationListener
{
    /**
     * Called on a verification event.
     * @param verificationType type of the verification event
     * @param errorCode error code of the verification event
     */
    void onVerificationEvent(String verificationType, int errorCode);
}
