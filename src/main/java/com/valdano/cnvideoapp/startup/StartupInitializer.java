/*
 * Declares an empty abstract class that carries no fields or methods.
 */
package com.valdano.cnvideoapp.startup;

public abstract class StartupInitializer {
}
