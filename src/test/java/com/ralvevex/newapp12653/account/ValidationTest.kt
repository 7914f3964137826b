/*
 * Checks the sign-up form's rules one at a time on the same form, then checks that none of the
 * attempts reached the server. Each submit fills all three fields and taps sign-up, and the test
 * reads a field's TextInputLayout error right after the tap.
 */
package com.ralvevex.newapp12653.account

import android.support.design.widget.TextInputLayout
import android.view.View
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.account.signup.BaseSignUpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidationTest {

    @Before
    fun setUp() = Backend.reset()

    /** Rules of the sign-up form: a bad e-mail, a short password and a different confirmation each stop it, marked on the field. */
    @Test
    fun signUpFormRules() {
        val menu = AppDriver.startMenu()
        menu.navigationController.goLoginSignIn()
        val form = Screen.waitShown(menu, BaseSignUpFragment::class.java).view!!
        // This is null when the field shows no error.
        fun error(id: Int) = form.findViewById<TextInputLayout>(id).error?.toString()
        fun submit(email: String, password: String, confirm: String) {
            Screen.type(form, R.id.sign_up_email_edit, email)
            Screen.type(form, R.id.sign_up_password_edit, password)
            Screen.type(form, R.id.confirm_password_edit, confirm)
            Screen.tap(form, R.id.sign_up_btn)
        }

        submit("not-an-email", "newpass1", "newpass1")
        // A malformed e-mail is marked with the EMPTY_FIELD text.
        assertEquals(menu.getString(R.string.EMPTY_FIELD), error(R.id.sign_up_email_layout))

        submit("rule@example.com", "abc", "abc")
        // The e-mail error clears on the next submit with a valid address. The password error is
        // formatted with 6, the minimum length.
        assertNull(error(R.id.sign_up_email_layout))
        assertEquals(menu.getString(R.string.WRONG_PASSWORD_VALIDATION, 6), error(R.id.sign_up_password_layout))

        submit("rule@example.com", "newpass1", "newpass2")
        // A different confirmation is marked on the password field.
        assertEquals(menu.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION), error(R.id.sign_up_password_layout))

        // The whitespace filter keeps spaces out of the password fields.
        Screen.type(form, R.id.sign_up_password_edit, "new pass")
        // The spaced text leaves the field empty, not just stripped of its space.
        assertEquals("", form.findViewById<android.widget.EditText>(R.id.sign_up_password_edit).text.toString())

        Screen.settle()
        // A login with the last valid pair is refused, so no attempt created the account.
        assertNull("nothing was sent", Api.login("rule@example.com", "newpass1"))
        assertFalse(menu.accountManager.isAccountExist())
        assertEquals(View.VISIBLE, form.visibility)
    }
}
