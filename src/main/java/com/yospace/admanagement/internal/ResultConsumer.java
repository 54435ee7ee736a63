/*
 * Callback that receives an HTTP response together with an integer identifier.
 */
package com.yospace.admanagement.internal;

import com.yospace.admanagement.net.HttpResponse2;

public interface ResultConsumer {

    void accept( HttpResponse2 result, int identifier );

}
