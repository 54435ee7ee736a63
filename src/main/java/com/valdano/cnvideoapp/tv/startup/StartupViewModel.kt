/*
 * Drives the TV app's startup sequence and exposes the outcome of each stage as LiveData for the
 * screen to observe. startup runs a chain of interactors, and each one starts the next from its
 * success callback: the optional auth key step, then config, then user loading, then TV
 * initialization, which sets initialized. The screen then calls checkLegalComplete. If the terms
 * are accepted and valid, the edit mix list loads at once; otherwise legalAccepted stores
 * acceptance first. Both paths end by setting checkBillboard, after which billboardLoaded loads
 * the visit information into dataLoadingCompleted. A failing step posts a retry Action for that
 * same step to errorActionData.
 */
package com.valdano.cnvideoapp.tv.startup

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.domain.entities.VisitInfomation
import com.valdano.cnvideoapp.domain.interactor.AuthKeyInitialize
import com.valdano.cnvideoapp.domain.interactor.ConfigInitialize
import com.valdano.cnvideoapp.domain.interactor.GetEditReMixList
import com.valdano.cnvideoapp.domain.interactor.GetUser
import com.valdano.cnvideoapp.domain.interactor.GetUserVisitInfo
import com.valdano.cnvideoapp.domain.interactor.SetUserAcceptedTerms
import com.valdano.cnvideoapp.domain.interactor.SetUserVisitInfo
import com.valdano.cnvideoapp.domain.interactor.tv.TvInitialize
import com.valdano.cnvideoapp.tv.BuildConfig
import com.valdano.cnvideoapp.tv.MainApplication
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.tv.breadcrumbs.startupTermsAccepted

import io.reactivex.functions.Action
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver

import com.apptimize.Apptimize

import timber.log.Timber

class StartupViewModel(application: Application) : AndroidViewModel(application), KodeinAware {
    private val TAG = StartupViewModel::class.java.simpleName

    /**
     * Each interactor is fetched with instance() from the container that the kodein getter
     * returns.
     */
    private val configInitialize: ConfigInitialize = instance()
    private val authKeyInitialize: AuthKeyInitialize = instance()
    private val initialize: TvInitialize = instance()
    private val getUser: GetUser = instance()
    private val getVisitInfo : GetUserVisitInfo = instance()
    private val setVisitInfo : SetUserVisitInfo = instance()
    private val getEditMixList: GetEditReMixList = instance()
    private val setUserAcceptedTerms: SetUserAcceptedTerms = instance()

    /**
     * Only a successful getUser sets this, so until then it stays null and checkLegalComplete
     * reports false.
     */
    var user: User? = null

    /**
     * The cast requires the app's Application class to be MainApplication; any other class fails
     * with a ClassCastException.
     */
    override val kodein: Kodein
        get() = (getApplication() as MainApplication).kodein

    val errorActionData = MutableLiveData<Action>()
    val dataLoadingCompleted = MutableLiveData<VisitInfomation>()
    val editMixShowsList = MutableLiveData<List<Show>>()
    val initialized = MutableLiveData<Boolean>()
    val checkBillboard = MutableLiveData<Boolean>()
    val isBillboardAdLoaded = MutableLiveData<Boolean>()
    val checkLegalComplete = MutableLiveData<Boolean>()
    val legalAction = MutableLiveData<LegalAction>()
    val lastFocusedViewId = MutableLiveData<Int>()

