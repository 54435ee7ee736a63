/*
 * Shows the TV app's startup screen. On a fresh launch it plays a bundled startup video; when the
 * "is_app_retain" argument is true it shows a loading spinner instead. Once the activity exists,
 * it gets two activity-scoped view models, copies the startup view model's edit-mix list into the
 * shows view model, and calls startup(). When initialization is reported, the app version is
 * checked against the configured minimum versions. That check either moves on to the legal check
 * or opens an upgrade screen, whose result chooses between opening the store listing and
 * continuing.
 */
package com.valdano.cnvideoapp.tv.startup

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.valdano.cnvideoapp.common.base.UpdateType
import com.valdano.cnvideoapp.common.base.checkAppUpdate
import com.valdano.cnvideoapp.common.video.SimpleVideoPlayer
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.tv.BuildConfig
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseFragment
import com.valdano.cnvideoapp.tv.base.LoadingSpinner
import com.valdano.cnvideoapp.tv.main.selector.ShowsViewModel

class StartupFragment : BaseFragment() {
    private val TAG = "StartupFragment"

    lateinit var startupViewModel: StartupViewModel
    lateinit var showsViewModel: ShowsViewModel

    /**
     * Set once in onCreateView. It gates the video calls in onResume, onPause and onDestroy, so
     * those calls are skipped when the player was hidden and never started.
     */
    private var is_app_retain = false

    private var videoPlayer: SimpleVideoPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_startup, container, false)

        // A missing bundle and a missing key both give false, so the video path is the default.
        is_app_retain = arguments?.getBoolean("is_app_retain") ?: false

        if (!is_app_retain) {
            view.findViewById<SimpleVideoPlayer>(R.id.video).visibility = View.VISIBLE
            view.findViewById<LoadingSpinner>(R.id.loadingIndicator).visibility = View.GONE
            view.findViewById<SimpleVideoPlayer>(R.id.video).playCustom(R.raw.startup, R.raw.startup)
        } else {
            view.findViewById<SimpleVideoPlayer>(R.id.video).visibility = View.GONE
            view.findViewById<LoadingSpinner>(R.id.loadingIndicator).visibility = View.VISIBLE
            view.findViewById<LoadingSpinner>(R.id.loadingIndicator).start()
        }

        // Kept in a field so onDestroy can still reach the player without looking it up through
        // the fragment's view.
        videoPlayer = view.findViewById(R.id.video)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let {
            // Both view models are scoped to the activity rather than the fragment, so other
            // fragments of the same activity share these instances and see the forwarded list.
            startupViewModel = ViewModelProviders.of(it).get(StartupViewModel::class.java)
            showsViewModel = ViewModelProviders.of(it).get(ShowsViewModel::class.java)

            startupViewModel.editMixShowsList.observe(it, Observer {
                // Every new value is copied across unchanged, with no filtering.
                showsViewModel.editMixShowsList.value = it
            })

            // The emitted value is ignored: any emission runs the update check, and a second
            // emission would run it again.
            startupViewModel.initialized.observe(it, Observer {
                checkAppUpdate()
            })

            // Both observers are registered before startup is requested.
            startupViewModel.startup()
        } ?: throw Exception("Invalid Activity")
    }

    private fun checkAppUpdate(){
        val activity = getActivity()
        // Compares the fixed version string with the optional and forced minimums from the current
        // config. Either minimum is null when the config has no update section.
        val updateOption = "2.0.5-20200305-android".checkAppUpdate(
            activity,
            Config.currentConfig.update?.connectedMinVersionOptional,
            Config.currentConfig.update?.connectedMinVersionForced)
        when (updateOption) {
            UpdateType.NO_UPDATE -> {
                startupViewModel.checkLegalComplete()
            }
            UpdateType.OPTION_UPDATE -> {
                val intent = Intent(requireActivity(), UpgradeActivity::class.java)
                val extras = Bundle()
                extras.putString("titleKey", Config.currentConfig.update!!.optionalUpdateText.title)
                extras.putString("messageKey", Config.currentConfig.update!!.optionalUpdateText.body)
                extras.putString("positiveButtonTextKey", Config.currentConfig.update!!.optionalUpdateText.positiveBtn)
                extras.putString("negativeButtonTextKey", Config.currentConfig.update!!.optionalUpdateText.negativeBtn)
                extras.putString("version", Config.currentConfig.update!!.connectedMinVersionOptional)
                // Request code 10 routes the upgrade screen's result back to onActivityResult. The
                // update section is asserted non-null in this branch.
                startActivityForResult(intent.putExtras(extras),10)
            }
            UpdateType.FORCED_UPDATE -> {
                val intent = Intent(requireActivity(), UpgradeActivity::class.java)
                val extras = Bundle()
                extras.putString("titleKey", Config.currentConfig.update!!.forcedUpdateText.title)
                extras.putString("messageKey", Config.currentConfig.update!!.forcedUpdateText.body)
                extras.putString("positiveButtonTextKey", Config.currentConfig.update!!.forcedUpdateText.positiveBtn)
                // Unlike the optional case, no version extra and no negative button text are sent.
                extras.putBoolean("isForced",true);
                startActivityForResult(intent.putExtras(extras),10)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            10 -> {
                when(resultCode){
                    // Result code 1 is treated as accepting the update. Any other result,
                    // including a cancel, goes on to the legal check.
                    1 -> {
                        val intent = Intent(Intent.ACTION_VIEW)

                        // The build flavor picks which store URI to open. The "google" flavor also
                        // pins the intent to the store app's package.
                        if (BuildConfig.FLAVOR_default == "google"){
                            intent.data = Uri.parse("market://details?id=com.valdano.cnvideoapp")
                            intent.`package` = "com.android.vending"
                        }else {
                            intent.data = Uri.parse("amzn://apps/android?p=com.valdano.cnvideoapp")
                        }

                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY or
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                        startActivity(intent)
                        activity?.finish()
                        // After the store is launched, the activity is finished and the process is
                        // ended, so the next launch starts from scratch.
                        android.os.Process.killProcess(android.os.Process.myPid())
                    }
                    else -> {
                        startupViewModel.checkLegalComplete()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!is_app_retain) {
            // The view is looked up each time and may be null after it is destroyed, hence the
            // safe calls.
            val video = view?.findViewById<SimpleVideoPlayer>(R.id.video)
            video?.play()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!is_app_retain) {
            val video = view?.findViewById<SimpleVideoPlayer>(R.id.video)
            video?.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!is_app_retain) {
            val video = videoPlayer
            video?.destroy()
        }
        // Cleared in both cases so the fragment keeps no reference to the player after
        // destruction.
        videoPlayer = null
    }
}
