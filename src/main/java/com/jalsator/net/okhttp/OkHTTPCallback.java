/*
 * Adapts OkHttp's callback to an AsyncDataHandler. Network failures, HTTP error codes and thrown
 * errors are posted to the handler as exceptions. A successful body is posted as a string or, when
 * a decoder is set, handed to a StringDecoderRunnable on a new thread.
 */
package com.jalsator.net.okhttp;

import android.os.Handler;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.data.AsyncDataHandlerRunnable;
import com.jalsator.net.IStringDecoder;
import com.jalsator.net.StringDecoderRunnable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OkHTTPCallback implements Callback{
 
	public AsyncDataHandler handler;
	public IStringDecoder decoder;
    protected Handler m_threadHandler;

    public OkHTTPCallback(AsyncDataHandler p_dataHandler)
	{
		this(p_dataHandler, null);
	}
    
	public OkHTTPCallback(AsyncDataHandler p_dataHandler, IStringDecoder p_decoder)
	{
		handler = p_dataHandler;
		decoder = p_decoder;
        // new Handler() binds to the Looper of the constructing thread, so the callback must be
        // built on a thread that has one; failures and undecoded results are posted there.
        m_threadHandler = new Handler();
	}
	
	@Override
	public void onFailure(Call p_call, IOException e) {
		m_threadHandler.post(new AsyncDataHandlerRunnable(handler, e));
	}

	@Override
	public void onResponse(Call p_call, Response p_response) throws IOException {
		try
		{
			if (p_response.isSuccessful()){
				String response = p_response.body().string();
				if (decoder != null){
					new Thread(new StringDecoderRunnable(m_threadHandler, decoder, handler, response)).start();
				}
				else if (handler != null)
				{
					m_threadHandler.post(new AsyncDataHandlerRunnable(handler, response));
				}
					
			}else {
				// The body is not read on this path, so the response is closed here; the message
				// carries the status, e.g. HTTP ERROR CODE:404.
				p_response.close();
				if (handler != null)
					m_threadHandler.post(new AsyncDataHandlerRunnable(handler, new Exception("HTTP ERROR CODE:" + p_response.code())));
			}

		}
		catch(Throwable e)
		{
			if (handler != null)
				m_threadHandler.post(new AsyncDataHandlerRunnable(handler, e));
		}
	}
}
