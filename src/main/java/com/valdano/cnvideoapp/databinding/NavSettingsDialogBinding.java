/*
 * Wraps the views of the nav_settings_dialog layout in one object, so callers reach each widget
 * through a typed field instead of repeated lookups. Either inflate overload builds the view tree
 * and hands its root to bind. bind finds every required child by id, wraps the closeBtn child in
 * its own GenericDialogCloseBtnBinding, and passes everything to the private constructor. The
 * fields are set once there and never change, so a binding stays tied to the one tree it was built
 * from. A missing child stops bind with a NullPointerException naming that resource, and no
 * binding is returned.
 */
package com.valdano.cnvideoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.R;

/**
 * Instances come only from bind, because the constructor is private; both inflate overloads reach
 * it through bind.
 */
public final class NavSettingsDialogBinding implements ViewBinding {
    /**
     * Root of the inflated tree, typed as FrameLayout because bind casts the view it receives to
     * that class.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Guideline centerSplit;

    /**
     * Holds a nested binding rather than a plain view: GenericDialogCloseBtnBinding.bind is built
     * over the child with id closeBtn, so that child's own widgets are reached through this field.
     */
    @NonNull
    public final GenericDialogCloseBtnBinding closeBtn;

    @NonNull
    public final Button closedCaptioningBtn;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final TextView header;

    @NonNull
    public final Button helpBtn;

    @NonNull
    public final FrameLayout leftSettingsBox;

    @NonNull
    public final LinearLayout moreAppsBtn;

    @NonNull
    public final TextView moreAppsBtnText;

    @NonNull
    public final Button privacyPolicyBtn;

    @NonNull
    public final FrameLayout pushNotificationsBox;

    @NonNull
    public final ImageView pushNotificationsBtn;

    @NonNull
    public final TextView pushNotificationsTxt;

    @NonNull
    public final FrameLayout rightSettingsBox;

    @NonNull
    public final View separator1;

    @NonNull
    public final View separator2;

    @NonNull
    public final View separator3;

    /**
     * Filled from the view whose id is settings_background, the one field whose id differs from
     * its name.
     */
    @NonNull
    public final View settingsBackground;

    @NonNull
    public final ImageView settingsBear;

    @NonNull
    public final TextView settingsBearText;

    @NonNull
    public final Button termsOfuseBtn;

    /**
     * Takes the views in the same order bind finds them and only stores them, so the non-null
     * guarantee rests on the checks in bind.
     */
    private NavSettingsDialogBinding(@NonNull FrameLayout rootView,
            @NonNull Guideline centerSplit, @NonNull GenericDialogCloseBtnBinding closeBtn,
            @NonNull Button closedCaptioningBtn, @NonNull FrameLayout content,
            @NonNull TextView header, @NonNull Button helpBtn, @NonNull FrameLayout leftSettingsBox,
            @NonNull LinearLayout moreAppsBtn, @NonNull TextView moreAppsBtnText,
            @NonNull Button privacyPolicyBtn, @NonNull FrameLayout pushNotificationsBox,
            @NonNull ImageView pushNotificationsBtn, @NonNull TextView pushNotificationsTxt,
            @NonNull FrameLayout rightSettingsBox, @NonNull View separator1, @NonNull View separator2,
            @NonNull View separator3, @NonNull View settingsBackground,
            @NonNull ImageView settingsBear, @NonNull TextView settingsBearText,
            @NonNull Button termsOfuseBtn) {
        this.rootView = rootView;
        this.centerSplit = centerSplit;
        this.closeBtn = closeBtn;
        this.closedCaptioningBtn = closedCaptioningBtn;
        this.content = content;
        this.header = header;
        this.helpBtn = helpBtn;
        this.leftSettingsBox = leftSettingsBox;
        this.moreAppsBtn = moreAppsBtn;
        this.moreAppsBtnText = moreAppsBtnText;
        this.privacyPolicyBtn = privacyPolicyBtn;
        this.pushNotificationsBox = pushNotificationsBox;
        this.pushNotificationsBtn = pushNotificationsBtn;
        this.pushNotificationsTxt = pushNotificationsTxt;
        this.rightSettingsBox = rightSettingsBox;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.separator3 = separator3;
        this.settingsBackground = settingsBackground;
        this.settingsBear = settingsBear;
        this.settingsBearText = settingsBearText;
        this.termsOfuseBtn = termsOfuseBtn;
    }

