/*
 * Shows appointment services in a list, each row bound by a view holder inflated from the main
 * template's service item layout. setModelList replaces the backing list and redraws all rows,
 * while binding and counting only read that list.
 */
package com.ralvevex.newapp12653.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.history.appointment.AppointmentService
import com.ralvevex.newapp12653.recycler.holder.profile.MyBookingServiceViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate

class MyBookingServiceAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<MyBookingServiceViewHolder>() {

    private val modelList = ArrayList<AppointmentService>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingServiceViewHolder {
        return MyBookingServiceViewHolder(parent.inflate(menuController.mainTemplate.myAppointmentInfoServiceItemLayoutId))
    }

    override fun onBindViewHolder(holder: MyBookingServiceViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * The items are copied rather than kept as the caller's list, so later edits to that list are
     * not shown until this is called again.
     */
    fun setModelList(modelList: List<AppointmentService>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
