/*
 * Device id whose push registration is removed.
 */
package com.ralvevex.newapp12653.model.push

data class UnregisterDeviceModel(val deviceId: String)
