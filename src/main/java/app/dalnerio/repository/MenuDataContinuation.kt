/*
 * Fetches custom menu data for a menu id, passing the token after the repository's headers as the
 * third argument.
 */
package app.dalnerio.repository

class MenuDataContinuation(
    private val repository: MenuRepository,
    private val menuId: String,
    private val token: String
) {
    suspend operator fun invoke()
    = repository.api.getCustomMenu(menuId,repository.buildHeaders(),token)
}
