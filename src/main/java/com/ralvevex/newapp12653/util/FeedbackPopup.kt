/*
 * Passes a feedback model to a new FeedbackDialogFragment, shown through the given fragment
 * manager under that fragment's TAG.
 */
package com.ralvevex.newapp12653.util

import android.support.v4.app.FragmentManager
import com.ralvevex.newapp12653.fragment.questions.FeedbackDialogFragment
import com.ralvevex.newapp12653.model.feedback.feedbackmodel.FeedbackModel

/**
 * Shows the questionnaire in a dialog; nothing for null.
 */
fun showFeedbackPopup(fragmentManager: FragmentManager, feedback: FeedbackModel?) {
    feedback ?: return
    FeedbackDialogFragment.newInstance(feedback).show(fragmentManager, FeedbackDialogFragment.TAG)
}
