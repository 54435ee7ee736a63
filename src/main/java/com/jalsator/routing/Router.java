/*
 * Maps URL patterns, whose segments are literals or :name parameters, to a handler callback
 * (optionally given a new fragment) or to an activity class. Opening a URL resolves it through
 * paramsForURL, which picks the best pattern with the same segment count and caches the match per
 * cleaned URL. A handler route then receives a merged Bundle, and an activity route is started
 * through an Intent. Mapping never clears the cache, so map every route before resolving any URL,
 * or an already resolved URL keeps its old match.
 */
package com.jalsator.routing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom-built router 
 * Support RouteHandler callbacks in favour of Activity routes
 *
 */
public class Router 
{
	/**
	 * Fallback context for the overloads without one; addFlagsToIntent compares against it by
	 * reference.
	 */
	protected Context m_context;
	protected final Map<String, RouterParams> m_cachedRoutes = new HashMap<String, Router.RouterParams>();
	/**
	 * Mapping the same pattern again replaces its options.
	 */
	protected final Map<String, RouteOptions> m_routes = new HashMap<String, RouteOptions>();
	protected String m_rootURL = null;	
	
	public Router()
	{
		
	}
	
	public Router(Context p_context)
	{
		this.setContext(p_context);
	}
	
	public Router(Context p_context, String p_rootURL)
	{
		this.setContext(p_context);
		this.setRootURL(p_rootURL);
	}
	
	public Router setContext(Context p_value)
	{
		m_context = p_value;
		return this;
	}
	
	public Context getContext()
	{
		return m_context;
	}
	
	public Router setRootURL(String p_value)
	{
		m_rootURL = p_value;
		return this;
	}
	
	public String getRootURL()
	{
		return m_rootURL;
	}

	public void map(String p_format, IRouteHandler p_callback)
	{
		this.map(p_format, p_callback, new RouteOptions());
	}
	
	public void map(String p_format, IRouteHandler p_callback, RouteOptions p_options)
	{
		// The caller's options object is changed in place and must not be null; sharing one object
		// across routes shares the handler too.
		p_options.setHandler(p_callback);
		m_routes.put(p_format, p_options);
	}
	
	public void mapActivity(String p_format, Class<? extends Activity> p_activityClass)
	{
		this.mapActivity(p_format, p_activityClass, null);
	}
	
	public void mapActivity(String p_format, Class<? extends Activity> p_activityClass, RouteOptions p_options)
	{
		if (p_options == null)
			p_options = new RouteOptions();
		
		// If these options already carry a handler, open takes the handler path and ignores this
		// activity class.
		p_options.setActivityClass(p_activityClass);
		m_routes.put(p_format, p_options);
	}
	
	/**
	 * Maps Fragment.class with routing handler
	 * @param p_format
	 * @param p_fragmentClass
	 * @param p_handler
	 */
	public void mapFragment(String p_format, Class<? extends Fragment> p_fragmentClass, IRouteHandler p_handler){
		this.mapFragment(p_format, p_fragmentClass, p_handler, null);
	}
	
	public void mapFragment(String p_format, Class<? extends Fragment> p_fragmentClass, IRouteHandler p_handler, RouteOptions p_options){
		if (p_options == null)
			p_options = new RouteOptions();
		
		p_options.setHandler(p_handler);
		// open looks at the fragment class only inside the handler branch, so a null handler makes
		// this an activity route.
		p_options.setFragmentClass(p_fragmentClass);
		m_routes.put(p_format, p_options);
	}
	
	public void open(String p_URL)
	{
		this.open(p_URL, m_context);
	}
	
	public void open(String p_URL, Bundle p_extras)
	{
		this.open(p_URL, p_extras, m_context);
	}
	
    public void open(String p_URL, Context p_context)
    {
    	this.open(p_URL, null, p_context);
    }
    
