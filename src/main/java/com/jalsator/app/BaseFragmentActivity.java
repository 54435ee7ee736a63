/*
 * Same lifecycle and session bookkeeping as the plain activity base, but for a FragmentActivity.
 * Static AppState flags shared across activities turn the first start into STARTED, a background
 * move into PAUSED, the next start after that into RESUMED, and the finishing task root into
 * CLOSING. The phase of this activity is recorded in its own field.
 */
package com.jalsator.app;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity
{
	protected ActivityLifeCycleState m_lifeCycleState = ActivityLifeCycleState.UNINITIALIZED;


	public final AppState appState()
	{
		return AppState.instance();
	}
	public ActivityLifeCycleState getLifeCycleState()
	{
		return this.m_lifeCycleState;
	}
	protected void setLifeCycleState( ActivityLifeCycleState p_state )
	{
		this.m_lifeCycleState = p_state;
	}


    @Override
    protected void onCreate( Bundle p_savedState )
    {
        // Injection runs before super.onCreate, so members are set before subclass code after the
        // super call runs; with no injector the call does nothing.
        BaseApplication a_app = (BaseApplication) this.getApplication();
        a_app.setupDependencies( this );

        super.onCreate( p_savedState );

		// A saved bundle means recreation; restoring the flag prevents a second STARTED for the
		// same session and drops any pause left pending.
		if( p_savedState != null )
		{
			AppState.k_started = p_savedState.getBoolean( "session_started" );
			AppState.k_pausing = false;
		}

		this.setLifeCycleState( ActivityLifeCycleState.CREATED );
	}

	@Override
    protected void onDestroy()
	{
		super.onDestroy();

		this.setLifeCycleState( ActivityLifeCycleState.DESTROYED );
	}

	@Override
    protected void onPause()
	{
		super.onPause();

		// Only the finishing task root ends the session. Other non-finishing pauses, but for a
		// recreation for a configuration change, may mean a move to the background, which onStop
		// settles.
		if( this.isTaskRoot() && this.isFinishing() )
		{
			AppState.k_pausing = false;
			AppState.k_started = false;

			AppState.setState( AppStateType.CLOSING );
		}
		else if( !this.isFinishing() && !this.isChangingConfigurations() )
		{
			// If the user moves to another activity of the app, its onStart runs before this
			// onStop and clears the flag, so onStop sees it set only on a real move to the
			// background.
			AppState.k_pausing = true;
		}

		this.setLifeCycleState( ActivityLifeCycleState.PAUSED );
	}

	@Override
    protected void onRestart()
	{
		super.onRestart();

		this.setLifeCycleState( ActivityLifeCycleState.RESTARTED );
	}

	@Override
    protected void onResume()
	{
		super.onResume();

		this.setLifeCycleState( ActivityLifeCycleState.RESUMED );
	}

	@Override
    protected void onSaveInstanceState( Bundle p_outState )
	{
		super.onSaveInstanceState( p_outState );

		p_outState.putBoolean( "session_started", AppState.k_started );
	}

	@Override
    protected void onStart()
	{
		super.onStart();

		// STARTED is reported once per session; a later start yields RESUMED only from
		// UNINITIALIZED or PAUSED, so starts of further activities change nothing.
		if( !AppState.k_started )
		{
			AppState.k_started = true;

			AppState.setState( AppStateType.STARTED );
		}
		else if( AppState.instance().value() == AppStateType.UNINITIALIZED || AppState.instance().value() == AppStateType.PAUSED )
		{
			AppState.setState( AppStateType.RESUMED );
		}

		AppState.k_pausing = false;

		this.setLifeCycleState( ActivityLifeCycleState.STARTED );
	}

	@Override
    protected void onStop()
	{
		super.onStop();

		// A pause already cancelled by another start, or a session ended by CLOSING, reports
		// nothing here.
		if( AppState.k_pausing && AppState.k_started )
		{
			AppState.k_pausing = false;

			AppState.setState( AppStateType.PAUSED );
		}

		this.setLifeCycleState( ActivityLifeCycleState.STOPPED );
	}
}
