// Stand-in for Cloud Firestore's client (com.google.firebase.firestore), which is not served here:
// an in-memory store for each FirebaseApp, with equality queries whose results come as real Tasks.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp

import java.util.IdentityHashMap

class FirebaseFirestore private constructor() {
    private val collections = HashMap<String, MutableList<Map<String, Any>>>()

    fun collection(collectionPath: String) =
            CollectionReference(collections.getOrPut(collectionPath) { mutableListOf() })

    companion object {
        private val instances = IdentityHashMap<FirebaseApp, FirebaseFirestore>()

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseFirestore =
                synchronized(instances) { instances.getOrPut(app) { FirebaseFirestore() } }
    }
}

open class Query internal constructor(protected val store: MutableList<Map<String, Any>>,
                                      private val filters: List<Pair<String, Any?>>) {
    fun whereEqualTo(field: String, value: Any?) = Query(store, filters + (field to value))

    /** The answer comes later on the main thread, as a server's would, read from the store then. */
    fun get(): Task<QuerySnapshot> {
        val source = TaskCompletionSource<QuerySnapshot>()
        Handler(Looper.getMainLooper()).post {
            val matches = store.filter { document -> filters.all { (field, value) -> document[field] == value } }
            source.setResult(QuerySnapshot(matches.map { DocumentSnapshot(it) }))
        }
        return source.task
    }
}

class CollectionReference internal constructor(store: MutableList<Map<String, Any>>) : Query(store, emptyList()) {
    fun add(data: Map<String, Any>) {
        store.add(HashMap(data))
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

class DocumentSnapshot internal constructor(val data: Map<String, Any>?)
