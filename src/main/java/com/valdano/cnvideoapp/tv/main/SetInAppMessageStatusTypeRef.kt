package com.valdano.cnvideoapp.tv.main

import com.github.salomonbrys.kodein.TypeReference
import com.valdano.cnvideoapp.domain.interactor.SetInAppMessageStatus

/**
 * Kodein TypeReference subclass keeping SetInAppMessageStatus's type at runtime for injection
 * lookup.
 */
class SetInAppMessageStatusTypeRef : TypeReference<SetInAppMessageStatus>()
