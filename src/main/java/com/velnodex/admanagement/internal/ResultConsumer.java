package com.velnodex.admanagement.internal;

import com.velnodex.admanagement.net.HttpResponse2;

public interface ResultConsumer {

    /**
     * Called with each response and the integer identifier passed with it.
     */
    void accept( HttpResponse2 result, int identifier );

}
