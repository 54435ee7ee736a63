package com.jalsator.routing;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

/**
 * Provides options and rules for routing
 *
 */
public class RouteOptions 
{
	/**
	 * Package-private. Router.open checks the handler first, so a route with a handler never
	 * starts its activity class.
	 */
	Class<? extends Activity> m_activityClass;
	Bundle m_defaultParams;
	Class<? extends Fragment> m_fragmentClass;
	IRouteHandler m_handler;
	
	public RouteOptions(){

	}

	/**
	 * @param p_activityClass
	 */
	public RouteOptions(Class<? extends Activity> p_activityClass)
	{
		this.setActivityClass(p_activityClass);
	}
	
	/**
	 * @param p_defaultParams
	 */
	public RouteOptions(Bundle p_defaultParams){
		this.setDefaultParams(p_defaultParams);
	}
	
	public RouteOptions(Bundle p_defaultParams, Class<? extends Activity> p_activityClass)
	{
		this.setDefaultParams(p_defaultParams);
		this.setActivityClass(p_activityClass);
	}
	
	public void setActivityClass(Class<? extends Activity> p_value)
	{
		m_activityClass = p_value;
	}
	
	/**
	 * @return Activity class associated with the intended route 
	 */
	public Class<? extends Activity> getActivityClass()
	{
		return m_activityClass;
	}
	
	/**
	 * 
	 * @return Exclusive RouteHandler associated with this set of RouteOptions
	 */
	public IRouteHandler getHandler() {
		return m_handler;
	}

	/**
	 * Set the exclusive RouteHandler associated with this set of RouteOptions
	 * @param p_value
	 */
	public void setHandler(IRouteHandler p_value) {
		// When set, Router.open passes params to this handler instead of starting an activity.
		m_handler = p_value;
	}

	/**
	 * Default params to be supplied to any RouteHandler
	 * @param p_value
	 */
	public void setDefaultParams(Bundle p_value){
		// The Bundle is kept by reference, so later changes to it apply to every following open.
		m_defaultParams = p_value; 
	}
	
	/**
	 * @return Default params to be supplied to any RouteHandler
	 */
	public Bundle getDefaultParams()
	{
		return m_defaultParams;
	}

	/**
	 * {@link Fragment} class instantiated and passed to the route handler when the route is opened
	 * @param p_value {@link Class} of {@link Fragment} 
	 */
	public void setFragmentClass(Class<? extends Fragment> p_value){
		// Router creates this with newInstance, so the class needs a public no-argument
		// constructor.
		m_fragmentClass = p_value;
	}

	/**
	 * {@link Fragment} class instantiated and passed to the route handler when the route is opened
	 */
	public Class<? extends Fragment> getFragmentClass()
	{
		return m_fragmentClass;
	}
}
