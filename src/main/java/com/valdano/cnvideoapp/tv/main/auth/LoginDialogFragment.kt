/*
 * Runs a three-page login dialog for the TV app: a welcome page, an activation-code page and a
 * confirmation page, switched by showing and enabling one of three containers at a time. Pressing
 * get started either opens the code page and asks the auth view model for a registration code, or
 * hands off to the view model's getStarted, depending on platform. Each code that arrives through
 * regCodeData restarts a timer that repeatedly asks the view model to check auth status. The
 * confirmation page appears only when loginDialogStatusData reports DIALOG_THIRD_PAGE. The view
 * models are fetched in onActivityCreated, so click handlers reach them through safe calls.
 */
package com.valdano.cnvideoapp.tv.main.auth

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.base.setAnimatedGifUri
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.domain.entities.AuthTokenResult
import com.valdano.cnvideoapp.domain.entities.RemoteAsset
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseDialogFragment
import com.valdano.cnvideoapp.tv.main.MainViewModel
import com.valdano.cnvideoapp.tv.main.auth.AuthViewModel.AuthDialogStatus

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class LoginDialogFragment : BaseDialogFragment() {

    /**
     * One timer is shared by the start and stop helpers, and every start calls stop on it first.
     */
    private val authCheckingTimer = Timer()
    internal var mainViewModel: MainViewModel? = null
    internal var authViewModel: AuthViewModel? = null
    /**
     * Source tag passed to every analytics call; setLoginFrom must run before onActivityCreated
     * for the opening login event to carry it.
     */
    private var loginFrom = AuthViewModel.AuthDialogStatus.DIALOG_FIRST_PAGE_SETTING
    /**
     * Host-supplied callback that resolves a remote asset URL. onCreateView reads it once, so it
     * must be set before the view is created, or no sidebar image is loaded.
     */
    var loadRemoteImageHandler: ((flag: RemoteAsset.Type, success: Consumer<String>?, failure: Consumer<Throwable>?) -> Unit)? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let {
            // Both models are activity-scoped, so this dialog shares their state with the other
            // screens of the same activity.
            mainViewModel = ViewModelProviders.of(it).get(MainViewModel::class.java)
            authViewModel = ViewModelProviders.of(it).get(AuthViewModel::class.java)
            authViewModel?.regCodeData?.observe(this, object : Observer<String?> {
                override fun onChanged(code: String?) {
                    // Null codes are ignored. Each non-null code is written into the code text and
                    // restarts polling.
                    code?.let {
                        view!!.findViewById<TextView>(R.id.activateCode)?.text = code
                        startAuthCheckingTimer()
                    }
                }
            })

            authViewModel?.selectedProviderData?.observe(this, object : Observer<Provider?> {
                override fun onChanged(data: Provider?) {
                    // Only the arrival of a provider matters here; the value itself is not read
                    // before the view model moves to the confirmation step.
                    data?.run {
                        authViewModel?.authConfirmPage()
                    }
                }
            })
            authViewModel?.loginDialogStatusData?.observe(this, object : Observer<AuthDialogStatus?> {
                override fun onChanged(data: AuthDialogStatus?) {
                    // Any other status is ignored by this observer.
                    if (data != null && data == AuthDialogStatus.DIALOG_THIRD_PAGE) {
                        thirdPage()
                        authViewModel?.sendLoginSuccessAnalytics(loginFrom)
                    }
                }
            })
            // Reports the dialog as visible together with the current login state; onDestroy sends
            // the matching false.
            mainViewModel?.authDialogVisible(true, authViewModel?.isLoggedIn() ?: false)
            authViewModel?.sendLoginAnalytics(loginFrom, mainViewModel?.getSelectedHeaderShow()?.name)
        }
    }

    fun setLoginFrom(loginFrom: AuthViewModel.AuthDialogStatus) {
        this.loginFrom = loginFrom
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_login_dialog, container, false)
        // requestFeature is only honoured before the dialog's content is set, so the window is
        // adjusted while the view is still being created.
        dialog?.run {
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }

        setFontRes(root.findViewById<TextView>(R.id.titleText), "avenir_med")
        setFontRes(root.findViewById<TextView>(R.id.doLater), "avenir_med")
        setFontRes(root.findViewById<TextView>(R.id.getStarted), "avenir_med")
        setFontRes(root.findViewById<TextView>(R.id.titleTextSecond1), "avenir_med")
        setFontRes(root.findViewById<TextView>(R.id.titleTextSecond2), "avenir_med")
        setFontRes(root.findViewById<TextView>(R.id.titleTextSecond3), "avenir_med")
        setFontRes(root.findViewById<TextView>(R.id.promptedText), "avenir_med")
        setFontRes(root.findViewById<TextView>(R.id.activateCode), "lubalin")
        setFontRes(root.findViewById<TextView>(R.id.goodToGoTitle), "avenir_med")
        setFontRes(root.findViewById<TextView>(R.id.goodToGoContent), "avenir_med")

        // Only a success consumer is passed; failure is null, so a failed load just leaves the
        // sidebar image empty.
        loadRemoteImageHandler?.invoke(RemoteAsset.Type.TVE_SIDEBAR, Consumer { url ->
            setImageUrl(root.findViewById<SimpleDraweeView>(R.id.sidebarImg), url!!, scaleType = ScalingUtils.ScaleType.FIT_XY)
        }, null)

        // Builds an android.resource URI of the form package/type/entry for the squiggle drawable
        // so it can be played as an animated GIF. The three wave views each get an identical URI.
        waveAnimatorUri1 = Uri.Builder().scheme("android.resource")
                .authority(resources.getResourcePackageName(R.drawable.squiggle))
                .appendPath(resources.getResourceTypeName(R.drawable.squiggle))
                .appendPath(resources.getResourceEntryName(R.drawable.squiggle))
                .build()
        waveAnimatorUri1?.run {
            val rootWave1 = root.findViewById<SimpleDraweeView>(R.id.waveAnimator1)
            setAnimatedGifUri(rootWave1, this)
        }

        waveAnimatorUri2 = Uri.Builder().scheme("android.resource")
                .authority(resources.getResourcePackageName(R.drawable.squiggle))
                .appendPath(resources.getResourceTypeName(R.drawable.squiggle))
                .appendPath(resources.getResourceEntryName(R.drawable.squiggle))
                .build()
        waveAnimatorUri2?.run {
            val rootWave2 = root.findViewById<SimpleDraweeView>(R.id.waveAnimator2)
            setAnimatedGifUri(rootWave2, this)
        }

        waveAnimatorUri3 = Uri.Builder().scheme("android.resource")
                .authority(resources.getResourcePackageName(R.drawable.squiggle))
                .appendPath(resources.getResourceTypeName(R.drawable.squiggle))
                .appendPath(resources.getResourceEntryName(R.drawable.squiggle))
                .build()
        waveAnimatorUri3?.run {
            val rootWave3 = root.findViewById<SimpleDraweeView>(R.id.waveAnimator3)
            setAnimatedGifUri(rootWave3, this)
        }

        // Both doLater and okButton close the dialog through the view model rather than calling
        // dismiss here.
        root.findViewById<TextView>(R.id.doLater).setOnClickListener {
            authViewModel?.dismissLoginDialog()
        }
        root.findViewById<TextView>(R.id.okButton).setOnClickListener {
            authViewModel?.dismissLoginDialog()
        }

        root.findViewById<TextView>(R.id.getStarted).setOnClickListener {
            nextPage()
        }
        return root
    }

    /**
     * firstPage, nextPage and thirdPage each leave exactly one container visible and enabled, and
     * getPageIndex relies on that.
     */
    private fun firstPage() {
        view?.findViewById<ConstraintLayout>(R.id.firstPageContainer)?.run {
            visibility = View.VISIBLE
            isEnabled = true
        }
        view?.findViewById<ConstraintLayout>(R.id.secondPageContainer)?.run {
            visibility = View.GONE
            isEnabled = false
        }
        view?.findViewById<ConstraintLayout>(R.id.thirdPageContainer)?.run {
            visibility = View.GONE
            isEnabled = false
        }
    }

    private fun nextPage() {
        // Resets the code text to the placeholder so a code from an earlier attempt is not shown
        // while a new one is requested.
        view!!.findViewById<TextView>(R.id.activateCode)?.text = getString(R.string.reg_code_placeholder)
        authViewModel?.run {
            // Android TV and first-generation Fire Sticks show the activation code page
            if (this.platformType == "androidtv" ||
                    this.isFireStickGen1 ) {
                view?.findViewById<ConstraintLayout>(R.id.firstPageContainer)?.run {
                    visibility = View.GONE
                    isEnabled = false
                }
                view?.findViewById<ConstraintLayout>(R.id.secondPageContainer)?.run {
                    visibility = View.VISIBLE
                    isEnabled = true
                }
                view?.findViewById<ConstraintLayout>(R.id.thirdPageContainer)?.run {
                    visibility = View.GONE
                    isEnabled = false
                }
                // On success, the code is passed to get-started analytics; the visible text is set
                // only by the regCodeData observer. On failure, a retry toast appears and the code
                // page stays open.
                getRegCode(Consumer {
                    sendGetStartedAnalytics(loginFrom, it)
                }, Consumer {
                    toastMessage(R.string.startup_retry_txt)
                })
            } else {
                // Other platforms never show the code page from here.
                getStarted()
            }
        }
    }

    private fun thirdPage() {
        view?.findViewById<ConstraintLayout>(R.id.firstPageContainer)?.run {
            visibility = View.GONE
            isEnabled = false
        }
        view?.findViewById<ConstraintLayout>(R.id.secondPageContainer)?.run {
            visibility = View.GONE
            isEnabled = false
        }
        view?.findViewById<ConstraintLayout>(R.id.thirdPageContainer)?.run {
            visibility = View.VISIBLE
            isEnabled = true
        }
        // Gives the OK button focus so a remote's select press acts on it.
        view?.findViewById<TextView>(R.id.okButton)?.run {
            requestFocus()
        }
    }

    /**
     * Called by the code observer and by its own failure callback, so every failed check schedules
     * another wait. A successful check signals authChanged and starts no new timer.
     */
    internal fun startAuthCheckingTimer() {
        stopAuthCheckingTimer()

        // Polls the auth status every 10 seconds until it succeeds
        authCheckingTimer.startTimer(10000L).subscribe(Action {
            authViewModel?.checkAuthStauts(Consumer<Pair<AuthTokenResult, Provider>> {
                mainViewModel?.authChanged()
            }, Consumer<Throwable> {
                startAuthCheckingTimer()
            })
        })
    }

    private fun stopAuthCheckingTimer() {
        authCheckingTimer.stop()
    }

    /**
     * Derives the page from visibility alone. For example, first GONE and second VISIBLE gives 2,
     * and anything not first or second counts as 3. Only the back handling reads it.
     */
    private fun getPageIndex(): Int {
        if (view!!.findViewById<ConstraintLayout>(R.id.firstPageContainer).visibility == View.VISIBLE) {
            return 1
        } else if (view!!.findViewById<ConstraintLayout>(R.id.secondPageContainer).visibility == View.VISIBLE) {
            return 2
        }
        return 3
    }

    /**
     * Polling stops when the dialog leaves the foreground and resumes only when a new code
     * arrives.
     */
    override fun onStop() {
        super.onStop()
        stopAuthCheckingTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAuthCheckingTimer()
        // Mirrors the visible flag sent in onActivityCreated, with the login state as it stands at
        // destruction.
        mainViewModel?.authDialogVisible(false, authViewModel?.isLoggedIn() ?: false)
    }

    private var waveAnimatorUri1: Uri? = null
    private var waveAnimatorUri2: Uri? = null
    private var waveAnimatorUri3: Uri? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Anonymous Dialog subclass using the fragment's theme so back presses can be intercepted.
        val builder = object : Dialog(activity!!, theme) {
            override fun onBackPressed() {
                // Back on the code page returns to page one without dismissing, and the timer is
                // not stopped on this path. From any other page, polling is stopped and the view
                // model is asked to dismiss the dialog.
                if (getPageIndex() == 2) {
                    firstPage()
                } else {
                    stopAuthCheckingTimer()
                    authViewModel?.dismissLoginDialog()
                }
            }
        }
        return builder
    }
}
