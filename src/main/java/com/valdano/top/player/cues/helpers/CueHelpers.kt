package com.valdano.top.player.cues.helpers

import com.valdano.top.player.cues.Cue
import com.valdano.top.player.cues.CueType
import com.valdano.top.player.cues.SCTECueDataContent
import com.valdano.top.player.events.CueDataEventResult
import com.valdano.top.player.metadata.scte.SCTEMetadataHelpers

/**
 * All helpers live in the companion object and are called as CueHelpers.name(...). The class holds
 * no state.
 */
class CueHelpers {
    companion object {
        //region Instance Methods
        /**
         * Determine if a cue occurs before a time
         *
         * @param cue Cue
         * @param time Time
         */
        fun beforeTime(cue: Cue, time: Number): Boolean {
            // A missing range counts as -1.0, so a cue without a range is before any time from 0
            // upward. Example: time 0 gives -1.0 < 0, which is true.
            val cueStartTime = cue.data?.range?.start ?: -1.0
            return cueStartTime < time.toDouble()
        }

        /**
         * Find Cue chapters in the active program boundary.
         * 
         * Returns chapter Cues between the previous program start and the next program end
         *
         * @param cues Cues
         * @param fromTime Time to search from
         */
        fun findChaptersInActiveProgramBoundary(cues: List<Cue>, fromTime: Number): List<Cue> {
            // Both lookups take fromTime inclusively and run independently. The end found is the
            // first at or after fromTime and is not checked against the start found.
            val programStart = findPreviousProgramStart(cues, fromTime)
            val programEnd = findNextProgramEnd(cues, fromTime)
            
            // Either boundary missing yields an empty list rather than an open-ended search.
            return if (programStart != null && programEnd != null) {
                findChaptersInProgramBoundary(cues, programStart, programEnd)
            } else {
                emptyList()
            }
        }

        /**
         * Find chapters in a program boundary
         *
         * @param cues List of Cue objects
         * @param programStart Program Start
         * @param programEnd Program End
         */
        fun findChaptersInProgramBoundary(cues: List<Cue>, programStart: Cue, programEnd: Cue): List<Cue> {
            // Find all SCTE cues
            val scteCues = cues.filter { it.type == CueType.SCTE }
            
            // Filter for chapter start or end cues
            val filteredCues = scteCues.filter { cue ->
                val scteContent = cue.data?.content as? SCTECueDataContent
                scteContent?.metadata?.let { metadata ->
                    SCTEMetadataHelpers.isChapterStart(metadata) || SCTEMetadataHelpers.isChapterEnd(metadata)
                } ?: false
            }
            
            // Filter for chapters within the program boundary
            val programBoundaryCues = filteredCues.filter { cue ->
                val cueStart = cue.data?.range?.start ?: -1.0
                val cueEnd = cue.data?.range?.end ?: -1.0
                val programStartTime = programStart.data?.range?.start ?: -1.0
                // The boundary end is the program-end cue's range start, not its end. Example:
                // program start at 100 and program-end cue starting at 1900 keep a chapter cue
                // spanning 120–600 but drop one spanning 1800–1950.
                val programEndTime = programEnd.data?.range?.start ?: -1.0
                
                // Both ends are inclusive. A cue without a range scores -1.0 for start and end, so
                // it passes only when the program start also has no range.
                cueStart >= programStartTime && cueEnd <= programEndTime
            }
            
            // The result mixes chapter-start and chapter-end cues in start order. It is not split
            // into pairs.
            return programBoundaryCues.sortedBy { it.data?.range?.start ?: -1.0 }
        }

        /**
         * Find the next chapter end Cue
         *
         * @param cues Cues
         * @param fromTime Time to search from
         */
        fun findNextChapterEnd(cues: List<Cue>, fromTime: Number = 0.0): Cue? {
            // The type filter runs before the cast, so only SCTE cues whose content is
            // SCTECueDataContent with non-null metadata can match.
            val scteCues = cues.filter { it.type == CueType.SCTE }
            val filteredCues = scteCues.filter { cue ->
                val scteContent = cue.data?.content as? SCTECueDataContent
                scteContent?.metadata?.let { metadata ->
                    SCTEMetadataHelpers.isChapterEnd(metadata)
                } ?: false
            }
            
            // "Next" includes a cue starting exactly at fromTime, so the same cue can also be
            // returned as "previous". A cue without a range (-1.0) is never next for fromTime ≥ 0.
            // sortedBy is stable, so among equal starts the earliest in list order wins.
            return filteredCues
                .filter { (it.data?.range?.start ?: -1.0) >= fromTime.toDouble() }
                .sortedBy { it.data?.range?.start ?: -1.0 }
                .firstOrNull()
        }

        /**
         * Find the next chapter start Cue
         *
         * @param cues Cues
         * @param fromTime Time to search from
         */
        fun findNextChapterStart(cues: List<Cue>, fromTime: Number = 0.0): Cue? {
            val scteCues = cues.filter { it.type == CueType.SCTE }
            val filteredCues = scteCues.filter { cue ->
                val scteContent = cue.data?.content as? SCTECueDataContent
                scteContent?.metadata?.let { metadata ->
                    SCTEMetadataHelpers.isChapterStart(metadata)
                } ?: false
            }
            
            return filteredCues
                .filter { (it.data?.range?.start ?: -1.0) >= fromTime.toDouble() }
                .sortedBy { it.data?.range?.start ?: -1.0 }
                .firstOrNull()
        }

        /**
         * Find the next program end Cue
         *
         * @param cues Cues
         * @param fromTime Time to search from
         */
        fun findNextProgramEnd(cues: List<Cue>, fromTime: Number = 0.0): Cue? {
            // The program-end cue is picked by its range start, matching how the boundary end is
            // read above.
            val scteCues = cues.filter { it.type == CueType.SCTE }
            val filteredCues = scteCues.filter { cue ->
                val scteContent = cue.data?.content as? SCTECueDataContent
                scteContent?.metadata?.let { metadata ->
                    SCTEMetadataHelpers.isProgramEnd(metadata)
                } ?: false
            }
            
            return filteredCues
                .filter { (it.data?.range?.start ?: -1.0) >= fromTime.toDouble() }
                .sortedBy { it.data?.range?.start ?: -1.0 }
                .firstOrNull()
        }

        /**
         * Find the next program start Cue
         *
         * @param cues Cues
         * @param fromTime Time to search from
         */
        fun findNextProgramStart(cues: List<Cue>, fromTime: Number = 0.0): Cue? {
            // Omitting fromTime searches from 0.0, so cues before 0 or without a range are
            // skipped.
            val scteCues = cues.filter { it.type == CueType.SCTE }
            val filteredCues = scteCues.filter { cue ->
                val scteContent = cue.data?.content as? SCTECueDataContent
                scteContent?.metadata?.let { metadata ->
                    SCTEMetadataHelpers.isProgramStart(metadata)
                } ?: false
            }
            
            return filteredCues
                .filter { (it.data?.range?.start ?: -1.0) >= fromTime.toDouble() }
                .sortedBy { it.data?.range?.start ?: -1.0 }
                .firstOrNull()
        }

        /**
         * Find the previous chapter end Cue
         *
         * @param cues Cues
         * @param fromTime Time to search from
         */
        fun findPreviousChapterEnd(cues: List<Cue>, fromTime: Number = 0.0): Cue? {
            val scteCues = cues.filter { it.type == CueType.SCTE }
            val filteredCues = scteCues.filter { cue ->
                val scteContent = cue.data?.content as? SCTECueDataContent
                scteContent?.metadata?.let { metadata ->
                    SCTEMetadataHelpers.isChapterEnd(metadata)
                } ?: false
            }
            
            // "Previous" is the latest start at or before fromTime. Among equal starts, the last
            // in list order wins. A cue without a range (-1.0) qualifies for any fromTime ≥ -1.
            return filteredCues
                .filter { (it.data?.range?.start ?: -1.0) <= fromTime.toDouble() }
                .sortedBy { it.data?.range?.start ?: -1.0 }
                .lastOrNull()
        }

        /**
         * Find the previous chapter start Cue
         *
         * @param cues Cues
         * @param fromTime Time to search from
         */
        fun findPreviousChapterStart(cues: List<Cue>, fromTime: Number = 0.0): Cue? {
            val scteCues = cues.filter { it.type == CueType.SCTE }
            val filteredCues = scteCues.filter { cue ->
                val scteContent = cue.data?.content as? SCTECueDataContent
                scteContent?.metadata?.let { metadata ->
                    SCTEMetadataHelpers.isChapterStart(metadata)
                } ?: false
            }
            
            return filteredCues
                .filter { (it.data?.range?.start ?: -1.0) <= fromTime.toDouble() }
                .sortedBy { it.data?.range?.start ?: -1.0 }
                .lastOrNull()
        }

        /**
         * Find the previous program end Cue
         *
         * @param cues Cues
         * @param fromTime Time to search from
         */
        fun findPreviousProgramEnd(cues: List<Cue>, fromTime: Number = 0.0): Cue? {
            val scteCues = cues.filter { it.type == CueType.SCTE }
            val filteredCues = scteCues.filter { cue ->
                val scteContent = cue.data?.content as? SCTECueDataContent
                scteContent?.metadata?.let { metadata ->
                    SCTEMetadataHelpers.isProgramEnd(metadata)
                } ?: false
            }
            
            return filteredCues
                .filter { (it.data?.range?.start ?: -1.0) <= fromTime.toDouble() }
                .sortedBy { it.data?.range?.start ?: -1.0 }
                .lastOrNull()
        }

        /**
         * Find the previous program start Cue
         *
         * @param cues Cues
         * @param fromTime Time to search from
         */
        fun findPreviousProgramStart(cues: List<Cue>, fromTime: Number = 0.0): Cue? {
            val scteCues = cues.filter { it.type == CueType.SCTE }
            val filteredCues = scteCues.filter { cue ->
                val scteContent = cue.data?.content as? SCTECueDataContent
                scteContent?.metadata?.let { metadata ->
                    SCTEMetadataHelpers.isProgramStart(metadata)
                } ?: false
            }
            
            return filteredCues
                .filter { (it.data?.range?.start ?: -1.0) <= fromTime.toDouble() }
                .sortedBy { it.data?.range?.start ?: -1.0 }
                .lastOrNull()
        }

        /**
         * Is the Cue a chapter end
         *
         * @param cue Cue
         */
        fun isChapterEnd(cue: Cue): Boolean {
            // Non-SCTE cues, other content types and null metadata all give false rather than
            // throwing.
            if (cue.type != CueType.SCTE) return false
            val scteContent = cue.data?.content as? SCTECueDataContent
            return scteContent?.metadata?.let { metadata ->
                SCTEMetadataHelpers.isChapterEnd(metadata)
            } ?: false
        }

        /**
         * Is the Cue a chapter start
         *
         * @param cue Cue
         */
        fun isChapterStart(cue: Cue): Boolean {
            if (cue.type != CueType.SCTE) return false
            val scteContent = cue.data?.content as? SCTECueDataContent
            return scteContent?.metadata?.let { metadata ->
                SCTEMetadataHelpers.isChapterStart(metadata)
            } ?: false
        }

        /**
         * Is the Cue a program end
         *
         * @param cue Cue
         */
        fun isProgramEnd(cue: Cue): Boolean {
            if (cue.type != CueType.SCTE) return false
            val scteContent = cue.data?.content as? SCTECueDataContent
            return scteContent?.metadata?.let { metadata ->
                SCTEMetadataHelpers.isProgramEnd(metadata)
            } ?: false
        }

        /**
         * Is the Cue a program overlap start
         *
         * @param cue Cue
         */
        fun isProgramOverlapStart(cue: Cue): Boolean {
            // Only the cue form of the overlap-start check exists; there is no find helper for it.
            if (cue.type != CueType.SCTE) return false
            val scteContent = cue.data?.content as? SCTECueDataContent
            return scteContent?.metadata?.let { metadata ->
                SCTEMetadataHelpers.isProgramOverlapStart(metadata)
            } ?: false
        }

        /**
         * Is the Cue a program start
         *
         * @param cue Cue
         */
        fun isProgramStart(cue: Cue): Boolean {
            if (cue.type != CueType.SCTE) return false
            val scteContent = cue.data?.content as? SCTECueDataContent
            return scteContent?.metadata?.let { metadata ->
                SCTEMetadataHelpers.isProgramStart(metadata)
            } ?: false
        }
        //endregion

        //region Event Methods
        /**
         * Determine if a cue occurs before a time (Event version)
         *
         * @param result CueDataEventResult
         * @param time Time
         */
        fun beforeTime(result: CueDataEventResult, time: Number): Boolean {
            // The event forms delegate to the cue forms on result.cue, so their null and type
            // rules are the same.
            return beforeTime(result.cue, time)
        }

        /**
         * Is the Cue a chapter end (Event version)
         *
         * @param result CueDataEventResult
         */
        fun isChapterEnd(result: CueDataEventResult): Boolean {
            return isChapterEnd(result.cue)
        }

        /**
         * Is the Cue a chapter start (Event version)
         *
         * @param result CueDataEventResult
         */
        fun isChapterStart(result: CueDataEventResult): Boolean {
            return isChapterStart(result.cue)
        }

        /**
         * Is the Cue a program end (Event version)
         *
         * @param result CueDataEventResult
         */
        fun isProgramEnd(result: CueDataEventResult): Boolean {
            return isProgramEnd(result.cue)
        }

        /**
         * Is the Cue a program overlap start (Event version)
         *
         * @param result CueDataEventResult
         */
        fun isProgramOverlapStart(result: CueDataEventResult): Boolean {
            return isProgramOverlapStart(result.cue)
        }

        /**
         * Is the Cue a program start (Event version)
         *
         * @param result CueDataEventResult
         */
        fun isProgramStart(result: CueDataEventResult): Boolean {
            return isProgramStart(result.cue)
        }
        //endregion
    }
}
