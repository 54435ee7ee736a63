/*
 * Tracks how often and how long playback stalls, keeping ordinary player stalls separate from
 * stalls that follow a seek or time shift. A seek or time shift starts a main-dispatcher coroutine
 * that checks once per second whether 4 seconds have passed; if so, it opens a seek stall and
 * stops polling. Player StallStarted and StallEnded events time ordinary stalls. Seek completion,
 * unload and destroy close any open stall into one bucket. Counts reset on each loaded source, and
 * stall transitions go to listeners as StallEvent.
 */
package com.bitmovin.player.integration.tub.reporting

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.integration.tub.BitLog
import com.bitmovin.player.integration.tub.Tub
import com.bitmovin.player.integration.tub.event.TubBaseEventEmitter
import com.bitmovin.player.integration.tub.event.TubBaseEventListener
import com.bitmovin.player.integration.tub.event.TubEvent
import com.bitmovin.player.integration.tub.event.TubEventListener

import java.util.Calendar

import kotlin.math.floor
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class StallMonitor(player: Tub) : TubBaseEventEmitter<StallEvent>() {
  /**
   * Epoch milliseconds of the latest seek or time shift; zero when no seek is being watched.
   */
  private var seekTime = 0L
  /**
   * Epoch milliseconds when the open stall began; zero means none is being timed, which
   * onStallEnded checks before adding time.
   */
  private var stalledTimeStart = 0L
  private var stallInterval: Job? = null

  var stallCount = StallCount()
    private set
  var stalledTime = StalledTime()
    private set
  private var isStalled = false
  var isSeeking = false
    private set

  /**
   * Milliseconds a seek may run before it counts as a stall, compared against Calendar millis.
   */
  private val threshold = 4_000

  /**
   * Passes a fresh PlayerEvent.Seeked only to fit the signature, since stopChecking ignores its
   * argument.
   */
  private val onSeeked = TubEventListener<TubEvent.Seeked> {
    stopChecking(PlayerEvent.Seeked())
  }

  private val startChecking: (Event) -> Unit = Unit@ {
    BitLog.d("[startChecking] starting interval...")
    isSeeking = true
    seekTime = Calendar.getInstance().time.time
    // Cancel any earlier poll so repeated seeks leave a single running loop.
    stallInterval?.cancel()
    stallInterval = GlobalScope.launch(Dispatchers.Main) {
      while (isActive) {
        delay(1.seconds)
        checkIfStalled()
      }
    }
  }

  private val stopChecking: (Event) -> Unit = Unit@ {
    BitLog.d("[stopChecking] clearing interval...")

    if (isStalled) {
      isStalled = false

      val now = Calendar.getInstance().time.time

      // An open stall is charged to seeking if a seek was still in progress, otherwise to the
      // player.
      stalledTime = if (isSeeking) {
        stalledTime.copy(
          seeking = stalledTime.seeking + (now - stalledTimeStart)
        )
      } else {
        stalledTime.copy(
          player = stalledTime.player + (now - stalledTimeStart)
        ).let {
          // the estimate is derived from the stall time just added to the player
          it.copy(
            estimatedStallCount = floor(it.total - stalledTime.total).times(4)
          )
        }
      }

      stalledTimeStart = 0L
      dispatch(StallEvent.SeekStallEnded)
    }

    isSeeking = false
    stallInterval?.cancel()
    stallInterval = null
    seekTime = 0L
  }

  private val onStallStarted: (PlayerEvent.StallStarted) -> Unit = Unit@ {
    BitLog.d("[onStallStarted] starting tracking time...")
    stalledTimeStart = Calendar.getInstance().time.time
    isStalled = true
    stallCount = stallCount.copy(player = stallCount.player + 1)
    dispatch(StallEvent.StallStarted)
  }

  private val onStallEnded: (Event) -> Unit = Unit@ {
    BitLog.d("[onStallEnded] ending tracking time...")
    // A stall already closed by stopChecking has zeroed the start time, so only the event is sent.
    if (stalledTimeStart == 0L) {
      dispatch(StallEvent.StallEnded)
      return@Unit
    }
    val now = Calendar.getInstance().time.time
    stalledTime = stalledTime.copy(
      player = stalledTime.player + (now - stalledTimeStart)
    ).let {
      // Replaces rather than adds to estimatedStallCount: a 1500 ms stall gives floor(1500) times
      // 4, which is 6000.
      it.copy(
        estimatedStallCount = floor(it.total - stalledTime.total).times(4)
      )
    }
    stalledTimeStart = 0L
    isStalled = false
    dispatch(StallEvent.StallEnded)
  }

  private val reset: (Event) -> Unit = Unit@ {
    BitLog.d("[reset]")
    seekTime = 0L
    isStalled = false
    stallInterval = null
    stalledTimeStart = 0L
    stalledTime = StalledTime()
    stallCount = StallCount()
  }

  /**
   * Must stay below the listener properties, since those are initialized in declaration order and
   * would still be null here otherwise.
   */
  init {
    // start the interval every time the user seeks
    player.addListener(PlayerEvent.Seek::class.java, startChecking)
    player.addListener(PlayerEvent.TimeShift::class.java, startChecking)
    player.addListener(TubEvent.Seeked::class.java, onSeeked)
    player.addListener(PlayerEvent.TimeShifted::class.java, stopChecking)

    // reset values every time a new source is loaded
    player.addListener(SourceEvent.Loaded::class.java, reset)
    player.addListener(SourceEvent.Unloaded::class.java, stopChecking)
    player.addListener(PlayerEvent.Destroy::class.java, stopChecking)

    // perform checks and pause the interval when stalled
    player.addListener(PlayerEvent.StallStarted::class.java, onStallStarted)
    player.addListener(PlayerEvent.StallEnded::class.java, onStallEnded)
  }

  internal fun checkIfStalled() {
    val now = Calendar.getInstance().time.time
    // For a seek 1500 ms ago, 2500 ms remain and the log shows round(2.5) = 3.
    if (now < seekTime + threshold) {
      BitLog.d("[checkIfStalled] stalled in: ${Math.round((seekTime + threshold - now) * 0.001)}")
    } else if (!isStalled) {
      isStalled = true
      stalledTimeStart = now
      stallCount = stallCount.copy(seeking = stallCount.seeking + 1)
      dispatch(StallEvent.SeekStallStarted)
      // Polling ends once the seek stall opens, so each seek counts at most one.
      stallInterval?.cancel()
      stallInterval = null
    }
  }

  fun <E : StallEvent> addEventListener(eventClass: Class<E>, listener: TubBaseEventListener<E>) {
    on(eventClass, listener)
  }

  fun <E : StallEvent> removeEventListener(eventClass: Class<E>, listener: TubBaseEventListener<E>) {
    off(eventClass, listener)
  }
}
