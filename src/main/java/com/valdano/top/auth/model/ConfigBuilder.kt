/*
 * A builder whose build() returns the finished value of type T.
 */
package com.valdano.top.auth.model

interface ConfigBuilder<T> {
    fun build(): T
}
