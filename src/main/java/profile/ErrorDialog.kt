package profile

import android.app.AlertDialog
import android.content.Context
import app.dalnerio.android.R

/** A message with an OK button. */
object ErrorDialog {
    /**
     * A null listener still lets the OK button close the dialog.
     */
    fun show(context: Context, message: String) {
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.okay, null).show()
    }
}
