package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import auth.BaseRepository
import kotlinx.coroutines.launch

/**
 * Response goes to ratingData; overlapping calls race and the last to finish wins.
 */
fun ReviewsViewModel.getRatingData(locale: String, params: HashMap<String, Int>) {
    viewModelScope.launch {
        val response = BaseRepository.safeApiCall {
            repository.getReviewRating(locale, params)
        }
        ratingData.value = response
    }
}
