/*
 * Base dialog that records an Activity context as its owner when it is given one, then injects its
 * own members through the application when onCreate runs.
 */
package com.jalsator.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class BaseDialog extends Dialog
{
	public BaseDialog( Context p_context )
	{
		super( p_context );

		// A context that is not an Activity, such as the application context, leaves the owner
		// unset.
		if( p_context instanceof Activity )
		{
			this.setOwnerActivity( (Activity) p_context );
		}
	}
	public BaseDialog( Context p_context, int p_theme )
	{
		super( p_context, p_theme );

		if( p_context instanceof Activity )
		{
			this.setOwnerActivity( (Activity) p_context );
		}
	}
	public BaseDialog( Context p_context, boolean p_cancelable, DialogInterface.OnCancelListener p_cancelListener )
	{
		super( p_context, p_cancelable, p_cancelListener );

		if( p_context instanceof Activity )
		{
			this.setOwnerActivity( (Activity) p_context );
		}
	}

	@Override
    public void onCreate( Bundle p_savedInstanceState )
	{
		super.onCreate( p_savedInstanceState );

		// The application context is reached from whatever context built the dialog; the cast
		// requires the application class to extend BaseApplication.
		BaseApplication a_app = (BaseApplication) this.getContext().getApplicationContext();
		a_app.setupDependencies( this );
	}
}
