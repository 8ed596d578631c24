package dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/** A spinner over the screen while a request runs; the screen dismisses it. */
class ProgressDialogFragment : DialogFragment() {
    init {
        // Back presses and outside taps cannot close it; only a dismiss in code does.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = Dialog(requireContext()).apply { setContentView(ProgressBar(context)) }
}
