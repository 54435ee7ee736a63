// Stand-in for Google Cast's MediaQueue (play-services-cast-framework, not served by Maven Central): called members only. There is no cast device on this machine, so no session ever starts.
package com.google.android.gms.cast.framework.media

class MediaQueue internal constructor()
