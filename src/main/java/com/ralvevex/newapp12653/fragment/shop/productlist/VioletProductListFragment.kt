/*
 * Grid product list that adds item spacing, a no-results message naming the category, and an
 * items-found label shown only while a filtered list is displayed.
 */
package com.ralvevex.newapp12653.fragment.shop.productlist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.ShopCategoryModel
import com.ralvevex.newapp12653.recycler.decoration.VioletProductListSpacesItemDecoration
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view

class VioletProductListFragment : BaseEssentialStyleProductListFragment() {

    private val noResultsMessageView: TextView by view(R.id.no_results_found_message_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getDimension returns pixels as a Float and toInt truncates them, so 12.75 becomes 12.
        recyclerView.addItemDecoration(
                VioletProductListSpacesItemDecoration(
                        resources.getDimension(R.dimen.violet_product_padding).toInt(),
                        resources.getDimension(R.dimen.violet_product_padding_top_bottom).toInt(),
                        resources.getDimension(R.dimen.violet_product_padding_rigth_left).toInt(),
                        2
                )
        )

        noResultsMessageView.text = getString(R.string.SHOP_SEARCH_FAILED_PATTERN, shopCategory.name)
        showLoading()
    }

    override fun syncUiWithCurrentState(uiState: UiState) {
        super.syncUiWithCurrentState(uiState)

        // view!! throws if the state is synced after the view has been destroyed.
        view!!.findViewById<TextView>(R.id.itemsFoundLabel).run {
            // The label shows only for SHOW_FILTERED_LIST and is hidden for every other state.
            setVisible(uiState == UiState.SHOW_FILTERED_LIST)
            // itemCount both picks the plural form and fills in the number; in English, 1 selects
            // the "one" form and 5 the "other" form.
            text = resources.getQuantityString(R.plurals.ITEM_FOUND, itemCount, itemCount)
        }
    }

    override fun getLayoutResId() = R.layout.fragment_product_list_violet

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel) = VioletProductListFragment().apply {
            arguments = getCategoryArgumentsBundle(category)
        }
    }
}
