package app.ui.saveable

import androidx.compose.runtime.Composable

/**
 * LazyItemProvider that can supply item objects on request
 */
interface LazyItemProvider {

    /**
     * The number of items
     */
    val itemCount: Int

    /**
     * Renders an item
     */
    @Composable
    fun renderItem(index: Int, key: Any)

    /**
     * Retrieve a key from an index
     */
    fun getKey(index: Int): Any {
        // The default key is tied to the index, so an item's key changes when its position shifts.
        return DefaultItemKey(index)
    }

    /**
     * Retrieve an index from a key
     */
    fun getIndex(key: Any): Int {
        // -1 means the key maps to no index. This default returns it for every key.
        return -1
    }

    /**
     * Retrieve a content type from an index
     */
    fun getContentType(index: Int): Any? {
        // The default gives every item the same null content type.
        return null
    }

}
