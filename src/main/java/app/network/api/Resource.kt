/*
 * Represents a call's outcome: Success holds a value, and Failure holds error details.
 */
package app.network.api

import app.dalnerio.android.network.response.ErrorBody

/**
 * This class handles UI State
 */
sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()
    /**
     * Failure extends Resource<Nothing>, so through out T one Failure fits any Resource<T>.
     */
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ErrorBody?
    ) :
        Resource<Nothing>()
}
