/*
 * Runs the TV app's startup flow: it shows StartupFragment and then reacts to events that
 * StartupViewModel publishes through LiveData. Those events drive the legal screens, the billboard
 * ad, the error dialogs and the choice between the show selector and MainActivity. When the
 * activity is opened from Fire TV search, it marks the startup fragment to be retained and skips
 * the billboard ad. The flow ends in startMainActivity, which sends a launch analytics event,
 * updates the stored visit info, forwards the launch data to MainActivity and finishes this
 * activity.
 */
package com.valdano.cnvideoapp.tv.startup

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.common.base.isNetworkAvailable
import com.valdano.cnvideoapp.domain.entities.VisitInfomation
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents
import com.valdano.cnvideoapp.domain.interactor.tv.TvSentAnalytics
import com.valdano.cnvideoapp.tv.BuildConfig
import com.valdano.cnvideoapp.tv.CatalogIntegrationController
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseErrorDialogFragment
import com.valdano.cnvideoapp.tv.base.LeanbackActivity
import com.valdano.cnvideoapp.tv.main.MainActivity
import io.reactivex.functions.Action

class StartupActivity : LeanbackActivity() {
    private val TAG = "StartupActivity"
    /**
     * Set from the billboard fragment after it is added, so that the ad-loaded observer can find
     * that fragment again.
     */
    private var billboardFragementId:Int = 0
    /**
     * Cleared in onCreate for Fire TV search launches; checkBillboard then reports the billboard
     * as loaded instead of showing it.
     */
    private var doLoadBillboardAd = true
    /**
     * Injected by Kodein under the "platformType" tag and compared with "firetv" in onCreate.
     */
    private val platformType : String  by instance("platformType")
    private val sendAnalytics : TvSentAnalytics by instance()
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        val decorView = window.decorView
        // Hide the status bar.
        var uiOptions:Int

