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
     * Filled by getRatingData; submitResult is filled by submitReview.
     */
    val ratingData = MutableLiveData<Resource<ReviewRatingData>>()

    val submitResult = MutableLiveData<Resource<SubmitReviewData>>()
    /**
     * filter and params are captured when a paging source is built, so set them before refresh or
     * invalidate.
     */
    var filter = ""
    var params = HashMap<String, Any>()
    /**
     * cachedIn keeps loaded pages across configuration changes for as long as viewModelScope
     * lives, here twenty-five items per page.
     */
    val pagingFlow = Pager(
        config = PagingConfig(pageSize = 25),
        pagingSourceFactory = {
            ReviewPagingSource(repository, filter , params)
        }
    ).flow.cachedIn(viewModelScope)

}
