/*
 * Shows a title and scrollable text content loaded through a view model shared with the activity.
 * Subclasses supply the title and choose the content URL from the Config. onCreateView inflates
 * the layout and sets fonts and a custom movement method. onActivityCreated observes the loading
 * stages to swap the text and the spinner, and onResume asks the view model to load.
 * onActivityCreated must assign the view model before onResume uses it.
 */
package com.valdano.cnvideoapp.tv.startup

import android.os.Bundle
import android.text.Spannable
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseFragment
import com.valdano.cnvideoapp.tv.base.LoadingSpinner
import com.valdano.cnvideoapp.tv.base.LoadingStage
import com.valdano.cnvideoapp.tv.base.WebContentViewModel

abstract class BaseWebContentFragment : BaseFragment() {

    private val TAG = "BaseWebviewFragment"
    /**
     * Resolved lazily from the injector under the "platformType" tag; only the value "androidtv"
     * turns on the scroll-to-top callback.
     */
    private val platformType by injector.instance<String>("platformType")
    /**
     * Taken from the activity's ViewModelProvider, so fragments of the same activity share one
     * instance and its loading results.
     */
    lateinit var webContentViewModel: WebContentViewModel


    abstract fun getTitleText(): String?
    abstract fun getWebContentUrl(config : Config): String?
    open fun onScrollToTop(){}
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity

        if(activity != null) {
            webContentViewModel = ViewModelProviders.of(activity).get(WebContentViewModel::class.java)

            // Observing with the fragment as owner means results are delivered only while the
            // fragment is active.
            webContentViewModel.loadingResultData.observe(this, Observer { result ->
                when (result.stage) {
                    LoadingStage.START -> {
                        // The text is hidden while loading so old content is not shown next to the
                        // spinner.
                        requireView().findViewById<TextView>(R.id.webContent).visibility = View.GONE
                        requireView().findViewById<LoadingSpinner>(R.id.loader).start()
                    }
                    LoadingStage.SUCCESS -> {
                        requireView().findViewById<TextView>(R.id.webContent).visibility = View.VISIBLE
                        requireView().findViewById<LoadingSpinner>(R.id.loader).stop()
                        // A success with null content keeps whatever text was already shown.
                        result.webContent?.let {
                            requireView().findViewById<TextView>(R.id.webContent).text = it
                        }
                    }
                    LoadingStage.FAIL -> {
                        requireView().findViewById<TextView>(R.id.webContent).visibility = View.VISIBLE
                        // Unlike success, failure also hides the spinner view rather than only
                        // stopping it.
                        requireView().findViewById<LoadingSpinner>(R.id.loader).visibility = View.GONE
                        requireView().findViewById<LoadingSpinner>(R.id.loader).stop()
                        toastMessage(R.string.error_occurred)
                    }
                }


            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The chosen layout must contain the title, webContent and loader views that this class
        // looks up.
        val view = inflater.inflate(layoutResourceId, container, false)
        setFontRes(view.findViewById<TextView>(R.id.title), "lubalin")
        setFontRes(view.findViewById<TextView>(R.id.webContent), "avenir_next")

        // The safe call leaves the title unset when the layout has no title view.
        view.findViewById<TextView>(R.id.title)?.text = getTitleText()
        // Replaces the default movement so up-key scrolling can report when the top is already
        // reached.
        view.findViewById<TextView>(R.id.webContent).movementMethod = AndroidTvMovementMethod()
        return view
    }

    open val layoutResourceId = R.layout.fragment_legal_content

    // Notifies the fragment when the user tries to scroll up past the top on Android TV
    inner class AndroidTvMovementMethod : ScrollingMovementMethod() {
        /**
         * super.up returns false when the text cannot scroll up any further; for example, pressing
         * up at the top on Android TV calls onScrollToTop.
         */
        override fun up(widget: TextView, buffer: Spannable): Boolean {
            val result = super.up(widget, buffer)
            if (platformType == "androidtv" && !result) {
                onScrollToTop()
            }
            return result
        }
    }


    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the content is requested again each time the fragment comes
        // back.
        webContentViewModel.loadWebContent {
            getWebContentUrl(it)
        }

    }

}
