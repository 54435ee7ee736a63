/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.valdano.top.auth.picker;

public abstract class PickerFactory {
}
