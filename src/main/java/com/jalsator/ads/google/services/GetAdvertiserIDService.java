package com.jalsator.ads.google.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalsator.data.AsyncDataHandler;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.valdano.cnvideoapp.apteligent.Apteligent;

/**
 * <p>Gets the id used to identify a user for ad tracking purposes.</p>
 * 
 */
public class GetAdvertiserIDService {

    /**
     * <p>Creates and initializes a new {@link GetAdvertiserIDService} instance.</p> 
     */
    public GetAdvertiserIDService() {
        
        super();
        
    }
    
    /**
     * <p>Gets the id used to identify a user for ad tracking purposes.</p>
     * @param p_context The context used to query the advertising id.
     * @param p_handler A {@link AsyncDataHandler} for dispatching the resolved data.
     */
    public void get(final Context p_context, final AsyncDataHandler p_handler) {
        
        // The response is posted back to the calling thread's looper, so this must be called from
        // a thread that has one, such as the main thread.
        final Handler responseThread = new Handler(Looper.myLooper());
        
        // The advertising id is queried on a background thread and the result is posted back to the calling thread.
     
        new Thread(new Runnable() {
            
            public void run() {
             
                // Stays empty when limit ad tracking is on or the lookup fails.
                String advertiserID = "";
             
                try {    
                 
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(p_context);              
                    if (!adInfo.isLimitAdTrackingEnabled()) {
                        advertiserID = adInfo.getId();
                    }
                     
                }
                 
                catch(Exception e) {
                    Apteligent.logHandledException(e);
                }
                 
                // Copied into a final variable so the posted runnable can capture it.
                final String adID = advertiserID;
                
                responseThread.post(new Runnable() {
                    
                    public void run() {
                        // Success is always dispatched, even after a failure; callers see an empty
                        // string in that case.
                        p_handler.dispatchSuccessAndFinished(adID);
                    }
                    
                });
                

            }
            
        }).start();        
        
    }
    
}
