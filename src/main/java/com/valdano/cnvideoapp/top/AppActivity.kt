/*
 * Hosts the app's main screen. On creation it builds a black container, registers local broadcast
 * listeners and a connection watcher, then starts StartupActivity for a result. A RESULT_OK from
 * that launch attaches HomePagerFragment and checks the launch intent for a deep link, while a
 * cancel finishes the activity. Fragments get the shared videoInterface and navigatorInterface
 * objects as they attach. Back presses go to the back stack, to fragments and to the main pager
 * before the process is ended. Notification opens and external deep links are reported through
 * SentAnalytics, and Kiwi is told of create, pause, resume, destroy and activity results.
 */
package com.valdano.cnvideoapp.top

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import app.model.AnalyticsPage
import app.model.AppConfig
import app.model.Show
import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.NoConnectionActivity
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.analytics.AnalyticsHub
import com.valdano.cnvideoapp.base.DiActivity
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.base.setupConnectionCallback
import com.valdano.cnvideoapp.common.debug.exitApp
import com.valdano.cnvideoapp.data.manager.isOpenFromNotification
import com.valdano.cnvideoapp.debug.DebugMenuActivity
import analytics.AnalyticsManager
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.generic.auth.AuthDialogIntroActivity
import com.valdano.cnvideoapp.generic.privacy.PrivacyPolicyDialog
import com.valdano.cnvideoapp.remix.legacy.feedback.FeedbackDialogActivity
import com.valdano.cnvideoapp.remix.legacy.settings.SettingsDialogActivity
import com.valdano.cnvideoapp.shows.dialog.ShowLikeNotificationDialog
import com.valdano.cnvideoapp.startup.StartupActivity
import com.valdano.cnvideoapp.top.fragments.BaseDeepLinkFragment
import com.valdano.cnvideoapp.top.fragments.GameFragment
import com.valdano.cnvideoapp.top.fragments.GameLaunchFragment
import com.valdano.cnvideoapp.top.fragments.HomePagerFragment
import com.valdano.cnvideoapp.top.fragments.AllShowsFragment
import com.valdano.cnvideoapp.top.connect.NavigatorInterface
import com.valdano.cnvideoapp.top.connect.VideoInterface
import org.kodein.di.instance
import timber.log.Timber

class AppActivity : DiActivity() {
    /**
     * The parser sits in the companion, so every AppActivity instance shares one deeplinkHandler.
     */
    companion object {
        val deeplinkHandler = DeepLinkParser()
        /**
         * Starts at -1, so isOnDemandScreen returns false until currentState is set to 2.
         */
        var currentState: Int = -1
        fun isOnDemandScreen(): Boolean {
            return currentState == 2
        }
    }

    // Views
    private lateinit var mainLayout: FrameLayout

    // Delegates
    private val analyticsManager: AnalyticsManager by instance()
    /**
     * These are injected through Kodein. isPhone and sharedPreferences are looked up by tag, so
     * the bindings must carry the tags "isPhone" and "cn_user".
     */
    private val sentAnalytics: SentAnalytics by instance()
    private val isPhone: Boolean by instance(tag = "isPhone")
    private val sharedPreferences: SharedPreferences by instance(tag = "cn_user")

    /**
     * There is one instance of each per activity, and onAttachFragment hands these same objects to
     * every supported fragment, so those fragments share them.
     */
    private val videoInterface = VideoInterfaceImpl()
    private val navigatorInterface = NavigatorImpl()
    /**
     * Kept so onDestroy can unregister the same receiver. It is null before setupEventsReceiver
     * runs and after onDestroy.
     */
    private var eventsReceiver: BroadcastReceiver? = null

    /**
     * Attach the main fragment, this is the first fragment shown in the app.
     */
    private fun attachMainFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val mainFragment: Fragment = HomePagerFragment()
        // replace removes whatever fragment already sits in mainLayout, so a second RESULT_OK
        // swaps in a fresh home pager rather than stacking another one.
        fragmentTransaction.replace(mainLayout.id, mainFragment)
        // commit is asynchronous, so the home pager may not be attached yet when the launch intent
        // is checked for a deep link just after.
        fragmentTransaction.commit()

