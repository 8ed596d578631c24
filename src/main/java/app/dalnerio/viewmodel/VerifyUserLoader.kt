package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun LoginViewModel.verifyUser(
    mobileNumber: String,
    code: String
) {
    // Observers only see the verify result if they are notified before the value is set back to
    // null.
    viewModelScope.launch {
        verifyUserResult.value = repository.verifyUser(mobileNumber, code)
        // Clear the result once it has been posted
        // to an active observer; a screen that is away gets it when it comes back.
        if (verifyUserResult.hasActiveObservers())
            verifyUserResult.value = null
    }
}
