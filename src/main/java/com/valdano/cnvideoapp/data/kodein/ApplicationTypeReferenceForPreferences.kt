package com.valdano.cnvideoapp.data.kodein

import android.app.Application
import org.kodein.type.TypeReference

/**
 * Subclassing keeps Application as the super type's argument, readable at runtime.
 */
class ApplicationTypeReferenceForPreferences : TypeReference<Application>()
