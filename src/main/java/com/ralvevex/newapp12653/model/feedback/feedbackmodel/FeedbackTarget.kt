package com.ralvevex.newapp12653.model.feedback.feedbackmodel

/**
 * What a questionnaire is about; value is the path segment of GET Feedback/App/{type}.
 */
enum class FeedbackTarget(val value: Int) {
    PURCHASE(0),
    BOOKING(1)
}
