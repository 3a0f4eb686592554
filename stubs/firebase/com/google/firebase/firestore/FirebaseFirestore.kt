// Stand-in for Cloud Firestore, used because the real SDK is not served here.
// Collections of documents are kept in memory for the life of the process and shared by every
// caller; snapshot listeners are called back on the main thread.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.TreeMap

class FirebaseFirestore private constructor() {
    /** One pending write: data == null deletes the document. */
    internal class Write(val collection: String, val id: String, val data: Map<String, Any?>?, val merge: Boolean)

    private class Listener(val callback: EventListener<QuerySnapshot>) {
        @Volatile
        var active = true
    }

    private val lock = Any()

    /** Collection path -> document id -> fields. Stored maps are never mutated, only replaced. */
    private val collections = HashMap<String, TreeMap<String, Map<String, Any?>>>()
    private val listeners = HashMap<String, MutableList<Listener>>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun collection(collectionPath: String): CollectionReference {
        // Unlike Firestore, which accepts subcollection paths with an odd number of segments such
        // as "a/b/c", this stub rejects any slash.
        require(collectionPath.isNotEmpty() && '/' !in collectionPath) { "Invalid collection path: '$collectionPath'" }
        return CollectionReference(this, collectionPath)
    }

    fun batch(): WriteBatch = WriteBatch(this)

    /** Applies all writes as one unit, then tells each affected collection's listeners once. */
    internal fun commit(writes: List<Write>): Task<Void> {
        synchronized(lock) {
            val before = LinkedHashMap<Pair<String, String>, Map<String, Any?>?>()
            for (w in writes) {
                val docs = collections.getOrPut(w.collection) { TreeMap() }
                val old = docs[w.id]
                before.putIfAbsent(w.collection to w.id, old)
                when {
                    w.data == null -> docs.remove(w.id)
                    // A merge here replaces a nested map whole, whereas Firestore's merge combines
                    // the nested map's fields.
                    w.merge && old != null -> docs[w.id] = LinkedHashMap(old).apply { putAll(w.data) }
                    else -> docs[w.id] = LinkedHashMap(w.data)
                }
            }
            val changes = before.mapNotNull { (key, old) ->
                val new = collections[key.first]?.get(key.second)
                val type = when {
                    old == new -> return@mapNotNull null
                    old == null -> DocumentChange.Type.ADDED
                    new == null -> DocumentChange.Type.REMOVED
                    else -> DocumentChange.Type.MODIFIED
                }
                key.first to DocumentChange(type, QueryDocumentSnapshot(key.second, new ?: old!!))
            }
            changes.groupBy({ it.first }, { it.second }).forEach { (collection, collectionChanges) ->
                val snapshot = QuerySnapshot(documents(collection, null), collectionChanges)
                listeners[collection]?.forEach { deliver(it, snapshot) }
            }
        }
        // The task is already complete on return, while Firestore's completes later, once the
        // write is acknowledged.
        return Tasks.forResult<Void>(null)
    }

    internal fun query(collection: String, limit: Long?): QuerySnapshot = synchronized(lock) {
        val docs = documents(collection, limit)
        QuerySnapshot(docs, docs.map { DocumentChange(DocumentChange.Type.ADDED, it) })
    }

    internal fun listen(collection: String, callback: EventListener<QuerySnapshot>): ListenerRegistration =
        synchronized(lock) {
            val listener = Listener(callback)
            listeners.getOrPut(collection) { mutableListOf() }.add(listener)
            deliver(listener, query(collection, null))
            ListenerRegistration {
                synchronized(lock) {
                    listener.active = false
                    listeners[collection]?.remove(listener)
                }
            }
        }

    private fun documents(collection: String, limit: Long?): List<QueryDocumentSnapshot> {
        val entries = collections[collection]?.entries ?: return emptyList()
        return entries.take(if (limit == null || limit > Int.MAX_VALUE) Int.MAX_VALUE else limit.toInt())
            .map { QueryDocumentSnapshot(it.key, it.value) }
    }

    /** Posted while the store lock is held, so each listener sees snapshots in write order. */
    private fun deliver(listener: Listener, snapshot: QuerySnapshot) {
        mainHandler.post { if (listener.active) listener.callback.onEvent(snapshot, null) }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance

        /** Stores numbers the way Firestore does: integral values as Long, others as Double. */
        internal fun normalize(data: Map<String, Any?>): Map<String, Any?> =
            data.mapValues { (_, value) ->
                when (value) {
                    is Int, is Long, is Short, is Byte -> (value as Number).toLong()
                    is Float, is Double -> (value as Number).toDouble()
                    else -> value
                }
            }
    }
}

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        private val MERGE = SetOptions(true)

        @JvmStatic
        fun merge(): SetOptions = MERGE
    }
}

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = mutableListOf<FirebaseFirestore.Write>()
    private var committed = false

    fun set(documentRef: DocumentReference, data: Map<String, Any?>, options: SetOptions): WriteBatch {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        writes += FirebaseFirestore.Write(documentRef.collectionPath, documentRef.id, FirebaseFirestore.normalize(data), options.merge)
        return this
    }

    fun commit(): Task<Void> {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        committed = true
        return firestore.commit(writes.toList())
    }
}
