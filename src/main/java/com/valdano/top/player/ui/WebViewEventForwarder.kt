package com.valdano.top.player.ui

import android.webkit.WebView

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.ReplaySubject

import java.io.Closeable

import android.view.View

/**
 * Handles [Event] values from the internal [Player]. Events are queued until the [WebView] is
 * sufficiently loaded to accept [Event]s by the UI, then forwarded to it.
 */
class WebViewEventForwarder internal constructor(private val webView: WebView) : Closeable {

    /**
     * State to serialize [Event]s using [Gson].
     */
    private val gson = GsonBuilder()
        .setExclusionStrategies(object : ExclusionStrategy {
            // View subclasses and these container types are left out, so Gson never walks a view
            // hierarchy.
            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return View::class.java.isAssignableFrom(clazz) ||
                        (clazz != null && clazz.name.contains("NexusContainer")) ||
                        (clazz != null && clazz.name.contains("NexusViewRef"))
            }

            // Every field of a class that is not skipped gets serialized.
            override fun shouldSkipField(f: FieldAttributes?): Boolean {
                return false
            }

        })
        .create()

    /**
     * Event queue, replaying up to the last 75 events
     */
    private val eventQueue = ReplaySubject.createWithSize<String>(75)
    /**
     * This starts disposed, so close() before onWebViewLoaded does nothing.
     */
    private var disposable = Disposables.disposed()


    /**
     * Dispose the [Event] subscription.
     */
    override fun close() {
        disposable.dispose()
    }

    /**
     * Map the event to a JSON [String] for the [eventQueue] for the [WebView]
     *
     * @param data The event payload
     */
    fun onRawEvent(data: Map<String, Any>) {
        val json = gson.toJson(data)
        // Events sent before the page loads are buffered. Only the last 75 are replayed, and older
        // ones are dropped.
        eventQueue.onNext(json)
    }

    /**
     * Open [eventQueue] to flush the events to the [webView].
     */
    internal fun onWebViewLoaded() {
        // evaluateJavascript must be called on the main thread, whatever thread sent the event.
        val eventsObservable = eventQueue.observeOn(AndroidSchedulers.mainThread())
        disposable = eventsObservable.subscribe { eventJson: String ->
            webView.evaluateJavascript("window.handleEvent($eventJson)", null)
        }
    }
}
