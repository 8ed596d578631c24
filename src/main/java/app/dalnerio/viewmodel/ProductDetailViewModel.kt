/*
 * Holds product detail screen state as plain LiveData with no loading logic of its own; views set
 * and observe image, index, variants, selection and review id.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.android.network.models.productDetail.ProductDetailsImageModel

class ProductDetailViewModel : ViewModel() {
    val imageModel = MutableLiveData<ProductDetailsImageModel>()

    /**
     * Has no value until something sets it, so observers get no callback before then.
     */
    val imageIndex = MutableLiveData<Int>()

    val isLoading           = MutableLiveData<Boolean>()
    val isError             = MutableLiveData<Boolean>()
    val variantOptions      = MutableLiveData<Pair<List<String>, String>>()
    val selectedOption      = MutableLiveData<String>()
    val reviewProductId     = MutableLiveData<String>()
}
