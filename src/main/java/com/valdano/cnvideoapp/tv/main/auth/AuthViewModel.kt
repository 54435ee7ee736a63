/*
 * Drives the TV sign-in flow: it opens the login dialog page by page, fetches a registration code
 * and checks whether it has been authenticated, loads the provider list, and logs out. It exposes
 * the results as LiveData. Each use case is run with a DisposableSingleObserver whose callbacks
 * first update the LiveData fields and then call the caller's optional Consumers. A provider
 * counts as signed in only when its mvpdId is present and is not "-1". This rule drives the
 * login/logout button label and isLoggedIn. The init block loads the label strings and queries the
 * stored provider, so the first onResumeCheck after construction does nothing.
 */
package com.valdano.cnvideoapp.tv.main.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.AuthTokenResult
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents.PgvsEvents.AuthRelatedEvent.LoginGetStartedPreviewEvent
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents.PgvsEvents.AuthRelatedEvent.LoginGetStartedSettingEvent
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents.PgvsEvents.AuthRelatedEvent.LoginPreviewClickedEvent
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents.PgvsEvents.AuthRelatedEvent.LoginSettingClickedEvent
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents.PgvsEvents.AuthRelatedEvent.LoginSuccessPreviewEvent
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents.PgvsEvents.AuthRelatedEvent.LoginSuccessSettingEvent
import com.valdano.cnvideoapp.domain.interactor.auth.GetAuthentication
import com.valdano.cnvideoapp.domain.interactor.auth.GetSelectedProvider
import com.valdano.cnvideoapp.domain.interactor.auth.SetSelectedProvider
import com.valdano.cnvideoapp.domain.interactor.auth.TvCheckAuthStatus
import com.valdano.cnvideoapp.domain.interactor.auth.TvGetRegCode
import com.valdano.cnvideoapp.domain.interactor.auth.TvLogout
import com.valdano.cnvideoapp.domain.interactor.tv.TvSentAnalytics
import com.valdano.cnvideoapp.tv.MainApplication
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.breadcrumbs.login
import com.valdano.cnvideoapp.tv.breadcrumbs.logout
import com.valdano.cnvideoapp.tv.main.auth.AuthViewModel.AuthDialogStatus.DIALOG_FIRST_PAGE_PREVIEW
import com.valdano.cnvideoapp.tv.main.auth.AuthViewModel.AuthDialogStatus.DIALOG_FIRST_PAGE_SETTING
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class AuthViewModel(application: Application) : AndroidViewModel(application), KodeinAware {

    private val TAG = "AuthViewModel"

    private val tvGetRegCode: TvGetRegCode = instance()
    private val tvCheckAuthStatus: TvCheckAuthStatus = instance()
    private val getAuthentication: GetAuthentication = instance()
    private val getSelectedProvider: GetSelectedProvider = instance()
    private val setSelectedProvider: SetSelectedProvider = instance()
    private val logout: TvLogout = instance()

    /**
     * Used only by onResumeCheck, which re-checks sign-in state only when this is "firetv" and
     * isFireStickGen1 is false.
     */
    val platformType: String = instance("platformType")
    val isFireStickGen1: Boolean = instance("isFireStickGen1")

    private val sendAnalytics: TvSentAnalytics = instance()

    /**
     * The container comes from the Application cast to MainApplication, so this view model only
     * works when hosted by that application class.
     */
    override val kodein: Kodein
         get() =  (getApplication<Application>() as MainApplication).kodein

    /**
     * Page of the login dialog to show: login sets a first page, getStarted sets the second,
     * authConfirmPage sets the third, and dismissLoginDialog closes it.
     */
    val loginDialogStatusData: MutableLiveData<AuthDialogStatus> = MutableLiveData()
    val regCodeData: MutableLiveData<String> = MutableLiveData()
    val selectedProviderData: MutableLiveData<Provider> = MutableLiveData()
    val authInfoLabelData: MutableLiveData<String> = MutableLiveData()
    val loginBtnLabelData: MutableLiveData<String> = MutableLiveData()
    /**
     * These label strings are read from resources once, in init, and are then copied into
     * authInfoLabelData and loginBtnLabelData as the sign-in state changes.
     */
    private var loginBtnLabel: String = ""
    private var logoutBtnLabel: String = ""
    private var authInfoLabel: String = ""
    private var authInfoLoggedLabel: String = ""
    /**
     * This flag makes the first onResumeCheck a no-op, because init has already queried the stored
     * provider.
     */
    private var isFirstTime: Boolean
    init {
        loginBtnLabel = application.getString(R.string.LOGIN_BTN_TXT)
        logoutBtnLabel = application.getString(R.string.LOGOUT_BTN_TXT)

        authInfoLabel = application.getString(R.string.AUTH_INFO_LABEL) //if no auth successfully
        authInfoLoggedLabel = application.getString(R.string.AUTH_INFO_LABEL_LOGGEDOUT)

        authInfoLabelData.value = authInfoLabel
        loginBtnLabelData.value = loginBtnLabel

        // Runs after the labels are loaded, so a valid stored provider switches the button to the
        // loaded logout text rather than to an empty string.
        getSelectedProvider()
        isFirstTime = true
    }

    val authProgressStatusData: MutableLiveData<AuthProgressState> = MutableLiveData()

    val providerListData: MutableLiveData<List<Provider>> = MutableLiveData()
    /**
     * On success the code is stored in regCodeData before successConsumer runs. On error only
     * errorConsumer is told, and regCodeData keeps its previous value.
     */
    fun getRegCode(successConsumer: Consumer<String>? = null, errorConsumer: Consumer<Throwable>? = null) {
        tvGetRegCode.execute(object : DisposableSingleObserver<String>() {
            override fun onSuccess(t: String) {
                regCodeData.value = t
                successConsumer?.accept(t)
            }
            override fun onError(e: Throwable) {
                errorConsumer?.accept(e)
            }

        }, Unit)
    }
    /**
     * Succeeds only when the token is authenticated and the provider is valid. Anything else goes
     * to errorConsumer as a Throwable with the message "Not logged in". successConsumer runs
     * before selectedProviderData and the button label are updated, so it still sees the old
     * values.
     */
    fun checkAuthStauts(successConsumer: Consumer<Pair<AuthTokenResult, Provider>>? = null, errorConsumer: Consumer<Throwable>? = null) {
        tvCheckAuthStatus.execute(object : DisposableSingleObserver<Pair<AuthTokenResult, Provider>>() {
            override fun onSuccess(t: Pair<AuthTokenResult, Provider>) {

                if (t.first.isAuthenticated && isValidProvider(t.second)) {
                    successConsumer?.accept(t)
                    selectedProviderData.value = t.second
                    loginBtnLabelData.value = logoutBtnLabel

                } else {
                    errorConsumer?.accept(Throwable("Not logged in"))
                }
                // Cleared after any status response, whether signed in or not, but not when the
                // check itself fails.
                regCodeData.value = null
            }

            override fun onError(e: Throwable) {
                errorConsumer?.accept(e)
            }
        }, Unit)
    }

    /**
     * Passes mvpd to the use case and only forwards the result. No LiveData is changed here.
     */
    fun setSelectedProvider(successConsumer: Consumer<String>, errorConsumer: Consumer<Throwable>? = null, mvpd:String) {
        setSelectedProvider.execute(object : DisposableSingleObserver<String>() {
            override fun onSuccess(t: String) {
                successConsumer.accept(t)
            }

            override fun onError(e: Throwable) {
                errorConsumer?.accept(e)
            }
        }, mvpd)
    }

    /**
     * The Boolean in the result is treated by onResumeCheck as "currently signed in". The provider
     * is stored only if it is valid, but successConsumer is called either way.
     */
    private fun getSelectedProvider(successConsumer: Consumer<Pair<Boolean, Provider>>? = null,
                                    errorConsumer: Consumer<Throwable>? = null) {
        getSelectedProvider.execute(object : DisposableSingleObserver<Pair<Boolean, Provider>>() {
            override fun onSuccess(t: Pair<Boolean, Provider>) {
                if (isValidProvider(t.second)) {
                    selectedProviderData.value = t.second
                    loginBtnLabelData.value = logoutBtnLabel
                }
                successConsumer?.accept(t)

            }

            override fun onError(e: Throwable) {
                errorConsumer?.accept(e)
            }
        }, Unit)
    }

    /**
     * checkResult receives true when the sign-in state changed since the last check. On other
     * platforms, or on a first-generation Fire Stick, it is never called.
     */
    fun onResumeCheck(checkResult: Consumer<Boolean>) {
        if (isFirstTime) {
            isFirstTime = false //reset status
            return
        }

        if (platformType == "firetv" && !isFireStickGen1) {
            // Captured before the request so it can be compared with the new result. Note that the
            // request's own onSuccess may already overwrite selectedProviderData.
            val wasLoggedIn = selectedProviderData.value != null
            getSelectedProvider(object : Consumer<Pair<Boolean, Provider>> {
                override fun accept(result: Pair<Boolean, Provider>) {
                    if (!wasLoggedIn) { //was not logged
                        // Here wasLoggedIn is false, so this passes result.first. For example,
                        // signed out and now signed in gives true, and signed out and still signed
                        // out gives false.
                        checkResult.accept(wasLoggedIn != result.first) // will change
                    }
                    else { //was logged
                        if (!result.first){ //not currently logged in
                            // A sign-out detected elsewhere is mirrored locally. checkResult gets
                            // true only after logout succeeds; if logout fails it is never called.
                            logout(object : Consumer<Boolean> {
                                override fun accept(t: Boolean?) {
                                    checkResult.accept(true)
                                }
                            })
                        }
                        else {
                            checkResult.accept(false)
                        }
                    }
                }
            })
        }
    }

    private fun isValidProvider(provider: Provider?): Boolean {
        // A null provider or a null mvpdId maps to "-1". For example, mvpdId "-1" or a null
        // provider gives false, while "123" gives true.
        val mvpd = provider?.mvpdId ?: "-1"
        return (mvpd != "-1")
    }

    /**
     * Restores the signed-out info text, which replaces the label logout sets.
     */
    fun resetAuthInfoLabel() {
        authInfoLabelData.value = authInfoLabel
    }

    fun isLoggedIn(): Boolean {
        return isValidProvider(selectedProviderData.value)
    }

    fun logout(successConsumer: Consumer<Boolean>? = null, errorConsumer: Consumer<Throwable>? = null) {
        // The breadcrumb is recorded before the request, so it is logged even if the logout fails.
        Breadcrumb.User.logout()
        logout.execute(object : DisposableSingleObserver<Boolean>() {

            override fun onSuccess(t: Boolean) {
                // Clearing the provider makes isLoggedIn return false and lets onResumeCheck treat
                // the user as signed out.
                selectedProviderData.value = null
                authInfoLabelData.value = authInfoLoggedLabel
                loginBtnLabelData.value = loginBtnLabel
                successConsumer?.accept(t)
            }

            override fun onError(e: Throwable) {
                errorConsumer?.accept(e)
            }
        }, Unit)
    }

    /**
     * Only opens the dialog on the given first page and records a breadcrumb. The entry page
     * chosen here is what the send*Analytics methods later switch on.
     */
    fun login(firstPage: AuthDialogStatus = AuthDialogStatus.DIALOG_FIRST_PAGE_SETTING) {
        Breadcrumb.User.login()
        loginDialogStatusData.value = firstPage
    }

    fun getStarted() {
        loginDialogStatusData.value = AuthDialogStatus.DIALOG_SECOND_PAGE
    }

    fun authConfirmPage() {
        loginDialogStatusData.value = AuthDialogStatus.DIALOG_THIRD_PAGE
    }

    fun dismissLoginDialog() {
        loginDialogStatusData.value = AuthDialogStatus.DIALOG_DISMISS
    }

    fun gotoSearchPage() {
        authProgressStatusData.value = AuthProgressState.GOTO_SEARCH_PAGE
    }

    fun getProviderList(successConsumer: Consumer<List<Provider>>? = null, errorConsumer: Consumer<Throwable>? = null) {
        // Set before the request so observers can show loading. It is then followed by exactly one
        // of SUCCEED_LOAD_PROVIDERS or FAILED_LOAD_PROVIDERS.
        authProgressStatusData.value = AuthProgressState.START_LOAD_PROVIDERS

        getAuthentication.execute(object : DisposableSingleObserver<List<Provider>>(){
            override fun onSuccess(t: List<Provider>) {
                authProgressStatusData.value = AuthProgressState.SUCCEED_LOAD_PROVIDERS
                // The progress state is set before the list, and both are set before
                // successConsumer runs.
                providerListData.value = t
                successConsumer?.accept(t)
            }

            override fun onError(e: Throwable) {
                authProgressStatusData.value = AuthProgressState.FAILED_LOAD_PROVIDERS
                errorConsumer?.accept(e)
            }
        }, Unit)
    }

    /**
     * Picks the event by the dialog's entry page. A null showName is sent as "". Statuses other
     * than the two first pages send nothing.
     */
    fun sendLoginAnalytics (loginFrom : AuthDialogStatus, showName: String? = null) {
        when (loginFrom) {
            DIALOG_FIRST_PAGE_SETTING -> sendAnalytics.sent(LoginSettingClickedEvent)
            DIALOG_FIRST_PAGE_PREVIEW -> {
                sendAnalytics.sent(LoginPreviewClickedEvent(showName ?: ""))
            }
            else -> {}
        }
    }
    /**
     * Sends the registration code with the event that matches the entry page. Later pages and
     * dismissal send nothing.
     */
    fun sendGetStartedAnalytics (loginFrom : AuthDialogStatus, loginCode : String) {
        when (loginFrom) {
            DIALOG_FIRST_PAGE_SETTING -> sendAnalytics.sent(LoginGetStartedSettingEvent(loginCode))
            DIALOG_FIRST_PAGE_PREVIEW -> sendAnalytics.sent(LoginGetStartedPreviewEvent(loginCode))
            else -> {}
        }
    }
    /**
     * Same routing as above: only the two first-page statuses produce an event.
     */
    fun sendLoginSuccessAnalytics (loginFrom : AuthDialogStatus) {
        when (loginFrom) {
            DIALOG_FIRST_PAGE_SETTING -> sendAnalytics.sent(LoginSuccessSettingEvent)
            DIALOG_FIRST_PAGE_PREVIEW -> sendAnalytics.sent(LoginSuccessPreviewEvent)
            else -> {}
        }
    }

    /**
     * The two first-page values record whether sign-in started from settings or from a preview.
     * The remaining values are the later pages and dismissal.
     */
    enum class AuthDialogStatus {
        DIALOG_FIRST_PAGE_SETTING,
        DIALOG_FIRST_PAGE_PREVIEW,
        DIALOG_SECOND_PAGE,
        DIALOG_THIRD_PAGE,
        DIALOG_DISMISS
    }

    /**
     * Written by getProviderList and gotoSearchPage.
     */
    enum class AuthProgressState {
        START_LOAD_PROVIDERS,
        FAILED_LOAD_PROVIDERS,
        SUCCEED_LOAD_PROVIDERS,
        GOTO_SEARCH_PAGE
    }
}
