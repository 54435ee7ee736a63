/*
 * Declares a static assert_ method that takes one boolean condition.
 */
package app.support;

public abstract class Assertions2 {
    public static final void assert_(boolean condition) {
    }
}
