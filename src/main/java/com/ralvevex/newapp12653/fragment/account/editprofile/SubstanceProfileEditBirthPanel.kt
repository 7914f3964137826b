/*
 * Shows a bottom sheet with a horizontal list of text items and reports the tapped position back
 * to its creator. The creator calls newInstance, then setData to put the list in the fragment
 * arguments, and setOnPanelItemClickListener to receive the tap. Both must happen before the
 * sheet's view is created or tapped. onViewCreated connects the RecyclerView to the adapter and
 * feeds it the items read back from the arguments. A tap forwards the position and closes the
 * sheet.
 */
package com.ralvevex.newapp12653.fragment.account.editprofile

import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.recycler.adapter.profileedit.SubstanceProfileEditBirthAdapter
import com.ralvevex.newapp12653.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.newapp12653.util.extension.android.view

class SubstanceProfileEditBirthPanel : BottomSheetDialogFragment() {

    /**
     * Set through setOnPanelItemClickListener; a tap before that throws because the lateinit is
     * still unset.
     */
    private lateinit var onPanelItemClickListener: ((position: Int) -> Unit)

    private var menuController: MenuController? = null

    private lateinit var recyclerAdapter: SubstanceProfileEditBirthAdapter

    private val recyclerData: RecyclerView by view(R.id.recycler_birth_data)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_edit_birth_panel, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // The !! throws if setData was never called, since arguments are then null.
        val data: List<CharSequence> = arguments!!.getCharSequenceArrayList(EXTRA_LIST_DATA)
        recyclerAdapter.setItems(data)
    }

    private fun initRecyclerView(): RecyclerView {
        with(recyclerData) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recyclerAdapter = SubstanceProfileEditBirthAdapter {
                onPanelItemClickListener.invoke(it)
                // The listener runs first, so it handles the tap before the sheet is dismissed.
                dismiss()
            }
            addItemDecoration(HorizontalSpaceItemDecoration(context))
            adapter = recyclerAdapter
        }
        return recyclerData
    }

    fun setOnPanelItemClickListener(onPanelItemClickListener: (Int) -> Unit) {
        this.onPanelItemClickListener = onPanelItemClickListener
    }

    fun setData(values: List<CharSequence>) {
        val bundle = Bundle()
        // The cast requires an ArrayList; any other List implementation throws ClassCastException
        // here.
        bundle.putCharSequenceArrayList(EXTRA_LIST_DATA, values as ArrayList<CharSequence>)
        arguments = bundle
    }

    companion object {
        val TAG: String = SubstanceProfileEditBirthPanel::class.java.simpleName!!
        private const val EXTRA_LIST_DATA = "EXTRA_LIST_DATA"
        fun newInstance() = SubstanceProfileEditBirthPanel()
    }
}
