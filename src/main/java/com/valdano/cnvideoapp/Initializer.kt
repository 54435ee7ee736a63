package com.valdano.cnvideoapp

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.domain.interactor.GetConfig

/**
 * Do whatever app-wide initializations and setup that we need to do.
 */
class Initializer(override val kodein: Kodein) : KodeinAware {
  //load up local use cases from kodein
  private val getConfigUseCase: GetConfig = instance()
}
