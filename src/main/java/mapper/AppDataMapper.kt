package mapper

import app.dalnerio.android.network.models.defaultData.DefaultData

/** Holds the store's current default data for screens that read it without a context. */
object AppDataMapper {
    @JvmField
    var defaultData: DefaultData? = null

    fun buildPrimaryCategory(data: DefaultData) {
        defaultData = data
    }
}
