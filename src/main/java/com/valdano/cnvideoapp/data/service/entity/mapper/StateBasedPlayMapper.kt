/*
 * Maps the auth-token and saved-playback responses into app models through companion-object
 * functions, so no instance is needed. Token time-to-live values become absolute expiry times, and
 * playback documents are filtered before being mapped.
 */
package com.valdano.cnvideoapp.data.service.entity.mapper

import app.model.AspenToken
import app.model.StateBasedPlay
import com.valdano.cnvideoapp.data.service.entity.AspenTokenDto
import com.valdano.cnvideoapp.data.service.entity.DocumentDto
import com.valdano.cnvideoapp.data.service.entity.StateBasedPlayDto

class StateBasedPlayMapper {

    companion object {

        fun transform(aspenTokenDto: AspenTokenDto): AspenToken {
            // Each expiry is the current epoch milliseconds plus the TTL at mapping time, so a TTL
            // of 60000 expires one minute after this call.
            return AspenToken(
                aspenToken = aspenTokenDto.auth.aspenToken,
                aspenTokenExpiration = System.currentTimeMillis() + aspenTokenDto.auth.aspenTokenTtl.toLong(),
                turnerToken = aspenTokenDto.auth.turner.turnerToken,
                turnerTokenExpiration = System.currentTimeMillis() + aspenTokenDto.auth.turner.turnerTokeTtl
            )
        }

        fun transform(stateBasedPlay: StateBasedPlayDto): List<StateBasedPlay> {

          // A null documents list gives an empty result. Entries with a null or blank contentId or
          // null metadata are dropped, which keeps the non-null assertions in
          // transform(DocumentDto) from failing on this path.
          return  stateBasedPlay.documents?.filter { !it.contentId.isNullOrBlank() && it.metadata != null }?.map { transform(it) }?: emptyList()

        }

        /**
         * The playhead defaults to 0. Called directly with a missing contentId or metadata, this
         * throws NullPointerException.
         */
        fun transform(document: DocumentDto): StateBasedPlay {
            val metadata = document.metadata
            return StateBasedPlay(contentId = document.contentId!!,
                                  playhead = metadata!!.playhead ?: 0,
                                  showId = document.showId)
        }

    }

}
