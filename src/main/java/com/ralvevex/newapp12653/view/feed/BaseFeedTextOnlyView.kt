/*
 * Feed item view for text-only posts. init runs the base setup, then finds the comment text view.
 * bindModel shows the model's description there, then restores its expand state. init must run
 * before bindModel.
 */
package com.ralvevex.newapp12653.view.feed

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.view.ExpandableTextView

abstract class BaseFeedTextOnlyView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {
    
    private lateinit var commentView: ExpandableTextView
    
    public override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
    }
    
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        commentView.restoreExpand()
    }
}
