package mapper

import app.dalnerio.android.network.models.defaultData.App_data
import app.dalnerio.android.network.models.defaultData.DefaultData
import com.google.gson.Gson

/** Holds the store's current default data for screens that read it without a context. */
object AppDataMapper {
    @JvmField
    var defaultData: DefaultData? = null

    fun updateDefaultData(data: DefaultData) {
        defaultData = data
    }

    /** A colour object's app_data as the background an AmsComposeView draws. */
    fun toBackground(appData: App_data?): String = Gson().toJson(appData)
}
