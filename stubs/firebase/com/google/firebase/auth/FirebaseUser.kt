// Stand-in for Firebase Auth, used because the real SDK is not served here.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** One account of the in-memory FirebaseAuth; the same object is returned for every sign-in. */
class FirebaseUser internal constructor(val uid: String, val email: String?) {
    @Volatile
    var displayName: String? = null
        private set

    /**
     * The task succeeds at once here, unlike Firebase, which sends the change to its server and
     * can fail.
     */
    fun updateProfile(request: UserProfileChangeRequest): Task<Void> {
        if (request.displayNameSet) displayName = request.displayName
        return Tasks.forResult<Void>(null)
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

class FirebaseAuthException(message: String) : Exception(message)

class UserProfileChangeRequest private constructor(
    internal val displayName: String?,
    internal val displayNameSet: Boolean
) {
    class Builder {
        private var displayName: String? = null
        private var displayNameSet = false

        /** A null name clears the display name; a name never set leaves it unchanged. */
        fun setDisplayName(displayName: String?): Builder {
            this.displayName = displayName
            displayNameSet = true
            return this
        }

        fun build(): UserProfileChangeRequest = UserProfileChangeRequest(displayName, displayNameSet)
    }
}
