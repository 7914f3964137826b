/*
 * Connects FeedbackApi's two endpoints, one for fetching questions for a target and one for
 * posting answers, to the runAsync-style helpers. Each call carries a caller-supplied Job, success
 * and failure callbacks, and the shared TokenErrorHandler.
 */
package com.ralvevex.newapp12653.component.network.repository

import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.FeedbackApi
import com.ralvevex.newapp12653.model.feedback.AnswerModel
import com.ralvevex.newapp12653.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.newapp12653.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.newapp12653.util.extension.runAsync
import com.ralvevex.newapp12653.util.extension.runWithoutResultAsync

import kotlinx.coroutines.experimental.Job

class FeedbackRepository(private val feedbackApi: FeedbackApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * The API receives questionsType.value rather than the FeedbackTarget object itself.
     */
    fun getQuestions(questionsType: FeedbackTarget, job: Job, onSuccess: (response: List<FeedbackModel>) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(feedbackApi.getQuestions(questionsType.value), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Forwards the whole AnswerModel to feedbackApi.sendAnswer. onSuccess carries no data.
     */
    fun sendAnswers(body: AnswerModel, job: Job, onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runWithoutResultAsync(feedbackApi.sendAnswer(body), job, onSuccess, onFailed, tokenErrorHandler)
    }

}
