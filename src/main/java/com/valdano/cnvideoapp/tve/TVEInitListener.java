package com.valdano.cnvideoapp.tve;

/**
 * Told when authentication setup completes, or given the exception if it fails.
 */
public interface TVEInitListener {
    public void onInit();
    public void onError(Exception e);
}
