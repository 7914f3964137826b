/*
 * Data class wrapping a single FeedbackShowPlace value, stored as showPosition.
 */
package com.ralvevex.newapp12653.model.eventbus.shop

import com.ralvevex.newapp12653.model.feedback.feedbackmodel.FeedbackShowPlace

data class DismissDialogEvent(val showPosition: FeedbackShowPlace)
