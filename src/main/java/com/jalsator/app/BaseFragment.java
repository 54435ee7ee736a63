/*
 * Each lifecycle step is recorded through setLifeCycleState after the super call, so a subclass
 * override sees the framework step already done. Injection happens in onAttach, which comes before
 * onCreate, so injected members are ready when the fragment is created and when its first state is
 * reported.
 */
package com.jalsator.app;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalsator.utils.DependencyUtil;

/**
 * Fragment that is injected when it attaches and reports its lifecycle steps through
 * setLifeCycleState, which subclasses override to pass them on to their views.
 */
public class BaseFragment extends Fragment
{
	protected FragmentLifeCycleState m_lifeCycleState = FragmentLifeCycleState.UNINITIALIZED;

	public FragmentLifeCycleState getLifeCycleState()
	{
		return m_lifeCycleState;
	}

	/**
	 * An override should call super; otherwise getLifeCycleState stays at whatever it last
	 * recorded.
	 */
	protected void setLifeCycleState(FragmentLifeCycleState p_state)
	{
		m_lifeCycleState = p_state;
	}

	@Override
	public void onAttach(Context p_context)
	{
		super.onAttach(p_context);
		// Runs after super.onAttach, so the context is attached; it does nothing unless the
		// application is a BaseApplication.
		DependencyUtil.inject(p_context, this);
	}

	@Override
	public void onCreate(Bundle p_savedInstanceState)
	{
		super.onCreate(p_savedInstanceState);
		setLifeCycleState(FragmentLifeCycleState.CREATED);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		setLifeCycleState(FragmentLifeCycleState.STARTED);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setLifeCycleState(FragmentLifeCycleState.RESUMED);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		setLifeCycleState(FragmentLifeCycleState.PAUSED);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		setLifeCycleState(FragmentLifeCycleState.STOPPED);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		setLifeCycleState(FragmentLifeCycleState.DESTROYED);
	}
}
