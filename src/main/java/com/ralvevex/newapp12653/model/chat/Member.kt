/*
 * Parcelable chat member that Gson fills from the "id" and "memberType" keys; id may be null.
 */
package com.ralvevex.newapp12653.model.chat

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Member(
        @SerializedName("id")
        val id : Int?,
        @SerializedName("memberType")
        val memberType : MemberType
) : Parcelable
