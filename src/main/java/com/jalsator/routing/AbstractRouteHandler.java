/*
 * Base route handler whose run(Object) forwards a Bundle or a Fragment to matching overloads,
 * which do nothing unless overridden; other argument types are ignored.
 */
package com.jalsator.routing;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.jalsator.app.BaseApplication;

@SuppressWarnings("javadoc")
public abstract class AbstractRouteHandler implements IRouteHandler
{
	public AbstractRouteHandler()
	{
		
	}
	
	public AbstractRouteHandler(Context p_context)
	{
		// The application context must be a BaseApplication, or this cast throws.
		BaseApplication application = (BaseApplication)p_context.getApplicationContext();
		application.setupDependencies(this);
	}
	
	@Override
	public void run(Object p_params) 
	{
		if (p_params instanceof Bundle)
		{
			this.run((Bundle)p_params);
		}else if (p_params instanceof Fragment)
		{
			this.run((Fragment)p_params);
		}
	}
	
	public void run(Bundle p_params){
		
	}
	
	public void run(Fragment p_fragment){
		
	}
}
