/*
 * Gives a debug menu typed, final references to its seventeen widgets, so callers reach each one
 * without repeated lookups. inflate puts the layout's views directly into a caller-supplied parent
 * and then calls bind on that parent. bind searches for every required view in a fixed order and
 * throws at the first one that is absent, naming it. Since the parent becomes the binding's root,
 * the fields stay meaningful only while those views remain inside it. The private constructor
 * means instances come only through inflate or bind.
 */
package com.valdano.cnvideoapp.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.valdano.cnvideoapp.common.R;

public final class DebugMenuContentBinding implements ViewBinding {
  /**
   * For bindings made by inflate this is the parent passed in, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton applyButton;

  /**
   * A ConstraintLayout Group, so setting its visibility also sets the visibility of every view it
   * references.
   */
  @NonNull
  public final Group authenticatedGroup;

  @NonNull
  public final LinearLayout cancelBtn;

  @NonNull
  public final TextView cancelBtnText;

  @NonNull
  public final RadioGroup changeEnvironmentButtons;

  @NonNull
  public final RadioButton changeEnvironmentProduction;

  @NonNull
  public final RadioButton changeEnvironmentStaging;

  @NonNull
  public final CheckBox enableScreenRecording;

  @NonNull
  public final LinearLayout okBtn;

  @NonNull
  public final TextView okBtnText;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final TextView passwordTitle;

  @NonNull
  public final CheckBox resetUserId;

  /**
   * Also a Group; each referenced view follows its visibility in the same way.
   */
  @NonNull
  public final Group unAuthenticatedGroup;

  @NonNull
  public final CheckBox useDeviceId;

  @NonNull
  public final TextView versionInformation;

  @NonNull
  public final TextView versionInformationTitle;

  private DebugMenuContentBinding(@NonNull View rootView, @NonNull AppCompatButton applyButton,
      @NonNull Group authenticatedGroup, @NonNull LinearLayout cancelBtn,
      @NonNull TextView cancelBtnText, @NonNull RadioGroup changeEnvironmentButtons,
      @NonNull RadioButton changeEnvironmentProduction,
      @NonNull RadioButton changeEnvironmentStaging, @NonNull CheckBox enableScreenRecording,
      @NonNull LinearLayout okBtn, @NonNull TextView okBtnText, @NonNull AppCompatEditText password,
      @NonNull TextView passwordTitle, @NonNull CheckBox resetUserId,
      @NonNull Group unAuthenticatedGroup, @NonNull CheckBox useDeviceId,
      @NonNull TextView versionInformation, @NonNull TextView versionInformationTitle) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.authenticatedGroup = authenticatedGroup;
    this.cancelBtn = cancelBtn;
    this.cancelBtnText = cancelBtnText;
    this.changeEnvironmentButtons = changeEnvironmentButtons;
    this.changeEnvironmentProduction = changeEnvironmentProduction;
    this.changeEnvironmentStaging = changeEnvironmentStaging;
    this.enableScreenRecording = enableScreenRecording;
    this.okBtn = okBtn;
    this.okBtnText = okBtnText;
    this.password = password;
    this.passwordTitle = passwordTitle;
    this.resetUserId = resetUserId;
    this.unAuthenticatedGroup = unAuthenticatedGroup;
    this.useDeviceId = useDeviceId;
    this.versionInformation = versionInformation;
    this.versionInformationTitle = versionInformationTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugMenuContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are added straight into it and parent is what
    // gets bound, so there is nothing to bind without it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated views to parent, and the view it returns is
    // parent itself, which is why bind is handed parent directly.
    inflater.inflate(R.layout.debug_menu_content, parent);
    // The lookups search all of parent, and getRoot later returns parent rather than a layout
    // root.
    return bind(parent);
  }

  @NonNull
  public static DebugMenuContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each found view falls through to the next lookup; any null breaks out with id still naming
    // the view that failed. For example, if password is absent, the break leaves id equal to
    // R.id.password. The views after it are never looked up, and the message names password.
    missingId: {
      id = R.id.applyButton;
      AppCompatButton applyButton = rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.authenticatedGroup;
      Group authenticatedGroup = rootView.findViewById(id);
      if (authenticatedGroup == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      LinearLayout cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtnText;
      TextView cancelBtnText = rootView.findViewById(id);
      if (cancelBtnText == null) {
        break missingId;
      }

      id = R.id.changeEnvironmentButtons;
      RadioGroup changeEnvironmentButtons = rootView.findViewById(id);
      if (changeEnvironmentButtons == null) {
        break missingId;
      }

      id = R.id.changeEnvironmentProduction;
      RadioButton changeEnvironmentProduction = rootView.findViewById(id);
      if (changeEnvironmentProduction == null) {
        break missingId;
      }

      id = R.id.changeEnvironmentStaging;
      RadioButton changeEnvironmentStaging = rootView.findViewById(id);
      if (changeEnvironmentStaging == null) {
        break missingId;
      }

      id = R.id.enableScreenRecording;
      CheckBox enableScreenRecording = rootView.findViewById(id);
      if (enableScreenRecording == null) {
        break missingId;
      }

      id = R.id.okBtn;
      LinearLayout okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.okBtnText;
      TextView okBtnText = rootView.findViewById(id);
      if (okBtnText == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatEditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordTitle;
      TextView passwordTitle = rootView.findViewById(id);
      if (passwordTitle == null) {
        break missingId;
      }

      id = R.id.resetUserId;
      CheckBox resetUserId = rootView.findViewById(id);
      if (resetUserId == null) {
        break missingId;
      }

      id = R.id.unAuthenticatedGroup;
      Group unAuthenticatedGroup = rootView.findViewById(id);
      if (unAuthenticatedGroup == null) {
        break missingId;
      }

      id = R.id.useDeviceId;
      CheckBox useDeviceId = rootView.findViewById(id);
      if (useDeviceId == null) {
        break missingId;
      }

      id = R.id.versionInformation;
      TextView versionInformation = rootView.findViewById(id);
      if (versionInformation == null) {
        break missingId;
      }

      id = R.id.versionInformationTitle;
      TextView versionInformationTitle = rootView.findViewById(id);
      if (versionInformationTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view, so no partly filled binding can be
      // built.
      return new DebugMenuContentBinding(rootView, applyButton, authenticatedGroup, cancelBtn,
          cancelBtnText, changeEnvironmentButtons, changeEnvironmentProduction,
          changeEnvironmentStaging, enableScreenRecording, okBtn, okBtnText, password,
          passwordTitle, resetUserId, unAuthenticatedGroup, useDeviceId, versionInformation,
          versionInformationTitle);
    }
    // getResourceName turns the numeric id into its full "package:type/name" form, so the message
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding that holds null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
