/*
 * User, channel and device ids for registering a Baidu push device.
 */
package com.ralvevex.newapp12653.model.push

data class RegisterBaiduDeviceModel(val userId: String,
                                    val channelId: String,
                                    val deviceId: String)
