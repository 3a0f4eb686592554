// Stand-in for Cloud Firestore, used because the real SDK is not served here.
package com.google.firebase.firestore

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    /** Stops further deliveries, including ones already queued on the main thread. */
    fun remove()
}

/**
 * Unlike Firestore's, this exception takes only a message and carries no error code.
 */
class FirebaseFirestoreException(message: String) : Exception(message)
