/*
 * Profile data together with counts of the client's feeds, purchases, bookings and wishes.
 */
package com.ralvevex.newapp12653.model.account

/**
 * GET Client/AppProfile read as the profile screen needs it.
 */
data class AppProfile(val id: Int,
                      val firstName: String?,
                      val lastName: String?,
                      val imageName: String?,
                      val backgroundImage: String?,
                      val address: AccountAddress?,
                      val amountOfFeeds: Int,
                      val amountOfPurchases: Int,
                      val amountOfBookings: Int,
                      val amountOfWishes: Int) {

    /**
     * Joins the non-null names with a space; e.g. only lastName "Li" gives "Li", and both null
     * give an empty string.
     */
    val fullName: String
        get() = listOfNotNull(firstName, lastName).joinToString(" ").trim()
}
