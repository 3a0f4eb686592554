// Stand-in for Cloud Firestore, used because the real SDK is not served here.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

/** Documents of one collection in document-id order, optionally capped at [limit] documents. */
open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val limit: Long?
) {
    fun limit(limit: Long): Query {
        require(limit > 0) { "Invalid Query. Query limit ($limit) is invalid. Limit must be positive." }
        return Query(firestore, collectionPath, limit)
    }

    /**
     * Unlike Firestore, the task is already complete when it is returned.
     */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(firestore.query(collectionPath, limit))
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path, null) {

    fun document(documentPath: String): DocumentReference {
        // A slash is rejected here, though Firestore also takes a relative path such as
        // "id/sub/doc".
        require(documentPath.isNotEmpty() && '/' !in documentPath) { "Invalid document id: '$documentPath'" }
        return DocumentReference(firestore, collectionPath, documentPath)
    }

    /** A document with a new random 20-character id, like Firestore's auto-ids. */
    fun document(): DocumentReference =
        document(String(CharArray(20) { AUTO_ID_CHARS[random.nextInt(AUTO_ID_CHARS.length)] }))

    /** First delivers every current document as ADDED, then one snapshot per change. */
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.listen(collectionPath, listener)

    private companion object {
        const val AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = SecureRandom()
    }
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    val id: String
) {
    fun set(data: Map<String, Any?>, options: SetOptions): Task<Void> =
        firestore.commit(listOf(FirebaseFirestore.Write(collectionPath, id, FirebaseFirestore.normalize(data), options.merge)))

    /** Deleting a missing document succeeds and notifies nobody. */
    fun delete(): Task<Void> = firestore.commit(listOf(FirebaseFirestore.Write(collectionPath, id, null, false)))
}
