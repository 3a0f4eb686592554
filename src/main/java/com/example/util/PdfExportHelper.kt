/*
 * Draws three payroll reports onto Android PdfDocument canvases: a one-page salary slip for one
 * worker, a landscape register that spills onto more pages when it has many workers, and a
 * one-page ledger of site expenses and cash advances. Each generator runs the same sequence. It
 * opens a document, starts a page, and draws at absolute point coordinates tracked by a running Y
 * value. It then finishes the page, writes the file into a pdf_exports folder under the app cache,
 * and closes the document in a finally block. The written file is handed to openOrSharePdf, which
 * wraps it in a FileProvider content URI and opens a chooser. Salary and overtime amounts arrive
 * in INR and are turned into LKR by multiplying by the caller's exchange rate, while advances and
 * site expenses are drawn as LKR amounts.
 */
package com.example.util

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.widget.Toast
import androidx.core.content.FileProvider
import com.example.data.model.AdvanceTransaction
import com.example.data.model.Designation
import com.example.data.model.SiteExpense
import com.example.data.model.Worker
import com.example.ui.viewmodel.PayrollCalculationResult
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Has no fields: each generator creates its own PdfDocument and Paint objects, so calls share only
 * the cache folder and the file names they write.
 */
object PdfExportHelper {

    /**
     * Called only after the PDF stream has been closed. Any exception here is caught, so the
     * callers' own catch blocks only ever see failures from writing the file.
     */
    private fun openOrSharePdf(context: Context, file: File, title: String) {
        try {
            // FileProvider.getUriForFile throws if no provider is declared under this authority or
            // if its configured paths do not cover the cache pdf_exports folder. The catch below
            // then reports the file path instead of opening anything.
            val authority = "${context.packageName}.fileprovider"
            val uri = FileProvider.getUriForFile(context, authority, file)
            
            val viewIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                // NEW_TASK is needed because the context may not be an Activity. The read grant
                // lets the chosen viewer open the content URI without file permissions.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, title)
                // Without this grant the share target receives a content URI it cannot read.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            
            val chooserIntent = Intent.createChooser(sendIntent, "Open or Share $title").apply {
                // Assigning flags replaces any flags the chooser intent already had. NEW_TASK is
                // set again because this is the intent actually started from the given context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Viewers are offered beside the share targets.
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(viewIntent))
            }
            
            context.startActivity(chooserIntent)
            // The toast appears after the chooser has been requested, not after the user picks a
            // target.
            Toast.makeText(context, "PDF saved: ${file.name}", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Shows the absolute path so that the file can still be located when no chooser could
            // be opened.
            e.printStackTrace()
            Toast.makeText(context, "PDF generated at ${file.absolutePath}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Draws a single A4 slip for one worker. The four LKR arguments are drawn exactly as passed:
     * this method does not recompute base, overtime, advances or net. It only derives the INR base
     * and, for the three-tier layout, the three per-tier LKR overtime values, so the caller must
     * keep those arguments consistent with result and exchangeRate.
     */
    fun generateSalarySlipPdf(
        context: Context,
        result: PayrollCalculationResult,
        exchangeRate: Double,
        baseLkr: Double,
        otLkr: Double,
        advancesLkr: Double,
        netPayableLkr: Double
    ) {
        val document = PdfDocument()
        // Page size is in PostScript points, 1/72 inch each, so 595 by 842 is A4 portrait. Every x
        // coordinate below, up to 555, assumes this width.
        val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create() // A4 format
        val page = document.startPage(pageInfo)
        val canvas: Canvas = page.canvas
        val paint = Paint()

        // Colors
        val navyColor = Color.rgb(15, 23, 42)
        val blackColor = Color.rgb(51, 65, 85)
        val grayColor = Color.rgb(148, 163, 184)
        val borderColor = Color.rgb(203, 213, 225)
        val lightBg = Color.rgb(241, 245, 249)
        val greenColor = Color.rgb(16, 185, 129)

        // Paints
        val titlePaint = Paint().apply {
            color = navyColor
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = 18f
            isAntiAlias = true
        }
        val textPaint = Paint().apply {
            color = blackColor
            textSize = 10f
            isAntiAlias = true
        }
        val boldTextPaint = Paint().apply {
            color = navyColor
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = 10f
            isAntiAlias = true
        }
        val linePaint = Paint().apply {
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = 1f
            isAntiAlias = true
        }
        val boxPaint = Paint().apply {
            color = lightBg
            style = Paint.Style.FILL
        }
        val greenBoxPaint = Paint().apply {
            color = greenColor
            style = Paint.Style.FILL
        }

        // 1. Header Brand logo & Credit
        paint.color = navyColor
        // Full-width dark band 90 points tall. The white title and the grey heading are drawn on
        // top of it, so this fill must come first.
        canvas.drawRect(0f, 0f, 595f, 90f, paint)
        
        // App Logo / Brand
        titlePaint.color = Color.WHITE
        titlePaint.textSize = 20f
        canvas.drawText("NORTHWIND FOUNDRY", 40f, 42f, titlePaint)
        
        // Developer Credit big highlight
        val creditPaint = Paint().apply {
            color = Color.rgb(251, 146, 60)
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = 11f
            isAntiAlias = true
        }
        canvas.drawText("Designed By - Alex Sample", 40f, 62f, creditPaint)

        val headingPaint = Paint().apply {
            color = grayColor
            textSize = 10f
            isAntiAlias = true
        }
        canvas.drawText("OFFICIAL SALARY DISBURSEMENT SLIP", 40f, 78f, headingPaint)
        
        // Date on the right
        val dateStr = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US).format(Date())
        val datePaint = Paint().apply {
            color = Color.rgb(203, 213, 225)
            textSize = 9f
            textAlign = Paint.Align.RIGHT
            isAntiAlias = true
        }
        canvas.drawText("Generated: $dateStr", 555f, 78f, datePaint)

        // Layout runs downward from here. Worked through for the five-row table: info box 120 to
        // 225, attendance box 255 to 303, table 330 to 450, net box 465 to 520, notes at 550 and
        // 564, signature lines at 614. With the eight-row table every section below it moves 48
        // points lower and still fits within the 842-point page.
        var currentY = 120f

        // 2. Worker Information Box
        val infoRect = RectF(40f, currentY, 555f, currentY + 105f)
        // The same rectangle is drawn twice: first filled, then stroked, so that the border sits
        // on top of the fill.
        canvas.drawRoundRect(infoRect, 8f, 8f, boxPaint)
        canvas.drawRoundRect(infoRect, 8f, 8f, linePaint)
        
        canvas.drawText("EMPLOYEE & PERIOD DETAILS", 55f, currentY + 22f, boldTextPaint)
        
        val infoFirstColX = 55f
        val infoSecondColX = 300f
        val infoSpacing = 16f
        
        // Three text lines at 16-point spacing, 42 points below the box top. The fourth line uses
        // the bold paint for the exchange rate.
        var innerY = currentY + 42f
        canvas.drawText("Worker Name: ${result.worker.fullName}", infoFirstColX, innerY, textPaint)
        canvas.drawText("Designation: ${result.worker.designation.displayName}", infoSecondColX, innerY, textPaint)
        innerY += infoSpacing
        canvas.drawText("Employee Code: ${result.worker.employeeCode}", infoFirstColX, innerY, textPaint)
        canvas.drawText("Shift: ${result.worker.shiftType.displayName}", infoSecondColX, innerY, textPaint)
        innerY += infoSpacing
        canvas.drawText("Pay Period: ${result.periodStart} to ${result.periodEnd}", infoFirstColX, innerY, textPaint)
        // toInt drops the fraction before "%,d" adds grouping, so 25000.75 prints as "25,000".
        canvas.drawText("Registered Monthly Salary: INR ${String.format(Locale.US, "%,d", result.monthlySalary.toInt())}", infoSecondColX, innerY, textPaint)
        innerY += infoSpacing
        canvas.drawText("Exchange Rate Applied: 1 INR = ${exchangeRate} LKR", infoFirstColX, innerY, boldTextPaint)

        // Moves from the info box top (120) to 245, leaving 20 points below the 105-point box.
        currentY += 125f

        // 3. Attendance Summary Row
        val isBurryman = result.isBurryman || result.worker.designation == Designation.BURRYMAN
        canvas.drawText("1. ATTENDANCE & SHIFT BREAKDOWN", 40f, currentY, boldTextPaint)
        currentY += 10f
        val attRect = RectF(40f, currentY, 555f, currentY + 48f)
        canvas.drawRect(attRect, boxPaint)
        canvas.drawRect(attRect, linePaint)
        
        val attColSpacing = 125f
        var attColX = 55f
        canvas.drawText("Present Days (P)", attColX, currentY + 18f, textPaint)
        canvas.drawText("${result.presentCount} Days", attColX, currentY + 36f, boldTextPaint)
        
        attColX += attColSpacing
        canvas.drawText("Absent Days (A)", attColX, currentY + 18f, textPaint)
        canvas.drawText("${result.absentCount} Days", attColX, currentY + 36f, boldTextPaint)
        
        // The third and fourth columns use fixed x values rather than adding attColSpacing again,
        // so they are not evenly spaced with the first two.
        attColX = 310f
        canvas.drawText("Total OT Hours", attColX, currentY + 18f, textPaint)
        val otDisplay = if (isBurryman) {
            "${result.totalOtHours}h (3-Tier)"
        } else {
            "${result.totalOtHours} Hours"
        }
        // apply changes the shared boldTextPaint itself rather than a copy. The next step must
        // restore navy, or every later bold label and value would be drawn in indigo.
        canvas.drawText(otDisplay, attColX, currentY + 36f, boldTextPaint.apply { color = Color.rgb(67, 56, 202) }) // indigo
        boldTextPaint.color = navyColor // reset
        
        attColX = 430f
        canvas.drawText("Total Days Worked", attColX, currentY + 18f, textPaint)
        canvas.drawText("${result.totalDaysWorked} Days", attColX, currentY + 36f, boldTextPaint)

        // 65 points below the attendance heading: 10 to the box, 48 for the box, 7 of gap.
        currentY += 65f

        // 4. Salary Calculation Breakdown Table
        canvas.drawText("2. SALARY CALCULATION & CONVERSION (INR -> LKR)", 40f, currentY, boldTextPaint)
        currentY += 10f
        
        val tableTopY = currentY
        
        // Table row: label, calculation description, amount
        data class CalculationRow(val label: String, val desc: String, val value: String)
        
        val rows = if (isBurryman) {
            /**
             * Each tier's INR pay times the rate. Row 3d shows the caller's otLkr rather than the
             * sum of these three values, so the rows agree only if the caller computed otLkr the
             * same way.
             */
            val normalOtLkr = result.normalOtPay * exchangeRate
            val firststandOtLkr = result.firststandOtPay * exchangeRate
            val helperOtLkr = result.helperOtPay * exchangeRate
            listOf(
                CalculationRow("1. Earned Base Salary (INR)", "(${result.presentCount} / 30) × INR ${result.monthlySalary.toInt()}", "INR ${String.format(Locale.US, "%,.2f", result.monthlySalary * (result.presentCount / 30.0))}"),
                CalculationRow("2. Earned Base Salary (LKR)", "INR Base × $exchangeRate Conversion Rate", "LKR ${String.format(Locale.US, "%,.2f", baseLkr)}"),
                CalculationRow("3a. Normal Overtime (LKR)", "${result.normalOtHours} hrs × (₹${result.normalOtRate.toInt()} × $exchangeRate)", "+ LKR ${String.format(Locale.US, "%,.2f", normalOtLkr)}"),
                CalculationRow("3b. Firststand Overtime (LKR)", "${result.firststandOtHours} hrs × (₹${result.firststandOtRate.toInt()} × $exchangeRate)", "+ LKR ${String.format(Locale.US, "%,.2f", firststandOtLkr)}"),
                CalculationRow("3c. Helper Overtime (LKR)", "${result.helperOtHours} hrs × (₹${result.helperOtRate.toInt()} × $exchangeRate)", "+ LKR ${String.format(Locale.US, "%,.2f", helperOtLkr)}"),
                CalculationRow("3d. Total Overtime Pay (LKR)", "3-Tier Overtime Sum (${result.totalOtHours} hrs)", "+ LKR ${String.format(Locale.US, "%,.2f", otLkr)}"),
                CalculationRow("4. Total Gross Earnings (LKR)", "Base Salary (LKR) + Total OT (LKR)", "LKR ${String.format(Locale.US, "%,.2f", baseLkr + otLkr)}"),
                CalculationRow("5. Total Advances Deducted (LKR)", "Worker Advances Paid in Cash / LKR", "- LKR ${String.format(Locale.US, "%,.2f", advancesLkr)}")
            )
        } else {
            // The base uses a fixed 30-day month: 24 present days on INR 30,000 gives 24 / 30.0 ×
            // 30000 = 24,000. Dividing by 30.0 keeps the division in floating point even though
            // presentCount is whole.
            listOf(
                CalculationRow("1. Earned Base Salary (INR)", "(${result.presentCount} / 30) × INR ${result.monthlySalary.toInt()}", "INR ${String.format(Locale.US, "%,.2f", result.presentCount / 30.0 * result.monthlySalary)}"),
                CalculationRow("2. Earned Base Salary (LKR)", "INR Base × $exchangeRate Conversion Rate", "LKR ${String.format(Locale.US, "%,.2f", baseLkr)}"),
                CalculationRow("3. Overtime Pay (LKR)", "${result.totalOtHours} hrs × (OT Rate INR × $exchangeRate)", "+ LKR ${String.format(Locale.US, "%,.2f", otLkr)}"),
                CalculationRow("4. Total Gross Earnings (LKR)", "Base Salary (LKR) + OT Pay (LKR)", "LKR ${String.format(Locale.US, "%,.2f", baseLkr + otLkr)}"),
                CalculationRow("5. Total Advances Deducted (LKR)", "Worker Advances Paid in Cash / LKR", "- LKR ${String.format(Locale.US, "%,.2f", advancesLkr)}")
            )
        }
        
        // The smaller height keeps eight rows at 168 points, close to the 120 points of five
        // standard rows.
        val rowHeight = if (isBurryman) 21f else 24f
        rows.forEachIndexed { index, row ->
            val y = tableTopY + index * rowHeight
            val rowRect = RectF(40f, y, 555f, y + rowHeight)
            
            // Even indices (0, 2, 4 …) get the light fill. Every row gets a border.
            if (index % 2 == 0) {
                canvas.drawRect(rowRect, boxPaint)
            }
            canvas.drawRect(rowRect, linePaint)
            
            // The baseline sits 65% down the row: 15.6 points into a 24-point row, 13.65 into a
            // 21-point one.
            canvas.drawText(row.label, 50f, y + rowHeight * 0.65f, boldTextPaint)
            canvas.drawText(row.desc, 230f, y + rowHeight * 0.65f, textPaint)
            // Deductions are highlighted in dark crimson
            val activePaint = if (row.label.contains("Deducted")) {
                // Copies the paint so the crimson colour does not affect the shared boldTextPaint
                // used by the remaining rows. The label test matches only the row whose text
                // contains "Deducted".
                Paint(boldTextPaint).apply { color = Color.rgb(185, 28, 28) }
            } else {
                boldTextPaint
            }
            canvas.drawText(row.value, 440f, y + rowHeight * 0.65f, activePaint)
        }
        
        // 15 points below the last row. With five 24-point rows starting at 330 this is 330 + 120
        // + 15 = 465.
        currentY = tableTopY + rows.size * rowHeight + 15f

        // 5. Final Net Pay Summary Box
        val netBoxRect = RectF(40f, currentY, 555f, currentY + 55f)
        // Filled only, without a border, unlike the other boxes on the slip.
        canvas.drawRoundRect(netBoxRect, 8f, 8f, greenBoxPaint)
        
        val netLabelPaint = Paint().apply {
            color = Color.WHITE
            textSize = 12f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        val netValuePaint = Paint().apply {
            color = Color.WHITE
            textSize = 22f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
            textAlign = Paint.Align.RIGHT
        }
        
        canvas.drawText("FINAL NET PAYABLE AMOUNT (LKR)", 55f, currentY + 25f, netLabelPaint)
        // This apply also changes headingPaint permanently. No later call in this method uses that
        // paint, so it is not reset.
        canvas.drawText("100% Calculated Settlement", 55f, currentY + 42f, headingPaint.apply { color = Color.WHITE })
        // Right-aligned at x 540, so the value grows leftward and stays inside the box, whose
        // right edge is at 555.
        canvas.drawText("LKR ${String.format(Locale.US, "%,.2f", netPayableLkr)}", 540f, currentY + 36f, netValuePaint)
        
        currentY += 85f

        // 6. Footer Notes & Signatures
        canvas.drawText("Notes: All advance deductions are logged and settled in Sri Lankan Rupees (LKR).", 40f, currentY, textPaint)
        currentY += 14f
        canvas.drawText("Conversion rate 1 INR = ${exchangeRate} LKR applied on period closing date.", 40f, currentY, textPaint)
        
        currentY += 50f
        
        // Signatures
        val sigLinePaint = Paint().apply {
            color = Color.rgb(100, 116, 139)
            strokeWidth = 1f
        }
        canvas.drawLine(50f, currentY, 220f, currentY, sigLinePaint)
        canvas.drawLine(375f, currentY, 545f, currentY, sigLinePaint)
        canvas.drawText("Worker Signature / Thumb Impression", 50f, currentY + 16f, textPaint)
        canvas.drawText("Authorized Signatory (Northwind Foundry)", 375f, currentY + 16f, textPaint)

        // The page must be finished before writeTo, and no drawing may follow it on this canvas.
        document.finishPage(page)

        // Save document to cache folder exports
        val exportDir = File(context.cacheDir, "pdf_exports")
        // mkdirs returns false when the folder already exists. The result is ignored, and a real
        // failure shows up when the stream is opened.
        exportDir.mkdirs()
        // Spaces become underscores, and the period end is used as is. A second export for the
        // same worker and period end replaces the earlier file.
        val fileName = "SalarySlip_${result.worker.fullName.replace(" ", "_")}_${result.periodEnd}.pdf"
        val file = File(exportDir, fileName)
        
        try {
            // The stream is closed, and the document below, also when writing fails. The stream is
            // closed before the chooser opens, so the receiving app gets a complete file.
            FileOutputStream(file).use { document.writeTo(it) }
            openOrSharePdf(context, file, "Salary Slip - ${result.worker.fullName}")
        } catch (e: Exception) {
            // Reached only when opening or writing the stream fails, because openOrSharePdf
            // handles its own exceptions.
            e.printStackTrace()
            Toast.makeText(context, "Error saving PDF: ${e.message}", Toast.LENGTH_SHORT).show()
        } finally {
            // Runs on success and on failure, so the document's native resources are always
            // released after the write attempt.
            document.close()
        }
    }

    /**
     * Lists one row per result with derived INR and LKR amounts, accumulates grand totals over
     * every row, and adds pages as needed. Unlike the slip, it recomputes base, overtime and net
     * itself from each result and exchangeRate.
     */
    fun generateMonthlyRegisterPdf(
        context: Context,
        results: List<PayrollCalculationResult>,
        startDate: String,
        endDate: String,
        exchangeRate: Double
    ) {
        val document = PdfDocument()
        // Landscape A4 Format
        val pageInfo = PdfDocument.PageInfo.Builder(842, 595, 1).create()
        // These are var because the row loop replaces the page and canvas when it starts a
        // continuation page.
        var page = document.startPage(pageInfo)
        var canvas: Canvas = page.canvas
        val paint = Paint()

        // Colors
        val navyColor = Color.rgb(15, 23, 42)
        val blackColor = Color.rgb(51, 65, 85)
        val lightBg = Color.rgb(241, 245, 249)
        val greenText = Color.rgb(6, 95, 70)

        // Header
        paint.color = navyColor
        canvas.drawRect(0f, 0f, 842f, 75f, paint)
        
        val titlePaint = Paint().apply {
            color = Color.WHITE
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = 18f
            isAntiAlias = true
        }
        canvas.drawText("NORTHWIND FOUNDRY - MONTHLY PAYROLL REGISTER", 30f, 34f, titlePaint)
        
        // Developer Credit
        val creditPaint = Paint().apply {
            color = Color.rgb(251, 146, 60)
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = 10f
            isAntiAlias = true
        }
        canvas.drawText("Designed By - Alex Sample  |  Period: $startDate to $endDate  |  Rate: 1 INR = $exchangeRate LKR", 30f, 55f, creditPaint)

        val textPaint = Paint().apply {
            color = blackColor
            textSize = 9f
            isAntiAlias = true
        }
        val boldPaint = Paint().apply {
            color = navyColor
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = 9f
            isAntiAlias = true
        }
        val borderPaint = Paint().apply {
            color = Color.rgb(203, 213, 225)
            style = Paint.Style.STROKE
            strokeWidth = 0.8f
        }
        val rowBg = Paint().apply {
            color = lightBg
            style = Paint.Style.FILL
        }

        // Draw Column Headers
        var currentY = 90f
        // The same height serves the column header and every data row. The totals row is 4 points
        // taller.
        val rowHeight = 20f
        
        // Columns X coordinates
        // #: 28, Name: 45, Design: 155, Salary: 240, Base INR: 305, Attend: 370, OT: 410, Base LKR: 452, OT LKR: 522, Adv LKR: 588, Net LKR: 675, Sign: 772
        val headerRect = RectF(25f, currentY, 817f, currentY + rowHeight)
        canvas.drawRect(headerRect, rowBg)
        canvas.drawRect(headerRect, borderPaint)
        
        canvas.drawText("#", 28f, currentY + 14f, boldPaint)
        canvas.drawText("Worker Name", 45f, currentY + 14f, boldPaint)
        canvas.drawText("Designation", 155f, currentY + 14f, boldPaint)
        canvas.drawText("Monthly INR", 240f, currentY + 14f, boldPaint)
        canvas.drawText("Base INR", 305f, currentY + 14f, boldPaint)
        canvas.drawText("P / A", 370f, currentY + 14f, boldPaint)
        canvas.drawText("OT (hrs)", 410f, currentY + 14f, boldPaint)
        canvas.drawText("Base LKR", 452f, currentY + 14f, boldPaint)
        canvas.drawText("OT LKR", 522f, currentY + 14f, boldPaint)
        canvas.drawText("Advances LKR", 588f, currentY + 14f, boldPaint)
        canvas.drawText("Net Payable LKR", 675f, currentY + 14f, boldPaint)
        canvas.drawText("Sign", 772f, currentY + 14f, boldPaint)
        
        currentY += rowHeight

        // Accumulate totals
        var totalMonthlyInr = 0.0
        var totalBaseInr = 0.0
        var totalBaseLkr = 0.0
        var totalOtLkr = 0.0
        var totalAdvLkr = 0.0
        var totalNetLkr = 0.0

        // Draw rows
        for ((index, res) in results.withIndex()) {
            val monthlyInr = res.monthlySalary
            // Same 30-day rule as the slip: 24 present days on 30,000 gives 24,000 INR, and at a
            // rate of 3.5 that is 84,000 LKR.
            val baseInr = res.monthlySalary * (res.presentCount / 30.0)
            val baseLkr = baseInr * exchangeRate
            val otInr = res.overtimePay
            val otLkr = otInr * exchangeRate
            // advancesDeducted is taken as an LKR amount and is not multiplied by the rate.
            val advLkr = res.advancesDeducted
            // A negative net is shown and summed as 0. For example, 84,000 + 7,000 − 100,000
            // becomes 0, while the full 100,000 still goes into the advances total, so the columns
            // may not balance across a row.
            val netLkr = (baseLkr + otLkr - advLkr).coerceAtLeast(0.0)

            totalMonthlyInr += monthlyInr
            totalBaseInr += baseInr
            totalBaseLkr += baseLkr
            totalOtLkr += otLkr
            totalAdvLkr += advLkr
            totalNetLkr += netLkr

            val rowRect = RectF(25f, currentY, 817f, currentY + rowHeight)
            // Odd indices are striped here, the opposite of the slip table, so the first data row
            // stays unfilled beneath the filled header.
            if (index % 2 == 1) {
                canvas.drawRect(rowRect, rowBg)
            }
            canvas.drawRect(rowRect, borderPaint)
            
            canvas.drawText("${index + 1}", 28f, currentY + 14f, textPaint)
            // Names and designations are cut to 17 and 14 characters so they stay within their
            // columns before the next x position.
            canvas.drawText(res.worker.fullName.take(17), 45f, currentY + 14f, boldPaint)
            canvas.drawText(res.worker.designation.displayName.take(14), 155f, currentY + 14f, textPaint)
            // Monthly salary is truncated with toInt and printed without grouping, while the other
            // amounts use "%,.0f", which rounds and groups.
            canvas.drawText("₹${res.monthlySalary.toInt()}", 240f, currentY + 14f, textPaint)
            canvas.drawText("₹${String.format(Locale.US, "%,.0f", baseInr)}", 305f, currentY + 14f, textPaint)
            canvas.drawText("${res.presentCount} / ${res.absentCount}", 370f, currentY + 14f, textPaint)
            canvas.drawText("${res.totalOtHours}h", 410f, currentY + 14f, textPaint)
            canvas.drawText("${String.format(Locale.US, "%,.0f", baseLkr)}", 452f, currentY + 14f, textPaint)
            canvas.drawText("${String.format(Locale.US, "%,.0f", otLkr)}", 522f, currentY + 14f, textPaint)
            canvas.drawText("${String.format(Locale.US, "%,.0f", advLkr)}", 588f, currentY + 14f, textPaint)
            
            // Net Payable Bold
            canvas.drawText("${String.format(Locale.US, "%,.0f", netLkr)}", 675f, currentY + 14f, boldPaint)
            
            currentY += rowHeight
            
            // Once the page is full, the remaining rows go on a new page, so every worker is listed
            // and counted in the totals
            if (currentY > 520f && index < results.lastIndex) {
                // Rows start at 110, so the first page holds 21 rows (110 + 21 × 20 = 530 > 520).
                // Continuation pages start at 40 and hold 25 rows (40 + 25 × 20 = 540). The index
                // check means no page is opened after the final row, so the totals share the last
                // row's page and at most reach y 564 of 595.
                document.finishPage(page)
                // document.pages lists the pages finished so far, so after the first page is
                // finished the new page gets number 2, then 3, and so on.
                page = document.startPage(PdfDocument.PageInfo.Builder(842, 595, document.pages.size + 1).create())
                canvas = page.canvas
                // Continuation pages repeat neither the title band nor the column headers: they
                // hold rows only.
                currentY = 40f
            }
        }

        // Totals Row
        val totalsRect = RectF(25f, currentY, 817f, currentY + rowHeight + 4f)
        val totalsBoxPaint = Paint().apply {
            color = Color.rgb(226, 232, 240)
            style = Paint.Style.FILL
        }
        canvas.drawRect(totalsRect, totalsBoxPaint)
        canvas.drawRect(totalsRect, borderPaint)
        
        canvas.drawText("GRAND TOTALS:", 45f, currentY + 16f, boldPaint)
        canvas.drawText("₹${String.format(Locale.US, "%,.0f", totalMonthlyInr)}", 240f, currentY + 16f, boldPaint)
        canvas.drawText("₹${String.format(Locale.US, "%,.0f", totalBaseInr)}", 305f, currentY + 16f, boldPaint)
        canvas.drawText("LKR ${String.format(Locale.US, "%,.0f", totalBaseLkr)}", 452f, currentY + 16f, boldPaint)
        canvas.drawText("LKR ${String.format(Locale.US, "%,.0f", totalOtLkr)}", 522f, currentY + 16f, boldPaint)
        canvas.drawText("LKR ${String.format(Locale.US, "%,.0f", totalAdvLkr)}", 588f, currentY + 16f, boldPaint)
        // A copy, so the slightly larger green text leaves boldPaint unchanged.
        val netTotalPaint = Paint(boldPaint).apply { color = greenText; textSize = 9.5f }
        canvas.drawText("LKR ${String.format(Locale.US, "%,.0f", totalNetLkr)}", 675f, currentY + 16f, netTotalPaint)

        document.finishPage(page)

        val exportDir = File(context.cacheDir, "pdf_exports")
        exportDir.mkdirs()
        // The period strings go into the name as given, so re-exporting the same period replaces
        // the earlier file.
        val fileName = "MonthlyRegister_${startDate}_to_${endDate}.pdf"
        val file = File(exportDir, fileName)

        try {
            FileOutputStream(file).use { document.writeTo(it) }
            openOrSharePdf(context, file, "Monthly Register ($startDate to $endDate)")
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Error saving PDF: ${e.message}", Toast.LENGTH_SHORT).show()
        } finally {
            document.close()
        }
    }

    /**
     * Draws one A4 page with two tables, one for site expenses and one for cash advances. Each
     * table shows at most twelve entries, in list order, while the totals box at the bottom sums
     * every entry in both lists. Advances are matched to worker names through the workers list.
     */
    fun generateExpenseReportPdf(
        context: Context,
        advances: List<AdvanceTransaction>,
        expenses: List<SiteExpense>,
        workers: List<Worker>
    ) {
        val document = PdfDocument()
        val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create() // A4 portrait
        val page = document.startPage(pageInfo)
        val canvas: Canvas = page.canvas
        val paint = Paint()

        val navyColor = Color.rgb(15, 23, 42)
        val blackColor = Color.rgb(51, 65, 85)
        val lightBg = Color.rgb(241, 245, 249)

        // Header
        paint.color = navyColor
        canvas.drawRect(0f, 0f, 595f, 80f, paint)
        
        val titlePaint = Paint().apply {
            color = Color.WHITE
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = 18f
            isAntiAlias = true
        }
        canvas.drawText("NORTHWIND FOUNDRY", 40f, 38f, titlePaint)
        
        // Developer Credit
        val creditPaint = Paint().apply {
            color = Color.rgb(251, 146, 60)
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = 10f
            isAntiAlias = true
        }
        canvas.drawText("Designed By - Alex Sample  |  Site Ledger & Advance Report (LKR)", 40f, 58f, creditPaint)

        val textPaint = Paint().apply {
            color = blackColor
            textSize = 9.5f
            isAntiAlias = true
        }
        val boldPaint = Paint().apply {
            color = navyColor
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = 9.5f
            isAntiAlias = true
        }
        val borderPaint = Paint().apply {
            color = Color.rgb(203, 213, 225)
            style = Paint.Style.STROKE
            strokeWidth = 0.8f
        }
        val rowBg = Paint().apply {
            color = lightBg
            style = Paint.Style.FILL
        }

        // Worked through with twelve rows in each table: expense header 117 to 137, rows to 353,
        // advance title at 373, header 385 to 405, rows to 621, totals box 641 to 677, all within
        // the 842-point page.
        var curY = 105f

        // 1. Site Expenses Table
        canvas.drawText("1. FACTORY SITE EXPENSES (STRICT CATEGORIES)", 40f, curY, boldPaint)
        curY += 12f
        
        val expHeaderRect = RectF(40f, curY, 555f, curY + 20f)
        canvas.drawRect(expHeaderRect, rowBg)
        canvas.drawRect(expHeaderRect, borderPaint)
        
        canvas.drawText("Item Name", 50f, curY + 14f, boldPaint)
        canvas.drawText("Category", 200f, curY + 14f, boldPaint)
        canvas.drawText("Date & Time", 320f, curY + 14f, boldPaint)
        canvas.drawText("Amount (LKR)", 460f, curY + 14f, boldPaint)
        
        curY += 20f
        
        var totalExpLkr = 0.0
        // The total covers every expense, not just the twelve drawn below, so it can exceed the
        // sum of the visible rows.
        expenses.forEach { totalExpLkr += it.amount }
        
        // Capping each table at twelve rows is what keeps both tables and the totals on this
        // single page.
        expenses.take(12).forEachIndexed { index, exp ->
            val rowRect = RectF(40f, curY, 555f, curY + 18f)
            if (index % 2 == 1) {
                canvas.drawRect(rowRect, rowBg)
            }
            canvas.drawRect(rowRect, borderPaint)
            
            // Expense titles are cut to 22 characters. Category and date are drawn uncut.
            canvas.drawText(exp.title.take(22), 50f, curY + 13f, textPaint)
            canvas.drawText(exp.category.displayName, 200f, curY + 13f, textPaint)
            canvas.drawText(exp.date, 320f, curY + 13f, textPaint)
            canvas.drawText("LKR ${String.format(Locale.US, "%,.2f", exp.amount)}", 460f, curY + 13f, boldPaint)
            curY += 18f
        }

        curY += 20f

        // 2. Advances Table
        canvas.drawText("2. LABOUR CASH ADVANCES", 40f, curY, boldPaint)
        curY += 12f
        
        val advHeaderRect = RectF(40f, curY, 555f, curY + 20f)
        canvas.drawRect(advHeaderRect, rowBg)
        canvas.drawRect(advHeaderRect, borderPaint)
        
        canvas.drawText("Worker Name", 50f, curY + 14f, boldPaint)
        canvas.drawText("Date & Timestamp", 230f, curY + 14f, boldPaint)
        canvas.drawText("Note", 350f, curY + 14f, boldPaint)
        canvas.drawText("Amount (LKR)", 460f, curY + 14f, boldPaint)
        
        curY += 20f
        
        // A lookup by id. If two workers share an id, the later one in the list wins.
        val workersMap = workers.associateBy { it.id }
        var totalAdvLkr = 0.0
        // As with expenses, this sums every advance, including those beyond the twelve rows shown.
        advances.forEach { totalAdvLkr += it.amount }
        
        advances.take(12).forEachIndexed { index, adv ->
            val workerName = workersMap[adv.workerId]?.fullName ?: "Worker #${adv.workerId}"
            val rowRect = RectF(40f, curY, 555f, curY + 18f)
            if (index % 2 == 1) {
                canvas.drawRect(rowRect, rowBg)
            }
            canvas.drawRect(rowRect, borderPaint)
            
            canvas.drawText(workerName.take(24), 50f, curY + 13f, boldPaint)
            canvas.drawText(adv.date, 230f, curY + 13f, textPaint)
            // An empty note is shown as "-". Longer notes are cut to 18 characters so they stay
            // clear of the amount column at 460.
            canvas.drawText(adv.note.ifEmpty { "-" }.take(18), 350f, curY + 13f, textPaint)
            canvas.drawText("LKR ${String.format(Locale.US, "%,.2f", adv.amount)}", 460f, curY + 13f, boldPaint)
            curY += 18f
        }

        curY += 20f
        
        // Grand totals
        val totalsRect = RectF(40f, curY, 555f, curY + 36f)
        val totalsBoxPaint = Paint().apply { color = Color.rgb(226, 232, 240); style = Paint.Style.FILL }
        canvas.drawRoundRect(totalsRect, 6f, 6f, totalsBoxPaint)
        canvas.drawRoundRect(totalsRect, 6f, 6f, borderPaint)
        canvas.drawText("TOTAL SITE EXPENSES: LKR ${String.format(Locale.US, "%,.2f", totalExpLkr)}", 55f, curY + 22f, boldPaint)
        canvas.drawText("TOTAL LABOUR ADVANCES: LKR ${String.format(Locale.US, "%,.2f", totalAdvLkr)}", 300f, curY + 22f, boldPaint)

        document.finishPage(page)

        val exportDir = File(context.cacheDir, "pdf_exports")
        exportDir.mkdirs()
        // The suffix is the clock in milliseconds modulo 10000, so it ranges from 0 to 9999 and
        // names can repeat; FileOutputStream then replaces the earlier file.
        val fileName = "ExpenseLedgerReport_${System.currentTimeMillis() % 10000}.pdf"
        val file = File(exportDir, fileName)

        try {
            FileOutputStream(file).use { document.writeTo(it) }
            openOrSharePdf(context, file, "Expense & Advance Ledger Report")
        } catch (e: Exception) {
            // Only write failures reach here; chooser failures are handled inside openOrSharePdf.
            e.printStackTrace()
            Toast.makeText(context, "Error saving PDF: ${e.message}", Toast.LENGTH_SHORT).show()
        } finally {
            // Closes the document on every path, after the write attempt and any chooser launch.
            document.close()
        }
    }
}
