package com.ralvevex.newapp12653.model.feedback.feedbackmodel

/**
 * When a questionnaire is shown: before or after the purchase is made.
 */
enum class FeedbackShowPlace {
    BEFORE, AFTER
}
