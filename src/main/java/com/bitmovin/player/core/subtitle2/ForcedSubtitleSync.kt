/*
 * Watches the selected subtitle track and the audio selections, and on every change may switch
 * subtitles to a forced track in the active period's audio language. The combined flow pairs the
 * selected track with the audio selection for the active period, and selectForcedTrack decides
 * whether to dispatch SetSelectedSubtitleTrack to the store. dispose cancels the scope that runs
 * this collection.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.mediasource.matches
import com.bitmovin.player.core.store.SourceCommand
import com.bitmovin.player.core.store.SourceStore
import com.bitmovin.player.core.store.getActiveTracks
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Selects the forced subtitle track matching the language of the active audio selection.
 */
internal class ForcedSubtitleSync(
    private val sourceId: String,
    private val store: SourceStore,
    scopeProvider: ScopeProvider,
) : Disposable {
    private val scope = scopeProvider.createMainScope()

    init {
        scope.launch {
            combine(
                store.sourceState.selectedSubtitleTrack.asFlow(),
                store.sourceState.audioSelections.asFlow(),
            ) { selectedTrack, audioSelections ->
                val activePeriodId = store.sourceState.activePeriodId.value
                // The key is taken from the store's current selections, the value from the emitted ones
                val activeUid = store.sourceState.audioSelections.value.keys
                    .firstOrNull { uid -> uid.matches(activePeriodId) }
                // If no store key matches the active period, the lookup is made with a null key.
                selectedTrack to audioSelections[activeUid]
            }.collect { (selectedSubtitleTrack, audioSelection) ->
                selectForcedTrack(audioSelection?.track?.language, selectedSubtitleTrack)
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun selectForcedTrack(language: String?, selectedSubtitleTrack: SubtitleTrack?) {
        // Without an audio language there is nothing to match, so the selection is left unchanged.
        if (language == null) return

        // A null selection counts as true, so a forced track is still picked when no subtitle is
        // selected. A non-forced or same-language forced selection stops here. Example: with audio
        // "de" and a forced "en" track selected the result is true, so a forced "de" track
        // replaces it.
        val isSelectedTrackForcedInOtherLanguage = selectedSubtitleTrack?.let { track ->
            ForcedSubtitleFilter.isForcedInOtherLanguage(
                track,
                language,
            )
        } ?: true

        if (!isSelectedTrackForcedInOtherLanguage) {
            return
        }

        // Picks the first active track that is forced and has exactly the audio language; if there
        // is none, nothing is dispatched.
        val forcedSubtitleTrack = store.sourceState.getActiveTracks()
            .firstOrNull { it.isForced && it.language == language }
            ?: return

        // The new selection re-emits into the combine above. Since it is forced in the same
        // language, that pass returns early without dispatching again.
        store.dispatch(
            SourceCommand.SetSelectedSubtitleTrack(
                sourceId,
                forcedSubtitleTrack,
            ),
        )
    }
}
