package com.valdano.cnvideoapp.data.kodein

import android.app.Application
import org.kodein.type.TypeReference

/**
 * Subclassing keeps Application in the super type, so it survives erasure.
 */
class ApplicationTypeReferenceForResources : TypeReference<Application>()
