/*
 * Loads the all-shows list and recommendations through injected interactors, and exposes them and
 * an optional poster as LiveData. getAllShowsData fills allShowLiveData asynchronously.
 * onSponsorshipAdLoaded reads that value later to decide whether a poster is published, so the
 * data must be loaded first for a poster to appear. The click handlers only send app-local
 * broadcasts named after the dialog to open.
 */
package com.valdano.cnvideoapp.allshows

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.model.PosterRecommendation
import app.model.Show
import com.valdano.cnvideoapp.domain.interactor.CurrentConfigInteractor
import com.valdano.cnvideoapp.domain.interactor.ShowsAndPostersInteractor
import com.valdano.cnvideoapp.top.AppActivity
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import timber.log.Timber

class AllShowsViewModel(application: Application) : AndroidViewModel(application), DIAware {
    /**
     * The DI container is resolved lazily from the application context, and both interactors below
     * are pulled from it on first use.
     */
    override val di: DI by closestDI { application.applicationContext }

    private val allShowsDataUseCase: ShowsAndPostersInteractor by instance()
    private val configUseCase: CurrentConfigInteractor by instance()

    data class AllShowsData(val showList: List<Show>, val recommended: PosterRecommendation)
    data class Poster(val isWindowed: Boolean,
                      val deeplink: String,
                      val bgImgUrl: String,
                      val fgImgUrl: String)

    val allShowLiveData = MutableLiveData<AllShowsData>()
    var hasSponsorshipAd = false
    val allShowsPoster = MutableLiveData<Poster?>()


    private fun checkPoster() {
        onSponsorshipAdLoaded(hasSponsorshipAd)
    }


    private fun getSAllShowsData(callback: (AllShowsData) -> Unit) {
        // The coroutine is cancelled when the ViewModel is cleared. On failure the error is only
        // logged, the callback never runs, and the LiveData keeps its old value.
        viewModelScope.launch {
            allShowsDataUseCase.execute().onSuccess {
                // The interactor's result is a pair: first is the show list, second is the
                // recommendation.
                callback(AllShowsData(it.first, it.second))
            }.onFailure {
                Timber.e(it)
            }
        }
    }
    fun getAllShowsData() {
        // viewModelScope runs on the main dispatcher, so assigning value directly here is allowed.
        getSAllShowsData { allShowLiveData.value = it}
    }

    fun getConfig() = configUseCase.getCurrentConfig()

    fun loginClicked(loggedIn: Boolean) {
        LocalBroadcastManager.getInstance(getApplication())
            .sendBroadcast(Intent("loginDialog"))

    }

    fun onFeedbackClicked() {
        LocalBroadcastManager.getInstance(getApplication())
            .sendBroadcast(Intent("feedbackDialog"))
    }

    fun onPrivacyPolicyClicked() {
        LocalBroadcastManager.getInstance(getApplication())
            .sendBroadcast(Intent("privacyDialog"))
    }

    fun onSettingsClicked() {
        LocalBroadcastManager.getInstance(getApplication())
            .sendBroadcast(Intent("settingsDialog"))
    }

    // The poster is only shown when there are no recommended shows
    fun onSponsorshipAdLoaded(windowed: Boolean) {
        // The flag is set to true regardless of which poster style is requested.
        hasSponsorshipAd = true
        // If the data is not yet loaded, the null-safe chain yields null, which is not true, so
        // the poster is cleared. If the list is empty but there is no poster, allShowsPoster keeps
        // its previous value.
        if (allShowLiveData.value?.recommended?.recommendedList?.isEmpty() == true)
        {
            allShowLiveData.value?.recommended?.poster?.let {
                if (windowed)
                    // The windowed and bleed variants differ only in which image pair is copied.
                    // Both copy the same deeplink.
                    allShowsPoster.value = Poster(true, it.deeplink, it.windowed.bgImgUrl, it.windowed.topImgUrl)
                else
                    allShowsPoster.value = Poster(false, it.deeplink, it.bleed.bgImgUrl, it.bleed.topImgUrl)
            }
        }
        else
            allShowsPoster.value = null
    }

    fun openDeepLink(context: Context, uri: Uri) {
        // This is an explicit intent to AppActivity, with the URI carried as the intent's data.
        Intent(context, AppActivity::class.java).also { intent ->
            intent.data = uri
            context.startActivity(intent)
        }
    }
}
