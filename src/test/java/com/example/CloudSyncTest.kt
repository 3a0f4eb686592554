/*
 * Verifies two-way sync between the local Room database and the Firestore collections. Writes made
 * through MainViewModel must appear as cloud documents whose ids are the local row ids (attendance
 * uses <workerId>_<date>) and whose fields carry the values and the creator tag; deletes must
 * remove those documents. Changes written straight into the cloud must reach Room and the screen
 * without being pushed back. Rows inserted straight into Room must upload on a manual sync. The
 * supervisor directory must count each account's own records. Cloud reads are synchronous gets,
 * polled through the harness's waitUntil.
 */
package com.example

import androidx.lifecycle.ViewModelProvider
import com.example.data.firebase.FirebaseManager
import com.example.data.local.AppDatabase
import com.example.data.model.AdvancePurpose
import com.example.data.model.AdvanceTransaction
import com.example.data.model.AttendanceLog
import com.example.data.model.AttendanceStatus
import com.example.data.model.DeductionPenalty
import com.example.data.model.DeductionType
import com.example.data.model.Designation
import com.example.data.model.ExpenseCategory
import com.example.data.model.PayrollSettlement
import com.example.data.model.ShiftType
import com.example.data.model.SiteExpense
import com.example.data.model.Worker
import com.example.ui.viewmodel.MainViewModel
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {
    /**
     * Reads the task result directly, so the get must be complete when it returns.
     */
    private fun docs(collection: String) = FirebaseManager.firestore.collection(collection).get().result.documents
    /**
     * Null until a document with that id exists.
     */
    private fun doc(collection: String, id: String): DocumentSnapshot? = docs(collection).firstOrNull { it.id == id }
    private fun AppHarness.vm() = ViewModelProvider(activity)[MainViewModel::class.java]
    private fun AppHarness.db() = AppDatabase.getInstance(activity)
    /**
     * Polls until the document exists, then fetches it again to return it.
     */
    private fun AppHarness.docAppears(collection: String, id: String): DocumentSnapshot {
        waitUntil("$collection/$id in the cloud") { doc(collection, id) != null }
        return doc(collection, id)!!
    }

    @Test
    fun everyRepositoryWriteReachesTheCloudWithItsFields() {
        val app = AppHarness()
        app.signUp("Sunita Rao", "9811100001")
        val vm = app.vm()
        // Every pushed record must carry this tag as createdBy.
        val tag = vm.getActiveCreatorTag()
        vm.registerWorker("Ramesh Yadav", "9000000001", Designation.FIRSTSTAND, ShiftType.NIGHT, 30000.0, 0.0)
        // The first worker in a fresh database gets id 1, which becomes its document id.
        val w = app.docAppears("workers", "1")
        assertEquals("Ramesh Yadav", w.getString("fullName"))
        assertEquals("FIRSTSTAND", w.getString("designation"))
        assertEquals("NIGHT", w.getString("shiftType"))
        assertEquals(30000.0, w.getDouble("monthlySalary")!!, 0.0)
        // The call passed 0.0 as its last argument, yet the stored rate must be 125.0.
        assertEquals(125.0, w.getDouble("standardOtRate")!!, 0.001)
        assertEquals(tag, w.getString("createdBy"))

        val today = vm.selectedDate.value
        vm.updateAttendanceStatus(1, AttendanceStatus.OVERTIME, overtimeHours = 3.0)
        val a = app.docAppears("attendance_logs", "1_$today")
        assertEquals("OVERTIME", a.getString("status"))
        assertEquals(3.0, a.getDouble("overtimeHours")!!, 0.0)
        assertEquals(tag, a.getString("createdBy"))

        // markAllAttendance below needs the worker in this list, which fills asynchronously after
        // registration.
        app.waitUntil("worker in activeWorkers") { vm.activeWorkers.value.size == 1 }
        // From here on the selected date is this one, and later calls that act on the selected
        // date use it.
        vm.setSelectedDate("2026-01-05")
        vm.markAllAttendance(AttendanceStatus.HALF_DAY)
        assertEquals("HALF_DAY", app.docAppears("attendance_logs", "1_2026-01-05").getString("status"))

        vm.giveCashAdvance(1, 500.0, purpose = AdvancePurpose.RATION, note = "Rice")
        val adv = app.docAppears("advance_transactions", "1")
        // workerId is read as a Long, so 1L, not 1, is what matches.
        assertEquals(listOf(1L, 500.0, "RATION", "Rice", tag),
            listOf(adv.getLong("workerId"), adv.getDouble("amount"), adv.getString("purpose"), adv.getString("note"), adv.getString("createdBy")))

        vm.logDeductionOrFine(1, 200.0, DeductionType.LATE_PENALTY, "Late twice")
        val fine = app.docAppears("deductions_penalties", "1")
        assertEquals(listOf(200.0, "LATE_PENALTY", "Late twice"),
            listOf(fine.getDouble("amount"), fine.getString("type"), fine.getString("reason")))

        vm.addSiteExpense("Gloves", ExpenseCategory.MEDICAL, 800.0, note = "Box")
        val exp = app.docAppears("site_expenses", "1")
        assertEquals(listOf("Gloves", "MEDICAL", 800.0, tag),
            listOf(exp.getString("title"), exp.getString("category"), exp.getDouble("amount"), exp.getString("createdBy")))

        // calculateWorkerPayroll suspends and may return null, hence runBlocking and the !!.
        val calc = runBlocking { vm.calculateWorkerPayroll(1, "2026-01-01", "2026-01-31") }!!
        vm.settlePayroll(calc)
        val pay = app.docAppears("payroll_settlements", "1")
        assertEquals("Ramesh Yadav", pay.getString("workerName"))
        // The pushed net payable must equal the computed one within 0.001.
        assertEquals(calc.netPayable, pay.getDouble("netPayable")!!, 0.001)
        // Settling pushes the advance again; a delete sent before that push lands would be undone.
        app.waitUntil("settled advance in the cloud") { doc("advance_transactions", "1")?.getBoolean("isSettled") == true }

        // Deletes reach the cloud too.
        val db = app.db()
        runBlocking {
            vm.deleteAdvance(db.advanceDao().getAllAdvancesSync().single())
            vm.deleteSiteExpense(db.siteExpenseDao().getAllExpensesSync().single())
        }
        // Clears the log for the date selected above, which is why the wait checks that date's
        // document rather than today's.
        vm.clearAttendanceStatus(1)
        vm.deleteWorker(runBlocking { db.workerDao().getWorkerByIdSync(1) }!!)
        // All four removals are polled together, since they may land in any order.
        app.waitUntil("deleted documents gone") {
            doc("advance_transactions", "1") == null && doc("site_expenses", "1") == null &&
                doc("attendance_logs", "1_2026-01-05") == null && doc("workers", "1") == null
        }
    }

    @Test
    fun aWriteMadeWhileASnapshotIsBeingAppliedIsStillPushed() {
        val app = AppHarness()
        app.signUp("Imran Sheikh", "9811100005")
        val vm = app.vm()
        // As while the cloud's echo of an earlier write is being applied on the sync scope.
        vm.syncManager.isApplyingRemoteChange = true
        vm.addSiteExpense("Rope", ExpenseCategory.MEDICAL, 150.0)
        // The expense is the first row in its table, so its document id is 1.
        assertEquals("Rope", app.docAppears("site_expenses", "1").getString("title"))
    }

    @Test
    fun remoteWorkerChangesAppearChangeAndDisappearLocally() {
        val app = AppHarness()
        app.signUp("Farida Khan", "9811100002")
        // Opens the workers list so that remote changes show up as on-screen text.
        app.click("nav_item_workers")
        val workers = FirebaseManager.firestore.collection("workers")
        val dao = app.db().workerDao()
        fun local() = runBlocking { dao.getWorkerByIdSync(77) }

        // The id field matches the document id. dailyWage is not sent, so the asserted 800.0 comes
        // from the app's own handling of this document.
        workers.document("77").set(mapOf("id" to 77, "fullName" to "Remote Ravi", "designation" to "BURRYMAN",
            "monthlySalary" to 24000.0, "employeeCode" to "AS-9077"), SetOptions.merge())
        app.waitForText("Remote Ravi")
        assertEquals(listOf("Remote Ravi", Designation.BURRYMAN, 800.0, "AS-9077"),
            local()!!.let { listOf(it.fullName, it.designation, it.dailyWage, it.employeeCode) })
        // Applying the remote change must not push it back (a push would stamp updatedAt).
        assertNull(doc("workers", "77")!!.getLong("updatedAt"))

        // The merge keeps the other fields and changes only the name and the active flag.
        workers.document("77").set(mapOf("fullName" to "Ravi Verma", "isActive" to false), SetOptions.merge())
        app.waitForText("Ravi Verma")
        assertEquals(false, local()!!.isActive)
        // The old name must be gone, which shows the local row was updated rather than duplicated.
        assertEquals(false, app.hasText("Remote Ravi"))

        // A cloud delete must remove both the local row and its text.
        workers.document("77").delete()
        app.waitUntil("remote delete applied") { !app.hasText("Ravi Verma") && local() == null }
    }

    @Test
    fun syncUploadsLocalRowsWhenTheCloudIsEmpty() {
        val app = AppHarness()
        app.signUp("Mohan Das", "9811100003")
        val db = app.db()
        // These rows go straight into the DAOs and bypass the ViewModel, so nothing is pushed yet,
        // as the check below confirms.
        runBlocking {
            db.workerDao().insertWorker(Worker(id = 5, fullName = "Offline Omkar", mobileNumber = "9000000005",
                designation = Designation.FIRSTSTAND, shiftType = ShiftType.DAY, monthlySalary = 27000.0))
            db.attendanceDao().insertOrUpdateAttendance(AttendanceLog(workerId = 5, date = "2026-02-02", status = AttendanceStatus.ABSENT))
            db.advanceDao().insertAdvance(AdvanceTransaction(id = 8, workerId = 5, date = "2026-02-02", amount = 700.0, purpose = AdvancePurpose.FESTIVAL))
            db.siteExpenseDao().insertExpense(SiteExpense(id = 9, title = "Fuel", category = ExpenseCategory.AUTO_CHARGE, amount = 450.0, date = "2026-02-02"))
            db.advanceDao().insertDeduction(DeductionPenalty(id = 3, workerId = 5, date = "2026-02-02", amount = 250.0, type = DeductionType.LATE_PENALTY, reason = "Late"))
            db.payrollDao().insertPayrollSettlement(PayrollSettlement(id = 4, workerId = 5, workerName = "Offline Omkar", designation = "Firststand",
                periodStart = "2026-01-01", periodEnd = "2026-01-31", daysWorked = 1.0, presentCount = 1, halfDayCount = 0, absentCount = 0,
                overtimeHours = 0.0, dailyWageRate = 900.0, otHourlyRate = 0.0, basePay = 900.0, overtimePay = 0.0, grossSalary = 900.0,
                advancesDeducted = 0.0, penaltiesDeducted = 0.0, netPayable = 900.0, settledAt = "2026-02-01"))
        }
        assertEquals(0, docs("workers").size)

        // A manual sync must upload the rows of all six tables.
        app.click("sync_now_button")
        assertEquals("Offline Omkar", app.docAppears("workers", "5").getString("fullName"))
        assertEquals("ABSENT", app.docAppears("attendance_logs", "5_2026-02-02").getString("status"))
        assertEquals(700.0, app.docAppears("advance_transactions", "8").getDouble("amount")!!, 0.0)
        assertEquals("Fuel", app.docAppears("site_expenses", "9").getString("title"))
        assertEquals("Late", app.docAppears("deductions_penalties", "3").getString("reason"))
        assertEquals(900.0, app.docAppears("payroll_settlements", "4").getDouble("netPayable")!!, 0.0)
        // Both status texts must show once the upload is done and the listeners are in place.
        app.waitUntil("sync settled") { app.hasText("SYNCED") && app.hasText("Realtime Cloud Sync Active") }

        app.click("dashboard_sign_out")
        // Read right after the click, whose idle frames are enough for sign-out to pause sync.
        assertEquals("Sync Paused", app.vm().syncManager.syncMessage.value)
    }

    @Test
    fun directoryCountsTheSupervisorsOwnRecords() {
        val app = AppHarness()
        val mobile = "9811100004"
        app.signUp("Kavita Joshi", mobile)
        val vm = app.vm()
        vm.registerWorker("Suresh Pal", "9000000004", Designation.SUPERVISOR, ShiftType.DAY, 21000.0, 0.0)
        app.docAppears("workers", "1")
        vm.updateAttendanceStatus(1, AttendanceStatus.PRESENT)
        vm.giveCashAdvance(1, 300.0)
        vm.addSiteExpense("Helmets", ExpenseCategory.MEDICAL, 900.0)
        app.docAppears("attendance_logs", "1_${vm.selectedDate.value}")
        app.docAppears("advance_transactions", "1")
        app.docAppears("site_expenses", "1")
        // Thirty frames advance about 480 ms of looper time for those echoes to be applied.
        app.idle(30) // the cloud delivers the app's own writes back to its listeners

        vm.triggerManualSync() // the directory is rebuilt from the users/manager_accounts snapshots
        fun directory() = vm.managerAccounts.value.map {
            listOf(it.fullName, it.mobileNumber, it.totalWorkersAdded, it.totalAttendanceMarked, it.totalAdvancesIssued, it.totalExpensesRecorded)
        }
        // One worker, one attendance log, one advance and one expense, all created by this
        // account.
        val expected = listOf(listOf<Any>("Kavita Joshi", mobile, 1, 1, 1, 1))
        // runCatching swallows the timeout, so the assertEquals below reports expected against
        // actual instead of a screen dump.
        runCatching { app.waitUntil("directory counts") { directory() == expected } }
        assertEquals(expected, directory())

        // Accounts stored with an empty mobile number (as the push writes for one without) stay
        // apart under their document ids and count none of these records.
        for (uid in listOf("uid-a", "uid-b")) {
            // Merge write of a users document with an empty mobile number.
            FirebaseManager.firestore.collection("users").document(uid)
                .set(mapOf("fullName" to "Guest $uid", "mobileNumber" to ""), SetOptions.merge())
            app.waitUntil("$uid listed") { directory().any { it[0] == "Guest $uid" } }
        }
        // Each guest is listed with its document id in the mobile column and zero counts. The
        // lists are compared as sets, so order does not matter.
        val withGuests = (expected + listOf(listOf("Guest uid-a", "uid-a", 0, 0, 0, 0), listOf("Guest uid-b", "uid-b", 0, 0, 0, 0))).toSet()
        runCatching { app.waitUntil("guest accounts") { directory().toSet() == withGuests } }
        assertEquals(withGuests, directory().toSet())
    }
}
