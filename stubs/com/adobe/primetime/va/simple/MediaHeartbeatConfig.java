// Stands in for Adobe Media Heartbeat 2.x (com.adobe.primetime.va.simple, no registry serves it): the
// heartbeat's configuration: the fields its callers set.
package com.adobe.primetime.va.simple;

public class MediaHeartbeatConfig {
    public String trackingServer;
    public String channel;
    public String appVersion;
}
