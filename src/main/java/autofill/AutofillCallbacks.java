/*
 * Casts any object to AutofillCallback; an object of another type throws ClassCastException.
 */
package autofill;

import android.view.autofill.AutofillManager.AutofillCallback;

public abstract class AutofillCallbacks {
  public static AutofillCallback toAutofillCallback(Object obj) {
    return (AutofillCallback) obj;
  }
}
