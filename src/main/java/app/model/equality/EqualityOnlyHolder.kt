/*
 * All instances compare equal and share hash code 0, so equals and hashCode stay consistent.
 */
package app.model.equality

class EqualityOnlyHolder {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EqualityOnlyHolder) return false
        return true
    }

    override fun hashCode(): Int {
        return 0
    }
}
