package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * What an account action sheet reports back: [data] is the tag of the screen that asked for the
 * action, and [refresh] runs when the sheet is closed.
 */
abstract class BottomSheetViewModel : ViewModel() {
    val data = MutableLiveData<String>()

    /** The account password the delete sheet asks for. */
    var password = ""

    /**
     * Called when the sheet closes; implementers reload their own screen's data.
     */
    abstract fun refresh()
}