    /**
     * Returns the last visit information loaded, or null before loadVisitInfo has succeeded.
     */
    fun getVisitInfo() : VisitInfomation? {
        return dataLoadingCompleted.value
    }
    fun startup() {
        // When the build flag is on, the auth key is set up before config; when it is off, config
        // starts at once.
        if (BuildConfig.REMOTE_API_KEY_ENABLED == true) {
            authKeyInitialize.execute(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    configInitialize()
                }

                override fun onError(e: Throwable) {
                    // The retry Action calls startup again, so the auth key step is repeated as
                    // well.
                    handleProblem(Action { startup() })
                }
            }, Unit)
        } else if (BuildConfig.REMOTE_API_KEY_ENABLED == false) {
            configInitialize()
        }
    }

    private fun configInitialize() {
        configInitialize.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {
                getUser()
            }

            override fun onError(e: Throwable) {
                handleProblem(Action { configInitialize() })
            }
        }, Unit)
    }

    private fun getUser() {
        getUser.execute(object : DisposableSingleObserver<User>() {
            override fun onSuccess(u: User) {
                user = u
                // Passes the user's id, which may be null, to Apptimize targeting before TV
                // initialization continues.
                Apptimize.setPilotTargetingId(user?.id)
                initialize()
            }

            override fun onError(e: Throwable) {
                handleProblem(Action { getUser() })
                Timber.e(e)
            }
        }, Unit)
    }

    fun setLastFocusedViewId(viewId: Int) {
        lastFocusedViewId.value = viewId
    }

    fun billboardAdLoaded() {
        isBillboardAdLoaded.value = true
    }

    fun billboardLoaded() {
        loadVisitInfo()
    }

    private fun initialize() {
        initialize.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {
                // Ends the startup chain; the legal check waits for the screen to call
                // checkLegalComplete.
                initialized.value = true
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                handleProblem(Action { initialize() })
                Timber.e(e)
            }
        }, Unit)
    }

    fun checkLegalComplete() {
        // A null user, or either flag being false or null, gives false. For example, acceptedTerms
        // true with validTerms false sets false and loads no list.
        if (user?.acceptedTerms == true && user?.validTerms == true) {
            checkLegalComplete.value = true
            loadEditMixList()
        } else {
            checkLegalComplete.value = false
        }
    }

    fun legalAccepted() {
        setUserAcceptedTerms.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {
                Breadcrumb.State.startupTermsAccepted()
                // Once acceptance is stored, this path rejoins the already-accepted path.
                loadEditMixList()
            }

            override fun onError(e: Throwable) {
                handleProblem(Action { legalAccepted() })
                Timber.e(e)
            }
        }, Unit)
    }

    private fun loadEditMixList() {
        getEditMixList.execute(object : DisposableSingleObserver<List<Show>>() {
            override fun onSuccess(shows: List<Show>) {
                editMixShowsList.value = shows
                // checkBillboard is set only after the list is stored, so observers can read
                // editMixShowsList when it fires.
                checkBillboard.value = true
            }

            override fun onError(e: Throwable) {
                handleProblem(Action { loadEditMixList() })
                Timber.e(e)
            }
        }, Unit)
    }

    private fun loadVisitInfo() {
        getVisitInfo.execute(object : DisposableSingleObserver<VisitInfomation>() {
            override fun onSuccess(u : VisitInfomation) {
                //User's Visit Infomation
                dataLoadingCompleted.value = u
            }

            override fun onError(e: Throwable) {

            }
        }, Unit)
    }

    /**
     * Saves visit information built from the build's version code, a fixed release label and 1.
     */
    fun setVisitInfo() {
        setVisitInfo.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }
        }, VisitInfomation(BuildConfig.VERSION_CODE, "2.0.5-20200305-android", 1))
    }

    fun viewTermsAndUse() {
        legalAction.value = LegalAction.VIEW_TERMS_OF_USE
    }

    fun viewPrivacyPolicy() {
        legalAction.value = LegalAction.VIEW_PRIVACY_POLICY
    }

    fun acceptLegal() {
        legalAction.value = LegalAction.LEGAL_ACCEPT
    }

    /**
     * The Action re-runs the step that failed, so an observer of errorActionData can offer a
     * retry. setValue must be called on the main thread.
     */
    internal fun handleProblem(action: Action) {
        errorActionData.value = action
    }
}
