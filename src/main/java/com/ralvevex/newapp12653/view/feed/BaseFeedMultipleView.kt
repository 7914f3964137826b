/*
 * Feed item view for posts with several attachments. init runs the base setup first, then looks up
 * the comment text, the collage and the ogi_view. bindModel runs the base binding, then fills
 * those views from a FeedModel. init must run before bindModel, because the lateinit fields are
 * assigned only there.
 */
package com.ralvevex.newapp12653.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.view.ExpandableTextView
import com.ralvevex.newapp12653.view.collage.BaseCollageView

abstract class BaseFeedMultipleView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {
    
    private lateinit var commentView: ExpandableTextView
    private lateinit var baseCollageView: BaseCollageView
    
    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
        baseCollageView = findViewById<View>(R.id.collage_view) as BaseCollageView
        setOgiView(findViewById(R.id.ogi_view))
    }
    
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        // The collage gets the menu controller first and then the model's attachments.
        baseCollageView.apply {
            setMenuController(this@BaseFeedMultipleView.menuController)
            setAttachments(model.attachments)
        }
        // This runs after the text is replaced, so it acts on the newly bound description.
        commentView.restoreExpand()
    }
}
