/*
 * Holds the pay figures of one worker for one period as plain values, from attendance counts
 * through rates, deductions and overtime to the net amount. It computes nothing itself, so whoever
 * builds it must fill in every total consistently.
 */
package com.example.ui.viewmodel

import com.example.data.model.Worker

/**
 * As a data class, its equals, hashCode and copy use every field. The overtime breakdown fields
 * default to 0.0 and isBurryman defaults to false, so a result built without them shows zero
 * hours, rate and pay in each breakdown.
 */
data class PayrollCalculationResult(
    val worker: Worker,
    val periodStart: String,
    val periodEnd: String,
    val presentCount: Int,
    val halfDayCount: Int,
    val absentCount: Int,
    val unmarkedCount: Int,
    val totalDaysWorked: Double,
    val totalOtHours: Double,
    val monthlySalary: Double,
    val dailyWageRate: Double,
    val otHourlyRate: Double,
    val absentDeduction: Double,
    val halfDayDeduction: Double,
    val overtimePay: Double,
    val grossSalary: Double,
    val advancesDeducted: Double,
    val penaltiesDeducted: Double,
    val netPayable: Double,

    // ── Burryman OT Breakdown Fields ─────────────────────────────
    val normalOtHours: Double = 0.0,
    val normalOtRate: Double = 0.0,
    val normalOtPay: Double = 0.0,

    val firststandOtHours: Double = 0.0,
    val firststandOtRate: Double = 0.0,
    val firststandOtPay: Double = 0.0,

    val helperOtHours: Double = 0.0,
    val helperOtRate: Double = 0.0,
    val helperOtPay: Double = 0.0,

    val isBurryman: Boolean = false
)
