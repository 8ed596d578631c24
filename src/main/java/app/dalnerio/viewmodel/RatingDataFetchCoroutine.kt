package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import auth.BaseRepository
import kotlinx.coroutines.launch

/**
 * Response goes to starRatingsResponse; overlapping calls race and the last to finish wins.
 */
fun ReviewsViewModel.getStarRatings(locale: String, params: HashMap<String, Int>) {
    viewModelScope.launch {
        val response = BaseRepository.safeApiCall {
            repository.getReviewRating(locale, params)
        }
        starRatingsResponse.value = response
    }
}
