/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.valdano.cnvideoapp.tv;

public class DataBindingInfo {
}
