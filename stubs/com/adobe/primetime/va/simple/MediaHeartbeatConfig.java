// Stands in for Adobe Media Heartbeat 2.x (com.adobe.primetime.va.simple, no registry serves it): the
// heartbeat's configuration; the callers set none of its fields, so it holds none.
package com.adobe.primetime.va.simple;

public class MediaHeartbeatConfig {
}
