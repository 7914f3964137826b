/*
 * Appends the login providers it is given and binds each one to a button. The button shows the
 * provider name on a shape tinted with the brand color from baseContract. The click reaches
 * onClick for active and inactive providers alike; only the alpha differs.
 */
package com.ralvevex.newapp12653.recycler.adapter.login

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.base.BaseContract
import com.ralvevex.newapp12653.model.network.LoginTypeModel
import com.ralvevex.newapp12653.util.extension.android.colorizeBackgroundShape
import com.ralvevex.newapp12653.util.extension.android.inflate

/**
 * The social login buttons (GET Config/Login), one per provider; inactive providers are drawn
 * faded.
 */
class LoginTypesAdapter(private val baseContract: BaseContract,
                        private val onClick: (LoginTypeModel) -> Unit) : RecyclerView.Adapter<LoginTypesAdapter.LoginTypeViewHolder>() {

    private val items = ArrayList<LoginTypeModel>()

    /**
     * Appends without clearing, so calling it again with the same list adds those providers a
     * second time.
     */
    fun addAll(loginTypes: List<LoginTypeModel>) {
        items.addAll(loginTypes)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LoginTypeViewHolder(parent.inflate(R.layout.item_login_type))

    override fun onBindViewHolder(holder: LoginTypeViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    inner class LoginTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val providerTv = itemView.findViewById<TextView>(R.id.login_type_tv)

        fun bind(model: LoginTypeModel) {
            providerTv.text = model.provider
            providerTv.colorizeBackgroundShape(baseContract.brandColor)
            // Inactive providers are drawn at half opacity but stay clickable.
            providerTv.alpha = if (model.isActive) 1f else 0.5f
            itemView.setOnClickListener { onClick(model) }
        }
    }
}
