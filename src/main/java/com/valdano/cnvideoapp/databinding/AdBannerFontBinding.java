/*
 * Concrete binding for ad_banner whose root view is itself the DisplayAd. It holds no variables
 * and no observed fields, so its only state is a dirty flag: the constructor sets it and requests
 * a rebind, and executeBindings clears it without touching any view.
 */
package com.valdano.cnvideoapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AdBannerFontBinding extends AdBannerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = null;
  }

  public AdBannerFontBinding(@NonNull DataBindingComponent bg, @NonNull View root) {
    // Maps one view slot with no includes and no extra id table, so slot 0 is the root DisplayAd.
    this(bg, root, mapBindings(bg, root, 1, sIncludes, sViewsWithIds));
  }
  private AdBannerFontBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.valdano.cnvideoapp.generic.dfp.DisplayAd) bindings[0]
        );
    // Clears the view's binding tag, then setRootTag records this binding on the root so later
    // bind calls on that view find it.
    this.displayAd.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Example: right after construction the flag is 0x1, so this returns true until
        // executeBindings resets it to 0.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
