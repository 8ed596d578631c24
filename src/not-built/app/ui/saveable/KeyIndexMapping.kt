/*
 * Two-way lookup between item indices and keys.
 */
package app.ui.saveable

interface KeyIndexMapping {

    fun getKey(index: Int): Any?

    fun getIndex(key: Any): Int

    object EmptyKeyIndexMapping : KeyIndexMapping {
        override fun getKey(index: Int): Any? = null
        /**
         * -1 means the key has no index.
         */
        override fun getIndex(key: Any): Int = -1
    }

}
