package com.valdano.top.player.mocks.helpers

import com.valdano.top.player.mocks.MockMessage
import com.valdano.top.player.mocks.support.types.IMockTimedMetadataMessageContents
import com.valdano.top.player.mocks.support.types.MockTimedMetadataMessageData

/**
 * Top-level helper functions for creating mock test data.
 */

private fun isAbsoluteTiming(value: Any?): Boolean {
    // Check if the value is NOT a relative timing specifier
    // In Kotlin, we need to check the actual runtime type
    return value !is String
}

/**
 * Any non-String counts as absolute and is cast to Number. Strings compose instead: ("pre", 5.0)
 * gives "pre(+)5.0", and (10, 5) gives 15.0.
 */
private fun applyNumericOffsetToTiming(
    timing: Any?,
    offset: Any?,
    operation: String = "+",
): Any {
    // If both timing and offset are absolute (numeric/dynamic), do arithmetic
    if (isAbsoluteTiming(timing) && isAbsoluteTiming(offset)) {
        // Both are numbers, do the arithmetic
        val offsetNum = (offset as Number).toDouble()
        val timingNum = (timing as Number).toDouble()
        if (operation == "+") {
            return timingNum + offsetNum
        } else if (operation == "-") {
            return timingNum - offsetNum
        }
        // Unknown operation on absolute values yields an empty result
        return ""
    }
    // If either is relative (string specifier), return composed string
    return "$timing($operation)$offset"
}

/**
 * Each chapter adds a start message and then an end message, so an empty list returns an empty
 * list.
 */
fun createProgramChapters(
    programChapters: List<MockProgramChapterConfig>,
    programStartTime: Any,
): List<MockMessage<MockTimedMetadataMessageData<IMockTimedMetadataMessageContents>>> {
    val chapters = mutableListOf<MockMessage<MockTimedMetadataMessageData<IMockTimedMetadataMessageContents>>>()
    var currentOffset = 0.0

    programChapters.forEach { chapter ->
        val startOffset = chapter.startOffset ?: 0.0
        val duration = chapter.duration
        val processTime = chapter.processTime
        val data = chapter.data

        // startOffset is a gap after the previous chapter's end. With A(0, 10) and B(5, 20), A
        // spans 0 to 10 and B spans 15 to 35.
        val chapterStartOffset = currentOffset + startOffset.toDouble()
        val chapterProcessTime =
            if (processTime !=
                null
            ) {
                // The process time is shifted by the chapter offset here, then by programStartTime
                // below.
                applyNumericOffsetToTiming(chapterStartOffset, processTime)
            } else {
                null
            }
        val chapterEndOffset = duration.toDouble() + chapterStartOffset
        val chapterEndProcessTime = if (processTime != null) applyNumericOffsetToTiming(chapterEndOffset, processTime) else null

        chapters.add(
            MocksHelpers.createChapterStart(
                MockChapterConfig(
                    startTime = applyNumericOffsetToTiming(programStartTime, chapterStartOffset),
                    processTime = if (chapterProcessTime != null) applyNumericOffsetToTiming(programStartTime, chapterProcessTime) else null,
                    metadata = data,
                ),
            ),
        )
        chapters.add(
            MocksHelpers.createChapterEnd(
                MockChapterConfig(
                    startTime = applyNumericOffsetToTiming(programStartTime, chapterEndOffset),
                    processTime = if (chapterEndProcessTime != null) applyNumericOffsetToTiming(programStartTime, chapterEndProcessTime) else null,
                    metadata = data,
                ),
            ),
        )

        // The next chapter's gap is measured from this chapter's end, so chapters never overlap.
        currentOffset = chapterEndOffset
    }

    return chapters
}
