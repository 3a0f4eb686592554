/*
 * Exercises the Advances tab of the running app: cash advances given through its dialog and
 * deleted, a fine logged, site expenses added and removed, and the PDF report exported and shared.
 * Every test first calls start(), which sets the lateinit app and vm fields, registers one worker,
 * opens the tab and returns that worker's id for row and button tags. Results are checked twice:
 * stored rows through the DAOs' sync queries and shown totals through the Text semantics of tagged
 * nodes. NATIVE graphics mode makes Robolectric draw with real Android graphics instead of no-op
 * shadows.
 */
package com.example

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.example.data.local.AppDatabase
import com.example.data.model.DeductionType
import com.example.data.model.Designation
import com.example.data.model.ExpenseCategory
import com.example.data.model.ShiftType
import com.example.ui.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** J9–J11, J14 (ledger report): the Advances tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LedgerTest {
    private lateinit var app: AppHarness
    private lateinit var vm: MainViewModel
    /**
     * A getter, so it always resolves the database through the activity of the harness that
     * start() made last.
     */
    private val db get() = AppDatabase.getInstance(app.activity)

    /** Signs up, registers one worker through the ViewModel, opens the ledger; returns the worker id. */
    private fun start(mobile: String): Long {
        // FileProvider caches its roots statically, and each test has its own cache dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        app = AppHarness()
        app.signUp("Ledger Sup", mobile)
        vm = ViewModelProvider(app.activity)[MainViewModel::class.java]
        vm.registerWorker("Ravi Kumar", "9811100000", Designation.FIRSTSTAND, ShiftType.DAY, 30000.0, 150.0)
        var id = 0L
        // The predicate stores the first worker's generated id as a side effect, so id is set once
        // the wait ends.
        app.waitUntil("worker stored") { runBlocking { db.workerDao().getAllWorkersSync() }.firstOrNull()?.also { id = it.id } != null }
        app.click("nav_item_advances")
        return id
    }

    /**
     * Text parts of the tagged node joined with commas, or null when the node or its text is
     * absent.
     */
    private fun textOf(tag: String) =
        app.tagged(tag)?.config?.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    @Test
    fun advanceThroughDialogRaisesTotalAndDeleteLowersIt() {
        val id = start("9000011001")
        app.click("ledger_give_advance")
        app.click("advance_worker_$id")
        app.type("advance_amount_input", "1500")
        app.click("advance_submit_button")
        // The 1500 typed into the dialog shows as the grouped total ₹1,500.
        app.waitUntil("total 1,500") { textOf("ledger_outstanding_total") == "₹1,500" }
        assertTrue(app.hasText("Advance • Ravi Kumar"))
        // Exactly one advance row must exist, charged to the worker picked in the dialog.
        val first = runBlocking { db.advanceDao().getAllAdvancesSync() }.single()
        assertEquals(id, first.workerId)

        // A second advance through the ViewModel makes 1500 + 700 = 2200 outstanding; deleting the
        // first then leaves 700, both in the total and as the only stored amount.
        vm.giveCashAdvance(id, 700.0)
        app.waitUntil("total 2,200") { textOf("ledger_outstanding_total") == "₹2,200" }
        app.click("delete_advance_${first.id}")
        app.waitUntil("total 700") { textOf("ledger_outstanding_total") == "₹700" }
        assertEquals(listOf(700.0), runBlocking { db.advanceDao().getAllAdvancesSync() }.map { it.amount })
    }

    @Test
    fun fineIsStoredAgainstTheWorker() {
        val id = start("9000011002")
        app.click("ledger_log_fine")
        app.click("fine_submit_button")
        // Submitting with no worker picked shows this error.
        assertEquals("Choose a worker", textOf("fine_form_error"))
        app.click("fine_worker_$id")
        app.type("fine_amount_input", "250")
        app.click("deduction_type_SAFETY_VIOLATION")
        app.type("fine_reason_input", "No helmet")
        app.click("fine_submit_button")
        app.waitUntil("fine row") { runBlocking { db.advanceDao().getAllDeductionsSync() }.isNotEmpty() }
        val fine = runBlocking { db.advanceDao().getAllDeductionsSync() }.single()
        // Every chosen field is stored as entered, and a new fine starts unsettled.
        assertEquals(listOf(id, 250.0, DeductionType.SAFETY_VIOLATION, "No helmet", false),
            listOf(fine.workerId, fine.amount, fine.type, fine.reason, fine.isSettled))
        app.waitUntil("fine listed") { app.tagged("fine_row_${fine.id}") != null && app.hasText("No helmet") }
    }

    @Test
    fun expenseIsAddedTotalledAndDeleted() {
        start("9000011003")
        // Added through the ViewModel, so the dialog below adds the second expense on top of it.
        vm.addSiteExpense("Boots", ExpenseCategory.SHOES, 300.0)
        app.click("ledger_add_expense")
        app.type("expense_title_input", "Lunch vegetables")
        app.click("expense_category_VEGETABLE")
        app.type("expense_amount_input", "149.5")
        app.click("expense_submit_button")
        // 300 + 149.5 = 449.5 shows as ₹450: the total is displayed in whole rupees.
        app.waitUntil("total 450") { textOf("ledger_expense_total") == "₹450" }
        val lunch = runBlocking { db.siteExpenseDao().getAllExpensesSync() }.single { it.title == "Lunch vegetables" }
        assertEquals(ExpenseCategory.VEGETABLE, lunch.category)
        app.click("delete_expense_${lunch.id}")
        app.waitUntil("total 300") { textOf("ledger_expense_total") == "₹300" }
        // Deleting the lunch expense removes its row and leaves the other listed.
        assertTrue(app.tagged("ledger_expense_${lunch.id}") == null && app.hasText("Expense • Boots"))
    }

    @Test
    fun exportWritesTheReportPdfAndOpensTheShareChooser() {
        val id = start("9000011004")
        vm.giveCashAdvance(id, 1500.0, note = "Rent")
        vm.addSiteExpense("Diesel", ExpenseCategory.AUTO_CHARGE, 1200.0)
        // Both entries must be listed before the export is clicked.
        app.waitUntil("ledger filled") { app.hasText("Expense • Diesel") && app.hasText("Advance • Ravi Kumar") }
        app.click("ledger_export_pdf")

        // The report lands in the cache's pdf_exports folder; single fails unless exactly one file
        // there has this prefix.
        val file = app.activity.cacheDir.resolve("pdf_exports").listFiles()!!.single { it.name.startsWith("ExpenseLedgerReport_") }
        // PDFBox extracts the report's text; use closes the document afterwards.
        val text = Loader.loadPDF(file).use { PDFTextStripper().getText(it) }
        // Each entry, its category label and note, the advance and both section totals must
        // appear, with amounts as LKR and two decimals: 1500 prints as LKR 1,500.00 and the 1200
        // of expenses as LKR 1,200.00.
        for (part in listOf("Diesel", "Auto charge", "Ravi Kumar", "Rent", "LKR 1,500.00",
                "TOTAL SITE EXPENSES: LKR 1,200.00", "TOTAL LABOUR ADVANCES: LKR 1,500.00")) {
            assertTrue("PDF lacks '$part':\n$text", text.contains(part))
        }

        val started = shadowOf(RuntimeEnvironment.getApplication())
        // Pops started activities in order until the chooser; nextStartedActivity gives null once
        // none are left, which ends the sequence and makes first throw.
        val chooser = generateSequence { started.nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        // The chooser carries the actual SEND intent as EXTRA_INTENT.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION") val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        // The shared stream must be the FileProvider uri of the exported file under the app's
        // authority.
        assertEquals(FileProvider.getUriForFile(app.activity, "com.example.fileprovider", file), uri)
    }
}
