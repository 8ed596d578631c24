package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.dalnerio.android.network.models.reviewRating.ReviewRatingData
import app.dalnerio.android.network.models.submitReview.SubmitReviewData
import app.dalnerio.paging.ReviewPagingSource
import app.dalnerio.repository.ReviewsRepository
import app.network.api.Resource
import java.util.HashMap

class ReviewsViewModel(
    val repository: ReviewsRepository
) : ViewModel() {

    /**
     * Filled by getStarRatings; submitResult is filled by submitReview.
     */
    val starRatingsResponse = MutableLiveData<Resource<ReviewRatingData>>()

    val submitResult = MutableLiveData<Resource<SubmitReviewData>>()
    /**
     * reviewsUrl and reviewsParams are captured when a paging source is built, so set them before
     * refresh or invalidate.
     */
    var reviewsUrl = ""
    var reviewsParams = HashMap<String, Any>()
    /**
     * cachedIn keeps loaded pages across configuration changes for as long as viewModelScope
     * lives, here twenty-five items per page.
     */
    val reviews = Pager(
        config = PagingConfig(pageSize = 25),
        pagingSourceFactory = {
            ReviewPagingSource(repository, reviewsUrl , reviewsParams)
        }
    ).flow.cachedIn(viewModelScope)

}
