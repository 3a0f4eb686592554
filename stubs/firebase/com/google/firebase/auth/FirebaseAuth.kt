// Stand-in for Firebase Auth, used because the real SDK is not served here.
// Accounts live in memory for the life of the process; nothing leaves the device.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

class FirebaseAuth private constructor() {
    private class Account(val password: String, val user: FirebaseUser)

    /** Keyed by the lower-cased email, as Firebase treats emails case-insensitively. */
    private val accounts = HashMap<String, Account>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /**
     * Any email text and any password are accepted here, unlike Firebase, which rejects a badly
     * formed email or a password shorter than six characters.
     */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val key = email.trim().lowercase()
        return synchronized(accounts) {
            when {
                key in accounts -> failure("email-already-in-use", "The email address is already in use by another account.")
                else -> {
                    val user = FirebaseUser(newUid(), key)
                    accounts[key] = Account(password, user)
                    signedIn(user)
                }
            }
        }
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val key = email.trim().lowercase()
        return synchronized(accounts) {
            val account = accounts[key]
            when {
                account == null -> failure("user-not-found", "There is no user record corresponding to this identifier.")
                account.password != password -> failure("wrong-password", "The password is invalid.")
                else -> signedIn(account.user)
            }
        }
    }

    fun signOut() {
        currentUser = null
    }

    private fun signedIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    private fun failure(code: String, message: String): Task<AuthResult> =
        Tasks.forException(FirebaseAuthException("[$code] $message"))

    private fun newUid(): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        return String(CharArray(28) { chars[random.nextInt(chars.length)] })
    }

    companion object {
        private val random = SecureRandom()
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
