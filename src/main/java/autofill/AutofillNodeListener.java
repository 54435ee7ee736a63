/*
 * Receives requests to start or to cancel autofill for one node.
 */
package autofill;

public interface AutofillNodeListener {
  public void cancelAutofillForNode(AutofillNode node);
  public void requestAutofillForNode(AutofillNode node);
}
