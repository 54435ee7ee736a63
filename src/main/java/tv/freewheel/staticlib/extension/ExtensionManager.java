package tv.freewheel.staticlib.extension;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import tv.freewheel.staticlib.ad.AdContext;
import tv.freewheel.staticlib.utils.Logger;
import tv.freewheel.staticlib.utils.renderermodule.IRendererModule;
import tv.freewheel.staticlib.utils.renderermodule.LocalRendererModule;
import tv.freewheel.staticlib.utils.renderermodule.RemoteRendererModule;

/**
 * Extension Manager<br>
 * It loads Extensions on demand and unregisters them from an AdContext<br>
 * 
 */
public class ExtensionManager
{
	private final static String CLASSTAG = "ExtensionManager";
	private final static Logger logger = Logger.getLogger(CLASSTAG);

	public static final String PAUSE_AD_EXTENSION = "tv.freewheel.staticlib.extension.pausead.PauseAdExtension";

	public static final String MEDIALETS_EXTENSION = "tv.freewheel.staticlib.extension.medialets.MedialetsExtension";

	/**
	 * The time out duration for loading an extension
	 */
	public static int LOAD_TIMEOUT = 2000;
	
	public static HashSet<String>internalExtensions = new HashSet<String>();
	static
	{
		internalExtensions.add(PAUSE_AD_EXTENSION);
		internalExtensions.add(MEDIALETS_EXTENSION);
	}

	private static Map<String, IRendererModule> EXTENSION_MODUlES = 
		Collections.synchronizedMap( new HashMap<String, IRendererModule>());

	
	public static boolean isCompatible(String extensionClassName, AdContext adContext)
	{
		boolean retval = true;
		if (PAUSE_AD_EXTENSION.equals(extensionClassName))
		{
			// check for IAdConstants interface of PauseAdExtension
			try
			{
				adContext.getConstants().USER_ACTION_PAUSE_BUTTON_CLICKED();
			} catch (java.lang.NoSuchMethodError ex)
			{
				logger.info("Failed to launch PauseAdExtension, it needs AdMangerLoader of version 4.7.0 or higher.");
				retval = false;
			}
		} else if (MEDIALETS_EXTENSION.equals(extensionClassName))
		{
			// check for IAdConstants interface of MedialetsExtension
			try
			{
				adContext.getConstants().EVENT_ACTIVITY_STATE_CHANGED();
			} catch (java.lang.NoSuchMethodError ex)
			{
				logger.info("Failed to launch MedialetsExtension, it needs AdMangerLoader of version 4.7.5 or higher.");
				retval = false;
			}
		}

		return retval;
	}

	/**
	 * 
	 * Unregister extensions loaded by an AdContext.
	 * 
	 * @param adContext
	 */
	public static void unregisterAdContext(AdContext adContext)
	{
		for (String name : adContext.loadedExtensions.keySet())
		{
			IExtension ext = adContext.loadedExtensions.get(name);
			ext.stop();
		}

		adContext.loadedExtensions.clear();
	}

	/**
	 * 
	 * Verify whether an extension has been loaded
	 * 
	 * @param extensionName
	 * @return true if extension is loaded
	 */
	public static boolean hasExtensionLoaded(String extensionName)
	{
		return EXTENSION_MODUlES.get(extensionName) != null;
	}

	/**
	 * 
	 * get the renderer module of the extension or create one
	 * @param name extension name
	 * @param activity
	 * @return the renderer module of the extension
	 */
	public static IRendererModule getExtensionModule(String name, Activity activity) 
	{
		IRendererModule rm = EXTENSION_MODUlES.get(name);
		
		if(null == rm)
		{
			if(internalExtensions.contains(name))
			{
				rm = new LocalRendererModule(name);
			}
			else
			{
				rm = new RemoteRendererModule(activity);
			}
			EXTENSION_MODUlES.put(name, rm);
		}
		
		return rm;
	}

	/**
	 * 
	 * get the url of extension file
	 * 
	 * @param urlStr url to a file
	 * @param serverURL url to a server
	 * @return the right url to use
	 */
	private static String getExtensionURL( String urlStr, String serverURL ) 
	{
		String ret = urlStr;
		String s = urlStr.trim().toLowerCase();
		
		Boolean isHTTP = s.indexOf("http://") == 0 || s.indexOf("https://") == 0;
		
		if ( ! isHTTP )
			ret = serverURL.substring(0, serverURL.lastIndexOf("/")+1) + urlStr.trim() ;
		return ret;
	}
	
	/**
	 * This load operation is asynchronous, it will use a Handler that sits on the main thread
	 * to receive the load result and call AdContext.onExtensionLoaded.
	 * 
	 * @param name extension name
	 * @param url url to a file
	 * @param context ad context
	 */
	public static void loadExtension(final String name, final String url, final AdContext context) 
	{
		final IRendererModule module = ExtensionManager.getExtensionModule( name, context.getActivity() );
		
		module.setTimeoutValue(LOAD_TIMEOUT);
		logger.info("will load " + name + " from:" + url);
		
		Handler handle = new Handler(context.getActivity().getMainLooper()) {
			
			@Override
			public void handleMessage(Message msg) 
			{
				String returnCode = msg.getData().getString("CODE");
				String message = msg.getData().getString("MSG");
				
				logger.info("extension load complete code:" + returnCode + " msg:" + message );
					
				if (! returnCode.equals("ERROR"))
				{
					// create and initialize the extension on the main thread
					try
					{
						IExtension ext = module.newExtension();
						ext.init(context);
						context.loadedExtensions.put(name,ext);
						
					} catch (IllegalAccessException e)
					{
						returnCode = "ERROR";
						message = e.getMessage();
					} catch (InstantiationException e)
					{
						returnCode = "ERROR";
						message = e.getMessage();
					}
				}
				
				synchronized(this)
				{
					context.onExtensionLoaded(! returnCode.equals("ERROR"), message, name);
				}
			}
		};
		
		module.load( ExtensionManager.getExtensionURL(url, context.serverUrl), handle );
	}
	
}
