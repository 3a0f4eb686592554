/*
 * Exercises the Workers tab: the registration dialog with its validation and derived wage and OT
 * rates, search and filters, deactivating and reactivating, and the per-row advance, delete and
 * payroll actions. workersTab() seeds workers through the activity-scoped MainViewModel and opens
 * the tab once the stored count matches; workers() reads every stored row, active or not, straight
 * from the DAO. Rows and buttons are found by tags built from the worker id, so tests look up ids
 * in the database before clicking.
 */
package com.example

import androidx.lifecycle.ViewModelProvider
import com.example.data.local.AppDatabase
import com.example.data.model.Designation
import com.example.data.model.ShiftType
import com.example.data.model.Worker
import com.example.ui.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    private fun workers(app: AppHarness): List<Worker> =
        runBlocking { AppDatabase.getInstance(app.activity).workerDao().getAllWorkersSync() }

    /** Signs up, registers the given workers through the ViewModel and opens the Workers tab. */
    private fun workersTab(mobile: String, vararg specs: Triple<String, Designation, ShiftType>): AppHarness {
        val app = AppHarness()
        app.signUp("Supervisor", mobile)
        val vm = ViewModelProvider(app.activity)[MainViewModel::class.java]
        // Each mobile is 98, the name's length and 00: a 9-character name gives 98900, which the
        // search test relies on; names of equal length get the same number.
        specs.forEach { (name, d, s) -> vm.registerWorker(name, "98${name.length}00", d, s, 30000.0, 0.0) }
        app.waitUntil("workers stored") { workers(app).size == specs.size }
        app.click("nav_item_workers")
        // The tab's count text, such as 3 workers, confirms the list has loaded.
        app.waitForText("${specs.size} workers")
        return app
    }

    @Test
    fun registerThroughDialogStoresAndListsWorker() {
        val app = AppHarness()
        app.signUp("Supervisor", "9100000001")
        // A blank name is refused and nothing is stored.
        app.click("shortcut_add_worker")
        // Only a salary is typed, leaving the name blank.
        app.type("worker_salary_input", "30000")
        app.click("worker_submit_button")
        app.waitUntil("form error") { app.tagged("worker_form_error") != null }
        app.click("worker_cancel_button")
        // Cancelling after the error must leave the database empty.
        assertEquals(emptyList<Worker>(), workers(app))

        // Default OT rate: 30000 / 30 = 1000 a day, 1000 / 12 * 1.5 = 125 an hour.
        app.click("shortcut_add_worker")
        app.type("worker_name_input", "Ramesh Yadav")
        app.type("worker_mobile_input", "9876500001")
        app.type("worker_salary_input", "30000")
        app.click("worker_submit_button")
        app.waitUntil("worker stored") { workers(app).size == 1 }
        val plain = workers(app).single()
        // A worker given no OT rate gets the derived one, and without tier input the tier rates
        // stay null.
        assertEquals(1000.0, plain.dailyWage, 1e-9)
        assertEquals(125.0, plain.standardOtRate, 1e-9)
        assertNull(plain.normalOtRate)

        // A Burryman keeps the given OT rate and tier rates; a blank tier stays null.
        app.click("shortcut_add_worker")
        app.type("worker_name_input", "Bhola Burry")
        app.click("designation_chip_BURRYMAN")
        app.type("worker_salary_input", "24000")
        app.type("worker_ot_rate_input", "150")
        app.type("worker_normal_ot_input", "110")
        app.type("worker_firststand_ot_input", "130")
        app.click("worker_submit_button")
        app.waitUntil("burryman stored") { workers(app).size == 2 }
        val burry = workers(app).single { it.designation == Designation.BURRYMAN }
        // 24000 / 30 = 800 a day. The typed 150 is kept, not replaced by the derived 800 / 12 ×
        // 1.5 = 100.
        assertEquals(800.0, burry.dailyWage, 1e-9)
        assertEquals(150.0, burry.standardOtRate, 1e-9)
        assertEquals(listOf(110.0, 130.0, null), listOf(burry.normalOtRate, burry.firststandOtRate, burry.helperOtRate))

        app.click("nav_item_workers")
        app.waitForText("Ramesh Yadav")
        app.waitForText("Bhola Burry")
    }

    @Test
    fun searchAndFiltersNarrowTheList() {
        val app = workersTab("9100000002",
            Triple("Ravi Kumar", Designation.BURRYMAN, ShiftType.DAY),
            Triple("Suresh Patel", Designation.CRANE_DRIVER, ShiftType.NIGHT),
            Triple("Mohan Das", Designation.CRANE_DRIVER, ShiftType.DAY))
        // Waits until exactly the named workers have a row on screen; order does not matter.
        fun shows(vararg names: String) = app.waitUntil("rows ${names.toList()}") {
            workers(app).filter { app.tagged("worker_row_${it.id}") != null }.map { it.fullName }.toSet() == names.toSet()
        }
        // Lower-case ravi must find a capitalised name, so the name search ignores case.
        app.type("worker_search_input", "ravi")
        shows("Ravi Kumar")
        app.type("worker_search_input", "98900") // Mohan Das's mobile
        shows("Mohan Das")
        // The search is cleared first so the filters act on the whole list.
        app.type("worker_search_input", "")
        app.click("designation_filter_CRANE_DRIVER")
        shows("Suresh Patel", "Mohan Das")
        // Filters combine: crane drivers give two rows, and adding the night shift leaves one.
        app.click("shift_filter_NIGHT")
        shows("Suresh Patel")
        // The all chips reset both filters and every worker shows again.
        app.click("designation_filter_all")
        app.click("shift_filter_all")
        shows("Ravi Kumar", "Suresh Patel", "Mohan Das")
    }

    @Test
    fun deactivateLeavesRosterAndActivateReturns() {
        val app = workersTab("9100000003", Triple("Kallu Ram", Designation.OTHER, ShiftType.DAY))
        val vm = ViewModelProvider(app.activity)[MainViewModel::class.java]
        val id = workers(app).single().id
        // The toggle switches isActive off in the database and labels the row Inactive.
        app.click("toggle_worker_$id")
        app.waitUntil("inactive") { !workers(app).single().isActive }
        app.waitForText("Inactive")
        app.click("nav_item_attendance")
        // With its only worker inactive, the attendance roster shows its empty text and no row for
        // that worker.
        app.waitForText("No active workers")
        assertNull(app.tagged("attendance_row_$id"))

        app.click("nav_item_workers")
        app.click("toggle_worker_$id")
        app.waitUntil("active again") { workers(app).single().isActive }
        app.click("nav_item_attendance")
        app.waitUntil("roster row") { app.tagged("attendance_row_$id") != null }
        // Reactivated, the worker is again the only attendance row in the ViewModel.
        assertEquals(listOf(id), vm.attendanceRows.value.map { it.worker.id })
    }

    @Test
    fun rowActionsAdvanceDeleteAndPayroll() {
        val app = workersTab("9100000004",
            Triple("Gopal Singh", Designation.OTHER, ShiftType.DAY),
            Triple("Hari Om", Designation.OTHER, ShiftType.DAY))
        val gopal = workers(app).single { it.fullName == "Gopal Singh" }.id
        // The row's advance button opens the dialog with this worker already selected.
        app.click("advance_worker_$gopal")
        app.waitForText("Selected: Gopal Singh")
        app.click("advance_cancel_button")

        // Deletion goes through a confirmation; afterwards only the other worker is stored and the
        // count text reads 1 workers.
        app.click("delete_worker_$gopal")
        app.click("confirm_delete_worker")
        app.waitUntil("deleted") { workers(app).map { it.fullName } == listOf("Hari Om") }
        app.waitForText("1 workers")
        assertNull(app.tagged("worker_row_$gopal"))

        // The row's payroll button must lead to the payroll screen.
        app.click("payroll_worker_${workers(app).single().id}")
        app.waitUntil("payroll screen") { app.tagged("payroll_calculate_button") != null }
    }
}
