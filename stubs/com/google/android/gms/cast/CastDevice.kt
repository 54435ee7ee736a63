// Stand-in for Google Cast's CastDevice (play-services-cast-framework, not served by Maven Central): called members only. There is no cast device on this machine, so no session ever starts.
package com.google.android.gms.cast

class CastDevice(val friendlyName: String?)