        // Flags are set only when focus is gained, so immersive mode comes back each time the
        // window regains focus; losing focus leaves the flags as they are.
        if (hasFocus) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions
        }
    }

    private lateinit var startupViewModel: StartupViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_startup)

        // All observers are registered before the first fragment is shown and are bound to this
        // activity's lifecycle.
        startupViewModel = ViewModelProviders.of(this).get(StartupViewModel::class.java)
        // Null values are ignored, and true needs no action, so only false changes the screen.
        startupViewModel.checkLegalComplete.observe(this, Observer {
            if (it != null) {
                checkLegalComplete(it)
            }
        })
        startupViewModel.dataLoadingCompleted.observe(this, Observer {
            checkVisitInfo(it)
        })
        startupViewModel.legalAction.observe(this, Observer {
            handleLegalAction(it)
        })
        startupViewModel.errorActionData.observe(this, Observer {
            showErrorDialog(it)
        })
        startupViewModel.checkBillboard.observe(this, Observer {
            checkBillboard()
        })
        // Finds the billboard fragment by its stored id and pops the back stack; if the fragment
        // is found, it is put back with replaceFragment.
        startupViewModel.isBillboardAdLoaded.observe(this, Observer {
            val fragmentBillboard = supportFragmentManager.findFragmentById(billboardFragementId)
            supportFragmentManager.popBackStack()
            if(fragmentBillboard != null){
                replaceFragment(fragmentBillboard)
            }

        })
        val startupFragment = StartupFragment()
        val uri = intent.data
        uri?.let {
            // Only a data URI whose source query parameter equals "firetv-search" changes startup;
            // every other launch keeps the default arguments and the billboard ad.
            if(uri.getQueryParameter("source") == "firetv-search") {
                val extras = Bundle()
                extras.putBoolean(KEY_APP_RETAIN, true)
                startupFragment.arguments = extras
                doLoadBillboardAd =false
            }
        }

        if (platformType == "firetv") {
            // Fire TV only: capabilities are broadcast to the catalog integration with false as
            // the second argument.
            CatalogIntegrationController.broadcastCapabilities(this ,false)
        }
        replaceFragment(startupFragment)
    }

    /**
     *
     * Shows the billboard ad unless the app was opened from Fire TV search
     **/
    private fun checkBillboard(){
        if (doLoadBillboardAd) {
            val fragment = BillboardAdFragment()
            // Added on top of the current fragment rather than replacing it, so the startup
            // fragment stays underneath the ad.
            addFragment(fragment)
            billboardFragementId = fragment.id
        }else{
            startupViewModel.billboardLoaded()
        }
    }

    private fun replaceFragment(fragment: Fragment, backStackName: String? = null) {
        super.replaceFragment(R.id.rootLayout, fragment, backStackName)
    }

    private fun addFragment(fragment: Fragment, backStackName: String? = null){
        super.addFragment(R.id.rootLayout, fragment, backStackName)
    }

    private fun checkLegalComplete(boolean: Boolean) {
        if (!boolean) {
            // Legal screens share the "checkLegalStack" back-stack name, so the terms and privacy
            // pages open on top of the legal dialog.
            replaceFragment(LegalDialogFragment(), "checkLegalStack")
        }
    }

    private fun handleLegalAction(legalAction: LegalAction?) {
        if (legalAction != null) {
            when (legalAction) {
                LegalAction.VIEW_TERMS_OF_USE -> {
                    replaceFragment(TermsOfUseFragment(), "checkLegalStack")
                }
                LegalAction.VIEW_PRIVACY_POLICY -> {
                    replaceFragment(PrivacyPolicyFragment(), "checkLegalStack")
                }
                LegalAction.LEGAL_ACCEPT -> {
                    startupViewModel.legalAccepted()
                }
            }
        }
    }

    private fun checkVisitInfo(visitInfo: VisitInfomation) {
        // A count of zero means no earlier start has been recorded, so the show selector is shown;
        // any other count goes straight to MainActivity.
        if (visitInfo.timesStarted == 0) {
            replaceFragment(ShowSelectorFragment())
        } else {
            startMainActivity()
        }
    }

    fun startMainActivity() {
        // Read before setVisitInfo updates it, so the event describes the previous state. For
        // example, timesStarted 3 with a matching version code and name sends
        // SecondaryLaunchEvent(4).
        val visitInfomation = startupViewModel.getVisitInfo()
        var firstTime = false
        visitInfomation?.let {
            // Stays false when there is no visit info, so no event is sent and MainActivity
            // receives false.
            firstTime = visitInfomation.timesStarted == 0
            if(firstTime) {
                sendAnalytics.sent(TvAnalyticsEvents.LaunchEvents.FirstLaunchEvent)
            } else if(!visitInfomation.versionCode.equals(BuildConfig.VERSION_CODE)
                   || !visitInfomation.versionName.equals("2.0.5-20200305-android")) {
                sendAnalytics.sent(TvAnalyticsEvents.LaunchEvents.UpgradeLaunchEvent(visitInfomation.timesStarted + 1))
            } else {
                sendAnalytics.sent(TvAnalyticsEvents.LaunchEvents.SecondaryLaunchEvent(visitInfomation.timesStarted + 1))
            }
        }
        startupViewModel.setVisitInfo()
        val intent = Intent(this, MainActivity::class.java)
        // Forwards this launch's data URI, such as a search deep link, to MainActivity.
        intent.setData(getIntent().getData())
        intent.putExtra(KEY_FIRSTTIME_USER, firstTime)
        startActivity(intent)
        // Finishing means Back in MainActivity does not return to startup.
        finish()
    }

    override fun showErrorDialog(action: Action) {
        // The dialog type depends on connectivity, and either way the retry action comes from the
        // view model.
        val errorDialog: BaseErrorDialogFragment = if (isNetworkAvailable()) ErrorDialogFragment() else NoConnectionDialogFragment()
        errorDialog.setRetryAction(action)
        errorDialog.show(supportFragmentManager, "errorDialogFragment")
    }

    companion object {
        const val KEY_APP_RETAIN = "is_app_retain"
        const val KEY_FIRSTTIME_USER = "FIRSTTIME_USER"
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        val lastFragment = fragments.last()
        // Back is ignored while the billboard ad is the last fragment, so the ad cannot be
        // dismissed early.
        if(lastFragment is BillboardAdFragment){}else
        {
            super.onBackPressed()
        }

    }

    /**
     * This and the lifecycle overrides below only call super.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
    }
}
