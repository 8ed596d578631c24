/*
 * Submits review parameters for a locale in viewModelScope and stores the Resource result in
 * submitResult.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import auth.BaseRepository
import kotlinx.coroutines.launch
import java.util.HashMap

fun ReviewsViewModel.submitReview(locale: String, params: HashMap<String, Any>) {
    viewModelScope.launch {
        val subMitResult = BaseRepository.safeApiCall {
            repository.submitReview(locale, params)
        }
        // Repeated submissions each write here, and the last call to finish sets the value.
        submitResult.value = subMitResult
    }
}
