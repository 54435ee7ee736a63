/*
 * Declares an empty abstract class with no fields, constructors or methods of its own.
 */
package com.valdano.cnvideoapp.generic;

public abstract class GenericBase {
}
