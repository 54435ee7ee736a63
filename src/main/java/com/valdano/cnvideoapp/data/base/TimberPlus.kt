/*
 * Declares an empty class that has no members or behavior.
 */
package com.valdano.cnvideoapp.data.base

class TimberPlus
