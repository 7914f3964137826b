/*
 * Shows appointment staff in a list, each row inflated from the main template's staff item layout
 * and given the menu controller as well as its model. setModelList replaces the backing list and
 * redraws all rows, while binding and counting only read it.
 */
package com.ralvevex.newapp12653.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.history.appointment.AppointmentStaff
import com.ralvevex.newapp12653.recycler.holder.profile.MyBookingStaffViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate

class MyBookingStaffAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<MyBookingStaffViewHolder>() {

    private val modelList = ArrayList<AppointmentStaff>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingStaffViewHolder {
        return MyBookingStaffViewHolder(parent.inflate(menuController.mainTemplate.myAppointmentInfoStaffItemLayoutId), menuController)
    }

    override fun onBindViewHolder(holder: MyBookingStaffViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Clearing before adding means an empty input leaves no rows, and the items are copied, so
     * later edits to the caller's list need another call.
     */
    fun setModelList(modelList: List<AppointmentStaff>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
