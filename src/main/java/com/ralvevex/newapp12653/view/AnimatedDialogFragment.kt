package com.ralvevex.newapp12653.view

import android.os.Bundle
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.base.dialogfragment.BaseDialogFragment

/**
 * A dialog fragment whose window fades in and out.
 */
abstract class AnimatedDialogFragment : BaseDialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.AnimatedDialog
    }
}
