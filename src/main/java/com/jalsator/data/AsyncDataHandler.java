package com.jalsator.data;

import android.util.Log;

/**
 * Receives the outcome of an asynchronous load. The dispatch methods record the outcome in data
 * and succeeded, call the matching callback and then onFinished. Subclasses override the callbacks
 * they need.
 */
public class AsyncDataHandler
{
	/** The result on success, the Throwable on failure. */
	public Object data;
	public boolean succeeded;
	public boolean canceled;
	public boolean finished;

	public void dispatchStarted()
	{
		finished = false;
		onStarted();
	}

	public void dispatchProgress(int p_current, int p_total, Object p_data)
	{
		onProgress(p_current, p_total, p_data);
	}

	public void dispatchSuccessAndFinished(Object p_data)
	{
		data = p_data;
		succeeded = true;
		onSucceeded(p_data);
		dispatchFinished();
	}

	public void dispatchErrorAndFinished(Throwable p_error)
	{
		data = p_error;
		succeeded = false;
		onFailed(p_error);
		dispatchFinished();
	}

	public void dispatchCanceledAndFinished()
	{
		canceled = true;
		succeeded = false;
		onCanceled();
		dispatchFinished();
	}

	protected void dispatchFinished()
	{
		finished = true;
		onFinished();
	}

	public void onStarted()
	{
	}

	public void onProgress(int p_current, int p_total, Object p_data)
	{
	}

	public void onSucceeded(Object p_data)
	{
	}

	public void onFailed(Throwable p_error)
	{
		Log.w("AsyncDataHandler", "load failed", p_error);
	}

	public void onCanceled()
	{
	}

	public void onFinished()
	{
	}
}
