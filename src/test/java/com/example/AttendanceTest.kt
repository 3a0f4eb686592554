/*
 * Checks the Attendance tab end to end. Each test signs up in a fresh harness, registers workers
 * through MainViewModel, then taps per-worker controls whose tags embed the worker's Room id.
 * Results are read back from the attendance DAO for the selected date, from the texts on screen
 * and, for clearing, from the cloud attendance_logs collection. The vm, db and today getters
 * resolve again on every use, so they follow the current harness and whichever date is selected at
 * that moment.
 */
package com.example

import androidx.lifecycle.ViewModelProvider
import com.example.data.firebase.FirebaseManager
import com.example.data.local.AppDatabase
import com.example.data.model.AttendanceLog
import com.example.data.model.AttendanceStatus
import com.example.data.model.Designation
import com.example.data.model.ShiftType
import com.example.ui.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AttendanceTest {
    /**
     * Assigned by roster, which every test calls first.
     */
    private lateinit var app: AppHarness
    private val vm get() = ViewModelProvider(app.activity)[MainViewModel::class.java]
    private val db get() = AppDatabase.getInstance(app.activity)
    private val today get() = vm.selectedDate.value

    /**
     * The default is read at call time, so it follows the date selected when logs is called.
     */
    private fun logs(date: String = today): List<AttendanceLog> =
        runBlocking { db.attendanceDao().getAttendanceForDateSync(date) }

    /** Signs up, registers workers through the ViewModel, opens the Attendance tab; returns ids by name. */
    private fun roster(mobile: String, vararg names: Pair<String, Designation>): Map<String, Long> {
        app = AppHarness()
        app.signUp("Supervisor", mobile)
        // Every worker gets the same salary; only the name and designation vary.
        names.forEach { (n, d) -> vm.registerWorker(n, "", d, ShiftType.DAY, 30000.0, 0.0) }
        // Registration finishes asynchronously, so the table is polled until every worker is
        // stored.
        app.waitUntil("workers stored") { runBlocking { db.workerDao().getAllWorkersSync() }.size == names.size }
        app.click("nav_item_attendance")
        // Keyed by full name, so the names passed in must be distinct or ids would collapse.
        val ids = runBlocking { db.workerDao().getAllWorkersSync() }.associate { it.fullName to it.id }
        // Each row must be composed before its per-worker buttons and fields can be found.
        ids.values.forEach { id -> app.waitUntil("row $id") { app.tagged("attendance_row_$id") != null } }
        return ids
    }

    @Test
    fun markPresentAndAbsentStoresLogsAndShowsBadges() {
        val ids = roster("9200000001", "Anil" to Designation.OTHER, "Bablu" to Designation.OTHER)
        app.click("attendance_btn_P_${ids["Anil"]}")
        app.click("attendance_btn_A_${ids["Bablu"]}")
        app.waitUntil("two logs") { logs().size == 2 }
        assertEquals(mapOf(ids["Anil"] to AttendanceStatus.PRESENT, ids["Bablu"] to AttendanceStatus.ABSENT),
            logs().associate { it.workerId to it.status })
        app.waitUntil("badges") { app.texts().containsAll(listOf("Present", "Absent")) }
        app.waitForText("Present: 1  Absent: 1  Half Day: 0  Unmarked: 0")
    }

    @Test
    fun burrymanTierHoursSetOvertimeWithTheirSum() {
        val id = roster("9200000002", "Chhotu" to Designation.BURRYMAN).values.single()
        app.type("normal_ot_$id", "2")
        app.type("firststand_ot_$id", "1.5")
        app.type("helper_ot_$id", "0.5")
        app.click("save_ot_$id")
        app.waitUntil("overtime log") { logs().singleOrNull()?.status == AttendanceStatus.OVERTIME }
        val log = logs().single()
        // The total overtime is the sum of the three tier entries: 2 + 1.5 + 0.5 = 4.0.
        assertEquals(listOf(4.0, 2.0, 1.5, 0.5),
            listOf(log.overtimeHours, log.normalOtHours, log.firststandOtHours, log.helperOtHours))
        app.waitForText("OT: 4.0 h")
        assertTrue(app.texts().contains("Overtime Shift"))
    }

    @Test
    fun markAllCoversActiveWorkersAndPreviousDayIsUnmarked() {
        val ids = roster("9200000003", "Dinesh" to Designation.OTHER, "Ejaz" to Designation.OTHER,
            "Fakir" to Designation.OTHER)
        // The third worker is made inactive, and its row must then leave the roster.
        val inactive = runBlocking { db.workerDao().getWorkerByIdSync(ids["Fakir"]!!)!! }
        vm.toggleWorkerStatus(inactive)
        app.waitUntil("two on roster") { app.tagged("attendance_row_${inactive.id}") == null }

        app.click("mark_all_present")
        // Only the two active workers get a log; the inactive one is skipped.
        app.waitUntil("logs for the active") { logs().size == 2 }
        assertEquals(setOf(ids["Dinesh"], ids["Ejaz"]), logs().map { it.workerId }.toSet())
        assertTrue(logs().all { it.status == AttendanceStatus.PRESENT })
        app.waitForText("Present: 2  Absent: 0  Half Day: 0  Unmarked: 0")

        app.click("prev_day")
        // The day before has no logs, so both active rows show Unmarked and the summary counts 2.
        app.waitForText("Present: 0  Absent: 0  Half Day: 0  Unmarked: 2")
        assertEquals(2, app.texts().count { it == "Unmarked" })
    }

    @Test
    fun clearRemovesLogAndCloudDocument() {
        val id = roster("9200000004", "Gulab" to Designation.OTHER).values.single()
        val cloud = FirebaseManager.firestore.collection("attendance_logs")
        fun cloudIds() = cloud.get().result.documents.map { it.id }
        app.click("attendance_btn_P_$id")
        // The cloud document id is <workerId>_<date>, and the collection must hold exactly that
        // one id.
        app.waitUntil("pushed") { cloudIds() == listOf("${id}_$today") }
        app.waitUntil("present badge") { app.texts().contains("Present") }

        // Clearing must remove both the local log and its cloud document.
        app.click("clear_$id")
        app.waitUntil("log cleared") { logs().isEmpty() }
        app.waitUntil("cloud doc deleted") { cloudIds().isEmpty() }
        app.waitForText("Unmarked: 1")
    }
}
