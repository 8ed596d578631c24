package app.dalnerio.android.network.response

/** The error JSON a failed call returns. */
data class ErrorBody(val message: String? = null)
