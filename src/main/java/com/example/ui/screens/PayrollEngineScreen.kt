/*
 * Lets the user pick a period, either a month and year or a custom yyyy-MM-dd range, and one
 * active worker. It asks MainViewModel to calculate that worker's payroll, shows the breakdown,
 * and can settle it or export PDFs through PdfExportHelper. All inputs are Compose state local to
 * the screen. The local functions period() and rate() check them; on failure they write a message
 * into the shared error state and return null, so the button aborts with that message shown. The
 * held result feeds the breakdown card, settlement and the salary slip, while the register PDF
 * recalculates every active worker itself.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.data.model.PaymentMode
import com.example.ui.theme.CardDark
import com.example.ui.theme.FlameOrange
import com.example.ui.theme.IndustrialIndigo
import com.example.ui.theme.MoltenAmber
import com.example.ui.theme.Navy900
import com.example.ui.theme.Slate300
import com.example.ui.theme.Slate400
import com.example.ui.theme.SteelCrimson
import com.example.ui.theme.SteelEmerald
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.PayrollCalculationResult
import com.example.util.PdfExportHelper
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale

/**
 * Locale.US fixes the grouping comma and decimal point whatever the device locale, so 12345.6
 * becomes ₹12,345.60.
 */
private fun payrollMoney(v: Double) = String.format(Locale.US, "₹%,.2f", v)

/** First and last day of the month as yyyy-MM-dd, or null when month/year are not valid. */
private fun monthBounds(month: String, year: String): Pair<String, String>? {
    // Blank, non-numeric or out-of-range text gives null instead of throwing, so the preview line
    // and period() can call this on every keystroke.
    val m = month.trim().toIntOrNull()?.takeIf { it in 1..12 } ?: return null
    val y = year.trim().toIntOrNull()?.takeIf { it in 1900..9999 } ?: return null
    // clear() drops the current time and leftover fields so the calendar holds exactly day 1 of
    // the month. Calendar months are zero-based, hence m - 1.
    val cal = Calendar.getInstance().apply { clear(); set(y, m - 1, 1) }
    // This is the real length of that month, leap years included: month 2, year 2024 yields 29, so
    // the pair is 2024-02-01 to 2024-02-29.
    val last = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    return String.format(Locale.US, "%04d-%02d-01", y, m) to String.format(Locale.US, "%04d-%02d-%02d", y, m, last)
}

/**
 * Payroll calculator for one worker over a month or a custom range, with settlement, history and
 * the LKR salary slip / monthly register PDFs.
 */
