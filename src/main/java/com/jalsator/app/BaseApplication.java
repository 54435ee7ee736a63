/*
 * Configures the application process. onCreate first initializes Fresco with an image pipeline
 * that fetches through a shared OkHttp client, then takes the injector from getInjector and
 * injects the application itself. The client and the pipeline config are built lazily on first
 * request and kept in static fields, so later calls return the same instances. setupDependencies
 * is the entry point that activities and dialogs call to receive injected members.
 */
package com.jalsator.app;

import android.content.Context;
import androidx.multidex.MultiDexApplication;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.inject.Injector;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class BaseApplication extends MultiDexApplication
{
	protected Injector m_injector;

	private static OkHttpClient sOkhttpClient;
	private static ImagePipelineConfig sOkHttpImagePipelineConfig;

	private static final int MAX_OK_HTTP_CACHE_SIZE = 10 * ByteConstants.MB;
	private static final int MAX_DISK_CACHE_SIZE = 50 * ByteConstants.MB;
	private static final String OK_HTTP_CACHE_DIR = "httpcache";
	/**
	 * maxMemory is cast to int and a quarter of it goes to the bitmap memory cache, e.g. a 256 MB
	 * heap gives 64 MB.
	 */
	private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
	private static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

	public void setupDependencies( Object p_value )
	{
		// Without an injector the call is a no-op rather than an error.
		if( null != this.m_injector )
		{
			this.m_injector.injectMembers( p_value );
		}
	}

	/**
	 * Returns null here, so injection stays off unless a subclass overrides this to supply an
	 * Injector.
	 */
	protected Injector getInjector()
	{
		return null;
	}

	@Override
    public void onCreate()
	{
		super.onCreate();

		// Order matters: m_injector must be assigned before setupDependencies(this), or the
		// application would receive no injection.
		Fresco.initialize( this, BaseApplication.getOkHttpImagePipelineConfig( this ) );

		this.m_injector = this.getInjector();

		this.setupDependencies( this );
	}

	public static OkHttpClient getOkHttpClient( Context p_context )
	{
		if( null == BaseApplication.sOkhttpClient )
		{
			// HTTP responses are cached under <cacheDir>/httpcache, capped at 10 MB.
			BaseApplication.sOkhttpClient = new OkHttpClient.Builder().cache( new Cache( new File( p_context.getApplicationContext().getCacheDir().getAbsolutePath(), BaseApplication.OK_HTTP_CACHE_DIR ), BaseApplication.MAX_OK_HTTP_CACHE_SIZE ) ).build();
		}

		return BaseApplication.sOkhttpClient;
	}
	public static ImagePipelineConfig getOkHttpImagePipelineConfig( Context p_context )
	{
		if( null == BaseApplication.sOkHttpImagePipelineConfig )
		{
			// Images are downloaded through the shared client, so they go through the same HTTP
			// cache as other requests made with it.
			ImagePipelineConfig.Builder a_configBuilder = OkHttpImagePipelineConfigFactory.newBuilder( p_context, BaseApplication.getOkHttpClient( p_context ) );

			BaseApplication.configureCaches( a_configBuilder, p_context );

			BaseApplication.sOkHttpImagePipelineConfig = a_configBuilder.build();
		}

		return BaseApplication.sOkHttpImagePipelineConfig;
	}

	private static void configureCaches( ImagePipelineConfig.Builder p_configBuilder, Context p_context )
	{
		// The bitmap cache and its eviction queue may each hold up to a quarter of the heap, with
		// no limit on entry count or entry size.
		final MemoryCacheParams a_bitmapCacheParams =
				new MemoryCacheParams(
						MAX_MEMORY_CACHE_SIZE, // Max total size of elements in the cache
						Integer.MAX_VALUE,                     // Max entries in the cache
						MAX_MEMORY_CACHE_SIZE, // Max total size of elements in eviction queue
						Integer.MAX_VALUE,                     // Max length of eviction queue
						Integer.MAX_VALUE);                    // Max cache entry size

		// The supplier returns the same params object on every call; the main disk cache for
		// images is capped at 50 MB.
		p_configBuilder.setBitmapMemoryCacheParamsSupplier(
				new Supplier<MemoryCacheParams>() {
					public MemoryCacheParams get() {
						return a_bitmapCacheParams;
					}
				})
				.setMainDiskCacheConfig(
						DiskCacheConfig.newBuilder( p_context )
								.setMaxCacheSize( MAX_DISK_CACHE_SIZE )
								.build() );
	}

	/**
	 * Only builds a File path for the named entry in the cache directory; it does not create the
	 * file or check that it exists.
	 */
	public static File getCachDir( Context p_context, String p_name )
	{
		return new File( p_context.getCacheDir().getAbsolutePath(), p_name );
	}
}
