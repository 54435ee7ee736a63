/*
 * Fetches web content as a String by handing the caller's Config-to-URL function straight to the
 * repository, adding no logic of its own.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.tv.WebContentRepository

import io.reactivex.Single

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetWebContent(override val di: DI) : UseCase<String, (Config) -> String?>(di), DIAware {
    private val webContentRepository: WebContentRepository by instance()

    override fun buildUseCaseSingle(urlGetter: (Config) -> String?): Single<String> {
        return webContentRepository.getWebContent(urlGetter)
    }
}
