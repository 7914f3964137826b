/*
 * The current password and the new password for a password change.
 */
package com.ralvevex.newapp12653.model.network

data class ChangePasswordRequest(val currentPassword: String,
                                 val newPassword: String)