    /**
     * Returns the same FrameLayout that was handed to bind, so a caller can place the whole dialog
     * content with it.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no parent layout parameters are applied and the root is left
     * detached.
     */
    @NonNull
    public static NavSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent needs a non-null parent, because parent.addView is then
     * called on it; a null parent with false leaves the root detached.
     */
    @NonNull
    public static NavSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent so its layout parameters are applied to the root, but passes false so the
        // inflater does not attach. Attaching is left to the branch below, so the root view
        // itself, not the parent, is what gets bound.
        View root = inflater.inflate(R.layout.nav_settings_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child under rootView in a fixed order, writing the id being tried
     * into id before each lookup. For example, if header is missing, id holds R.id.header when the
     * break happens, and the message ends with that resource's name. A later gap such as helpBtn
     * is not reported, because the search stops at the first one.
     */
    @NonNull
    public static NavSettingsDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.centerSplit;
            Guideline centerSplit = rootView.findViewById(id);
            if (centerSplit == null) {
                break missingId;
            }

            id = R.id.closeBtn;
            View closeBtn = rootView.findViewById(id);
            if (closeBtn == null) {
                break missingId;
            }
            // The close-button child is turned into its own binding as soon as it is found, so the
            // constructor receives that binding rather than the raw view.
            GenericDialogCloseBtnBinding binding_closeBtn = GenericDialogCloseBtnBinding.bind(closeBtn);

            id = R.id.closedCaptioningBtn;
            Button closedCaptioningBtn = rootView.findViewById(id);
            if (closedCaptioningBtn == null) {
                break missingId;
            }

            id = R.id.content;
            FrameLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.header;
            TextView header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.helpBtn;
            Button helpBtn = rootView.findViewById(id);
            if (helpBtn == null) {
                break missingId;
            }

            id = R.id.leftSettingsBox;
            FrameLayout leftSettingsBox = rootView.findViewById(id);
            if (leftSettingsBox == null) {
                break missingId;
            }

            id = R.id.moreAppsBtn;
            LinearLayout moreAppsBtn = rootView.findViewById(id);
            if (moreAppsBtn == null) {
                break missingId;
            }

            id = R.id.moreAppsBtnText;
            TextView moreAppsBtnText = rootView.findViewById(id);
            if (moreAppsBtnText == null) {
                break missingId;
            }

            id = R.id.privacyPolicyBtn;
            Button privacyPolicyBtn = rootView.findViewById(id);
            if (privacyPolicyBtn == null) {
                break missingId;
            }

            id = R.id.pushNotificationsBox;
            FrameLayout pushNotificationsBox = rootView.findViewById(id);
            if (pushNotificationsBox == null) {
                break missingId;
            }

            id = R.id.pushNotificationsBtn;
            ImageView pushNotificationsBtn = rootView.findViewById(id);
            if (pushNotificationsBtn == null) {
                break missingId;
            }

            id = R.id.pushNotificationsTxt;
            TextView pushNotificationsTxt = rootView.findViewById(id);
            if (pushNotificationsTxt == null) {
                break missingId;
            }

            id = R.id.rightSettingsBox;
            FrameLayout rightSettingsBox = rootView.findViewById(id);
            if (rightSettingsBox == null) {
                break missingId;
            }

            id = R.id.separator1;
            View separator1 = rootView.findViewById(id);
            if (separator1 == null) {
                break missingId;
            }

            id = R.id.separator2;
            View separator2 = rootView.findViewById(id);
            if (separator2 == null) {
                break missingId;
            }

            id = R.id.separator3;
            View separator3 = rootView.findViewById(id);
            if (separator3 == null) {
                break missingId;
            }

            id = R.id.settings_background;
            View settingsBackground = rootView.findViewById(id);
            if (settingsBackground == null) {
                break missingId;
            }

            id = R.id.settingsBear;
            ImageView settingsBear = rootView.findViewById(id);
            if (settingsBear == null) {
                break missingId;
            }

            id = R.id.settingsBearText;
            TextView settingsBearText = rootView.findViewById(id);
            if (settingsBearText == null) {
                break missingId;
            }

            id = R.id.termsOfuseBtn;
            Button termsOfuseBtn = rootView.findViewById(id);
            if (termsOfuseBtn == null) {
                break missingId;
            }

            // Reached only when every lookup found a view; the cast requires the layout's root to
            // be a FrameLayout.
            return new NavSettingsDialogBinding((FrameLayout) rootView, centerSplit,
                    binding_closeBtn, closedCaptioningBtn, content, header, helpBtn,
                    leftSettingsBox, moreAppsBtn, moreAppsBtnText, privacyPolicyBtn,
                    pushNotificationsBox, pushNotificationsBtn, pushNotificationsTxt,
                    rightSettingsBox, separator1, separator2, separator3, settingsBackground,
                    settingsBear, settingsBearText, termsOfuseBtn);
        }
        // Only a break leads here, so id is the first missing child; getResourceName turns the
        // number into the package:type/name text used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, means callers never receive a binding with
        // absent views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
