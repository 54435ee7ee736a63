package app.show.api

interface AuthKeyProvider {
    /**
     * A suspend function seen from Java that gives back no value, only completion.
     */
    suspend fun initAuthKey()
}
