package app.dalnerio.android.network.models.productDetail

import app.dalnerio.android.network.models.asyncDashboard.Image

/** The gallery images of a product and the one picked. */
data class ProductDetailsImageModel(val selectedImage: Int, val imagesList: ArrayList<Image>)