        // check if we should launch from a deep link
        deeplinkHandler.handleIntent(intent, ::deepLinkNavigated)
    }

    /**
     * A null intent or missing extras count as not coming from a notification. Only a positive
     * isOpenFromNotification sends the PushNotification event.
     */
    private fun checkIsOpenFromNotifciation(intent: Intent?) {
        val isOpenFromNotification = intent != null &&
            intent.extras != null &&
            intent.extras!!.isOpenFromNotification()
        if (isOpenFromNotification) {
            sentAnalytics.sent(AnalyticsPage.InteractionPage.PushNotification)
        }
    }

    /**
     * The parser calls back with the url. The current link is peeked rather than taken, and only
     * links that are not in-app send a UrlPage event; an in-app link sends nothing.
     */
    private fun deepLinkNavigated(url: String) {
        val link = deeplinkHandler.peek()
        if ((link != null) && !link.isInApp) {
            sentAnalytics.sent(AnalyticsPage.UrlPage(url))
        }
    }

    /**
     * Events communication with this class and other classes
     */
    private fun setupEventsReceiver() {
        // Receiver that opens dialogs and handles app events sent as local broadcasts
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Each branch here matches one action in the filter below. An action handled here
                // but not added there is never delivered.
                when (intent.action) {
                    // This "restartAppEvent" broadcast will force the app restart
                    "restartAppEvent" -> {
                        // The labelled this makes exitApp run on the activity rather than on the
                        // receiver object.
                        this@AppActivity.exitApp(restart = true)
                    }
                    // This "loginDialog" broadcast will open login dialog
                    "loginDialog" -> startActivity(Intent(context, AuthDialogIntroActivity::class.java))
                    // This "feedbackDialog" broadcast will open feedback dialog
                    "feedbackDialog" -> startActivity(Intent(context, FeedbackDialogActivity::class.java))
                    // This "settingsDialog" broadcast will open settings dialog
                    "settingsDialog" -> startActivity(Intent(context, SettingsDialogActivity::class.java))
                    // This "privacyDialog" broadcast will open privacy policy dialog
                    "privacyDialog" -> startActivity(Intent(context, PrivacyPolicyDialog::class.java))
                    // This "debugMenu" broadcast will open debugmenu dialog
                    "debugMenu" -> startActivity(Intent(context, DebugMenuActivity::class.java))
                    // This "likeNotificationDialog" broadcast will open ShowLikeNotificationDialog with arguments
                    "likeNotificationDialog" -> {
                        // The sender's long extra keys are copied onto the dialog intent under
                        // short keys. A missing flag becomes false, and missing strings become
                        // null.
                        startActivity(
                            Intent(context, ShowLikeNotificationDialog::class.java).apply {
                                // Extract parameters
                                putExtra("isLike", intent.getBooleanExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_IS_LIKE_KEY", false))
                                putExtra("showName", intent.getStringExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_NAME"))
                                putExtra("characterImg", intent.getStringExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_CHARACTER_IMG_URL"))
                                putExtra("showId", intent.getStringExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_ID"))
                                // If the sender omitted the category, the CARTOON category index
                                // is used.
                                putExtra("showCategory", intent.getIntExtra("SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_CATEGORY", Show.ShowCategory.CARTOON.index))
                            }
                        )
                    }
                }
            }
        }
        // LocalBroadcastManager delivers only broadcasts sent within this process, so these
        // actions can come only from the app's own code.
        eventsReceiver = receiver
        // Register the receiver for the supported actions
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiver,
            IntentFilter().apply {
                addAction("loginDialog")
                addAction("feedbackDialog")
                addAction("likeNotificationDialog")
                addAction("settingsDialog")
                addAction("privacyDialog")
                addAction("debugMenu")
                addAction("restartAppEvent")
            }
        )
    }

    /**
     * Kiwi gets the first look at every result. If it reports the result as handled, the
     * activity's own handling is skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked. Any RESULT_OK attaches the home pager and any
        // RESULT_CANCELED closes the activity, which fits the single StartupActivity launch in
        // onCreate. Other result codes do nothing.
        when (resultCode) {
            RESULT_OK -> {
                attachMainFragment()
            }
            RESULT_CANCELED -> {
                finish()
            }
        }
    }

    /**
     * GameLaunchFragment gets only the video interface, while HomePagerFragment and
     * AllShowsFragment get both. Any other fragment type receives nothing.
     */
    public override fun onAttachFragment(fragment: Fragment) {
        if (fragment is GameLaunchFragment) {
            fragment.videoInterface = videoInterface
        } else if (fragment is HomePagerFragment) {
            fragment.videoInterface = videoInterface
            fragment.navigatorInterface = navigatorInterface
        } else if (fragment is AllShowsFragment) {
            fragment.videoInterface = videoInterface
            fragment.navigatorInterface = navigatorInterface
        }
    }

    override fun onBackPressed() {
        // check for any fragments in the backstack
        if (supportFragmentManager.backStackEntryCount > 0) {
            // Popping does not return, so the same press still goes on to the active fragments and
            // the pager below.
            supportFragmentManager.popBackStack()
        }
        // retrieve all active fragments to check for back event support
        val fragments = supportFragmentManager.fragments
        for (elem in fragments) {
            // The first BaseDeepLinkFragment or GameFragment that reports the press as consumed
            // stops the handling. Fragments that return false let the loop continue.
            if (elem is BaseDeepLinkFragment && elem.onBackPressed()) {
                return
            }
            if (elem is GameFragment && elem.onBackPressed()) {
                return
            }
        }
        // The main pager is offered the press only after every active fragment has declined it.
        if (ViewPagerBackHandler.onBackPressed(findViewById<ViewPager2>(R.id.mainViewPager))) {
            return
        }
        // If nothing consumed the press, killProcess ends the whole app process, not just this
        // activity.
        setResult(RESULT_CANCELED)
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)
        super.onCreate(savedInstanceState)
        // Unless the stored preference allows screen recording, FLAG_SECURE keeps this window out
        // of screenshots and screen capture.
        if (!AppUtils.isScreenRecordingEnabled(sharedPreferences)) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        // tell the config whether this device is a phone
        AppConfig.isPhone = isPhone
        // check if app is open from notification
        checkIsOpenFromNotifciation(intent)
        // setup event listener
        setupEventsReceiver()
        // Create main layout with fragments
        mainLayout = FrameLayout(this)
        mainLayout.setBackgroundColor(Color.BLACK)
        // A generated id is needed because attachMainFragment targets the container by its id.
        mainLayout.id = View.generateViewId()
        // Add connection monitoring
        setupConnectionCallback(
            onConnectionLost = {
                Timber.w("Connection lost!")
                startActivity(Intent(this, NoConnectionActivity::class.java))
            }
        )
        setContentView(mainLayout)
        // StartupActivity runs first with request code 0. The home pager appears only after it
        // returns RESULT_OK to onActivityResult.
        startActivityForResult(Intent(this, StartupActivity::class.java), 0)
    }

    override fun onDestroy() {
        // Unregistering stops broadcasts from reaching a destroyed activity. Clearing the field
        // makes a repeated call do nothing.
        eventsReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        eventsReceiver = null
        Kiwi.onDestroy(this)
        super.onDestroy()
    }

    /**
     * For an activity that is already running, a new intent repeats the notification and deep link
     * checks. It then invokes onNewDeeplink if a callback has been set on navigatorInterface.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // check if we have received an new intent from a push notification
        checkIsOpenFromNotifciation(intent)

        // check if this intent has any deeplinks
        deeplinkHandler.handleIntent(intent, ::deepLinkNavigated)

        // call binding new event
        navigatorInterface.onNewDeeplink?.invoke()
    }

    override fun onPause() {
        Kiwi.onPause(this)
        (analyticsManager as AnalyticsHub).onActivityPaused()
        super.onPause()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Entering picture-in-picture finishes the activity instead of keeping it in a small
        // window.
        if (isInPictureInPictureMode) {
            // Activity is no longer visible, close
            finish()
        }
    }

    override fun onResume() {
        Kiwi.onResume(this)
        // Display metrics are refreshed on every resume, before super.onResume. The analytics hub
        // receives this activity after it.
        AppUtils.setRealDisplayMetrics(this)
        super.onResume()
        (analyticsManager as AnalyticsHub).onActivityResumed(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView: View = window.decorView
        // The same system UI visibility value is reapplied whenever the window regains focus.
        // Losing focus leaves the flags as they are.
        if (hasFocus) {
            decorView.systemUiVisibility = 5894
        }
    }

    /**
     * These classes add no members of their own; the activity uses them to create the instances
     * that it passes to fragments.
     */
    class VideoInterfaceImpl : VideoInterface()
    class NavigatorImpl : NavigatorInterface()
}
