/*
 * Keeps three pieces of persisted download progress: a completed task count, a summed completed
 * task weight and the download manager state, each backed by its own store file. All three are
 * loaded from their stores when the object is built and then held in memory. Each mutator changes
 * the in-memory value first and then writes it straight back to its store. Getters return the
 * in-memory copy without touching the files. Count and weight each have their own lock, while
 * state updates and reload take no lock.
 */
package com.bitmovin.player.core.download2

import android.util.Log

import com.bitmovin.player.core.storage.CounterStore
import com.bitmovin.player.core.storage.ManagerState
import com.bitmovin.player.core.storage.OfflineStateStore

import java.io.File
import java.io.IOException

internal class DownloadTaskStore(
    completedTasksFile: File,
    completedTaskWeightFile: File,
    offlineStateFile: File,
) {
    private val offlineStateStore = OfflineStateStore(offlineStateFile)

    private val completedTasksStore = CounterStore(completedTasksFile)
    private val completedTasksWeightStore = CounterStore(completedTaskWeightFile)

    private val tasksLock: Any = Any()
    private val tasksWeightLock: Any = Any()

    /**
     * Read from disk only here and in reload(); every getter works from these fields.
     */
    private var completedTaskCount = completedTasksStore.load()
    private var completedTaskWeight = completedTasksWeightStore.load()
    private var state: ManagerState = offlineStateStore.load()

    /**
     * A failed write is only printed, so the in-memory total keeps the new value while the file
     * may hold an older one.
     */
    private fun saveCompletedTaskWeight() {
        try {
            completedTasksWeightStore.save(completedTaskWeight)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun saveCompletedTaskCount() {
        try {
            completedTasksStore.save(completedTaskCount)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The increment and the save share one lock, so concurrent callers neither lose counts nor
     * write an older total after a newer one.
     */
    fun incrementCompletedTaskCount() {
        synchronized(tasksLock) {
            completedTaskCount++
            saveCompletedTaskCount()
        }
    }

    /**
     * Uses its own lock, so count and weight updates do not block each other; for example, weight
     * 10 plus amount 5 stores 15.
     */
    fun addCompletedTaskWeight(amount: Int) {
        synchronized(tasksWeightLock) {
            completedTaskWeight += amount
            saveCompletedTaskWeight()
        }
    }

    /**
     * Each store is cleared first and then loaded, so the fields end up with whatever load()
     * returns for a cleared store.
     */
    fun reload() {
        offlineStateStore.clear()
        completedTasksStore.clear()
        completedTasksWeightStore.clear()

        state = offlineStateStore.load()
        completedTaskCount = completedTasksStore.load()
        completedTaskWeight = completedTasksWeightStore.load()
    }

    /**
     * The field is set before saving, so after an IOException getState() still returns the new
     * state while the file keeps the old one.
     */
    fun setState(state: ManagerState) {
        this.state = state
        try {
            offlineStateStore.save(state)
        } catch (e: IOException) {
            Log.d("Bitmovin", "Could not store download manager state")
            e.printStackTrace()
        }
    }

    fun getState(): ManagerState {
        return state
    }

    fun getCompletedTaskCount(): Int {
        return completedTaskCount
    }

    fun getCompletedTaskWeight(): Int {
        return completedTaskWeight
    }
}
