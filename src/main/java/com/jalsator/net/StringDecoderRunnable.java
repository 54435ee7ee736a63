package com.jalsator.net;

import android.os.Handler;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.data.AsyncDataHandlerRunnable;
import com.valdano.cnvideoapp.apteligent.Apteligent;

/**
 * <p>A {@link Runnable} that decodes a string using a {@link IStringDecoder} and dispatches the result to a {@link AsyncDataHandler}.</p>
 * 
 */
public class StringDecoderRunnable implements Runnable {
    
    protected AsyncDataHandler m_dataHandler;
    protected IStringDecoder   m_decoder;
    protected String           m_response;
    protected Handler          m_threadHandler;

    /**
     * <p>Creates and initializes a new {@link StringDecoderRunnable} instance.</p>
     * @param p_threadHandler A {@link Handler} for dispatching the result to the specified data handler.
     * @param p_decoder A decoder for string data.
     * @param p_dataHandler A handler for results.
     * @param p_response The string to decode.
     */
    public StringDecoderRunnable(Handler p_threadHandler, IStringDecoder p_decoder, AsyncDataHandler p_dataHandler, String p_response) {
        
        m_dataHandler = p_dataHandler;
        m_decoder     = p_decoder;
        m_response    = p_response;
        m_threadHandler = p_threadHandler;
        
    }
    
    /**
     * <p>Decodes the specified string data and dispatches the result, or the error thrown while decoding, to the specified {@link AsyncDataHandler}.</p>
     */
    public void run() {

        // Both branches assign o, so it is always set before it is posted.
        Object o;
        
        try {         
            o = m_decoder.decode(m_response);
        }
        
        catch (Throwable t) {
            Apteligent.logHandledException(t);
            // The Throwable itself becomes the result, so AsyncDataHandlerRunnable receives either
            // decoded data or the error in the same argument.
            o = t;
        } 
        
        // Decoding runs on whichever thread calls run(); only the dispatch moves to
        // m_threadHandler's thread.
        m_threadHandler.post(new AsyncDataHandlerRunnable(m_dataHandler, o));
    
    }
    
}
