package app.dalnerio.android.network.models.productCategory

class ProductCategoryResponse
