/*
 * Holds the providers and the index of the selected one, which starts at 0. Holders come from the
 * shop template and are cast to VioletPaymentTypeViewHolder. Each bind tells the holder whether
 * its row is the selected one. Selecting a row rebinds the old and the new row and reports the
 * provider's type code.
 */
package com.ralvevex.newapp12653.recycler.adapter.payment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.settings.PaymentProvider
import com.ralvevex.newapp12653.recycler.holder.payment.VioletPaymentTypeViewHolder

/**
 * The card payment providers of the app; one is selected at a time and reported by its type code
 * (PaymentProviderType.value()).
 */
abstract class BasePaymentTypeAdapter(protected val menuController: MenuController,
                                      private val onPaymentProviderSelected: (Int) -> Unit)
    : RecyclerView.Adapter<VioletPaymentTypeViewHolder>() {

    private val providers = mutableListOf<PaymentProvider>()
    /**
     * addAll does not reset it, so the index carries over to a new provider list.
     */
    private var selectedPosition = 0

    fun addAll(providers: List<PaymentProvider>?) {
        this.providers.clear()
        providers?.let { this.providers.addAll(it) }
        notifyDataSetChanged()
    }

    fun selectFirstItem() {
        // Does nothing on an empty list, so providers[0] is never read when there are no
        // providers.
        if (providers.isNotEmpty()) selectItem(0)
    }

    private fun selectItem(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        // Both rows are rebound. For example, going from 2 to 0 redraws row 2 as unselected and
        // row 0 as selected; picking the already selected row just rebinds it.
        notifyItemChanged(previous)
        notifyItemChanged(position)
        onPaymentProviderSelected(providers[position].type.value())
    }

    override fun getItemCount() = providers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VioletPaymentTypeViewHolder =
            menuController.shopTemplate.createPaymentTypeViewHolder(LayoutInflater.from(parent.context), parent, menuController)
                    as VioletPaymentTypeViewHolder

    override fun onBindViewHolder(holder: VioletPaymentTypeViewHolder, position: Int) {
        holder.bind(providers[position], position == selectedPosition)
        holder.itemView.setOnClickListener {
            val clicked = holder.adapterPosition
            // NO_POSITION comes from a tap on a row that is being removed or not yet laid out, and
            // such a tap is ignored.
            if (clicked != RecyclerView.NO_POSITION) selectItem(clicked)
        }
    }
}
