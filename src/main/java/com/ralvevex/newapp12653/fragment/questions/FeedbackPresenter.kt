/*
 * Sends feedback answers by passing the AnswerModel to the repository taken from the menu
 * controller, along with the inherited job and the view's success and error methods as callbacks.
 */
package com.ralvevex.newapp12653.fragment.questions

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.FeedbackRepository
import com.ralvevex.newapp12653.model.feedback.AnswerModel

class FeedbackPresenter(view: FeedbackDialogFragment, menuController: MenuController) : FeedbackContract.Presenter() {
    /**
     * The cast throws ClassCastException at construction if the fragment does not implement
     * FeedbackContract.View.
     */
    private val view = view as FeedbackContract.View
    private val feedbackRepository: FeedbackRepository = menuController.feedbackRepository

    override fun sendFeedback(answerModel: AnswerModel) {
        feedbackRepository.sendAnswers(answerModel, job, view::onSendFeedbackSuccess, view::showErrorMessage)
    }
}
