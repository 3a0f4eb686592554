/*
 * Holds one worker's wage settlement for a period as an immutable value: attendance totals, the
 * rates and earnings derived from them, the deductions, and the resulting net payable.
 */
package com.example.data.model

/**
 * If transactionRef is not supplied, it is built at construction from the current epoch
 * milliseconds modulo 100000, so its numeric part runs from 0 to 99999.
 */
data class PayrollSettlement(
    val id: Long = 0,
    val workerId: Long,
    val workerName: String,
    val designation: String,
    val periodStart: String,
    val periodEnd: String,
    
    // Attendance summary
    val daysWorked: Double,
    val presentCount: Int,
    val halfDayCount: Int,
    val absentCount: Int,
    val overtimeHours: Double,
    
    // Calculated earnings
    val dailyWageRate: Double,
    val otHourlyRate: Double,
    val basePay: Double,
    val overtimePay: Double,
    val grossSalary: Double,
    
    // Deductions & Net Pay
    val advancesDeducted: Double,
    val penaltiesDeducted: Double,
    val netPayable: Double,
    val paymentMode: PaymentMode = PaymentMode.CASH,
    val settledAt: String,
    val transactionRef: String = "SETTLE-${System.currentTimeMillis() % 100000}",
    val remarks: String = "Monthly wage settlement",
    val createdBy: String = ""
)
