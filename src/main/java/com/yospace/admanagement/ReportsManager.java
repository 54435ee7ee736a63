/*
 * Fires tracking beacon URLs on a background thread and relays analytic events to registered
 * observers. fireBeacon queues fire on a single-thread executor, so beacons go out one at a time
 * in submission order; fire expands macros with performMacroSubstitutionForUrl, upgrades the
 * scheme through applyEncryptedTracking and sends a fire-and-forget GET for each URL. The
 * mSuppress flag is shared by both paths: it gates beacons and tracking callbacks through
 * shouldSuppress, and analytic updates directly. After shutdown, new beacons are rejected by the
 * executor and only logged.
 */
package com.yospace.admanagement;

import com.yospace.admanagement.net.HttpConnection;
import com.yospace.admanagement.net.HttpRequest;
import com.yospace.admanagement.util.ConversionUtils;
import com.yospace.admanagement.util.YoLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/*package*/ class ReportsManager
{
	private final ExecutorService mExecutor;
	/**
	 * A copy-on-write set ignores duplicate observers and lets an observer add or remove observers
	 * during a callback without breaking the loop.
	 */
	private final Collection<AnalyticEventObserver> mObservers;
	private final Random mRnd;
	private final Session.SessionProperties mProperties;
	/**
	 * Not volatile, yet read by fireBeacon and the raise methods while suppressReports writes it.
	 */
	private boolean mSuppress;

	/*package*/ ReportsManager(Session.SessionProperties sessionProperties)
	{
		mExecutor = Executors.newSingleThreadExecutor();
		mObservers = new CopyOnWriteArraySet<>();
		mRnd = new Random();
		mProperties = sessionProperties;
	}


	/*package*/ void shutdown()
	{
		if ( mExecutor != null )
		{
			// Queued beacons still run, but any later execute call throws
			// RejectedExecutionException, which fireBeacon catches.
			mExecutor.shutdown();
		}
	}


	/*package*/ void addAnalyticObserver( AnalyticEventObserver listener )
	{
		mObservers.add( listener );
	}


	/*package*/ void removeAnalyticObserver( AnalyticEventObserver listener )
	{
		mObservers.remove( listener );
	}


	/*package*/ void fireBeacons(List<TrackingReport> reports, ReportingParams reportingParams)
	{
		// Merges the URLs of every report into one report so they are sent by a single queued
		// task.
		List<String> urls = new ArrayList<>();

		for( TrackingReport report: reports )
		{
			urls.addAll(report.getTrackingUrls());
		}

		fireBeacon( new TrackingReport("", urls), reportingParams );
	}


	/*package*/ void fireBeacon( final TrackingReport report, final ReportingParams args )
	{
		// Empty or suppressed reports never reach the executor, so nothing is queued for them.
		if ( report == null || report.getTrackingUrls().isEmpty() || shouldSuppress(report.getEventType()) )
		{
			return;
		}

		try
		{
			mExecutor.execute(() ->
			{
				try
				{
					fire( report, args );
				}
				catch ( Exception fireError )
				{
					YoLog.e( Constant.getLogTag(), "Unable to fire tracking Urls for report:" + fireError.getMessage() );
					throw fireError;
				}
			});
		}
		catch ( RejectedExecutionException e )
		{
			YoLog.e( Constant.getLogTag(), "Unable to execute fire beacon task for report:" + e.getMessage() );
		}
	}


	/*package*/ void raiseAdvertCallback(String event, Advert advert, Session session)
	{
		// Any event other than "start" or "end" is ignored without notice.
		if ( "start".equals( event ) )
		{
			for ( AnalyticEventObserver listener : mObservers )
			{
				listener.onAdvertStart( advert, session );
			}
		}
		else if ( "end".equals( event ) )
		{
			for ( AnalyticEventObserver listener : mObservers )
			{
				listener.onAdvertEnd( session );
			}
		}
	}


	/*package*/ void raiseAdBreakCallback( String event, AdBreak adBreak, Session session )
	{
		if ( "start".equals( event ) )
		{
			for ( AnalyticEventObserver listener : mObservers )
			{
				listener.onAdvertBreakStart( adBreak, session );
			}
		}
		else if ( "end".equals( event ) )
		{
			for ( AnalyticEventObserver listener : mObservers )
			{
				listener.onAdvertBreakEnd( session );
			}
		}
	}


	/*package*/ void raiseTrackingCallback(String event, Session session)
	{
		// Unlike advert and break callbacks, tracking callbacks follow the same suppression rule
		// as beacons.
		if ( !shouldSuppress( event ) )
		{
			for ( AnalyticEventObserver listener : mObservers )
			{
				listener.onTrackingEvent( event, session );
			}
		}
	}


	/*package*/ void raiseAnalyticUpdateCallback( Session session )
	{
		// Analytic updates check only the raw flag, so excluded categories give no exemption here.
		if ( !mSuppress )
		{
			for ( AnalyticEventObserver listener : mObservers )
			{
				listener.onAnalyticUpdate(session);
			}
		}
	}


	/*package*/ void raiseEarlyReturnCallback( AdBreak adBreak, Session session )
	{
		for ( AnalyticEventObserver listener : mObservers )
		{
			listener.onEarlyReturn( adBreak, session );
		}
	}


	/*package*/ void raiseSessionTimeoutCallback( Session session )
	{
		for ( AnalyticEventObserver listener : mObservers )
		{
			listener.onSessionTimeout( session );
		}
	}


	/*package*/ void suppressReports( boolean suppress )
	{
		// Logs only on a real change, so repeated calls with the same value stay silent.
		if ( mSuppress != suppress )
		{
			mSuppress = suppress;

			YoLog.d( 8, Constant.getLogTag(), (suppress ? "Suppress" : "Unsuppress") + " reports" );
		}
	}


	/*package*/ boolean reportsSuppressed( )
	{
		return mSuppress;
	}


	private void fire( TrackingReport report, ReportingParams params )
	{
		for( String unformattedUrl : report.getTrackingUrls() )
		{
			String urlToFire = unformattedUrl;

			// Macros are expanded per URL, so each URL gets its own cache-busting number and
			// timestamp.
			urlToFire = performMacroSubstitutionForUrl( urlToFire, params );

			urlToFire = applyEncryptedTracking( urlToFire );

			YoLog.d( 8, Constant.getLogTag(), "Firing report url: " + urlToFire );

			HttpRequest request = new HttpRequest(urlToFire, mProperties.getUserAgent(), mProperties.getResourceTimeout());

			HttpConnection.getForget(request);
		}
	}


	/*package*/ String performMacroSubstitutionForUrl( String url, ReportingParams params )
	{
		String encodedAssetUri;
		String encodedTimestamp;
		String encodedContentPlayhead;
		String encodedAdvertPlayhead;

		long playheadTime = params.getPlayhead();
		long advertStart = params.getAdvertStart();

		encodedTimestamp = ConversionUtils.millisToTimestamp( System.currentTimeMillis() );
		encodedContentPlayhead = ConversionUtils.millisToTimeString( playheadTime );
		// An advert start of -1 marks no advert and is sent literally as "-1" instead of a time
		// string.
		encodedAdvertPlayhead = (advertStart == -1 ? "-1" : ConversionUtils.millisToTimeString( advertStart ));

		try
		{
			encodedAssetUri = URLEncoder.encode( params.getAssetUri(), "UTF-8" );
			encodedTimestamp = URLEncoder.encode( encodedTimestamp, "UTF-8" );
			encodedContentPlayhead = URLEncoder.encode( encodedContentPlayhead, "UTF-8" );
			encodedAdvertPlayhead = URLEncoder.encode( encodedAdvertPlayhead, "UTF-8" );
		}
		catch ( UnsupportedEncodingException e )
		{
			// Only the asset URI falls back to its raw form; the other values keep whatever form
			// they had reached.
			encodedAssetUri = params.getAssetUri();
		}

		// nextInt gives 0 to 99,999,999; adding 10,000,000 yields 10,000,000 to 109,999,999, so 8
		// or 9 digits.
		String cachebust = Integer.toString( mRnd.nextInt( 100000000 ) + 10000000 );

		// Each macro is matched both bracketed and percent-encoded, since a tracking URL may carry
		// either form.
		url = url.replace( "[ASSETURI]", encodedAssetUri );
		url = url.replace( "%5BASSETURI%5D", encodedAssetUri );

		url = url.replace( "[CACHEBUSTING]", cachebust );
		url = url.replace( "%5BCACHEBUSTING%5D", cachebust );

		url = url.replace( "[TIMESTAMP]", encodedTimestamp );
		url = url.replace( "%5BTIMESTAMP%5D", encodedTimestamp );

		url = url.replace( "[CONTENTPLAYHEAD]", encodedContentPlayhead );
		url = url.replace( "%5BCONTENTPLAYHEAD%5D", encodedContentPlayhead );

		// MEDIAPLAYHEAD takes the same value as CONTENTPLAYHEAD.
		url = url.replace( "[MEDIAPLAYHEAD]", encodedContentPlayhead );
		url = url.replace( "%5BMEDIAPLAYHEAD%5D", encodedContentPlayhead );

		url = url.replace( "[ADPLAYHEAD]", encodedAdvertPlayhead );
		url = url.replace( "%5BADPLAYHEAD%5D", encodedAdvertPlayhead );

		// Custom values are inserted as given, not URL-encoded, and run after the built-in macros,
		// so a custom key matching a built-in name finds nothing left to replace.
		for ( Map.Entry<String, String> entry : params.getMacroSubstitutions().entrySet() )
		{
			url = url.replace( String.format( "[%s]", entry.getKey() ), entry.getValue() );
			url = url.replace( String.format( "%%5B%s%%5D", entry.getKey() ), entry.getValue() );
		}

		// Any macro left unsubstituted is replaced by -1
		url = url.replaceAll( "\\[(.*?)]", "-1" );
		// The non-greedy match swaps each bracketed span separately; any other square brackets in
		// the URL are also replaced.
		url = url.replaceAll( "%5B(.*?)%5D", "-1" );

		return url;
	}


	/*package*/ String applyEncryptedTracking( String url )
	{
		if ( mProperties.getApplyEncryptedTracking() )
		{
			// Replaces every "http:" in the string, including any inside query parameters.
			url = url.replace( "http:", "https:" );
		}

		return url;
	}


	/*package*/ boolean shouldSuppress( String event )
	{
		// True only while suppression is on and the event's category bits share none with the
		// excluded categories, so excluded categories keep firing during suppression.
		return ((TrackingReport.categoryForEvent( event ) & mProperties.getExcludedCategories()) == 0) && mSuppress;
	}


	/*package*/ static class ReportingParams
	{
		private final long mPlayhead;
		private final long mAdvertStart;
		private final String mAssetUri;
		private final HashMap<String, String> mMacroSubstitutions;


		ReportingParams(long playhead)
		{
			this( playhead, -1, null, null );
		}


		ReportingParams(long playhead, long advertStart, String assetUri, Map<String, String> substitutions )
		{
			mPlayhead = playhead;
			// Stores the offset into the advert, not its start: playhead 65000 with advert start
			// 60000 gives 5000; a negative start gives -1.
			mAdvertStart = (advertStart >= 0) ? playhead - advertStart : -1;
			mAssetUri = (assetUri == null) ? "" : assetUri;
			// The map is copied, so later changes to the caller's map do not alter substitutions.
			mMacroSubstitutions = substitutions != null ? new HashMap<>( substitutions ) : new HashMap<>();
		}

		long getPlayhead( )
		{
			return mPlayhead;
		}

		long getAdvertStart( )
		{
			return mAdvertStart;
		}

		String getAssetUri( )
		{
			return mAssetUri;
		}

		Map<String, String> getMacroSubstitutions( )
		{
			// Callers get a read-only view, so substitutions cannot change after construction.
			return Collections.unmodifiableMap( mMacroSubstitutions );
		}
	}
}
