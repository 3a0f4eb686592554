/*
 * Holds one manager's profile and activity counters; lastActiveTime defaults to the construction
 * moment.
 */
package com.example.data.model

data class ManagerAccount(
    val id: String = "",
    val fullName: String,
    val mobileNumber: String,
    val role: String = "Supervisor",
    val registeredDate: String = "",
    val totalWorkersAdded: Int = 0,
    val totalAttendanceMarked: Int = 0,
    val totalAdvancesIssued: Int = 0,
    val totalExpensesRecorded: Int = 0,
    val lastActiveTime: Long = System.currentTimeMillis()
) {
    /**
     * Recomputed from the four counters on every read, so 2, 5, 1 and 0 give 8.
     */
    val totalEntriesAdded: Int
        get() = totalWorkersAdded + totalAttendanceMarked + totalAdvancesIssued + totalExpensesRecorded
}