    /**
     * 
     * @param p_URL
     * @param p_extras
     * @param p_context
     * 
     * @throws RouteMissingException
     * @throws ContextMissingException
     */
    public void open(String p_URL, Bundle p_extras, Context p_context)
    {
    	// The context is checked before the URL is resolved, so a missing context is reported
    	// ahead of a missing route.
    	if (p_context == null)
    		throw new ContextMissingException("You need to supply a context for Router " + this.toString());
    	
    	RouterParams params = this.paramsForURL(p_URL);
		Bundle data = new Bundle();
		RouteOptions options = params.options;
		
		if (options.getHandler() != null)
		{
			// Later putAll calls overwrite earlier keys: URL parameters, then default params, then
			// extras. With pattern user/:id, default id 0 and URL user/42, the handler sees id 0.
			data.putAll(params.openParams);
			
			if (options.getDefaultParams() != null)
				data.putAll(options.getDefaultParams());
			
			if (p_extras != null)
				data.putAll(p_extras);

            if (options.getFragmentClass() != null){
                try {
                    // Needs a public no-arg constructor; any exception here, including one thrown
                    // by the handler, becomes a FragmentCreationException whose message holds only
                    // the router's toString.
                    Fragment fragment = options.getFragmentClass().newInstance();
                    fragment.setArguments(data);

                    options.getHandler().run(fragment);
                }catch(Exception e){
                    throw new FragmentCreationException("Error attempting to create fragment " + this.toString());
                }
            }else {
                options.getHandler().run(data);
            }

		} else
		{
			// Non-null here because the handler is null; the route's activity class becomes the
			// intent's target.
			Intent intent = this.intentFor(p_context, p_URL);
			if (intent != null)
			{
				// Extras are put last, so they override both default and URL parameters.
				if (p_extras != null)
					intent.putExtras(p_extras);
				
				p_context.startActivity(intent);
			}
		}
    }
    
    public void openExternal(String p_URL)
    {
    	this.openExternal(p_URL, m_context);
    }
    
    public void openExternal(String p_URL, Context p_context)
    {
    	this.openExternal(p_URL, null, p_context);
    }
    
    public void openExternal(String p_URL, Bundle p_extras)
    {
    	this.openExternal(p_URL, p_extras, m_context);
    }
    
    /**
     * 
     * @param p_URL
     * @param p_extras
     * @param p_context
     * 
     * @throws ContextMissingException
     */
    public void openExternal(String p_URL, Bundle p_extras, Context p_context)
    {
    	if (p_context == null)
    		throw new ContextMissingException("You need to supply a context for Router " + this.toString());
    	
		// The URL is not matched against mapped routes; the system resolves it as a view request.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(p_URL));
		this.addFlagsToIntent(intent, p_context);
    	
		if (p_extras != null)
			intent.putExtras(p_extras);
		
		p_context.startActivity(intent);
    }
    
    /**
     * @param p_route Route to be opened from an external source
     * 
     * @return true if the route was opened
     */
    public boolean openFromExternal(String p_route)
    {
    	// The external_route flag lets the opened route tell deep-link opens apart; any failure,
    	// including a missing route or context, returns false.
    	Bundle params = new Bundle();
		params.putBoolean("external_route", true);
    
	    try {
			this.open(p_route, params, m_context);
	    }catch(Throwable e)
	    {
	    	return false;
	    }
	    
	    return true;
    }
    
    /**
     * @param p_intent Intent from which a route will be extracted
     * 
     * @return true if the route was opened
     */
    public boolean openFromExternal(Intent p_intent)
    {
    	if (p_intent != null)
    	{
    		Uri uri = p_intent.getData();
    		if (uri != null)
    		{
    			return this.openFromExternal(uri.toString().replaceFirst(uri.getScheme() + "://", ""));
    		}
    	}
    	
    	return false;
    }
    
