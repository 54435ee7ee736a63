// Stands in for Adobe Media Heartbeat 2.x (com.adobe.primetime.va.simple, no registry serves it): the media
// and QoS description the heartbeat sends, a map of its fields as in the SDK.
package com.adobe.primetime.va.simple;

import java.util.HashMap;

public class MediaObject extends HashMap<String, Object> {
}
