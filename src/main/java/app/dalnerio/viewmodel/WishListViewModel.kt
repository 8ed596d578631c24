package app.dalnerio.viewmodel

import androidx.lifecycle.ViewModel
import app.dalnerio.repository.WishListRepository

/**
 * ViewModel that takes its repository but does not use it.
 */
class WishListViewModel(@Suppress("unused") stubRepo: WishListRepository) : ViewModel()
