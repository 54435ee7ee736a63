// Stand-in for media3-datasource-cronet's CronetDataSource (not served for media3 1.x; cronet-api is, in the pom): its
// Factory, as HttpDataSourceFactories makes it from an engine and an executor, does the HTTP through media3's
// DefaultHttpDataSource. Reached only when the app hands TweaksConfig.cronetEngine an engine; HttpDataSourceFactories
// names the type on the path every source's requests take, so it must exist.
package androidx.media3.datasource.cronet

import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import org.chromium.net.CronetEngine
import java.util.concurrent.Executor

class CronetDataSource private constructor() {
    class Factory(
        @Suppress("UNUSED_PARAMETER") cronetEngine: CronetEngine,
        @Suppress("UNUSED_PARAMETER") executor: Executor,
    ) : HttpDataSource.Factory by DefaultHttpDataSource.Factory()
}
