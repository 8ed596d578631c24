package app.dalnerio.repository

import app.network.api.ApiInterface
import auth.BaseRepository

/**
 * Supplies the api field used by getCategories.
 */
class ProductCategoryRepository(val api: ApiInterface) : BaseRepository()
