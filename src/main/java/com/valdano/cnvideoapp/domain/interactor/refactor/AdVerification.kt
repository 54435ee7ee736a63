package com.valdano.cnvideoapp.domain.interactor.refactor

// Written from its one user, app/di2/DomainModule (bound there per retrieval with the container);
// no code calls a member of it, so it holds none.
import org.kodein.di.DI
import org.kodein.di.DIAware

class AdVerification(override val di: DI) : DIAware
