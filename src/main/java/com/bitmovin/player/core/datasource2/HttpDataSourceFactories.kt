/*
 * Creates HTTP data source factories, choosing between Cronet and the default stack. The main
 * factory defers the choice to first use. It waits for the Cronet future and uses Cronet when an
 * engine arrives. Otherwise it uses a warning factory when Cronet was required, or else the
 * default factory.
 */
package com.bitmovin.player.core.datasource2

import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.cronet.CronetDataSource
import org.chromium.net.CronetEngine
import java.util.concurrent.Executors
import java.util.concurrent.Future

internal object HttpDataSourceFactories {
    fun createHttpDataSourceFactory(
        cronetFuture: Future<CronetEngine?>?,
        shouldUseCronetDataSource: Boolean,
    ): HttpDataSource.Factory {
        val factory =
            lazy<HttpDataSource.Factory> {
                // Future.get blocks the thread that first uses the factory, and it rethrows a
                // failed future's error as ExecutionException.
                when (val cronetEngine = cronetFuture?.get()) {
                    null ->
                        if (shouldUseCronetDataSource) {
                            WarningHttpDataSourceFactoryBase()
                        } else {
                            DefaultHttpDataSource.Factory()
                        }

                    else -> createCronetFactory(cronetEngine)
                }
            }
        return LazyHttpDataSourceFactory(factory)
    }

    fun createCronetFactory(cronetEngine: CronetEngine): CronetDataSource.Factory =
        buildCronetFactory(cronetEngine)

    fun createDefaultFactory(userAgentHeader: String): DefaultHttpDataSource.Factory =
        DefaultHttpDataSource.Factory().apply {
            setUserAgent(userAgentHeader)
        }

    /**
     * Each factory created here starts its own single-thread executor.
     */
    private fun buildCronetFactory(cronetEngine: CronetEngine): CronetDataSource.Factory =
        CronetDataSource.Factory(
            cronetEngine,
            Executors.newSingleThreadExecutor(),
        )
}
