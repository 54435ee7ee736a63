package autofill;

/**
 * One node that takes part in autofill; listeners are asked to start or cancel autofill for it.
 */
public class AutofillNode {
}
