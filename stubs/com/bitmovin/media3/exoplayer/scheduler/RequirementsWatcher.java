/*
 * Stand-in for the player fork's opened media3 RequirementsWatcher (com.bitmovin.media3.exoplayer.scheduler), which no
 * registry serves (androidx.media3 1.8.0 keeps its RequirementsWatcher final). Own code written from its callers:
 * scheduler.GuardedRequirementsWatcher subclasses it (start/stop, context, requirements), the download managers and
 * offline2.AdVerification start, stop and listen to it, offline6.RequirementsScheduler is a Listener. While started it
 * listens to the system broadcasts its requirements depend on and tells the listener, on the thread that made it,
 * whenever the set of not-met requirements changes.
 */
package com.bitmovin.media3.exoplayer.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.PowerManager;
import androidx.annotation.Nullable;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.scheduler.Requirements;

public class RequirementsWatcher {

    public interface Listener {
        void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int notMetRequirements);
    }

    protected final Context context;
    private final Listener listener;
    private final Requirements requirements;
    private final Handler handler = Util.createHandlerForCurrentOrMainLooper();
    @Nullable private BroadcastReceiver receiver;
    private int notMetRequirements;

    public RequirementsWatcher(Context context, Listener listener, Requirements requirements) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.requirements = requirements;
    }

    /** Starts watching; returns the requirements not met now (Requirements flags). */
    public int start() {
        notMetRequirements = requirements.getNotMetRequirements(context);
        IntentFilter filter = new IntentFilter();
        if (requirements.isNetworkRequired()) {
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        if (requirements.isChargingRequired()) {
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        }
        if (requirements.isIdleRequired()) {
            filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
        }
        if (requirements.isStorageNotLowRequired()) {
            filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
            filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        }
        if (receiver == null && filter.countActions() > 0) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    checkRequirements();
                }
            };
            if (Util.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, null, handler, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter, null, handler);
            }
        }
        return notMetRequirements;
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public Requirements getRequirements() {
        return requirements;
    }

    private void checkRequirements() {
        int notMet = requirements.getNotMetRequirements(context);
        if (notMet != notMetRequirements) {
            notMetRequirements = notMet;
            listener.onRequirementsStateChanged(this, notMet);
        }
    }
}
