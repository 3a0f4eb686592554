// Stand-in for Cloud Firestore, used because the real SDK is not served here.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(val id: String, private val fields: Map<String, Any?>) {
    /**
     * A field of another type gives null in this stub, unlike Firestore, which throws.
     */
    fun getString(field: String): String? = fields[field] as? String

    fun getLong(field: String): Long? = (fields[field] as? Number)?.toLong()

    fun getDouble(field: String): Double? = (fields[field] as? Number)?.toDouble()

    fun getBoolean(field: String): Boolean? = fields[field] as? Boolean
}

class QueryDocumentSnapshot internal constructor(id: String, fields: Map<String, Any?>) :
    DocumentSnapshot(id, fields)

/** [documents] is always the whole current result; [documentChanges] is what changed since the last snapshot. */
class QuerySnapshot internal constructor(
    val documents: List<DocumentSnapshot>,
    val documentChanges: List<DocumentChange>
) {
    val isEmpty: Boolean get() = documents.isEmpty()
}

/** For REMOVED, [document] carries the data the document had when it was deleted. */
class DocumentChange internal constructor(val type: Type, val document: QueryDocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}
