/*
 * Invoking it calls owner.showDeleteAccountContent with the composer and changedFlags with bit 1
 * set.
 */
package profile

import q0.j_2

class DeleteAccountContentUpdate(val owner: AccountActionSheet, val changedFlags: Int) : (j_2, Int) -> Unit {
    override fun invoke(composer: j_2, changed: Int) {
        owner.showDeleteAccountContent(composer, changedFlags or 1)
    }
}
