/*
 * Registers a user through the repository in viewModelScope and posts the Resource to
 * registerResult.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun LoginViewModel.registerUser(
    token: String,
    mobileNumber: String,
    jwtToken: String
) {
    viewModelScope.launch {
        registerResult.value = repository.userRegister(token, mobileNumber, jwtToken)
    }
}
