/*
 * Push token and device id for registering this device.
 */
package com.ralvevex.newapp12653.model.push

data class RegisterGcmDeviceModel(val token: String,
                                  val deviceId: String)