	protected void addFlagsToIntent(Intent p_intent, Context p_context)
	{
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, and
		// the flag is added only when the router's own stored context is used.
		if (p_context == m_context)
			p_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
	
	protected String cleanUrl(String p_URL)
	{
		// Removes at most one leading slash: /user/42 becomes user/42, and //x becomes /x.
		return p_URL.startsWith("/") ? p_URL.substring(1, p_URL.length()) : p_URL;
	}
	
    /**
     * 
     * @param p_matchedParts
     * @param p_newParts
     * @return true if the new route has a literal segment where the matched route has a parameter
     */
    protected boolean compareRoutersForBestMatch(String[] p_matchedParts, String[] p_newParts)
    {
    	// Both arrays have the same length, since each pattern already matched the URL. The first
    	// segment where the current match has a parameter and the candidate a literal decides it:
    	// for URL user/edit, matched :a/edit against candidate user/:b returns true at segment 0.
    	boolean isBetterMatch = false;
    	for(int k=0; k < p_matchedParts.length; k++)
        {
        	String matchedPart = p_matchedParts[k];
        	String newPart = p_newParts[k];
            
        	if (matchedPart.charAt(0) == ':' && newPart.charAt(0) != ':')
        	{
                isBetterMatch = true;
                break;
        	}
        		
        }
    	
    	return isBetterMatch;
    }
    
    /**
     * 
     * @param p_URL
     * @return Intent
     * 
     * @throws RouteMissingException
     */
    public Intent intentFor(String p_URL)
    {
		RouterParams params = this.paramsForURL(p_URL);
		RouteOptions options = params.options;
		
		// Default params go in first and URL parameters second, so here the URL wins on a shared
		// key, unlike open's handler path.
		Intent intent = new Intent();
		if (options.getDefaultParams() != null)
		{
			intent.putExtras(options.getDefaultParams());
		}
		
		intent.putExtras(params.openParams);
		return intent;
    }
    
    /**
     * 
     * @param p_URL
     * @return boolean
     * 
     * @throws RouteMissingException
     */
    public boolean isCallbackURL(String p_URL)
    {
		RouterParams params = this.paramsForURL(p_URL);
		RouteOptions options = params.options;
		
		return (options.getHandler() != null);
    }
    
	/**
	 * 
	 * @param p_context
	 * @param p_URL
	 * @return Intent
	 * 
	 * @throws RouteMissingException
	 */
	public Intent intentFor(Context p_context, String p_URL){
		RouterParams params = this.paramsForURL(p_URL);
		RouteOptions options = params.options;

		Intent intent = null;
		// Handler routes get no intent, so callers must check for null.
		if (options.getHandler() == null){

			intent = this.intentFor(p_URL);
			intent.setClass(p_context, options.getActivityClass());
			this.addFlagsToIntent(intent, p_context);
		}
			
		return intent;
	}
	
	/**
	 * 
	 * @param p_URL
	 * @return RouterParams
	 * 
	 * @throws RouteMissingException
	 */
	protected RouterParams paramsForURL(String p_URL){
		String URL = this.cleanUrl(p_URL);
		RouterParams openParams;
		
		// Cache keys are cleaned URLs, so /user/42 and user/42 share an entry, while user/42/ has
		// its own.
		if (m_cachedRoutes.get(URL) != null){
			openParams = m_cachedRoutes.get(URL);
		}
		else
		{
			// split drops trailing empty strings, so user/42/ gives two segments and still matches
			// user/:id.
			String[] givenParts = URL.split("/");
			String[] matchedRouterParts = null;
			RouteOptions openOptions = null;
			openParams = null;
			
			for(Map.Entry<String, RouteOptions> entry : m_routes.entrySet())
			{
				String routerURL = entry.getKey();
				RouteOptions routeOptions = entry.getValue();
				
				String[] routerParts = routerURL.split("/");
				Bundle givenParams;
				
				if (routerParts.length == givenParts.length)
				{
					givenParams = this.urlToParamsMap(givenParts, routerParts);
					if (givenParams != null)
					{
						// HashMap order is unspecified, so when each candidate beats the other,
						// such as :a/b and a/:b for URL a/b, the chosen route depends on visiting
						// order.
						if (matchedRouterParts == null || this.compareRoutersForBestMatch(matchedRouterParts, routerParts)){
							matchedRouterParts = routerParts;
							openOptions = routeOptions;
							
							openParams = new RouterParams();
							openParams.openParams = givenParams;
							openParams.options = routeOptions;
						}
					}
				}
			}
			
			if (openOptions == null || openParams == null)
			{
				throw new RouteMissingException("No route found for URL " + URL);
			}
			
			// Only successful lookups are cached; an unmatched URL is searched again and throws
			// every time.
			m_cachedRoutes.put(URL, openParams);
		}
		
		return openParams;
	}
	
    /**
     * 
     * @param p_givenURLSegments
     * @param p_routerURLSegments
     * @return Bundle of route parameters, or null if the segments don't match
     */
    protected Bundle urlToParamsMap(String[] p_givenURLSegments, String[] p_routerURLSegments)
    {
    	// Example: pattern user/:id with URL user/42 gives id 42, while pattern post/:id returns
    	// null at the literal mismatch; values are stored as strings.
    	Bundle formatParams = new Bundle();
        for (int k=0; k < p_routerURLSegments.length; k++)
        {
        	String routerPart = p_routerURLSegments[k];
        	String givenPart = p_givenURLSegments[k];
        	
        	if (routerPart.charAt(0) == ':')
        	{
                String key = routerPart.substring(1, routerPart.length());
                formatParams.putString(key, givenPart);
        	}else if (!routerPart.equals(givenPart))
        	{
                return null;
        	}
        }
        
        return formatParams;
    }
    
    /**
     * Resolved match kept in the cache and shared by every later open of the same URL; open and
     * intentFor copy openParams into a new Bundle or intent rather than changing it.
     */
    protected static class RouterParams
    {
    	public Bundle openParams;
    	public RouteOptions options;
    }
}
