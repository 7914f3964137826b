package com.ralvevex.newapp12653.model.feedback.feedbackmodel

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A questionnaire shown before or after a purchase.
 */
@Parcelize
data class FeedbackModel(val id: Int,
                         val title: String?,
                         val isActive: Boolean,
                         val typeOfShow: FeedbackShowPlace,
                         val questions: List<FeedbackQuestion>) : Parcelable

/**
 * One question; with options the user picks one of them, otherwise types an answer.
 */
@Parcelize
data class FeedbackQuestion(val id: Int,
                            val text: String,
                            val options: List<String>?) : Parcelable
