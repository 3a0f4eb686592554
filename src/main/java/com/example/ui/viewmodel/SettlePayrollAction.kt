/*
 * Turns a finished PayrollCalculationResult into a PayrollSettlement record that copies the
 * calculation's counts, rates and amounts. It stamps the record with the current time and the
 * active creator tag, and hands it to the repository. It then reports the net amount and the
 * returned slip id on the view model's user message flow.
 */
package com.example.ui.viewmodel

import com.example.data.model.PaymentMode
import com.example.data.model.PayrollSettlement

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class SettlePayrollAction(
    private val calculation: PayrollCalculationResult,
        private val paymentMode: PaymentMode,
        private val remarks: String,
        private val model: MainViewModel
) {
        suspend operator fun invoke() {
            // The timestamp uses its own fixed-locale pattern at minute precision. It does not use
            // model.dateFormat, which the worker registration uses for join dates.
            val settledAt = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date())
            // Base pay is not stored on the calculation, so it is derived as gross minus overtime;
            // for example, 26000 gross with 1000 overtime gives 25000. Only fully empty remarks
            // get the default text; whitespace-only remarks are kept as given.
            val settlement = PayrollSettlement(
                workerId = calculation.worker.id,
                workerName = calculation.worker.fullName,
                designation = calculation.worker.designation.displayName,
                periodStart = calculation.periodStart,
                periodEnd = calculation.periodEnd,
                daysWorked = calculation.totalDaysWorked,
                presentCount = calculation.presentCount,
                halfDayCount = calculation.halfDayCount,
                absentCount = calculation.absentCount,
                overtimeHours = calculation.totalOtHours,
                dailyWageRate = calculation.dailyWageRate,
                otHourlyRate = calculation.otHourlyRate,
                basePay = calculation.grossSalary - calculation.overtimePay,
                overtimePay = calculation.overtimePay,
                grossSalary = calculation.grossSalary,
                advancesDeducted = calculation.advancesDeducted,
                penaltiesDeducted = calculation.penaltiesDeducted,
                netPayable = calculation.netPayable,
                paymentMode = paymentMode,
                settledAt = settledAt,
                remarks = if (remarks.isEmpty()) "Paid salary settlement for ${calculation.worker.fullName}" else remarks,
                createdBy = model.getActiveCreatorTag()
            )

            // The id returned by the repository is shown to the user as the slip number.
            val settleId = model.repository.executePayrollSettlement(settlement, true)
            // toInt truncates the net amount rather than rounding it, so 24999.8 is shown as
            // ₹24999.
            model._userMessage.emit("Settled Net Salary ₹${calculation.netPayable.toInt()} for ${calculation.worker.fullName} (Slip #$settleId)")
        }
    }
