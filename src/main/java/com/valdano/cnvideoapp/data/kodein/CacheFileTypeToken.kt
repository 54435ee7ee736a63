package com.valdano.cnvideoapp.data.kodein

import java.io.File

import org.kodein.type.TypeReference

/**
 * The subclass keeps the File type argument so the "cache" directory binding can be found.
 */
class CacheFileTypeToken : TypeReference<File>()
