package com.jalsator.data;

/**
 * Hands a result to an AsyncDataHandler on the thread that runs it: a Throwable as an error,
 * anything else as success. A null handler is skipped.
 */
public class AsyncDataHandlerRunnable implements Runnable
{
	protected AsyncDataHandler m_handler;
	protected Object m_result;

	public AsyncDataHandlerRunnable(AsyncDataHandler p_handler, Object p_result)
	{
		m_handler = p_handler;
		m_result = p_result;
	}

	@Override
	public void run()
	{
		if(m_handler == null) return;

		if(m_result instanceof Throwable) m_handler.dispatchErrorAndFinished((Throwable) m_result);
		else m_handler.dispatchSuccessAndFinished(m_result);
	}
}
