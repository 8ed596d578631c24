package app.dalnerio.viewmodel

import androidx.lifecycle.ViewModel
import app.dalnerio.repository.ApiRepositoryThree

/**
 * ViewModel that takes its repository but does not use it.
 */
class StubViewModel(@Suppress("unused") stubRepo: ApiRepositoryThree) : ViewModel()
