/*
 * Plain holder for a notification decoded from the service's JSON.
 */
package com.valdano.cnvideoapp.pushnotifications.data;

@SuppressWarnings("unused")
public class ServiceNotification
{

    public String message;
    public String deeplink;
    public String id;

}
