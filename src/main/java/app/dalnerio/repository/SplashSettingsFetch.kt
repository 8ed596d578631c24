package app.dalnerio.repository

import app.dalnerio.android.network.models.settings.SettingsData

/**
 * Fetches the store settings through the splash repository's api using headers built without an auth
 * token.
 */
class SplashSettingsFetch(private val repository: SplashRepository, private val endpoint: String) : ResponseCall {
    /**
     * Not wrapped in safeApiCall, so callers must handle a failed request; the result may be null.
     */
    override suspend fun make(): SettingsData? {
        val headers = repository.buildHeaders()
        return repository.api.getSettings(endpoint, headers)
    }
}
