/*
 * Lists the four states a sync process can report, with no attached logic.
 */
package com.example.data.firebase

enum class SyncStatus {
    SYNCED, SYNCING, OFFLINE, ERROR
}
