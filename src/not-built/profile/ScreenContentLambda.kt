/*
 * Draws the account fragment's ProfileContent, or skips the group when the masked flags equal 2
 * and the composer is skipping.
 */
package profile

import androidx.compose.runtime.Composer

class ScreenContentLambda(private val owner: MyAccountFragment) :
    (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        it: Int
    ) {
        if ((it and 0xB) == 2 && composer.skipping) composer.skipToGroupEnd()
        else owner.ProfileContent(composer, 8)
    }
}
