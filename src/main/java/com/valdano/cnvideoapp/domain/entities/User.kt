/*
 * Holds a user's id and terms flags, plus one shared current-user slot.
 */
package com.valdano.cnvideoapp.domain.entities

data class User(
        val id: String,
        val acceptedTerms: Boolean,
        val validTerms: Boolean
) {
    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var currentUser: User
    }

    enum class VisitState {
        FIRST, THRID, BEYOND_THRID
    }
}
