/*
 * Collects analytics events per application and posts them to a remote service, using a
 * configuration fetched in three chained downloads: a master XML file, a property-specific XML
 * file, then a JSON config. initialize must run first; it builds the shared AspenConfig and tells
 * queued AspenCallbacks whether the JSON config arrived. Applications then call sayHello on the
 * singleton. Hellos are queued and sent one at a time, and a successful reply stores a session id
 * and throttle flag in appMap and starts a daemon thread. That thread calls PostEvents every
 * batchModeAmount seconds, which sends each app's queued events as one batch and removes them.
 * Failed batch posts count up to a configured limit, after which finish drops all apps and stops
 * the thread.
 */
package com.valdano.android.aspen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieSyncManager;

import com.valdano.android.aspen.AspenHelloCallback.OnHelloStatusCode;
import com.valdano.android.utils.NetworkClient;
import com.valdano.android.utils.NetworkClientCallback;
import com.valdano.android.utils.SystemUtils;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AspenLogger 
{
	private static final String TAG = "CVP_Aspen";   
	/**
	 * Shared by every instance; null until the first initialize call, and replaced by a fresh
	 * object when a failed download is retried.
	 */
	private static AspenConfig aspenConfig;
	/**
	 * Set on the first successful, unthrottled hello and never reset, so the offset below is taken
	 * from that one reply only.
	 */
	private boolean offsetCalculated;
	/**
	 * Server time minus device time in milliseconds, added to each event's "timestamp" in
	 * PostEvents; for example, hello time 10500 with device time 10000 gives 500.
	 */
	private long timeStampOffset;
	
	
	/**
	 * Keyed by application name. sayHelloInternal adds an entry before the hello reply arrives,
	 * and finish empties it; an absent name counts as throttled.
	 */
	private Map<String, AspenApp> appMap = new ConcurrentHashMap<String, AspenApp>();	
	/**
	 * Changed only by incrementPlayCount, without synchronization.
	 */
	private int playCount = 0;
     
	/**
	 * Null until the first SUCCESS hello; finish interrupts and clears it, so a later successful
	 * hello starts a new thread.
	 */
	private Thread postThread;
	/**
	 * The head of this list is the hello in flight; the rest wait until onHello removes the head.
	 */
	private List<HelloRequest> helloRequests = Collections.synchronizedList(new ArrayList<HelloRequest>());
	
	/**
	 * Counts failed non-hello posts since the last successful post; compared with the configured
	 * limit in post's onFailure.
	 */
	private int aspenFailureCount = 0;
	/**
	 * Checked only by putEvent; hellos and batch posting go on when it is false.
	 */
	private boolean isEnabled = true;
	/**
	 * Also used as the lock object in initialize and in the config callbacks.
	 */
	private static Boolean isAspenConfigLoaded = false;
	/**
	 * Set by onError so that the next initialize call starts a new download.
	 */
	private static boolean isAspenConfigFailed = false;
	private static List<AspenCallback> aspenCallBacks = Collections.synchronizedList(new ArrayList<AspenCallback>()); // this list needs to be Synchronized
    /**
     * Set only by the first initialize call; isConnected and getNetworkType dereference it.
     */
    private static ConnectivityManager connectivityManager;            
	
	/**
	 * The network passed to the first initialize; reused for retried downloads and sent in the
	 * hello payload.
	 */
	private static String propertyName;
	private static String platformName = "android";
	/**
	 * Stored from the first initialize call and passed to SystemUtils.getDeviceType when a hello
	 * is built.
	 */
	private static Context context;
	/**
	 * One client for the config downloads and for all hello and batch posts.
	 */
	private static NetworkClient client = new NetworkClient();
	/**
	 * Created lazily by getInstance; it does not depend on initialize having run.
	 */
	private static AspenLogger _instance = null;
	
	/**
	 * Instances come only from getInstance.
	 */
	private AspenLogger() 
	{
		
	}
	
	/**
	 * Starts or joins the config download. aspenCallback gets true once the JSON config is loaded
	 * or false if the chain fails; callerClass is only logged.
	 */
	public static void initialize(Context context, String network, String callerClass, AspenCallback aspenCallback )
    {  
        Log.v(TAG, "initialize from "+callerClass);
        Log.d(TAG, "Creating cookieManager instance");
        // Runs on every call, before the config lock is taken.
        CookieSyncManager.createInstance(context);
        
        // The first call creates the config and stores context, network and the connectivity
        // manager. Later calls queue their callback until the config loads, starting a new download
        // if the last one failed, or answer at once once it has; their network is ignored.
        synchronized(isAspenConfigLoaded) {
        	if(aspenConfig != null) 
            {
            	Log.v(TAG, "AspenLogger.aspenConfig is already initialized");
            	// Config still loading: the callback is queued and answered by
            	// aspenConfigCallback.
            	if(isAspenConfigLoaded == false) {
            		Log.v(TAG, "AspenConfigLoaded not loaded|"+callerClass);
               		aspenCallBacks.add(aspenCallback);
               		// The retry builds a new AspenConfig from propertyName, the first caller's
               		// network, and the callback queued just above is answered by it.
               		if(isAspenConfigFailed) {
               			isAspenConfigFailed = false;
               			aspenConfig = new AspenConfig(propertyName);
               			aspenConfig.addAspenConfigCallback(aspenConfigCallback);
               			aspenConfig.downloadConfig();
               		}
            	}  else {
            		
        			Log.v(TAG, "AspenConfigLoaded|"+callerClass);                   			        		
            		// Called at once on the caller's thread, while the lock is held.
            		aspenCallback.onConfigLoaded(true);
            		
            	}            	
            }  else {
        		// First call: the download chain starts here, and the caller's network is stored
        		// as propertyName for hellos and retries.
        		aspenConfig = new AspenConfig(network);
                aspenConfig.addAspenConfigCallback(aspenConfigCallback);
                aspenConfig.downloadConfig();
                aspenCallBacks.add(aspenCallback);
                                
               	// Fetched through the application context; later isConnected calls depend on this
               	// assignment.
               	connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                propertyName = network;
                AspenLogger.context = context;
            }
        }
    }
	
	
      
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static AspenLogger getInstance() 
    {    
    	if (_instance== null)
    	{    	    		     		
            _instance = new AspenLogger();    		      		
    	} 
    	
    	
    	
    	return _instance;
    }

    
	/**
	 * Queued callbacks are called exactly once and then cleared. On error they get false and
	 * isAspenConfigLoaded stays false, and the next initialize call starts a new download.
	 */
	private static AspenConfigCallback aspenConfigCallback = new AspenConfigCallback() 
	{
		// Sets the loaded flag under the lock, so later initialize calls answer at once instead of
		// queuing, then tells every queued callback true.
		@Override
		public void configLoaded() 
		{        			
			int i;
			
			synchronized(isAspenConfigLoaded) {
				isAspenConfigLoaded = true;
			}
			
			// Iterate through our callbacks
			for (i = 0; i < aspenCallBacks.size(); i++) {
				Log.v(TAG, "sending onConfigLoaded callback");
				// Callbacks are called in the order they were queued.
				aspenCallBacks.get(i).onConfigLoaded(true);
			}
			
			// Cleared after the loop so no callback is called twice.
			aspenCallBacks.clear();						
		}

		@Override
		public void onError() 
		{
			int i;
			
			// Iterate through our callbacks
			synchronized(isAspenConfigLoaded) {
				// The loop runs inside the lock, so initialize cannot queue a callback between the
				// notify pass and the clear.
				for (i = 0; i < aspenCallBacks.size(); i++) {
					aspenCallBacks.get(i).onConfigLoaded(false);
				}
				
				aspenCallBacks.clear();
				// The next initialize call sees this flag and starts a new download.
				isAspenConfigFailed = true;
			}
			
			Log.v(TAG, "AspenConfigCallback|onError");								
		}
	};
	
	
	
	/**
	 * Loops for the life of the thread: post, then sleep. A PostEvents exception is logged and the
	 * loop goes on. An interrupt from finish ends the thread, even one arriving during PostEvents,
	 * because the interrupt flag makes the next sleep throw.
	 */
	private Runnable postingThread = new Runnable() {
    	public void run() 
    	{
            while (true)
            {	            	            	
                try 
                {               		
                	Log.v(TAG, "------------postingThread.run invoked");
                	AspenLogger.this.PostEvents();                                      	
                } catch (Exception e) {
                	Log.v(TAG, "Can't PostEvents "+e);
                }
                try 
                {
                	Log.v(TAG, "postingThread.sleep for "+(aspenConfig.batchModeAmount*1000)+" msec");
                    // batchModeAmount is in seconds; for example, 30 gives a 30000 ms sleep.
                    Thread.sleep(aspenConfig.batchModeAmount*1000);
               } catch (InterruptedException e) {
                    Log.v(TAG, "sleep failed "+e);
                    // Returning ends run and so the thread.
                    return;
                }
            }
        }
    };
    
	
	// Starts the posting thread on success, notifies the first queued hello request
	// and then sends the next queued hello, if any
	
	private void onHello(OnHelloStatusCode onHelloStatusCode) 
	{
		// Only SUCCESS starts the thread; FAILED and FAILED_THROTTLED still move the hello queue
		// on below.
		if(onHelloStatusCode == OnHelloStatusCode.SUCCESS) 
		{
			// starts up the thread the flushes events
			if (postThread == null) 
			{
				// A daemon thread does not keep the process alive on its own.
				postThread = new Thread(postingThread);
				postThread.setDaemon(true);
				postThread.start();
			}
		}
		
		
		// Same lock as sayHello, so a request cannot be added between removing the head and
		// checking for a next one.
		synchronized(helloRequests) 
		{
			// Now, Process the next Hello in the Queue...
			if(helloRequests.size() > 0) 
			{
				// sayHelloInternal only ever runs for the head, so the removed request is the one
				// this status answers.
				HelloRequest helloRequest = helloRequests.remove(0);

				// tell listener we either succeeded or failed
				notifyHelloRequest(helloRequest.helloCallback, onHelloStatusCode);				
				
										
				// If sayHelloInternal fails at once, it calls onHello again on this thread, so
				// three hellos queued while offline all fail in one chain of calls.
				if(helloRequests.size() > 0) 
				{
					HelloRequest nextHelloRequest = helloRequests.get(0);
					sayHelloInternal(nextHelloRequest.applicationName, nextHelloRequest.applicationVersion);
				}								
			}
		}
	}
	
	/**
	 * Each notification runs on its own new thread, outside the helloRequests lock; the order in
	 * which callbacks run is therefore not fixed.
	 */
	private void notifyHelloRequest(final AspenHelloCallback helloCallback, final OnHelloStatusCode onHelloStatusCode) 
	{		
		Thread callbackThread = new Thread() {
			
			 public void run() 
			 {				
				 helloCallback.onHello(onHelloStatusCode);
			}					                
		};
		
		
		callbackThread.start();
	}
	
	/**
	 * Returns true for apps not in appMap, so putEvent drops events for apps with no hello entry
	 * or removed by finish.
	 */
	public boolean isThrottled(String appName) 
	{
		if(appMap.containsKey(appName)) 
		{
			return	appMap.get(appName).getIsThrottled();	    		    	
		}
		
		return true;
	}
	
	
	/**
	 * Reports the flag that putEvent checks.
	 */
	public boolean isEnabled() 
	{		
		
		return isEnabled;
	}
	
	/**
	 * Not synchronized; putEvent reads the field directly.
	 */
	public void setEnabled(boolean isEnabled) 
	{		
		this.isEnabled = isEnabled;
	}
	
	/**
	 * Keeps the arguments of a queued hello until it reaches the head of the queue.
	 */
	private static class HelloRequest 
	{
		private String applicationName;
		private String applicationVersion;
		private AspenHelloCallback helloCallback;
		
		public HelloRequest(String applicationName, String applicationVersion, AspenHelloCallback helloCallback ) 
		{
			this.applicationName = applicationName;
			this.applicationVersion = applicationVersion;
			this.helloCallback = helloCallback;
		}
		
	}
   
	/**
	 * Called when batch failures reach the limit. Emptying appMap drops every queued event and
	 * makes later putEvent calls drop theirs until a new hello adds the app again.
	 */
	private void finish() 
	{
		appMap.clear();		
		
		if(postThread != null) 
		{
			postThread.interrupt();
			postThread = null;
		}		
	}
	
	
	
	// Applications can register themselves with AspenLogger
	// If they are not yet throttled, the app will register successfully with Aspen	
	
	public void sayHello(String applicationName, String applicationVersion, AspenHelloCallback helloCallback) 
	{		
        // The request is sent now only if the queue was empty; for example, with hello A in
        // flight, B makes the size 2 and waits until onHello answers A.
        synchronized (helloRequests) {
        	
        	// add it to the queue
        	helloRequests.add(new HelloRequest(applicationName, applicationVersion, helloCallback));
        	
        	if(helloRequests.size() == 1) 
        	{
        		sayHelloInternal(applicationName, applicationVersion);
        	} 
        }             		        
	}
	
	
	/**
	 * Sends the hello for the head request. Every path either posts or calls onHello(FAILED), so
	 * the queue always moves on. Needs initialize to have run, since aspenConfig is dereferenced
	 * here.
	 */
	public synchronized void sayHelloInternal(String applicationName, String applicationVersion) 
	{
		// Are we enabled AND do we have any configs AND do we have an internet? good. no go
		if (!aspenConfig.enabled || aspenConfig.configJson == null || !isConnected()) 
		{
			// Disabled config, no JSON config yet, or no network: the request fails at once.
			onHello(OnHelloStatusCode.FAILED);						
			return;
		}		
		
    	try 
    	{
	    		// A missing "hello" key makes get throw JSONException, which is caught below and
	    		// reported as FAILED.
	    		JSONObject helloConfig = (JSONObject) aspenConfig.configJson.get("hello");
	    		
	    		if(helloConfig == null) {
	    			onHello(OnHelloStatusCode.FAILED);	    	
	    			
	    			return;
	    		}
		    	
		    	JSONObject json2 = new JSONObject();	    	   
	    		// "protocol" is required; without it getString throws and the hello fails.
	    		json2.put("protocol", helloConfig.getString("protocol"));	    		
	    		
		    	for (@SuppressWarnings("unchecked")
				Iterator<String> iter = helloConfig.keys(); iter.hasNext();) {
		            String key = iter.next();	            	    		           
            	
	            	// An object value only marks a key as wanted; its content is not read. For
	            	// example, {"protocol":"1","applicationName":{}} yields
	            	// {"protocol":"1","applicationName":<name>}. Object keys with other names and
	            	// all non-object keys are skipped.
	            	if (helloConfig.get(key) instanceof JSONObject)	{		                
	            		if(key.equalsIgnoreCase("propertyName")) 		                			
	            			json2.put(key, propertyName);		                		
		                else if(key.equalsIgnoreCase("applicationName")) 			                	
		                	json2.put(key, applicationName);		                	
		                else if(key.equalsIgnoreCase("applicationVersion")) 			                	
		                	json2.put(key, applicationVersion);
		                else if(key.equalsIgnoreCase("platformName")) 			                	
		                	json2.put(key, platformName);		                	
		                else if(key.equalsIgnoreCase("deviceType")) 			                	
		                	json2.put(key, SystemUtils.getDeviceType(context));
		                else if(key.equalsIgnoreCase("deviceModel")) 			                	
		                	json2.put(key, Build.MANUFACTURER+"-"+Build.MODEL);
		                else if(key.equalsIgnoreCase("deviceVersion")) 			                	
		                	json2.put(key, Build.DEVICE);		                
	            	} 	
	            }
		    	
		    	// The token comes from the config; it is true unless the XML set
		    	// aspenUserIdEnabled to false.
		    	if(aspenConfig.aspenUserIdEnabled)
		    	{
		    		json2.put("aspenUUIDToken", aspenConfig.aspenUserIdHash);    		    			    		    			    	
		    	}
		    	
		    	
		    	// Replaces any earlier entry for the same name, with its session id and queued
		    	// events, before the reply arrives.
		    	AspenApp aspenApp = new AspenApp(applicationName);

		    	
		    	appMap.put(applicationName, aspenApp);
		    	
		    	JSONObject aspenJson = json2;
			    		    	   
		    	Log.v(TAG, "aspenJson=" + aspenJson);
			    	    		

		    	// post recognizes a hello by the helloApi text in this URL.
		    	post(aspenConfig.servicesUrl + aspenConfig.helloApi, aspenJson);
	    		
	    } 
	    catch (Exception e) 
	    {	  	    
	    	Log.v(TAG, "exception", e);
	    	onHello(OnHelloStatusCode.FAILED);
	    }
	}
	
	
	/**
	 * Builds an event from one component config. Each object-valued key holds
	 * {"value":v,"default":d}. A v of "cvpConfig.X" uses cvpConfig's X if not blank,
	 * "aspenConfig.aspenConfigUrl" uses that URL, "aspenConfig.aspenConfig" merges the config
	 * fields and adds no key, and "timestamp.milliseconds" uses the current time; otherwise d is
	 * used. Returns null for a null config or on JSONException.
	 */
	private AspenEvent getEventJSON(String eventName, Map<String, String> cvpConfig, JSONObject componentConfig)
	{
		if(componentConfig == null) 
		{
			return null;
		}
		        		
    	try 
    	{
    		AspenEvent aspenEvent = new AspenEvent();    		    		    		    		
		    	
    		aspenEvent.setEventType(eventName);
    				    	
    		JSONObject json2 = new JSONObject();	    	   
    		JSONObject jsonData = new JSONObject();
	    	
    		json2.put("eventType", componentConfig.getString("eventType"));
    		    		
    		String configValue;
	    	for (@SuppressWarnings("unchecked")
			Iterator<String> iter = componentConfig.keys(); iter.hasNext();) 
	    	{
	            String key = iter.next();	            	    		           
            	            		               		
	            	if (componentConfig.get(key) instanceof JSONObject)	
	            	{		                						
	            		JSONObject keyConfig = (JSONObject) componentConfig.get(key);		                		                		
	            		String keyValue = keyConfig.getString("value");
	            		
	            		Object defaultValue = keyConfig.getString("default");
	            			            		            		            			          		            		
	            		            		
	            		if(keyValue.startsWith("cvpConfig.")) 
	            		{
	            			// Strips the 10-character "cvpConfig." prefix; for example, value
	            			// "cvpConfig.title" with cvpConfig title "Clip" gives "Clip", and a
	            			// blank title keeps the default.
	            			String cvpConfigKey = keyValue.substring(10);
		            		
		            		configValue = cvpConfig.get(cvpConfigKey);
		            		if(configValue != null && !configValue.trim().isEmpty())
		            		{
		            			defaultValue = configValue;
		            		}	            			
	            		}  	else if(keyValue.startsWith("aspenConfig.")) 
	            		{		        
	            			
	            			// Strips the 12-character "aspenConfig." prefix; names other than the
	            			// two below keep the default.
	            			String aspenConfigKey = keyValue.substring(12);
		            		
		            		
		            		if(aspenConfigKey.equalsIgnoreCase("aspenConfigUrl")) 
		            		{
		            			defaultValue = aspenConfig.aspenConfigUrl;
		            		}	            		
		            		else if(aspenConfigKey.equalsIgnoreCase("aspenConfig")) 		            			
		            		{		            				
		            			// getAspenConfig writes into jsonData and returns the same object.
		            			jsonData = aspenConfig.getAspenConfig(jsonData);	            				
		            			defaultValue = null;		            			
		            		}      		            			           			            		
	            		} else if(keyValue.equalsIgnoreCase("timestamp.milliseconds")) {
	            			// Stored as a long; PostEvents adds the server offset only when this
	            			// key is named "timestamp".
	            			defaultValue = System.currentTimeMillis();
	            		}	            		
	            				            			
    					// Null marks a key that adds nothing here, as with the merged config.
    					if(defaultValue != null)
    					{
    						jsonData.put(key, defaultValue);	            				            					
	            		}	            		
	            	}             			            				    	            
	            }
    		
    		
    		
	    	// Shape {"eventType":..., "eventData":{...}}; PostEvents reads "eventData" back from
	    	// it.
	    	json2.put("eventData", jsonData);
	    	
	    	aspenEvent.setEventData(json2);
	    		    	
	    	return aspenEvent;	    		    	
	    } catch (JSONException e) 
	    {	  	    
	    	return null;
	    }
	}
	
	
	
	
	
	/**
	 * Builds and queues one event per name. A name missing from configJson throws JSONException,
	 * which is logged, and the loop goes on. A null config or JSON config returns and skips the
	 * remaining names. Events pass through putEvent, so they are dropped while disabled or
	 * throttled.
	 */
	public synchronized void postConfigEvent(String appName, Map<String, String> cvpConfig, String[] eventName) 
	{
		for(int i=0; i<eventName.length; i++) 
		{
			try 
			{			
				if(aspenConfig == null)  {
			        Log.e(TAG, "aspenConfig is null");
			          return;
			     }      
								
				if(aspenConfig.configJson == null) 
				{
					Log.e(TAG, "aspenConfig.configJson is null");
					return;
				}
				
				JSONObject componentConfig = (JSONObject) aspenConfig.configJson.get(eventName[i]);

				AspenEvent aspenEvent = getEventJSON(eventName[i], cvpConfig, componentConfig);
				
				if(aspenEvent != null) {
					putEvent(appName, aspenEvent);
				}
				
				
			} catch (JSONException e) 
			{
				Log.v(TAG, "postConfigEvent|JSONException", e);
			}		
		}		
	}
	
	/**
	 * Sends the JSON as one form field. Replies are routed by URL: hello URLs go to onHello, and
	 * any other URL is treated as a batch. UTF-8 is always supported by Java, so the encoding
	 * exception is not thrown.
	 */
	private synchronized void post(final String postUrl, JSONObject aspenJson)
	{					
		Log.v(TAG, "posting to Aspen|postUrl=" + postUrl + "|aspenJson=" + aspenJson);
			
    	try 
    	{
    	
    		// For example {"a":1} becomes aspenJson=%7B%22a%22%3A1%7D.
    		String aspenJsonPostString = "aspenJson=" + URLEncoder.encode(aspenJson.toString(), "utf-8");
				
			client.post(postUrl, aspenJsonPostString, new NetworkClientCallback() 
			{
				@Override
				public void onFailure(Throwable e, String body) 					
				{			
					Log.v(TAG, "Aspen Posting exception", e);
					
					
					// This routing holds only while a batch URL does not contain the helloApi
					// text.
					if(postUrl.indexOf(aspenConfig.helloApi) >= 0)
					{									
						onHello(OnHelloStatusCode.FAILED);
					} else // not this isn't the HELLO message  
					{
						// With a limit of 3, the first two failures each queue an error event and
						// the third calls finish. A limit of 0, the value when none was parsed,
						// finishes on the first failure.
						aspenFailureCount++;
						
						if(aspenFailureCount >= aspenConfig.aspenFailureCount)
						{
							finish();
						} else {
							// Still able to handle hellos and singular events (like error events)
							try {
								// The "error" config needs "eventType" and "urlPath"; if either is
								// missing, the JSONException is swallowed and no event is queued.
								JSONObject errorJson = (JSONObject) getConfigJson().get("error");
								
								
								AspenEvent aspenEvent = new AspenEvent();    		    		    		    		

								JSONObject json2 = new JSONObject();	    	   
								
								json2.put("eventType", errorJson.getString("eventType")); 
								
								
								aspenEvent.setEventType((String)errorJson.get("eventType"));
								
								aspenEvent.setUrlPath((String) errorJson.get("urlPath"));
								
								JSONObject jsonData = new JSONObject();	    			    	    			        		    			        
								
								jsonData.put("errorCode", "ASIOhi0001");
								jsonData.put("errorMessage", e.toString());
								jsonData.put("timestamp", System.currentTimeMillis());
								
								String appName = "unknown";
								try {
									// Batch payloads from PostEvents carry only sessionId and
									// events, so on this path the name falls back to "unknown";
									// putEvent then queues the event only if an app of that name
									// is in appMap and not throttled.
									appName = aspenJson.getString("applicationName");
								}catch (JSONException jsonException) {
									appName	= "unknown";
								}
								
								jsonData.put("applicationName", appName);
								
						    	json2.put("eventData", jsonData);
						    	
						    	aspenEvent.setEventData(json2);									
						    	
								// This will get posted out on the next Flush Cycle
								putEvent(appName, aspenEvent);
							} catch (JSONException jsonException) {								
								// Couldn't construct an Error object
							}
				
						}
					}						
			    }       
				
				// Only hello replies are parsed; any successful post also resets the failure count
				// below, unless a throttled hello returns first.
				@Override
				public void onSuccess(String response) 
				{		
					Log.v(TAG,  postUrl + " success!!!");
					
					if(postUrl.indexOf(aspenConfig.helloApi) >= 0) 
					{									
						// The payload has "applicationName" only when the hello config listed that
						// key; otherwise the lookup below uses "unknown".
						String appName = "unknown";
						try {
							appName = aspenJson.getString("applicationName");
						}catch (JSONException e) {
							appName	= "unknown";
						}
												
						try {							
							JSONObject json = (JSONObject) new JSONTokener(response).nextValue();						
							
							// A reply without "sessionId" throws JSONException and is reported as
							// FAILED.
							String sessionId = json.getString("sessionId");						
						    
							// If the app is no longer in appMap, for example after finish(), the
							// request is reported as FAILED so the queue moves on.
							if(appMap.containsKey(appName)) 
							{						    	
						    	AspenApp aspenApp = appMap.get(appName);
						    	
						    	// The session id is stored even for a throttled app; putEvent
						    	// still drops that app's events.
						    	aspenApp.setSessionId(sessionId);			    	
						    	
						    	// Any value other than "yes", in any case, means not throttled. A
						    	// missing "throttled" key throws, so the hello is reported FAILED,
						    	// yet the session id stays set.
						    	if(json.getString("throttled").equalsIgnoreCase("yes")) 
						    	{
						    		Log.v(TAG, "this.sessionId=" + sessionId + "|" + appName +" is throttled");
						    		aspenApp.setIsThrottled(true);
									
									onHello(OnHelloStatusCode.FAILED_THROTTLED);
						    		           		
									// This return skips the failure count reset at the end of
									// onSuccess.
									return;
						    	} 
						    	
						    	// Later hellos, from this or other apps, leave the offset
						    	// unchanged.
						    	if(offsetCalculated == false) 
						    	{						    						    		
   					    			offsetCalculated = true;   			    						    						    		
   					    			
   					    			try {
	   					    			long helloTime = Long.parseLong(json.getString("timestamp"));
	   					    			// For example, helloTime 10500 with device time 10000
	   					    			// gives +500, so an event stamped 9000 is posted as 9500.
	   					    			timeStampOffset = helloTime-System.currentTimeMillis();
	   					    								
	   					    			Log.v(TAG, "this.sessionId=" + sessionId + "|timeOffset="+timeStampOffset+"|helloTime="+helloTime);
   					    			} catch (Exception e) {
   					    				// A missing or non-numeric timestamp leaves the offset at
   					    				// 0 for good, since offsetCalculated is already true.
   					    				timeStampOffset = 0;
   					    			}
	   									 									
						    	}
						    	
						    	Log.v(TAG, "this.sessionId=" + sessionId + "|" + appName +" is NOT throttled");
						    	aspenApp.setIsThrottled(false); 							    	
						    					    	
						    	onHello(OnHelloStatusCode.SUCCESS);	
								
							} else {
								onHello(OnHelloStatusCode.FAILED);
							}
						} catch (JSONException e) {
							
							Log.v(TAG, "Aspen Posting exception e=" + e);						
							onHello(OnHelloStatusCode.FAILED);	
						}					    				
					}
					
					// Reached for batch successes and for all hello replies except the throttled
					// return.
					aspenFailureCount = 0;
			    	
			    }
			}, true);  
			
			 
    	} 
    	catch (UnsupportedEncodingException e) 
	    {
    		
	    } 	
	}
	
	/**
	 * Posts at once on the caller's thread; PostEvents is synchronized, so this cannot overlap the
	 * posting thread's pass.
	 */
	public void flush() {
		PostEvents();	
	}
	
	/**
	 * Queues the event in the app's AspenApp until the next PostEvents pass. It is dropped when
	 * disabled, when the app has no hello entry, or when the app is throttled.
	 */
	public void putEvent(String appName, AspenEvent aspenEvent) {
		if(isEnabled == false) {
			return;
		}
		
		Log.v(TAG, "putEvent|appName="+appName+"|eventName="+aspenEvent.getEventType());
		
		if(isThrottled(appName) == false) 
		{					
			final AspenApp aspenApp = appMap.get(appName);
			
			aspenApp.addEvent(aspenEvent);									
		}			
	}
	
	/**
	 * Returns "" for apps not in appMap.
	 */
	public String getSessionId(String appName) 
	{
		if(appMap.containsKey(appName)) 
		{	
			return appMap.get(appName).getSessionId();
		}
		
		return "";		
	}
		
	/**
	 * 0 until a successful hello reply carries a numeric timestamp.
	 */
	public long getTimeStampOffset() {
		return timeStampOffset;
	}
	
	
	/**
	 * Synchronized on the instance, so a flush and the posting thread never post the same events
	 * at once. Apps without a session id keep their events for a later pass.
	 */
	private synchronized void PostEvents()
	{		
		Iterator<Map.Entry<String, AspenApp>> entries = appMap.entrySet().iterator();
		
		while (entries.hasNext()) 
		{		    
			final Map.Entry<String, AspenApp> entry = entries.next();
		    
			String appName = entry.getKey(); 
			AspenApp aspenApp = entry.getValue(); 
			
			
			String sessionId = aspenApp.getSessionId();
			List<AspenEvent> aspenEvents = aspenApp.getEvents();
			
		    Log.v(TAG, "postEvents|appName=" + appName + "|sessionId=" + sessionId + "|size=" + aspenEvents.size());
		    
		    // When offline, the current app's events are cleared and the method returns, so apps
		    // not yet visited keep their events for the next pass.
		    if(!isConnected()) 
		    {    
		    	//If we don't have internet, purge all our unhandled Events
		    	synchronized(aspenEvents) {
		    		aspenEvents.clear();
		    		return;
		    	}		    	
		    }  		    		    
		    
		    // A null session id means no hello reply has set one yet.
		    if(sessionId != null && aspenEvents.size() > 0) {
				try {
					String batchUrl = aspenConfig.servicesUrl + aspenConfig.batchApi;

					JSONObject aspenJson = new JSONObject();
										
					aspenJson.put("sessionId", sessionId);
					
					JSONArray jsonArray = new JSONArray();
					
					// Snapshot taken so that events added while posting stay queued; only these
					// are removed after the post.
					final AspenEvent[] events = aspenEvents.toArray(new AspenEvent[aspenEvents.size()]); 
						
					for(int i=0; i<events.length; i++) 
					{
						// The offset is added to the stored event in place. Removing the events
						// right after posting keeps it from being added twice. An event with no
						// numeric "timestamp" is posted as it is, without the offset.
						try {
						// For example, a stored timestamp of 10000 with an offset of 500 becomes
						// 10500 in the stored event itself.
						long timeStamp = ((JSONObject)events[i].getEventData().get("eventData")).getLong("timestamp"); 
						
						((JSONObject)events[i].getEventData().get("eventData")).put("timestamp", timeStamp+timeStampOffset);
						} catch (JSONException e) {
							Log.v(TAG, "event without numeric timestamp " + e);
						}
							
						jsonArray.put(i, events[i].getEventData());
					}
						
					// Shape {"sessionId":..., "events":[{"eventType":...,"eventData":{...}},...]}.
					aspenJson.put("events", jsonArray);
	    		
					// Failures are counted in post's onFailure; the batch is removed below
					// whatever the reply, so it is not sent again.
					post(batchUrl, aspenJson);
					
					synchronized(aspenEvents) 
					{    					    		
						// Removes only the snapshot entries.
						aspenEvents.removeAll(Arrays.asList(events));
					}
								
				
				} catch (Exception e) {
					Log.v(TAG, "Aspen posting failed " + e);				
				}
		    }
		}	
	}
	
	/**
	 * Like the other getters here except getEnabled, this reads aspenConfig without a null check,
	 * so initialize must have run.
	 */
	public String getHelloApi() 
	{
		return aspenConfig.helloApi;  
	}
	
	public String getAnfbApi() 
	{
		return aspenConfig.anfbApi;  
	}
	
	public String getAnfcApi() 
	{
		return aspenConfig.anfcApi;  
	}
	
	/**
	 * Null until the first JSON config download succeeds.
	 */
	public JSONObject getConfigJson() 
	{
		return aspenConfig.configJson;
	}		    
	    
	public String getServicesUrl()
	{
		return aspenConfig.servicesUrl;		    	
	}		    
	    
	/**
	 * False before initialize, and false until an "enabled" param reading "true" is parsed.
	 */
	public boolean getEnabled() 
	{
		if(aspenConfig != null) 
		{			
			return aspenConfig.enabled;
		} else { 
			return false;
		}		
	}
	    
	public int getProgressReportInterval() 
	{
	    return aspenConfig.progressReportInterval;    	
	}
	
	public int getAdProgressReportInterval() 
	{
	    return aspenConfig.adProgressReportInterval;
	}	    

	/**
	 * Not synchronized; concurrent callers can lose increments.
	 */
	public void incrementPlayCount() 
	{
		playCount++;
	}
	
	public int getPlayCount() {
		return playCount;
	}
	
	
	/**
	 * False when there is no active network. Needs connectivityManager from initialize.
	 */
	private static boolean isConnected() 
    {
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		
		if(netInfo == null) 
		{
			return false;
		}
         return netInfo.isConnected();  
     }
	
	   
    /**
     * Every connected network that is not Wi-Fi, ethernet included, is reported as "cellular".
     */
    public String getNetworkType() 
    {
    	NetworkInfo info = connectivityManager.getActiveNetworkInfo();

	    if (info == null || !info.isConnected()) 
	    {
	    	return "N/A"; // not connected to the internet
	    }
	    if (info.getType() == ConnectivityManager.TYPE_WIFI) 
	    {
	    	return "wifi";
	    } else {
	    	return "cellular";	
	    }	    
    }
    
	/**
	 * configLoaded runs when the first JSON config is installed; onError runs on download or parse
	 * failures.
	 */
	private interface AspenConfigCallback {		
		public void configLoaded();			

		public void onError();				
	}
	
	/**
	 * Holds the parsed settings. setConfig fills the fields from both XML files, and
	 * downloadConfigJson fills configJson. AspenLogger reads the fields directly.
	 */
	private static class AspenConfig 
	{	
		public static final String PLATFORM = "Android";
		public static final String VERSION = "1.3";
		/**
		 * Fixed starting point of the download chain.
		 */
		public static final String MASTER_XML = "http://z.cdn.example/xslo/cvp/config/aspen/masterAspen.xml";
		
		/**
		 * False until an "enabled" param reading "true" is parsed.
		 */
		public boolean enabled;		
		public String batchMode;		
		/**
		 * Seconds between posting passes; 0 until parsed.
		 */
		public int batchModeAmount;		
		/**
		 * Limit on failed batch posts before finish; at the default 0 the first failure reaches
		 * it.
		 */
		public int aspenFailureCount = 0;
		public String servicesUrl;		
		public String batchApi;
		public String helloApi;
		public String anfbApi;
		public String anfcApi;
		/**
		 * Filled from comma-split params and never cleared; in the shown code, read only by
		 * getAspenConfig.
		 */
		public List<String> messageExcludes = new ArrayList<String>();
		public List<String> messageIncludes = new ArrayList<String>();    
		public int progressReportInterval;
		public int adProgressReportInterval;
		/**
		 * Location of the JSON config. When null, downloadConfigJson returns without calling
		 * either callback.
		 */
		public String configURL;
		
		/**
		 * Set from the master XML's root or from a matched property, platform or version element;
		 * step 1 downloads it.
		 */
		public String aspenConfigUrl;			
		
		public AspenConfigCallback aspenConfigCallback;	
		
		public String network;		
		
		/**
		 * After the first load, a later successful download replaces it without calling
		 * configLoaded.
		 */
		public JSONObject configJson;
	
		/**
		 * Overridden only by an "aspenUserIdEnabled" param of "false"; the hash is replaced by an
		 * "aspenUserIdHash" param.
		 */
		public boolean aspenUserIdEnabled = true;
		public String aspenUserIdHash = "392aspenUID392";
		
		/**
		 * network is matched, ignoring case, against the value attribute of property elements.
		 */
		public AspenConfig(String network) 
		{
			this.network = network;			
		}
		
		
	
		public void addAspenConfigCallback(AspenConfigCallback aspenConfigCallback) {
			this.aspenConfigCallback = aspenConfigCallback;
		}
	    	

	    /**
	     * Starts step 0 of the chain, the master XML file.
	     */
	    public void downloadConfig() 
	    {
	        downloadUrl(MASTER_XML, 0);
	    }
	    
	    
	    /**
	     * Step 0 reads the master XML to find aspenConfigUrl. Step 1 reads that file and then
	     * fetches the JSON config. A parse failure ends the chain and calls onError while no JSON
	     * config is loaded.
	     */
	    private void downloadUrl(final String url, final int i) 
	    {	        		   
	    	// A failed download reports onError only while no JSON config is loaded.
	    	AspenLogger.client.get(url, new NetworkClientCallback() 
			{
				@Override
				public void onFailure(Throwable e, String body) 
				{	        		
			    	Log.v(TAG, url + " download failed", e);
			    	
			    	if (configJson == null) 
			        {
	        		    aspenConfigCallback.onError();
			        }
			    }       
				
				@Override
				public void onSuccess(String response) 
				{
					Log.v(TAG, url + " download success|i=" + i);
    	
					Document document = parseResponse(response);
			        
					if(document == null) 
					{
				    	Log.v(TAG, url + " parse failed");
				    	if (configJson == null)
				    	{
				    		aspenConfigCallback.onError();
				    	}
					} else {
										
						// Both XML files go through setConfig into the same fields; later values
						// overwrite earlier ones and list params append.
						setConfig(document.getDocumentElement());
						
						// Step 0 moves to the property XML at aspenConfigUrl, step 1 moves to the
						// JSON config, and any other step stops.
						if(i == 0) 
						{
							downloadUrl(aspenConfigUrl, i+1);
						} else if (i == 1) 
						{
	        		
							downloadConfigJson();
						}
			        		
					}				    	
			    }
			}); 	          
	    }
	    
	    /**
	     * Last step of the chain; the first parsed JSON object marks the config as loaded.
	     */
	    private void downloadConfigJson() 
	    {
	    	
	    	if(configURL == null) {
	    		// No configURL defined
	    		return;
	    	}
	    	
	    	AspenLogger.client.get(configURL, new NetworkClientCallback() 
			{
				@Override
				public void onFailure(Throwable e, String body) 
				{	        		
			    	Log.v(TAG, configURL + " download faled", e);
			    	
			    	if (configJson == null) 
			        {
						aspenConfigCallback.onError();
			        }
					
			    }       
				
				@Override
				public void onSuccess(String response) 
				{		    						
					Log.v(TAG, configURL + " download success");
	
					try {							
						JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
	
						
						
						// Only the first install notifies waiting callers; a reload replaces the
						// object silently.
						if (configJson == null) {
							Log.v(TAG, "configJson installed|trigering aspenConfigCallback.configLoaded()");
																					
							configJson = jsonObject;
							aspenConfigCallback.configLoaded();
							
						} else {
							configJson = jsonObject;
							Log.v(TAG, "configJson updated|NOT trigering aspenConfigCallback.configLoaded()");
							
						}
	    				
	    				Log.v(TAG, "aspen config loaded");
						
						
					} catch (JSONException e) {
						// Unlike the other failure paths, this reports onError even when a JSON
						// config is already loaded.
						aspenConfigCallback.onError();
					}
				}				    	
			   
			}); 		    	
	    }

	    
	    /**
	     * Returns null on any failure, including a document with a DOCTYPE once the feature below
	     * is set. If the parser does not support that feature, parsing goes on with the default
	     * settings.
	     */
	    private Document parseResponse(String xml) 
	    {	        
	    	try
	    	{
	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    		// Reject DOCTYPE declarations so no external entities get resolved
	    		try {
	    			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    		} catch (ParserConfigurationException ignored) {
	    		}
	            // A new factory and builder are made for each call.
	            DocumentBuilder db = factory.newDocumentBuilder();
	            InputSource inStream = new InputSource();
	            inStream.setCharacterStream(new StringReader(xml));
	            return db.parse(inStream);
	    	} catch(Exception ex)
	    	{
	    		Log.v(TAG, xml + " parse failed", ex);	    		
	    		return null;
	    	}	    		    	
	    }
	    

	    /**
	     * Copies the settings into the given object and returns it. An exception is swallowed, so
	     * keys added before it stay. A null field is left out, since putting null removes the key.
	     */
	    public JSONObject getAspenConfig(JSONObject jsonObject) 
	    {
	    	try {	    	
	    		jsonObject.put("enabled", enabled);		    	
		    	jsonObject.put("batchMode", batchMode);		    	
		    	jsonObject.put("batchModeAmount", batchModeAmount);		    	
		    	jsonObject.put("aspenFailureCount", aspenFailureCount);		    	
		    	jsonObject.put("servicesUrl", servicesUrl);		    	
		    	jsonObject.put("batchApi", batchApi);		    	
		    	jsonObject.put("helloApi", helloApi);		    			    			    
		    	jsonObject.put("messageExcludes", messageExcludes);		    	
		    	jsonObject.put("messageIncludes", messageIncludes);		    	
		    	jsonObject.put("progressReportInterval", progressReportInterval);			    	
		    	jsonObject.put("adProgressReportInterval", adProgressReportInterval);
		    	jsonObject.put("configURL", configURL);
		    	
		    	jsonObject.put("anfbApi", anfbApi);
		    	jsonObject.put("anfcApi", anfcApi);
		    			    	
		    	jsonObject.put("aspenUserIdEnabled", aspenUserIdEnabled);	
		    	jsonObject.put("aspenUserIdHash", aspenUserIdHash);
	    	} catch(Exception ex) {
		    	
	    	}
	    	
	    	return jsonObject;
	    }
	    
	    /**
	     * Walks one element and recurses into matching children, so deeper matches win. For
	     * example, properties url=A containing a property for this network with url=B, which
	     * contains platform Android with url=C, leaves aspenConfigUrl as C. A matching element
	     * with no url attribute sets it to "", since getAttribute returns "" for absent
	     * attributes.
	     */
	    private void setConfig(Element config)
	    {	
	        // read attributes and nested tags of <property> tag
	    	if(config.getNodeName().equalsIgnoreCase("properties")) 
	    	{
	    		// Only a root named "properties" sets the URL here; children may override it
	    		// below.
	    		aspenConfigUrl = config.getAttribute("url");
	    	}
	    	
	    		   	    	    	    	
	    	// Only element children are handled; text and comment nodes fall through the switch.
	    	NodeList aspenProperties = config.getChildNodes();
	    	
	    			    	    	
	    	for(int i=0; i<aspenProperties.getLength(); i++) 			    	
	    	{	    	
	    		if(aspenProperties.item(i) == null) 
	    		{
	    			continue;
	    		}
	    		
	    		switch(aspenProperties.item(i).getNodeType()) {
	    			case Node.ELEMENT_NODE:	
		    			Element element =(Element)aspenProperties.item(i);		    		
		    			String tagName = element.getNodeName();
		    			String key = element.getAttribute("name");
		    			String value = element.getAttribute("value");    		  
		    			
		    			
		    			if (tagName.equalsIgnoreCase("property") && element.getAttribute("value").equalsIgnoreCase(network)) 
		    			{
		    				aspenConfigUrl = element.getAttribute("url");				
		        			setConfig(element);        			  
		    			} else if (tagName.equalsIgnoreCase("platform") && element.getAttribute("value").equalsIgnoreCase(PLATFORM)) 
		    			{    			
		    				aspenConfigUrl = element.getAttribute("url");
		    				setConfig(element);        			  
		    			} else if (tagName.equalsIgnoreCase("version") && element.getAttribute("value").equalsIgnoreCase(VERSION)) 
		    			{			        			
		    				aspenConfigUrl = element.getAttribute("url");
		    				setConfig(element);		        			  
		    			} else if (tagName.equalsIgnoreCase("default")) 	{			        			  	    		
		    				setConfig(element);			        		  			        		  
		    			} else if (tagName.equalsIgnoreCase("context ") && element.getAttribute("name").equalsIgnoreCase("CVPDemo")) {
		        				setConfig(element);			        		  
		    			} else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("batchMode")) 				    				
		        			batchMode = value;	    	        					        							        		  
		    			else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("batchModeAmount")) {				        				
		        			// A non-numeric value is ignored and the previous number kept; the
		        			// same holds for the other integer params.
		        			try	{
		        				batchModeAmount = Integer.parseInt(value);			        			
		        			}catch(NumberFormatException e) {}
		    			} else if (tagName.equalsIgnoreCase("param") &&  key.equalsIgnoreCase("aspenFailureCount")) {				        				
		    				try	{
		    					aspenFailureCount = Integer.parseInt(value);
		        				Log.v(TAG, "aspenFailureCount=" + aspenFailureCount);			        				
		        			} catch(NumberFormatException e) {}
		    			} else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("servicesUrl")) 				        			
		    				servicesUrl = value;        			  			        		
		        		else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("enabled")) 					        	
		    				enabled = value != null && value.equalsIgnoreCase("true");        			  
		        		else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("batchApi")) 					       		
		    				batchApi = value;        			  
		        		else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("helloApi")) 				       			
		    				helloApi = value;			        		  			        		
		        		else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("anfbApi")) 				       			
		    				anfbApi = value;			        		  			        		
		        		else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("anfcApi")) 		    				
		        			
		    				if(value.startsWith("http")) 
		    				{
		    					// Values starting with "http" are kept as they are.
		    					anfcApi = value;
		    				} else {
		    					// Prefixed with servicesUrl as parsed so far, so document order
		    					// matters: "S" and "/c" give "S/c", but before any servicesUrl
		    					// param the result is "null/c".
		    					anfcApi = servicesUrl+value;
		    				}
		    					
		    			else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("messageExcludes")) 				        			
		    				for(String excludes: value.split(","))	
		    					messageExcludes.add(excludes);
		        			    	            					        			  	            					        			  		        		
		        		else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("messageIncludes")) 					       		
		    				for(String includes: value.split(","))		        					
		    					messageIncludes.add(includes);			    								        		  			        				        			  			        				        			  
		        		else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("progressReportInterval")) {					        	
		        			try	{
		        				progressReportInterval = Integer.parseInt(value);
		        			} catch(NumberFormatException e) {}
		    			} else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("adProgressReportInterval")) {					        	
		        			try	{
		        				adProgressReportInterval = Integer.parseInt(value);
		        			} catch(NumberFormatException e) {}
		    			} else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("configURL")) {		        				
		        			configURL = value;        			  			        		     				    				
		    			} else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("aspenUserIdEnabled")) {
		    				// Only "false", in any case, disables it; any other value keeps the
		    				// current setting.
		    				if("false".equalsIgnoreCase(value)) {
		    					aspenUserIdEnabled = false;
		    				}
		    			} else if (tagName.equalsIgnoreCase("param") && key.equalsIgnoreCase("aspenUserIdHash")) {		        				
			    			aspenUserIdHash= value;        			  			        		     				
		    			}


		    			break;
	    		}	    	
	    	}
	    }
	};
	
	
}
