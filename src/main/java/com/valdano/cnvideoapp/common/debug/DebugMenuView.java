/*
 * The constructor builds every child in one vertical column, so the menu is complete before any
 * setter runs. Each control only calls a handler that the caller sets through a setter, and a
 * control whose handler is unset does nothing. finish gets true after an environment pick and
 * false on Close. The two check boxes take their starting state from the providers passed to
 * setScreenRecordingEnabled and setUseDeviceIdEnabled, which are invoked at once.
 */
package com.valdano.cnvideoapp.common.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.AppConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Written from its callers (debug/DebugMenuActivity, debug_menu.xml): the debug menu's body. It shows
 * the version text and offers the environment switch (which ends the menu and asks for a restart),
 * the screen-recording and device-ID toggles, clearing the preferences, and closing.
 */
public class DebugMenuView extends LinearLayout {

    /**
     * Gets true when the menu ends after an environment pick, and false when it ends through
     * Close.
     */
    private Function1<? super Boolean, Unit> finish;
    private Function1<? super AppConfig.Environment, Unit> setDebugEnvironmentStatusHandler;
    private Function1<? super Boolean, Unit> setScreenRecordingEnabled;
    private Function0<Boolean> screenRecordingEnabled;
    private Function0<Unit> clearPrefs;
    private Function0<Boolean> useDeviceIdEnabled;
    private Function1<? super Boolean, Unit> setUseDeviceIdEnabled;

    private final TextView versionText;
    private final CheckBox screenRecording;
    private final CheckBox useDeviceId;

    public DebugMenuView(Context context) {
        this(context, null);
    }

    public DebugMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        versionText = new TextView(context);
        addView(versionText);
        // One button per enum constant, in declaration order; each lambda captures the environment
        // of its own pass through the loop.
        for (final AppConfig.Environment environment : AppConfig.Environment.values()) {
            Button button = new Button(context);
            button.setText(environment.getTitle());
            button.setOnClickListener(v -> {
                // The environment handler runs before finish, so the choice is already made when
                // the menu is ended.
                if (setDebugEnvironmentStatusHandler != null) setDebugEnvironmentStatusHandler.invoke(environment);
                if (finish != null) finish.invoke(true);
            });
            addView(button);
        }
        screenRecording = new CheckBox(context);
        screenRecording.setText("Screen recording");
        screenRecording.setOnClickListener(v -> {
            // CompoundButton toggles before its click listener runs, so isChecked here is the new
            // state.
            if (setScreenRecordingEnabled != null) setScreenRecordingEnabled.invoke(screenRecording.isChecked());
        });
        addView(screenRecording);
        useDeviceId = new CheckBox(context);
        useDeviceId.setText("Use device ID");
        useDeviceId.setOnClickListener(v -> {
            if (setUseDeviceIdEnabled != null) setUseDeviceIdEnabled.invoke(useDeviceId.isChecked());
        });
        addView(useDeviceId);
        Button clear = new Button(context);
        clear.setText("Clear preferences");
        clear.setOnClickListener(v -> {
            if (clearPrefs != null) clearPrefs.invoke();
        });
        addView(clear);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (finish != null) finish.invoke(false);
        });
        addView(close);
    }

    public void setFinish(Function1<? super Boolean, Unit> finish) { this.finish = finish; }

    public void setSetDebugEnvironmentStatusHandler(Function1<? super AppConfig.Environment, Unit> handler) { this.setDebugEnvironmentStatusHandler = handler; }

    public String getVersionInformationText() { return versionText.getText().toString(); }

    public void setVersionInformationText(String text) { versionText.setText(text); }

    public void setSetScreenRecordingEnabled(Function1<? super Boolean, Unit> handler) { this.setScreenRecordingEnabled = handler; }

    /**
     * setChecked does not fire the click listener, so filling the box here never calls the
     * setScreenRecordingEnabled handler; a later change behind the provider shows only if this is
     * called again.
     */
    public void setScreenRecordingEnabled(Function0<Boolean> isEnabled) {
        this.screenRecordingEnabled = isEnabled;
        screenRecording.setChecked(isEnabled.invoke());
    }

    public void setClearPrefs(Function0<Unit> clearPrefs) { this.clearPrefs = clearPrefs; }

    /**
     * As with screen recording, this sets the box without calling the handler, and reads the
     * provider only once.
     */
    public void setUseDeviceIdEnabled(Function0<Boolean> isEnabled) {
        this.useDeviceIdEnabled = isEnabled;
        useDeviceId.setChecked(isEnabled.invoke());
    }

    public void setSetUseDeviceIdEnabled(Function1<? super Boolean, Unit> handler) { this.setUseDeviceIdEnabled = handler; }
}
