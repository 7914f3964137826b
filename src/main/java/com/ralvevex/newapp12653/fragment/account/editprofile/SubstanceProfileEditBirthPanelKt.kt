/*
 * Declares an empty class with no members, constructor parameters or body.
 */
package com.ralvevex.newapp12653.fragment.account.editprofile

class SubstanceProfileEditBirthPanelKt
