package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.interactor.GetCategories

import org.kodein.type.TypeReference

/**
 * GetCategories is kept in the superclass signature so Kodein can resolve it.
 */
class GetCategoriesTypeRef : TypeReference<GetCategories>()
