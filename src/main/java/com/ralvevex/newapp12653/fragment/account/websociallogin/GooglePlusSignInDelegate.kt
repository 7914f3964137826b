/*
 * Obtains a Google sign-in account for a fragment in up to three stages: the cached last signed-in
 * account, then a silent sign-in, then the interactive sign-in activity. The callbacks are kept in
 * fields so that the silent-sign-in completion listener and the later onActivityResult call, which
 * the hosting fragment must forward, can both report through handleSignInResult.
 */
package com.ralvevex.newapp12653.fragment.account.websociallogin

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GooglePlusSignInDelegate {

    /**
     * Assigned only by startSignInActivityForResult, which must run before any result is handled.
     */
    private lateinit var onSignInSuccessListener: (GoogleSignInAccount) -> Unit
    private lateinit var onSignInFailedListener: (ApiException) -> Unit

    fun startSignInActivityForResult(fragment: Fragment,
                                     onSuccess: (GoogleSignInAccount) -> Unit,
                                     onFailed: (ApiException) -> Unit) {
        // Requires the fragment to be attached to a context.
        val context: Context = fragment.context!!
        val account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(context)
        // A cached account succeeds at once; the listeners are not stored and onFailed is never
        // invoked on this path.
        if (account != null) {
            onSuccess.invoke(account)
            return
        }
        onSignInSuccessListener = onSuccess
        onSignInFailedListener = onFailed
        val googleSignInOptions: GoogleSignInOptions = GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("default_web_client_id")
                .requestEmail()
                .build()
        val googleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions)
        val silentSignInTask: Task<GoogleSignInAccount> = googleSignInClient.silentSignIn()
        // The interactive intent opens only when the silent attempt fails; both report through
        // handleSignInResult.
        silentSignInTask.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                handleSignInResult(task)
            } else {
                fragment.startActivityForResult(googleSignInClient.signInIntent, SIGN_IN_REQUEST_CODE)
            }
        }
    }

    /**
     * Results with any other request code are ignored.
     */
    fun onActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode == SIGN_IN_REQUEST_CODE) {
            val signInTask = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(signInTask)
        }
    }

    /**
     * getResult rethrows a failed task's error as ApiException, which is routed to the failure
     * listener.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            onSignInSuccessListener.invoke(account!!)
        } catch (e: ApiException) {
            onSignInFailedListener.invoke(e)
        }
    }

    companion object {
        /**
         * Matches the interactive sign-in result in onActivityResult.
         */
        private const val SIGN_IN_REQUEST_CODE = 1000
    }

}