@Composable
fun PayrollEngineScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val activeWorkers by viewModel.activeWorkers.collectAsState()
    val settlements by viewModel.allPayrollSettlements.collectAsState()
    // It is remembered once, so the defaults below come from the month at first composition and do
    // not roll over while the screen stays open.
    val now = remember { Calendar.getInstance() }
    var mode by remember { mutableStateOf(PayrollPeriodMode.MONTH_YEAR) }
    var month by remember { mutableStateOf((now.get(Calendar.MONTH) + 1).toString()) }
    var year by remember { mutableStateOf(now.get(Calendar.YEAR).toString()) }
    // The !! holds because month and year above come straight from the calendar and lie in range.
    // The pair seeds the custom range with the current month.
    val defaultBounds = remember { monthBounds(month, year)!! }
    var customStart by remember { mutableStateOf(defaultBounds.first) }
    var customEnd by remember { mutableStateOf(defaultBounds.second) }
    // This is null until a worker chip is tapped. The id can later name a worker no longer in
    // activeWorkers, which Calculate rechecks.
    var workerId by remember { mutableStateOf<Long?>(null) }
    // It holds the last calculation and is replaced only by a later Calculate, not by editing the
    // inputs.
    var result by remember { mutableStateOf<PayrollCalculationResult?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var paymentMode by remember { mutableStateOf(PaymentMode.CASH) }
    var remarks by remember { mutableStateOf("") }
    // This is the text of the INR to LKR multiplier used by both PDFs. It is parsed only when a
    // PDF button is pressed.
    var rateText by remember { mutableStateOf("3.6") }

    // The chosen period, or null (with error set) when it is not valid.
    fun period(): Pair<String, String>? {
        // The return inside run is a non-local return from period(), so an invalid month or year
        // exits with null after setting error.
        return if (mode == PayrollPeriodMode.MONTH_YEAR) {
            monthBounds(month, year) ?: run { error = "Enter a month 1-12 and a valid year"; return null }
        } else {
            val s = customStart.trim()
            val e = customEnd.trim()
            if (!isValidDate(s) || !isValidDate(e)) { error = "Enter dates as yyyy-MM-dd"; return null }
            // This is a plain string comparison. For zero-padded yyyy-MM-dd text, lexicographic
            // order is date order, so a start of 2024-03-01 with an end of 2024-02-28 is rejected.
            // Equal ends pass as a one-day range.
            if (s > e) { error = "Start date must not be after end date"; return null }
            s to e
        }
    }

    // It returns the parsed rate only when it is above zero: 3.6 passes, while 0, -1, empty text
    // or letters give null with error set.
    fun rate(): Double? = rateText.trim().toDoubleOrNull()?.takeIf { it > 0.0 && !it.isNaN() }
        ?: run { error = "Enter an exchange rate above zero"; null }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Navy900)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, modifier = Modifier.testTag("payroll_back")) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
            }
            Text("Payroll Engine", color = Color.White, fontWeight = FontWeight.Bold)
        }

        Text("Period", color = Slate300, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Switching mode keeps the other mode's inputs. Every input change clears error so a
            // stale message does not linger.
            SelectionChip("Month & Year", mode == PayrollPeriodMode.MONTH_YEAR, "period_mode_MONTH_YEAR") {
                mode = PayrollPeriodMode.MONTH_YEAR; error = null
            }
            SelectionChip("Custom Range", mode == PayrollPeriodMode.CUSTOM_RANGE, "period_mode_CUSTOM_RANGE") {
                mode = PayrollPeriodMode.CUSTOM_RANGE; error = null
            }
        }
        if (mode == PayrollPeriodMode.MONTH_YEAR) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                PayrollField(month, { month = it; error = null }, "Month (1-12)", "payroll_month_input", Modifier.weight(1f), KeyboardType.Number)
                PayrollField(year, { year = it; error = null }, "Year", "payroll_year_input", Modifier.weight(1f), KeyboardType.Number)
            }
            // This previews the resolved bounds only while month and year parse. Otherwise nothing
            // is drawn, and period() reports the problem on Calculate.
            monthBounds(month, year)?.let { Text("${it.first} to ${it.second}", color = Slate400) }
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                PayrollField(customStart, { customStart = it; error = null }, "Start (yyyy-MM-dd)", "payroll_start_input", Modifier.weight(1f))
                PayrollField(customEnd, { customEnd = it; error = null }, "End (yyyy-MM-dd)", "payroll_end_input", Modifier.weight(1f))
            }
        }

        Text("Worker", color = Slate300, fontWeight = FontWeight.Bold)
        if (activeWorkers.isEmpty()) Text("No active workers", color = Slate400)
        activeWorkers.forEach { w ->
            SelectionChip(w.fullName, w.id == workerId, "payroll_worker_${w.id}", Modifier.fillMaxWidth()) {
                workerId = w.id; error = null
            }
        }

        // Checks run synchronously, worker first and then period, so only the first failure is
        // shown. The lookup runs in the screen's coroutine scope.
        Button(
            onClick = {
                error = null
                val id = workerId?.takeIf { sel -> activeWorkers.any { it.id == sel } }
                if (id == null) { error = "Choose a worker"; return@Button }
                val (start, end) = period() ?: return@Button
                scope.launch {
                    val r = viewModel.calculateWorkerPayroll(id, start, end)
                    // The result is stored even when null, so a failed lookup clears the earlier
                    // breakdown instead of leaving another worker's figures on screen.
                    result = r
                    if (r == null) error = "Worker not found"
                }
            },
            colors = ButtonDefaults.buttonColors(containerColor = FlameOrange),
            modifier = Modifier.fillMaxWidth().testTag("payroll_calculate_button")
        ) { Text("Calculate") }
        // A single line shows the messages from every button.
        error?.let { Text(it, color = SteelCrimson, modifier = Modifier.testTag("payroll_error")) }

        result?.let { r ->
            Card(colors = CardDefaults.cardColors(containerColor = CardDark), modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("${r.worker.fullName} • ${r.periodStart} to ${r.periodEnd}", color = Color.White, fontWeight = FontWeight.Bold)
                    BreakdownLine("Present", r.presentCount.toString(), "payroll_present_count")
                    BreakdownLine("Half days", r.halfDayCount.toString(), "payroll_half_count")
                    BreakdownLine("Absent", r.absentCount.toString(), "payroll_absent_count")
                    BreakdownLine("Unmarked", r.unmarkedCount.toString(), "payroll_unmarked_count")
                    BreakdownLine("Days worked", r.totalDaysWorked.toString(), "payroll_days_worked")
                    BreakdownLine("Monthly salary", payrollMoney(r.monthlySalary), "payroll_monthly_salary")
                    BreakdownLine("OT hours", r.totalOtHours.toString(), "payroll_ot_hours")
                    // The OT split by rate appears only for results flagged isBurryman; other
                    // results show just the totals.
                    if (r.isBurryman) {
                        BreakdownLine("Normal OT", "${r.normalOtHours} h × ${payrollMoney(r.normalOtRate)} = ${payrollMoney(r.normalOtPay)}", "payroll_ot_normal")
                        BreakdownLine("Firststand OT", "${r.firststandOtHours} h × ${payrollMoney(r.firststandOtRate)} = ${payrollMoney(r.firststandOtPay)}", "payroll_ot_firststand")
                        BreakdownLine("Helper OT", "${r.helperOtHours} h × ${payrollMoney(r.helperOtRate)} = ${payrollMoney(r.helperOtPay)}", "payroll_ot_helper")
                    }
                    BreakdownLine("OT pay", payrollMoney(r.overtimePay), "payroll_ot_pay")
                    BreakdownLine("Absent deduction", "- ${payrollMoney(r.absentDeduction)}", "payroll_absent_deduction", SteelCrimson)
                    BreakdownLine("Half-day deduction", "- ${payrollMoney(r.halfDayDeduction)}", "payroll_half_deduction", SteelCrimson)
                    BreakdownLine("Gross salary", payrollMoney(r.grossSalary), "payroll_gross")
                    BreakdownLine("Advances", "- ${payrollMoney(r.advancesDeducted)}", "payroll_advances", SteelCrimson)
                    BreakdownLine("Fines", "- ${payrollMoney(r.penaltiesDeducted)}", "payroll_fines", SteelCrimson)
                    BreakdownLine("Net payable", payrollMoney(r.netPayable), "payroll_net_payable", SteelEmerald)
                }
            }

            Text("Settle", color = Slate300, fontWeight = FontWeight.Bold)
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                PaymentMode.entries.forEach { m ->
                    SelectionChip(m.displayName, m == paymentMode, "payment_mode_${m.name}") { paymentMode = m }
                }
            }
            PayrollField(remarks, { remarks = it }, "Remarks", "payroll_remarks_input", Modifier.fillMaxWidth(), singleLine = false)
            // This settles exactly the displayed result with the chosen mode and trimmed remarks.
            // The form and result keep their values afterwards.
            Button(
                onClick = { viewModel.settlePayroll(r, paymentMode, remarks.trim()) },
                colors = ButtonDefaults.buttonColors(containerColor = SteelEmerald),
                modifier = Modifier.fillMaxWidth().testTag("payroll_settle_button")
            ) { Text("Settle Payroll", color = Color.White) }
        }

        Text("PDF Reports", color = Slate300, fontWeight = FontWeight.Bold)
        PayrollField(rateText, { rateText = it; error = null }, "INR → LKR rate", "payroll_exchange_rate_input", Modifier.fillMaxWidth(), KeyboardType.Decimal)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The slip uses the held result, so it reflects the last Calculate, not the current
            // inputs. Base pay counts presentCount over a fixed 30-day month times the rate, OT
            // pay is multiplied by the rate, and advances are subtracted unconverted. Example with
            // 26 present days, salary 15000, rate 3.6, OT pay 500 and advances 2000: base 26 /
            // 30.0 × 15000 × 3.6 = 46800, OT 1800, net 46800 + 1800 − 2000 = 46600.
            Button(
                onClick = {
                    val r = result ?: return@Button
                    val rate = rate() ?: return@Button
                    val baseLkr = r.presentCount / 30.0 * r.monthlySalary * rate
                    val otLkr = r.overtimePay * rate
                    val advancesLkr = r.advancesDeducted // advances are recorded in LKR already
                    PdfExportHelper.generateSalarySlipPdf(
                        context, r, rate, baseLkr, otLkr, advancesLkr, baseLkr + otLkr - advancesLkr
                    )
                },
                enabled = result != null,
                colors = ButtonDefaults.buttonColors(containerColor = IndustrialIndigo),
                modifier = Modifier.weight(1f).testTag("payroll_slip_pdf")
            ) { Text("Salary slip PDF", color = Color.White) }
            // This ignores the selected worker and the held result. Rate is checked before period,
            // so a rate error wins. Each active worker is then calculated one after another;
            // workers for whom the ViewModel returns null are dropped by mapNotNull, and an empty
            // list still goes to the PDF helper.
            Button(
                onClick = {
                    error = null
                    val rate = rate() ?: return@Button
                    val (start, end) = period() ?: return@Button
                    val workers = activeWorkers
                    scope.launch {
                        val results = workers.mapNotNull { viewModel.calculateWorkerPayroll(it.id, start, end) }
                        PdfExportHelper.generateMonthlyRegisterPdf(context, results, start, end, rate)
                    }
                },
                colors = ButtonDefaults.buttonColors(containerColor = MoltenAmber),
                modifier = Modifier.weight(1f).testTag("payroll_register_pdf")
            ) { Text("Monthly register PDF", color = Navy900) }
        }

        Text("Settlement History", color = Slate300, fontWeight = FontWeight.Bold)
        if (settlements.isEmpty()) Text("No settlements yet", color = Slate400)
        // Each card merges its texts into one accessibility node, so a screen reader reads a
        // settlement as a single item.
        settlements.forEach { s ->
            Card(
                colors = CardDefaults.cardColors(containerColor = CardDark),
                modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true) {}.testTag("settlement_row_${s.id}")
            ) {
                Column(Modifier.padding(12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(s.workerName, color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                        Text(payrollMoney(s.netPayable), color = SteelEmerald, fontWeight = FontWeight.Bold)
                    }
                    Text("${s.periodStart} – ${s.periodEnd}", color = Slate300)
                    Text("${s.paymentMode.displayName} • ${s.settledAt}", color = Slate400)
                }
            }
        }
    }
}


/**
 * The test tag goes after the caller's modifier. The keyboard type only picks the soft keyboard,
 * so numeric fields can still receive any text and rely on the parsing above.
 */
@Composable
private fun PayrollField(
    value: String,
    onChange: (String) -> Unit,
    label: String,
    tag: String,
    modifier: Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    singleLine: Boolean = true
) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = singleLine,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = modifier.testTag(tag)
    )
}

/**
 * The weighted label takes the spare width and pushes the value to the right edge. The tag sits on
 * the value so tests read the figure alone.
 */
@Composable
private fun BreakdownLine(label: String, value: String, tag: String, color: Color = Color.White) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = Slate400, modifier = Modifier.weight(1f))
        Text(value, color = color, fontWeight = FontWeight.Bold, modifier = Modifier.testTag(tag))
    }
}
