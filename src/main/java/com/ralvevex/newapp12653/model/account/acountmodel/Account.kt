package com.ralvevex.newapp12653.model.account.acountmodel

import com.ralvevex.newapp12653.model.account.AccountAddress
import com.ralvevex.newapp12653.model.account.AccountSettings

/**
 * The signed-in client (GET/PUT Client/AppProfile), kept by AccountManager as JSON.
 * birthday is in epoch milliseconds (see birthdayDate / setBirthday).
 */
data class Account(var id: Int,
                   var email: String?,
                   var firstName: String?,
                   var lastName: String?,
                   var phoneNumber: String?,
                   var imageName: String?,
                   var coverImageName: String?,
                   var birthday: Long?,
                   var gender: Gender?,
                   var accountAddress: AccountAddress?,
                   var accountSettings: AccountSettings?)
