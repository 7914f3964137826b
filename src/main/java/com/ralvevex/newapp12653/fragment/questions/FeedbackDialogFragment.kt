/*
 * Builds one label and one answer view per question at runtime: a RadioGroup of option buttons
 * when the question lists options, otherwise a free-text EditText. Each answer view is recorded
 * with its question id, and Send turns them into an AnswerModel for the presenter. A successful
 * send and Skip both dismiss, and onDismiss posts the closing event, so it follows every way the
 * dialog closes. The feedback model must arrive in the arguments set by newInstance.
 */
package com.ralvevex.newapp12653.fragment.questions

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.newapp12653.model.feedback.AnswerModel
import com.ralvevex.newapp12653.model.feedback.QuestionAnswer
import com.ralvevex.newapp12653.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.newapp12653.util.colorizeButtons
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus

/**
 * The questions of a purchase questionnaire; an answer is typed, or picked when the question has
 * options. "Send" posts the answers (POST Answer/Create). However the dialog closes, a
 * DismissDialogEvent with its show place follows (an AFTER questionnaire then ends the purchase).
 */
class FeedbackDialogFragment : DialogFragment(), FeedbackContract.View {

    private lateinit var presenter: FeedbackContract.Presenter
    private lateinit var feedback: FeedbackModel
    /**
     * Question id and answer view, in question order; cleared before rebuilding so a recreated
     * view does not add duplicates.
     */
    private val answerViews = mutableListOf<Pair<Int, View>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_fragment_feedback, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menuController = activity!!.castActivity(MenuController::class.java)
        presenter = FeedbackPresenter(this, menuController)
        // Missing arguments or a missing model throws here.
        feedback = arguments!!.getParcelable(EXTRA_FEEDBACK)!!

        view.findViewById<TextView>(R.id.feedback_title).text = feedback.title
        val container = view.findViewById<LinearLayout>(R.id.questions_container)
        answerViews.clear()
        feedback.questions.forEach { question ->
            container.addView(TextView(context).apply { text = question.text })
            val answerView: View = if (!question.options.isNullOrEmpty()) {
                // RadioGroup gives each added RadioButton a generated id, which
                // checkedRadioButtonId relies on.
                RadioGroup(context).apply {
                    question.options!!.forEach { option -> addView(RadioButton(context).apply { text = option }) }
                }
            } else {
                EditText(context)
            }
            container.addView(answerView)
            answerViews.add(question.id to answerView)
        }

        val sendBtn = view.findViewById<Button>(R.id.send_button)
        colorizeButtons(menuController.brandColor, sendBtn)
        // Answers are read at click time, from the views' current state.
        sendBtn.setOnClickListener { presenter.sendFeedback(AnswerModel(feedback.id, collectAnswers())) }
        view.findViewById<View>(R.id.skip_button).setOnClickListener { dismiss() }
    }

    /**
     * An unchecked group reports -1, for which findViewById returns null, so the answer becomes an
     * empty string. Typed text is trimmed, so "  yes " is sent as "yes". Every question yields an
     * entry, answered or not.
     */
    private fun collectAnswers(): List<QuestionAnswer> = answerViews.map { (questionId, answerView) ->
        val answer = when (answerView) {
            is RadioGroup -> answerView.findViewById<RadioButton>(answerView.checkedRadioButtonId)?.text?.toString().orEmpty()
            is EditText -> answerView.text.toString().trim()
            else -> ""
        }
        QuestionAnswer(questionId, answer)
    }

    /**
     * A failed send only shows a toast; the dialog stays open for another try.
     */
    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        context?.let { showErrorToast(it, errorId, errorMsg) }
    }

    override fun onSendFeedbackSuccess() {
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        EventBus.getDefault().post(DismissDialogEvent(feedback.typeOfShow))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter together with the view.
        presenter.onDestroy()
    }

    companion object {
        /**
         * Tag for showing the dialog through a FragmentManager.
         */
        val TAG: String = FeedbackDialogFragment::class.java.simpleName
        private const val EXTRA_FEEDBACK = "EXTRA_FEEDBACK"

        fun newInstance(feedback: FeedbackModel) = FeedbackDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRA_FEEDBACK, feedback) }
        }
    }
}
