/*
 * Declares SubmitReviewData, a class with no properties or methods.
 */
package app.dalnerio.android.network.models.submitReview

class SubmitReviewData
