/*
 * Checks the Payroll tab against hand-worked figures: one month's breakdown, overtime paid per
 * tier, settlement of the month, the slip and register PDFs, and a register longer than one page.
 * start() makes the harness and one worker and records its id; mark() selects a date and then sets
 * an attendance status on it; calculateMarch() lays down the month from the class comment and runs
 * Calculate through the screen. The app, vm and id fields are filled only by start(), so it must
 * run before mark(), textOf() or any other step. Figures are read back through tagged nodes' Text
 * semantics, the DAOs and PDFBox text extraction.
 */
package com.example

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.example.data.firebase.FirebaseManager
import com.example.data.local.AppDatabase
import com.example.data.model.AttendanceStatus
import com.example.data.model.DeductionType
import com.example.data.model.Designation
import com.example.data.model.ShiftType
import com.example.data.model.Worker
import com.example.ui.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * J12–J14: the Payroll tab. March 2024 for a 30000/month worker (daily 1000, OT 150/h): P, P, half,
 * absent, OT 3h; an advance of 2000 and a fine of 500. Present 3, gross 30000 - 1000 - 500 + 450 =
 * 28950, net 28950 - 2000 - 500 = 26450.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayrollTest {
    private lateinit var app: AppHarness
    private lateinit var vm: MainViewModel
    private val db get() = AppDatabase.getInstance(app.activity)
    /**
     * Id of the one registered worker, set by the wait in start().
     */
    private var id = 0L

    /**
     * tiers holds the worker's own OT rates for the normal, firststand and helper tiers, in that
     * order; null means no own rate for that tier.
     */
    private fun start(mobile: String, designation: Designation = Designation.FIRSTSTAND,
                      tiers: List<Double?> = listOf(null, null, null)) {
        app = AppHarness()
        app.signUp("Payroll Sup", mobile)
        vm = ViewModelProvider(app.activity)[MainViewModel::class.java]
        vm.registerWorker("Suresh Patil", "9822200000", designation, ShiftType.DAY, 30000.0, 150.0,
            normalOt = tiers[0], firststandOt = tiers[1], helperOt = tiers[2])
        app.waitUntil("worker stored") { runBlocking { db.workerDao().getAllWorkersSync() }.firstOrNull()?.also { id = it.id } != null }
    }

    /**
     * ot is plain overtime hours; tiers holds the hours for the same three tiers, all zero by
     * default.
     */
    private fun mark(date: String, status: AttendanceStatus, ot: Double = 0.0, tiers: DoubleArray = DoubleArray(3)) {
        // updateAttendanceStatus takes no date, so the date is selected first; the wait then
        // confirms a log exists for that date before the next call can change it.
        vm.setSelectedDate(date)
        vm.updateAttendanceStatus(id, status, ot, normalOtHours = tiers[0], firststandOtHours = tiers[1], helperOtHours = tiers[2])
        app.waitUntil("log $date") { runBlocking { db.attendanceDao().getAttendanceForDateSync(date) }.isNotEmpty() }
    }

    /** The month in the class comment, then Calculate for March 2024 on the Payroll tab. */
    private fun calculateMarch(mobile: String) {
        // Five days marked. The expected counts follow from them: 3 present (two PRESENT plus the
        // OVERTIME day), 3.5 days worked with the half day, and 25 unmarked, which is 30 minus the
        // 5 marked days.
        start(mobile)
        mark("2024-03-01", AttendanceStatus.PRESENT)
        mark("2024-03-02", AttendanceStatus.PRESENT)
        mark("2024-03-03", AttendanceStatus.HALF_DAY)
        mark("2024-03-04", AttendanceStatus.ABSENT)
        mark("2024-03-05", AttendanceStatus.OVERTIME, 3.0)
        // The third argument is the advance date; only this advance falls in the period.
        vm.giveCashAdvance(id, 2000.0, "2024-03-10")
        vm.giveCashAdvance(id, 900.0, "2024-04-02") // outside the period
        vm.logDeductionOrFine(id, 500.0, DeductionType.LATE_PENALTY, "Late", "2024-03-11")
        // Two advances and one fine make three rows.
        app.waitUntil("advances and fine") { runBlocking { db.advanceDao().getAllAdvancesSync().size + db.advanceDao().getAllDeductionsSync().size } == 3 }
        app.click("nav_item_payroll")
        app.type("payroll_month_input", "3")
        app.type("payroll_year_input", "2024")
        // The worker must be picked before Calculate; the wait ends when the net payable figure
        // appears.
        app.click("payroll_worker_$id")
        app.click("payroll_calculate_button")
        app.waitUntil("result") { textOf("payroll_net_payable") != null }
    }

    private fun textOf(tag: String) =
        app.tagged(tag)?.config?.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    /**
     * Reads a named export from the cache's pdf_exports folder as plain text.
     */
    private fun pdfText(name: String) =
        Loader.loadPDF(app.activity.cacheDir.resolve("pdf_exports/$name")).use { PDFTextStripper().getText(it) }

    @Test
    fun monthFiguresFollowTheFormulas() {
        calculateMarch("9000022001")
        val expected = mapOf(
            "payroll_present_count" to "3", "payroll_half_count" to "1", "payroll_absent_count" to "1",
            "payroll_unmarked_count" to "25", "payroll_days_worked" to "3.5", "payroll_ot_hours" to "3.0",
            "payroll_ot_pay" to "₹450.00", "payroll_absent_deduction" to "- ₹1,000.00",
            "payroll_half_deduction" to "- ₹500.00", "payroll_gross" to "₹28,950.00",
            "payroll_advances" to "- ₹2,000.00", "payroll_fines" to "- ₹500.00", "payroll_net_payable" to "₹26,450.00")
        // All stats are compared as one map so a failure shows every mismatch. OT pay is 3 h × 150
        // = 450; the absent day costs the daily 1000 and the half day 500.
        assertEquals(expected, expected.mapValues { textOf(it.key) })
    }

    @Test
    fun burrymanTierHoursArePaidAtTierRates() {
        // No firststand rate of his own: that tier falls back to the standard 150.
        start("9000022002", Designation.BURRYMAN, listOf(100.0, null, 80.0))
        // Only tier hours are given and plain OT is 0, so the 6 total hours are 2 + 1 + 3. Pay:
        // normal 2 × 100 = 200, firststand 1 × 150 = 150, helper 3 × 80 = 240, together 590.
        mark("2024-03-05", AttendanceStatus.OVERTIME, tiers = doubleArrayOf(2.0, 1.0, 3.0))
        // Calculated straight through the ViewModel for the month's first to last day; a null
        // result fails the test at !!.
        val r = runBlocking { vm.calculateWorkerPayroll(id, "2024-03-01", "2024-03-31") }!!
        assertEquals(listOf(6.0, 200.0, 150.0, 240.0, 590.0),
            listOf(r.totalOtHours, r.normalOtPay, r.firststandOtPay, r.helperOtPay, r.overtimePay))
    }

    @Test
    fun settlingStoresItSettlesAdvanceAndFineAndListsIt() {
        calculateMarch("9000022003")
        app.click("payroll_settle_button")
        // The March advance and the fine (isSettled to settlementId).
        fun marks() = runBlocking { db.advanceDao().getAllAdvancesSync().filter { it.date < "2024-04" }.map { it.isSettled to it.settlementId } +
            db.advanceDao().getAllDeductionsSync().map { it.isSettled to it.settlementId } }
        // The filter in marks() compares ISO date text, so it keeps the in-period advance and
        // drops the later 900 one; the wait ends once both remaining rows are settled.
        app.waitUntil("advance and fine settled") { marks().all { it.first } }
        val s = runBlocking { db.payrollDao().getAllPayrollSettlementsSync() }.single()
        // Base pay 28500 is 30000 less the 1000 absent and 500 half-day deductions, and gross
        // 28950 is base plus the 450 OT; the later 900 advance is not deducted.
        assertEquals(listOf(id, 26450.0, 28500.0, 2000.0, 500.0),
            listOf(s.workerId, s.netPayable, s.basePay, s.advancesDeducted, s.penaltiesDeducted))
        // Both the advance and the fine must carry the new settlement's id.
        assertEquals(List(2) { true to s.id }, marks())
        app.waitUntil("history row") { app.tagged("settlement_row_${s.id}") != null && app.hasText("₹26,450.00") }
        // The cloud copies are settled too, or the next sync would reopen them.
        val cloud = FirebaseManager.firestore.collection("advance_transactions")
        app.waitUntil("cloud advances settled") { cloud.get().result.documents.all { it.getBoolean("isSettled") == true } }
    }

    @Test
    fun slipAndRegisterPdfsHoldNameAndNet() {
        calculateMarch("9000022004")
        // At the default 3.6 LKR: base 3/30 × 30000 × 3.6 = 10800, OT 450 × 3.6 = 1620; both PDFs take
        // the 2000 of advances as LKR already, so slip and register agree on a net of 10420.
        app.click("payroll_slip_pdf")
        // The slip's file name is the worker's name with underscores plus the period's last day;
        // it is read right after the click.
        val slip = pdfText("SalarySlip_Suresh_Patil_2024-03-31.pdf")
        assertTrue(slip, slip.contains("Worker Name: Suresh Patil") && slip.contains("LKR 10,420.00"))

        app.click("payroll_register_pdf")
        // The register is waited for until two files, slip and register, are in the folder.
        app.waitUntil("register written") { app.activity.cacheDir.resolve("pdf_exports").list()!!.size == 2 }
        val register = pdfText("MonthlyRegister_2024-03-01_to_2024-03-31.pdf")
        // The register prints the net without decimals.
        assertTrue(register, register.contains("Suresh Patil") && register.contains("LKR 10,420"))
    }

    @Test
    fun registerLongerThanAPageListsAndTotalsEveryWorker() {
        start("9000022005")
        runBlocking {
            // 24 more workers go straight into the DAO, bypassing the ViewModel; %02d zero-pads n,
            // so mobiles run 9822200002 to 9822200025, apart from the first worker's.
            for (n in 2..25) db.workerDao().insertWorker(Worker(fullName = "Crew Member $n", mobileNumber = "98222000%02d".format(n),
                designation = Designation.PLATE_HELPER, shiftType = ShiftType.DAY, monthlySalary = 30000.0))
        }
        app.click("nav_item_payroll")
        // 1 + 24 = 25: the export must wait until the ViewModel's active list holds the rows
        // inserted directly.
        app.waitUntil("25 active workers") { vm.activeWorkers.value.size == 25 }
        app.type("payroll_month_input", "3")
        app.type("payroll_year_input", "2024")
        app.click("payroll_register_pdf")
        // Only the register is exported here, so a single file marks it as written.
        app.waitUntil("register written") { app.activity.cacheDir.resolve("pdf_exports").list()?.size == 1 }
        val register = pdfText("MonthlyRegister_2024-03-01_to_2024-03-31.pdf")
        // 25 workers at 30000 a month: the monthly total covers the rows past the first page.
        assertTrue(register, register.contains("Crew Member 25") && register.contains("750,000"))
    }
}
