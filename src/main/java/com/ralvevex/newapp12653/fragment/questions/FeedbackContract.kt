/*
 * Defines the feedback screen's view and presenter pair: the presenter takes an AnswerModel and
 * the view receives either a success callback or an error given as a string resource or a message.
 */
package com.ralvevex.newapp12653.fragment.questions

import android.support.annotation.StringRes

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.feedback.AnswerModel

interface FeedbackContract {
    interface View {
        fun showErrorMessage(@StringRes errorId: Int? = null, errorMsg: String? = null)
        fun onSendFeedbackSuccess()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun sendFeedback(answerModel: AnswerModel)
    }
}
