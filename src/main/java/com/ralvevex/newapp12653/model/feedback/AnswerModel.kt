package com.ralvevex.newapp12653.model.feedback

/**
 * Body of POST Answer/Create: the answers to one questionnaire.
 */
data class AnswerModel(val feedbackId: Int,
                       val answers: List<QuestionAnswer>)

data class QuestionAnswer(val questionId: Int,
                          val answer: String)
